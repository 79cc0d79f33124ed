/*
 * Stand-in for the Java Communications API's SerialPort: a serial device opened through
 * jSerialComm, whose arriving data is reported to one SerialPortEventListener.
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;

import com.fazecast.jSerialComm.SerialPortDataListener;

public class SerialPort
{
	public static final int DATABITS_8 = 8;
	public static final int STOPBITS_1 = com.fazecast.jSerialComm.SerialPort.ONE_STOP_BIT;
	public static final int PARITY_NONE = com.fazecast.jSerialComm.SerialPort.NO_PARITY;

	private com.fazecast.jSerialComm.SerialPort port;
	private SerialPortEventListener listener;

	SerialPort(com.fazecast.jSerialComm.SerialPort port)
	{
		this.port = port;
	}

	public InputStream getInputStream() throws IOException
	{
		return port.getInputStream();
	}

	public OutputStream getOutputStream() throws IOException
	{
		return port.getOutputStream();
	}

	public void setSerialPortParams(int baudrate, int databits, int stopbits, int parity) throws UnsupportedCommOperationException
	{
		if(!port.setComPortParameters(baudrate, databits, stopbits, parity)) throw new UnsupportedCommOperationException();
	}

	public void addEventListener(SerialPortEventListener listener) throws TooManyListenersException
	{
		if(this.listener != null) throw new TooManyListenersException();
		this.listener = listener;
	}

	/**
	 * The enable argument is ignored here: each call adds a jSerialComm data listener, so false
	 * does not switch notification off as it does in javax.comm.
	 */
	public void notifyOnDataAvailable(boolean enable)
	{
		final SerialPort source = this;
		port.addDataListener(new SerialPortDataListener()
		{
			public int getListeningEvents()
			{
				return com.fazecast.jSerialComm.SerialPort.LISTENING_EVENT_DATA_AVAILABLE;
			}

			public void serialEvent(com.fazecast.jSerialComm.SerialPortEvent event)
			{
				listener.serialEvent(new SerialPortEvent(source, SerialPortEvent.DATA_AVAILABLE));
			}
		});
	}
}
