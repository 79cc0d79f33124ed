/*
 * Measures the period and high time of a single input pin and draws them as one square-wave cycle,
 * with period and frequency, in a black internal window. The project feeds ticks through Clock and
 * pin values through SetInput, which goes to a private one-pin IO. IOupdate then compares the pin
 * with its last value and stamps each edge with the last stored tick. Only a rising edge completes
 * a measurement, and it triggers a repaint only when the numbers changed. A tab button toggles the
 * window.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

public class OscilloscopProbe extends JInternalFrame implements Component, ActionListener {

    Image grid;

    String name = "Oscilloscope Probe";
    String pin_names[] = {"In"};
    int period_time;
    int high;
    int half_period;
    int frekvens;
    /**
     * Tick of the last rising edge; low_started holds the tick of the last falling edge.
     */
    int high_started;
    int low_started;
    boolean old_value;
    IO probe;
    int clock;
    int old_period;
    int old_high;
    JButton Show_button;
    Container content;

    public void Starting() {
    }

    public void Stopping() {
    }

    public void Init(Project project, String data) {
        probe = new IO();
        probe.SetupIO(1);
        probe.SetInputOutput(1);
        setTitle(name);
        setSize(195, 140);
        setLocation(200, 500);
        setVisible(true);
        setBackground(Color.black);
        MediaTracker mt = new MediaTracker(this);
        grid = Toolkit.getDefaultToolkit().getImage("images/osc.gif");
        mt.addImage(grid, 0);
        project.CreateWin(this);
        JPanel panel = new JPanel();
        Show_button = new JButton(new ImageIcon("images/osc_icon.gif", "Show"));
        Show_button.setBorder(BorderFactory.createEmptyBorder());
        panel.add(Show_button);
        Workbench.CreateTab("Oscillopscope Probe", panel);
        Show_button.addActionListener(this);
    }

    public void paint(Graphics g) {
        super.paint(g);
        update(g);
    }

    public void update(Graphics g) {
        g.setColor(Color.BLACK);
        g.fillRect(3, 24, 189, 113);
        g.setColor(Color.white);
        g.drawImage(grid, 5, 25, this);

        g.drawString("Period time:", 30, 115);
        g.drawString(period_time + " us", 110, 115);
        g.drawString("Frequency: ", 30, 128);
        g.drawString(frekvens + " Hz", 110, 128);
        // Scales the high time to a cycle 152 pixels wide. Example: high 30 of period 100 gives 45
        // high pixels and 107 low ones, ending at x 172. Before any measurement both values are 0;
        // 0.0/0 is NaN, which casts to 0.
        int high_pixels = (int) ((double) high / period_time * 152);
        int low_pixels = 152 - high_pixels;
        g.setColor(Color.green);
        g.drawLine(20, 40, 20 + high_pixels, 40);
        g.drawLine(20 + high_pixels, 40, 20 + high_pixels, 86);
        g.drawLine(20 + high_pixels, 86, 20 + low_pixels + high_pixels, 86);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == Show_button) {
            setVisible(!isVisible());
        }
    }

    public void IOupdate() {
        int clocker = clock;
        if (probe.io_data[0] != old_value) {
            if (probe.io_data[0] == true) {
                // On a rising edge the cycle since the previous rising edge is complete. Example:
                // rises at 100, falls at 130, rises at 200: period 100, high 30, frequency
                // 1E06/100 = 10000 Hz, with ticks counted as microseconds as the "us" label shows.
                period_time = clocker - high_started;
                high = low_started - high_started;
                if (period_time != 0) {
                    frekvens = (int) (1.0 / period_time * 1E06);
                }
                // Repaints only when a value changed, so a steady signal does not redraw the
                // window on every cycle.
                if ((old_period != period_time) || (old_high != high)) {
                    repaint();
                    old_period = period_time;
                    old_high = high;
                }
                high_started = clocker;
            }
            if (probe.io_data[0] != true) {
                low_started = clocker;
            }
            old_value = probe.io_data[0];
        }
    }

    public String getName() {
        return name;
    }

    public String[] getPins() {
        return pin_names;
    }

    public boolean SetInput(int pin, boolean value) {
        return probe.SetInput(pin, value);
    }

    public boolean GetOutput(int pin) {
        return probe.GetOutput(pin);
    }

    public void Clock(int clocker) {
        // Edges are stamped with the latest tick stored here, so this must be called before the
        // pin update of the same tick.
        clock = clocker;
    }
}
