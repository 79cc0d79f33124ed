/*
 * Shows one memory register in a small internal frame as decimal, hex and binary text. The user
 * picks the register from a list of address strings, can overwrite its value by typing a decimal
 * number, and can arm a break on a chosen value. The register is held in address, which is taken
 * from two characters of the selected combo entry; actionPerformed, setAddress and
 * updateSymbolTable change it, while Update re-reads memory into the three display fields.
 * CheckBreak reports a match with stop_value only while the break field is enabled, and after a
 * typed value is stored the window asks parent to refresh its debug windows.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class WatchWindow extends JInternalFrame implements ActionListener, KeyListener
{
    JComboBox combo;
    JCheckBox check;
    JTextField text;
    JTextField value;
    JLabel hex_value;
    JLabel binary;

    /**
     * Index into mem of the watched register; every fetch and store in this class goes through it.
     */
    int address;
    /**
     * Value CheckBreak compares against; it starts at 255 to match the break field's initial text
     * and keeps its last good value whenever the field holds non-numeric text.
     */
    int stop_value=255;

    HexUtils hex;

    Memory mem;
    PIC parent;

    WatchWindow(PIC t_parent,DefaultListModel model,Memory t_mem)
    {
        hex=new HexUtils();
        mem=t_mem;
        parent=t_parent;
        this.setSize(200,130);
        this.setLocation(300,410);
        this.setTitle("Register Watch");
        this.getContentPane().setBackground(Color.WHITE);
        this.getContentPane().setLayout(new FlowLayout());

        combo=new JComboBox();
        // Entries are copied one by one, so later changes to model reach the combo only through
        // updateSymbolTable.
        for (int i=0;i<model.size();i++)
        {
            combo.addItem((String)model.get(i));
        }
        combo.setPreferredSize(new Dimension(120,20));
        combo.setEditable(true);
        JLabel label=new JLabel("Register:");
        label.setPreferredSize(new Dimension(50,20));
        this.getContentPane().add(label);
        this.getContentPane().add(combo);

        JLabel decimal_label=new JLabel("Decimal:");
        decimal_label.setPreferredSize(new Dimension(50,15));

        this.getContentPane().add(decimal_label);
        value=new JTextField("255");
        value.setPreferredSize(new Dimension(30,18));
        value.addKeyListener(this);

        label=new JLabel("Hex:");
        decimal_label.setPreferredSize(new Dimension(40,15));
        hex_value=new JLabel("0xFF");
        hex_value.setPreferredSize(new Dimension(60,15));

        JLabel binary_label=new JLabel("Binary:");
        binary_label.setPreferredSize(new Dimension(35,15));
        binary=new JLabel("11111111");
        binary.setPreferredSize(new Dimension(115,15));

        this.getContentPane().add(value);
        this.getContentPane().add(label);
        this.getContentPane().add(hex_value);
        this.getContentPane().add(binary_label);
        this.getContentPane().add(binary);

        this.getContentPane().add(check=new JCheckBox("Break at value:"));
        this.getContentPane().add(text=new JTextField(3));
        text.setEnabled(false);
        text.setText("255");

        check.setOpaque(false);
        check.addActionListener(this);
        combo.addActionListener(this);
        text.addKeyListener(this);
        String selected=(String)combo.getSelectedItem();
        // Characters 2 and 3 of the entry are the register's hex digits after a two-character
        // prefix, so an entry "0x1F" gives "1F"; only these two digits are read.
        address=hex.HexStringToInt(selected.substring(2,4));
        int register_value=mem.fetch(address);
        value.setText(String.valueOf(register_value));
        hex_value.setText(hex.IntToHexString(register_value));
        binary.setText(hex.IntToBinString(register_value));
        this.setVisible(true);
        Workbench.CreateWin(this);
        this.moveToFront();
    }

    /**
     * Returns true when the break is armed and the register equals stop_value, after refreshing
     * the fields and raising the window. For example, with 10 in the armed field and the register
     * holding 10, it returns true. The armed state is read from whether the text field is enabled,
     * not from the check box itself.
     */
    boolean CheckBreak()
    {
        if (mem.fetch(address)==stop_value && text.isEnabled())
        {
            Update();
            this.setVisible(true);
            this.moveToFront();
            return true;
        }
        return false;
    }

    /**
     * Reads memory each time rather than keeping a copy, so the fields also show writes made
     * elsewhere.
     */
    void Update()
    {
        int register_value=mem.fetch(address);
        value.setText(String.valueOf(register_value));
        hex_value.setText(hex.IntToHexString(register_value));
        binary.setText(hex.IntToBinString(register_value));
    }

    /**
     * Each call appends a new entry even if that address is already listed, then selects it;
     * selecting also fires actionPerformed, which derives address again from the entry.
     */
    void setAddress(int t_address)
    {
        address=t_address;
        String new_value="0x"+hex.IntToHexString(address);
        combo.addItem(new_value);
        combo.setSelectedItem(new_value);
        Update();
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource()==check)
        {
            // Flipping enablement keeps the field in step with the check box, and that enabled
            // state is what arms the break.
            text.setEnabled(!text.isEnabled());
            try
            {
                // Reading the field here too makes the break use whatever the field shows at the
                // moment it is armed.
                stop_value=Integer.parseInt(text.getText());
            }
            catch (NumberFormatException f) {}
        }
        if (e.getSource()==combo)
        {
            String data=(String)combo.getSelectedItem();
            //The selection is empty while the combo box is being refilled
            if (data!=null && data.length()>=4)
            {
                try
                {
                    // Uses the same two-character rule as the constructor; address is assigned
                    // before the fetch.
                    address=hex.HexStringToInt(data.substring(2,4));
                    int register_value=mem.fetch(address);
                    value.setText(String.valueOf(register_value));
                    hex_value.setText(hex.IntToHexString(register_value));
                    binary.setText(hex.IntToBinString(register_value));
                }
                catch (ArrayIndexOutOfBoundsException f)
                {
                }
            }
        }
    }

    public void keyReleased(KeyEvent e)
    {
        if (e.getSource()==text)
        {
            try
            {
                // Parsed on every key release, so a partly typed number briefly becomes the stop
                // value.
                stop_value=Integer.parseInt(text.getText());
            }
            catch (NumberFormatException f) {}
        }

       if (e.getSource()==value)
       {
           try
           {
               // Runs on each released key, so typing 12 stores 1 and then 12.
               int new_value=Integer.parseInt(value.getText());
               // Values above 255 are cut to 255 and below 0 to 0, and written back to the field;
               // text that is not a number leaves memory unchanged.
               if (new_value>255)
               {
                   new_value=255;
                   value.setText("255");
               }
               if (new_value<0) new_value=0;
               // Update then rewrites the decimal field from memory, so a negative entry such as
               // -5, stored as 0, is replaced by what the register now reads.
               mem.store(address,new_value);
               Update();
               // Other debug windows are refreshed through parent so they show the new register
               // value too.
               parent.UpdateDebugWindows();
           }
           catch (NumberFormatException f)
           {
           }
       }
       if (e.getSource()==combo)
           {}
    }

    public void keyTyped(KeyEvent e)
    {}

    public void keyPressed(KeyEvent e)
    {}

    //Suppose list have been changed. Update combo box content
    public void updateSymbolTable(DefaultListModel model)
    {
        try
        {
            // The selection is saved first because removeAllItems clears it; the refill then fires
            // combo events with no selection, which actionPerformed skips.
            String current_value=(String)combo.getSelectedItem();
            combo.removeAllItems();
            for (int i=0;i<model.size();i++)
            {
                combo.addItem((String)model.get(i));
            }
            combo.setSelectedItem(current_value);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            // If restoring the selection raises this exception, the first entry is selected
            // instead.
            combo.setSelectedIndex(0);
        }
    }
}
