/**
 * Holds the table of 35 instruction descriptors and looks entries up either by a 14-bit
 * instruction word or by mnemonic. Find(int) tests the word against each entry in table order,
 * masking it with that entry's Mask() and comparing the result with its Opcode(), and returns the
 * first entry that matches. Both lookups are linear scans bounded by NbInstructions, and both
 * return null when nothing matches. DumpTable prints the same entries for inspection.
 */
abstract public class InstructionSet {
	/**
	 * Every loop in the class is bounded by this count rather than by the array length, so it must
	 * stay equal to the number of table entries: if it is smaller, the last entries are never
	 * found, and if it is larger, the loops throw ArrayIndexOutOfBoundsException.
	 */
	protected static final int NbInstructions = 35;

	protected static InstructionInformation Instructions[] =
	{
		new InstructionInformation("addwf",2,"Add W and f",1,0x700,0b0011111100000000,OpcodeType.FileAndDest,1),
		new InstructionInformation("andwf",2,"AND W with f",1,0x500,0b0011111100000000,OpcodeType.FileAndDest,2),
		new InstructionInformation("clrf",1,"Clear f",1,0x180,0b0011111110000000,OpcodeType.File,3),
		new InstructionInformation("clrw",0,"Clear W",1,0x100,0b0011111110000000,OpcodeType.NoOperande,4),
		new InstructionInformation("comf",2,"Complement f",1,0x900,0b0011111100000000,OpcodeType.FileAndDest,5),
		new InstructionInformation("decf",2,"Decrement f",1,0x300,0b0011111100000000,OpcodeType.FileAndDest,6),
		new InstructionInformation("decfsz",2,"Decrement f, Skip if 0",3,0xb00,0b0011111100000000,OpcodeType.FileAndDest,7),
		new InstructionInformation("incf",2,"Increment f",1,0xa00,0b0011111100000000,OpcodeType.FileAndDest,8),
		new InstructionInformation("incfsz",2,"Increment f, Skip if 0",3,0xf00,0b0011111100000000,OpcodeType.FileAndDest,9),
		new InstructionInformation("iorwf",2,"Inclusive OR W with f",1,0x400,0b0011111100000000,OpcodeType.FileAndDest,10),
		new InstructionInformation("movf",2,"Move f",1,0x800,0b0011111100000000,OpcodeType.FileAndDest,11),
		new InstructionInformation("movwf",1,"Move W to f",1,0x80,0b0011111110000000,OpcodeType.File,12),
		new InstructionInformation("nop",0,"No Operation",1,0x000,0b1111111110011111,OpcodeType.NoOperande,13),
		new InstructionInformation("rlf",2,"Rotate Left f through Carry",1,0xd00,0b0011111100000000,OpcodeType.FileAndDest,14),
		new InstructionInformation("rrf",2,"Rotate Right f through Carry",1,0xc00,0b0011111100000000,OpcodeType.FileAndDest,15),
		new InstructionInformation("subwf",2,"Substract W from f",1,0x200,0b0011111100000000,OpcodeType.FileAndDest,16),
		new InstructionInformation("swapf",2,"Swap nibbles in f",1,0xe00,0b0011111100000000,OpcodeType.FileAndDest,17),
		new InstructionInformation("xorwf",2,"Exclusive OR W with f",1,0x600,0b0011111100000000,OpcodeType.FileAndDest,18),
		new InstructionInformation("bcf",2,"Bit Clear f",1,0x1000,0b0011110000000000,OpcodeType.FileAnd3BitsConst,19),
		new InstructionInformation("bsf",2,"Bit Set f",1,0x1400,0b0011110000000000,OpcodeType.FileAnd3BitsConst,20),
		new InstructionInformation("btfsc",2,"Bit Test f, Skip if Clear",3,0x1800,0b0011110000000000,OpcodeType.FileAnd3BitsConst,21),
		new InstructionInformation("btfss",2,"Bit Test f, Skip if Set",3,0x1c00,0b0011110000000000,OpcodeType.FileAnd3BitsConst,22),
		new InstructionInformation("addlw",1,"Add literal and W",1,0x3e00,0b0011111000000000,OpcodeType.Literal8Bits,23),
		new InstructionInformation("andlw",1,"AND literal with W",1,0x3900,0b0011111100000000,OpcodeType.Literal8Bits,24),
		new InstructionInformation("call",1,"Call subroutine",2,0x2000,0b0011100000000000,OpcodeType.Literal11Bits,25),
		new InstructionInformation("clrwdt",0,"Clear Watchdog Timer",1,0x64,0b1111111111111111,OpcodeType.NoOperande,26),
		new InstructionInformation("goto",1,"Go to address",2,0x2800,0b0011100000000000,OpcodeType.Literal11Bits,27),
		new InstructionInformation("iorlw",1,"Inclusive OR literal with W",1,0x3800,0b0011111100000000,OpcodeType.Literal8Bits,28),
		new InstructionInformation("movlw",1,"Move literal to W",1,0x3000,0b0011110000000000,OpcodeType.Literal8Bits,29),
		new InstructionInformation("retfie",0,"Return from interrupt",2,0x9,0b1111111111111111,OpcodeType.NoOperande,30),
		new InstructionInformation("retlw",1,"Return with literal in W",2,0x3400,0b0011110000000000,OpcodeType.Literal8Bits,31),
		new InstructionInformation("return",0,"Return from Subroutine",2,0x8,0b1111111111111111,OpcodeType.NoOperande,32),
		new InstructionInformation("sleep",0,"Go into standby mode",1,0x63,0b1111111111111111,OpcodeType.NoOperande,33),
		new InstructionInformation("sublw",1,"Substract W from literal",1,0x3c00,0b0011111000000000,OpcodeType.Literal8Bits,34),
		new InstructionInformation("xorlw",1,"Exclusive OR literal with W",1,0x3a00,0b0011111100000000,OpcodeType.Literal8Bits,35)
	};

	// Debug
	public static void DumpTable()
	{
		// Prints one tab-separated line per entry: the mnemonic, the operand count and the cycle
		// count, followed by the opcode and the mask, both rendered by Utils.bin.
		for (int i=0;i<NbInstructions;i++)
			System.out.println(new StringBuffer(Instructions[i].Mnemonic()+"\t").append(Instructions[i].NbOperandes()+"\t").append(Instructions[i].NbCycles()+"\t").append(Utils.bin(Instructions[i].Opcode(),14,4)+"\t").append(Utils.bin(Instructions[i].Mask(),14,4)));
	}

	public static InstructionInformation Find(int opcode)
	{
		// Worked example: the word 0x0785 masked with addwf's 0b0011111100000000 gives 0x0700,
		// which equals addwf's opcode, so addwf is returned. Because the first hit wins, entry
		// order decides the result whenever two masks could accept the same word.
		for (int i=0;i<NbInstructions;i++)
			if (Instructions[i].Opcode()==(opcode & Instructions[i].Mask()))
				return Instructions[i];
		// A word that no entry's opcode/mask pair accepts yields null, which callers must check
		// for.
		return null;
	}

	public static InstructionInformation Find(String mnemonic)
	{
		// The comparison is exact and case-sensitive, so "ADDWF" is not found. A null argument
		// makes String.compareTo throw NullPointerException.
		for (int i=0;i<NbInstructions;i++)
			if (Instructions[i].Mnemonic().compareTo(mnemonic)==0)
				return Instructions[i];
		// An unknown mnemonic yields null.
		return null;
	}
}
