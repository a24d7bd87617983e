/**
 * Class to create the File Registers array of the PIC
 */
public class FileRegisters {

    protected RAM PicRam;
    protected SystemRegisters PicSyst;
    
    
    public FileRegisters() {
        PicRam=new RAM();
        PicSyst=new SystemRegisters();
    }
    
    /** Read the data in the File Register <I>fileregister</I> */
    public int Read(int fileregister) {
        // Addresses 12 and up go to RAM, shifted down by 12; e.g. register 0x0C is RAM[0]; lower
        // ones are system registers.
        if(fileregister>=12)
            return PicRam.Read(fileregister-12);
        else 
            return PicSyst.Read(fileregister);
    }

    /** Read one bit of the File Register <I>fileregister</i> where <I>bit</I> is the bit to read */
    public int Read(int fileregister,int bit) {
        // For RAM the bit argument is ignored and the whole register is returned.
        if(fileregister>=12)
            return PicRam.Read(fileregister-12);
        else
            return PicSyst.Read(fileregister,bit);
    }

    /** Write the data in the File Register <I>fileregister</i> */
    public void Write(int fileregister,int data) {
        if(fileregister>=12)
            PicRam.Write(fileregister-12,data);
        else
            PicSyst.Write(fileregister,data);
    }

    /** Write one bit in the File Register <I>fileregister</i> where <I>bit</I> is the bit to write */
    public void Write(int fileregister,int data,int bit) {
        // For RAM the bit argument is ignored and data is written to the whole register.
        if(fileregister>=12)
            PicRam.Write(fileregister-12,data);
        else
            PicSyst.Write(fileregister,data,bit);
    }
}
