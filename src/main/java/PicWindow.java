/*
 * Draws a microcontroller chip with its pins in an internal window, reading the state of the two
 * IO ports it is given. The constructor stores the ports and then builds the window, loading seven
 * images and blocking until they are ready before registering the window with the workbench. Each
 * paint draws, for every pin, a direction arrow chosen from io_input and a LED chosen from
 * io_data. The picture therefore reflects port changes only when something repaints the window.
 * start launches a worker thread once.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

import javax.swing.JInternalFrame;

public class PicWindow extends JInternalFrame implements Runnable{

	private Thread update_states;
	private Image chip;
	private Image inputup;
	private Image outputup;
	private Image inputdown;
	private Image led_on;
	private Image outputdown;
	private Image led_off;
          /**
           * Read on every paint: pins 0 to 4 of porta and 0 to 7 of portb are drawn, so porta
           * needs at least five entries and portb eight in both io_input and io_data.
           */
          private IO porta;
          private IO portb;

          /**
           * The window is built here, so porta and portb must be set before the first paint.
           */
          PicWindow(IO porta, IO portb)
          {
               // Both ports are assigned before CreateWindow, which makes the frame visible and
               // can trigger a paint that reads them.
               this.porta = porta;
               this.portb = portb;
               CreateWindow();
          }

          void CreateWindow()
          {
               setSize(250, 170);
               setLocation(390, 400);
               setVisible(true);
               this.getContentPane().setBackground(java.awt.Color.white);
               setTitle("PIC Microcontroller");
               // All images share tracker ID 0, so one waitForID covers them all. An interrupt
               // ends the wait early, and painting then uses whatever has loaded.
               MediaTracker mt = new MediaTracker(this);

	chip = Toolkit.getDefaultToolkit ().getImage ("images/pictop.gif");
	inputup = Toolkit.getDefaultToolkit ().getImage ("images/inputup.gif");
	outputup = Toolkit.getDefaultToolkit ().getImage ("images/outputup.gif");
	inputdown = Toolkit.getDefaultToolkit ().getImage ("images/inputdown.gif");
	led_on = Toolkit.getDefaultToolkit ().getImage ("images/ledon.gif");
	outputdown = Toolkit.getDefaultToolkit ().getImage ("images/outputdown.gif");
	led_off = Toolkit.getDefaultToolkit ().getImage ("images/ledoff.gif");

	mt.addImage (chip, 0);
	mt.addImage (led_off, 0);
	mt.addImage (led_on, 0);
	mt.addImage (inputdown, 0);
        mt.addImage (inputup, 0);
        mt.addImage (outputdown, 0);
        mt.addImage (outputup, 0);
        try { 
	    mt.waitForID (0);
        } catch (InterruptedException e) {}

        Workbench.CreateWin(this);   	
          }

          public boolean ToggleVisible()
          {
               setVisible(!isVisible());
               // Returns the visibility after the flip, true when the window is now shown.
               return isVisible();
          }

	public void paint (Graphics g)
	{
             // The frame and its white content pane are painted first, then update draws the chip
             // and pins over them.
             super.paint(g);
             update(g);
	}

	public void update (Graphics g)
	{
	    // Top-row arrows sit at y 53 with LEDs above them at y 34; bottom-row arrows sit at y 121
	    // with LEDs below them at y 139. From left to right the top row is porta 1, 0 then portb
	    // 7, 6, 5, 4, and the bottom row is porta 2, 3, 4 then portb 0, 1, 2, 3.
	    g.drawImage (chip, 36, 53, this);
	    // A true io_input entry draws the input arrow and false draws the output arrow.
	    if ( porta.io_input[1] )
	        g.drawImage (inputup, 41, 53, this);
	    else
	        g.drawImage (outputup, 41, 53, this);

	    if ( porta.io_input[0] )
	        g.drawImage (inputup, 59, 53, this);
	    else
	        g.drawImage (outputup, 59, 53, this);

	    if ( portb.io_input[7] )
	        g.drawImage (inputup, 134, 53, this);
	    else
	        g.drawImage (outputup, 134, 53, this);

	    if ( portb.io_input[6 ])
	        g.drawImage (inputup, 153, 53, this);
	    else
	        g.drawImage (outputup, 153, 53, this);

	    if ( portb.io_input[5] )
	        g.drawImage (inputup, 172, 53, this);
	    else
	        g.drawImage (outputup, 172, 53, this);

	    if ( portb.io_input[4] )
	        g.drawImage (inputup, 191, 53, this);
	    else
	        g.drawImage (outputup, 191, 53, this);

	    if ( porta.io_input[2] )
	        g.drawImage (inputdown, 41, 121, this);
	    else
	        g.drawImage (outputdown, 41, 121, this);

	    if ( porta.io_input[3] )
	        g.drawImage (inputdown, 59, 121, this);
	    else
	        g.drawImage (outputdown, 59, 121, this);

	    if ( porta.io_input[4] )
	        g.drawImage (inputdown, 77, 121, this);
	    else
	        g.drawImage (outputdown, 77, 121, this);

	    if ( portb.io_input[0] )
	        g.drawImage (inputdown, 134, 121, this);
	    else
	        g.drawImage (outputdown, 134, 121, this);

	    if ( portb.io_input[1] )
	        g.drawImage (inputdown, 153, 121, this);
	    else
	        g.drawImage (outputdown, 153, 121, this);

	    if ( portb.io_input[2] )
	        g.drawImage (inputdown, 173, 121, this);
	    else
	        g.drawImage (outputdown, 173, 121, this);

	    if ( portb.io_input[3] )
	        g.drawImage (inputdown, 191, 121, this);
	    else
	        g.drawImage (outputdown, 191, 121, this);

	    // LEDs follow the same pin order and x positions as the arrows, within a pixel; a true
	    // io_data entry draws the lit LED and false the dark one.
	    if ( porta.io_data[1] )
	        g.drawImage (led_on, 41, 34, this);
	    else
	        g.drawImage (led_off, 41, 34, this);

	    if ( porta.io_data[0] )
	        g.drawImage (led_on, 60, 34, this);
	    else
	        g.drawImage (led_off, 60, 34, this);

	    if ( portb.io_data[7] )
	        g.drawImage (led_on, 135, 34, this);
	    else
	        g.drawImage (led_off, 135, 34, this);

	    if ( portb.io_data[6] )
	        g.drawImage (led_on, 154, 34, this);
	    else
	        g.drawImage (led_off, 154, 34, this);

	    if ( portb.io_data[5] )
	        g.drawImage (led_on , 172, 34, this);
	    else
	        g.drawImage (led_off, 172, 34, this);

	    if ( portb.io_data[4] )
	        g.drawImage (led_on, 192, 34, this);
	    else
	        g.drawImage (led_off, 192, 34, this);

	    if ( porta.io_data[2] )
	        g.drawImage (led_on, 41, 139, this);
	    else
	        g.drawImage (led_off, 41, 139, this);

	    if ( porta.io_data[3] )
	        g.drawImage (led_on, 59, 139, this);
	    else
	        g.drawImage (led_off, 59, 139, this);

	    if ( porta.io_data[4] )
	        g.drawImage (led_on, 77, 139, this);
	    else
	        g.drawImage (led_off, 77, 139, this);


	    if ( portb.io_data[0] )
	        g.drawImage (led_on, 135, 139, this);
	    else
	        g.drawImage (led_off, 135, 139, this);

	    if ( portb.io_data[1] )
	        g.drawImage (led_on, 154, 139, this);
	    else
	        g.drawImage (led_off, 154, 139, this);

	    if ( portb.io_data[2] )
	        g.drawImage (led_on, 173, 139, this);
	    else
	        g.drawImage (led_off, 173, 139, this);

	    if ( portb.io_data[3] )
	        g.drawImage (led_on, 192, 139, this);
	    else
	        g.drawImage (led_off, 192, 139, this);
	}


     public void start(){
       // The null check makes start create and launch the thread only on the first call; later
       // calls do nothing.
       if(update_states == null){
         update_states = new Thread(this);
         update_states.start();
         }
       }

     public void run(){
      }
   }
