/*
 * Emulates an 18-pin PIC microcontroller. ExecInstruction fetches the word at PC from the Flash,
 * decodes its operands through InstructionSet, and dispatches to one Exec method that updates W,
 * the file registers, the STATUS flags and PC. After each instruction, a value written into PCL by
 * that instruction overrides PC. refreshPins then copies port A and B bits onto the pins whose
 * TRIS bit is clear, and every component registered through addComponentToNotify is told that one
 * cycle passed. In the other direction, setPinStateDontNotify copies an outside level on an input
 * pin into its port bit and may start an interrupt.
 */
import java.util.Vector;

/**
 * PIC microcontroller emulator.
 * <P>
 * The PIC component is at the center of the simulator. It integrates
 * a program memory (Flash), file registers, and a central processing unit,
 * and runs a compiled program instruction by instruction.
 * <BR>
 * <P>
 * The chip has 18 pins; the I/O pins are mapped onto the ports held in
 * file registers 5 and 6.
 */

public class PIC_std extends DigitalComponent_std implements PIC
{
	// Destination: W register
	protected static final int DestW = 0;
	
	// Destination: file register
	protected static final int DestF = 1;
	
	/**
	 * Linked component to be notified of this component
	 * state change. A monostable can be present in this vector.
	 */
	protected Vector notifyVector;
	
	/**
	 * File Registers.
	 */
	protected FileRegisters FR;
	
	/**
	 * Program memory (Flash).
	 */
	protected Flash Fl;
	
	/**
	 * Work register (W)
	 */
	protected int W;
	
	/**
	 * Program counter
	 */
	protected int PC;
	
	/**
	 * Stack pointer
	 */
	protected int StackPointer;
	
	/**
	 * Stack
	 */
	protected int[] Stack;
	
	/**
	 * Builds a chip with a default Flash. The three constructors differ only in how Flash is
	 * created and whether a UI object is handed to the superclass.
	 */
	public PIC_std()
	{
		// 18 is the pin count; pins are numbered 1 to 18 in the switch statements below.
		super(18);
		
		W = 0;
		PC = 0;
		StackPointer = 0;
		FR = new FileRegisters();
		Fl = new Flash();
		// Eight return slots. StackPointer wraps modulo 8, so a ninth pending call overwrites the
		// oldest slot.
		Stack = new int[8];
		notifyVector = new Vector();
	}
	
	/**
	 * Same starting state, but the Flash is filled from the compiled program.
	 */
	public PIC_std(CompiledProgram CP)
	{
		super(18);
		
		W = 0;
		PC = 0;
		StackPointer = 0;
		FR = new FileRegisters();
		Fl = new Flash(CP);
		Stack = new int[8];
		notifyVector = new Vector();
	}
	
	/**
	 * Same as the no-argument constructor, with the UI object passed to the superclass.
	 */
	public PIC_std(DigitalComponentUI dui)
	{
		super(18, dui);
		
		W = 0;
		PC = 0;
		StackPointer = 0;
		FR = new FileRegisters();
		Fl = new Flash();
		Stack = new int[8];
		notifyVector = new Vector();
	}
	
	/**
	 * Sets STATUS bit Z when v is zero and clears it otherwise. v is compared as given, so callers
	 * mask to 8 bits first; for example 0x100 from an addition becomes 0 and sets Z.
	 */
	protected void AffectStatusZ(int v)
	{
		if (v == 0)
		{
			FR.Write(SystemRegisters.STATUS, (FR.Read(SystemRegisters.STATUS)) | (Utils.Puiss2(SystemRegisters.Z)));
		}
		else
		{
			FR.Write(SystemRegisters.STATUS, (FR.Read(SystemRegisters.STATUS)) & (~Utils.Puiss2(SystemRegisters.Z)));
		}
	}
	
	/**
	 * Bits 7 to 9 of the opcode give a bit number from 0 to 7; for example op 0x0285 gives 0x280
	 * >> 7 = 5.
	 */
	protected static int Decode3BitsConst(int op)
	{
		return (op & 0x380) >> 7;
	}
	
	/**
	 * Bit 7 selects the destination: clear means W, set means the file register.
	 */
	protected static int DecodeDest(int op)
	{
		if ((op & 0x80) == 0) return DestW;
		return DestF;
	}
	
