/**
 * Implementation of System Registers of PIC, but debuggable.
 * See also the source files relative to the system registers: SystemRegisters.
 */
public class DebuggableSystemRegisters extends SystemRegisters
{

  public int Read(int addr, int bank)
  {
      // Any bank other than 0 reads bank 1.
      if (bank == 0)
        return Bank0[addr];
        else return Bank1[addr];
  }
  
  public void Write(int addr, int a, int b)
  {
    if (b == 0)
      Bank0[addr] = a;
      else
       Bank1[addr] = a;
  }
}
