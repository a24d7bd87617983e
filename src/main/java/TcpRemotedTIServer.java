import javax.swing.JApplet;

public class TcpRemotedTIServer extends JApplet {

    public static void main(String [] args) {
	DigitalComponentUI oui = new DigitalComponentUI("Remoted TI");
	RemotedTI rtis = new RemotedTI(oui);
	// The server blocks here until the keyboard side connects on port 4950.
	TcpIpComponent tcpipcServer = new TcpIpComponent(4, 4950, null, true);
	tcpipcServer.connectPin(1, rtis, 1, false);
	tcpipcServer.connectPin(2, rtis, 2, false);
	tcpipcServer.connectPin(3, rtis, 3, false);
	tcpipcServer.connectPin(4, rtis, 4, false);
	tcpipcServer.addComponentToNotify(rtis);
    }

    public void start() {
	// As an applet, start runs the same setup as the command line, on a thread of its own so
	// that waiting for the keyboard side does not hold the applet.
	new Thread() {
	    public void run() {
		main(new String[] {""});
	    }
	}.start();
    }
}
