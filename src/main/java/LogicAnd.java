/*
 * AND gate on Logic's window and pins: this class supplies the gate image, the name and the rule
 * driving output pin 2.
 */
import java.awt.Toolkit;

public class LogicAnd extends Logic
{

	Project parent;
	LogicAnd()
	{
		name = "[logic] AND Gate";
	}
	
	public void Init ( Project Proj_in, String name_in ) 
	{	
		parent = Proj_in;
		// Set before super.Init, which builds the show button from gate.
		gate = Toolkit.getDefaultToolkit().getImage("images/logic_and.gif");
    super.Init(Proj_in, name_in);
  }
  
  
  public void IOupdate()
  {
   
    boolean in = (input.io_data[0] && input.io_data[1]);
    boolean out = input.io_data[2];
    if (in) input.io_data[2] = true;
    else      input.io_data[2] = false;
    
    if (in != out) parent.PostPinUpdate();
    repaint();
  }
}
