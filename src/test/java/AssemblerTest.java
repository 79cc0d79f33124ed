import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;

import javax.swing.JLabel;

import org.junit.Test;

/**
 * The PIC's build through stubs/mpasm: the listing's rows, EEPROM data, errors and symbols.
 */
public class AssemblerTest
{
	@Test
	public void aBuildWithABadLineShowsTheListingAndTheErrorAndLoadsNoProgram() throws Exception
	{
		PIC pic = Bench.pic("COUNT\tequ\t0x20", "\tmovlw 5", "\tbogus 3", "\tmovwf COUNT",
			"\torg 0x2100", "\tde 5, 6, 7");

		assertTrue(pic.progwindow.GetAddress(0).matches(" 000: +movlw 5"));
		assertTrue(pic.progwindow.GetAddress(1).matches(" 001: +movwf COUNT"));
		for(int i = 0; i < 3; i++) assertEquals(5 + i, pic.cpu.eeprom.fetch(i));
		assertTrue(pic.progwindow.getSymbolTable().contains("0x20 COUNT"));

		Field label = ProgramMemoryWindow.class.getDeclaredField("error_label");
		label.setAccessible(true);
		String error = ((JLabel)label.get(pic.progwindow)).getText();
		assertTrue(error, error.matches("(?s)  Error\\[181\\].*bogus.* on line 00004"));

		assertTrue(pic.errorwindow.isVisible());
		assertTrue(pic.errorwindow.errors.getText().contains("Unknown opcode"));
		assertEquals(0, pic.program.fetch(0));
	}

	@Test
	public void aListingWithoutASymbolTableStillShowsItsRows() throws Exception
	{
		// An assembler that leaves the listing as it is, here one without a symbol table
		System.setProperty("pic.assembler", "true");
		try
		{
			PIC pic = (PIC)Bench.load("PIC prog.asm\n", "prog.asm", Bench.lines("\tmovlw 5"),
				"prog.lst", "0000   3005           00002         movlw 5\r\n").components.get(0);
			assertTrue(pic.progwindow.GetAddress(0).contains("movlw 5"));
		}
		finally
		{
			System.clearProperty("pic.assembler");
		}
	}

	@Test
	public void aSourceThatCantBeWrittenSaysSoOnBuild() throws Exception
	{
		PIC pic = Bench.pic("\tmovlw 5");
		// A folder in the source's place, which no file can be written over
		File source = new File(pic.source);
		source.delete();
		new File(source, "in").mkdirs();
		Bench.closeDialog("Source file not saved", () -> { Bench.edt(() -> pic.build_button.doClick()); return null; });
	}
}
