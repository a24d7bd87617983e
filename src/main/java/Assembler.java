/**
 * Support class for compiling (translates mnemonics to opcodes) program.
 */
public abstract class Assembler
{
  
  /**
   * Current load address while assembling; reset to 0 at the start of each program and moved by
   * "org" lines.
   */
  protected static int org;
  
  /**
   * Compiles the given source code. 
   * Equivalent to Assemble(source,false)
   */
  public static CompiledProgram Assemble(SourceCode source)
  {
    return Assemble(source.Source(),false);
  }
  
  /**
   * Compiles the given source code.
   * @param withSymbols Indicates if the symbols must be saved in the CompiledProgram object.
   */
  public static CompiledProgram Assemble(SourceCode source, boolean withSymbols)
  {
    return Assemble(source.Source(),withSymbols);
  }  
  
  /**
   * Compiles the given line of code : translates a mnemonic to an opcode.
   * @param l Instruction, in assembler, to compile.
   * @param n Array containing the names of the defined variables.
   * @param a Array containing the addresses of the defined variables.
   * @see #Assemble(String[])
   */
  public static int Assemble(String l, String n[],int a[])
  {
    int opcode=0x0000;
    String op="";
    String arg="";
    int tab=l.indexOf('\t');
    int blank=l.indexOf(' ');
    
    // The operand starts at whichever separator comes first, a tab or a blank; a line with neither
    // is a bare mnemonic with no operand.
    if ( (tab==-1) || (tab>blank))
      if (blank!=-1) 
        {
          op=l.substring(0,blank).toLowerCase();
          arg=l.substring(blank,l.length());
        }
      else
        if (tab!=-1) 
          {
            op=l.substring(0,tab).toLowerCase();
            arg=l.substring(tab,l.length());
          }
        else  
          op=l.toLowerCase();
    else
      {
        op=l.substring(0,tab).toLowerCase();
        arg=l.substring(tab,l.length());
      }
    arg=arg.trim();
    String arg1=arg;
    String arg2="";
    // Two-operand forms are split on the first comma; the operand before it is the file register
    // and the one after it is the destination or bit number.
    int virgule=arg.indexOf(',');
    if (virgule!=-1)
      {
        arg1=arg.substring(0,virgule);
        arg2=arg.substring(virgule+1,arg.length());
      }
    InstructionInformation Instr=InstructionSet.Find(op);
    if (Instr!=null)
    {
      opcode=Instr.Opcode();
      if (Instr.NbOperandes()>0)
       switch (Instr.CodeAndDecodeType())
       {
        case OpcodeType.Literal8Bits: // 8-bits literal
          // The mask keeps only the fixed opcode bits, so operand bits are ORed into a cleared
          // field.
          opcode=(opcode & Instr.Mask())|CodeLiteral8Bits(arg,n,a);
          break;
        case OpcodeType.FileAnd3BitsConst: // 3-bits constant and file
          opcode=(opcode & Instr.Mask())|Code3BitsConst(arg2,n,a)|CodeFile(arg1,n,a);
          break;
        case OpcodeType.FileAndDest: // destination and file
          opcode=(opcode & Instr.Mask())|CodeDest(arg2,n,a)|CodeFile(arg1,n,a);
          break;
        case OpcodeType.File: // file only
          opcode=(opcode & Instr.Mask())|CodeFile(arg1,n,a);
          break;
        case OpcodeType.Literal11Bits: // 11-bits literal
          opcode=(opcode & Instr.Mask())|CodeLiteral11Bits(arg,n,a);
          break; 
        default:
          break;
       }
    }
   
    else if (op.equalsIgnoreCase("org"))
    {
      // Negative results are markers, not opcodes: -2 for org, -1 for end, -3 for an unknown
      // mnemonic.
      opcode=-2;
      org=FindSymbol(arg1,n,a);
    }
    else if (op.equalsIgnoreCase("end"))
      opcode=-1;
     else opcode=-3;
    
    return opcode;
    
  }
  
  /**
   * Compile a program.
   * Equivalent to Assemble(p, false)
   */
  public static CompiledProgram Assemble(String p[])
  {
    return Assemble(p,false);
  }
  
