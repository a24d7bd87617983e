/*
 * Builds the simulator's circuits, runs or steps PIC programs in the debugger held by Link, and
 * checks what each component window shows, found by its title. window() reads the text of an open
 * frame, and runUntilTheBytesArrive assembles PROGRAM, runs it, polls the "Remoted TI" window
 * until it equals BYTES, then stops and waits for the halt. The TCP tests share the fixed port
 * 4950 on localhost. closeWindows disposes every frame after each test, so a later lookup sees
 * only the windows that test opened.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/**
 * The circuits as their programs wire them, read where a user reads them: the component windows.
 */
public class CircuitsTest {

    /** Selects keyboard column 1, then sends 00 87 41 00 to the remoted TI on RB6/RB7, LSB first */
    private static final String PROGRAM=String.join("\n",
        "STATUS  equ 0x03","PORTA   equ 0x05","PORTB   equ 0x06","TRISA   equ 0x05","TRISB   equ 0x06",
        "f       equ 1","data    var 0x0C","cnt     var 0x0D","        org 0","start:",
        "        bsf STATUS,5","        movlw 0x1F","        movwf TRISA","        movlw 0x30","        movwf TRISB",
        "        bcf STATUS,5","        movlw 0xC1","        movwf PORTB",
        "        movlw 0x00","        call send","        movlw 0x87","        call send",
        "        movlw 0x41","        call send","        movlw 0x00","        call send",
        "idle:","        goto idle","send:","        movwf data","        movlw 8","        movwf cnt",
        "bit:","        rrf data,f","        btfsc STATUS,0","        goto one",
        "        bcf PORTB,6","        bsf PORTB,6","        goto next",
        "one:","        bcf PORTB,7","        bsf PORTB,7",
        "next:","        decfsz cnt,f","        goto bit","        return","        end");

    /**
     * runUntilTheBytesArrive compares the window text for exact equality, so any difference in
     * spacing or the trailing newline keeps it polling until the test's timeout.
     */
    private static final String BYTES=" 00 87 41 00 : \"A\"\n";

    /**
     * Frame.getFrames still returns disposed frames, which is why window() also checks
     * isDisplayable.
     */
    @After
    public void closeWindows() {
        for(Frame f:Frame.getFrames())
            f.dispose();
    }

    /** The text of the open component window named <I>title</I> */
    private static String window(String title) {
        // Scans every frame, skipping disposed ones, and returns null when no open window has the
        // title; callers compare with equals, so null simply never matches.
        for(Frame f:Frame.getFrames())
            if(f.isDisplayable() && f.getTitle().equals(title))
                return ((DigitalComponentUI)f).ta.getText();
        return null;
    }

    /** Assembles the program in the debugger, runs it until the remoted TI shows the bytes, then stops */
    private static GraphicalDebugger runUntilTheBytesArrive() throws InterruptedException {
        // Works on whatever debugger Link holds, so each caller constructs its circuit before
        // calling this.
        GraphicalDebugger deb=Link.modele();
        deb.UpdateSource(PROGRAM);
        deb.AssembleAndLoadSource();
        deb.Run();
        // Polls every 20 ms with no limit of its own; only the calling test's timeout ends a run
        // whose bytes never arrive.
        while(!BYTES.equals(window("Remoted TI")))
            Thread.sleep(20);
        // Stop is followed by a wait on Running so the caller reads registers from a PIC that is
        // no longer executing.
        deb.Stop();
        while(deb.Running())
            Thread.sleep(20);
        return deb;
    }

    @Test(timeout=30000)
    public void dbaKeyboardSendsTheBytesAndReadsTheKeyboard() throws Exception {
        new DBAKeyboard();
        GraphicalDebugger deb=runUntilTheBytesArrive();
        assertEquals("Col asked : 1\n",window("Matricial Keyboard"));
        // Register 5 must hold 0x1F, the value PROGRAM wrote to TRISA (also defined as 0x05) while
        // STATUS bit 5 was set.
        assertEquals(0x1F,deb.pic.getFileRegisters().Read(5));
    }

