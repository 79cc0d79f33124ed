import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Programs that the PIC builds and runs, cycle by cycle, as a project runs them.
 */
public class PICTest
{
	static final String INTERRUPT_VECTOR = "\torg 0\n\tgoto main\n\torg 4\n\tincf 0x20,f\n";

	@Test
	public void portBLightsTheLedsItIsWiredTo() throws Exception
	{
		String wires = "";
		for(int i = 0; i < 8; i++) wires += "0:RB" + i + " -> 1:LED " + i + "\n";
		Project project = Bench.load("PIC prog.asm\nLEDS\n" + wires, "prog.asm", Bench.lines(
			"\tbsf 3,5", "\tclrf 6", "\tbcf 3,5", "\tmovlw 0x05", "\tmovwf 6", "loop\tgoto loop"));
		Bench.step(project, 20);
		LEDS leds = (LEDS)project.components.get(1);
		for(int i = 0; i < 8; i++) assertEquals("LED " + i, i == 0 || i == 2, leds.input.io_data[i]);
	}

	@Test
	public void anRB0EdgeInterruptsAndRetfieReturns() throws Exception
	{
		Project project = Bench.load("PIC prog.asm\nTogglebuttons\n1:Button 0 -> 0:RB0\n", "prog.asm", Bench.lines(
			INTERRUPT_VECTOR + "\tbcf 0x0B,1\n\tretfie",
			"main\tbsf 0x0B,4", "\tbsf 0x0B,7", "loop\tgoto loop"));
		PIC pic = (PIC)project.components.get(0);
		Bench.step(project, 10);
		assertEquals(0, pic.cpu.ram.fetch(0x20));
		((Togglebuttons)project.components.get(1)).buttons[0].doClick();
		boolean vectored = false;
		for(int i = 0; i < 10; i++)
		{
			project.Step();
			if(pic.cpu.PC == 4) vectored = true;
		}
		assertTrue(vectored);
		assertEquals(1, pic.cpu.ram.fetch(0x20));
		assertEquals(9, pic.cpu.PC);
		assertEquals(0x90, pic.cpu.ram.fetch(0x0B));
	}

	@Test
	public void aTimer0OverflowInterrupts() throws Exception
	{
		// OPTION 0xD0 in bank 1: T0CS and PSA cleared, prescaler 1:2, so TMR0 overflows every 512
		// cycles; CLRWDT leaves the prescaler as it is
		PIC pic = Bench.pic(INTERRUPT_VECTOR + "\tbcf 0x0B,2\n\tretfie",
			"main\tbsf 3,5", "\tmovlw 0xD0", "\tmovwf 1", "\tbcf 3,5",
			"\tclrf 1", "\tbsf 0x0B,5", "\tbsf 0x0B,7", "\tclrwdt", "loop\tgoto loop");
		Bench.step(pic.parent, 500);
		assertEquals(0xD0, pic.cpu.ram.fetch(0x81));
		assertEquals(0, pic.cpu.ram.fetch(0x20));
		Bench.step(pic.parent, 100);
		assertEquals(1, pic.cpu.ram.fetch(0x20));
	}

	@Test
	public void aProgramThatRunsPastAddress1023GoesOnFromAddress0() throws Exception
	{
		PIC pic = Bench.pic("\tincf 0x20,f");
		Bench.step(pic.parent, 1025);
		assertEquals(2, pic.cpu.ram.fetch(0x20));
		assertEquals(1, pic.cpu.PC);
	}

	@Test
	public void aReturnWithAnEmptyStackWarnsAndGoesOnPastIt() throws Exception
	{
		PIC pic = Bench.pic("\treturn", "\tincf 0x20,f", "loop\tgoto loop");
		Bench.closeDialog("Stack underflow", () -> { pic.parent.Step(); return null; });
		Bench.step(pic.parent, 3);
		assertEquals(1, pic.cpu.ram.fetch(0x20));
	}

	@Test
	public void theEepromWrittenByTheProgramReadsBack() throws Exception
	{
		PIC pic = Bench.pic("\tmovlw 3", "\tmovwf 9", "\tmovlw 0x42", "\tmovwf 8",
			"\tbsf 3,5", "\tbsf 8,2", "\tmovlw 0x55", "\tmovwf 9", "\tmovlw 0xAA", "\tmovwf 9", "\tbsf 8,1",
			"\tbcf 3,5", "\tclrf 8", "\tbsf 3,5", "\tbsf 8,0", "\tbcf 3,5", "\tmovf 8,w", "\tmovwf 0x20",
			"loop\tgoto loop");
		Bench.step(pic.parent, 40);
		assertEquals(0x42, pic.cpu.eeprom.fetch(3));
		assertEquals(0x42, pic.cpu.ram.fetch(0x20));
	}

	@Test
	public void theWatchdogResetsOnlyWithWdteInTheConfigurationWord() throws Exception
	{
		// The prescaler goes to TMR0, so the watchdog counts every cycle and times out after 18000
		String program[] = {"\torg 0", "\tincf 0x20,f", "\tbsf 3,5", "\tbcf 1,3", "\tbcf 3,5", "loop\tgoto loop"};
		PIC on = Bench.pic("\t__config 0x3FFF\n" + String.join("\n", program));
		Bench.step(on.parent, 19000);
		assertEquals(2, on.cpu.ram.fetch(0x20));
		assertEquals(0, on.cpu.ram.fetch(3) & 0x10);

		PIC off = Bench.pic("\t__config 0x3FFB\n" + String.join("\n", program));
		Bench.step(off.parent, 19000);
		assertEquals(1, off.cpu.ram.fetch(0x20));
	}

