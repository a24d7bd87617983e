/** Class created for hiding symbolic informations
*/
public class SymbolicInfos_std implements SymbolicInfos {
	// Constructor : performs simple set up
	
	/** Constructor, derivated from an already PreprocessedProgram symbolic informations tables
	  * @param Str The name of the PIC variable symbol
	  * @param addr The address of the PIC variable symbol
	  */
	public SymbolicInfos_std(String Str, int addr) {
		// The name and address are stored as given, with no check.
		_addr = addr;
		_Str = Str;
	} // Constructor	
	
	// Get methods
	
	/** Returns the address of the PIC variable symbol
	  * @return the address of the symbol
	  */
	public int address() {return _addr;}
	
	/** Returns the name of the PIC variable symbol
	  * @return the name of the symbol
	  */
	public String name() {return _Str;}
	
	// Member variables
	
	/** String containing the variable's name */
	protected String _Str;
	
	/** Variable's address */
	protected int _addr;

} // SymbolicInfos_std
