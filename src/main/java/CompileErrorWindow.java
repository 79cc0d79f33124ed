/*
 * Shows a build error file in a scrollable internal frame. The file is reread on every call to
 * setVisible(), so the text matches the latest build.
 */
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CompileErrorWindow extends JInternalFrame 
{
	String error_file;
	JTextArea errors = new JTextArea();
	JScrollPane pane;

	CompileErrorWindow(String file) 
	{
		error_file = file;
		setLocation(40,40);
		setTitle("Build Results");
		setSize(650,300);
		pane = new JScrollPane(errors);
		setResizable(true);
		
		getContentPane().add(pane);
	    Workbench.CreateWin(this);
	}

	/**
	 * Reads line by line until the pointer reaches the file length, ending each line with CRLF. A
	 * missing file leaves the text empty, and on a read error the lines read so far are shown.
	 */
	void loadErrorFile() 
	{
		String s = "";
		try 
		{
			RandomAccessFile raf = new RandomAccessFile(error_file,"r");

			while (raf.getFilePointer()< raf.length()) 
			{
				s = s + raf.readLine() + "\r\n";
			}
			
			raf.close();
		}
		catch(FileNotFoundException er) {
			System.out.println("Couldn't find " + error_file);
		}
		catch(IOException e) {
		}
		errors.setText(s);
	}

	void setVisible() 
	{
		loadErrorFile();
		setVisible(true);
	}
}
