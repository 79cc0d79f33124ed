/*
 * Shows a twelve-key keypad in an internal window and exposes each key as one pin of an IO block
 * sized in Init. Init builds the window and a tab button that shows or hides it, and registers
 * this object as the listener of every key and of that button. Each key click flips the pin whose
 * name in pin_names equals the key's label, then asks the owning project to pass pin changes on.
 * Clock ticks, start and stop are ignored.
 */
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class NumericKeyboard extends IO implements ActionListener, Component {

    NumericKeyboard() {
    }
    JInternalFrame window;
    String name = "Numeric Keyboard";
    /**
     * The order gives the pin index: keys "0" to "9" are pins 0 to 9, "*" is pin 10 and "#" is pin
     * 11. actionPerformed depends on the key labels matching these strings exactly.
     */
    String pin_names[] = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "#"};
    JButton Show_button;
    /**
     * Set in Init and used by actionPerformed on every event, so Init must run before any click is
     * handled.
     */
    Project parent;

    public void Starting() {
    }

    public void Stopping() {
    }

    public void Init(Project project, String data) {
        // Twelve pins, one per entry of pin_names, so io_data indices line up with the key lookup
        // in actionPerformed.
        SetupIO(12);
        SetInputOutput(0);
        parent = project;
        window = new JInternalFrame();
        window.setSize(200, 300);
        window.setLocation(200, 400);
        window.setVisible(true);
        window.setBackground(Color.gray);
        JToggleButton button7 = new JToggleButton();
        JToggleButton button8 = new JToggleButton();
        JToggleButton button9 = new JToggleButton();
        JToggleButton button4 = new JToggleButton();
        JToggleButton button5 = new JToggleButton();
        JToggleButton button6 = new JToggleButton();
        JToggleButton button1 = new JToggleButton();
        JToggleButton button2 = new JToggleButton();
        JToggleButton button3 = new JToggleButton();
        JToggleButton buttonHash = new JToggleButton();
        JToggleButton button0 = new JToggleButton();
        JToggleButton buttonStar = new JToggleButton();
        // With the row count set, GridLayout ignores the column count and derives it from the
        // number of components: 12 keys over 4 rows gives 3 columns, filled in add order as 7 8 9
        // / 4 5 6 / 1 2 3 / # 0 *.
        window.getContentPane().setLayout(new GridLayout(4, 4, 10, 10));
        window.setTitle("Numeric Keyboard");

        button7.setText("7");
        window.getContentPane().add(button7);

        button8.setText("8");
        window.getContentPane().add(button8);

        button9.setText("9");
        window.getContentPane().add(button9);

        button4.setText("4");
        window.getContentPane().add(button4);

        button5.setText("5");
        window.getContentPane().add(button5);

        button6.setText("6");
        window.getContentPane().add(button6);

        button1.setText("1");
        window.getContentPane().add(button1);

        button2.setText("2");
        window.getContentPane().add(button2);

        button3.setText("3");
        window.getContentPane().add(button3);

        buttonHash.setText("#");
        window.getContentPane().add(buttonHash);

        button0.setText("0");
        window.getContentPane().add(button0);

        buttonStar.setText("*");
        window.getContentPane().add(buttonStar);

        window.pack();
        button8.addActionListener(this);
        button7.addActionListener(this);
        button9.addActionListener(this);
        button4.addActionListener(this);
        button5.addActionListener(this);
        button6.addActionListener(this);
        button1.addActionListener(this);
        button2.addActionListener(this);
        button3.addActionListener(this);
        buttonHash.addActionListener(this);
        button0.addActionListener(this);
        buttonStar.addActionListener(this);
        JPanel panel = new JPanel();
        Show_button = new JButton(new ImageIcon("images/keyboard.gif", "Show"));
        Show_button.setBorder(BorderFactory.createEmptyBorder());
        panel.add(Show_button);
        Workbench.CreateTab("Numeric Keyboard", panel);
        Workbench.CreateWin(window);
        Show_button.addActionListener(this);

    }

    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        // This button only toggles the window; the loop below compares the command against key
        // labels only.
        if (e.getSource() == Show_button) {
            ToggleVisible();
        }
        // The pin is flipped whatever the toggle button's selected state is; both start off and
        // both change once per click, so they stay in step. Example: clicking "#" matches index 11
        // and inverts io_data[11].
        for (int i = 0; i < pin_names.length; i++) {
            if (command.equals(pin_names[i])) {
                io_data[i] = !io_data[i];
            }
        }


        // Called for every event handled here, show-button clicks included.
        parent.PostPinUpdate();

    }

    void ToggleVisible() {
        window.setVisible(!window.isVisible());
    }

    public void IOupdate() {
    }

    public String getName() {
        return name;
    }

    public String[] getPins() {
        return pin_names;
    }

    public void Clock(int clocker) {
    }
}
