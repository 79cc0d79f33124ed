/*
 * Simulates a BCD to seven-segment decoder: IOupdate reads four BCD pins and Enable, rewrites the
 * eight output pins and reports the change to the owning Project. All pin state lives in one
 * 13-entry IO array, with outputs at 0 to 7 and inputs at 8 to 12, which SetInput, GetOutput and
 * update index directly. Init must run first, since it creates that array and stores the Project
 * that IOupdate calls back.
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

// BCD to 7-segment decoder

public class Logic4511 extends JInternalFrame implements ActionListener, Component 
{
	JPanel panel;
	Project parent;
	Image top;
	Image led_on, led_off;
  	
  IO input;
  
  JButton Show_button;
  
  /**
   * Last decoded BCD value; -1 matches none of the values 0 to 15 the inputs can form, so the
   * first enabled IOupdate always decodes.
   */
  int old_output = -1;
  
  Logic4511 () {}
  
  public void Init ( Project Proj_in, String name_in )
  {
  	parent = Proj_in;
  	
    // Setup IO for this component
    input = new IO();
    input.SetupIO( 13 );
    // 7936 has bits 8 through 12 set, marking the four BCD pins and Enable as inputs.
    input.SetInputOutput(7936); // 8 outputs & 5 inputs
    
    // Add a new panel
    panel = new JPanel();
    
    // Setup window properties
    this.setSize(175,145);
    this.setLocation(150,400);
	  getContentPane().setBackground(Color.WHITE);
 	  this.setTitle("Logic 4511");
	  
	  JPanel tmp = new JPanel();
		
	  // Setup side tab button (only a button if this component can be 'shown')
		Show_button = new JButton( new ImageIcon( "images/4511.gif" ) );
	  Show_button.setBorder( BorderFactory.createEmptyBorder() );
		Show_button.setToolTipText("Show/Hide 4511");
		tmp.add(Show_button);
		Workbench.AddToLogicTab(tmp);
		Show_button.addActionListener(this);
	  
	  // Setup Image Buffer
		MediaTracker mt = new MediaTracker(this);
	  led_on  = Toolkit.getDefaultToolkit().getImage("images/ledon.gif");
		led_off = Toolkit.getDefaultToolkit().getImage("images/ledoff.gif");
	  top = Toolkit.getDefaultToolkit().getImage("images/4511_top.gif");
		mt.addImage(led_off,0);
		mt.addImage(led_on,0);
		mt.addImage(top,0);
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
    return "[logic] 4511 BCD to 7-seg decoder";
  }

  public String[] getPins() 
  {
    String tmp[] = { "Output A", "Output B", "Output C", "Output D", "Output E", "Output F", "Output G", "Output H", "Input 0", "Input 1", "Input 2", "Input 3", "Enable" };
    return tmp;
  }
  
  public void IOupdate()
  {
    
    // Builds the BCD value with pin 8 as the lowest bit: pins 9 and 11 high give 2 + 8 = 10.
    int i = 0;
    if (input.io_data[ 8] == true) i += 1;
    if (input.io_data[ 9] == true) i += 2;
    if (input.io_data[10] == true) i += 4;
    if (input.io_data[11] == true) i += 8;
    
    // Decodes only while Enable is low and the value differs from the last decode; with Enable
    // high the outputs keep their last pattern.
    if (input.io_data[12] == false && i != old_output)
    {
      // Clearing all eight outputs first lets each case list only the segments to light; Output H
      // (pin 7) is never set, so it stays low.
      for (int j = 0; j < 8; j++) input.io_data[j] = false;
      
      // Pins 0 to 6 are segments A to G, so 3 lights A, B, C, D and G; values 10 to 15 match no
      // case and leave every output low.
      switch (i)
      {
        case 0:
          input.io_data[5] = input.io_data[4] = input.io_data[3] = input.io_data[2] = input.io_data[1] = input.io_data[0] = true;
          break;
          
        case 1:
          input.io_data[2] = input.io_data[1] = true;
          break;
          
        case 2:
          input.io_data[6] = input.io_data[4] = input.io_data[3] = input.io_data[1] = input.io_data[0] = true;
          break;
        
        case 3:
          input.io_data[6] = input.io_data[3] = input.io_data[2] = input.io_data[1] = input.io_data[0] = true;
          break;
          
        case 4:
          input.io_data[5] = input.io_data[6] = input.io_data[2] = input.io_data[1] = true;
          break;
        
        case 5:
          input.io_data[5] = input.io_data[6] = input.io_data[3] = input.io_data[2] = input.io_data[0] = true;
          break;
      
        case 6:
          input.io_data[5] = input.io_data[4] = input.io_data[3] = input.io_data[2] = input.io_data[6] = input.io_data[0] = true;
          break;  
        
        case 7:
          input.io_data[2] = input.io_data[1] = input.io_data[0] = true;
          break;
        
        case 8:
          input.io_data[6] = input.io_data[5] = input.io_data[4] = input.io_data[3] = input.io_data[2] = input.io_data[1] = input.io_data[0] = true;
          break;
        
        case 9:
          input.io_data[5] = input.io_data[6] = input.io_data[3] = input.io_data[2] = input.io_data[1] = input.io_data[0] = true;
          break;
      }
      
      // Recorded even for values above 9, so a held invalid code does not notify the Project again
      // on each call.
      old_output = i;
      parent.PostPinUpdate();  
    }
  }
  
  public void Clock( int num_clocks )
  {
  }

  public boolean SetInput( int in_pin, boolean value )
  {
    input.io_data[in_pin] = value;
    // Skips repainting while the frame is hidden; the state is still stored and shows on the next
    // paint.
    if (this.isVisible()) repaint();
    return false;
  }
  
  /**
   * Returns any pin's stored state, inputs included; an index outside 0 to 12 throws from the
   * array access.
   */
  public boolean GetOutput( int out_pin ) { return input.io_data[out_pin]; }
  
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
  
  public void update ( Graphics g ) 
  {
  	
  	// Draw the 4511 itself
  	g.drawImage(top, 5, 42,this);
  	
  	// Draw the 7 segment outputs
    for (int i = 0; i < 8; i++)
    {
      if (input.io_data[i]) g.drawImage(led_on,  10+(19*i), 27, this);
      else           g.drawImage(led_off, 10+(19*i), 27, this);
    }
    
    // Draw the enable & BCD inputs
    for (int i = 8; i < 13; i++)
    {
      // The -142 offset puts pin 8 at x = -142 + 152 = 10, in line with the first output, then
      // steps 19 pixels per pin up to x = 86 for Enable.
      if (input.io_data[i]) g.drawImage(led_on,  -142+(19*i), 120, this);
      else           g.drawImage(led_off, -142+(19*i), 120, this);
    }
  }

}