	@Test
	public void arithmeticAndRotatesSetTheFlags() throws Exception
	{
		// swapf STATUS,w keeps the flags: C lands in bit 4 and Z in bit 6
		PIC pic = Bench.pic(
			"\tmovlw 0xF0", "\tmovwf 0x20", "\tmovlw 0x20", "\taddwf 0x20,f", "\tswapf 3,w", "\tmovwf 0x30",
			"\tmovlw 7", "\tmovwf 0x21", "\tmovlw 5", "\tsubwf 0x21,f", "\tswapf 3,w", "\tmovwf 0x31",
			"\tmovlw 7", "\tmovwf 0x22", "\tmovlw 9", "\tsubwf 0x22,f", "\tswapf 3,w", "\tmovwf 0x32",
			"\tmovlw 5", "\tsublw 5", "\tmovwf 0x23", "\tswapf 3,w", "\tmovwf 0x33",
			"\tbsf 3,0", "\tmovlw 2", "\tmovwf 0x24", "\trrf 0x24,f", "\tswapf 3,w", "\tmovwf 0x34",
			"\tmovf 0x24,w", "\tmovwf 0x25", "\trlf 0x24,f", "\tswapf 3,w", "\tmovwf 0x35",
			"\tmovlw 0x10", "\tmovwf 0x26", "\tmovlw 0", "\taddwf 0x26,f", "\tswapf 3,w", "\tmovwf 0x36",
			"\tmovlw 0x0F", "\taddlw 1", "\tswapf 3,w", "\tmovwf 0x37",
			"\tmovlw 0x10", "\taddlw 0", "\tswapf 3,w", "\tmovwf 0x38",
			"\tmovlw 0x15", "\tmovwf 0x27", "\tmovlw 0x13", "\tsubwf 0x27,f", "\tswapf 3,w", "\tmovwf 0x39",
			"\tmovlw 0x13", "\tsublw 0x15", "\tswapf 3,w", "\tmovwf 0x3A",
			"\tmovlw 0x15", "\tsublw 0x13", "\tswapf 3,w", "\tmovwf 0x3B",
			"loop\tgoto loop");
		Bench.step(pic.parent, 90);
		Memory ram = pic.cpu.ram;
		// ADDWF 0xF0 + 0x20: carry out, not zero
		assertEquals(0x10, ram.fetch(0x20));
		assertEquals(0x10, ram.fetch(0x30) & 0x50);
		// SUBWF 7 - 5: no borrow, so C set
		assertEquals(2, ram.fetch(0x21));
		assertEquals(0x10, ram.fetch(0x31) & 0x50);
		// SUBWF 7 - 9: a borrow clears C
		assertEquals(0xFE, ram.fetch(0x22));
		assertEquals(0x00, ram.fetch(0x32) & 0x50);
		// SUBLW 5 - 5: zero, no borrow
		assertEquals(0, ram.fetch(0x23));
		assertEquals(0x50, ram.fetch(0x33) & 0x50);
		// RRF 0x02 with C set: C enters bit 7 and bit 0 leaves into C
		assertEquals(0x81, ram.fetch(0x25));
		assertEquals(0x00, ram.fetch(0x34) & 0x10);
		// RLF 0x81 with C clear: bit 7 leaves into C
		assertEquals(0x02, ram.fetch(0x24));
		assertEquals(0x10, ram.fetch(0x35) & 0x10);
		// DC, a carry out of the low nibbles or no borrow from them: 0x10 + 0 (ADDWF), 0x0F + 1 and
		// 0x10 + 0 (ADDLW), 0x15 - 0x13 (SUBWF), 0x15 - 0x13 and 0x13 - 0x15 (SUBLW)
		int dc[] = {0, 0x20, 0, 0x20, 0x20, 0};
		for(int i = 0; i < dc.length; i++) assertEquals("DC " + i, dc[i], ram.fetch(0x36 + i) & 0x20);
	}

	@Test
	public void skipsCallsAndIndirectAddressing() throws Exception
	{
		PIC pic = Bench.pic(
			"\tmovlw 2", "\tmovwf 0x20", "again\tincf 0x21,f", "\tdecfsz 0x20,f", "\tgoto again",
			"\tbtfsc 0x21,0", "\tbsf 0x22,0", "\tbtfsc 0x21,1", "\tbsf 0x22,1",
			"\tcall sub", "\tcall table", "\tmovwf 0x23",
			"\tmovlw 0x2A", "\tmovwf 4", "\tmovlw 0x5A", "\tmovwf 0", "\tclrf 4", "\tmovlw 0x2A", "\tmovwf 4",
			"\tmovf 0,w", "\tmovwf 0x24",
			"loop\tgoto loop", "sub\tincf 0x26,f", "\treturn", "table\tretlw 0x42");
		Bench.step(pic.parent, 80);
		Memory ram = pic.cpu.ram;
		// DECFSZ loops twice, then skips the goto
		assertEquals(0, ram.fetch(0x20));
		assertEquals(2, ram.fetch(0x21));
		// BTFSC skips on a clear bit only
		assertEquals(2, ram.fetch(0x22));
		// CALL and RETURN, CALL and RETLW
		assertEquals(1, ram.fetch(0x26));
		assertEquals(0x42, ram.fetch(0x23));
		assertEquals(0, pic.cpu.stack.size());
		// INDF through FSR writes and reads register 0x2A
		assertEquals(0x5A, ram.fetch(0x2A));
		assertEquals(0x5A, ram.fetch(0x24));
	}
}
