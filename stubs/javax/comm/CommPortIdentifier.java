/*
 * Stand-in for the Java Communications API (javax.comm), which no registry serves: the serial
 * ports are those that system properties name, comm.NAME=DEVICE, opened through jSerialComm.
 */
package javax.comm;

import java.util.Enumeration;
import java.util.Vector;

public class CommPortIdentifier
{
	public static final int PORT_SERIAL = 1;

	private String name;
	private String device;
	private String owner;

	private CommPortIdentifier(String name, String device)
	{
		this.name = name;
		this.device = device;
	}

	public static Enumeration getPortIdentifiers()
	{
		Vector ports = new Vector();
		for(String key : System.getProperties().stringPropertyNames())
		{
			if(key.startsWith("comm.")) ports.addElement(new CommPortIdentifier(key.substring(5), System.getProperty(key)));
		}
		return ports.elements();
	}

	public String getName()
	{
		return name;
	}

	public int getPortType()
	{
		return PORT_SERIAL;
	}

	public String getCurrentOwner()
	{
		return owner;
	}

	public SerialPort open(String owner, int timeout) throws PortInUseException
	{
		com.fazecast.jSerialComm.SerialPort port = com.fazecast.jSerialComm.SerialPort.getCommPort(device);
		if(!port.openPort()) throw new PortInUseException();
		this.owner = owner;
		return new SerialPort(port);
	}
}
