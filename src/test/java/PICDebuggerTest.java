import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The debugger window as PICDebugger joins it, run from the project's root under a display.
 */
public class PICDebuggerTest {

    @Rule
    public TemporaryFolder tmp=new TemporaryFolder();

    private GraphicalDebugger deb;

    @Before
    public void start() {
        new PICDebugger();
        deb=Link.modele();
    }

    /** A control of the debugger's window */
    @SuppressWarnings("unchecked")
    private static <T> T control(String name) throws Exception {
        java.lang.reflect.Field f=DebuggerFrame.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T)f.get(Link.ui());
    }

    private static int rows(String list) throws Exception {
        return ((JList<?>)control(list)).getModel().getSize();
    }

    private int[] program() {
        return deb.pic.getFlashMemory().getProgram().Program();
    }

    /** Runs a control's handler in its own thread, as a click does, and finds the modal dialog it opens */
    private static Window clickAndFindDialog(Runnable handler,Thread[] clicked) throws Exception {
        clicked[0]=new Thread(handler);
        clicked[0].setDaemon(true);
        clicked[0].start();
        for(;;) {
            for(Window w:Window.getWindows())
                if(w.isShowing() && (w instanceof ModifyDialog || w instanceof JDialog))
                    return w;
            Thread.sleep(20);
        }
    }

    /** Clicks a Load button and chooses <I>file</I> in its file chooser */
    private static void load(String button,File file) throws Exception {
        JButton b=control(button);
        Thread[] clicked=new Thread[1];
        JFileChooser chooser=(JFileChooser)((JDialog)clickAndFindDialog(b::doClick,clicked)).getContentPane().getComponent(0);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        clicked[0].join(10000);
    }

    @Test
    public void startLoadsTheSampleProgramWithItsSymbols() {
        CompiledProgram cp=deb.pic.getFlashMemory().getProgram();
        assertEquals(0x1683,cp.Program()[0]);
        assertEquals(0x0008,cp.Program()[8]);
        assertArrayEquals(new String[] {"000     :  start","003     :  loop","007     :  show"},cp.getLabelsListForDisplay());
        assertArrayEquals(new String[] {"0C      :  count"},cp.getVariablesListForDisplay());
        assertEquals("loop    :   incf count,f",deb.DisassembledFlash.get(3));
        assertEquals("0005    :   call show",deb.DisassembledFlash.get(5));
    }

    @Test
    public void loadingAHexProgramEmptiesTheSymbolLists() throws Exception {
        String hex=new File(tmp.getRoot(),"a.hex").getPath();
        deb.SaveProgram(hex);
        deb.LoadProgram(hex);
        assertEquals(0x1683,program()[0]);
        assertEquals("0003    :   incf 0x0C,f",deb.DisassembledFlash.get(3));
        assertEquals(0,rows("LabelsList"));
        assertEquals(0,rows("VariablesList"));
    }

    @Test
    public void savedHexRecordsCarryTheirChecksum() throws Exception {
        File hex=new File(tmp.getRoot(),"a.hex");
        deb.SaveProgram(hex.getPath());
        List<String> records=Files.readAllLines(hex.toPath());
        assertTrue(records.contains(":1001000000000000000000000000000000000000EF"));
        for(String r:records) {
            int sum=0;
            for(int i=1;i<r.length();i+=2)
                sum+=Integer.parseInt(r.substring(i,i+2),16);
            assertEquals(r,0,sum&0xFF);
        }
    }

    @Test(timeout=20000)
    public void loadButtonsReadTheChosenFileInAnyFolder() throws Exception {
        deb.UpdateSource(" movlw 0x2A\n end");
        deb.AssembleAndLoadSource();
        File hex=new File(tmp.getRoot(),"other.hex");
        deb.SaveProgram(hex.getPath());
        deb.LoadProgram("sample.cod");
        load("LoadButton",hex);
        assertEquals(0x302A,program()[0]);
        File asm=tmp.newFile("other.asm");
        Files.write(asm.toPath(),List.of(" nop"," end"));
        load("LoadFileButton",asm);
        assertEquals(" nop\n end\n",((JTextComponent)control("SourceTextArea")).getText());
    }

    @Test(timeout=20000)
    public void closingTheModifyDialogCountsAsCancel() throws Exception {
        deb.Trace();
        ((JList<?>)control("CPUStateList")).setSelectedIndex(0);
        Thread[] clicked=new Thread[1];
        Window dialog=clickAndFindDialog(() -> Link.ui().CPUStateListMouseClicked(null),clicked);
        dialog.dispatchEvent(new WindowEvent(dialog,WindowEvent.WINDOW_CLOSING));
        clicked[0].join(5000);
        assertFalse(clicked[0].isAlive());
        assertEquals(1,deb.getPC());
    }

    @Test
    public void useSymbolicInformationBoxShowsAndSetsTheFlag() throws Exception {
        JCheckBox box=control("UseSymbolicCheckBox");
        assertTrue(box.isSelected());
        box.doClick();
        ((JTextComponent)control("SourceTextArea")).setText(new String(Files.readAllBytes(new File("sample.asm").toPath())));
        ((JButton)control("AssembleAndLoadButton")).doClick();
        assertEquals("0003    :   incf 0x0C,f",deb.DisassembledFlash.get(3));
        assertEquals(0,rows("LabelsList"));
        assertEquals(0,rows("VariablesList"));
        box.doClick();
        ((JButton)control("AssembleAndLoadButton")).doClick();
        assertEquals("loop    :   incf count,f",deb.DisassembledFlash.get(3));
        assertEquals(3,rows("LabelsList"));
    }

    @Test
    public void codSaveLoadsBackTheProgramAndItsSymbols() {
        CompiledProgram before=deb.pic.getFlashMemory().getProgram();
        String cod=new File(tmp.getRoot(),"a.cod").getPath();
        deb.SaveProgram(cod);
        deb.UpdateSource(" nop\n end");
        deb.AssembleAndLoadSource();
        deb.LoadProgram(cod);
        CompiledProgram after=deb.pic.getFlashMemory().getProgram();
        assertArrayEquals(before.Program(),after.Program());
        assertArrayEquals(before.getLabelsListForDisplay(),after.getLabelsListForDisplay());
        assertArrayEquals(before.getVariablesListForDisplay(),after.getVariablesListForDisplay());
    }

    @Test
    public void clickingAVariableSelectsItsFileRegister() throws Exception {
        ((JList<?>)control("VariablesList")).setSelectedIndex(0);
        Link.ui().VariablesListMouseClicked(null);
        JList<?> registers=control("FileRegistersList");
        assertEquals(0x0C,registers.getSelectedIndex());
        assertTrue(registers.getLastVisibleIndex()>=0x0C);
    }

    @Test
    public void aSourceThatCannotBeAssembledLeavesTheProgramAndSaysSo() throws Exception {
        JTextComponent output=control("AssemblerOutputTextField");
        deb.UpdateSource(" bogus 1\n end");
        deb.AssembleAndLoadSource();
        assertEquals(0x1683,program()[0]);
        assertFalse(output.getText().isEmpty());
        deb.UpdateSource(" nop\n end");
        deb.AssembleAndLoadSource();
        assertEquals(0,program()[0]);
        assertEquals("",output.getText());
    }
}
