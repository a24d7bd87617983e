/**
 * Integer codes for an instruction's operand layout, stored in instruction descriptors.
 */
public interface OpcodeType
{
	final int FileAndDest=1;
	final int File=2;
	final int FileAnd3BitsConst=3;
	final int Literal8Bits=4;
	final int Literal11Bits=5;
	final int NoOperande=6;
}
