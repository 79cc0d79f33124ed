/*
 * Replaces the inherited edge with a dark gray rectangle and a white one a pixel below it, each
 * width wide and y tall; when y is 0 these are two horizontal lines.
 */
import java.awt.Color;
import java.awt.Graphics;

	public class PanelBorder extends PaneBorder {
	public PanelBorder() {
	    super(Color.BLACK, 2);
	}
	
	  public void paintBorder(java.awt.Component c, Graphics g, int x, int y, int width, int height) {
	Color leftColor = Color.lightGray.darker();
	g.setColor(leftColor);
	g.drawRect(x, y, width, y );
	g.setColor(Color.WHITE);
	g.drawRect(x, y + 1, width, y );
	  }
	}
