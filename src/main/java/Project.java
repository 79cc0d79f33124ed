import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JInternalFrame;

/**
 * A loaded project: its components, the connections between their pins and the thread that runs
 * them. The project file holds one component a line, its class name and an optional config string
 * for its Init, and connections such as "0:RB0 -> 1:LED 0" (component number in file order, from 0,
 * and pin name). Blank lines and lines starting with # are skipped.
 */
public class Project implements KeyListener, Runnable
{
	String name;
	File folder;
	Vector components = new Vector();
	// Each connection is {source component, output pin, destination component, input pin}.
	Vector connections = new Vector();
	ProjectTab tab;
	BottomPanel bottom;
	ConnectionInfo infowindow;
	HelpBrowser helpbrowser;
	volatile Thread runner;
	int cycle = 0;

	Project(String name)
	{
		this.name = name;
		folder = new File(name).getAbsoluteFile().getParentFile();
		tab = new ProjectTab(this);
		Workbench.CreateTab("Project", tab);
		bottom = new BottomPanel(this, new File(name).getName());
		DefaultListModel shown = new DefaultListModel();

		try
		{
			BufferedReader in = new BufferedReader(new FileReader(name));
			String line;
			while((line = in.readLine()) != null)
			{
				line = line.trim();
				if(line.length() == 0 || line.startsWith("#")) continue;
				int arrow = line.indexOf("->");
				if(arrow < 0)
				{
					AddComponent(line);
				} else {
					int from[] = FindPin(line.substring(0, arrow));
					int to[] = FindPin(line.substring(arrow + 2));
					connections.addElement(new int[] {from[0], from[1], to[0], to[1]});
					shown.addElement(PinName(from) + "  ->  " + PinName(to));
				}
			}
			in.close();
		}
		catch(Exception e)
		{
			System.out.println("Error in project file " + name + ": " + e);
		}
		infowindow = new ConnectionInfo(shown);
		PostPinUpdate();
	}

	// "LEDS" or "PIC blink.asm": the class name, then the config string
	private void AddComponent(String line) throws Exception
	{
		int space = line.indexOf(' ');
		String type = space < 0 ? line : line.substring(0, space);
		String config = space < 0 ? "" : line.substring(space + 1).trim();
		Component c = (Component)Class.forName(type).getDeclaredConstructor().newInstance();
		components.addElement(c);
		c.Init(this, config);
	}

	// "1:LED 0" gives {1, index of "LED 0" in component 1's pins}
	private int[] FindPin(String s)
	{
		int colon = s.indexOf(':');
		int number = Integer.parseInt(s.substring(0, colon).trim());
		String pin = s.substring(colon + 1).trim();
		int index = Arrays.asList(((Component)components.get(number)).getPins()).indexOf(pin);
		if(index < 0) throw new IllegalArgumentException("no pin " + pin + " on component " + number);
		return new int[] {number, index};
	}

	private String PinName(int pin[])
	{
		Component c = (Component)components.get(pin[0]);
		return c.getName() + ": " + c.getPins()[pin[1]];
	}

	/**
	 * Drives each connection's input from its output, then lets every component react.
	 */
	public synchronized void PostPinUpdate()
	{
		for(int i = 0; i < connections.size(); i++)
		{
			int c[] = (int[])connections.get(i);
			boolean level = ((Component)components.get(c[0])).GetOutput(c[1]);
			((Component)components.get(c[2])).SetInput(c[3], level);
		}
		for(int i = 0; i < components.size(); i++)
		{
			((Component)components.get(i)).IOupdate();
		}
	}

	/**
	 * One cycle: every component's Clock, a microsecond of a 4 MHz PIC.
	 */
	synchronized void Step()
	{
		for(int i = 0; i < components.size(); i++)
		{
			((Component)components.get(i)).Clock(cycle);
		}
		cycle++;
	}

	public synchronized void start()
	{
		if(runner != null) return;
		for(int i = 0; i < components.size(); i++)
		{
			((Component)components.get(i)).Starting();
		}
		PostPinUpdate();
		bottom.setStatus("running");
		runner = new Thread(this);
		runner.start();
	}

	public void run()
	{
		long shown = 0;
		while(runner == Thread.currentThread())
		{
			Step();
			long now = System.currentTimeMillis();
			if(now - shown > 250)
			{
				bottom.setClock(cycle, cycle);
				bottom.setSpeed(cycle);
				shown = now;
			}
		}
	}

	/**
	 * Ends the run; the run thread itself may call it, as a breakpoint does.
	 */
	public void stop()
	{
		Thread t = runner;
		runner = null;
		if(t != null && t != Thread.currentThread())
		{
			try { t.join(); } catch(InterruptedException e) {}
		}
		bottom.setStatus("stopped");
		for(int i = 0; i < components.size(); i++)
		{
			((Component)components.get(i)).Stopping();
		}
	}

	public void CreateWin(JInternalFrame frame)
	{
		Workbench.CreateWin(frame);
	}

	public void keyPressed(KeyEvent e)
	{
		if(e.getKeyCode() == KeyEvent.VK_F5) start();
		if(e.getKeyCode() == KeyEvent.VK_F6) stop();
	}

	public void keyReleased(KeyEvent e)
	{}

	public void keyTyped(KeyEvent e)
	{}
}