    @Test
    public void analyserPinFollowsPortB() {
        new DigitalAnalyserCircuit();
        GraphicalDebugger deb=Link.modele();
        // Seven single steps of the circuit's own program must drive pin 6 high in the analyser
        // window.
        for(int i=0;i<7;i++)
            deb.Trace();
        assertTrue(window("Digital Analyser").contains("Pins[6] = 1\n"));
        for(int i=0;i<6;i++)
            deb.Trace();
        // Six more steps leave register 6 at 2, and the window must show pin 6 low and pin 7 high,
        // so it tracks later changes as well as the first.
        assertEquals(2,deb.pic.getFileRegisters().Read(6));
        assertTrue(window("Digital Analyser").contains("Pins[6] = 0\nPins[7] = 1\n"));
    }

    @Test(timeout=60000)
    public void tcpPairCarriesTheBytesToTheServer() throws Exception {
        // A daemon thread, so a server still blocked at the end cannot keep the JVM alive.
        Thread server=new Thread(() -> TcpRemotedTIServer.main(new String[0]));
        server.setDaemon(true);
        server.start();
        // Reads the server thread's stack until it is blocked in ServerSocket.accept, so the
        // keyboard side connects only once the port is listening.
        while(!Arrays.toString(server.getStackTrace()).contains("ServerSocket.accept"))
            Thread.sleep(20);
        TcpDBAKeyboard.main(new String[] {"localhost"});
        // There is no assertion: the test passes when the bytes reach the server's window before
        // the timeout.
        runUntilTheBytesArrive();
    }

    /** Connects to the circuit's port on this machine once its server listens */
    private static Socket connectToServer() throws InterruptedException {
        // Retries every 20 ms while the connection fails, as it does before the server listens;
        // only the test's timeout bounds the loop.
        for(;;)
            try {
                return new Socket("localhost",4950);
            } catch(IOException e) {
                Thread.sleep(20);
            }
    }

    @Test(timeout=30000)
    public void appletStartDoesNotWaitForTheKeyboardSide() throws Exception {
        // start must return without any keyboard connection, or the test would block here; the
        // connection then shows the port is listening.
        new TcpRemotedTIServer().start();
        connectToServer().close();
    }

    @Test(timeout=30000)
    public void serverFreesThePortAndEndsOnAResetConnection() throws Exception {
        // A one-element array lets the lambda hand the built component back out of its thread.
        TcpIpComponent[] server=new TcpIpComponent[1];
        // Built in its own thread so the test can connect while the component is being
        // constructed; it is joined only after the connection.
        Thread accepting=new Thread(() -> server[0]=new TcpIpComponent(4,4950,null,true));
        accepting.start();
        Socket keyboard=connectToServer();
        accepting.join();
        // Binding port 4950 again succeeds only once the component has released it; otherwise the
        // IOException fails the test.
        new ServerSocket(4950).close();
        // Linger on with a zero timeout makes close reset the connection instead of ending it
        // normally.
        keyboard.setSoLinger(true,0);
        keyboard.close();
        // Waits up to ten seconds for the receive thread, which must have ended rather than
        // looping on the reset.
        server[0].rcvt.join(10000);
        assertFalse(server[0].rcvt.isAlive());
    }

    private static void cycles(RemotedTI ti,int n) {
        for(int i=0;i<n;i++)
            ti.notifyOneCycle();
    }

    /** After a character the TI counts the next packet's four bytes, eight pin 2 edges each, then receives again */
    @Test
    public void remotedTICountsEightEdgesAByteWhenIdle() {
        // Each of the link's four pins is wired to the TI pin with the same number.
        RemotedTI ti=new RemotedTI(new DigitalComponentUI("Remoted TI"));
        DigitalComponent_std link=new DigitalComponent_std(4);
        for(int p=1;p<=4;p++)
            link.connectPin(p,ti,p,false);
        // Pin 2 is held high while pin 1 is pulsed.
        link.setPinState(2,true);
        // Thirty-two pulses, eight for each of four bytes; the TI then reports four zero bytes.
        for(int i=0;i<32;i++) {
            link.setPinState(1,true);
            link.setPinState(1,false);
        }
        cycles(ti,10);
        assertEquals(" 00 00 00 00 : \"\0\"\n",ti.getState());
        // Only 31 edges, one short of the packet's 32, so pin 3 must still be low afterwards.
        for(int i=0;i<31;i++) {
            link.setPinState(2,false);
            link.setPinState(2,true);
        }
        cycles(ti,21);
        assertFalse(link.getPinState(3));
        // The 32nd edge completes the packet, and after the cycles pin 3 goes high.
        link.setPinState(2,false);
        link.setPinState(2,true);
        cycles(ti,21);
        assertTrue(link.getPinState(3));
    }
}
