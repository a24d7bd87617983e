/**
 * Class to transform the hexadecimal code of a CompiledProgram to a human readable form
 */
public abstract class Disassembler {
   
    /** Parameter when automatically padding labels to align the code */
    public static final int OffsetSize=8;
    
    protected static String Decode3BitsConst(int opc,boolean infos) {
        // Bits 7 to 9 of the opcode hold the 3-bit constant; e.g. 0x0280 gives 5.
        return String.valueOf((opc&0x0380)>>7);
    }

    protected static String DecodeDest(int opc,boolean infos) {
        // Bit 7 selects the destination: clear gives w, set gives f.
        return ((opc&(1<<7))==0?"w":"f");
    }
    
    protected static String DecodeFile(int opc,boolean infos,SymbolicInfos[] ss) {
        String name=null;
        // The empty statement keeps the found symbol name; the hex form is used only when symbols
        // are off or none matches.
        if(infos && (name=FindCorellation(opc&0x007F,ss))!=null);
        else
            name="0x"+Utils.hex(opc&0x007F,2,4);
        return name;
    }
    
    protected static String DecodeLiteral11Bits(int opc,boolean infos,SymbolicInfos[] ss) {
        String name;
        if(infos && (name=FindCorellation(opc&0x07FF,ss))!=null);
        else 
            name="0x"+Utils.hex(opc&0x07FF,3,4);
        return name;
    }

    protected static String DecodeLiteral8Bits(int opc,boolean infos) {
        return "0x"+Utils.hex(opc&0x00FF,2,4);
    }
    
    /** Disassemble the opcode <I>opc</I> */
    public static String Disassemble(int opc) {
        return Disassemble(opc,null,null);
    }

    /** Disassemble the opcode <I>opc</I> in a user friendly way */
    public static String Disassemble(int opc,SymbolicInfos[] labelList,SymbolicInfos[] varList) {
        // Find may give null; that case is printed and shown as the nop the PIC executes.
        InstructionInformation ii=InstructionSet.Find(opc);
        if(ii==null) {System.out.println("Illegal opcode"); ii=InstructionSet.Find(0);}
        String dis=ii.Mnemonic();
        boolean infos=false;
        // Symbolic names are used only when a variable list is given; the label list alone does
        // not turn them on.
        if(varList!=null)
            infos=true;
        if(ii.NbOperandes()>0) {
            dis=dis+" ";
            // Operand layout depends on the instruction's decoding type
            switch(ii.CodeAndDecodeType()) {
                // Other types, such as NoOperande, add no operand text.
                case OpcodeType.FileAndDest: dis=dis+DecodeFile(opc,infos,varList)+","+DecodeDest(opc,infos);
                                            break;
                case OpcodeType.File: dis=dis+DecodeFile(opc,infos,varList);
                                            break;
                case OpcodeType.FileAnd3BitsConst: dis=dis+DecodeFile(opc,infos,varList)+","+Decode3BitsConst(opc,infos);
                                            break;
                case OpcodeType.Literal8Bits: dis=dis+DecodeLiteral8Bits(opc,infos);
                                            break;
                case OpcodeType.Literal11Bits: dis=dis+DecodeLiteral11Bits(opc,infos,labelList);
                                            break;
            }
        }
        return dis;
    }
    
    /** Disassemble the program <I>cp</I>.
     * If <I>addr</I> is true, the program is formatted with a few extra spaces and the address of each
     * instruction at the beginning of each line
     */
    public static String[] Disassemble(CompiledProgram cp,boolean addr) {
        String[] code=null;
        boolean labelsub=false;
        // Always 1024 lines, one per flash word, whatever the program length.
        code=new String[Flash.FlashSize];
        for(int i=0;i<Flash.FlashSize;i++) {
            if(cp.hasInfos() && (code[i]=FindCorellation(i,cp.getLabelSymb()))!=null) {
                // The label is padded or cut to OffsetSize characters so code lines up; e.g.
                // "loop" becomes "loop    :   ".
                code[i]=((code[i]+"                ").substring(0,OffsetSize))+":   ";
                labelsub=true;
            }
            if(addr) {
                if(cp.hasInfos()) {
                    if(labelsub==false) {
                        code[i]=Utils.hex(i,4,4)+"    :   "+Disassemble(cp.Program()[i],cp.getLabelSymb(),cp.getVariableSymb());
                    }
                    else code[i]+=Disassemble(cp.Program()[i],cp.getLabelSymb(),cp.getVariableSymb());
                }
                else code[i]=Utils.hex(i,4,4)+"    :   "+Disassemble(cp.Program()[i]);
            }    
            else {
                if(cp.hasInfos()) {
                    if(labelsub==false) {
                        code[i]="\t"+Disassemble(cp.Program()[i],cp.getLabelSymb(),cp.getVariableSymb());
                    }
                    else code[i]+=Disassemble(cp.Program()[i],cp.getLabelSymb(),cp.getVariableSymb());
                }
                else code[i]="\t"+Disassemble(cp.Program()[i]);
            }
            // Reset for each address so a label only prefixes its own line.
            labelsub=false;
        }
        return code;
    }
    
    /** Disassemble the code <I>code</I>. If <I>addr</I> is true, the program is formatted with a few extra spaces
     * and the address of each instruction at the beginning of each line
     */
    public static String[] Disassemble(int[] code,boolean addr) {
        return Disassemble(new CompiledProgram(code),addr);
    }

    /**
     * Find the correlation of the address with the name of the label (or the variable) in the program.
     * <I>scln</I> contains the relations to be tested. If it is null or nothing matches, null is returned
     */
    public static String FindCorellation(int addr,SymbolicInfos[] scln) {
        String s=null;
        if(scln!=null) {
            // The first entry whose address matches wins; later duplicates are ignored.
            for(int i=0;i<scln.length && s==null;i++)
                if(scln[i].address()==addr)
                    s=scln[i].name();
        }
        return s;
    }
    
}
