/** UTILITY class.
Class containing computing methods
*/

public abstract class Utils {
	///////////////////////////////////////////////////
	// Static methods
	///////////////////////////////////////////////////
	
	/** Gets specified power of 2 (as int)
	  * @param x Power to consider
	  * @return 2 to the power of x
	  */
	public static int Puiss2(int x) {
		// Valid only for x from 0 to 16.
		return Puiss2[x];
	}
	
	/** Affiches un entier en binaire.
	  * Il y a rajout d'espaces pour la lisibilité	
	@param Val Value to print
	@param Bits Number of printed bits of the value
	@param N number of bits between spaces
	@return String
	*/
	public static String bin(int Val,int Bits,int N){
		String sortie = "";
		for(int i = 0;i < Bits; i++){
			if ((i%N == 0) && (i != 0)){
				sortie = " " + sortie;
			}
			// Bits come from index 0 up, so Bits must not exceed 17.
			if ((Val&Puiss2[i])==0) {sortie = "0" + sortie;}
			else {sortie = "1" + sortie;}
		}
		return sortie;
	}
	
	/** Affiche en hexadcimal un nombre entier.
	@param Value Value to display
	@param Bits Number of displayed hex digits of the value
	@param N number of hex digits between spaces
	  * @return String
	  * Uses a lookup table to display each hex value in a string
	  */
	public static String hex(int Value, int Bits, int N){
		String sortie= "";
		String[] e = new String[] {"0","1","2","3","4","5","6","7","8","9","A","B","C","D","E","F"};
		for(int i = 0;i < Bits; i++){
			if ((i%N == 0) && (i != 0)){
				sortie = " " + sortie;
			}
			// Takes the lowest hex digit and prepends it. For example, hex(255,2,2) gives "FF".
			sortie= e[(Value&15)] + sortie;
			// The signed shift fills from the sign bit, so a negative value shows F digits.
			Value >>= 4;
		}
		return sortie;
		} // Hex()

	/** Donne un entier correspondant a un nombre exprim en hexadcimal.
	Stops at the first non hexadecimal character.
	@param Value Value to transform in int
	@return the int value
	  */
	public static int hex2num(String Value) {
		int out = 0;
		Value = Value.toUpperCase();
		for (int i = 0; i < Value.length(); i++) {
			char tempChar = Value.charAt(i);
			char Char2Num;
			if ((tempChar >= '0') && (tempChar <= '9')) {
				Char2Num = (char)(tempChar - '0');
			}
			else if ((tempChar >= 'A') && (tempChar <= 'F')) {
				Char2Num = (char)(tempChar - 'A' + 10);
			}
			else {
				// Parsing stops at the first non-hex character, so "0A to state" gives 10.
				return out;
			}
			out = out * 16 + Char2Num;
			
		}	
		return out;
	} // hex2num()	

	
	///////////////////////////////////////////////////
	// Member variables
	///////////////////////////////////////////////////
	/** Storage for power computing */
	protected final static int[] Puiss2 = {
	1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096, 8192, 16384,
	32768, 65536
	};

} // UTILITY CLASS
