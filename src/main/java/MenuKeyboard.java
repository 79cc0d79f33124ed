/*
 * Three on-screen buttons drive three output pins, each high only while its button is held: a
 * mouse press sets the pin, a release clears it, and both call the Project's PostPinUpdate. The
 * class extends IO, so its own io_data are the pins, and it keeps a separate JInternalFrame for
 * the GUI. A side-tab button toggles that frame through actionPerformed.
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

// Simple Test Module

public class MenuKeyboard extends IO implements MouseListener, ActionListener, Component
{
  Project parent;

  JInternalFrame window;
  JButton ok_button;
  JButton left_button;
  JButton right_button;

  JButton Show_button;

  String name = "Menu Keyboard";

  String pin_names[] = { "OK", "Left", "Right" };

  MenuKeyboard () {}


  public void Init ( Project Proj_in, String name_in )
  {
    SetupIO(3);
    // Mask 0 marks no pin as input, matching IOupdate, which does nothing.
    SetInputOutput(0); // All outputs

    parent = Proj_in;

  	// Setup GUI
  	window = new JInternalFrame();

    // Setup window properties
  	window.setSize(200,80);
    window.setLocation(200,400);
	  window.setVisible(true);
	  window.getContentPane().setBackground(Color.WHITE);
		window.getContentPane().setLayout(new FlowLayout());
 	  window.setTitle("Menu Keyboard");


    ok_button =    new JButton("OK");
    left_button =  new JButton("<-");
    right_button = new JButton("->");
  
    window.getContentPane().add(left_button);
    window.getContentPane().add(ok_button);
    window.getContentPane().add(right_button);
  
    window.pack();
  
    // Setup Event Handlers
    ok_button.addMouseListener(this);
    // Mouse listeners rather than action listeners, because an action fires once per click while
    // the pin must follow both press and release.
    left_button.addMouseListener(this);
    right_button.addMouseListener(this);

		// Setup side tab button (only a button if this component can be 'shown')
		JPanel tmp = new JPanel();
		Show_button = new JButton( new ImageIcon( "images/keyboard.gif", "Show" ) );
	  Show_button.setBorder( BorderFactory.createEmptyBorder() );
		tmp.add(Show_button);
	  Workbench.CreateTab("Menu Keyboard", tmp);
	  Workbench.CreateWin(window);
	  Show_button.addActionListener(this);
  }
  
  // React to Events
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == Show_button) ToggleVisible();
	}
	
  public void mouseClicked(MouseEvent e) { }
  
  public void mousePressed(MouseEvent e)
  {
    if (e.getSource() == ok_button)    io_data[0] = true;
    if (e.getSource() == left_button)  io_data[1] = true;
    if (e.getSource() == right_button) io_data[2] = true;
    // Runs on each press, so the Project sees the pin go high before the button is released.
    parent.PostPinUpdate();
  }
	public void mouseReleased(MouseEvent e)
  {
    if (e.getSource() == ok_button)    io_data[0] = false;
    if (e.getSource() == left_button)  io_data[1] = false;
    if (e.getSource() == right_button) io_data[2] = false;
    parent.PostPinUpdate();
  }
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	
	void ToggleVisible ()
  {
	  window.setVisible( !window.isVisible() );
  }

  public void IOupdate()
  {
    // No Inputs
  }


  // Component Interface
  public String getName() { return name; }
  /**
   * Returns the shared pin_names array itself, so a caller that writes into it renames the pins
   * for every later call.
   */
  public String[] getPins() { return pin_names; }
  public void Clock( int num_clocks ) { }
  public void Starting() {}
  public void Stopping() {}
  
}
