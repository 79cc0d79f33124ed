import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

/**
 * Loads project files as the program does, each in a folder of its own, and runs them cycle by
 * cycle.
 */
class Bench
{
	/**
	 * Writes the project file and the files named with their texts, then loads the project.
	 */
	static Project load(String project, String... files) throws IOException
	{
		File dir = Files.createTempDirectory("bench").toFile();
		for(int i = 0; i < files.length; i += 2) write(new File(dir, files[i]), files[i + 1]);
		String file = new File(dir, "test.prj").getPath();
		write(new File(file), project);
		edt(() -> {
			if(Workbench.mainframe == null) new Workbench(new String[] {file});
			else Workbench.LoadProject(file);
		});
		return Workbench.project;
	}

	/**
	 * Runs a user's action on the event thread, as the program gets it.
	 */
	static void edt(Runnable action)
	{
		try
		{
			SwingUtilities.invokeAndWait(action);
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	static void write(File file, String text) throws IOException
	{
		FileWriter out = new FileWriter(file);
		out.write(text);
		out.close();
	}

	/**
	 * A project of one PIC whose source is the given lines.
	 */
	static PIC pic(String... source) throws IOException
	{
		return (PIC)load("PIC prog.asm\n", "prog.asm", lines(source)).components.get(0);
	}

	static String lines(String... source)
	{
		return "\tlist p=16f84\n" + String.join("\n", source) + "\n\tend\n";
	}

	static void step(Project project, int cycles)
	{
		for(int i = 0; i < cycles; i++) project.Step();
	}

	/**
	 * Waits for a run to end by itself.
	 */
	static void waitStopped(Project project) throws InterruptedException
	{
		for(int i = 0; i < 500 && project.runner != null; i++) Thread.sleep(10);
	}
}
