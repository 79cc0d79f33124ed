/*
 * Before each test, socat links two pseudo-terminals in a fresh temporary folder, and comm.COM2
 * points at one of them so that the project finds it as COM2; the test reads and writes the other
 * end as the serial line. level gives the line level expected in each 104-cycle bit slot, and the
 * tests check a byte going out on TX, a frame driven into RX arriving as a byte, the queue
 * draining under steady input, and loading surviving a busy or missing port. Each test ends by
 * destroying socat.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;

import com.fazecast.jSerialComm.SerialPort;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * RS232 on COM2, one end of a socat pseudo-terminal pair; the test holds the other end.
 */
public class RS232Test
{
	Process socat;
	File other;

	@Before
	public void pair() throws Exception
	{
		File dir = Files.createTempDirectory("com").toFile();
		File com2 = new File(dir, "com2");
		other = new File(dir, "other");
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + com2, "pty,raw,echo=0,link=" + other).start();
		// The loop waits up to 5 s (500 × 10 ms) for socat to create both links. If they never
		// appear it goes on anyway, and the test then fails on the port.
		for(int i = 0; i < 500 && !(com2.exists() && other.exists()); i++) Thread.sleep(10);
		System.setProperty("comm.COM2", com2.getPath());
	}

	@After
	public void close()
	{
		socat.destroy();
	}

	// TX and RX idle low; the start bit is high and a 1 data bit low
	static boolean level(int data, int bit)
	{
		// Slot 0 is the start bit (high), slots 1 to 8 carry the data least significant bit first
		// (high for a 0), and slot 9 onward is stop and idle (low). For 0x4B, slot 1 carries bit
		// 0, which is 1, so the line is low; slot 3 carries bit 2, which is 0, so the line is
		// high.
		return bit == 0 || (bit < 9 && (data >> (bit - 1) & 1) == 0);
	}

	@Test
	public void aByteFromTheLineComesOutOfTxAs10BitsOf104Cycles() throws Exception
	{
		Project project = Bench.load("RS232\nLEDS\n0:TX -> 1:LED 0\n");
		RS232 rs232 = (RS232)project.components.get(0);
		FileOutputStream line = new FileOutputStream(other);
		line.write(0x4B);
		line.flush();
		// The check waits for the serial thread to report the byte before stepping, so the frame's
		// start bit falls on cycle 0.
		for(int i = 0; i < 500 && rs232.data_available == 0; i++) Thread.sleep(10);
		LEDS led = (LEDS)project.components.get(1);
		for(int cycle = 0; cycle < 1040; cycle++)
		{
			project.Step();
			// cycle / 104 picks the slot. Cycles 0 to 103 are the start bit and 936 to 1039 the
			// stop bit, giving 1040 cycles for 10 bits.
			assertEquals("cycle " + cycle, level(0x4B, cycle / 104), led.input.io_data[0]);
		}
		line.close();
	}

	@Test
	public void aFrameDrivenIntoRxArrivesOnTheLine() throws Exception
	{
		Project project = Bench.load("RS232\nTogglebuttons\n1:Button 0 -> 0:RX\n");
		Togglebuttons button = (Togglebuttons)project.components.get(1);
		FileInputStream line = new FileInputStream(other);
		for(int cycle = 0; cycle < 1100; cycle++)
		{
			// The button is toggled only when its state differs from the level wanted in the
			// current slot, so RX follows the frame for 0xC5. The 1100 cycles cover all 10 slots
			// and then leave the line idle.
			if(button.io_data[0] != level(0xC5, cycle / 104)) Bench.edt(() -> button.buttons[0].doClick());
			project.Step();
		}
		for(int i = 0; i < 500 && line.available() == 0; i++) Thread.sleep(10);
		assertTrue(line.available() > 0);
		assertEquals(0xC5, line.read());
		line.close();
	}

	@Test
	public void bytesArrivingDuringARunAllLeaveTheQueue() throws Exception
	{
		Project project = Bench.load("RS232\n");
		RS232 rs232 = (RS232)project.components.get(0);
		FileOutputStream line = new FileOutputStream(other);
		// The 5000 bytes are all zero and go out in chunks of 20, with a 1 ms pause after each
		// chunk.
		byte data[] = new byte[5000];
		// The line delivers about as fast as TX sends, so the serial thread fills the queue while
		// the run empties it
		Thread writer = new Thread(() -> {
			try
			{
				for(int i = 0; i < data.length; i += 20)
				{
					line.write(data, i, 20);
					line.flush();
					Thread.sleep(1);
				}
			}
			catch(Exception e) {}
		});
		writer.start();
		while(writer.isAlive()) Bench.step(project, 1000);
		// The last bytes cross the line, then every byte left takes 1041 cycles
		Thread.sleep(500);
		Bench.step(project, data.length * 1041);
		// The private pulse queue is read by reflection; together with data_available it must be
		// empty after the final stepping.
		Field pulse = RS232.class.getDeclaredField("pulse");
		pulse.setAccessible(true);
		assertEquals(0, ((List)pulse.get(rs232)).size());
		assertEquals(0, rs232.data_available);
		line.close();
	}

	@Test
	public void aMissingOrBusyCom2LeavesTheRestOfTheProjectLoaded() throws Exception
	{
		String file = "RS232\nTogglebuttons\n1:Button 0 -> 0:RX\n";
		// The test opens COM2's device itself first, so the project cannot open it.
		SerialPort holder = SerialPort.getCommPort(System.getProperty("comm.COM2"));
		assertTrue(holder.openPort());
		Project project[] = new Project[1];
		// The load must raise the "Port in use" dialog and still keep both components and the
		// connection.
		Bench.closeDialog("Port in use", () -> project[0] = Bench.load(file));
		assertEquals(2, project[0].components.size());
		assertEquals(1, project[0].connections.size());
		holder.closePort();

		// With the property cleared, no port named COM2 is listed, hence "Port not found".
		System.clearProperty("comm.COM2");
		Bench.closeDialog("Port not found", () -> project[0] = Bench.load(file));
		assertEquals(2, project[0].components.size());
		// Without a port, a frame driven into RX and a reset go nowhere
		RS232 rs232 = (RS232)project[0].components.get(0);
		Bench.edt(() -> ((Togglebuttons)project[0].components.get(1)).buttons[0].doClick());
		Bench.step(project[0], 1100);
		Field reset = RS232.class.getDeclaredField("reset");
		reset.setAccessible(true);
		// There is no assertion after this; the test fails only if the step or the click throws.
		// The catch is needed because Field.get declares IllegalAccessException.
		Bench.edt(() -> { try { ((JButton)reset.get(rs232)).doClick(); } catch(IllegalAccessException e) {} });
	}
}