	/**
	 * The low 7 bits give a file address from 0 to 0x7F.
	 */
	protected static int DecodeFile(int op)
	{
		return op & 0x7F;
	}
	
	/**
	 * Target address for the call and goto cases, 0 to 0x7FF; PCLATH is not merged in here.
	 */
	protected static int DecodeLiteral11Bits(int op)
	{
		return (op & 0x7FF);
	}
	
	protected static int DecodeLiteral8Bits(int op)
	{
		return (op & 0xFF);
	}
	
	/**
	 * Wraps within 0..7, so popping with nothing pushed reads Stack[7].
	 */
	protected void DecrementStackPointer()
	{
		StackPointer -= 1;
		StackPointer &= 0x7;
	}
	
	protected void ExecAddlw(int L)
	{
		int res;
		
		res = W + L;
		// Any bit above the low byte is the carry. For example W=0xF0 and L=0x20 give 0x110, so
		// C=1, W=0x10 and Z=0.
		SetStatusC(res & 0xFF00);
		res &= 0xFF;
		W = res;
		AffectStatusZ(res);
		PC++;
	}
	
	/**
	 * Same flag rules as ExecAddlw; d decides whether the sum lands in W or back in f.
	 */
	protected void ExecAddwf(int f, int d)
	{
		int res;
		
		res = W + FR.Read(f);
		SetStatusC(res & 0xFF00);
		res &= 0xFF;
		if (d == DestW)
			W = res;
		else FR.Write(f, res);
		AffectStatusZ(res);
		PC++;
	}
	
	protected void ExecAndlw(int L)
	{
		int res;
		
		// Only Z is affected; C keeps its old value.
		res = W & L;
		res &= 0xFF;
		W = res;
		AffectStatusZ(res);
		PC++;
	}
	
	protected void ExecAndwf(int f, int d)
	{
		int res;
		
		res = W & FR.Read(f);
		if (d == DestW)
			W = res;
		else FR.Write(f, res);
		AffectStatusZ(res);
		PC++;
	}
	
	/**
	 * Read-modify-write of one bit; STATUS is not touched unless f is STATUS itself.
	 */
	protected void ExecBcf(int f, int b)
	{
		FR.Write(f, FR.Read(f) & (~Utils.Puiss2(b)));
		PC++;
	}
	
	protected void ExecBsf(int f, int b)
	{
		FR.Write(f, FR.Read(f) | (Utils.Puiss2(b)));
		PC++;
	}
	
	protected void ExecBtfsc(int f, int b)
	{
		// The extra increment steps over the next word when bit b is clear; when it is set, PC
		// just advances.
		if ((FR.Read(f) & Utils.Puiss2(b)) == 0) PC++;
		PC++;
	}
	
	protected void ExecBtfss(int f, int b)
	{
		// Mirror of ExecBtfsc: the skip happens when bit b is set.
		if ((FR.Read(f) & Utils.Puiss2(b)) != 0) PC++;
		PC++;
	}
	
	protected void ExecCall(int L)
	{
		// The address after the call is pushed before the jump, so a later return resumes there.
		Stack[StackPointer] = PC + 1;
		IncrementStackPointer();
		PC = L;
	}
	
	protected void ExecClrf(int f)
	{
		FR.Write(f, 0);
		// The result is always zero here, so Z is set.
		AffectStatusZ(0);
		PC++;
	}
	
	protected void ExecClrw()
	{
		W = 0;
		AffectStatusZ(0);
		PC++;
	}
	
	/**
	 * No watchdog is modelled, so this only advances PC.
	 */
	protected void ExecClrwdt()
	{
		PC++;
	}
	
	protected void ExecComf(int f, int d)
	{
		int res;
		
		// The complement is masked back to 8 bits; for example 0x0F becomes 0xF0 and clears Z.
		res = (~FR.Read(f)) & 0xFF;
		if (d == DestW)
			W = res;
		else FR.Write(f, res);
		AffectStatusZ(res);
		PC++;
	}
	
	protected void ExecDecf(int f, int d)
	{
		int res;
		
		res = FR.Read(f) - 1;
		// 0 minus 1 wraps to 0xFF.
		res &= 0xFF;
		if (d == DestW)
			W = res;
		else FR.Write(f, res);
		AffectStatusZ(res);
		PC++;
	}
	
