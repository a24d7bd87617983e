/**
 * Debuggable PIC interface.
 */
public interface DebuggablePIC extends PIC
{
  /**
   * Trace instruction.
   */
  public void      Trace();

  /**
   * Returns the breakpoint at the given index.
   */
  public int       getBreakpoint(int i);
  
  /**
   * Returns the breakpoints list to be displayed.
   */
  public String[]  getBreakpointsForDisplay();

  /**
   * Return the PIC's File Registers.
   */
  public DebuggableFileRegisters getFileRegisters();

  /**
   * Returns the Flash memory content to be displayed.
   */
  public String[]  getFlashForDisplay();

  /**
   * Return the PIC's Flash Memory
   */
  public DebuggableFlash getFlashMemory();

  /**
   * Refresh the flash content
   */
  public String    getFlashRefresh(int pc, String l);

  /**
   * Return the current Program Counter.
   */
  public int       getPC();

  /**
   * Return the Stack Pointer.
   */
  public int       getSP();

  /**
   * Return the stack content at the given index.
   */
  public int       getStack(int nstack);

  /**
   * Returns the stack content to be displayed.
   */
  public String[]  getStackForDisplay();

  /**
   * Returns the PIC state to be displayed.
   */
  public String[]  getStateForDisplay();

  /**
   * Return the Work register.
   */
  public int       getW();

  /**
   * Checks if the PIC has a breakpoint on the given address.
   */
  public boolean   isBreakpoint(int adr);

  /**
   * Remove the breakpoint on the given address.
   */
  public void      removeBreakpoint(int adr);

  /**
   * Set a breakpoint on the given address.
   */
  public void      setBreakpoint(int adr);

  /**
   * Set the Program Counter to the given address.
   */
  public void      setPC(int pc);

  /**
   * Set the Stack Pointer.
   */
  public void      setSP(int sp);

  /**
   * Set the stack content at the given index.
   */
  public void      setStack(int nstack, int s);

  /**
   * Set the Work register.
   */
  public void      setW(int w);
}
