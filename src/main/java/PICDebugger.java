/*
 * Starts the debugger, whether constructed as an applet or from main: it creates the frame,
 * registers the frame and model in Link, loads sample.cod, then shows the frame.
 */
import javax.swing.JApplet;

public class PICDebugger extends JApplet {
	protected GraphicalDebugger deb;

	/** Creates new PICDebugger */
	public PICDebugger() {
		DebuggerFrame _UI = new DebuggerFrame();
		Link.setUI(_UI);

		DigitalComponentUI U=new DigitalComponentUI("PIC");

		deb=new GraphicalDebugger(U);
		Link.setModele(deb);

		deb.LoadProgram(new CompiledProgram("sample.cod"));

		_UI.show();
	}

	public static void main(String args[]) {
		new PICDebugger();
	}
}
