/*
 * Drives the debugger window that PICDebugger builds, reaching its private Swing controls by
 * reflection and the debugger itself through Link. Each test starts from a new PICDebugger and the
 * program it loads. Handlers that open modal dialogs run on a helper thread, because showing such
 * a dialog blocks its caller. The test finds the dialog among the open windows and answers it on
 * the event thread. Files are written to a per-test TemporaryFolder, except the a.asm case, which
 * uses the working directory and deletes the file afterwards.
 */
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
import javax.swing.JTextField;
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

    /**
     * JUnit creates a fresh folder before each test and deletes it afterwards, so saved files
     * never carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp=new TemporaryFolder();

    private GraphicalDebugger deb;

    @Before
    public void start() {
        // Building the window comes first; the debugger is then read from Link.
        new PICDebugger();
        deb=Link.modele();
    }

    /** A control of a window */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object window,String name) throws Exception {
        // getDeclaredField sees only fields declared by the window's own class, not inherited
        // ones, and setAccessible opens private controls. A wrong type surfaces as a
        // ClassCastException where the caller uses the result.
        java.lang.reflect.Field f=window.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T)f.get(window);
    }

    /** A control of the debugger's window */
    private static <T> T control(String name) throws Exception {
        // Link.ui() is the debugger's window, whose private controls are read by field name.
        return field(Link.ui(),name);
    }

    private static int rows(String list) throws Exception {
        // Counts the rows in the list's model, not only the visible ones.
        return ((JList<?>)control(list)).getModel().getSize();
    }

    /** Clicks a button of the debugger's window <I>times</I> times */
    private static void click(String button,int times) throws Exception {
        // doClick runs the button's listeners before returning, but work a handler starts
        // elsewhere may still be going, which is why the run tests wait afterwards.
        for(int i=0;i<times;i++)
            ((JButton)control(button)).doClick();
    }

    /** Selects row <I>row</I> of a list */
    private static void select(String list,int row) throws Exception {
        ((JList<?>)control(list)).setSelectedIndex(row);
    }

    /**
     * JList returns -1 when nothing is selected.
     */
    private static int selected(String list) throws Exception {
        return ((JList<?>)control(list)).getSelectedIndex();
    }

    /** Waits for the end of a run or an animation, which turns Trace back on */
    private static void waitForStop() throws Exception {
        // Polls every 20 ms with no limit of its own; callers carry the timeout.
        while(!((JButton)control("TraceButton")).isEnabled())
            Thread.sleep(20);
    }

    private int[] program() {
        // The whole flash word array, zero where nothing was loaded.
        return deb.pic.getFlashMemory().getProgram().Program();
    }

    /** Runs a control's handler in its own thread, as a click does, and finds the modal dialog it opens */
    private static Window clickAndFindDialog(Runnable handler,Thread[] clicked) throws Exception {
        // The handler gets its own thread because a modal dialog blocks the thread that opens it.
        // It is a daemon so that a dialog left open cannot keep the JVM alive.
        clicked[0]=new Thread(handler);
        clicked[0].setDaemon(true);
        clicked[0].start();
        for(;;) {
            // Returns the first showing ModifyDialog or JDialog, a file chooser's dialog included,
            // and loops until one appears.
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
        // Takes the file chooser as the first component of the dialog's content pane.
        JFileChooser chooser=(JFileChooser)((JDialog)clickAndFindDialog(b::doClick,clicked)).getContentPane().getComponent(0);
        // Selecting and approving run on the event thread; approval closes the dialog, and the
        // handler's thread goes on to read the file.
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        // Waits up to ten seconds for that thread to finish loading before the caller checks the
        // result.
        clicked[0].join(10000);
    }

    @Test
    public void startLoadsTheSampleProgramWithItsSymbols() {
        CompiledProgram cp=deb.pic.getFlashMemory().getProgram();
        assertEquals(0x1683,cp.Program()[0]);
        assertEquals(0x0008,cp.Program()[8]);
        // The sample's symbols: labels at addresses 0, 3 and 7, and one variable at 0x0C.
        assertArrayEquals(new String[] {"000     :  start","003     :  loop","007     :  show"},cp.getLabelsListForDisplay());
        assertArrayEquals(new String[] {"0C      :  count"},cp.getVariablesListForDisplay());
        // An instruction at a label is shown with the label's name, one without a label by its
        // four-digit address, and operands by symbol name.
        assertEquals("loop    :   incf count,f",deb.DisassembledFlash.get(3));
        assertEquals("0005    :   call show",deb.DisassembledFlash.get(5));
    }

    @Test
    public void loadingAHexProgramEmptiesTheSymbolLists() throws Exception {
        String hex=new File(tmp.getRoot(),"a.hex").getPath();
        // A hex file keeps the code but no symbols, so after the round trip the operand shows as
        // the raw 0x0C and both lists are empty.
        deb.SaveProgram(hex);
        deb.LoadProgram(hex);
        assertEquals(0x1683,program()[0]);
        assertEquals("0003    :   incf 0x0C,f",deb.DisassembledFlash.get(3));
        assertEquals(0,rows("LabelsList"));
        assertEquals(0,rows("VariablesList"));
    }

    @Test
    public void hexFilesLoadFromTheirFirstRecordAndPassOverTheConfigurationWord() throws Exception {
        File hex=new File(tmp.getRoot(),"b.hex");
        // A data record, a second record that must not land in program memory, and the end record.
        Files.write(hex.toPath(),List.of(":080000000530620086000328B0",":02400E00F13F80",":00000001FF"));
        deb.LoadProgram(hex.getPath());
        // The fifth word stays 0 and Size counts 4, so the skipped record adds nothing to the
        // program.
        assertArrayEquals(new int[] {0x3005,0x0062,0x0086,0x2803,0},java.util.Arrays.copyOf(program(),5));
        assertEquals(4,deb.pic.getFlashMemory().getProgram().Size());
    }

    @Test
    public void aMissingCodFileLoadsAnEmptyProgram() throws Exception {
        // A path that does not exist leaves an empty program and empty symbol lists instead of an
        // error.
        deb.LoadProgram(new File(tmp.getRoot(),"missing.cod").getPath());
        assertEquals(0,program()[0]);
        assertEquals(0,rows("LabelsList"));
    }

    @Test
    public void savedHexRecordsCarryTheirChecksum() throws Exception {
        File hex=new File(tmp.getRoot(),"a.hex");
        deb.SaveProgram(hex.getPath());
        List<String> records=Files.readAllLines(hex.toPath());
        // Zero-filled stretches are written as records too, such as this one of sixteen zero
        // bytes.
        assertTrue(records.contains(":1001000000000000000000000000000000000000EF"));
        // Every byte pair after the colon, checksum included, must sum to 0 mod 256. For the
        // record above, 0x10+0x01 plus the zeros gives 0x11, and adding the checksum 0xEF gives
        // 0x100, whose low byte is 0.
        for(String r:records) {
            int sum=0;
            for(int i=1;i<r.length();i+=2)
                sum+=Integer.parseInt(r.substring(i,i+2),16);
            assertEquals(r,0,sum&0xFF);
        }
    }

    @Test(timeout=20000)
    public void loadButtonsReadTheChosenFileInAnyFolder() throws Exception {
        // A one-word program is saved as hex, then sample.cod (a path relative to the working
        // directory) is loaded, so the later check cannot pass on leftovers in memory.
        deb.UpdateSource(" movlw 0x2A\n end");
        deb.AssembleAndLoadSource();
        File hex=new File(tmp.getRoot(),"other.hex");
        deb.SaveProgram(hex.getPath());
        deb.LoadProgram("sample.cod");
        // Chosen through the file chooser from the temporary folder, not the working directory.
        load("LoadButton",hex);
        assertEquals(0x302A,program()[0]);
        File asm=tmp.newFile("other.asm");
        Files.write(asm.toPath(),List.of(" nop"," end"));
        load("LoadFileButton",asm);
        // The loaded text joins the file's lines with "\n" and ends with one.
        assertEquals(" nop\n end\n",((JTextComponent)control("SourceTextArea")).getText());
    }

    @Test(timeout=20000)
    public void closingTheModifyDialogCountsAsCancel() throws Exception {
        // One step moves PC to 1 before the dialog opens, so an unchanged PC is visible
        // afterwards.
        deb.Trace();
        ((JList<?>)control("CPUStateList")).setSelectedIndex(0);
        Thread[] clicked=new Thread[1];
        Window dialog=clickAndFindDialog(() -> Link.ui().CPUStateListMouseClicked(null),clicked);
        // A window-closing event, as from the title bar; the handler thread must then finish
        // within five seconds and PC must still be 1.
        dialog.dispatchEvent(new WindowEvent(dialog,WindowEvent.WINDOW_CLOSING));
        clicked[0].join(5000);
        assertFalse(clicked[0].isAlive());
        assertEquals(1,deb.getPC());
    }

    @Test
    public void useSymbolicInformationBoxShowsAndSetsTheFlag() throws Exception {
        JCheckBox box=control("UseSymbolicCheckBox");
        // The box starts selected; the first click clears it.
        assertTrue(box.isSelected());
        box.doClick();
        ((JTextComponent)control("SourceTextArea")).setText(new String(Files.readAllBytes(new File("sample.asm").toPath())));
        ((JButton)control("AssembleAndLoadButton")).doClick();
        // Without symbols, the disassembly shows raw addresses and both symbol lists stay empty.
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
        // A different program is loaded in between, so the equality checks prove the .cod file
        // restored the code, labels and variables.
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
        // With variable row 0 (count, at 0x0C) selected, the handler selects register row 0x0C and
        // scrolls far enough that the row is within the visible range.
        Link.ui().VariablesListMouseClicked(null);
        JList<?> registers=control("FileRegistersList");
        assertEquals(0x0C,registers.getSelectedIndex());
        assertTrue(registers.getLastVisibleIndex()>=0x0C);
    }

    @Test
    public void aLeadingBlankLineAndAnOrgOnALaterEquAssemble() {
        // A leading blank line must not shift the code: the first instruction still lands at word
        // 0.
        deb.UpdateSource("\n movlw 9\n end");
        deb.AssembleAndLoadSource();
        assertEquals(0x3009,program()[0]);
        // org uses a label that an equ defines only later, and movlw 1 must land at address 4.
        deb.UpdateSource(" org later\n movlw 1\nlater equ 4\n end");
        deb.AssembleAndLoadSource();
        assertEquals(0x3001,program()[4]);
    }

    @Test
    public void aWordOutsideTheInstructionSetRunsAsANop() {
        // A 1024-word program: word 0 lies outside the instruction set, and word 1 matches the
        // 0x3005 that the hex test reads for a literal move.
        int[] words=new int[1024];
        words[0]=0x0062;
        words[1]=0x3005;
        deb.LoadProgram(new CompiledProgram(words));
        assertEquals("0000    :  >nop",deb.DisassembledFlash.get(0));
        // Two steps pass the unknown word as a nop and then execute word 1, leaving PC at 2 and W
        // at 5.
        deb.Trace();
        deb.Trace();
        assertEquals(2,deb.getPC());
        assertEquals(5,deb.pic.getW());
    }

    @Test
    public void aSourceThatCannotBeAssembledLeavesTheProgramAndSaysSo() throws Exception {
        JTextComponent output=control("AssemblerOutputTextField");
        // An unknown mnemonic keeps the sample loaded (word 0 is still 0x1683) and leaves a
        // message in the output field.
        deb.UpdateSource(" bogus 1\n end");
        deb.AssembleAndLoadSource();
        assertEquals(0x1683,program()[0]);
        assertFalse(output.getText().isEmpty());
        // A valid source then replaces the program and clears the output field.
        deb.UpdateSource(" nop\n end");
        deb.AssembleAndLoadSource();
        assertEquals(0,program()[0]);
        assertEquals("",output.getText());
    }

    @Test
    public void traceRunsOneInstructionAClick() throws Exception {
        // Six steps through the sample: PC 7, W 1, one return address (6, after the call at 5) on
        // the stack, count at 1, and the program list selection following PC.
        click("TraceButton",6);
        assertEquals(7,deb.getPC());
        assertEquals(1,deb.pic.getW());
        assertEquals(1,deb.pic.getSP());
        assertEquals(6,deb.pic.getStack(0));
        assertEquals(1,deb.pic.getFileRegisters().Read(0x0C));
        assertEquals(7,selected("ProgramList"));
    }

    @Test
    public void stepOverRunsTheCalledRoutine() throws Exception {
        // Five steps reach the call at 5; Step Over runs the routine in the background, so the
        // test waits on Running before reading PC 6 and an empty stack.
        click("TraceButton",5);
        click("StepOverButton",1);
        while(deb.Running())
            Thread.sleep(20);
        assertEquals(6,deb.getPC());
        assertEquals(0,deb.pic.getSP());
        assertEquals(1,deb.pic.getFileRegisters().Read(6));
    }

    @Test(timeout=20000)
    public void stopEndsAStepOverWhoseRoutineNeverReturns() throws Exception {
        // spin sits at address 2 and never returns, so Step Over keeps running and the Run button
        // shows "Stop" meanwhile.
        deb.UpdateSource(" call spin\n nop\nspin:\n goto spin\n end");
        deb.AssembleAndLoadSource();
        click("StepOverButton",1);
        JButton run=control("RunButton");
        assertEquals("Stop",run.getText());
        run.doClick();
        waitForStop();
        // Stopping leaves PC inside spin with the return address still on the stack.
        assertEquals(2,deb.getPC());
        assertEquals(1,deb.pic.getSP());
        assertEquals("Run",run.getText());
    }

    @Test(timeout=20000)
    public void runStopsAtABreakpoint() throws Exception {
        // A breakpoint on row 7; running must halt there and give the button back its "Run" label.
        // Toggling the same row again removes the breakpoint.
        select("ProgramList",7);
        click("SetRemoveBPBouton",1);
        assertEquals(1,rows("BreakpointsList"));
        click("RunButton",1);
        waitForStop();
        assertEquals(7,deb.getPC());
        assertEquals("Run",((JButton)control("RunButton")).getText());
        select("ProgramList",7);
        click("SetRemoveBPBouton",1);
        assertEquals(0,rows("BreakpointsList"));
    }

    @Test(timeout=20000)
    public void animateStopsAtABreakpoint() throws Exception {
        select("ProgramList",7);
        click("SetRemoveBPBouton",1);
        // Animate halts on the same breakpoint and re-enables Step Over and Animate.
        click("AnimateButton",1);
        waitForStop();
        assertEquals(7,deb.getPC());
        assertTrue(((JButton)control("StepOverButton")).isEnabled());
        assertTrue(((JButton)control("AnimateButton")).isEnabled());
    }

    @Test
    public void setPCAndGotoPCFollowTheProgramList() throws Exception {
        // Set PC takes the selected row as the new PC; Goto PC then moves the selection back to
        // that row.
        select("ProgramList",3);
        click("SetPCButton",1);
        assertEquals(3,deb.getPC());
        select("ProgramList",0);
        click("GotoPCButton",1);
        assertEquals(3,selected("ProgramList"));
    }

    @Test
    public void clickingALabelSelectsItsInstruction() throws Exception {
        // Label row 1 is loop, so the instruction at address 3 is selected.
        select("LabelsList",1);
        Link.ui().LabelsListMouseClicked(null);
        assertEquals(3,selected("ProgramList"));
    }

    @Test(timeout=20000)
    public void modifyOkWritesTheStateTheRegisterAndTheStack() throws Exception {
        // Three dialogs are answered in turn: CPU state row 1 (checked afterwards through W),
        // register 0x0C, and stack row 0. Answers are hexadecimal, and "123" shows the stack entry
        // takes more than eight bits.
        String[] lists={"CPUStateList","FileRegistersList","StackList"};
        int[] rows={1,0x0C,0};
        String[] answers={"5A","7F","123"};
        Runnable[] handlers={() -> Link.ui().CPUStateListMouseClicked(null),
            () -> Link.ui().FileRegistersListMouseClicked(null),() -> Link.ui().StackListMouseClicked(null)};
        for(int i=0;i<3;i++) {
            select(lists[i],rows[i]);
            Thread[] clicked=new Thread[1];
            Window dialog=clickAndFindDialog(handlers[i],clicked);
            JTextField value=field(dialog,"ValueTextField");
            JButton ok=field(dialog,"OkButton");
            String answer=answers[i];
            SwingUtilities.invokeAndWait(() -> {
                value.setText(answer);
                ok.doClick();
            });
            // Each handler thread gets up to five seconds to write its value before the next
            // dialog is opened.
            clicked[0].join(5000);
        }
        assertEquals(0x5A,deb.pic.getW());
        assertEquals(0x7F,deb.pic.getFileRegisters().Read(0x0C));
        assertEquals(0x123,deb.pic.getStack(0));
    }

    @Test(timeout=20000)
    public void saveFileWritesBackTheLoadedSource() throws Exception {
        File asm=tmp.newFile("other.asm");
        Files.write(asm.toPath(),List.of(" nop"," end"));
        load("LoadFileButton",asm);
        ((JTextComponent)control("SourceTextArea")).setText(" clrw\n end");
        // With a file loaded, Save writes back to that file and creates no a.asm.
        click("SaveFileButton",1);
        assertEquals(List.of(" clrw"," end"),Files.readAllLines(asm.toPath()));
        assertFalse(new File("a.asm").exists());
    }

    @Test
    public void saveFileWritesTheSourceToAAsm() throws Exception {
        // With no file loaded, Save writes a.asm in the working directory; finally deletes it even
        // when an assertion fails.
        File asm=new File("a.asm");
        try {
            ((JTextComponent)control("SourceTextArea")).setText(" nop\n end");
            click("SaveFileButton",1);
            assertEquals(List.of(" nop"," end"),Files.readAllLines(asm.toPath()));
        } finally {
            asm.delete();
        }
    }
}
