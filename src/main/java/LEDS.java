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

// 8 Leds

public class LEDS extends JInternalFrame implements ActionListener, Component 
{
	JPanel  panel;
	Image led_on, led_off;
  IO input;
  
  JButton Show_button;
  
  // Constructor - gui gets setup in init()
  LEDS () {}
  
  public void Init ( Project Proj_in, String name_in )
  {
    // Setup IO for this component
    input = new IO(); input.SetupIO( 8 );
    // Bit n set marks pin n as an input. 255 sets bits 0 to 7, so all eight LED pins take input
    // and none drive an output.
    input.SetInputOutput(255); // All inputs
    
  	// Add a new panel
    panel = new JPanel();
    
    // Setup window properties
    this.setSize(154,50);
    this.setLocation(40,400);
	  getContentPane().setBackground(Color.WHITE);
 	  this.setTitle("LED Array");
	  
		// Setup side tab button (only a button if this component can be 'shown')
		JPanel tmp = new JPanel();
		Show_button = new JButton( new ImageIcon( "images/leds.gif" ) );
	  Show_button.setBorder( BorderFactory.createEmptyBorder() );
		Show_button.setToolTipText("Show/Hide LED Array");
		tmp.add(Show_button);
	  Workbench.CreateTab("LED Array", tmp);
		Show_button.addActionListener(this);
	  
	  // Setup Image Buffer
		MediaTracker mt = new MediaTracker(this);
	  led_on  = Toolkit.getDefaultToolkit().getImage("images/ledon.gif");
		led_off = Toolkit.getDefaultToolkit().getImage("images/ledoff.gif");
		mt.addImage(led_off,0);
		mt.addImage(led_on, 0);
	  // Blocks until both LED images have loaded so the first paint can draw them; an interrupt is
	  // ignored and painting goes ahead with whatever has arrived.
	  try { mt.waitForID(0); } catch (InterruptedException ie) {}
	  
	  this.setVisible(true);
	  Workbench.CreateWin(this);
	}

	// React to Events
	public void actionPerformed( ActionEvent e )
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
    return "LED Array";
  }

  public String[] getPins() 
  {
    String tmp[] = { "LED 0", "LED 1", "LED 2", "LED 3", "LED 4", "LED 5", "LED 6", "LED 7" };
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
    // in_pin indexes io_data directly, so it must be 0 to 7. The return value is always false.
    input.io_data[in_pin] = value;
    repaint();
    return false;
  }
  
  /**
   * The array drives nothing, so every pin reads false.
   */
  public boolean GetOutput( int out_pin ) { return false; }
  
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
    // The frame paints first so the LEDs drawn afterwards sit on top of it.
    super.paint(og);
    update(og);
  }
  
  public void update ( Graphics g ) 
  {
    for (int i = 0; i < 8; i++)
    {
      // LEDs sit 18 pixels apart from x = 5: LED 0 at 5, LED 7 at 131, inside the 154-wide window.
      if (input.io_data[i]) g.drawImage(led_on, 5+(18*i), 27, this);
      else           g.drawImage(led_off, 5+(18*i), 27, this);
    }
  }

}