	protected void ExecDecfsz(int f, int d)
	{
		int res;
		
		res = FR.Read(f) - 1;
		res &= 0xFF;
		if (d == DestW)
			W = res;
		else FR.Write(f, res);
		// Unlike ExecDecf, STATUS is left alone. A register holding 1 becomes 0 and PC advances by
		// 2.
		if (res == 0) PC++;
		PC++;
	}
	
	protected void ExecGoto(int L)
	{
		// Plain jump with no push.
		PC = L;
	}
	
	protected void ExecIncf(int f, int d)
	{
		int res;
		
		res = FR.Read(f) + 1;
		res &= 0xFF;
		if (d == DestW)
			W = res;
		else FR.Write(f, res);
		AffectStatusZ(res);
		PC++;
	}
	
	protected void ExecIncfsz(int f, int d)
	{
		int res;
		
		res = FR.Read(f) + 1;
		res &= 0xFF;
		if (d == DestW)
			W = res;
		else FR.Write(f, res);
		// 0xFF wraps to 0, which causes the skip.
		if (res == 0) PC++;
		PC++;
	}
	
	/**
	 * Runs one fetch, decode and execute step, then syncs pins and neighbours. A word
	 * InstructionSet does not recognise is reported on the console and run as opcode 0.
	 */
	public void ExecInstruction()
	{
		int Operande1 = 0; // file register
		int Operande2 = 0; // destination
		int Operande3 = 0; // bit number or literal
		int op = 0;
		op = Fl.Read(PC);
		InstructionInformation IInf = InstructionSet.Find(op);
		if (IInf == null)
		{
			System.out.println("Illegal opcode");
			// The word is executed as a nop.
			IInf = InstructionSet.Find(0);
		}
		// Operands an instruction does not use stay 0, so every Exec call gets defined arguments.
		if (IInf.NbOperandes() > 0)
			switch (IInf.CodeAndDecodeType())
			{
				case OpcodeType.FileAndDest: // file register and destination
					Operande1 = DecodeFile(op);
					Operande2 = DecodeDest(op);
					break;
				case OpcodeType.File: // file register only
					Operande1 = DecodeFile(op);
					break;
				case OpcodeType.FileAnd3BitsConst: // file register and bit number
					Operande1 = DecodeFile(op);
					Operande3 = Decode3BitsConst(op);
					break;
				case OpcodeType.Literal8Bits: // 8-bit literal
					Operande3 = DecodeLiteral8Bits(op);
					break;
				case OpcodeType.Literal11Bits: // 11-bit literal
					Operande3 = DecodeLiteral11Bits(op);
					break;
				default:
					break;
			}
		// PCL is preloaded with the low byte of PC+1, so an instruction reading PCL sees the next
		// address; PC=0x1FF gives 0x00.
		int oldPC = (PC + 1) & 0xFF;
		FR.Write(SystemRegisters.PCL, oldPC); // Update PCL before Execute
		switch (IInf.ExecFunction())
		{
			case 1:
				ExecAddwf(Operande1, Operande2);
				break;
			case 2:
				ExecAndwf(Operande1, Operande2);
				break;
			case 3:
				ExecClrf(Operande1);
				break;
			case 4:
				ExecClrw();
				break;
			case 5:
				ExecComf(Operande1, Operande2);
				break;
			case 6:
				ExecDecf(Operande1, Operande2);
				break;
			case 7:
				ExecDecfsz(Operande1, Operande2);
				break;
			case 8:
				ExecIncf(Operande1, Operande2);
				break;
			case 9:
				ExecIncfsz(Operande1, Operande2);
				break;
			case 10:
				ExecIorwf(Operande1, Operande2);
				break;
			case 11:
				ExecMovf(Operande1, Operande2);
				break;
			case 12:
				ExecMovwf(Operande1);
				break;
			case 13:
				ExecNop();
				break;
			case 14:
				ExecRlf(Operande1, Operande2);
				break;
			case 15:
				ExecRrf(Operande1, Operande2);
				break;
			case 16:
				ExecSubwf(Operande1, Operande2);
				break;
			case 17:
				ExecSwapf(Operande1, Operande2);
				break;
			case 18:
				ExecXorwf(Operande1, Operande2);
				break;
			case 19:
				ExecBcf(Operande1, Operande3);
				break;
			case 20:
				ExecBsf(Operande1, Operande3);
				break;
			case 21:
				ExecBtfsc(Operande1, Operande3);
				break;
			case 22:
				ExecBtfss(Operande1, Operande3);
				break;
			case 23:
				ExecAddlw(Operande3);
				break;
			case 24:
				ExecAndlw(Operande3);
				break;
			case 25:
				ExecCall(Operande3);
				break;
			case 26:
				ExecClrwdt();
				break;
			case 27:
				ExecGoto(Operande3);
				break;
			case 28:
				ExecIorlw(Operande3);
				break;
			case 29:
				ExecMovlw(Operande3);
				break;
			case 30:
				ExecRetfie();
				break;
			case 31:
				ExecRetlw(Operande3);
				break;
			case 32:
				ExecReturn();
				break;
			case 33:
				ExecSleep();
				break;
			case 34:
				ExecSublw(Operande3);
				break;
			case 35:
				ExecXorlw(Operande3);
				break;
		}
		// Check if PCL was updated during the execute
		// If so, this is the explicit update which takes priority
		if (FR.Read(SystemRegisters.PCL) != oldPC)
		{
			// An instruction that wrote a different PCL value wins over its own PC update;
			// PCLATH=0x01 and PCL=0x20 give PC=0x120. A write equal to oldPC cannot be told apart
			// and leaves PC as the Exec method set it.
			PC = FR.Read(SystemRegisters.PCL) + (FR.Read(SystemRegisters.PCLATH) << 8);
		}
		// The pins are refreshed before notification, so linked components see this instruction's
		// port writes in the same cycle.
		refreshPins();
		notifyAllOneCycle();
	}
	
