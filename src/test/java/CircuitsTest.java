import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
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

    private static final String BYTES=" 00 87 41 00 : \"A\"\n";

    @After
    public void closeWindows() {
        for(Frame f:Frame.getFrames())
            f.dispose();
    }

    /** The text of the open component window named <I>title</I> */
    private static String window(String title) {
        for(Frame f:Frame.getFrames())
            if(f.isDisplayable() && f.getTitle().equals(title))
                return ((DigitalComponentUI)f).ta.getText();
        return null;
    }

    /** Assembles the program in the debugger, runs it until the remoted TI shows the bytes, then stops */
    private static GraphicalDebugger runUntilTheBytesArrive() throws InterruptedException {
        GraphicalDebugger deb=Link.modele();
        deb.UpdateSource(PROGRAM);
        deb.AssembleAndLoadSource();
        deb.Run();
        while(!BYTES.equals(window("Remoted TI")))
            Thread.sleep(20);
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
        assertEquals(0x1F,deb.pic.getFileRegisters().Read(5));
    }

    @Test
    public void analyserPinFollowsPortB() {
        new DigitalAnalyserCircuit();
        GraphicalDebugger deb=Link.modele();
        for(int i=0;i<7;i++)
            deb.Trace();
        assertTrue(window("Digital Analyser").contains("Pins[6] = 1\n"));
        for(int i=0;i<6;i++)
            deb.Trace();
        assertEquals(2,deb.pic.getFileRegisters().Read(6));
        assertTrue(window("Digital Analyser").contains("Pins[6] = 0\nPins[7] = 1\n"));
    }

    @Test(timeout=60000)
    public void tcpPairCarriesTheBytesToTheServer() throws Exception {
        Thread server=new Thread(() -> TcpRemotedTIServer.main(new String[0]));
        server.setDaemon(true);
        server.start();
        while(!Arrays.toString(server.getStackTrace()).contains("ServerSocket.accept"))
            Thread.sleep(20);
        TcpDBAKeyboard.main(new String[] {"localhost"});
        runUntilTheBytesArrive();
    }
}
