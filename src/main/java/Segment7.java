/*
 * A single seven-segment display drawn from on and off segment images. The frame itself is the
 * component window, and it keeps its pin states in a separate IO object. SetInput writes to that
 * object and repaints when the frame is visible. GetOutput always reports false, so the display
 * only receives. Init must run before any painting, since it creates the IO object and waits for
 * all six images; the segments are then drawn over the normal frame painting at fixed pixel
 * positions.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

public class Segment7 extends JInternalFrame implements ActionListener,Component
{
	JPanel panel;
	Image vert;
	Image vert_off;
	Image horiz;
	Image horiz_off;
	Image dot;
	Image dot_off;
	IO input;
	JButton Show_button;
	
	Segment7()
	{

	}
	
	public void Init(Project parent, String logikname)
	{
		input = new IO();
		input.SetupIO(8);
		input.SetInputOutput(255);

		panel = new JPanel();
		
		setSize(50,105);
		setLocation(40,400);
		getContentPane().setBackground(Color.BLACK);
		setTitle("7 Seg");
		
		JPanel panel = new JPanel();
		Show_button = new JButton(new ImageIcon("images/7seg_icon.gif"));
		Show_button.setBorder(BorderFactory.createEmptyBorder());
		Show_button.setToolTipText("Show/Hide 7 Segment");
		panel.add(Show_button);
		Workbench.CreateTab("7 Segment",panel);
		Show_button.addActionListener(this);
		
		MediaTracker tracker = new MediaTracker(this);
		vert = Toolkit.getDefaultToolkit().getImage("images/7seg_vert.gif");
		horiz = Toolkit.getDefaultToolkit().getImage("images/7seg_horiz.gif");
		vert_off = Toolkit.getDefaultToolkit().getImage("images/7seg_vert_off.gif");
		horiz_off = Toolkit.getDefaultToolkit().getImage("images/7seg_horiz_off.gif");
		dot = Toolkit.getDefaultToolkit().getImage("images/7seg_dot.gif");
		dot_off = Toolkit.getDefaultToolkit().getImage("images/7seg_dot_off.gif");

		// All six images share tracker ID 0, so one waitForID blocks until every image has
		// finished loading, and the first paint draws complete images.
		tracker.addImage(vert_off,0);
		tracker.addImage(vert,0);
		tracker.addImage(horiz_off,0);
		tracker.addImage(horiz,0);
		tracker.addImage(dot,0);
		tracker.addImage(dot_off,0);
		try
		{
			tracker.waitForID(0);
		}
		catch(InterruptedException e)
		{
			
		}
		
		setVisible(true);
		Workbench.CreateWin(this);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == Show_button) {
			this.ToggleVisible();
		}		
	}
	
	void ToggleVisible()
	{
		setVisible(!isVisible());
	}
	
	void UpdateStates()
	{
		
	}

	public String getName()
	{
		return "7 Segment";
	}
	
	public String[] getPins()
	{
		String[] temp={"A","B","C","D","E","F","G","H"};
		return temp;
	}
	
	public void IOupdate()
	{
	}
	
	public void Clock(int cycles)
	{
		
	}
	
	public boolean SetInput(int pin, boolean value)
	{
		input.io_data[pin] = value;
		if(isVisible()) repaint();
		return false;
	}
	
	public boolean GetOutput(int pin)
	{
		return false;
	}
	
	public void Starting()
	{
		
	}
	
	public void Stopping()
	{
		
	}	
	
	
	public void paint(Graphics gc)
	{
		super.paint(gc);
		// Called after super.paint so that the segments are drawn on top of the frame's own
		// painting.
		update(gc);
	}
	
	// Pins A-H map to io_data[0..7]; H is the decimal point
	public void update(Graphics gc)
	{
		// The positions follow the usual a-g layout: pin 0 is the top bar, 1 the upper right, 2
		// the lower right, 3 the bottom bar, 4 the lower left, 5 the upper left and 6 the middle
		// bar.
		if(input.io_data[0] == true) 	gc.drawImage(horiz,23,30,this);
		else							gc.drawImage(horiz_off,23,30,this);
		if(input.io_data[1] == true) 	gc.drawImage(vert,44,35,this);
		else							gc.drawImage(vert_off,44,35,this);
		if(input.io_data[5] == true)	gc.drawImage(vert,16,35,this);
		else							gc.drawImage(vert_off,16,35,this);
		if(input.io_data[6] == true)	gc.drawImage(horiz,21,58,this);
		else							gc.drawImage(horiz_off,21,58,this);
		if(input.io_data[2] == true)	gc.drawImage(vert,42,63,this);
		else							gc.drawImage(vert_off,42,63,this);
		if(input.io_data[4] == true)	gc.drawImage(vert,14,63,this);
		else							gc.drawImage(vert_off,14,63,this);
		if(input.io_data[3] == true)	gc.drawImage(horiz,20,86,this);
		else							gc.drawImage(horiz_off,20,86,this);
		if(input.io_data[7] == true)	gc.drawImage(dot,50,86,this);
		else							gc.drawImage(dot_off,50,86,this);
	}

}