	protected void ExecIorlw(int L)
	{
		int res;
		
		// Only Z is affected.
		res = W | L;
		res &= 0xFF;
		W = res;
		AffectStatusZ(res);
		PC++;
	}
	
	protected void ExecIorwf(int f, int d)
	{
		int res;
		
		res = W | FR.Read(f);
		res &= 0xFF;
		if (d == DestW)
			W = res;
		else FR.Write(f, res);
		AffectStatusZ(res);
		PC++;
	}
	
	protected void ExecMovf(int f, int d)
	{
		int res;
		
		// With d set to the file, the register keeps its value and only Z changes, which tests it
		// for zero.
		res = FR.Read(f) & 0xFF; // Check Does Zero Flag is concerned ?
		if (d == DestW)
			W = res;
		else FR.Write(f, res);
		AffectStatusZ(res);
		PC++;
	}
	
	protected void ExecMovlw(int L)
	{
		// No flags change.
		W = L;
		PC++;
	}
	
	protected void ExecMovwf(int f)
	{
		// Stores W without touching STATUS.
		FR.Write(f, W);
		PC++;
	}
	
	protected void ExecNop()
	{
		PC++;
	}
	
	protected void ExecRetfie()
	{
		// Pops the return address, then sets GIE (INTCON bit 7), which checkAndPerformInterrupt
		// cleared when the interrupt was taken.
		DecrementStackPointer();
		PC = Stack[StackPointer];
		FR.Write(SystemRegisters.INTCON, FR.Read(SystemRegisters.INTCON) | Utils.Puiss2(7)); // GIE set again
	}
	
	protected void ExecRetlw(int L)
	{
		// Pops like ExecReturn and also loads W with the literal; flags are unchanged.
		DecrementStackPointer();
		PC = Stack[StackPointer];
		W = L;
	}
	
	protected void ExecReturn()
	{
		DecrementStackPointer();
		PC = Stack[StackPointer];
	}
	
	protected void ExecRlf(int f, int d) // Check Carry flag management !!!!!!
	{
		int res;
		
		res = ((FR.Read(f) << 1) + (FR.Read(SystemRegisters.STATUS) & Utils.Puiss2(SystemRegisters.C)));
		// Bit 7 of the register has been shifted into bit 8, which SetStatusC takes as the new
		// carry; only the low byte is kept.
		SetStatusC(res & 0xFF00);
		res &= 0xFF;
		if (d == DestW)
			W = res;
		else FR.Write(f, res);
		PC++;
	}
	
