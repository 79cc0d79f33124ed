/*
 * Hides the given frame on close instead of disposing it, so it can be shown again.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class ExitListener extends WindowAdapter
{
	JFrame f;
	
	ExitListener(JFrame f)
	{
		this.f = f;
	}

	public void windowClosing(WindowEvent e)
	{
		f.setVisible(false);
	}

}
