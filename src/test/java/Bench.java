import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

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

	/**
	 * Runs an action on a thread of its own, waits for the message dialog with the given title that
	 * it shows, and closes it as the user does; fails when none shows or when the action throws.
	 */
	static void closeDialog(String title, Callable action) throws Exception
	{
		Exception thrown[] = new Exception[1];
		Thread t = new Thread(() -> {
			try { action.call(); } catch(Exception e) { thrown[0] = e; }
		});
		t.start();
		Window dialog = null;
		for(int i = 0; i < 500 && dialog == null; i++)
		{
			Thread.sleep(10);
			for(Window w : Window.getWindows())
			{
				if(w.isShowing() && w instanceof Dialog && title.equals(((Dialog)w).getTitle())) dialog = w;
			}
		}
		if(dialog == null) throw new AssertionError("no dialog " + title);
		// A dialog shown off the event thread may be closed before its show waits; closed again, it
		// lets the show return
		Window shown = dialog;
		for(int i = 0; i < 50 && t.isAlive(); i++)
		{
			edt(() -> shown.dispose());
			t.join(100);
		}
		if(thrown[0] != null) throw thrown[0];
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