	protected void ExecRrf(int f, int d)
	{
		int res;
		
		// The old carry is taken from register 3 before being overwritten and shifted into bit 7;
		// bit 0 becomes the carry.
		res = FR.Read(f) + ((FR.Read(SystemRegisters.STATUS) & Utils.Puiss2(SystemRegisters.C)) << 8);
		SetStatusC(res & 0x1);
		// The right shift keeps bits 1 to 8 of the combined value as the new byte.
		res = (res >> 1) & 0xFF;
		if (d == DestW)
			W = res;
		else FR.Write(f, res);
		PC++;
	}
	
	protected void ExecSleep()
	{
		// No halt state is modelled, so this only advances PC.
		PC++;
	}
	
	protected void ExecSublw(int L)
	{
		int res;
		
		// C is cleared on a borrow and set when there is none. Example: 2 - 3 = -1 clears C.
		res = L - W;
		SetStatusC((res >= 0) ? 1 : 0);
		// The mask gives the two's-complement byte; -1 becomes 0xFF.
		res &= 0xFF;
		W = res;
		AffectStatusZ(res);
		PC++;
	}
	
	protected void ExecSubwf(int f, int d)
	{
		int res;
		
		// Same borrow rule as the literal form: C is set when the difference is not negative.
		res = FR.Read(f) - W;
		SetStatusC((res >= 0) ? 1 : 0);
		// For example f=5 and W=5 give 0, so C=1 and Z=1.
		res &= 0xFF;
		if (d == DestW)
			W = res;
		else FR.Write(f, res);
		AffectStatusZ(res);
		PC++;
	}
	
	protected void ExecSwapf(int f, int d)
	{
		int res;
		
		res = FR.Read(f);
		// Swaps the two nibbles, so 0xA5 becomes 0x5A; no flags change.
		res = (((res << 4) & 0xF0) + (res >> 4)) & 0xFF;
		if (d == DestW)
			W = res;
		else FR.Write(f, res);
		PC++;
	}
	
	protected void ExecXorlw(int L)
	{
		int res;
		
		// Only Z is affected. XOR with an equal literal zeroes W and sets Z.
		res = W ^ L;
		res &= 0xFF;
		W = res;
		AffectStatusZ(res);
		PC++;
	}
	
	protected void ExecXorwf(int f, int d)
	{
		int res;
		
		res = W ^ FR.Read(f);
		res &= 0xFF;
		if (d == DestW)
			W = res;
		else FR.Write(f, res);
		AffectStatusZ(res);
		PC++;
	}
	
	protected void IncrementStackPointer()
	{
		StackPointer += 1;
		// Wraps 7 back to 0.
		StackPointer &= 0x7;
	}
	
	public void ReprogramFlash(CompiledProgram CP)
	{
		// PC, W and the stack are not reset; call Reset to start the new program from address 0.
		Fl.Reprogram(CP);
	}
	
	public void Reset()
	{
		// File registers, pins and the notify list are left as they are.
		PC = 0;
		W = 0;
		StackPointer = 0;
	}
	
	public void Run()
	{
		// Never returns. Code that needs to step under its own control calls ExecInstruction
		// directly.
		for (; ; )
		{
			ExecInstruction();
		}
	}
	
	protected void SetStatusC(int v)
	{
		// Any nonzero v sets C, so callers pass either masked high bits or a 0/1 value.
		if (v == 0)
		{
			FR.Write(SystemRegisters.STATUS, (FR.Read(SystemRegisters.STATUS)) & (~Utils.Puiss2(SystemRegisters.C)));
		}
		else
		{
			FR.Write(SystemRegisters.STATUS, (FR.Read(SystemRegisters.STATUS)) | (Utils.Puiss2(SystemRegisters.C)));
		}
	}
	
	public void addComponentToNotify(DigitalComponent DC)
	{
		// Components are notified once per instruction in insertion order; one added twice is
		// notified twice.
		notifyVector.addElement(DC);
	}
	
