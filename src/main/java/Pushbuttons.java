/*
 * Eight momentary push buttons drive eight component pins. Pressing a button with the mouse sets
 * its pin true, and releasing it sets the pin false. Each change is announced to the owning
 * Project through PostPinUpdate. Init must run before any event arrives, since it builds the
 * buttons, the internal frame and a tab whose icon button shows or hides that frame. Clock,
 * Starting, Stopping and IOupdate do nothing, so the pins change only through the mouse.
 */
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

public class Pushbuttons extends IO implements MouseListener,ActionListener,Component
{
	Project parent;
	JInternalFrame window;
	JButton[] buttons;
	JButton Show_button;

	String name = "Push buttons";
	String[] pin_names = {"Button 0","Button 1","Button 2","Button 3","Button 4","Button 5","Button 6","Button 7"};
	
	Pushbuttons()
	{
		buttons = new JButton[8];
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
			buttons[i] = new JButton(String.valueOf(i));
			// A mouse listener is used rather than an action listener, so the pin follows press
			// and release instead of waiting for a completed click.
			buttons[i].addMouseListener(this);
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
	}
	
	public void mouseClicked(MouseEvent e)
	{
		
	}
	
	public void mousePressed(MouseEvent e)
	{
		// Only the eight buttons carry this listener, so the loop finds the one pressed and raises
		// just that pin.
		for(int i=0; i<8; i++)
		{
			if(e.getSource() == buttons[i])
			{
				io_data[i] = true;
			}
		}
		parent.PostPinUpdate();
	}
	
	public void mouseReleased(MouseEvent e)
	{
		for(int i=0; i<8; i++)
		{
			if(e.getSource() == buttons[i])
			{
				io_data[i] = false;
			}
		}	
		parent.PostPinUpdate();	
	}
	
	public void mouseEntered(MouseEvent e)
	{
		
	}
	
	public void mouseExited(MouseEvent e)
	{
		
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
