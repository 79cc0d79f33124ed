/*
 * Drives ProjectWizard through its file chooser, selecting and approving a file just as the user's
 * choice would. Mode 2 writes a new project and mode 1 opens an existing one; both leave the
 * result in Workbench.project.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The project wizard's new and open, as the project toolbar's buttons open it.
 */
public class ProjectWizardTest
{
	static void choose(int mode, File file) throws Exception
	{
		// The main frame is only set up once, by the first project loaded in this JVM, and the
		// wizard is built after it.
		if(Workbench.mainframe == null) Bench.load("LEDS\n");
		Bench.edt(() -> {
			ProjectWizard wizard = new ProjectWizard(1000, 700, mode);
			wizard.chooser.setSelectedFile(file);
			wizard.chooser.approveSelection();
		});
	}

	@Test
	public void newWritesAProjectThatLoadsWithItsPic() throws Exception
	{
		File dir = Files.createTempDirectory("wizard").toFile();
		choose(2, new File(dir, "blink.prj"));
		// blink.prj gets a single line naming a PIC with blink.asm, the same base name, and that
		// program file is created beside it.
		assertEquals("PIC blink.asm\n", new String(Files.readAllBytes(new File(dir, "blink.prj").toPath())));
		assertTrue(new File(dir, "blink.asm").exists());
		assertEquals(new File(dir, "blink.prj").getPath(), Workbench.project.name);
		assertTrue(Workbench.project.components.get(0) instanceof PIC);
	}

	@Test
	public void openLoadsTheChosenProjectFile() throws Exception
	{
		File file = new File(Files.createTempDirectory("wizard").toFile(), "leds.prj");
		Bench.write(file, "LEDS\nTogglebuttons\n1:Button 0 -> 0:LED 0\n");
		choose(1, file);
		assertEquals(file.getPath(), Workbench.project.name);
		assertEquals(2, Workbench.project.components.size());
		assertEquals(1, Workbench.project.connections.size());
	}
}
