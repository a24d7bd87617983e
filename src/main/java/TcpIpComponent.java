import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Vector;

/** Digital component whose pin changes are forwarded
	to a remote component over a TCP/IP connection.
	The methods setPinState() and setPinStateDontNotify must be differentiated
	<ul> <li> setPinStateDontNotify sends the new pin state to the remote side </li>
	<li> pin states received from the remote side are set with setPinState </li> </ul>
*/
public class TcpIpComponent extends DigitalComponent_std implements DigitalComponent {

	/** Constructor using DigitalComponent_std's one */
	public TcpIpComponent(int NumberOfPins, int port, String hostname, boolean server)	{
		super(NumberOfPins);
		_port = port;

		/* Open the socket */
		Socket socket = null;
		
		rcvt = null;

		// As a server it blocks in accept until one client connects, then frees the port. If the
		// socket cannot be opened, in and out stay null and pin changes are not sent.
		if (server) {
			try (ServerSocket ServeurSocket = new ServerSocket(_port)) {
				socket = ServeurSocket.accept();
			}
			catch (IOException e) {
				System.out.println("Socket server not created !");
			}
		}
		else {
			try {
				socket = new Socket(hostname, _port);
			}
			catch (SocketException e) {
				System.out.println("Socket not created !");
			}
			catch (IOException e) {
				System.out.println("Socket not created !");
			}
		}
	
		setStreamsAndStartThread(socket);
	}

	/** Adds a component object to notify;
	such component will be notified each time the remote side
	sends a cycle notification
	@param c DigitalComponent to add to notify forwarding vector */
	public void addComponentToNotify(DigitalComponent c) {
		notifyVector.addElement(c);
	}
	/** Notifies all the components each time the PIC makes a cycle
	*/
	protected void notifyAllOneCycle() {
		int nbElements = notifyVector.size();
		for(int i = 0;i < nbElements; i++) {
		((DigitalComponent)notifyVector.elementAt(i)).notifyOneCycle();
		}
	} // notifyAllOneCycle()

	/** Forwards the cycle notification to the remote side
	  */
	public void notifyOneCycle() {
		if (out != null) {
			out.println("notified");
		}
	}


/**  setPinStateDontNotify()
	Sets the pin state and sends it to the remote side; when not called
	from the receiving thread, waits until the remote side acknowledges it */
	public void setPinStateDontNotify(int number, boolean state ) {
		super.setPinStateDontNotify(number, state);
		// Outside the receiving thread this busy-waits until the remote side answers
		// "StopWaiting", which the receiving thread sets through the volatile StopWaiting. The flag
		// is cleared before sending, so that a quick answer is not lost; a lost connection leaves
		// the loop spinning forever.
		boolean waiting = !Thread.currentThread().getName().equals("ReceivingThread");
		if (waiting) StopWaiting = false;
		if (out != null) {
			out.println("set PIN : "+Utils.hex(number, 5, 5)+" to state : "+state);
		}
		if (waiting) while (!StopWaiting);
	} // setPinStateDontNotify()


    /**
     * Pin changes received from the remote side go through setPinState so they are not sent back.
     */
    protected void setPinStateDontNotifyRemote(int number, boolean state ) {
	super.setPinState(number, state);
    }

/** Connects to a socket and creates associated input and output streams
  * @param thesocket The socket to connect to
  */

public void setStreamsAndStartThread(Socket thesocket) {
	if (thesocket != null) {
		// Initialize in's and out's
		try {
			in = new BufferedReader(new InputStreamReader(thesocket.getInputStream()));
			out = new PrintStream(thesocket.getOutputStream());
		} // Enf try
		catch(IOException e) {System.out.println("Steams not connected to socket !");}						
		// The receiving thread is started even if stream setup failed; in would then be null.
		rcvt = new ReceivingThread(this);
		rcvt.start();
	}
	else {
		in = null;
		out = null;
	}
}


public void stopWaiting() {
    StopWaiting = true;
}

/** Thread associated for receiving */
protected static class ReceivingThread extends Thread {
	/** Constructs a thread */
	public ReceivingThread(TcpIpComponent myOwner) {
		super("ReceivingThread");	
		owner = myOwner;
	} // Constructor	
	/** The code for the thread */
	public void run() {
		String inputLine;
		boolean isSet;
		for(;;) { // Loop rounds
			try {
				inputLine = owner.in.readLine();
				if (inputLine == null) { // Remote side closed the connection
					return;
				}
				// A "StopWaiting" line releases the sender waiting in setPinStateDontNotify.
				if (inputLine.equals("StopWaiting")) {
				    owner.stopWaiting();
				}
				if (inputLine.equals("notified")) {
				    owner.notifyAllOneCycle();
				}
				else {
				    if (inputLine.startsWith("set PIN : ")) {
					// The pin number is parsed as hex up to the first non-hex character, matching
					// the five-digit hex sent by setPinStateDontNotify.
					String StringPINNumber = inputLine.substring(10);
					int PINNumber = Utils.hex2num(StringPINNumber);
					isSet = (StringPINNumber.substring(StringPINNumber.indexOf(" to state : ") + 12)).equals("true");
					if (PINNumber < 1 || PINNumber > owner.Pins.length) {
						// Unknown pin : acknowledged without changing any state
					}
					else if (isSet) {
						owner.setPinStateDontNotifyRemote(PINNumber, true);
					}
					else {
						owner.setPinStateDontNotifyRemote(PINNumber, false);
					}
					// Every "set PIN" line is acknowledged, including those for unknown pins, so
					// the sender never waits forever on a bad pin.
					owner.out.println("StopWaiting");
				    }
				}
			}
			catch (IOException e) {
				// A read error, such as a reset connection, ends the thread as a closed one does.
				return;
			}
		}
	} // run()
	private final TcpIpComponent owner;
} // Inner class ReceivingThread

protected BufferedReader in;

protected PrintStream out;
    
protected int _port;

protected volatile boolean StopWaiting;

protected ReceivingThread rcvt;

protected Vector notifyVector = new Vector();

} // Class TcpIpComponent