	/**
	 * An input bit of port A or B has changed. An edge on RB0/INT in the direction OPTION's INTEDG
	 * (bit 6) selects sets INTF, a change on RB4 to RB7 sets RBIF (INTCON bits 1 and 0). When GIE
	 * and the enable bit of a set flag (INTE and RBIE, three bits above) are set, PC is pushed, GIE
	 * cleared and execution goes on at address 4.
	 */
	protected void checkAndPerformInterrupt(int Portaddr, int bitnum)
	{
		int intcon = FR.Read(SystemRegisters.INTCON);
		
		if ((Portaddr == SystemRegisters.PORTB) && (bitnum == 0))
		{
			// INTF (bit 1) is set when the new RB0 level equals INTEDG. A rising edge counts when
			// INTEDG is 1, and a falling edge when it is 0.
			if (((FR.Read(SystemRegisters.PORTB, 0) ^ (FR.Read(SystemRegisters.OPTION, 1) >> 6)) & 1) == 0)
				intcon |= Utils.Puiss2(1);
		}
		else if ((Portaddr == SystemRegisters.PORTB) && (bitnum >= 4))
			intcon |= Utils.Puiss2(0);
		// Shifting right by 3 lines INTE and RBIE up with INTF and RBIF. INTCON 0x92 gives 0x92 &
		// 0x12 & 3 = 2, so the interrupt is taken.
		if (((intcon & Utils.Puiss2(7)) != 0) && ((intcon & (intcon >> 3) & 3) != 0))
		{
			// PC is pushed as it stands, so RETFIE resumes at that instruction.
			Stack[StackPointer] = PC;
			IncrementStackPointer();
			intcon &= ~Utils.Puiss2(7);
			PC = 4;
		}
		// Flags are written back even when no interrupt is taken, so a pending flag stays set
		// until the program clears it.
		FR.Write(SystemRegisters.INTCON, intcon);
	}
	
	public boolean connectPin(int PinNumber, DigitalComponent ChildComponent,
		int ChildComponentPinNumber, boolean IsOutput)
	{
		// Mirror the connection state into the matching port data bit
		
		int DPortval = 0; // Data Port Value
		int DPortnum = -1; // Data Port Number
		int bitnum = 0;
		
		// Pins 17, 18, 1, 2 and 3 map to port A bits 0 to 4, and pins 6 to 13 map to port B bits 0
		// to 7. Pins 4, 5, 14, 15 and 16 change no port bit.
		switch (PinNumber)
		{
			case 1:
			{
				bitnum = 2;
				DPortnum = SystemRegisters.PORTA;
				break;
			}
			case 2:
			{
				bitnum = 3;
				DPortnum = SystemRegisters.PORTA;
				break;
			}
			case 3:
			{
				bitnum = 4;
				DPortnum = SystemRegisters.PORTA;
				break;
			}
			case 6:
			{
				bitnum = 0;
				DPortnum = SystemRegisters.PORTB;
				break;
			}
			case 7:
			{
				bitnum = 1;
				DPortnum = SystemRegisters.PORTB;
				break;
			}
			case 8:
			{
				bitnum = 2;
				DPortnum = SystemRegisters.PORTB;
				break;
			}
			case 9:
			{
				bitnum = 3;
				DPortnum = SystemRegisters.PORTB;
				break;
			}
			case 10:
			{
				bitnum = 4;
				DPortnum = SystemRegisters.PORTB;
				break;
			}
			case 11:
			{
				bitnum = 5;
				DPortnum = SystemRegisters.PORTB;
				break;
			}
			case 12:
			{
				bitnum = 6;
				DPortnum = SystemRegisters.PORTB;
				break;
			}
			case 13:
			{
				bitnum = 7;
				DPortnum = SystemRegisters.PORTB;
				break;
			}
			case 17:
			{
				bitnum = 0;
				DPortnum = SystemRegisters.PORTA;
				break;
			}
			case 18:
			{
				bitnum = 1;
				DPortnum = SystemRegisters.PORTA;
				break;
			}
		}
		if (DPortnum != -1)
		{
			DPortval = FR.Read(DPortnum, 0);
			// IsOutput true sets the port bit and false clears it; the register is written only
			// when the bit actually changes.
			if (IsOutput && ((DPortval & Utils.Puiss2(bitnum)) == 0))
				FR.Write(DPortnum, DPortval | Utils.Puiss2(bitnum), 0);
			else if ((IsOutput == false) && ((DPortval & Utils.Puiss2(bitnum)) != 0))
				FR.Write(DPortnum, DPortval & (~Utils.Puiss2(bitnum)), 0);
		}
		// The superclass records the link whether or not a port bit was mapped.
		return super.connectPin(PinNumber, ChildComponent, ChildComponentPinNumber, IsOutput);
	}
	
