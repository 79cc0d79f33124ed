/*
 * Loads small project files through Bench.load and checks what the resulting Project exposes: its
 * components by their position in the file, its connections as the info window lists them, values
 * that reach the LEDs with no run at all, and the run thread that start and stop drive. The
 * assertions show that component names come one per line, that connections are written as
 * "index:pin -> index:pin" with indexes counted from 0, and that blank lines, indented names and
 * '#' lines are accepted anywhere.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.ListModel;

import org.junit.Test;

/**
 * Project files: components, their connections, and the run thread.
 */
public class ProjectTest
{
	/**
	 * Index 0 is the button block and index 1 the LED array, in the order they are listed.
	 */
	static final String BUTTONS_AND_LEDS = "# toggle buttons driving an LED array\n\nTogglebuttons\n  LEDS\n"
		+ "0:Button 0 -> 1:LED 0\n# a comment between connections\n0:Button 3 -> 1:LED 5\n";

	@Test
	public void toggleButtonsLightTheLedsTheyAreWiredToWithoutRunning() throws Exception
	{
		Project project = Bench.load(BUTTONS_AND_LEDS);
		Togglebuttons buttons = (Togglebuttons)project.components.get(0);
		Bench.edt(() -> {
			buttons.buttons[0].doClick();
			buttons.buttons[3].doClick();
		});
		LEDS leds = (LEDS)project.components.get(1);
		// Only LEDs 0 and 5 are lit, because Button 0 drives LED 0 and Button 3 drives LED 5;
		// runner still being null shows that the clicks alone carried the values across.
		for(int i = 0; i < 8; i++) assertEquals("LED " + i, i == 0 || i == 5, leds.input.io_data[i]);
		assertNull(project.runner);
	}

	@Test
	public void aNotGateWithALowInputLightsItsLedOnceLoaded() throws Exception
	{
		// Nothing is pressed, so the NOT gate's input is low and its output is high, and LED 0 is
		// already lit straight after loading, before any step.
		Project project = Bench.load("Togglebuttons\nLogicNot\nLEDS\n0:Button 0 -> 1:Input\n1:Output -> 2:LED 0\n");
		assertTrue(((LEDS)project.components.get(2)).input.io_data[0]);
	}

	@Test
	public void theConnectionsWindowListsEachConnectionByName() throws Exception
	{
		Project project = Bench.load(BUTTONS_AND_LEDS);
		ListModel shown = project.infowindow.connectionview.getModel();
		assertEquals(2, shown.getSize());
		// Each entry is the component's title and pin name on each side, joined by two spaces, an
		// arrow and two spaces.
		assertEquals("Toggle buttons: Button 0  ->  LED Array: LED 0", shown.getElementAt(0));
		assertEquals("Toggle buttons: Button 3  ->  LED Array: LED 5", shown.getElementAt(1));
		Bench.edt(() -> project.tab.Connections_button.doClick());
		assertTrue(project.infowindow.f.isVisible());
	}

	@Test
	public void aRunClocksTheComponentsUntilStopped() throws Exception
	{
		Project project = Bench.load("OscilloscopProbe\n");
		OscilloscopProbe probe = (OscilloscopProbe)project.components.get(0);
		Bench.edt(() -> project.start());
		Thread runner = project.runner;
		Bench.edt(() -> project.start());
		// A second start while a run is going keeps the same thread rather than starting another.
		assertSame(runner, project.runner);
		while(probe.clock < 1000) Thread.sleep(1);
		assertEquals("Status: running", project.bottom.status.getText());
		Bench.edt(() -> project.stop());
		// The thread is already dead when stop returns, so stop waits for the run to end.
		assertTrue(!runner.isAlive());
		assertEquals("Status: stopped", project.bottom.status.getText());
		int clock = probe.clock;
		Thread.sleep(50);
		// The probe's clock does not move after the stop, so no clocking goes on in the
		// background.
		assertEquals(clock, probe.clock);
	}
}
