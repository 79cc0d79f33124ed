/*
 * Loads small projects that wire a clicking component's pins to an output component, clicks keys
 * or buttons on the event thread, and checks what the output component's pins or data hold
 * afterwards.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;

import javax.swing.AbstractButton;

import org.junit.Test;

/**
 * Components that drive their pins from the user's clicks.
 */
public class ComponentsTest
{
	@Test
	public void numericKeys7AndHashLightTheirLeds() throws Exception
	{
		// Keys 7 and # feed LEDs 0 and 1; key 1, left unclicked, feeds LED 2 as a control.
		Project project = Bench.load("NumericKeyboard\nLEDS\n0:7 -> 1:LED 0\n0:# -> 1:LED 1\n0:1 -> 1:LED 2\n");
		NumericKeyboard keyboard = (NumericKeyboard)project.components.get(0);
		Bench.edt(() -> {
			for(Component key : keyboard.window.getContentPane().getComponents())
			{
				String label = ((AbstractButton)key).getText();
				if(label.equals("7") || label.equals("#")) ((AbstractButton)key).doClick();
			}
		});
		LEDS leds = (LEDS)project.components.get(1);
		assertEquals(true, leds.input.io_data[0]);
		assertEquals(true, leds.input.io_data[1]);
		assertEquals(false, leds.input.io_data[2]);
	}

	@Test
	public void buttons0And2MakeTheParallelPortByte5() throws Exception
	{
		String wires = "";
		// Button i drives data line Di, so buttons 0 and 2 set bits 0 and 2: 1 + 4 = 5.
		for(int i = 0; i < 8; i++) wires += "0:Button " + i + " -> 1:D" + i + "\n";
		Project project = Bench.load("Togglebuttons\nParallelPortWriter\n" + wires);
		Togglebuttons buttons = (Togglebuttons)project.components.get(0);
		Bench.edt(() -> {
			buttons.buttons[0].doClick();
			buttons.buttons[2].doClick();
		});
		assertTrue(ParallelPortWriter.load_successful);
		assertEquals(0x05, ((ParallelPortWriter)project.components.get(1)).data);
	}
}
