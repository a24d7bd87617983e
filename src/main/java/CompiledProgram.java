import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * 
 * Class to store the assembled program.
 */
 public class CompiledProgram{
  protected int[] Program;
  protected int[] FormattedLine;
  protected int Size;
  protected int LabelSymbolicSize;
  protected int VariableSymbolicSize;
  protected SymbolicInfos[] LabelSymbolic=new SymbolicInfos[0];
  protected SymbolicInfos[] VariableSymbolic=new SymbolicInfos[0];
  protected boolean Info;

/**
 * Constructor
 */
 
 public CompiledProgram(String FileName)
 {
  if (FileName.endsWith(".hex"))
    loadHexFile(FileName);
   else  
    loadCodFile(FileName);
 }
  
 /**
  * Constructor 
  */
  
  public CompiledProgram(int[] Program)
  {
   this.Program=Program;
   this.Size=Program.length;
   this.Info=false;
  }
 
 /**
  * Constructor
  */
  
 public CompiledProgram(int[] Program, SymbolicInfos[] Label, SymbolicInfos[] Variables)
 {
   this.Program=Program;
   this.LabelSymbolic=Label;
   this.VariableSymbolic=Variables;
   this.LabelSymbolicSize=Label.length;
   this.VariableSymbolicSize=Variables.length;
   this.Size=Program.length;
   this.Info=true;
 }
 
 /**
  * The compiled program is stored in HEX_files units
  * To save it into a file, it's needed to write all these units.
  * This method calculates the check sum of the given program line.
  */
  
 protected int CalculateCS(int[] Ligne)
 {
  int som=0;
  som+=Ligne[0];
  // The address counts as its two bytes.
  som+=(Ligne[1] & 0xFF)+( (Ligne[1] & 0xFF00)>>8);
  // The record is count, two address bytes, type 0, Ligne[0] data bytes and a checksum, so it
  // holds Ligne[0]+5 bytes.
  FormattedLine=new int[Ligne[0]+5];
  FormattedLine[0]= (Ligne[0] & 0x00FF);
  FormattedLine[1]= ( (Ligne[1] & 0xFF00)>>8);
  FormattedLine[2]= (Ligne[1] & 0x00FF);
  FormattedLine[3]= 0;
  int i=0;
   while (i<Ligne[0]/2)
   {
    // Each 14-bit word is written low byte first, which is the byte order loadHexFile swaps back.
    FormattedLine[2*i+4]=(Ligne[i+2] & 0x00FF); 
    FormattedLine[2*i+5]=( (Ligne[i+2] & 0xFF00)>>8); 
    som+= (Ligne[i+2] & 0xFF)+( (Ligne[i+2] & 0xFF00)>>8); 
    i++;
   } 
  // The checksum is the two's complement of the low byte of the sum; for example, a byte sum of
  // 0x1F3 gives 0x0D.
  FormattedLine[Ligne[0]+ 4]= (-som) & 0x00FF;
  return FormattedLine[Ligne[0]+ 4];
 }
  
/**
 * Gives the entire program, after having compiled it.
 */
 
 public int[] Program()
 {
  return Program;
 }

/**
 * Save the program in the ".hex" format, or in the ".cod" format when the name ends with ".cod".
 */
 
  public void Save(String FileName)
  {
   if (FileName.endsWith(".cod"))
   {
    saveCodFile(FileName);
    return;
   }
   int block=0;
   int i=0;
   int j=0;
   int a=0;
   boolean finished=false;
   // One extended-address record, up to 128 data records of 8 words, one EOF record, with one slot
   // to spare.
   String[] LigneForm=new String[128+3];
   // Extended linear address record setting the upper address to 0.
   LigneForm[i]=":020000040000FA";
   i++;
   while (!finished)
   {
   int[] Ligne=new int[12]; 
   boolean err=false;
   try
   {
    // The block reads past the end of Program on its last pass; the exception ends the loop, and a
    // partial final block is never written.
    for (j=0;j<8;j++)  Ligne[j+2]=Program[j+8*block];
    Ligne[0]=16;
    Ligne[1]=a;
    Ligne[11]=CalculateCS(Ligne);
    // Addresses count bytes, so each record of 8 words moves the address by 16.
    a=Ligne[1]+Ligne[0];
   }
   catch (ArrayIndexOutOfBoundsException e)
   {
    Ligne[0]=j;
    Ligne[1]=a;
    Ligne[11]=CalculateCS(Ligne);
    err=true;
   }
   if (err) finished=true;
   else
   {
   String s1=":";
    for (j=0;j<Ligne[0]+5;j++)
    {
     // Pads each byte to two hex digits.
     if (FormattedLine[j]<16) s1+="0";
     s1+=Integer.toHexString(FormattedLine[j]).toUpperCase();
     LigneForm[i]=s1;
    }
   i++; 
   block++;
   }
  }
 LigneForm[i]=":00000001FF";
 try (BufferedWriter Flot=new BufferedWriter(new OutputStreamWriter(new FileOutputStream(FileName))))
 {
  Flot.flush();
  for (j=0;j<=i;j++) 
  {
   Flot.write(LigneForm[j]);
   Flot.newLine();
  } 
 }
 catch (IOException e)
 {
  System.out.println(e);
 }
  }

  /**
   * Return the program's size
   */

  public int Size()
  {
    return Size;
  }
  
  /**
   * Return the symbolic information about labels.
   */

    public SymbolicInfos[] getLabelSymb()
    {
      return LabelSymbolic;
    }
    
  /**
   * Return the symbolic information about labels to be displayed.
   */

    public String[] getLabelsListForDisplay()
    {
      String r[]=new String[LabelSymbolic.length];
      for (int i=0;i<LabelSymbolic.length;i++)
        r[i]=Utils.hex(LabelSymbolic[i].address(),3,3)+"     :  "+LabelSymbolic[i].name();
      return r;
    }  

    /**
   * Return the symbolic information about variables.
   */

    public SymbolicInfos[] getVariableSymb()
    {
      return VariableSymbolic;
    }
    
    /**
   * Return the symbolic information about variables to be displayed.
   */

    public String[] getVariablesListForDisplay()
    {
      String r[]=new String[VariableSymbolic.length];
      for (int i=0;i<VariableSymbolic.length;i++)
        r[i]=Utils.hex(VariableSymbolic[i].address(),2,2)+"      :  "+VariableSymbolic[i].name();
      return r;
    }

    public boolean hasInfos()
    {
      return Info;
    }

/**
 * Loads the .cod file levels informations;
 */    
    
    protected void loadCodFile(String FileName)
    {
      DataInputStream flot=null;
      byte c=0;
      int add=512;
      String s="";
      byte name[]=new byte[12];
      boolean dot_;
      int Offset;
      int Temp;
      int NbLabels=0;
      int NbVar=0;
      int npage=0;
      int prog[]=new int[4];
      Program=new int[Flash.FlashSize];
      String Label;
      int k=0;
      try
      {
       try{ flot = new DataInputStream(new FileInputStream(FileName));}
       catch(FileNotFoundException e) {System.out.println("File not found !"); return;};

      for (int i=0;i<4;i++) prog[i]=-1;
      for (int i=0;i<4;i++)     
        {
          npage=flot.readUnsignedByte();
          if (npage!=0) 
            {
              // Each nonzero byte names the page index stored in the i-th data block; every
              // present page shifts the symbol table by a further 512 bytes.
              prog[npage-1]=i;
              add+=512;
            }
          flot.readByte();k+=2;
        }
        
      // add: offset of the symbol table
      add+=512;
      flot.skipBytes(512-k);
      k=512;
      
      for (int i=0;i<4;i++)
      {
        Offset=0;
        if (prog[i]!=-1) 
         { 
           for (Temp=0;Temp<256;Temp++)                 
                 {
                  // Words are read little-endian, two bytes per program word, 256 words per page.
                  Offset=flot.readUnsignedByte()+(flot.readUnsignedByte()<<8);
                  Program[prog[i]*256+Temp]=Offset;
                }
            k+=512;          
         }
         
      
      }
      

    
    flot.skipBytes(add-k);
    byte c1=0;
    int off=0;
    

    // The first pass only counts labels and variables so the arrays can be sized; a record whose
    // first byte is 0 ends the table.
    do
    {
    c=flot.readByte();
    flot.readFully(name);
    s=new String(name);
	dot_=flot.readByte()=='.';
    off=flot.readByte()+(flot.readByte()<<8);
    if (c!=0) if (dot_) NbLabels++; else NbVar++;   //false=Variable, true=Label 
	}
	while (c!=0);
    

    // The file is reopened to read the symbol table again from its start offset.
    flot.close();
    try{ flot = new DataInputStream(new FileInputStream(FileName));}
       catch(FileNotFoundException e) {System.out.println("File not found !");};
   
   flot.skipBytes(add);
    LabelSymbolic=new SymbolicInfos[NbLabels];
    VariableSymbolic=new SymbolicInfos[NbVar];
    NbLabels=0;
    NbVar=0;
    do
    {
    c1=flot.readByte();
    flot.readFully(name);
    Label=new String(name);
    // The first byte of each record is the name length inside the fixed 12-byte field.
    Label=Label.substring(0,c1);
    dot_=flot.readByte()=='.';
    off=flot.readUnsignedByte()+(flot.readUnsignedByte()<<8);
    // A '.' type byte marks a label; any other byte marks a variable.
    if (c1!=0) if (dot_) LabelSymbolic[NbLabels++]=new SymbolicInfos_std(Label,off); else  VariableSymbolic[NbVar++]=new SymbolicInfos_std(Label,off); 
    }
    while (c1!=0);
    flot.close();
    Info=true;
    Size=Flash.FlashSize;
    LabelSymbolicSize=LabelSymbolic.length;
    VariableSymbolicSize=VariableSymbolic.length;

    }
      catch(IOException e){System.out.println("Cannot skip !");};        
    
   }
 
/**
 * Saves the program and its symbols in the layout loadCodFile reads:
 * the header naming pages 1 to 4, the 1024 words, the skipped block, then the symbol records.
 */

  protected void saveCodFile(String FileName)
  {
   try (DataOutputStream flot=new DataOutputStream(new FileOutputStream(FileName)))
   {
    byte header[]=new byte[512];
    for (int i=0;i<4;i++) header[2*i]=(byte)(i+1);
    flot.write(header);
    for (int i=0;i<Flash.FlashSize;i++)
    {
     flot.writeByte(Program[i] & 0xFF);
     flot.writeByte(Program[i]>>8);
    }
    flot.write(new byte[512]);
    saveCodSymbols(flot,LabelSymbolic,'.');
    saveCodSymbols(flot,VariableSymbolic,'V');
    // An all-zero record ends the symbol table.
    flot.write(new byte[16]);
   }
   catch (IOException e)
   {
    System.out.println(e);
   }
  }

/**
 * Writes one 16-byte record per symbol: name length, 12-byte name, type, little-endian address.
 */

  protected static void saveCodSymbols(DataOutputStream flot, SymbolicInfos[] Symbols, char Type) throws IOException
  {
   for (int i=0;i<Symbols.length;i++)
   {
    byte name[]=java.util.Arrays.copyOf(Symbols[i].name().getBytes(),12);
    flot.writeByte(Math.min(Symbols[i].name().length(),12));
    flot.write(name);
    flot.writeByte(Type);
    flot.writeByte(Symbols[i].address() & 0xFF);
    flot.writeByte(Symbols[i].address()>>8);
   }
  }

/**
 * Loads a .hex file
 */ 
   
  protected void loadHexFile(String FileName)
  {
  boolean fin=false;
   int size;
   int addr;
   int data;
   int tot=Flash.FlashSize; // no need of more than 1024 words
   String line;
   Program=new int[tot];
   Info=false; //Symbolic Infos are not stored in this format
   Size=0;
   try
   {
     BufferedReader Fichier=new BufferedReader(new InputStreamReader(new FileInputStream(FileName)));
     while (!fin)
     {
      line=Fichier.readLine();
      if (line==null)  fin=true; 
      else
       if (line.startsWith(":"))
       {
        size=Utils.hex2num(line.substring(1,3));
        // Only data records (type 00) hold program words; the extended-address and end records
        // are passed over.
        if ((size!=0) && (Utils.hex2num(line.substring(7,9))==0))
        {
          // Hex addresses count bytes, so they are halved to get word addresses.
          addr=Utils.hex2num(line.substring(3,7))/2;
          int d=9;
          // Words past the program memory, such as the configuration word at 0x2007, are not kept.
          for(int i=addr;(i<addr+size/2) && (i<tot);i++)
          {
            if (Size<i) Size=i;
            // The two bytes are swapped to rebuild the word from low-byte-first order.
            data=Utils.hex2num(line.substring(d+2,d+4)+line.substring(d,d+2));
            Program[i]=data; // Permutation on the bytes
            d+=4;
          }
        }
       }
      
     }
     Fichier.close();
   }
   catch (IOException e)
   {
   }
   // Size becomes the highest word index plus one.
   Size++;
   }
  
}//Class
