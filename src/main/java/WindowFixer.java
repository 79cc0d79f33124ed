import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JInternalFrame;

//Gives an internal frame the custom border and keeps it
//non-opaque whenever the mouse moves over it.

class WindowFixer implements MouseMotionListener
{
    JInternalFrame window;

    WindowFixer(JInternalFrame window)
    {
        window.addMouseMotionListener(this);
        window.setBorder(new PicDevBorder(Color.darkGray,3));
        // Rebuilding the UI after each change makes the look and feel apply the new border and
        // then the cleared opacity.
        window.updateUI();
        window.setOpaque(false);
        window.updateUI();

        this.window=window;
    }

    public JInternalFrame GetWindow()
    {
        return window;
    }

    public void mouseMoved(MouseEvent evt)
    {
        window.setOpaque(false);
    }

    public void mouseDragged(MouseEvent evt)
    {
        window.setOpaque(false);
    }
}
