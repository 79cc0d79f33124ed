import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JInternalFrame;
import javax.swing.JTextArea;

/**
 * Base of the debug windows: an internal frame whose text area shows what Display gets, with a
 * row of column labels and a column of row labels.
 */
public class DebugWindow implements MouseListener
{
	JInternalFrame f;
	Container content;
	JTextArea column_labels = new JTextArea();
	JTextArea row_labels = new JTextArea();
	JTextArea textarea = new JTextArea();
	PIC parent;
	Memory mem;
	boolean modifyable;
	int adress;
	// Where a watch window opens: at the last click
	int changer_x;
	int changer_y;

	public DebugWindow(PIC parent, Memory mem, boolean modifyable)
	{
		this.parent = parent;
		this.mem = mem;
		this.modifyable = modifyable;
		// 7 x 14 pixels a character, so a register shown as "00 " is a 21 x 14 cell
		Font font = new Font("DejaVu Sans Mono", Font.PLAIN, 11);
		JTextArea areas[] = {column_labels, row_labels, textarea};
		for(int i = 0; i < areas.length; i++)
		{
			areas[i].setFont(font);
			areas[i].setEditable(false);
		}
		column_labels.setForeground(Color.darkGray);
		row_labels.setForeground(Color.darkGray);
		if(modifyable) textarea.addMouseListener(this);
	}

	public void CreateWindow(String title, int x, int y)
	{
		f = new JInternalFrame(title);
		f.setSize(370, 240);
		f.setLocation(x, y);
		f.setResizable(true);
		content = f.getContentPane();
		content.setLayout(new BorderLayout());
		f.setVisible(true);
		Workbench.CreateWin(f);
	}

	/**
	 * Column labels above the text area, row labels beside it.
	 */
	void AddContent(String columns, String rows)
	{
		column_labels.setText(columns);
		row_labels.setText(rows);
		content.add(column_labels, "North");
		content.add(row_labels, "West");
		content.add(textarea, "Center");
	}

	public void Display(String text)
	{
		textarea.setText(text);
	}

	/**
	 * Returns the visibility after the toggle.
	 */
	public boolean ToggleVisible()
	{
		f.setVisible(!f.isVisible());
		return f.isVisible();
	}

	public void mousePressed(MouseEvent e)
	{
		changer_x = f.getX() + e.getX();
		changer_y = f.getY() + e.getY();
	}

	public void mouseClicked(MouseEvent e)
	{}

	public void mouseReleased(MouseEvent e)
	{}

	public void mouseEntered(MouseEvent e)
	{}

	public void mouseExited(MouseEvent e)
	{}
}
