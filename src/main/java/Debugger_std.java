import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Standard implementation of the debugger
 * @see Debugger
 * @see GraphicalDebugger
 */
public abstract class Debugger_std implements Debugger {
    /**
     * The PIC used by the debugger. It is set in the constructor.
     */
    protected DebuggablePIC pic; 
    /**
     * Source code last loaded or updated; null until LoadSource or UpdateSource is called, so
     * SaveSource and AssembleAndLoadSource depend on one of them running first.
     */
    protected SourceCode src;
    /** Used is {@link Animate()} to test if an animation is running. None can run more than one animation at the same time */
    protected volatile boolean Running;
    /** Used in {@link Stop()} to interrupt animations */
    protected volatile boolean Stop;
    /**
     * Passed to the assembler so symbol names are kept; both constructors set it true, and the
     * Options tab changes it through setSymbolicInfo.
     */
    protected boolean SymbolicInfo;
    /** Used for animations */
    protected Timer timer;

    /** Construct a debugger with a default PIC. The flash of the PIC is displayed immediately */
    public Debugger_std() {
        pic=new DebuggablePIC_std();
        // Display calls run before the flags below are assigned, so overriding display methods see
        // Running, Stop and SymbolicInfo still at their Java defaults.
        DisplayFlash();
        DisplayAll();
        Running=false;
        Stop=false;
        SymbolicInfo=true;
    }

    /** Construct the debugger with a PIC using the supplied UI. The flash of the PIC is displayed immediately */
    public Debugger_std(DigitalComponentUI dui) {
        pic=new DebuggablePIC_std(dui);
        DisplayFlash();
        DisplayAll(); // We have to do this after so the program is loaded in the UI
        Running=false;
        Stop=false;
        SymbolicInfo=true;
    }

    /** Animate the program which is loaded in the pic */
    public void Animate() {
        // Guard so a second Animate call while animating or running does not start another timer
        // over the same PIC.
        if(!Running) {
            Running=true;
            // One instruction every 300 ms on the Swing event thread, so each step's display
            // updates happen between steps.
            timer=new Timer(300,new ActionListener(){
                public void actionPerformed(ActionEvent evt) {
                    int index=pic.getPC();
                    pic.Trace();
                    // The old and the new PC lines are both refreshed, so the previous highlight
                    // is cleared and the new one drawn.
                    RefreshFlash(index);
                    RefreshFlash(pic.getPC());
                    DisplayAll();
                    // The check comes after stepping, so a breakpoint at the starting PC does not
                    // stop the animation before it moves.
                    if(pic.isBreakpoint(pic.getPC())||Stop) {
                        RefreshFlash(pic.getPC());
                        DisplayInstruction();
                        Link.ui().Stopped();
                        Running=false;
                        // Stop is cleared so the next animation or run is not interrupted at once.
                        Stop=false;
                        timer.stop();
                    }
                }
            });
            timer.start();
        }
    }
    
    /** Assemble the loaded source file and load the program in the PIC */
    public void AssembleAndLoadSource() {
        CompiledProgram cp=Assembler.Assemble(src,SymbolicInfo);
        // A source that cannot be assembled gives null: the loaded program stays as it was.
        Link.ui().UpdateAssemblerOutput(cp==null?"The source could not be assembled.":"");
        if(cp==null) return;
        // Replaces the whole flash with the assembled program and resets the PIC, so any earlier
        // execution state is lost.
        pic.ReprogramFlash(cp);
        pic.Reset();
        DisplayFlash();
        // The PC line is refreshed after DisplayFlash has rebuilt the list, so it shows the
        // current-instruction mark.
        RefreshFlash(pic.getPC());
        DisplayAll();
    }
    
    /** Display all informations */
    public void DisplayAll() {
            // Order is state, stack, current instruction, then file registers.
            DisplayState();
            DisplayStack();
            DisplayInstruction();
            DisplayFileRegisters();
    }
    
    /** Display the breakpoints list */
    public void DisplayBreakpoints() {
    }

    /** Display the value of the File Register array */
    public abstract void DisplayFileRegisters();

    /** Display the loaded program in the Flash */
    public abstract void DisplayFlash();

    /** Display the current instruction */
    public abstract void DisplayInstruction();
    
    /** Display the hardware stack */
    public abstract void DisplayStack();
    
    /** Display the CPU State */
    public abstract void DisplayState();
    
    /** Get the address where the breakpoint number <I>n</I> is */
    public int GetBreakpoint(int n) {
        return pic.getBreakpoint(n);
    }
    
    /** Whether the breakpoint <I>adr</I> exists or not */
    public boolean IsBreakpoint(int adr) {
        return pic.isBreakpoint(adr);
    }

    /** Load the compiled program in the PIC */
    public void LoadProgram(CompiledProgram cp) {
        pic.ReprogramFlash(cp);
        pic.Reset();
        DisplayFlash();
        RefreshFlash(pic.getPC());
        DisplayAll();
    }
    
