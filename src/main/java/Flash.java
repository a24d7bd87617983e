/**
 * Class to create a Flash Memory. It has 1024 locations
 */
public class Flash {
    
    public final static int FlashSize=1024;
    
    protected int[] FlashArray;
    
    public Flash() {
        super();
        FlashArray=new int[FlashSize];
    }
    
    public Flash(CompiledProgram cp) {
        FlashArray=new int[FlashSize];
        // All FlashSize words are copied, so cp.Program() must hold at least 1024 entries.
        Reprogram(cp);
    }
    
    /** Read the instruction stored at address <I>address</I> */
    public int Read(int address) {
        // Addresses outside 0 to 1023 throw; there is no wrap-around.
        return FlashArray[address];
    }

    /** Reprogram the Flash with the program located in <I>cp</I> */    
    public void Reprogram(CompiledProgram cp) {
        for(int i=0;i<FlashSize;i++) 
            FlashArray[i]=cp.Program()[i];
    }
    
}