	/**
	 * Draws the chip as text. The top rows hold the levels and directions of pins 18 down to 10,
	 * and the bottom rows hold pins 1 to 9. Arrows point away from the chip for outputs, and pins
	 * with no port always show as inputs.
	 */
	public String getState()
	{
		int i;
		String res;
		
		res = "";
		for (i = 18; i > 9; i--)
			res += (getPinState(i)) ? "1" : "0";
		res += "\n";
		for (i = 18; i > 9; i--)
			res += (isOutputPin(i)) ? "^" : "v";
		res += "\n\\\n/\n";
		for (i = 1; i <= 9; i++)
			res += (isOutputPin(i)) ? "v" : "^";
		res += "\n";
		for (i = 1; i <= 9; i++)
			res += (getPinState(i)) ? "1" : "0";
		return res;
	}
	
	/**
	 * A clear TRIS bit marks an output; pins with no port bit return false.
	 */
	protected boolean isOutputPin(int PinNumber)
	{
		// Depending on the direction register for a given port, say if a pin
		// is currently an input pin or an ouput pin
		int tris5, tris6;
		
		tris5 = FR.Read(SystemRegisters.TRISA, 1);
		tris6 = FR.Read(SystemRegisters.TRISB, 1);
		switch (PinNumber)
		{
			case 1:
			{
				if ((tris5 & 4) == 0) return true;
				break;
			}
			case 2:
			{
				if ((tris5 & 8) == 0) return true;
				break;
			}
			case 3:
			{
				if ((tris5 & 0x10) == 0) return true;
				break;
			}
			case 6:
			{
				if ((tris6 & 1) == 0) return true;
				break;
			}
			case 7:
			{
				if ((tris6 & 2) == 0) return true;
				break;
			}
			case 8:
			{
				if ((tris6 & 4) == 0) return true;
				break;
			}
			case 9:
			{
				if ((tris6 & 8) == 0) return true;
				break;
			}
			case 10:
			{
				if ((tris6 & 0x10) == 0) return true;
				break;
			}
			case 11:
			{
				if ((tris6 & 0x20) == 0) return true;
				break;
			}
			case 12:
			{
				if ((tris6 & 0x40) == 0) return true;
				break;
			}
			case 13:
			{
				if ((tris6 & 0x80) == 0) return true;
				break;
			}
			case 17:
			{
				if ((tris5 & 1) == 0) return true;
				break;
			}
			case 18:
			{
				if ((tris5 & 2) == 0) return true;
				break;
			}
		}
		return false;
	}
	
	protected void notifyAllOneCycle()
	{
		int i, s;
		
		s = notifyVector.size();
		// Each element is cast to DigitalComponent, so only such objects may be added to
		// notifyVector.
		for (i = 0; i < s; i++)
			((DigitalComponent) notifyVector.elementAt(i)).notifyOneCycle();
	}
	
	public void notifyOneCycle()
	{
		// nothing to do for a PIC
	}
	
	protected void refreshPins()
	{
		int DPorttris, DPortval; // Data Port Directions, Port Value
		
		DPorttris = FR.Read(SystemRegisters.TRISA, 1);
		DPortval = FR.Read(SystemRegisters.PORTA, 0);
		// Index j is port A bit j, so bit 0 drives pin 17 and bit 4 drives pin 3.
		int[] pinsA = {17, 18, 1, 2, 3};
		int j;
		// Only output pins are driven. setPinState is called only when the level differs, so
		// unchanged pins cause no calls.
		for (j = 0; j <= 4; j++)
			if ((DPorttris & Utils.Puiss2(j)) == 0)
				if ((DPortval & Utils.Puiss2(j)) == 0)
				{
					if (getPinState(pinsA[j])) setPinState(pinsA[j], false);
				}
				else if (!getPinState(pinsA[j])) setPinState(pinsA[j], true);
		DPorttris = FR.Read(SystemRegisters.TRISB, 1);
		DPortval = FR.Read(SystemRegisters.PORTB, 0);
		// Port B bits 0 to 7 drive pins 6 to 13 in order.
		int[] pinsB = {6, 7, 8, 9, 10, 11, 12, 13};
		for (j = 0; j <= 7; j++)
			if ((DPorttris & Utils.Puiss2(j)) == 0)
				if ((DPortval & Utils.Puiss2(j)) == 0)
				{
					if (getPinState(pinsB[j])) setPinState(pinsB[j], false);
				}
				else if (!getPinState(pinsB[j])) setPinState(pinsB[j], true);
	}
	
