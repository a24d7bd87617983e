/** Represents a preprocessed program, a deleted comment program 
  * with it's ORG, EQU, VAR set & label set
  */
public class PreprocessedProgram {

	// Constructor
	/** Constructor, preprocesses the source code
	  * @param Src source code to preprocess 
	  */
	public PreprocessedProgram(String[] Src) {
		// Calls main constructor without symbolic infos
		this(Src,false);	
	} // Constructor w/o symbolic infos
	
	// Constructor with symbolic informations
	/** Constructor, preprocesses the source code
	  * @param Src source code to preprocess 
	  * @param wantSymb specifies if we want Symbolic info
	  */
	public PreprocessedProgram(String[] Src, boolean wantSymb) {
		// addrC is the address counter; it restarts from the ORG operand and advances by one per
		// instruction line without ORG, so each label records the address of the next instruction.
		int addrC = 0,opCtr = 0;
		int ratio = 0;
	
		Size = 0;
		// Every table is fixed at 1024 entries; a source with more instructions, labels, EQUs or
		// VARs overflows one of them, and that exception is caught too, ending preprocessing
		// silently at that point.
		ArrayOfVariable = new String[1024];
		ArrayOfVarAddress = new int[1024];
		String[] Operations = new String[1024]; // Prealoc
		ArrayOfLabel = new String[1024];
		ArrayOfLabelOffset = new int[1024];
		ArrayOfEQU = new String[1024];
		ArrayOfEQUValue = new int[1024];
		VarSize = LabelSize = EQUSize = 0;
		// Preprocessing
		String S0 = Src[opCtr++];
		// The loop has no normal exit: ratio is never changed, and reading past the last element
		// of Src throws ArrayIndexOutOfBoundsException, which is caught below as end of source. An
		// empty Src throws before this try and is not caught.
		try {
		while(ratio == 0) {
			// First step : deleting comments
			// Deleting comments
			if( ( ((S0.trim()).indexOf(';')) != 0) && (S0.trim().length() != 0)) { // Not a comment line
				// Strips a trailing comment, so "  movlw 5 ; load" becomes "  movlw 5 ".
				int idx = S0.indexOf(';');
				if( (idx != -1) && (S0.length() != 0) ) {
					S0 = S0.substring(0,idx);
				}
				// Insers the ORG infos 
				int Orgidx = (" "+S0.toLowerCase().replace('\t',' ')+" ").indexOf(" org ");
				// The search for "org" ignores case and takes it only as a word of its own, so a
				// name holding those letters is not an ORG; the remainder is the new address.
				if (Orgidx != -1) { // Indexes changes in ADDRESSES AND CONSTANTS
					// The operand is read as a number or as an earlier EQU name; an EQU declared
					// after the ORG line is not yet in the table.
					addrC = FindSymbol((S0.substring(Orgidx+3,S0.length())).trim(),ArrayOfEQU,ArrayOfEQUValue);
				} // End if (Orgidx != -1)
				// Now do we have an instruction, or a LABEL
				if( (S0.indexOf(' ') == 0) || (S0.indexOf('\t') == 0) ) { 
						// Starts with a space ==> instruction, Add instruction						
						Operations[Size] = S0.trim();
						// Incrementing index for ORG
						if (Orgidx == -1) {
							// An ORG line sets the address itself, so it does not also advance the
							// counter.
							addrC++;
						}
					// Size counts stored instruction lines, including ORG lines that start with
					// whitespace.
					Size++;						
				}
				else { // starts with a word ==> label, EQU, or VAR, add to table
					  // Now we cleaned the string ==> no superfluous spaces => trim it
					S0 = S0.trim();
					// Lines that start in the first column are tried as a label first, then EQU,
					// then VAR; a label line holding "equ" is still only a label. A line matching
					// none of these is dropped.
					int idx1 = S0.indexOf(':');
					// For case independance, transforms to lower case; like "org", "equ" and "var"
					// are matched as words of their own.
					String Words = " "+S0.toLowerCase().replace('\t',' ')+" ";
					int EQUidx = Words.indexOf(" equ ");
					int VARidx = Words.indexOf(" var ");  
					if (idx1 != -1) { // LABEL found
						// The label gets the current address, the one the next instruction will
						// take.
						ArrayOfLabelOffset[LabelSize] = addrC;
						// The ORG infos are foundt : insert offset
							
						ArrayOfLabel[LabelSize] = S0.substring(0,idx1);
						LabelSize++;	
					} // End if (idx1 != -1) LABEL found
					else if (EQUidx != -1) { // EQU found
						ArrayOfEQU[EQUSize] = (S0.substring(0,EQUidx)).trim();
						// Integer.decode accepts decimal, 0x/# hex and leading-0 octal; any other
						// operand throws NumberFormatException, which this constructor does not
						// catch.
						ArrayOfEQUValue[EQUSize] = Integer.decode((S0.substring(EQUidx+3,S0.length())).trim()).intValue();
						EQUSize++;
					}
					else if (VARidx != -1) { // VAR found	
						ArrayOfVariable[VarSize] = (S0.substring(0,VARidx)).trim();
						ArrayOfVarAddress[VarSize] = Integer.decode((S0.substring(VARidx+3,S0.length())).trim()).intValue();
						VarSize++;						
					}
				} // End else LABEL EQU VAR was found
			} // End else Not a comment line	
			// Get next string
			S0 = Src[opCtr++];
		}// End while (ratio == 0)
		} // End try
		catch( java.lang.ArrayIndexOutOfBoundsException a) {} // End of the source reached
			// At last, writes down the new source code
		Source = new String[Size];
		// Source is sized exactly to the instruction count, unlike the 1024-entry symbol tables.
		for (int i = 0; i < Size; i++) {Source[i] = Operations[i];}
		// The symbolic arrays stay null unless wantSymb is true.
		if(wantSymb) {// Symbolic informations contruction
			LabelSymb = new SymbolicInfos_std[LabelSize];
			for(int i = 0;i < LabelSize; i++) {LabelSymb[i] = new SymbolicInfos_std(ArrayOfLabel[i],ArrayOfLabelOffset[i]);}
			VariableSymb = new SymbolicInfos_std[VarSize];
			for(int i = 0;i < VarSize; i++) {VariableSymb[i] = new SymbolicInfos_std(ArrayOfVariable[i],ArrayOfVarAddress[i]);}
		}
	} // Constructor with symbolic informations
	///////////////////////////////////////////////////
	// Get methodes
	///////////////////////////////////////////////////
	/** Returns an array of declared VAR addresses
	  * @return the VAR addresses arrayr
	  */
	public int[] Addresses() {return ArrayOfVarAddress;}
	
