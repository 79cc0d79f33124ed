/**
 * Models a port of boolean pins whose arrays and width are created by SetupIO, which must run
 * first. SetInputOutput takes a mask where bit 0 is pin 0 and a 1 marks an input. SetInput stores
 * only on input pins and always returns false, while GetOutput reads only non-input pins.
 */
public class IO
{
	boolean io_data[];
	boolean io_input[];
	int io_databus_width;
	IO()
	{}
	
	void SetupIO(int size)
	{
		io_data = new boolean[size];
		io_input = new boolean[size];
		io_databus_width = size;
	}
	
	void SetInputOutput(int w)
	{
		int i;

		for(i=0; i < io_databus_width; i++)
		{
			if((w & 0x01) == 0x01)
			{
				io_input[i] = true;
			} else {
				io_input[i] = false;
			}
			w = w >> 1;
		}	
	}
	
	boolean GetInputOutput(int bit)
	{
		if(bit < io_databus_width)
		{
			return io_input[bit];
		} 
		
		return false;
	}


	public boolean GetOutput(int bit)
	{
		if((bit < io_databus_width) && (!io_input[bit]))
		{
			return io_data[bit];
		} else {
			return false;
		}
	}

	public boolean SetInput(int bit, boolean state)
	{
		if((bit < io_databus_width) && (io_input[bit]))
		{
			io_data[bit] = state;
		} 

		return false;
	}

	public void Starting()
	{}

	public void Stopping()
	{}
}
