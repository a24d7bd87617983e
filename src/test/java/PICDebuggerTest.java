import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The debugger window as PICDebugger joins it, run from the project's root under a display.
 */
public class PICDebuggerTest {

    @Test
    public void startLoadsTheSampleProgramWithItsSymbols() {
        new PICDebugger();
        GraphicalDebugger deb=Link.modele();
        CompiledProgram cp=deb.pic.getFlashMemory().getProgram();
        assertEquals(0x1683,cp.Program()[0]);
        assertEquals(0x0008,cp.Program()[8]);
        assertArrayEquals(new String[] {"000     :  start","003     :  loop","007     :  show"},cp.getLabelsListForDisplay());
        assertArrayEquals(new String[] {"0C      :  count"},cp.getVariablesListForDisplay());
        assertEquals("loop    :   incf count,f",deb.DisassembledFlash.get(3));
        assertEquals("0005    :   call show",deb.DisassembledFlash.get(5));
    }
}
