import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Draws a stack or breakpoint entry, an Integer address, as its program memory row.
 */
public class JListStackRender extends DefaultListCellRenderer
{
	ProgramMemoryWindow progwindow;

	JListStackRender(ProgramMemoryWindow progwindow)
	{
		this.progwindow = progwindow;
	}

	public java.awt.Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		String row = progwindow.GetAddress(((Integer)value).intValue());
		return super.getListCellRendererComponent(list, row == null ? value : row, index, isSelected, cellHasFocus);
	}
}
