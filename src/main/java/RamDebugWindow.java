/*
 * A file-register view built on DebugWindow: its labels address a 16-column grid from 00 to CF,
 * and clicking a cell opens a WatchWindow for that address.
 */
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

public class RamDebugWindow extends DebugWindow
{
	public RamDebugWindow(PIC lpic, Memory lmem)
	{
		super(lpic, lmem, true);
		super.CreateWindow("File Register Debug", Toolkit.getDefaultToolkit().getScreenSize().width - 373, 221);
		CreateContent();
	}
	
	private void CreateContent()
	{	
		column_labels.setText("   00 01 02 03 04 05 06 07 08 09 0A 0B 0C 0D 0E 0F");
		row_labels.setText("00 \n10 \n20 \n30 \n40 \n50 \n60 \n70 \n80 \n90 \nA0 \nB0 \nC0 ");

		content.add(column_labels,"North");
		content.add(row_labels,"West");
		content.add(textarea,"Center");
	}

	public void mouseClicked(MouseEvent e)
	{
		if(modifyable)
		{
			if(parent.watchers[4] == null)
			{
				// Cells are 21 by 14 pixels. A click at (40,30) gives 43/21=2 plus (31/14)*16=32,
				// which is address 34.
				adress = (e.getX()+3) / 21 + ((e.getY()+ 1) / 14)*16;
				if(adress < mem.getSize())
				{
					WatchWindow w = new WatchWindow(parent,parent.progwindow.getSymbolTable(),mem);
					w.setAddress(adress);
					w.setLocation(changer_x, changer_y);
					parent.addWatchWindow(w);
				}
			}
		}
	}
}
