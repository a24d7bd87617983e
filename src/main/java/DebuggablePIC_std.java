/**
 *  A basic implementation of Debuggable PIC.
 */
public class DebuggablePIC_std extends PIC_std implements DebuggablePIC
{
  protected int[]  BPs;
  protected int    NBPs;
  protected final int MaxBPs = 10;

  public DebuggablePIC_std()
  {
    super();
    FR=new DebuggableFileRegisters();
    Fl=new DebuggableFlash();
    Stack=new int[8];
    BPs=new int[MaxBPs];
    NBPs=0;
  }
  
 public DebuggablePIC_std(DigitalComponentUI u)
  {
    super(u);
    FR=new DebuggableFileRegisters();
    Fl=new DebuggableFlash();
    Stack=new int[8];
    BPs=new int[MaxBPs];
    NBPs=0;
  }
   
  public DebuggablePIC_std(CompiledProgram Prog)
  {
    super();
    FR=new DebuggableFileRegisters();
    Fl=new DebuggableFlash(Prog);
    Stack=new int[8];
    BPs=new int[MaxBPs];
    NBPs=0;
  }

  /**
   * Returns the index in BPs, or -1 when the address has no breakpoint.
   */
  protected int BreakpointNum(int addr)
  {
    int i=0;
    while (i<NBPs)
    {
      if (BPs[i]==addr)return i;
    i++;
    }
    return -1;
  }
  
  
  /**
   * Return the current instruction as a String.
   */
  
  public String DisplayInstruction()
  {
    return Disassembler.Disassemble(Fl.Read(PC));
  }
  
  /**
   * Reprogram the flash and set the Symbolic Information relative to the Variables.
   */
  
  public void ReprogramFlash(CompiledProgram p)
  {
    super.ReprogramFlash(p);
    ((DebuggableFileRegisters)FR).setSymbolicInfos(p.getVariableSymb());
  }
  
  /**
   * Trace instruction
   */
  
  public void Trace()
  {
    ExecInstruction();
  }
  
  /**
   * Return the breakpoint at a particular index.
   */
  
  public int getBreakpoint(int i)
  {
    return BPs[i];
  }
  
  /**
   * Return the breakpoints set on the PIC, formatted to be displayed.
   */
  
  public String[] getBreakpointsForDisplay()
  {
    String r[]=new String[NBPs];
    for(int i=0;i<NBPs;i++)
      r[i]=Utils.hex(BPs[i],3,3);
    return r;
  }
  
  /**
   * Return the PIC's File Registers.
   */
  
  public DebuggableFileRegisters getFileRegisters()
  {
    return (DebuggableFileRegisters)FR;
  }
  
  /**
   * Return the flash content, formatted to be displayed.
   */
  
  public String[]  getFlashForDisplay()
  {
    return ((DebuggableFlash)Fl).Display();
  }

  /**
   * Return the Flash memory.
   */
  
  public DebuggableFlash getFlashMemory()
  {
    return (DebuggableFlash)Fl;
  }

  /**
   * Refresh the current Flash state.
   */
  
  public String getFlashRefresh(int pc, String l)
  {
    String c="";
    if (isBreakpoint(pc)) c="B"; else c=" ";
    if (pc==PC) c+=">"; else c+=" ";
    // Columns 10 and 11 of the display line hold the breakpoint mark and the PC mark.
    return l.substring(0,10)+c+l.substring(12);            
  }
  
  /**
   * Return the Program Counter.
   */
  
  public int getPC()
  {
    return PC;
  }
  
  /**
   * Return the Stack Pointer.
   */
  
  public int getSP()
  {
    return StackPointer;
  }
  
  /**
   * Return the value contained in a particular stack register.
   */

  public int getStack(int nstack)
  {
    return Stack[nstack];
  }
  
  /**
   * Return the stack content, formatted to be displayed.
   */
  
  public String[]  getStackForDisplay()
  {
    String res[] = new String[8];
    for(int i=0; i<8; i++)
    res[i]=Utils.hex(Stack[i],3,3);
    return res;
  }
  
  /**
   * Return the PIC internal state, formatted to be displayed.
   */
  
  public String[]  getStateForDisplay()
  {
    String res[] = new String[3];
    res[0]="PC="+Utils.hex(PC,3,4);
    res[1]="W = "+Utils.hex(W,2,4);
    res[2]="SP=  "+StackPointer;
    return res;
  }
  
  /**
   * Return the current value of the work register.
   */
  
  public int getW()
  {
    return W;
  }
  
  /**
   * Returns true if a breakpoint is set to a given address.
   */
  
  public boolean isBreakpoint(int addr)
  {
    return BreakpointNum(addr)!=-1;
  }
  
  /**
   * Remove the breakpoint set at a given address.
   */
  
  public void removeBreakpoint(int addr)
  {
    if (isBreakpoint(addr))
    {
      int i=BreakpointNum(addr);
      // Later entries are shifted down to keep the list contiguous.
      while (i<NBPs-1)
      {
        BPs[i]=BPs[i+1];
        i++;
      }
      NBPs--;
    }
  }
  
  /**
   * Set a breakpoint at a given address.
   */
  
  public void setBreakpoint(int addr)
  {
    if (!isBreakpoint(addr))
      if (NBPs<MaxBPs)
        BPs[NBPs++]=addr;
  }
  
  /**
   * Set the Program Counter to a given value.
   */
  
  public void setPC(int pc)
  {
    PC=pc;
  }
  
  /**
   * Set the Stack Pointer to a given value.
   */
  
  public void setSP(int sp)
  {
    StackPointer=sp;
  }
  
  /**
   * Set the work register to a given value.
   */
  
  public void setW(int w)
  {
    W=w;
  }
  
  /**
   * Set a register of the stack to a given value.
   */
  
  public void setStack(int n,int s)
  {
    Stack[n]=s;
  }
}
