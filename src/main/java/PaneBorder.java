import java.awt.Color;
import java.awt.Graphics;

import javax.swing.border.LineBorder;

/**
 * LineBorder that paints one vertical edge: dark gray from x, thickness pixels wide, and white
 * just right of it.
 */
public class PaneBorder extends LineBorder {

	public PaneBorder(Color color) {
		super(color, 1, false);
	}

	public PaneBorder(Color color, int thickness) {
		super(color, thickness, false);
	}

	public void paintBorder(java.awt.Component c, Graphics g, int x, int y, int width, int height) {
		// Saved and restored so the caller's color is not changed.
		Color oldColor = g.getColor();
		g.setColor(lineColor);

		for (int i = 0; i < thickness; i++) {
			g.setColor(Color.WHITE);
			// A zero-width drawRect draws a one-pixel vertical line from y + 2 to y + height.
			g.drawRect(x + 1 + i, y + 2, 0, height - 2);
			Color leftColor = Color.lightGray.darker();
			g.setColor(leftColor);
			g.drawRect(x + i, y + 2, 0, height - 2);
			g.setColor(g.getColor().brighter());
		}

		g.setColor(oldColor);
	}

}
