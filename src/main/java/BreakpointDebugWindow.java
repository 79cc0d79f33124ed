/*
 * Keeps breakpoint addresses in a small window. Once setProgramMemoryWindow is called, the entries
 * are drawn through a renderer tied to the program memory window. The simulator checks the
 * instruction counter with isBreakpoint, and clicking an entry moves the program memory view to
 * that address.
 */
import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;

public class BreakpointDebugWindow extends DebugWindow implements MouseListener
{
	JList breakpoints;
	DefaultListModel bplist;
	
	public BreakpointDebugWindow(PIC p)
	{
		super(p, null, false);
		super.CreateWindow("Breakpoints", Toolkit.getDefaultToolkit().getScreenSize().width - 380, 475);
		bplist = new DefaultListModel();
		breakpoints = new JList(bplist);
		breakpoints.addMouseListener(this);
		breakpoints.setFont(row_labels.getFont());
	
		CreateContent();
		f.setSize(370,153);
		f.setVisible(false);
	}
	
	private void CreateContent()
	{
		String s = "";

		// Row labels 0 to 7 are built one per line and placed beside the list.
		for(int i=0; i < 8; i++) 
		{
			s = s + String.valueOf(i) + "  \n";
		}

		row_labels.setText(s);
	
		content.add(row_labels, BorderLayout.WEST);
		content.add(breakpoints, BorderLayout.CENTER);
	}
	public void setProgramMemoryWindow(ProgramMemoryWindow progwin)
	{
		breakpoints.setCellRenderer(new JListStackRender(progwin));
	}

	/**
	 * Duplicates are accepted, and removeBreakpoint drops every copy of an address.
	 */
	public void addBreakpoint(int Breakpoint)
	{
		bplist.addElement(new Integer(Breakpoint));
	}

	public void removeBreakpoint(int address)
	{
		int i;
		int size = bplist.size();

		for(i=0; i < size; i++)
		{
			if(((Integer)bplist.get(i)).intValue() == address)
			{
				bplist.remove(i);
				// the list shrank; stay on the same index
				i--;
				size--;
			}
		}
	}

	/**
	 * Linear scan that returns true at the first entry equal to the counter.
	 */
	public boolean isBreakpoint(int instr_cntr)
	{
		int i;
		int size = bplist.size();

		for(i=0; i < size; i++)
		{
			if(((Integer)bplist.get(i)).intValue() == instr_cntr)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * With nothing selected getSelectedIndex returns -1, so a click does nothing.
	 */
	public void mouseClicked(MouseEvent e)
	{
		int index = breakpoints.getSelectedIndex();
		
		if(index >= 0)
		{
			int address = ((Integer)bplist.get(index)).intValue();
			parent.progwindow.GotoAddress(address);
		}
	}

};
