import java.awt.Color;

import javax.swing.border.LineBorder;

/**
 * Plain border of one colour and thickness, given to every internal frame by WindowFixer.
 */
public class PicDevBorder extends LineBorder {

	public PicDevBorder(Color color, int thickness) {
		super(color, thickness);
	}
}
