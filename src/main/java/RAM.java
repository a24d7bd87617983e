/** RAM constituted of 68 registers
*/
public class RAM{

	///////////////////////////////////////////////////
	// Constructor
	///////////////////////////////////////////////////
	/** Constructor.
	Zero's the memory
	*/
	public RAM() { // Array automaticaly filled with 0's
		// Addresses 0 to 67 only; any other address throws ArrayIndexOutOfBoundsException in Read
		// and Write.
		RAMArray = new int[68];
		} // Constructor

	///////////////////////////////////////////////////
	// Memory r/w
	///////////////////////////////////////////////////
	/** Access to memory (read)
	@param address Address to read the memory 
	@return value read 
	*/
	public int Read(int address) {
		return RAMArray[address];
	}
	
	/** Access to memory (write)
	@param address Address to write in memory
	@param value Value to write in memory 
	*/
	public void Write(int address, int value) {
		RAMArray[address] = value;
	}
	///////////////////////////////////////////////////
	// Member variables
	///////////////////////////////////////////////////
	/** Ram content */
	protected int[] RAMArray;
} // Class RAM
