/*
 * Binds the debugger to the Swing interface reached through Link.ui(): each Display method reads a
 * display form of the PIC state and sends it to one view. The flash listing lives in a
 * DefaultListModel that DisplayFlash rebuilds and RefreshFlash patches one line at a time, so
 * DisplayFlash must run before any RefreshFlash; the base constructors call it first. Edits of PC,
 * W, SP, RAM and stack ask for a hex string and write back the parsed value.
 */
import javax.swing.DefaultListModel;

/**
 * Standard implementation of the debugger working with the graphical user interface
 * @see Debugger
 * @see Debugger_std
 */
public class GraphicalDebugger extends Debugger_std implements Debugger {

    /**
     * One entry per flash address, so an entry's index is its address.
     */
    protected DefaultListModel DisassembledFlash;
    
    public GraphicalDebugger(DigitalComponentUI dui) {
        super(dui);
        // The base constructor has already displayed flash and state; SymbolicInfo is true by now.
        Link.ui().UpdateSymbolicInfo(SymbolicInfo);
    }
    
    public void AssembleAndLoadSource() {
        super.AssembleAndLoadSource();
        // Runs even when assembly failed, so the lists then show the symbols of the program kept
        // loaded.
        Link.ui().UpdateVariables(pic.getFlashMemory().getProgram().getVariablesListForDisplay());
        Link.ui().UpdateLabels(pic.getFlashMemory().getProgram().getLabelsListForDisplay());
    }

    public void DisplayBreakpoints() {
        Link.ui().RefreshBreakpoints(pic.getBreakpointsForDisplay());
    }

    public void DisplayFileRegisters() {
        Link.ui().RefreshFileRegisters(pic.getFileRegisters().Display());
    }

    public void DisplayFlash() {
        String disprogram[]=pic.getFlashForDisplay();
        // A fresh model replaces the old one, and the selection goes back to address 0.
        DisassembledFlash=new DefaultListModel();
        for(int i=0;i<Flash.FlashSize;i++)
            DisassembledFlash.addElement(disprogram[i]);
        Link.ui().RefreshProgram(DisassembledFlash);
        Link.ui().SelectProgram(0);
    }

    public void DisplayInstruction() {
        Link.ui().SelectProgram(pic.getPC());
    }
    
    public void DisplayStack() {
        Link.ui().RefreshStack(pic.getStackForDisplay());
    }

    public void DisplayState() {
        Link.ui().RefreshCPUState(pic.getStateForDisplay());
    }
    
    public void LoadProgram(CompiledProgram cp) {
        super.LoadProgram(cp);
        Link.ui().UpdateVariables(cp.getVariablesListForDisplay());
        Link.ui().UpdateLabels(cp.getLabelsListForDisplay());
    }

    public void LoadSource(String filename) {
        super.LoadSource(filename);
        Link.ui().UpdateSource(src.SourceString());
    }
    
    /**
     * Chooose which part of the state of the PIC is to be modified (PC, W, Stack Pointer ..)
     */
    public void ModifyState(int s) {
        int v;
        String val;
        switch(s) {
            case 0:v=pic.getPC();
                   // The old PC is kept in v so its listing line can be redrawn once the marker
                   // moves.
                   val=Link.ui().Request("PC =",Utils.hex(pic.getPC(),3,3));
                   if(val!="Canceled")  {
                       pic.setPC(Utils.hex2num(val));
                       RefreshFlash(v);
                       RefreshFlash(pic.getPC());
                       DisplayInstruction();
                    }
                   break;
            case 1:val=Link.ui().Request("W  =",Utils.hex(pic.getW(),2,2));
                   if(val!="Canceled")
                       pic.setW(Utils.hex2num(val));
                   break;
            case 2:val=Link.ui().Request("SP =",Utils.hex(pic.getSP(),1,1));
                   if(val!="Canceled") 
                       pic.setSP(Utils.hex2num(val));
                   break;
        }
        // Runs for every s, including values outside 0 to 2, for which nothing is requested.
        DisplayState();
    }

    public void RefreshFlash(int n) {
        // The current line text is handed to getFlashRefresh, which returns the updated line; n
        // must lie within 0 to FlashSize-1.
        DisassembledFlash.setElementAt(pic.getFlashRefresh(n,(String)DisassembledFlash.getElementAt(n)),n);
    }
    
    public void setRAM(int n) {
        String val=Link.ui().Request("RAM["+n+"] =",Utils.hex(pic.getFileRegisters().Read(n),3,3));
        if(val!="Canceled") {
            pic.getFileRegisters().Write(n,Utils.hex2num(val));
            // DisplayAll, not only the register view, so state and stack views show the written
            // value too.
            DisplayAll();
        }
        
    }
    
    public void setStack(int n) {
        String val=Link.ui().Request("Stack["+n+"] =",Utils.hex(pic.getStack(n),3,3));
        if(val!="Canceled")  {
            pic.setStack(n,Utils.hex2num(val));
            DisplayAll();
        }
    }
    
}
