/** Remoted TI digital component
*/
public class RemotedTI extends DigitalComponent_std implements DigitalComponent {

	// Constructor
	public RemotedTI() {
		// Calls main constructor
		super(4);
		nbytes = 0;
		nbCycles = 0;
		KeyCodeLow = 0;
	} // Constructor without UI
	
	// Constructor with User Interface
	public RemotedTI(DigitalComponentUI myUI) { 
		// Calls main constructor
		super(4,myUI);
		nbytes = 0;
		nbCycles = 0;
		KeyCodeLow = 0;
	}  // Constructor with UI
	
	/** Returns the received bytes and keys as text
	  */
	public String getState() {
		return received;
	} // getState()

	/**
	 * Once 4 bytes are counted, this waits 10 cycles in receive mode, or 20 when idle, before
	 * changing state; a count past the limit is reset to zero.
	 */
	public void notifyOneCycle() {
		nbCycles++;
		if (receiving == true) {
			if ((nbytes % 4 == 0) && (nbytes != 0)) { // Waits 10 cycles receiving KeyCodeHi and Lo
				// 1 CHAR (=1 STRING) received : change state to "not receiving"
				if (nbCycles > 10) {
					nbCycles = 0;	
				}
				if (nbCycles == 10) {	
					// The character shown is the third byte received in the packet.
					received = received + " : \"" + (char)KeyCodeLow + "\"\n";
					// Refreshes the UI
					refreshDisplay();
					receiving = false;
					nbCycles = 0;
					nbytes = 0;
					// Idle counting starts a new byte.
					nbits = 0;
					setPinState(3, false);
				}
			}
		}
		else {
			if ((nbytes % 4 == 0) && (nbytes != 0)) { // Waits 20 cycles between each character
				if (nbCycles > 20) {
					nbCycles = 0;
				}
				if (nbCycles == 20) {
					nbytes = 0;
					receiving = true;
					nbCycles = 0;
					nbits = 0;
					// Chronogram begin
					setPinState(3, true);
				}
			}
		}
	} // notifyOneCycle()
	
	public void setPinStateDontNotify(int number, boolean state) {
		// Pins 3 and 4 are outputs driven by this component, so writes to them are ignored here.
		if (number == 3 || number == 4) {
			return;
		}
		if (receiving) {
			// A bit is taken only when pins 1 and 2 were both high and this pin falls. A falling
			// pin 1 shifts in a 0, and a falling pin 2 shifts in a 1 at bit 7.
			if (Pins[0].getState() && Pins[1].getState() && !state) {
			// We read on falling edge
				switch (number) {
				case 1: // Data
					buffer = buffer >> 1;
					nbits++;
					setPinState(4, false);
				break;
				case 2: // Clock
					buffer = (buffer >> 1) + 128;
					nbits++;
					setPinState(3, false);
				break;
				default: // None of clock nor data
				break;
				}
				if(nbits == 8) { // 8 bits received and transmission obviously finished ?
					// After 8 shifts the first bit received is in bit 0, so the byte is read LSB
					// first.
					received = received + " " + Utils.hex(buffer, 2, 2);
					refreshDisplay();
					nbytes++;
					if (nbytes == 3) {
						KeyCodeLow = buffer;
					}
					nbits = 0;
					buffer = 0;
				}
			}
			else if ((!Pins[0].getState() || !Pins[1].getState()) && state) {
			// We reset on rising edge
				switch (number) {
				case 1: // Data
					setPinState(4, true);
				break;
				case 2: // Clock
					setPinState(3, true);
				break;
				}
			}
		}
		else { // Nothing is received
			if (Pins[0].getState() && Pins[1].getState() && !state) { 
			// We reset on falling edge
				// Means a new request for a RESET
				setPinState(3, true);
			}
			else if ((!Pins[0].getState() || !Pins[1].getState()) && state && number == 2) {
			// We count on rising edge
				nbits++;
				// While idle, only pin 2 rising edges are counted, eight per byte.
				if (nbits == 8) {
					nbits = 0;
					nbytes ++;
				}
				setPinState(3, false);
			}
		}
		super.setPinStateDontNotify(number, state);
	} // setPinStateDontNotify()
	
	protected int buffer;
	protected int nbits = 0; // Number of bits of received key code
	protected int nbytes; // Number of bytes of received packet
	protected int nbCycles;
	protected int KeyCodeLow;
	protected String received = "";
	protected boolean receiving = true;
} // Class RemotedTI
