/**
 * Class to store the informations contained in a CPU Instruction of the InstructionSet
 */
public class InstructionInformation {

    /** The menmonic of the instruction */
    protected String Mnemonic;
    /** The number of Operandes of the instruction */
    protected int NbOperandes;
    /** A help summary about the instruction */
    protected String Help;
    /** The number of Cycles of the instruction to be executed */
    protected int NbCycles;
    /** The Opcode of the instruction */
    protected int Opcode;
    /** The Mask to extract the information like the Operands or the Bank of registers to be ignored */
    protected int Mask;
    /** Informations specifying how the Opcode is to be built when assembling or disassembling */
    protected int CodeAndDecodeType;
    /** Function executing the instruction. It is the same for a set of instructions */
    protected int ExecFunction;
    
    /**
     * Create a definition of an instruction with all its properties
     * @param mnemonic The mnemonic of the instruction
     * @param nbOperandes The number of operandes of the instruction
     * @param help A summary comment of the instruction
     * @param nbCycles The number of cycles needed to execute the function
     * @param opcode The Opcode representing the Instruction
     * @param mask A mask to extract the information like the Operandes or the bank of registers to set aside
     * @param codeAndDecodeType Information specifying how the Opcode is to be built when assembling or disassembling
     * @param execFunction The function executing the instruction. It is the same for a set of instructions
     */
    public InstructionInformation(String mnemonic,int nbOperandes,String help,int nbCycles,int opcode,int mask,int codeAndDecodeType,int execFunction) {
        Mnemonic=mnemonic;
        NbOperandes=nbOperandes;
        Help=help;
        NbCycles=nbCycles;
        Opcode=opcode;
        Mask=mask;
        CodeAndDecodeType=codeAndDecodeType;
        ExecFunction=execFunction;
    }

    /**
     * Get the decoding information
     */
    public int CodeAndDecodeType() {
        return CodeAndDecodeType;
    }

    /**
     * Get the execution function
     */
    public int ExecFunction() {
        return ExecFunction;
    }

    /**
     * Get the help summary
     */
    public String Help() {
        return Help;
    }
    
    /**
     * Get the mask
     */
    public int Mask() {
        return Mask;
    }

    /**
     * Get the mnemonic
     */
    public String Mnemonic() {
        return Mnemonic;
    }

    /**
     * Get the number of cycles needed to execute the function
     */
    public int NbCycles() {
        return NbCycles;
    }

    /**
     * Get the number of operandes
     */
    public int NbOperandes() {
        return NbOperandes;
    }
    
    /**
     * Get the Opcode
     */
    public int Opcode() {
        return Opcode;
    }

}
