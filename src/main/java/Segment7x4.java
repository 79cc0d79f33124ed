/*
 * A four-digit display driven by eight pins: pins 0 to 3 select digits and pins 4 to 7 carry a
 * 4-bit value. Each IOupdate latches the value into every selected digit and keeps the old value
 * of the others. All four digits are shown in one label, with digit 3 on the left. The label uses
 * a font file and falls back to 72-point Arial when that file cannot be loaded.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Segment7x4 extends IO implements ActionListener,Component
{
	Project parent;
	JLabel output;
	JInternalFrame window;
	JPanel panel;
	JButton Show_button;

	String value;
	/**
	 * The last value latched for each digit, kept while that digit is not selected.
	 */
	int[] input = new int[4];
	
	int loop = 0;
	
	String name = "4 x 7 Segment";
	String[] pin_names = {"Enable 0","Enable 1","Enable 2","Enable 3","Data 0","Data 1","Data 2","Data 3"};
	
	Segment7x4()
	{

	}
	
	public void Init(Project parent, String logikname)
	{
		this.parent = parent;
		Font temp_font = new Font("Arial", Font.PLAIN, 72);
		try {
			temp_font = Font.createFont(Font.TRUETYPE_FONT, new File("fonts/Digirtu_.ttf")).deriveFont(Font.PLAIN,72.0F); 
		}
		catch(FontFormatException e) {System.out.println("Font problem");}
		catch(IOException e) {System.out.println("Fontfil problem");}
		output = new JLabel("0000");
		output.setFont(temp_font);
		SetupIO(8);
		SetInputOutput(255);
			
		window = new JInternalFrame("4 x 7 Segment Display",false);
		panel = new JPanel();
		window.setSize(145,100);
		window.setLocation(20,435);
		window.setVisible(true);
		panel.setBackground(Color.WHITE);
		Workbench.CreateWin(window);
		
		panel.add(output);
		window.getContentPane().add(panel);

		JPanel panel = new JPanel();
		Show_button = new JButton(new ImageIcon("images/4x7seg.gif"));
		Show_button.setBorder(BorderFactory.createEmptyBorder());
		panel.add(Show_button);
		Workbench.CreateTab("4 x 7 Segment Display",panel);
		Show_button.addActionListener(this);
		
		value = "";
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == Show_button) {
			this.ToggleVisible();
		}		
	}
	
	void ToggleVisible()
	{
		window.setVisible(!window.isVisible());
	}
	
	void UpdateStates()
	{
		for(int i=0;i<4;i++)
		{
			// A digit is selected when its pin is low. For example, pin 0 false and pins 4..7
			// true, false, true, false give digit 0 the value 1+4=5.
			if(io_data[i] == false) //Hvis enabled
			{
				input[i] = 0;
				if(io_data[7]) input[i] = input[i] + 8;
				if(io_data[6]) input[i] = input[i] + 4;
				if(io_data[5]) input[i] = input[i] + 2;
				if(io_data[4]) input[i]++;
			}
		}
		
		// Digits are printed in decimal, so values 10 to 15 take two characters and widen the
		// text.
		value = String.valueOf(input[3]) + String.valueOf(input[2]) + String.valueOf(input[1]) + String.valueOf(input[0]); 
		
		output.setText(value);
	}


	public void IOupdate()
	{
		UpdateStates();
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
