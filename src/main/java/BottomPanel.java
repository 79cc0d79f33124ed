/*
 * Builds the status strip along the bottom of the workbench. The strip holds run and pause
 * buttons, followed by four bordered boxes for status, project name, runtime and speed, and the
 * finished panel is handed to Workbench.CreateBottomPanel. Button clicks go back to the owning
 * Project's start and stop. The owner pushes updates through setStatus, setClock and setSpeed, and
 * setSpeed keeps the previous timestamp and clock count so each reading covers only the span since
 * the last call.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BottomPanel implements ActionListener
{
	JPanel bottom_panel = new JPanel();
	JPanel bottom_panel_left = new JPanel();
	JPanel bottom_panel_center = new JPanel();
	JPanel bottom_panel_right = new JPanel();
	JPanel bottom_panel_speed = new JPanel();
	FlowLayout flow = new FlowLayout();
	FlowLayout flow_2 = new FlowLayout();
	JButton Run_button;
	JButton Stop_button;
	Project parent;
	JLabel status;
	JLabel clock = new JLabel("Runtime: 0 (0) us");
	JLabel speed = new JLabel("Speed: 0% of realtime (4 MHz)");
	/**
	 * Wall-clock milliseconds and clock count from the previous setSpeed call; both start at zero.
	 */
	long firstTime;
	int last_clock;
	
	BottomPanel(Project p, String projectname)
	{
		parent = p;
		status = new JLabel("Status: stopped");
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		flow.setVgap(0);
		flow.setAlignment(FlowLayout.LEFT);
		bottom_panel.setLayout(flow);
		// Full screen width and 19 pixels tall, so the 15-pixel boxes fit inside the 1-pixel
		// border with zero vertical gap.
		bottom_panel.setPreferredSize(new Dimension(screenSize.width, 19));
		bottom_panel.setBorder(BorderFactory.createLineBorder(Color.WHITE, 1));

		flow_2.setVgap(0);
		flow_2.setAlignment(FlowLayout.LEFT);
	
		bottom_panel_left.setBorder(new PaneBorder(Color.BLACK, 1));
		bottom_panel_left.setPreferredSize(new Dimension(120, 15));
		bottom_panel_left.setLayout(flow_2);
		bottom_panel_left.add(status);

		bottom_panel_center.setBorder(new PaneBorder(Color.BLACK, 1));
		bottom_panel_center.setPreferredSize(new Dimension(400, 15));
		bottom_panel_center.setLayout(flow_2);
		bottom_panel_center.add(new JLabel("Project: " + projectname));

		bottom_panel_right.setBorder(new PaneBorder(Color.BLACK, 1));
		bottom_panel_right.setPreferredSize(new Dimension(200, 15));
		bottom_panel_right.setLayout(flow_2);
		bottom_panel_right.add(clock);
		
		bottom_panel_speed.setBorder(new PaneBorder(Color.BLACK, 1));
		bottom_panel_speed.setPreferredSize(new Dimension(220, 15));
		bottom_panel_speed.setLayout(flow_2);
		bottom_panel_speed.add(speed);

		Run_button = new JButton(new ImageIcon("images/small_play.gif"));
		Run_button.setBorder(BorderFactory.createEmptyBorder());
		Run_button.setToolTipText("Start project");
		Run_button.addActionListener(this);

		Stop_button = new JButton(new ImageIcon("images/small_pause.gif"));
		Stop_button.setBorder(BorderFactory.createEmptyBorder());
		Stop_button.setToolTipText("Pause project");
		Stop_button.addActionListener(this);
		

		bottom_panel.add(Run_button);	
		bottom_panel.add(Stop_button);
		bottom_panel.add(bottom_panel_left);
		bottom_panel.add(bottom_panel_center);
		bottom_panel.add(bottom_panel_right);
		bottom_panel.add(bottom_panel_speed);
		// Handed over only after every child is added, so the workbench receives the complete
		// strip.
		Workbench.CreateBottomPanel(bottom_panel);
	}

	/**
	 * Both buttons share this listener, and the event source decides between start and stop.
	 */
	public void actionPerformed(ActionEvent eve) {
		if(eve.getSource() == Run_button) 
		{
			parent.start();
		}

		if(eve.getSource() == Stop_button)
		{
			parent.stop();
		}
	}
	public void setStatus(String s)
	{
		status.setText("Status: " + s);
	}

	public void setClock(int clockCycles, int microSeconds)
	{
		clock.setText("Runtime: " + clockCycles + " (" + microSeconds + ") us");
	}

	/**
	 * Turns the clocks run since the last call into a percentage by dividing by (now - firstTime)
	 * * 10. For example, 200000 clocks over 500 ms gives 200000 / 5000 = 40, shown as 40%. Integer
	 * division drops any fraction, and a zero span shows 100% instead of dividing by zero.
	 */
	public void setSpeed(int currentClock)
	{
		long now = System.currentTimeMillis();
		long Elapsedms = (now-firstTime)*10;
		long clocks = currentClock-last_clock;
	
		if(Elapsedms == 0)
		{
			speed.setText("Speed: 100% of realtime (4 MHz)");
		} else {
			speed.setText("Speed: " + clocks/Elapsedms + "% of realtime (4 MHz)");
		}
		// This reading becomes the base for the next call.
		last_clock = currentClock;
		firstTime = now;
	}
}
