import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;

/**
 * Picks a project file. mode 1 opens one, mode 2 makes a new one with a PIC and a source file that
 * assembles to an empty program, mode 0 (at start) opens the file when it exists and makes it
 * otherwise.
 */
public class ProjectWizard extends JInternalFrame implements ActionListener
{
	int mode;
	JFileChooser chooser = new JFileChooser(System.getProperty("user.dir"));

	ProjectWizard(int width, int height, int mode)
	{
		super(mode == 2 ? "New project" : mode == 1 ? "Open project" : "Open or new project");
		this.mode = mode;
		chooser.setDialogType(mode == 2 ? JFileChooser.SAVE_DIALOG : JFileChooser.OPEN_DIALOG);
		chooser.addActionListener(this);
		getContentPane().add(chooser);
		setSize(Math.min(width, 550), Math.min(height, 400));
		setLocation((width - getWidth()) / 2, (height - getHeight()) / 2);
		setVisible(true);
		Workbench.CreateWin(this);
	}

	public void actionPerformed(ActionEvent e)
	{
		if(!e.getActionCommand().equals(JFileChooser.APPROVE_SELECTION))
		{
			// The start wizard stays open until a project loads: the main window has nothing else
			if(Workbench.project != null) dispose();
			return;
		}
		dispose();
		File file = chooser.getSelectedFile();
		if(mode == 2 || (mode == 0 && !file.exists()))
		{
			String name = file.getName().replaceFirst("\\.[^.]*$", "") + ".asm";
			try
			{
				FileWriter out = new FileWriter(file);
				out.write("PIC " + name + "\n");
				out.close();
				File asm = new File(file.getParentFile(), name);
				if(asm.createNewFile())
				{
					out = new FileWriter(asm);
					out.write("\tlist p=16f84\n\tend\n");
					out.close();
				}
			}
			catch(IOException ex)
			{
				System.out.println("Couldn't write " + file);
				return;
			}
		}
		Workbench.LoadProject(file.getPath());
	}
}