    /** Load the program stored in the file <I>filename</I> in the PIC */
    public void LoadProgram(String filename) {
        // Reads the program file and goes through LoadProgram(CompiledProgram), so subclass
        // overrides of that method also run.
        LoadProgram(new CompiledProgram(filename));
    }

    /** Load the source code located in the file <I>filename</I> */
    public void LoadSource(String filename) {
        src=new SourceCode(filename);
    }

    /** Refresh the Flash's line at position <I>adr</I> */
    public abstract void RefreshFlash(int adr);
    
    /** Remove the breakpoint at address <I>adr</I> */
    public void RemoveBreakpoint(int adr) {
        pic.removeBreakpoint(adr);
        DisplayBreakpoints();
        // Redraws only the affected flash line, which is enough to update its breakpoint mark.
        RefreshFlash(adr);
    }
    
    /** Run the PIC without displaying anything, until a breakpoint is met or the user stops the execution */
    public void Run() {
        // The loop runs on a separate thread, so the caller returns at once; Running is set before
        // that thread starts, so a second quick call does not start another run.
        if(!Running) {
            Running=true;
            new Thread() {
                public void run() {
                    int pc=pic.getPC();
                    // One instruction is always executed first, so a breakpoint at the starting PC
                    // does not stop the run on the spot.
                    pic.Trace();
                    RefreshFlash(pc);
                    // Runs without display updates until the PC hits a breakpoint or Stop is set;
                    // with neither, it never ends.
                    while(!(pic.isBreakpoint(pic.getPC())||Stop))
                        pic.Trace();
                    System.out.println("Stopped");
                    RefreshFlash(pic.getPC());
                    System.out.println(">");
                    DisplayInstruction();
                    System.out.println("go to >");
                    DisplayAll();
                    Link.ui().Stopped();
                    Running=false;
                    // Stop is cleared so the next run is not interrupted at once.
                    Stop=false;
                }
            }.start();
        }
    }

    /** Whether an animation is running or not */
    public boolean Running() {
        return Running;
    }

    /** Save the loaded program in the file <I>filename</I> */
    public void SaveProgram(String filename) {
        pic.getFlashMemory().getProgram().Save(filename);
    }
    
    /** Save the loaded source code in the file <I>filename</I> */
    public void SaveSource(String filename) {
        src.Save(filename);
    }
    
    /** Set a breakpoint at address <I>adr</I> */
    public void SetBreakpoint(int adr) {
        pic.setBreakpoint(adr);
        DisplayBreakpoints();
        RefreshFlash(adr);
    }

    /** Performs a Step Over */
    public void StepOver() {
        if(!Running) {
            // Only instructions whose disassembly starts with "call" are stepped over; anything
            // else is a single Trace.
            if((Disassembler.Disassemble(pic.getFlashMemory().Read(pic.getPC()))).startsWith("call")) {
                // The return address is the word after the call; execution continues until the PC
                // gets there.
                int adr=pic.getPC()+1;
                Running=true;
                // Like Run, on a separate thread, so Stop ends a routine that never returns to
                // this address.
                new Thread() {
                    public void run() {
                        int index=pic.getPC();
                        pic.Trace();
                        RefreshFlash(index);
                        while(adr!=pic.getPC() && !Stop)
                            pic.Trace();
                        RefreshFlash(pic.getPC());
                        DisplayInstruction();
                        DisplayAll();
                        Link.ui().Stopped();
                        Running=false;
                        Stop=false;
                    }
                }.start();
            }
            else Trace();
        }
    }

    /** Stop a running animation */
    public void Stop() {
        Stop=true;
    }

    /** Execute the instruction pointed by the PC */
    public void Trace() {
        if(!Running) {
            int index=pic.getPC();
            pic.Trace();
            RefreshFlash(index);
            RefreshFlash(pic.getPC());
            DisplayAll();
        }
    }
    
    /** Update the SourceCode from the string <I>src</I> instead of reading it from a file */
    public void UpdateSource(String src) {
        this.src=new SourceCode(SourceCode.StringArrayFromString(src));
    }

    /** Get the address corresponding to label <I>n</I> */
    public int getLabelAddress(int n) {
        // n indexes the label symbol table directly; an n outside it throws.
        return pic.getFlashMemory().getProgram().getLabelSymb()[n].address();
    }
    /** Get the address of variable <I>n</I> */
    public int getVariableAddress(int n) {
        return pic.getFlashMemory().getProgram().getVariableSymb()[n].address();
    }

    /** Choose whether the assembler keeps the symbols */
    public void setSymbolicInfo(boolean s) {
        SymbolicInfo=s;
    }

    /** Get the current value of the PC */
    public int getPC() {
        return pic.getPC();
    }

    /** Get the PIC */
    public PIC getPIC() {
        return pic;
    }
    
    /** Set the address corresponding to the PC */
    public void setPC(int adr) {
        // The old PC is kept so its line can be redrawn without the current-instruction mark.
        int depadr=pic.getPC();
        pic.setPC(adr);
        RefreshFlash(depadr);
        RefreshFlash(adr);
        DisplayState();
    }
}
