/**
 * Implementation of Flash Memory of PIC, but debuggable.
 * See also the source files relative to the flash memory : Flash.
 */
public class DebuggableFlash extends Flash
{
  protected CompiledProgram _prog;
  
  /**
   * Creates the Debuggable Flash Memory with a chosen program.
   */
  public DebuggableFlash(CompiledProgram P)
  {
    super(P);
    _prog=P;
  }
  
  /**
   * Creates the Debuggable Flash Memory without any program.
   */
   public DebuggableFlash()
  {
    super();
    // Wraps the default flash array so Display works before any program is loaded.
    _prog=new CompiledProgram(FlashArray);
  }
  
  /**
   * Displays the content of the flash memory.
   * Each instruction and all the labels are displayed.
   */
  public String[] Display()
  {
    return Disassembler.Disassemble(_prog, true);
  }
  
  /**
   * Loads a new program.
   */
  public void Reprogram(CompiledProgram Prog)
  {
    super.Reprogram(Prog);
     _prog=Prog;
  }
  
  /**
   * Return the program as loaded in memory.
   */
  public CompiledProgram getProgram()
  {
    return _prog;
  }
  
}
