import java.awt.Toolkit;

/**
 * The CPU registers, a row each as PICCPU.DebugCPURegisters writes them: binary, hex, decimal and
 * character.
 */
public class CpuDebugWindow extends DebugWindow
{
	public CpuDebugWindow(PIC lpic)
	{
		super(lpic, null, false);
		super.CreateWindow("CPU Registers", Toolkit.getDefaultToolkit().getScreenSize().width - 620, 400);
		f.setSize(240, 245);
		AddContent("       Binary     Hex  Dec", "W\nZ\nC\nINDF\nSTATUS\nFSR\nPORTA\nPORTB\nEEDATA\nEEADR\nINTCON\nTRISA\nTRISB");
	}
}
