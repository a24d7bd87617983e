/**
 * Emulates a key matrix behind an 8-pin component. Each pin change reads a column number from pins
 * 1–3, looks up the first pressed key in that column, writes the complement of its row to pins
 * 4–6, and drives pins 7 and 8 from that row.
 */
public class MatricialKeyboard extends DigitalComponent_std implements DigitalComponent {

	protected int col;

	protected boolean [][] Matrice = new boolean[8][];

	public MatricialKeyboard() {
		super(8);
		for (int i=0;i<8;i++)
			Matrice[i]=new boolean[9];
		Matrice[1][0]=true; // By default key 0 of column 1 pressed
	}

	public MatricialKeyboard(DigitalComponentUI myUI) {
		super(8,myUI);
		for (int i=0;i<8;i++)
			Matrice[i]=new boolean[9];
		Matrice[1][0]=true; // By default key 0 of column 1 pressed
	}

	public String getState() {
		return "Col asked : "+col+"\n";
	}

	/**
	 * Returns the lowest row index, 0 to 8, whose key is pressed in the given column, or -1 if
	 * none is.
	 */
	protected int keyPressed(int _col) {
		for (int i=0;i<=8;i++)
			if (Matrice[_col][i]) return i;
		return -1;
	}

	public void setPinStateDontNotify(int Pin, boolean State)
	{
		super.setPinStateDontNotify(Pin,State);

		col = readNumberOnPins(1,3);
		// With the default key (row 0 of column 1) this writes ~0, which is -1. When no key is
		// pressed it writes ~(-1), which is 0.
		writeNumberOnPins(4,6,~keyPressed(col));

		// Interrupt ?
		if ((keyPressed(col)!=-1) && (keyPressed(col)<=7))
			setPinState(7, true);
		else
			setPinState(7, false);

		// INT -> Not NO
		if (keyPressed(col)==8)
			setPinState(8, false);
		else
			setPinState(8, true);

		refreshDisplay();
	}
}