	public void setPinStateDontNotify(int PinNumber, boolean NV)
	{
		int tris5, tris6, DPortval; // Data Port Directions, Port Value
		
		// Stores the new level and refreshes any UI first. The level is then copied into the port
		// bit only when the pin's TRIS bit is set, that is for inputs.
		super.setPinStateDontNotify(PinNumber, NV);
		if (_dui != null)
			_dui.refresh(getState());
		tris5 = FR.Read(SystemRegisters.TRISA, 1);
		tris6 = FR.Read(SystemRegisters.TRISB, 1);
		int NumDPort = -1;
		int NumBit = 0;
		switch (PinNumber)
		{
			case 1:
			{
				if ((tris5 & 4) != 0)
				{
					NumBit = 2;
					NumDPort = SystemRegisters.PORTA;
				}
				break;
			}
			case 2:
			{
				if ((tris5 & 8) != 0)
				{
					NumBit = 3;
					NumDPort = SystemRegisters.PORTA;
				}
				break;
			}
			case 3:
			{
				if ((tris5 & 0x10) != 0)
				{
					NumBit = 4;
					NumDPort = SystemRegisters.PORTA;
				}
				break;
			}
			case 6:
			{
				if ((tris6 & 1) != 0)
				{
					NumBit = 0;
					NumDPort = SystemRegisters.PORTB;
				}
				break;
			}
			case 7:
			{
				if ((tris6 & 2) != 0)
				{
					NumBit = 1;
					NumDPort = SystemRegisters.PORTB;
				}
				break;
			}
			case 8:
			{
				if ((tris6 & 4) != 0)
				{
					NumBit = 2;
					NumDPort = SystemRegisters.PORTB;
				}
				break;
			}
			case 9:
			{
				if ((tris6 & 8) != 0)
				{
					NumBit = 3;
					NumDPort = SystemRegisters.PORTB;
				}
				break;
			}
			case 10:
			{
				if ((tris6 & 0x10) != 0)
				{
					NumBit = 4;
					NumDPort = SystemRegisters.PORTB;
				}
				break;
			}
			case 11:
			{
				if ((tris6 & 0x20) != 0)
				{
					NumBit = 5;
					NumDPort = SystemRegisters.PORTB;
				}
				break;
			}
			case 12:
			{
				if ((tris6 & 0x40) != 0)
				{
					NumBit = 6;
					NumDPort = SystemRegisters.PORTB;
				}
				break;
			}
			case 13:
			{
				if ((tris6 & 0x80) != 0)
				{
					NumBit = 7;
					NumDPort = SystemRegisters.PORTB;
				}
				break;
			}
			case 17:
			{
				if ((tris5 & 1) != 0)
				{
					NumBit = 0;
					NumDPort = SystemRegisters.PORTA;
				}
				break;
			}
			case 18:
			{
				if ((tris5 & 2) != 0)
				{
					NumBit = 1;
					NumDPort = SystemRegisters.PORTA;
				}
				break;
			}
		}
		if (NumDPort != -1)
		{
			DPortval = FR.Read(NumDPort, 0);
			// Only a real change of the stored bit triggers the interrupt check, so repeating the
			// same level raises no flag.
			if (NV && ((DPortval & Utils.Puiss2(NumBit)) == 0))
			{
				FR.Write(NumDPort, DPortval | Utils.Puiss2(NumBit), 0);
				checkAndPerformInterrupt(NumDPort, NumBit);
			}
			else if ((!NV) && ((DPortval & Utils.Puiss2(NumBit)) != 0))
			{
				FR.Write(NumDPort, DPortval & (~Utils.Puiss2(NumBit)), 0);
				checkAndPerformInterrupt(NumDPort, NumBit);
			}
		}
	}
	
}
