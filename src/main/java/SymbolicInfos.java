/** Symbolic informations of a variable or Label
*/
public interface SymbolicInfos {
	// Get methods

	/** Returns the address of the PIC variable symbol
	  * @return the address of the symbol
	*/
	public int address();

	/** Returns the name of the PIC variable symbol
	  * @return the name of the symbol
	  */
	public String name();
} // Interface SymbolicInfos
