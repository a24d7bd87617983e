/**
 * Contract for a simulated chip that is also a pin-level component other components can attach to.
 */
public interface PIC extends DigitalComponent {
	public abstract void addComponentToNotify(DigitalComponent C);
	public abstract void Run();
	public abstract void Reset();
	public abstract void ExecInstruction();
	public abstract void ReprogramFlash(CompiledProgram Prog);
}
