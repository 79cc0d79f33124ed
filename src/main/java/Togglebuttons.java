/*
 * Eight latching buttons drive eight pins. Each click on a button inverts its pin and reports the
 * change to the owning Project through PostPinUpdate, so the pin keeps its level until the next
 * click. Init builds the buttons, the frame and a tab whose icon button shows or hides the frame,
 * and it must run before any event. The simulation hooks do nothing.
 */
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class Togglebuttons extends IO implements ActionListener,Component
{
	Project parent;
	JInternalFrame window;
	JToggleButton[] buttons;
	JButton Show_button;

	String name = "Toggle buttons";
	String[] pin_names = {"Button 0","Button 1","Button 2","Button 3","Button 4","Button 5","Button 6","Button 7"};
	
	Togglebuttons()
	{
		buttons = new JToggleButton[8];
	}
	
	public void Init(Project parent, String logikname)
	{
		SetupIO(8);
		SetInputOutput(0);
			
		this.parent = parent;
		
		window = new JInternalFrame();
		window.setSize(300,80);
		window.setLocation(200,400);
		window.setVisible(true);
		window.getContentPane().setBackground(Color.WHITE);
		window.getContentPane().setLayout(new FlowLayout());
		window.setTitle(name);
		
		for(int i=0;i<8;i++)
		{
			buttons[i] = new JToggleButton(String.valueOf(i));
			// An action listener is used, so a pin changes once per completed click rather than on
			// both press and release.
			buttons[i].addActionListener(this);
			window.getContentPane().add(buttons[i]);
		}
		window.pack();
		
		JPanel panel = new JPanel();
		Show_button = new JButton(new ImageIcon("images/keyboard.gif"));
		Show_button.setBorder(BorderFactory.createEmptyBorder());
		panel.add(Show_button);

		Workbench.CreateTab(name,panel);
		Workbench.CreateWin(window);
		
		Show_button.addActionListener(this);		
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == Show_button) {
			ToggleVisible();
		}
		
		// This loop also runs for the show button, but then no button matches and no pin changes.
		for(int i=0; i<8; i++)
		{
			if(e.getSource() == buttons[i])
			{
				io_data[i] = !io_data[i];
				parent.PostPinUpdate();
			}
		}
	}
	
	void ToggleVisible()
	{
		window.setVisible(!window.isVisible());
	}
	
	public void IOupdate()
	{
		
	}
	
	public String getName()
	{
		return name;
	}
	
	public String[] getPins()
	{
		return pin_names;
	}
	
	public void Clock(int cycles)
	{
		
	}
	
	public void Starting()
	{
		
	}
	
	public void Stopping()
	{
		
	}
	
}
