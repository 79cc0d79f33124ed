import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The PIC16F84 component: its CPU, the program it builds from its source file, its ports RA0-RA4
 * and RB0-RB7, and its debug windows.
 */
public class PIC implements Component, ActionListener, KeyListener
{
	Project parent;
	PICCPU cpu;
	Memory program;
	IO porta;
	IO portb;
	String source;
	String base;

	ProgramMemoryWindow progwindow;
	BreakpointDebugWindow bpwindow;
	StackDebugWindow stackwindow;
	RamDebugWindow ramwindow;
	EEPROMDebugWindow eepromwindow;
	CpuDebugWindow cpuwindow;
	PicWindow picwindow;
	CompileErrorWindow errorwindow;
	WatchWindow watchers[] = new WatchWindow[5];

	boolean remove_breakpoint_when_reached = false;
	// Set when a run starts, so the run does not stop at once on the breakpoint it stopped at
	boolean leaving_breakpoint = false;

	JButton build_button, editor_button, progmem_button, ram_button, eeprom_button, cpu_button,
		stack_button, breakpoints_button, pic_button, results_button;

	String pin_names[] = {"RA0", "RA1", "RA2", "RA3", "RA4", "RB0", "RB1", "RB2", "RB3", "RB4", "RB5", "RB6", "RB7"};
	HexUtils hex = new HexUtils();

	/**
	 * config is the assembler source file, relative to the project file's folder.
	 */
	public void Init(Project project, String config)
	{
		parent = project;
		source = new File(project.folder, config).getPath();
		base = source.replaceFirst("\\.[^./]*$", "");

		porta = new IO();
		porta.SetupIO(5);
		porta.SetInputOutput(0x1f);
		portb = new IO();
		portb.SetupIO(8);
		portb.SetInputOutput(0xff);

		program = new Memory(1024, 14, true);
		cpu = new PICCPU(program);

		// The program memory's renderer reads bpwindow, so it comes first
		bpwindow = new BreakpointDebugWindow(this);
		progwindow = new ProgramMemoryWindow(this, base + ".lst", source);
		bpwindow.setProgramMemoryWindow(progwindow);
		stackwindow = new StackDebugWindow(this, cpu.stack);
		ramwindow = new RamDebugWindow(this, cpu.ram);
		eepromwindow = new EEPROMDebugWindow(this, cpu.eeprom);
		cpuwindow = new CpuDebugWindow(this);
		picwindow = new PicWindow(porta, portb);
		errorwindow = new CompileErrorWindow(base + ".err");

		JPanel panel = new JPanel();
		build_button = AddButton(panel, "images/build.gif", "Build");
		editor_button = AddButton(panel, "images/editor.gif", "Editor or program memory");
		progmem_button = AddButton(panel, "images/progmem.gif", "Show/Hide program memory");
		ram_button = AddButton(panel, "images/ram.gif", "Show/Hide file registers");
		eeprom_button = AddButton(panel, "images/eeprom.gif", "Show/Hide EEPROM");
		cpu_button = AddButton(panel, "images/cpu.gif", "Show/Hide CPU registers");
		stack_button = AddButton(panel, "images/stack.gif", "Show/Hide stack");
		breakpoints_button = AddButton(panel, "images/breakpoints.gif", "Show/Hide breakpoints");
		pic_button = AddButton(panel, "images/pic.gif", "Show/Hide PIC");
		results_button = AddButton(panel, "images/results.gif", "Show/Hide build results");
		Workbench.CreateTab("PIC", panel);

		Build();
	}

	private JButton AddButton(JPanel panel, String image, String tip)
	{
		JButton button = new JButton(new ImageIcon(image));
		button.setBorder(BorderFactory.createEmptyBorder());
		button.setToolTipText(tip);
		button.addActionListener(this);
		panel.add(button);
		return button;
	}

	/**
	 * Saves the editor's text, assembles it, and loads the listing and the program. The
	 * assembler is stubs/mpasm unless the system property pic.assembler names another.
	 */
	void Build()
	{
		progwindow.save_source(source);
		int status;
		try
		{
			Process p = new ProcessBuilder(System.getProperty("pic.assembler", "stubs/mpasm"), source).inheritIO().start();
			status = p.waitFor();
		}
		catch(Exception e)
		{
			System.out.println("Couldn't run the assembler: " + e);
			status = -1;
		}
		progwindow.load(base + ".lst");
		program.clear();
		cpu.watchdog = false;
		if(status == 0) LoadHex(base + ".hex");
		cpu.reset();
		for(int i = 0; i < watchers.length; i++)
		{
			if(watchers[i] != null) watchers[i].updateSymbolTable(progwindow.getSymbolTable());
		}
		UpdateDebugWindows();
		if(status != 0) errorwindow.setVisible();
	}

	// Intel HEX (INHX8M): byte addresses, each word low byte first. Word 0x2007 is the
	// configuration word, whose bit 2 (WDTE) turns the watchdog on.
	private void LoadHex(String file)
	{
		try
		{
			BufferedReader in = new BufferedReader(new FileReader(file));
			String s;
			while((s = in.readLine()) != null)
			{
				if(!s.startsWith(":") || !s.startsWith("00", 7)) continue;
				int count = hex.HexStringToInt(s.substring(1, 3)) / 2;
				int address = hex.HexStringToInt(s.substring(3, 7)) / 2;
				for(int i = 0; i < count; i++, address++)
				{
					int word = hex.HexStringToInt(s.substring(11 + 4 * i, 13 + 4 * i) + s.substring(9 + 4 * i, 11 + 4 * i));
					if(address < program.getSize()) program.store(address, word);
					if(address == 0x2007) cpu.watchdog = (word & 0x04) == 0x04;
				}
			}
			in.close();
		}
		catch(IOException e)
		{
			System.out.println("Couldn't read " + file);
		}
	}

