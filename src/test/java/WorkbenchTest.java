/*
 * Builds Workbench through Bench.edt, either with no arguments or with the example project, and
 * checks the static frame, desktop, tabs, windows and status bar it sets up. It also checks that
 * the Help button shows the help page, and that every images/ or fonts/ path quoted in the main
 * sources loads from the working folder.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.JInternalFrame;

import org.junit.Test;

/**
 * The program's start, as the README's start command makes it, and the files it reads.
 */
public class WorkbenchTest
{
	@Test
	public void startingWithoutAProjectOpensTheWizard() throws Exception
	{
		Bench.edt(() -> new Workbench(new String[0]));
		assertTrue(Workbench.mainframe.isVisible());
		// With no project argument, a ProjectWizard is among the desktop's internal frames.
		assertTrue(Arrays.stream(Workbench.desktop.getAllFrames()).anyMatch(f -> f instanceof ProjectWizard));
	}

	@Test
	public void startingWithTheExampleProjectShowsItsTabsWindowsAndStatusBar() throws Exception
	{
		Bench.edt(() -> new Workbench(new String[] {"example/leds.prj"}));
		String tabs = "";
		for(int i = 0; i < Workbench.tabbedPane.getTabCount(); i++) tabs += Workbench.tabbedPane.getTitleAt(i) + ",";
		// The Project tab comes first, then one tab for each component of leds.prj.
		assertEquals("Project,PIC,LED Array,Toggle buttons,", tabs);
		String windows = "";
		for(JInternalFrame f : Workbench.desktop.getAllFrames()) if(f.isVisible()) windows += f.getTitle() + ",";
		assertTrue(windows, windows.contains("Program Memory,") && windows.contains("LED Array,"));
		assertEquals(Workbench.project.bottom.bottom_panel, Workbench.bottom_panel);
		// "bsf" at address 0 shows that the PIC's program was assembled into program memory when
		// the project loaded.
		assertTrue(((PIC)Workbench.project.components.get(0)).progwindow.GetAddress(0).contains("bsf"));
	}

	@Test
	public void theHelpButtonOpensTheHelpPage() throws Exception
	{
		Project project = Bench.load("LEDS\n");
		Bench.edt(() -> project.tab.Help_button.doClick());
		assertTrue(project.helpbrowser.isVisible());
		assertTrue(project.helpbrowser.browser.getPage().getPath().endsWith("/help/documentation.html"));
	}

	@Test
	public void everyImageAndFontTheCodeNamesLoads() throws Exception
	{
		// Group 1 is the whole quoted path and group 2 the folder name, which decides how the file
		// is checked.
		Pattern path = Pattern.compile("\"((images|fonts)/[^\"]*)\"");
		int count = 0;
		for(File source : new File("src/main/java").listFiles())
		{
			Matcher m = path.matcher(new String(Files.readAllBytes(source.toPath())));
			while(m.find())
			{
				// A font fails by createFont throwing; an image fails when ImageIO.read returns
				// null because no reader accepts the file.
				if(m.group(2).equals("fonts")) Font.createFont(Font.TRUETYPE_FONT, new File(m.group(1)));
				else assertNotNull(m.group(1), ImageIO.read(new File(m.group(1))));
				count++;
			}
		}
		// A count this high fails the test if the scan stops finding the code's paths.
		assertTrue(count > 40);
	}
}
