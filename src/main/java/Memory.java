import java.util.Arrays;

/**
 * A memory of size cells, each width bits wide: the PIC's RAM, EEPROM and program memory.
 */
public class Memory
{
	int cells[];
	int mask;
	boolean writable;

	/**
	 * Stores are kept only while writable is set; each keeps the low width bits of the value.
	 */
	Memory(int size, int width, boolean writable)
	{
		cells = new int[size];
		mask = (1 << width) - 1;
		this.writable = writable;
	}

	int fetch(int address)
	{
		return cells[address];
	}

	void store(int address, int value)
	{
		if(writable) cells[address] = value & mask;
	}

	void clear()
	{
		Arrays.fill(cells, 0);
	}

	int getSize()
	{
		return cells.length;
	}
}
