/*
 * NOT gate on Logic that swaps in a two-pin IO after super.Init, so it overrides GetOutput,
 * getPins and update, whose Logic versions use pin 2.
 */
import java.awt.Graphics;
import java.awt.Toolkit;

public class LogicNot extends Logic
{
	Project parent;
	LogicNot()
	{
		name = "[logic] NOT Gate";
	}
	
  public void Init ( Project Proj_in, String name_in ) 
  {	
		parent = Proj_in;
		gate = Toolkit.getDefaultToolkit().getImage("images/logic_not.gif");
    super.Init( Proj_in, name_in );
    
    // Setup IO for this component
    input = new IO(); input.SetupIO( 2 );
    // Replaces the three-pin IO built by super.Init; mask 1 marks only pin 0 as input, leaving pin
    // 1 as the output.
    input.SetInputOutput(1); // 1 Input and 1 Output
    
    
    
  }
  
  public boolean GetOutput( int out_pin ) 
  { 
    return input.io_data[1];
  }
  
  public String[] getPins() 
  {
    String tmp[] = { "Input", "Output" };
    return tmp;
  }
  
  
  public void IOupdate()
  {
    // Gates Toggle - Don't hold Hi/Low states
   
    boolean in = !input.io_data[0];
    boolean out = input.io_data[1];
    if (in) input.io_data[1] = true;
    else      input.io_data[1] = false;
    
    // Only a flip of the output is reported to the Project; the repaint runs on every call.
    if (in != out) parent.PostPinUpdate();
    repaint();
  }
  public void update ( Graphics g ) 
  {
  	// Draw the gate
  	g.drawImage(gate, 25, 25, this);
    
    // Draw the Inputs
    if (input.io_data[0]) g.drawImage(led_on,  9, 36, this);
    else           g.drawImage(led_off, 9, 36, this);
    
    // Draw the Output
    if (input.io_data[1]) g.drawImage(led_on,  70, 36, this);
    else           g.drawImage(led_off, 70, 36, this);
  }
}
