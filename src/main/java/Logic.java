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

// Component Base Class :)

public class Logic extends JInternalFrame implements ActionListener, Component 
{
  /**
   * gate is never loaded here. A subclass must assign it before calling Init, since the side-tab
   * icon is built from it.
   */
  Image led_on, led_off, gate;
  IO input;
  
  JButton Show_button;
  
  // Constructor - gui gets setup in init()
  Logic () {}
  
  /**
   * Set by each subclass constructor; Init and getName read it.
   */
  String name;
  
  public void Init ( Project Proj_in, String name_in )
  {
    // Setup IO for this component
    input = new IO(); input.SetupIO( 3 );
    // Bit n set marks pin n as an input: 3 sets bits 0 and 1, leaving pin 2 as the gate output.
    input.SetInputOutput(3); // 2 Inputs and 1 Output
    
    // Setup window properties
    this.setSize(100,70);
    this.setLocation(40,400);
	  getContentPane().setBackground(Color.WHITE);
 	  // Drops the first eight characters, the "[logic] " prefix: "[logic] AND Gate" becomes "AND
 	  // Gate". A name shorter than eight characters throws here.
 	  this.setTitle( name.substring(8,name.length()) );
	  
		// Setup side tab button (only a button if this component can be 'shown')
		Show_button = new JButton( new ImageIcon( gate ) );
	  Show_button.setBorder( BorderFactory.createEmptyBorder() );
		Show_button.setToolTipText("Show/Hide");
		JPanel tmp = new JPanel();
		tmp.add(Show_button);
	  Workbench.AddToLogicTab(tmp);
		Show_button.addActionListener(this);
	  
	  // Setup Image Buffer
		MediaTracker mt = new MediaTracker(this);
	  led_on =  Toolkit.getDefaultToolkit().getImage("images/ledon.gif");
		led_off = Toolkit.getDefaultToolkit().getImage("images/ledoff.gif");
		mt.addImage(led_off,0);
		mt.addImage(led_on,0);
	  // Waits for both LED images before the window is shown; an interrupt is ignored and painting
	  // goes ahead with partial images.
	  try { mt.waitForID(0); } catch (InterruptedException ie) {}
	  
	  this.setVisible(true);
	  Workbench.CreateWin(this);
	}

	// React to Events
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == Show_button) ToggleVisible();
	}
  
  void ToggleVisible () 
  {
	  this.setVisible( !this.isVisible() );
  }
  
  void UpdateStates() 
  {
    
  }


  // Component Interface
  // -------------------
  public String getName()
  {
    return name;
  }

  public String[] getPins() 
  {
    String tmp[] = { "Input A", "Input B", "Output L" };
    return tmp;
  }
  
  public void IOupdate()
  {
  }
  
  public void Clock( int num_clocks )
  {
  }

  public boolean SetInput( int in_pin, boolean value )
  {
    input.io_data[in_pin] = value;
    repaint();
    return false;
  }
  
  public boolean GetOutput( int out_pin ) 
  { 
    // out_pin is ignored; pin 2 is the only output.
    return input.io_data[2];
  }
  
  public void Starting()
  {
  }
  
  public void Stopping()
  {
  }
  
  
  
  // Paint the leds depending on the current state
  // this handles the drawing bit of the swing stuff
  public void paint(Graphics og) 
  {
    super.paint(og);
    update(og);
  }
  
  /**
   * The gate is drawn before the LEDs. Inputs sit at y 27 and 45, with the output at y 36, midway
   * between them.
   */
  public void update ( Graphics g ) 
  {
  	// Draw the gate
  	g.drawImage(gate, 25, 25, this);
    
    // Draw the Inputs
    if (input.io_data[0]) g.drawImage(led_on,  9, 27, this);
    else           g.drawImage(led_off, 9, 27, this);
    
    if (input.io_data[1]) g.drawImage(led_on,  9, 45, this);
    else           g.drawImage(led_off, 9, 45, this);
    
    // Draw the Output
    if (input.io_data[2]) g.drawImage(led_on,  70, 36, this);
    else           g.drawImage(led_off, 70, 36, this);
  }

}
