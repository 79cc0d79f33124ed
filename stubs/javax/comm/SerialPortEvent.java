/*
 * Stand-in for the Java Communications API's SerialPortEvent: what happened on a serial port.
 */
package javax.comm;

import java.util.EventObject;

public class SerialPortEvent extends EventObject
{
	public static final int DATA_AVAILABLE = 1;

	private int type;

	public SerialPortEvent(SerialPort source, int type)
	{
		super(source);
		this.type = type;
	}

	public int getEventType()
	{
		return type;
	}
}
