/**
 * Contract for a simulated part: setup, pin names, clocking, pin input and output, and start/stop
 * hooks.
 */
public interface Component
{
	void Init(Project p, String config);
	String getName();
	String[] getPins();
	void IOupdate();
	void Clock(int clock);
	boolean SetInput(int pin, boolean state);
	boolean GetOutput(int pin);
	void Starting();
	void Stopping();
}