  /**
   * Compile a program.
   * @param p Program, composed of assembler instructions, to compile.
   * @param withSymbols Indicates if the symbols must be saved in the CompiledProgram object.
   * @see #Assemble(String,String[],int[])
   */
  public static CompiledProgram Assemble(String p[], boolean withSymbols)
  {
    int i=0;
    boolean end=false;
    org=0x0000;
    
    // Program memory is 1024 words; an org or program past that raises an index exception.
    int Memory[]=new int[Flash.FlashSize];
    CompiledProgram Prog;
    PreprocessedProgram PP = new PreprocessedProgram(p,withSymbols);
    String PPSource[]=PP.PreprocessedSource();
    String Vars[]=PP.Variables();
    int Vaddr[]=PP.Addresses();
    String EQus[]=PP.EQUs();
    int Vequ[]=PP.EquValues();
    String Labs[]=PP.Labels();
    int Loff[]=PP.Offsets();
    // Names and values are merged in the order variables, EQUs, labels, so the first match in this
    // order wins when a name is defined twice.
    String Vars_Equ[]=MergeStr(Vars,EQus,PP.VarSize(),PP.EQUSize());
    int Addr_Equ[]=MergeInt(Vaddr,Vequ,PP.VarSize(),PP.EQUSize());
    String VarsEquLabs[]=MergeStr(Vars_Equ,Labs,Vars_Equ.length,PP.LabelSize());
    int AddrEquOffs[]=MergeInt(Addr_Equ,Loff,Addr_Equ.length,PP.LabelSize());   
    // Runs until an "end" line; a program without one runs past the end of PPSource and throws.
    while (!end)
    {
      int ASM=Assemble(PPSource[i],VarsEquLabs,AddrEquOffs);
      switch (ASM)
      {
        case -1: end=true;
                 break;
        // "org" has set the new address: compensate the increment below
        case -2: org--;
                 break;
        // Any unknown mnemonic makes the whole assembly fail with null.
        case -3: return null;
        default: Memory[org]=ASM;
      } 
      org++;
      i++;
    }
    
    if (withSymbols) Prog=new CompiledProgram(Memory,PP.getLabelComplete(), PP.getVariableComplete());
           else Prog=new CompiledProgram(Memory);
    
    return Prog;
  }
  
/**
 * Codes the variable address for an 8-bits Litteral 
 * @param var Parameter (variable or direct value)
 * @param varn Array containing the names of the defined variables.
 * @param vara Array containing the addresses of the defined variables.
 */
  
  protected static int CodeLiteral8Bits(String var, String varn[],int vara[])
  {
    return (FindSymbol(var,varn,vara)&0xFF);
  }

/**
 * Codes the variable address for an 11-bits Litteral 
 * @param var Parameter (variable or direct value)
 * @param varn Array containing the names of the defined variables.
 * @param vara Array containing the addresses of the defined variables.
 */
 
  protected static int CodeLiteral11Bits(String var, String varn[],int vara[])
  {
    return (FindSymbol(var,varn,vara)&0x7FF);
  }

/**
 * Codes the variable address for an  instruction with a file register
 * @param var Parameter (variable or direct value)
 * @param varn Array containing the names of the defined variables.
 * @param vara Array containing the addresses of the defined variables.
 */
  
  protected static int CodeFile(String var, String varn[],int vara[])
  {
    return (FindSymbol(var,varn,vara)&0x7F);
  }
  
/**
 * Codes the destination (f or w) for an instruction with a destination operand
 * @param var Parameter (variable or direct value)
 * @param varn Array containing the names of the defined variables.
 * @param vara Array containing the addresses of the defined variables.
 */
   
  protected static int CodeDest(String var, String varn[],int vara[])
  {
  // The destination bit sits at bit 7, so 1 (f) gives 0x80 and 0 (w) gives 0.
  return ( (FindSymbol(var,varn,vara)&1)<<7);
  }

/**
 * Codes the offset of a constant for specific instructions
 * @param var Parameter (variable or direct value)
 * @param varn Array containing the names of the defined variables.
 * @param vara Array containing the addresses of the defined variables.
 */
  
  protected static int Code3BitsConst(String var, String varn[],int vara[])
  {
  // The bit number takes bits 7 to 9; for example, 5 gives 5<<7 = 0x280.
  return ( (FindSymbol(var,varn,vara)&7)<<7);
  }

/**
 * Links the name of a variable given in parameter to its address and gives this address back
 * @param var Parameter (variable or direct value)
 * @param varn Array containing the names of the defined variables.
 * @param vara Array containing the addresses of the defined variables.
 * @return The value or address, or 1638 if the name is unknown.
 */
 
  protected static int FindSymbol(String var, String varn[], int vara[])
  {
   try
   {
     // Integer.decode accepts decimal, 0x or # hex, and leading-zero octal, so "010" is read as 8.
     return Integer.decode(var).intValue();
   }
   catch (NumberFormatException e)
   {
    int i=0;
    while (i<varn.length)
    {
      // The match is exact and case-sensitive.
      if (var.compareTo(varn[i])==0)
        return vara[i];
      i++;
    }
    // An unknown name gives 1638 instead of an error, so a typo still assembles and takes the low
    // bits of 1638 after masking.
    return 1638;
   }
  }

  /**
   * Merge two strings vectors
   */
protected static String[] MergeStr(String a[],String b[], int NbA, int NbB)
{
 String res[]=new String[NbA+NbB];
  
  for (int i=0;i<NbA;i++) res[i]=a[i];
  for (int i=0;i<NbB;i++) res[i+NbA]=b[i];
  
  return res;
}

  /**
   * Merge two integers' vectors
   */
protected static int[] MergeInt(int a[],int b[], int NbA, int NbB)
{
 int res[]=new int[NbA+NbB];
  
  for (int i=0;i<NbA;i++) res[i]=a[i];
  for (int i=0;i<NbB;i++) res[i+NbA]=b[i];
  
  return res;
}

}
