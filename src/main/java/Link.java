/**
 * Keeps the one debugger model and frame in static fields so any class can reach them. Until the
 * setters run, both getters return null.
 */
abstract public class Link {
	protected static GraphicalDebugger Modele;
	protected static DebuggerFrame UI;

	public static GraphicalDebugger modele() {
		return Modele;
	}

	public static void setModele(GraphicalDebugger value) {
		Modele = value;
	}

	public static void setUI(DebuggerFrame value) {
		UI = value;
	}

	public static DebuggerFrame ui() {
		return UI;
	}
}
