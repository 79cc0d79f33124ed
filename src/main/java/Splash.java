/*
 * A splash window that shows an image centred on the screen for 1700 ms. The constructor starts a
 * background thread that loads the image, shows the window, sleeps and then hides it again.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JWindow;

public class Splash extends JWindow implements Runnable
{
	private Thread running;
	private Image splashIm;
	 
	Splash()
	{
		setBackground(Color.gray);
		setSize(400,300);
		start();
	}
	
	public void paint(Graphics g)
	{
		if(splashIm != null) 
		{
			g.drawImage(splashIm,0,0,this);
		}
	}
	
	public void start()
	{
		// Prevents a second thread from starting while one runs; run clears the field when it
		// ends.
		if(running == null)
		{
			running = new Thread(this);
			running.start();
		}	
	}
	
	public void run()
	{
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle rect = this.getBounds();
		setLocation((dim.width-rect.width)/2, (dim.height-rect.height)/2);
		
		MediaTracker tracker = new MediaTracker(this);
		splashIm = Toolkit.getDefaultToolkit().getImage("images/splash.gif");		
		tracker.addImage(splashIm,0);
		try
		{
			tracker.waitForID(0);
		}
		catch(InterruptedException e)
		{
			
		}
		
		repaint();
		
		this.setVisible(true);

		try
		{
			Thread.sleep(1700);
		}
		catch(InterruptedException e)
		{
			
		}

		setVisible(false);
		running = null;
	}
}
