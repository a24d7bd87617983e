/*
 * Checks PIC16F84 instruction and interrupt behaviour by assembling short programs with Assembler,
 * flashing each into a new DebuggablePIC_std, stepping it with Trace, and reading W, PC, the stack
 * and the file registers. The carry is read as bit 0 of register 3. The interrupt tests share one
 * program built by interruptProgram, wire a one-pin DigitalComponent_std to a PIC pin, and change
 * that pin to raise or withhold an interrupt.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * PIC16F84 rules of PIC_std, running programs assembled by Assembler as the debugger joins them.
 */
public class PICTest {

    /**
     * Every call builds a new PIC, so no register or stack state carries over between tests.
     */
    private static DebuggablePIC_std load(String... lines) {
        DebuggablePIC_std pic=new DebuggablePIC_std();
        pic.ReprogramFlash(Assembler.Assemble(lines));
        return pic;
    }

    private static void trace(DebuggablePIC_std pic,int n) {
        for(int i=0;i<n;i++)
            pic.Trace();
    }

    private static int carry(DebuggablePIC_std pic) {
        return pic.getFileRegisters().Read(3)&1;
    }

    @Test
    public void rrfAndRlfRotateThroughTheOldCarry() {
        // Trace: 0x01 rotated right gives 0x00 and carry 1, and the next rrf brings that carry
        // into bit 7 (0x80, carry 0). rlf shifts bit 7 out (0x00, carry 1), and rlf with
        // destination 0 writes carry-in 1 to W, leaving carry 0.
        DebuggablePIC_std pic=load(" movlw 0x01"," movwf 0x0C"," rrf 0x0C,1"," rrf 0x0C,1"," rlf 0x0C,1"," rlf 0x0C,0"," end");
        trace(pic,3);
        assertEquals(0x00,pic.getFileRegisters().Read(0x0C));
        assertEquals(1,carry(pic));
        trace(pic,1);
        assertEquals(0x80,pic.getFileRegisters().Read(0x0C));
        assertEquals(0,carry(pic));
        trace(pic,1);
        assertEquals(0x00,pic.getFileRegisters().Read(0x0C));
        assertEquals(1,carry(pic));
        trace(pic,1);
        assertEquals(0x01,pic.getW());
        assertEquals(0,carry(pic));
    }

    @Test
    public void subtractionSetsCarryWithoutBorrowAndClearsItOnBorrow() {
        // 5-3 gives 2 with no borrow, so carry is 1; sublw 2 computes 2-W with W still 3, giving
        // 0xFF with a borrow, so carry is 0.
        DebuggablePIC_std pic=load(" movlw 5"," movwf 0x0C"," movlw 3"," subwf 0x0C,1"," sublw 2"," end");
        trace(pic,4);
        assertEquals(2,pic.getFileRegisters().Read(0x0C));
        assertEquals(1,carry(pic));
        trace(pic,1);
        assertEquals(0xFF,pic.getW());
        assertEquals(0,carry(pic));
    }

    /** RB0 and RB4 are inputs, INTEDG selects the rising edge, INTCON is given; PC ends at "loop" (15). */
    private static DebuggablePIC_std interruptProgram(int intcon) {
        DebuggablePIC_std pic=load(" goto main"," org 4"," bcf 0x0B,1"," bcf 0x0B,0"," retfie",
            "main:"," bsf 0x03,5"," movlw 0x11"," movwf 0x06"," movlw 0x40"," movwf 0x01"," bcf 0x03,5",
            " movlw "+intcon," movwf 0x0B","loop:"," nop"," goto loop"," end");
        // Nine steps: goto main and the eight setup instructions from address 7 to 14, leaving PC
        // at loop, address 15.
        trace(pic,9);
        assertEquals(15,pic.getPC());
        return pic;
    }

    private static DigitalComponent_std connect(DebuggablePIC_std pic,int pin) {
        DigitalComponent_std c=new DigitalComponent_std(1);
        // The component's only pin is wired to the given PIC pin number.
        c.connectPin(1,pic,pin,false);
        return c;
    }

    @Test
    public void risingEdgeOnRB0EntersTheHandlerAndRetfieComesBack() {
        DebuggablePIC_std pic=interruptProgram(0x90);
        // Pin 6 is RB0 on the PIC16F84 package.
        DigitalComponent_std c=connect(pic,6);
        c.setPinState(1,true);
        // Entry happens inside setPinState with no step: PC jumps to 4, and INTCON goes from 0x90
        // to 0x12, GIE cleared and INTF set.
        assertEquals(4,pic.getPC());
        assertEquals(0x12,pic.getFileRegisters().Read(0x0B));
        // Three steps clear both flags and retfie returns to 15, setting GIE again (0x90).
        trace(pic,3);
        assertEquals(15,pic.getPC());
        assertEquals(0x90,pic.getFileRegisters().Read(0x0B));
        // INTEDG selects the rising edge: the falling one raises nothing
        c.setPinState(1,false);
        assertEquals(15,pic.getPC());
        assertEquals(0x90,pic.getFileRegisters().Read(0x0B));
    }

    @Test
    public void withGIEClearTheEdgeOnlySetsINTF() {
        DebuggablePIC_std pic=interruptProgram(0x10);
        // With only INTE (0x10), the edge sets INTF, giving 0x12, but PC stays at the loop.
        connect(pic,6).setPinState(1,true);
        assertEquals(15,pic.getPC());
        assertEquals(0x12,pic.getFileRegisters().Read(0x0B));
    }

    @Test
    public void changeOnRB4EntersTheHandler() {
        DebuggablePIC_std pic=interruptProgram(0x88);
        // Pin 10 is RB4; with GIE and RBIE (0x88) a change enters the handler, GIE is cleared,
        // RBIF is set (0x09), and 15 is pushed as the return address.
        connect(pic,10).setPinState(1,true);
        assertEquals(4,pic.getPC());
        assertEquals(0x09,pic.getFileRegisters().Read(0x0B));
        assertEquals(15,pic.getStack(0));
    }
}
