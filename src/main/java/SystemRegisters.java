/** Represents PIC system registers (banks 0 and 1)
*/
public class SystemRegisters{

	///////////////////////////////////////////////////
	// Constructor
	///////////////////////////////////////////////////
	/** Constructor.
	Constructs the 2 banks
	*/
	public SystemRegisters() {
		// Each bank holds registers 0 to 11 only.
		Bank0 = new int[12];
		Bank1 = new int[12];
		
	} // Constructor

	///////////////////////////////////////////////////
	// Methods
	///////////////////////////////////////////////////
	/** @return current selected bank
	  * (address bit 5 of the STATUS register)	  */
	protected int[] ActiveBank() {
		// Gets bank's selection bit 
		if ((Bank0[STATUS] & Utils.Puiss2(RP0)) == 0) {
			// Bank selection bit is clear : return Bank 0
			return Bank0;
		}
		else {
			return Bank1;
		}
	} // ActiveBank()
	
	
	/** Reads specified register
	  * of the active bank
	  * @param address Address to read in the active bank
	  * @return value read 
	  */
	public int Read(int address) { // Real methode, uses RP0
		// Bank selection reads RP0, bit 5 of STATUS, from Bank0; Write keeps STATUS the same in
		// both banks.
		return ActiveBank()[address];	
	} // Read()
	
	/** Reads memory 
	  * @param address Address to read in the corresponding bank
	  * @param bankWanted Bank to read : 0 or 1
	  * @return value read 
	  */	
	public int Read(int address, int bankWanted) {
		if (bankWanted == 0) {
			return Bank0[address];
		}
		else {		
		return Bank1[address];
		}
	} // Read (int,int)
	
	/** @return unactive (inactive) bank
	  * (address bit 5 of the STATUS register)	  */
	protected int[] UnactiveBank() {
		// Gets bank's selection bit 
		if ((Bank0[STATUS] & Utils.Puiss2(RP0)) != 0) {
			// Bank selection bit is set : return Bank 0
			return Bank0;
		}
		else {
			return Bank1;
		}
	} // UnactiveBank()	
	
	/** Write in memory the current selected bank
	  * @param address Address to write in the bank
	  * @param value Value to write in memory 
	  */
	public void Write(int address, int value) { // Real methode uses RP0
		ActiveBank()[address] = value; // Writes the active bank	
		// These registers appear in both banks, so a write is copied to both to keep them equal.
		if ((address == 0) || (address == PCL) || 
		(address == STATUS) || (address == FSR) ||
		(address == PCLATH) || (address == INTCON)) { // MUST write to all banks addresses
		// 0 --> INDF : indirect address used by the processor
		// 2 --> PCL : PC Low register
		// 3 --> STATUS : bank selection & flags
		// 4 --> FSR : Pointer to indirect addressing of data memory 
		// 10 --> PCLATH : High PC
		// 11 --> INTCON : IR's
			Bank0[address] = value;
			Bank1[address] = value;	
		} // Writes all banks to perform generic actualisation
	} // Write(int,int)

	/** Write in specified bank
	  * @param address Address to write in memory
	  * @param value Value to write in memory
	  * @param bankWanted Bank to read : 0 or 1 
	  */	
	public void Write(int address, int value, int bankWanted) {
		if (bankWanted == 0) {
			Bank0[address] = value;
		}
		else {
			Bank1[address] = value;
		}
		// The same mirrored registers as in Write(int,int) are copied to the other bank.
		if ((address == 0) || (address == PCL) || 
		(address == STATUS) || (address == FSR) ||
		(address == PCLATH) || (address == INTCON)) { // MUST write to all banks addresses
		// 0 --> INDF : indirect address used by the processor
		// 2 --> PCL : PC Low register
		// 3 --> STATUS : bank selection & flags
		// 4 --> FSR : Pointer to indirect addressing of data memory 
		// 10 --> PCLATH : High PC
		// 11 --> INTCON : IR's
			if (bankWanted == 0) {
				Bank1[address] = value;
			}
			else {
				Bank0[address] = value;
			}
		} // Update the inactive bank
	} // Write(int,int,int)

	///////////////////////////////////////////////////
	// Member variables
	///////////////////////////////////////////////////
	/** Bank #0 array */
	protected int[] Bank0;
	
	/** Bank #1 array */
	protected int[] Bank1;

	// Constant Definitions
	// Bank 0
	/** Accessible register address constant #2 PCL */
	public static final int PCL = 2;
	/** Accessible bitfield register address constant #3 STATUS */
	public static final int STATUS = 3;
	/** Accessible register address constant #4 FSR */
	public static final int FSR = 4;
	/** Accessible register address constant #10 PCLATH */
	public static final int PCLATH = 10;
	/** Accessible bitfield register address constant #11 INTCON */
	public static final int INTCON = 11;
	
	// Common registers
	/** Accessible register address constant #1 TMR0 */
	public static final int TMR0 = 1;

	/** Accessible bitfield register address constant #5 PORTA */
	public static final int PORTA = 5;
	/** Accessible bitfield register address constant #6 PORTB */
	public static final int PORTB = 6;
	/** Accessible register address constant #8 EEDATA */
	public static final int EEDATA = 8;
	/** Accessible register address constant #9 EEADR */
	public static final int EEADR = 9;
			
	// Bank 1
	/** Accessible bitfield register address constant #1 OPTION */
	public static final int OPTION = 1;

	/** Accessible register address constant #5 TRISA */
	public static final int TRISA = 5;
	/** Accessible register address constant #6 TRISB */
	public static final int TRISB = 6;
	/** Accessible register address constant #8 EECON1 */
	public static final int EECON1 = 8;
	/** Accessible register address constant #9 EECON2 */
	public static final int EECON2 = 9;
	
	// Constant definition
	// Bank 0	
	// Status field
	// IRP Register bank selection	
	/** Accessible bitfield bit constant #7 IRP */
	public static final int IRP = 7;
	/** Accessible bitfield bit constant #6 RP1 */
	public static final int RP1 = 6;
	/** Accessible bitfield bit constant #5 RP0 */
	public static final int RP0 = 5;	
	/** Accessible bitfield bit constant #4 TO */
	public static final int TO = 4;	
	/** Accessible bitfield bit constant #3 PD */
	public static final int PD = 3;	
	// Flags
	/** Accessible bitfield bit constant #2 Z */
	public static final int Z = 2;
	/** Accessible bitfield bit constant #1 DC */
	public static final int DC = 1;
	/** Accessible bitfield bit constant #0 C */
	public static final int C = 0;

} // Class SystemRegisters