	/**
	 * One instruction cycle.
	 */
	public void Clock(int n)
	{
		if(!cpu.sleep && !cpu.do_nop)
		{
			if(!leaving_breakpoint && bpwindow.isBreakpoint(cpu.PC))
			{
				parent.stop();
				return;
			}
			leaving_breakpoint = false;
		}

		if(!cpu.sleep)
		{
			cpu.execute(cpu.PC);
			// T0CS clear: TMR0 counts instruction cycles, else RA4 edges
			if((cpu.ram.fetch(cpu.option_reg) & 0x20) == 0) cpu.timer0();
		}
		// No interrupt is taken in a dummy cycle: PC_increment would undo its jump
		if(!cpu.did_nop && cpu.check_interrupts()) cpu.sleep = false;
		if(!cpu.sleep) cpu.PC_increment();
		cpu.eeprom();
		cpu.watchdog();
		cpu.cycles++;

		// The pin update repaints the PicWindow too, through IOupdate
		if(cpu.UpdateIO(porta, 5) | cpu.UpdateIO(portb, 6)) parent.PostPinUpdate();

		for(int i = 0; i < watchers.length; i++)
		{
			if(watchers[i] != null && watchers[i].CheckBreak()) parent.stop();
		}
	}

	public boolean SetInput(int pin, boolean level)
	{
		IO port = pin < 5 ? porta : portb;
		int bit = pin < 5 ? pin : pin - 5;
		if(!port.GetInputOutput(bit) || port.io_data[bit] == level) return false;
		port.SetInput(bit, level);
		if(pin == 5) cpu.RB0_change_occured(level);
		if(pin == 4) cpu.RA4_change_occured(level);
		if(pin >= 9) cpu.RB_port_change();
		cpu.io_update_has_come = true;
		return false;
	}

	public boolean GetOutput(int pin)
	{
		return pin < 5 ? porta.GetOutput(pin) : portb.GetOutput(pin - 5);
	}

	public void IOupdate()
	{
		picwindow.repaint();
	}

	public String getName()
	{
		return "PIC16F84";
	}

	public String[] getPins()
	{
		return pin_names;
	}

	public void Starting()
	{
		if(progwindow.isEditorEnabled())
		{
			Build();
			progwindow.EnableEditor(false);
		}
		progwindow.SetEnabled(false);
		leaving_breakpoint = true;
	}

	public void Stopping()
	{
		// Run here's breakpoint, the last one added, goes whatever stopped the run
		if(remove_breakpoint_when_reached)
		{
			bpwindow.bplist.remove(bpwindow.bplist.size() - 1);
			remove_breakpoint_when_reached = false;
		}
		progwindow.SetEnabled(true);
		UpdateDebugWindows();
	}

	void UpdateDebugWindows()
	{
		cpu.DebugFileRegisters(ramwindow);
		cpu.DebugEEPROM(eepromwindow);
		cpu.DebugCPURegisters(cpuwindow);
		stackwindow.stackview.repaint();
		picwindow.repaint();
		for(int i = 0; i < watchers.length; i++)
		{
			if(watchers[i] != null) watchers[i].Update();
		}
		progwindow.GotoAddress(cpu.PC);
	}

	void addWatchWindow(WatchWindow w)
	{
		for(int i = 0; i < watchers.length; i++)
		{
			if(watchers[i] == null)
			{
				watchers[i] = w;
				return;
			}
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		Object s = e.getSource();
		if(s == build_button) Build();
		if(s == editor_button) progwindow.EnableEditor(!progwindow.isEditorEnabled());
		if(s == progmem_button) progwindow.ToggleVisible();
		if(s == ram_button) ramwindow.ToggleVisible();
		if(s == eeprom_button) eepromwindow.ToggleVisible();
		if(s == cpu_button) cpuwindow.ToggleVisible();
		if(s == stack_button) stackwindow.ToggleVisible();
		if(s == breakpoints_button) bpwindow.ToggleVisible();
		if(s == pic_button) picwindow.ToggleVisible();
		if(s == results_button)
		{
			if(errorwindow.isVisible()) errorwindow.setVisible(false);
			else errorwindow.setVisible();
		}

		// The program memory's popup menu, on the row selected last
		int address = progwindow.GetClickedAddress();
		if(address < 0) return;
		if(e.getActionCommand().equals("Toggle breakpoint"))
		{
			if(bpwindow.isBreakpoint(address)) bpwindow.removeBreakpoint(address);
			else bpwindow.addBreakpoint(address);
		}
		if(e.getActionCommand().equals("Run here"))
		{
			bpwindow.addBreakpoint(address);
			remove_breakpoint_when_reached = true;
			parent.start();
		}
		if(e.getActionCommand().equals("Jump here"))
		{
			cpu.PC = address;
			cpu.ram.store(0x02, address & 0xff);
			UpdateDebugWindows();
		}
	}

	// The editor's and the memory list's keys go to the project: F5 runs, F6 pauses
	public void keyPressed(KeyEvent e)
	{
		parent.keyPressed(e);
	}

	public void keyReleased(KeyEvent e)
	{
		parent.keyReleased(e);
	}

	public void keyTyped(KeyEvent e)
	{
		parent.keyTyped(e);
	}
}
