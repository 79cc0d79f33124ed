/*
 * Bridges a host serial port and two simulated pins, TX (io_data[0]) and RX (io_data[1]).
 * serialEvent expands each byte arriving from COM2 into ten timed bit entries in the pulse queue,
 * and Clock plays them out on TX. Clock also samples RX at fixed intervals, rebuilds a byte and
 * writes it to the port. One Clock call counts as one time unit, whatever its cycles argument.
 * Without COM2, Init returns early and the window stays, but nothing ever fills the queue.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.TooManyListenersException;

import javax.comm.CommPortIdentifier;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

// COM2, 9600 bps, 8 Bits of data, 1 Bit of stop, No parity

public class RS232 extends IO implements Component,ActionListener,SerialPortEventListener
{
	/**
	 * Bit entries waiting to go out on TX, ten per received byte, so the queue size divided by ten
	 * is the byte count shown in the label.
	 */
	private LinkedList pulse;
	private int time = 0,endtime;
	private boolean olddata = false,enabled = false;
	private JInternalFrame  f;
	private String name = "RS232", pin_names[]={"TX","RX"};
	private JButton send,importpulse,reset,Show_button;
	private JLabel buffersize = new JLabel("Incomming data buffer size: 0");
	private Container content;
	private Project parent;
	private boolean running = true;

	boolean sending_byte = false;
	int data_available = 0;
	int bits_sent = 0;  
	/**
	 * Clock calls left for the current TX bit; zero lets the next entry be taken.
	 */
	int bit_length = 0;

	boolean receiving_byte = false;
	int receiving_data = 0;
	int receiving_period = 0;
	int receiving_bits = 0;

	static CommPortIdentifier portId;
	static Enumeration portList;
	InputStream inputStream;
	OutputStream outputStream;
	SerialPort serialPort;
	
	public void Init(Project parent, String logikname)
	{
		this.parent = parent;
		pulse = new LinkedList();
		SetupIO(2);
		SetInputOutput(2);
		
		f = new JInternalFrame(name);
		f.setSize(200,100);
		f.setLocation(10,500);
		f.setVisible(true);
		content = f.getContentPane();
		content.setBackground(Color.white);
		content.setLayout(new FlowLayout());
		content.add(new JLabel("COM2, 9600 bps, 8 bit"));
		content.add(new JLabel("1 stop bit, parity none"));
		content.add(buffersize);
		reset = new JButton(new ImageIcon("images/restart.gif"));
		reset.addActionListener(this);
		reset.setBorder(BorderFactory.createEmptyBorder());
		Workbench.CreateWin(f);

		JPanel panel = new JPanel();
		Show_button = new JButton(new ImageIcon("images/tonegen.gif"));
		Show_button.setBorder(BorderFactory.createEmptyBorder());
		panel.add(Show_button);
		panel.add(reset);
		Workbench.CreateTab(name,panel);
		Show_button.addActionListener(this);

		// The loop stops with portId on COM2 if it exists. Otherwise portId is left on the last
		// port listed, or null with none, and the component goes on without a port.
		portList = CommPortIdentifier.getPortIdentifiers();
		portId = null;
		while (portList.hasMoreElements()) 
		{
			portId = (CommPortIdentifier) portList.nextElement();
			if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) 
			{
				if (portId.getName().equals("COM2")) 
				{
					break;
				}
			}
		}
		if (portId == null || portId.getPortType() != CommPortIdentifier.PORT_SERIAL || !portId.getName().equals("COM2"))
		{
			JOptionPane.showMessageDialog(Workbench.mainframe,"No serial port COM2", "Port not found", JOptionPane.ERROR_MESSAGE);
			return;
		}

		try 
		{
			// Waits up to 2000 ms for the port to come free before PortInUseException is thrown.
			serialPort = (SerialPort) portId.open("PIC Development Studio", 2000);
		} 
		catch (PortInUseException e)
		{
			JOptionPane.showMessageDialog(Workbench.mainframe,"Port in use by another application\nReported owner: " + portId.getCurrentOwner(), "Port in use", JOptionPane.ERROR_MESSAGE);
			return;
		}

		try 
		{
	  		inputStream = serialPort.getInputStream();
	  		outputStream = serialPort.getOutputStream();
		} 
		catch (IOException e) {}

		try 
		{
			serialPort.addEventListener(this);
		} 
		catch (TooManyListenersException e) {}

		serialPort.notifyOnDataAvailable(true);

		try 
		{
			serialPort.setSerialPortParams(9600,SerialPort.DATABITS_8,SerialPort.STOPBITS_1,SerialPort.PARITY_NONE);
		} 
		catch (UnsupportedCommOperationException e) {} 
		
	}
	
	public void actionPerformed(ActionEvent event)
	{
		if(event.getSource() == Show_button)
			f.setVisible(!f.isVisible());
		if(event.getSource() == reset)
		{
			// The serial event and the run thread's Clock use the queue too
			synchronized(this)
			{
				try
				{
					if(inputStream != null) inputStream.skip(inputStream.available());
				}
				catch(IOException e)
				{
		
				}
				pulse.clear();
				data_available=0;
				bit_length=0;
				bits_sent=0;
				sending_byte=false;
				io_data[0]=false;
				buffersize.setText("Buffer size: 0");
			}
			// Outside the lock, as Clock takes the project's lock before this one
			parent.PostPinUpdate();
		}
	}

	public void IOupdate()
	{
		if(io_data[1]) enabled = true; else enabled = false;
	}
			
	public String getName()
	{
		return name;
	}
	
	public String[] getPins()
	{
		return pin_names;
	}
	
	public synchronized void Clock(int cycles)
	{
		//Første byte
		if(data_available>0 && bit_length == 0)
		{
			// Once the tenth entry, the stop bit, has run its time, one more call closes the byte
			// without driving TX, so the next byte starts one call later.
			if(bits_sent >= 10)
			{
				bits_sent = 0;
				bit_length = 0;
				sending_byte = false;
				data_available--;
				buffersize.setText("Incomming data buffer size: " + String.valueOf(pulse.size()/10));
			}
			else{
				{
					RS232bit temp = (RS232bit)pulse.removeFirst();
					io_data[0] = temp.value;
					parent.PostPinUpdate();
					bit_length = temp.us-1;
					sending_byte = true;
					bits_sent++;
				}
			}
		}

		else if(sending_byte)
		{
			bit_length = bit_length - 1;
		}
		
		//Modtagelse
		if(!receiving_byte && io_data[1])
		{
			receiving_byte = true;
			receiving_bits = 10;
			receiving_period++;
			olddata = true;
		}
		if(receiving_byte && receiving_bits > 0)
		{
			// Samples fall 101 calls after the start and then every 102 calls, since the counter
			// restarts at zero and must pass 100.
			if(receiving_period > 100)
			{
				receiving_period = 0;
				// Bits enter at bit 7 and move down, and a false RX level reads as 1. After nine
				// samples the first sample has been shifted out, and bits 0..7 hold samples two to
				// nine, with the latest in bit 7.
				receiving_data = receiving_data >> 1;
				if(io_data[1] == false)
					receiving_data = receiving_data | 0x80;
				receiving_bits--;
				// The byte is written after the ninth sample; the tenth sample only ends
				// reception.
				if(receiving_bits == 1)
				{
					try
					{
						if(outputStream != null) outputStream.write(receiving_data);
					}
					catch (IOException e)
					{
						System.out.println("Problem writing to serial port");
					}
				}
				if(receiving_bits == 0)
				{
					receiving_byte = false;
				}
			}
			else
				receiving_period++;
		}
	}
	
	public void Starting()
	{
	}
	
	public void Stopping()
	{
	}


	public synchronized void serialEvent(SerialPortEvent event)
	{
		switch (event.getEventType())
		{
			case SerialPortEvent.DATA_AVAILABLE:
			byte[] bytesIn = new byte[1];
			int input;
			try
			{
				// The cap of 500000 entries stops reading once 50000 bytes are queued, leaving the
				// rest unread in the port.
				while (inputStream.available() > 0 && pulse.size() < 500000)
				{
				inputStream.read(bytesIn);
				input = bytesIn[0];

				// Each byte becomes a true start entry, eight data entries sent bit 0 first and
				// inverted (a 1 bit gives false), and a false stop entry, each 104 us long, the
				// bit time at 9600 bps. For example, 0x41 gives true, then false, true, true,
				// true, true, true, false, true, then false.
				pulse.addLast(new RS232bit(true,104)); //lige en start bit
				for(int i=0;i<8;i++)
				{
					if((input & 0x01) == 1)
						pulse.addLast(new RS232bit(false,104));
					else
						pulse.addLast(new RS232bit(true,104));
					input = input >> 1;
				}						
				pulse.addLast(new RS232bit(false,104)); //og nu til sidst lige en stop bit
				data_available++;
	
				buffersize.setText("Incomming data buffer size: " + String.valueOf(pulse.size()/10));
				}
			}
			catch (IOException e)
			{

			}
		}
	}
	
	/**
	 * One TX entry: the pin level and its length in microseconds, which Clock counts as that many
	 * calls.
	 */
	class RS232bit
	{
		public boolean value;
		public int us;
		
		RS232bit(boolean value, int us)
		{
			this.value = value;
			this.us = us;
		}
	}		
}
