/** Represents the source code of a program.
*/
public class SourceCode {

	// Constructor from a file
	/** Constructor, loads a source code from a file; cannot exceed 2048 lines...
	  * @param FileName Source code from file name
	  */	
	public SourceCode(String FileName) {
		Size = 0;
		java.io.BufferedReader Buffer;
		int idx = 0;
		boolean EndFile = false;
		// Only the first 2048 lines fit; line 2049 overflows Temp with an uncaught
		// ArrayIndexOutOfBoundsException.
		String[] Temp = new String[2048]; // Prealloc, 2048 lines
		try {
		Buffer = new java.io.BufferedReader(new java.io.InputStreamReader(new java.io.FileInputStream(FileName)));
		// Filling temp buffer
		while(!EndFile) { // Append lines to temp
			// This inner loop never runs a second pass: end of file breaks out, and a 2049th line
			// throws first.
			for (int i = 0;i < 2048; i++) { // Loop rounds 2048 lines
				String TempStr = Buffer.readLine();
				if (TempStr != null) {
					Temp[i] = TempStr; 
					// Increments buffer's size (string number)
					Size++;
				}
				else {
					EndFile = true;
					break;
				}
			} // Loop rounds 2048 lines
		} // Append lines to temp	
		Buffer.close();
		} // End try
		catch(java.io.IOException e) {} // Unreadable file keeps the lines read so far
		// Now fills the instance source with the good number of strings
		Source = new String[Size];
		for (int i = 0;i < Size; i++) {
			Source[i] = Temp[i];
		}

	} // Constructor from a file
	
	// Constructor from a string[]
	/** Constructor, constructs from a array of String
	  *	@param Src La source code, a String array
	  */
	public SourceCode(String[] Src) {
		Source = new String[Src.length];  // Explicitely takes copies
		for (int i = 0; i < Src.length; i++) {
			Source[i] = Src[i];
		}
		Size = Src.length;		
	} // Constructor from a String[]

	///////////////////////////////////////////////////
	// Methods    
	///////////////////////////////////////////////////
	// Save the source to disk
	/** Saves the object source to a file
	  * @param FileName File name to be saved as 
	  */
	public void Save(String FileName) {
		int i = 0;	
		try (java.io.BufferedWriter OutStream = new java.io.BufferedWriter(new java.io.OutputStreamWriter(new java.io.FileOutputStream(FileName)))) {
		// Nothing has been written yet, so this flush writes nothing.
		OutStream.flush(); 
		for (i = 0;i < Size; i++) {
			OutStream.write(Source[i]);
			OutStream.newLine();
		}
		} // Enf try
		catch(java.io.IOException e) {
			System.out.println(e);
		} // End catch
	} // Save()
	
	// Get the source in string array format
	/** Gets the source code
	  * @return the source coce, as a string array
	  */	
	public String[] Source() {return Source;}

	
	/**
	 * Joins the lines with a newline after each, including the last.
	 */
	public String SourceString() {
		String ret = "";
		for (int i = 0; i < Size; i++) {
			ret += (Source[i] + "\n");
		}
		return ret;
	}

	// Transforms a string in a StringArray
	/** Transforms a string into a string array,
	  * one element per line.
	  * @param Src String to transform
	  * @return String array derivated from string
	  */
	public static String[] StringArrayFromString(String Src) {
		// Counts newline characters plus one, so "a\nb\n" gives 3 entries, the last one empty.
		int maxJ = 1; // Counts the lines
		// Searching from i+1 does not recount the newline at i; a newline at position 0 is counted
		// too.
		for(int i = Src.indexOf('\n');i != -1;i = Src.indexOf('\n',i+1)) {
			maxJ++;
		}
		String[] out = new String[maxJ];
		for(int i = 0;i < maxJ; i++) {
			int idx = Src.indexOf('\n');
			if(idx != -1) {
				out[i] = Src.substring(0,idx);
				Src = Src.substring(idx+1);
			}
			else {out[i] = Src;}
		}
		return out;
	} // StringToStringArray()	
	
	///////////////////////////////////////////////////
	// Member variables
	///////////////////////////////////////////////////
	/** Source code as an array of string (each string is a line) */
	protected String[] Source;
	
	/** counter for the Source 's 's size (lines) */
	protected int Size;
} // CLASS