	/** Returns the number of declared EQUs
	  * @return the EQU count
	  */
	public int EQUSize() {return EQUSize;}
	
	/** Returns the preprocessed source's EQU
	  * @return declared EQUs
	  */
	public String[] EQUs() {return ArrayOfEQU;}
	
	/** Returns the corresponding EQU table values
	  * @return the EQU table values
	  */
	public int[] EquValues() {return ArrayOfEQUValue;}
	
	// Finds symbol value from string
	protected static int FindSymbol(String symb,String[] Symbols,int[] Values){
		// The symbol is tried first as a numeric literal, using the same forms Integer.decode
		// accepts.
		try { // Try direct conversion
			return Integer.decode(symb).intValue();
		} // End try
		catch (NumberFormatException n){ // ****** TABLE SEARCH
			// The whole table is scanned, including unused null slots, which match nothing.
			for(int index = 0;index < Symbols.length; index++){
				if (symb.equals(Symbols[index])) {return Values[index];}
			}
		} // End catch
		// A symbol that is neither a number nor a known name yields 0x666 rather than an error.
		return 0x666;
	} // End protected int FindSymbol(String,String[],int[])
	
	/** Returns the Label counter
	  * @return the number of declared Labels
	  */
	public int LabelSize() {return LabelSize;}
	
	/** Returns the preprocessed soucred's Labels array
	  * @return the LabelArray
	  */
	public String[] Labels() {return ArrayOfLabel;}
	
	/** Returns the preprocessed source's ofsets array
	  * @return array of Label offsets
	  */
	public int[] Offsets() {return ArrayOfLabelOffset;}
	
	/** Returns the source part when it is an array of instructions
	  * @return the preprocessed source
	  */
	public String[] PreprocessedSource() {return Source;}
	
	/** Returns the counter for instruction (that is the program's size)
	  * @return the program's size
	  */
	public int Size() {return Size;}
	
	/** Returns the Variable number found
	  * @return the declared variable's number
	  */
	public int VarSize() {return VarSize;}
	
	/** Returns the preprocessed source's array of declared variables
	  * @return the variables' array
	  */
	public String[] Variables() {return ArrayOfVariable;}
	
	//////////////////////
	// Symbolic informations get methodes
	//////////////////////
	/** Gets the label symbolic informations 
	  * Returns the array of label symbolic informations if
	  * the constructor was called with wantSymb = true
	  * @return array of Label symbolic informations, null if wantSymb = false
	  * @see PreprocessedProgram#PreprocessedProgram(String[],boolean) 
	  */	
	public SymbolicInfos[] getLabelComplete() {return LabelSymb;}
	
	/** Gets the variable symbolic informations, only if object 
	  * was built with the wantSymb member to true
	  * @return array of symbolic informations, null if wantSymb = false
	  * @see PreprocessedProgram#PreprocessedProgram(String[],boolean) 
	  */
	public SymbolicInfos[] getVariableComplete() {return VariableSymb;}

	//////////////////////////////////////////////////
	// Member variables
	//////////////////////////////////////////////////
	/** Perprocessed source array, empty 
	  * if not founded any instruction
	  */
	protected String[] Source;
	
	/** Array of global variable names */
	protected String[] ArrayOfVariable;
	
	/** Array of Labels */
	protected String[] ArrayOfLabel;
	
	/** Array of declaredEQUs */
	protected String[] ArrayOfEQU;
	
	/** Number of instructions in Source */
	protected int Size;
	
	/** Number of variables declared */
	protected int VarSize;	
	
	/** Number of Label declared */
	protected int LabelSize;
	
	/** Number of EQU declared */
	protected int EQUSize;	
	
	/** Array of declared variables addresses */
	protected int[] ArrayOfVarAddress;

	/** Array of declared Labels offsets */
	protected int[] ArrayOfLabelOffset;
	
	/** Array of declared EQU values */
	protected int[] ArrayOfEQUValue;
	
	/** Array of Label Symbolic infos.
	  * Set only if the constructor is called with 
	  * wantSymb = true, else it comes null
	  * @see PreprocessedProgram#PreprocessedProgram(String[],boolean)
	  * @see PreprocessedProgram#getLabelComplete() 
	  */
	protected SymbolicInfos[] LabelSymb;
	
	/** Array of Variable Symbolic infos.
	  * Set only if the constructor is called with 
	  * wantSymb = true, else it comes null
	  * @see PreprocessedProgram#PreprocessedProgram(String[],boolean)
	  * @see PreprocessedProgram#getVariableComplete() 
	  */	
	protected SymbolicInfos[] VariableSymb;
} // Class PreprocessedProgram
