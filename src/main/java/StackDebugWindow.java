/*
 * A DebugWindow listing the entries of a shared list model, each an Integer program line, next to
 * labels 0 to 7. Clicking an entry sets a breakpoint, flags it for removal when reached and starts
 * execution.
 */
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;

public class StackDebugWindow extends DebugWindow implements MouseListener
{
	JList stackview;
	DefaultListModel stack;
	long firstClickTime;
	
	public StackDebugWindow(PIC lpic,DefaultListModel lstack)
	{
		// No memory is passed, since this view shows the list model instead.
		super(lpic, null, false);
		stack = lstack;
		stackview = new JList(stack);
		stackview.setCellRenderer(new JListStackRender(lpic.progwindow));
		stackview.addMouseListener(this);
		super.CreateWindow("Stack Debug", Toolkit.getDefaultToolkit().getScreenSize().width - 373, 537);
		CreateContent();
		f.setSize(370,153);
		stackview.setFont(row_labels.getFont());
	}

	private void CreateContent()
	{
		
		String s = "";
		for(int i=0;i<8;i++)
			s = s + String.valueOf(i) + "  \n";
		
		row_labels.setText(s);

		content.add(row_labels,"West");
		content.add(stackview,"Center");
	}

	// Run until the return address of the clicked stack entry is reached
	public void mouseClicked(MouseEvent e)
	{
		int selected = stackview.getSelectedIndex();
		// getSelectedIndex returns -1 when nothing is selected, so such clicks are ignored.
		if(selected >= 0)
		{
			int line = ((Integer)stack.get(selected)).intValue();
			
			parent.bpwindow.addBreakpoint(line+1);
			parent.remove_breakpoint_when_reached = true;
			parent.parent.start();
		}
	}
	
	public void mousePressed(MouseEvent e)
	{
		
	}
	
	public void mouseReleased(MouseEvent e)
	{
		
	}
	
	public void mouseEntered(MouseEvent e)
	{
		
	}
	
	public void mouseExited(MouseEvent e)
	{
		
	}
}
