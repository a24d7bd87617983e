/**
 Implementation of Debuggable File Registers of PIC.
 * See also the source files relative to the file registers : FileRegisters, SystemRegisters.
 */
public class DebuggableFileRegisters extends FileRegisters {
	
	protected boolean infos; //			Indicates if the symbolic information is loaded.
	protected SymbolicInfos[] Infos; //		The Symbolic information relative to the variables.

	/**
	 * Creates the PIC File Registers.
	 */
	public DebuggableFileRegisters() {
		super();
		PicRam=new RAM();
		PicSyst=new DebuggableSystemRegisters();
		infos = false;
		Infos = null;
	}

	/**
	 * Displays the File Registers for the debugger.
	 * In each line, the bank0 content and the bank1 content are displayed.
	 * @return A String[] containing all the lines to be displayed.
	 */
	public String[] Display() {
		// The first 12 addresses are system registers shown for both banks; 12 to 79 are shared
		// RAM.
		String[] res = new String[80];
		for(int i=0; i < 12; i++)
			res[i] = address(i) + ":  Bank0>" + Utils.hex(((DebuggableSystemRegisters)PicSyst).Read(i, 0), 2, 2) + "  ;  Bank1>" + Utils.hex(((DebuggableSystemRegisters)PicSyst).Read(i, 1), 2, 2);
	
		for(int i=12; i <= 79; i++)
			res[i] = address(i) + ":  " + Utils.hex(Read(i), 2, 2);
		return res;
	}
	
	/**
	 * Formats a given address. If the symbolic information is loaded and a matching variable name is found, then that name is displayed.
	 * @param n The address.
	 * @return A String containing the address or the name of the matching variable.
	 */
	protected String address(int n) {
		if(infos) {
			String r = Disassembler.FindCorellation(n, Infos);
			if(r != null) {
				r += "        ";
				// Names are padded and cut to 8 characters so the columns line up.
				return r.substring(0, 8);
			}
		}
		return Utils.hex(n, 3, 3) + "     ";
	}

	/**
	 * Updates the symbolic information relative to the variables.
	 * @param infos The symbolic information.
	 */
	public void setSymbolicInfos(SymbolicInfos[] infos) {
		Infos = infos;
		// Once set, the flag is never cleared, even if null is passed later.
		if(Infos != null)
			this.infos = true;
	}
}
