/**
 * Wires a PIC taken from deb to two components: a TCP client on port 4950, whose four pins map to
 * PIC pins 12, 13, 10 and 11, and a matricial keyboard with its own window on eight PIC pins. The
 * hostname comes from the first argument, else localhost.
 */
public class TcpDBAKeyboard extends PICDebugger {

    public TcpDBAKeyboard(String hostname) {
	PIC myPIC = deb.getPIC();
            /* creates a DigitalComponent_std object and connect it to the PIC */
        DigitalComponent_std tcpipc = new TcpIpComponent(4, 4950, hostname, false);
	tcpipc.connectPin(1, myPIC, 12, false);
	tcpipc.connectPin(2, myPIC, 13, false);
	tcpipc.connectPin(3, myPIC, 10, false);
	tcpipc.connectPin(4, myPIC, 11, false);

        // Once registered, each PIC cycle is sent to the remote side as a "notified" line.
        myPIC.addComponentToNotify(tcpipc);

	DigitalComponentUI  keyboardUI =  new DigitalComponentUI("Matricial Keyboard");
        DigitalComponent_std keyboard = new MatricialKeyboard(keyboardUI);
        
        keyboard.connectPin(1, myPIC, 6, false);
        keyboard.connectPin(2, myPIC, 7, false);
        keyboard.connectPin(3, myPIC, 8, false);
        keyboard.connectPin(4, myPIC, 17, false);
        keyboard.connectPin(5, myPIC, 18, false);
        keyboard.connectPin(6, myPIC, 1, false);
        keyboard.connectPin(7, myPIC, 2, false);
        keyboard.connectPin(8, myPIC, 3, true);	
    }

    public static void main(String[] args) {
	if (args.length >= 1) {
    	    new TcpDBAKeyboard(args[0]);
	}
	else {
	    new TcpDBAKeyboard("localhost");
	}
    }
}
