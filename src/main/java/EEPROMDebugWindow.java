import java.awt.Toolkit;

/**
 * The 64 EEPROM cells, 16 a row, as PICCPU.DebugEEPROM writes them.
 */
public class EEPROMDebugWindow extends DebugWindow
{
	public EEPROMDebugWindow(PIC lpic, Memory lmem)
	{
		super(lpic, lmem, false);
		super.CreateWindow("EEPROM Debug", Toolkit.getDefaultToolkit().getScreenSize().width - 373, 100);
		f.setSize(370, 120);
		AddContent("   00 01 02 03 04 05 06 07 08 09 0A 0B 0C 0D 0E 0F", "00 \n10 \n20 \n30 ");
	}
}
