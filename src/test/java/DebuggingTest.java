import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;

import javax.swing.JList;
import javax.swing.JTextArea;

import org.junit.Test;

/**
 * Breakpoints, Run here, Jump here, register watches and the run keys, as the PIC's windows
 * hand them on.
 */
public class DebuggingTest
{
	// 0: clrf, 1: incf, 2: nop, 3: goto 1
	static PIC counter() throws Exception
	{
		return Bench.pic("COUNT\tequ\t0x20", "\tclrf COUNT", "loop\tincf COUNT,f", "\tnop", "\tgoto loop");
	}

	// The program memory's popup menu item, on the selected row
	static void popup(PIC pic, int row, String item)
	{
		Bench.edt(() -> {
			pic.progwindow.GotoAddress(row);
			pic.actionPerformed(new ActionEvent(pic, ActionEvent.ACTION_PERFORMED, item));
		});
	}

	static void run(PIC pic) throws Exception
	{
		Bench.edt(() -> pic.parent.start());
		Bench.waitStopped(pic.parent);
		assertNull(pic.parent.runner);
	}

	@Test
	public void aBreakpointStopsTheRunAtItsRowAndRunGoesOnPastIt() throws Exception
	{
		PIC pic = counter();
		popup(pic, 2, "Toggle breakpoint");
		assertTrue(pic.bpwindow.isBreakpoint(2));
		run(pic);
		assertEquals(2, pic.cpu.PC);
		assertEquals(1, pic.cpu.ram.fetch(0x20));
		run(pic);
		assertEquals(2, pic.cpu.PC);
		assertEquals(2, pic.cpu.ram.fetch(0x20));
		popup(pic, 2, "Toggle breakpoint");
		assertFalse(pic.bpwindow.isBreakpoint(2));
	}

	@Test
	public void runHereStopsAtItsRowAndRemovesItsBreakpoint() throws Exception
	{
		PIC pic = counter();
		popup(pic, 3, "Run here");
		Bench.waitStopped(pic.parent);
		assertEquals(3, pic.cpu.PC);
		assertEquals(0, pic.bpwindow.bplist.size());
		assertFalse(pic.remove_breakpoint_when_reached);
		// A breakpoint of the user's reached first stops the run and stays; Run here's goes
		popup(pic, 2, "Toggle breakpoint");
		popup(pic, 3, "Run here");
		Bench.waitStopped(pic.parent);
		assertEquals(2, pic.cpu.PC);
		assertEquals("[2]", pic.bpwindow.bplist.toString());
	}

	@Test
	public void jumpHereSetsThePC() throws Exception
	{
		PIC pic = counter();
		Bench.step(pic.parent, 9);
		assertEquals(2, pic.cpu.ram.fetch(0x20));
		popup(pic, 0, "Jump here");
		assertEquals(0, pic.cpu.PC);
		// The next cycle runs the clrf at row 0
		pic.parent.Step();
		assertEquals(0, pic.cpu.ram.fetch(0x20));
	}

	static WatchWindow watch(PIC pic)
	{
		// Row 2, column 0 of the file registers is register 0x20
		Bench.edt(() -> pic.ramwindow.textarea.dispatchEvent(new MouseEvent(pic.ramwindow.textarea, MouseEvent.MOUSE_CLICKED, 0, 0, 4, 30, 1, false)));
		assertNotNull(pic.watchers[0]);
		assertEquals(0x20, pic.watchers[0].address);
		return pic.watchers[0];
	}

	@Test
	public void aClickOnALowerCellOfTheFileRegistersOpensAWatchOnIt() throws Exception
	{
		PIC pic = counter();
		JTextArea area = pic.ramwindow.textarea;
		// Row 4, column 15 is register 0x4F: the middle of that cell as the text area draws it
		FontMetrics m = area.getFontMetrics(area.getFont());
		int x = 15 * m.stringWidth("00 ") + m.charWidth('0'), y = 4 * m.getHeight() + m.getHeight() / 2;
		Bench.edt(() -> area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false)));
		assertEquals(0x4F, pic.watchers[0].address);
	}

	@Test
	public void aWatchWindowStopsTheRunAtItsValue() throws Exception
	{
		PIC pic = counter();
		WatchWindow w = watch(pic);
		w.text.setText("3");
		Bench.edt(() -> w.check.doClick());
		run(pic);
		assertEquals(3, pic.cpu.ram.fetch(0x20));
	}

	@Test
	public void aWatchWindowsEditedValueReachesRam() throws Exception
	{
		PIC pic = counter();
		WatchWindow w = watch(pic);
		w.value.setText("77");
		Bench.edt(() -> w.value.dispatchEvent(new KeyEvent(w.value, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_7, '7')));
		assertEquals(77, pic.cpu.ram.fetch(0x20));
		assertTrue(pic.ramwindow.textarea.getText().startsWith("4D", 2 * 48));
	}

	@Test
	public void f5RunsAndF6PausesFromTheProgramMemoryList() throws Exception
	{
		PIC pic = counter();
		Field field = ProgramMemoryWindow.class.getDeclaredField("list");
		field.setAccessible(true);
		JList list = (JList)field.get(pic.progwindow);
		// The listing shows, as after a first run; the list hands a key to each of its listeners
		Bench.edt(() -> pic.editor_button.doClick());
		Bench.edt(() -> { for(KeyListener l : list.getKeyListeners()) l.keyPressed(new KeyEvent(list, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F5, KeyEvent.CHAR_UNDEFINED)); });
		assertNotNull(pic.parent.runner);
		while(pic.cpu.cycles == 0) Thread.sleep(1);
		Bench.edt(() -> { for(KeyListener l : list.getKeyListeners()) l.keyPressed(new KeyEvent(list, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F6, KeyEvent.CHAR_UNDEFINED)); });
		assertNull(pic.parent.runner);
	}
}
