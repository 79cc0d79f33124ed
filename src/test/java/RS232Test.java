import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;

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
		for(int i = 0; i < 500 && rs232.data_available == 0; i++) Thread.sleep(10);
		LEDS led = (LEDS)project.components.get(1);
		for(int cycle = 0; cycle < 1040; cycle++)
		{
			project.Step();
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
			if(button.io_data[0] != level(0xC5, cycle / 104)) Bench.edt(() -> button.buttons[0].doClick());
			project.Step();
		}
		for(int i = 0; i < 500 && line.available() == 0; i++) Thread.sleep(10);
		assertTrue(line.available() > 0);
		assertEquals(0xC5, line.read());
		line.close();
	}
}
