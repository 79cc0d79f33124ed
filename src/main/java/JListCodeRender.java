import java.awt.Color;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Draws a program memory row: breakpoint rows in red, the selected row (the PC) as selected, and
 * a code row's tool tip with the registers it names.
 */
public class JListCodeRender extends DefaultListCellRenderer implements ListDataListener
{
	BreakpointDebugWindow bpwindow;
	ProgramMemoryWindow progwindow;
	JList list;

	JListCodeRender(BreakpointDebugWindow bpwindow, ProgramMemoryWindow progwindow)
	{
		this.bpwindow = bpwindow;
		this.progwindow = progwindow;
		// The rows show breakpoints as soon as they are set or removed
		bpwindow.bplist.addListDataListener(this);
	}

	public java.awt.Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		this.list = list;
		super.getListCellRendererComponent(list, value == null ? " " : value, index, isSelected, cellHasFocus);
		setToolTipText(value == null ? null : progwindow.getToolTip(index));
		if(bpwindow.isBreakpoint(index))
		{
			setBackground(isSelected ? Color.red.darker() : Color.red);
			setForeground(Color.white);
		}
		return this;
	}

	public void intervalAdded(ListDataEvent e)
	{
		contentsChanged(e);
	}

	public void intervalRemoved(ListDataEvent e)
	{
		contentsChanged(e);
	}

	public void contentsChanged(ListDataEvent e)
	{
		if(list != null) list.repaint();
	}
}
