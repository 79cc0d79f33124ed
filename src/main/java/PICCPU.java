import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;

public class PICCPU 
{
	final int status     = 0x03;
	
		final int z  = 0x04; /* Zero flag = 1 when a result is = 0 */
		final int dc = 0x02; /* Digit carry flag = 1 after a carry out of the
								addition of the low-order four bits of two
								numbers */
		final int c  = 0x01; /* carry = 1 after a carry out of the most-
								significant bit of the result; for example,
								during the addition of two numbers */
	final int eecon1        = 0x88; /* EEPROM control register 1 */
	final int eecon2        = 0x89;
	final int eeadr         = 0x09;
	final int eedata        = 0x08;	
	final int intcon            = 0x0b; /* Interrupt control register */


	final int option_reg    = 0x81; /* OPTION register */
	
	public int W;
	private int operand;
	private int f;
	private int d; 
	private int b;
	private int k;
	public int PC;		
	private int watchdog_timer;
	
	DefaultListModel stack = new DefaultListModel();
	public long cycles = 0l;
	boolean sleep = false;
	boolean do_nop = false;
	boolean did_nop = false;
	boolean io_update_has_come = false;
	boolean watchdog = false;

	Memory ram;
	Memory mem;	
	Memory eeprom;
	
	HexUtils hexutil;    
	String memory_map = new String();		
	char mem_map[] = new char [1000];
	char ee_map[] = new char [195];
	int old_data [] = new int [100];
	int old_tris [] = new int [100];
	
	
	PICCPU(Memory mem)
	{
		this.mem = mem;
		// The EEPROM has 64 cells, matching the address checks in eeprom().
		eeprom = new Memory(64,8,true);
		hexutil = new HexUtils();		
		reset();
	}	
	
	/**
	 * Only RAM and the stack are reset. EEPROM contents, W, cycles and the watchdog count survive.
	 * STATUS 0x18 includes the TO bit 0x10, and TRISA 0x1f and TRISB 0xff make every pin an input.
	 */
	public void reset()
	{
		stack.clear();
		// RAM is created on the first reset and only cleared on later ones.
		if (ram == null) {
			ram = new Memory(256,8, true);
		} else {
			ram.clear();
		}
		
		ram.store(status, 0x18);
		ram.store(option_reg, 0xff);
        ram.store(0x85, 0x1f); // TRISA
        ram.store(0x86, 0xff); // TRISB
         
		PC=0;
		sleep=false;				
	}

	/**
	 * A dummy cycle cancels its own step: with did_nop set, PC is first decremented and then
	 * incremented again, so PC ends where it was before that cycle. PCL (0x02) is written only on
	 * a normal step, not on the step that queues a dummy cycle.
	 */
	public void PC_increment()
	{
		
		if(did_nop)
		{
			PC--;
			did_nop = false;
		}
		
		if(!do_nop) 
		{ 
			PC++; 
			ram.store(0x02, PC & 0xff);
			did_nop = false; 
		}
		else PC++;
		PC &= 0x3ff; // the program counter wraps within the 1K words of program memory
	}

	public void execute(int address)
	{		
		
		int instruction=0;
		
		// A pending do_nop turns this cycle into a dummy one. The instruction word stays 0, which
		// decodes to operand 0 and falls to the default case, so nothing executes. did_nop is then
		// set for PC_increment.
		if(do_nop)
		{
			do_nop = false;
			did_nop = true;
		}
		else		
			instruction = mem.fetch(address);
		
		decode(instruction);
		execute_instruction();
				  
		//update indirect addressing register
		if(f==0)
			ram.store(ram.fetch(4), ram.fetch(0));			
		ram.store(0, ram.fetch(ram.fetch(4)));
	}

	public void eeprom()
	{
		int ctrl = ram.fetch(eecon1);
		int key  = ram.fetch(eecon2);
		int addr = ram.fetch(eeadr);
		
		//check if it's time to write (WR and WREN set, 0xaa written to eecon2)
		if ( (ctrl & 0x2) == 0x2 && addr<64 && key == 0xaa && 
			 (ctrl & 0x4) == 0x4	)
			{
				//the write is done at once
				eeprom.store(ram.fetch(eeadr), ram.fetch(eedata));
				
				//clear write bit, set end of write flag bit
				ctrl &= ~0x2;
				ctrl |= 0x10;
				ram.store(eecon1, ctrl);
			}
		
		//check for a read
		if ( (ctrl & 0x1) == 0x1 && addr < 64 )
		{
			//read , and clear rd bit
			ram.store(eedata, eeprom.fetch(ram.fetch(eeadr)));
			ram.store(eecon1, ctrl & ~0x1);
		}
	
                

	}
	public boolean check_interrupts()
	{
		int intcon_nu;			
		int retval = 0;
		intcon_nu = ram.fetch(intcon);
		
		if ( (intcon_nu & 0x80) == 0x80) //global interrupts on
		{			
			if((intcon_nu & 0x40) == 0x40)  // peripheral interrupts on
				if((ram.fetch(eecon1) & 0x10) == 0x10)
					retval=1;
			if( (intcon_nu & 0x20) == 0x20) //tmr0 interrupt
				if((intcon_nu & 0x04) == 0x04)
					retval=1;
			if( (intcon_nu & 0x10) == 0x10) //RB0 external interrupt
				if((intcon_nu & 0x02) == 0x02)
					retval=1;
			if( (intcon_nu & 0x08) == 0x08) //RB port change interrupt
				if((intcon_nu & 0x01) == 0x01)
					retval=1;
		}
		else if(sleep) // we're sleeping
		{	//a sleeping device wakes up when one of these interrupts occur
			if((intcon_nu & 0x40) == 0x40)  // peripheral interrupts on
				if((ram.fetch(eecon1) & 0x10) == 0x10)
					return true;
			if( (intcon_nu & 0x10) == 0x10) //RB0 external interrupt
				if((intcon_nu & 0x02) == 0x02)
					return true;
			if( (intcon_nu & 0x08) == 0x08) //RB port change interrupt
				if((intcon_nu & 0x01) == 0x01)
					return true;		
		}
		// Entering an interrupt pushes PC, clears INTCON bit 0x80 so no nested interrupt is taken,
		// and sets PC to 3.
		if(retval!=0) { //we have an interrupt
			PushStack(PC);						
			ram.store(intcon,ram.fetch(intcon) & 0x7f);
			PC = 3;
			return true;
		}
		return false;
	}

	//clock TMR0 once, taking the prescaler into account
    public void timer0()
    {
	    int option = ram.fetch(option_reg);
	    int ps;
	    int scale;
	    
	    if((option & 8) == 0)
	    {
	    	ps = option & 7;
	    	// Addition binds tighter than the shift, so the divisor is 2^(ps+1): ps=0 counts every
	    	// 2 cycles and ps=7 every 256. TMR0 advances only when cycles is a multiple of it.
	    	scale=1 << ps+1;
	    } else
	    {
	    	scale=1;
	    }	    
	     if (cycles%scale == 0)
	      { 	       
	       int tmr0 = ram.fetch(1);
	         tmr0++;
	         // On overflow, INTCON bit 0x04 is set and TMR0 restarts at 0.
	         if(tmr0==256) // wraparound!
	         {
	         	ram.store(intcon,ram.fetch(intcon) | 0x04);
	         	tmr0=0;
	         }
	         ram.store(1,tmr0);
	      }
	  }
	
	public boolean watchdog()
	{
		if(!watchdog) return false; // watchdog off, so don't do anything
		int option = ram.fetch(option_reg);
		int ps;
		int psa;
		    
		if((option & 8) == 8) // prescaling for watchdog?
		{
	    	ps = option & 7;
	    	// With OPTION bit 0x08 set, the prescaler belongs to the watchdog at 1:2^ps, for
	    	// example ps=7 gives 1:128. With it clear, the watchdog counts every cycle.
	    	psa=1 << ps;
	    } else
	    {
	    	psa=1;
	    }  	    
		
		if (cycles % psa == 0)
	    {
			watchdog_timer++;
			// The reset happens after more than 18000 counted ticks. It clears STATUS bit 0x10,
			// sets PC to 0, wakes the device and empties the stack. RAM and W are left as they
			// are.
			if(watchdog_timer > 18000)
			{
				ram.store(status, ram.fetch(status) & 0xef );	
				PC = 0;
				watchdog_timer = 0;
				sleep = false;
				stack.clear();
				return true;
			}				
	    }
		return false;
	}
	
	public void RB0_change_occured(boolean active)
	{
		int option = ram.fetch(option_reg);
			
	    // OPTION bit 0x40 selects the edge that sets INTCON bit 0x02: active when set, inactive
	    // when clear.
	    if((option & 0x40) == 0x40)
	    {
	    	if(active)
	    	{
		    	ram.store(intcon,ram.fetch(intcon) | 0x02);
	        }    			   	
	    }
	    if((option & 0x40) == 0)
	    {
	    	if(!active)
	    	{
		    	ram.store(intcon,ram.fetch(intcon) | 0x02);
	        }    			   	
	    }		    
	    	
	}

	
	//an RA4 edge clocks TMR0 when TMR0 uses the external clock source
    public void RA4_change_occured(boolean active)
    {
	    int option = ram.fetch(option_reg);
	    
	    
	    // TMR0 counts RA4 edges only when OPTION bit 0x20 is set. Bit 0x10 then picks the falling
	    // (set) or rising (clear) edge.
	    if((option & 0x20) == 0x20)
	    {
	    	
	    	if((option & 0x10) == 0x10)
	        { //negative edge if RA4 inactive
	            if(active == false)
	            {
	            	timer0();
	            }
	        }
	        if((option & 0x10) == 0)
	        { //positive edge if RA4 active
	            if(active == true)
	            {
	            	timer0();
	            }
	        }
	    }
	}
    
    public void RB_port_change()
    {
    	ram.store(intcon,ram.fetch(intcon) | 0x01);  	
    }
	
		
	public boolean UpdateIO (IO io, int port) 
	{				 	
		 int tris = ram.fetch(0x80+port);
		 int data = ram.fetch(port);
		
		
		// if data or tris has not changed since last cycle then don't do anything
		if( (data == old_data[port]) && (tris == old_tris[port]) && !io_update_has_come) return false;			
		
		
		old_tris[port] = tris;
		
		for(int i = 0; 	i < io.io_databus_width; i++)
		{
			// Bits go least significant first: TRIS bit 1 makes pin i an input, and only output
			// pins take their latch value from RAM.
			if((tris&0x01) == 0x01)  io.io_input[i] = true;
			else 					 io.io_input[i] = false;
			
			if(io.io_input[i] == false )
			{	//when bit is output, update latch that bit, else do nothing with data
				if((data&0x01) == 0x01) io.io_data[i] = true;
				else 					io.io_data[i] = false;				
			}				
			data = data >> 1;
			tris = tris >> 1;					
		} 
		
		// After external input, the port byte is rebuilt from all pins, with pin i as bit i. Input
		// pins thus overwrite the RAM value.
		if(io_update_has_come)
		{				
			data = 0;
			for(int i=io.io_databus_width-1; i >= 0; i--)
			{
				data = data << 1; 
				if(io.io_data[i] ) data++;
			}											
		} 
		else 
			data = ram.fetch(port);
			
		//we cannot set io_update_has_come to false until first pic execution cycle has been passed
		if(PC == 0) io_update_has_come = false; 
		
		ram.store(port, data);
		
		if(data != old_data[port]) 
		{
			old_data[port] = data;
			return true; 
		}
		return false;		
	}	
	
	private boolean Bank1()
	{
		if ( (ram.fetch(status) & 0x20) == 0x20)
		{
			return true;
		}			
		else return false;
	}
	
	private void PushStack(int return_address)
	{		
		// Index 0 is the top of the stack. On a ninth entry the warning is shown and the project
		// stopped, but the entry stays pushed.
		stack.add(0,new Integer(return_address));
		
		//Overflow detected
		if (stack.size() > 8)
        {        	
            JOptionPane.showMessageDialog(Workbench.mainframe,
                            "Warning! Stack overflow!",
                            "Stack overflow",
			                JOptionPane.ERROR_MESSAGE);            			      
		    Workbench.project.stop();	
        }

	}
	
	//Underflow - return address out of bounds; the program then goes on past the return
	private int PopStack()
	{		
		if(stack.size() == 0)
		{
			JOptionPane.showMessageDialog(Workbench.mainframe,
					"Warning! Stack underflow!",
					"Stack underflow",
					JOptionPane.ERROR_MESSAGE);            			      
			Workbench.project.stop();			
			return PC;
		}
		
		return ((Integer)stack.remove(0)).intValue();
	}
		
	public void DebugFileRegisters(RamDebugWindow rdw)
	{
		
		int strptr=0;		
				
		//first assemble all general file registers
		for(int i = 0;	i < 0x50; i++)
		{
			hexutil.IntToHexChar(ram.fetch(i),mem_map,strptr);
			strptr+=2;
			if((strptr+1) % 48 == 0) mem_map[strptr++  ] = '\n';
			else mem_map[strptr++  ] = ' ';			
		}
		
		//fill the unused area with dashes
		for(int i = 0xf0 ;	i < 0x180; )
		{
			mem_map[i++] = '-';
			mem_map[i++] = '-';
			if((i+1) % 48 == 0) mem_map[i++] = '\n';
			else mem_map[i++] = ' ';			
		}
		
		// Char 0x180 is byte offset 0x80 times 3, so bank 1 starts at the matching position.
		strptr = 0x180;
		
		
		//we have to basicly clone these registers because of different map addresses on bank0/bank1
		ram.store(0x80,ram.fetch(0));
		ram.store(0x82,ram.fetch(2));
		ram.store(0x83,ram.fetch(3));
		ram.store(0x84,ram.fetch(4));
		
		
		
		for(int i = 0x80;	i < 0x8c; i++)
		{
			
			hexutil.IntToHexChar(ram.fetch(i),mem_map,strptr);
			strptr+=2;
			if((strptr+1) % 48 == 0) mem_map[strptr++  ] = '\n';
			else mem_map[strptr++  ] = ' ';			
		}
		
		
		//finally jiggle in 12 empty chars, so index of letter in old mem map
		//matches the new map
		System.arraycopy(mem_map,12*3,mem_map,420,204);
		
		rdw.Display(new String(mem_map));		
	} 		
	
	public void DebugEEPROM(EEPROMDebugWindow edw)
	{
		// 64 bytes at 3 chars each, plus 3 newlines, gives 195 chars.
		char data[] = new char [195];
		
		int strptr=0;		
		
		//assemble the EEPROM contents, 16 bytes per line
		for(int i = 0;	i < 0x40; i++)
		{
			hexutil.IntToHexChar(eeprom.fetch(i),data,strptr);
			strptr+=2;
			data[strptr++  ] = ' ';		
			
			if(i==15 || i==31 || i==47) data[strptr++] = '\n';
		}
		
		edw.Display(new String(data));	
		
	}
	
	public void DebugCPURegisters(CpuDebugWindow cdw)
	{
		//WREGISTER DEBUGGING
		String registers = " ".concat(hexutil.IntToBinString(W)).concat("   ").concat(hexutil.IntToHexString(W)).concat("   ").concat(String.valueOf(W)).concat("   ").concat(String.valueOf((char)W)).concat("\n");
		registers = registers.concat(" 0000000".concat(String.valueOf((ram.fetch(status) & z)>>2)).concat("   ").concat(hexutil.IntToHexString((ram.fetch(status) & z)>>2)).concat("   ").concat(String.valueOf((ram.fetch(status) & z)>>2)).concat("\n"));
		registers = registers.concat(" 0000000".concat(String.valueOf(ram.fetch(status) & c)).concat("   ").concat(hexutil.IntToHexString(ram.fetch(status) & c)).concat("   ").concat(String.valueOf(ram.fetch(status) & c)).concat("\n"));
		registers = registers.concat(" ".concat(hexutil.IntToBinString(ram.fetch(0))).concat("   ").concat(hexutil.IntToHexString(ram.fetch(0))).concat("   ").concat(String.valueOf(ram.fetch(0))).concat("\n"));
		
		
		for(int as=0x3; as<0x07;as++){  	
			registers = registers.concat(" ".concat(hexutil.IntToBinString(ram.fetch(as))).concat("   ").concat(hexutil.IntToHexString(ram.fetch(as))).concat("   ").concat(String.valueOf(ram.fetch(as))).concat("   ").concat(String.valueOf((char)ram.fetch(as))).concat("\n"));
  	}
  	registers = registers.concat(" ".concat(hexutil.IntToBinString(ram.fetch(eedata))).concat("   ").concat(hexutil.IntToHexString(ram.fetch(eedata))).concat("   ").concat(String.valueOf(ram.fetch(eedata))).concat("\n"));
  	registers = registers.concat(" ".concat(hexutil.IntToBinString(ram.fetch(eeadr))).concat("   ").concat(hexutil.IntToHexString(ram.fetch(eeadr))).concat("   ").concat(String.valueOf(ram.fetch(eeadr))).concat("\n"));
  	registers = registers.concat(" ".concat(hexutil.IntToBinString(ram.fetch(intcon))).concat("   ").concat(hexutil.IntToHexString(ram.fetch(intcon))).concat("   ").concat(String.valueOf(ram.fetch(intcon))).concat("\n"));
  	// Files 133 and 134 are TRISA and TRISB (0x85 and 0x86).
  	registers = registers.concat(" ".concat(hexutil.IntToBinString(ram.fetch(133))).concat("   ").concat(hexutil.IntToHexString(ram.fetch(133))).concat("   ").concat(String.valueOf(ram.fetch(133))).concat("\n"));
  	
		// add last 134
  	registers = registers.concat(" ".concat(hexutil.IntToBinString(ram.fetch(134))).concat("   ").concat(hexutil.IntToHexString(ram.fetch(134))).concat("   ").concat(String.valueOf(ram.fetch(134))));

  	cdw.Display(registers);
		
	}
	
	/**
	 * Opcode classes are told apart by range. The bits kept in operand are exactly the case labels
	 * in execute_instruction. Below 0x80 only the low bits remain, so RETURN is 0x08, RETFIE 0x09,
	 * SLEEP 0x63 and CLRWDT 0x64.
	 */
	private int	decode(int instruction)
	{					
		if(instruction < 0x080) 		{
			operand = instruction & 0x07f; //RETURN, RETFIE, SLEEP, CLRWDT
		}
		else if(instruction < 0x0ff) 	{
			operand = instruction & 0x080; //MOVWF
			f = instruction & 0x07f;
		}
		else if(instruction < 0x200)	{
			operand = instruction & 0x180; //CLRW and CLRF
			f = instruction & 0x07f;
		}
		else if(instruction < 0x1000)	{
			operand = instruction & 0xf00; //byte-oriented file register operations
			f = instruction & 0x07f;
			d = (instruction & 0x080)>>7;
		}
		else if(instruction < 0x2000)	{
			operand = instruction & 0x1c00; //bit-oriented operations
			f = instruction & 0x07f;
			b = (instruction & 0x380)>>7;
		}
		else if(instruction < 0x3000)	{
			operand = instruction & 0x3800; //CALL and GOTO
			k = instruction & 0x07ff;
		}					
		else
		{
			// The mask keeps bits 8 and 9. This is why MOVLW and RETLW each need four case labels,
			// and SUBLW and ADDLW two.
			operand = instruction & 0x3f00; //literal operations
			k = instruction & 0x0ff;					
		}			
		return 0;
	}
	
	private void execute_instruction()
	{		
		int tmpreg;
		int old;
		int tmp;
		// In bank 1, file 1 is OPTION for every instruction that names a file
		if(f == 1 && Bank1()) f = option_reg;
		switch(operand)
		{			
			case 0x080:	//MOVWF
				// Files 5 to 0x0b map to 0x85 to 0x8b when STATUS bit 0x20 is set, and file 1 to
				// OPTION above. Every other f is used as decoded.
				if ( f<0xc && f>4 && Bank1()) f = f+0x80;
				ram.store(f, W);
			break;			
			
			case 0x100:	//CLRW
					W=0x0;
					ram.store(status, ram.fetch(status) | z);
			break;
			
			case 0x180:	//CLRF
				if ( f<0xc && f>4 && Bank1()) f = f+0x80;
				ram.store (f, 0x0);	
				ram.store(status, ram.fetch(status) | z);
			
			break;
			
			case 0x200:	//	SUBWF
				if ( f<0xc && f>4 && Bank1()) f = f+0x80;
				old = ram.fetch(f);
				
				if((old&0x0f)-(W&0x0f) >= 0x0) ram.store(status, ram.fetch(status) | dc);						
				else ram.store(status, ram.fetch(status) & ~dc); 
							
				tmp = old-W;				
				
				if(tmp >= 0x0) ram.store(status,ram.fetch(status) | c);	
				else ram.store(status,ram.fetch(status) & ~c	);								
				
				tmp=tmp&0xff;
				
				if (d == 0) W = tmp;
				else ram.store(f,tmp);
				
				if(tmp == 0) ram.store(status,ram.fetch(status) | z);
				else ram.store(status,ram.fetch(status) & ~z);				                				
			break;
			
			case 0x300: //DECF		-
				if ( f<0xc && f>4 && Bank1()) f = f+0x80;
				tmpreg = (ram.fetch(f) - 1) & 0xff;
				if(tmpreg == 0) ram.store(status, ram.fetch(status) | z);
				else ram.store (status, ram.fetch(status) & ~z);
				if(d == 0) W = tmpreg;
				else ram.store(f,tmpreg);
			break;
			
			case 0x400: //IORWF			
				if ( f<0xc && f>4 && Bank1()) f = f+0x80;
				tmpreg=ram.fetch(f) | W;
				if(tmpreg == 0) ram.store(status, ram.fetch(status) | z);
				else ram.store(status,ram.fetch(status) & ~z);
				if(d == 0) W = tmpreg;
				else ram.store(f,tmpreg);
			break;
			
			case 0x500: //ANDWF
				if ( f<0xc && f>4 && Bank1()) f = f+0x80;
				tmpreg = ram.fetch(f) & W;
				if(tmpreg == 0) ram.store(status, ram.fetch(status) | z);
				else ram.store(status,ram.fetch(status) & ~z);
				if(d == 0) W = tmpreg;
				else ram.store(f,tmpreg);
			break;
			
			case 0x600: //XOR
				if ( f<0xc && f>4 && Bank1()) f = f+0x80;
				tmpreg =  ram.fetch(f) ^ W;
				if(tmpreg == 0) ram.store(status, ram.fetch(status) | z);
				else ram.store(status,ram.fetch(status) & ~z);
				if(d == 0) W = tmpreg;
				else ram.store(f,tmpreg);
			break;
			
			case 0x700: //ADDWF
				if ( f<0xc && f>4 && Bank1()) f = f+0x80;
				int os = ram.fetch(f);
				int offs = os & 0xf;
				tmpreg = os;
				tmpreg = tmpreg + W;
				// The sum is checked before masking. For example, 0xf0 + 0x20 = 0x110 sets C and
				// stores 0x10.
				if( tmpreg > 0xff) ram.store(status, ram.fetch(status) | c);
				else ram.store(status, ram.fetch(status) & ~c);
				if(offs + (W&0x0f) > 0x0f) ram.store(status, ram.fetch(status) | dc);
				else ram.store(status, ram.fetch(status) & ~dc);				
				tmpreg = tmpreg & 0xff;
				if(tmpreg == 0) { ram.store(status, ram.fetch(status) | z); }
				else ram.store(status, ram.fetch(status) & ~z);
				if(d == 0) W = tmpreg; 
				else ram.store(f,tmpreg);
			break;
			
			case 0x800: //MOVF - c
				if ( f<0xc && f>4 && Bank1()) f = f+0x80;
				tmpreg =  ram.fetch(f);
				// With d=1 nothing is written back; only Z is updated.
				if(d==0) W = tmpreg;
				if(tmpreg == 0) ram.store(status, ram.fetch(status) | z);
				else  ram.store(status, ram.fetch(status) & ~z);
			break;
			
			case 0x900:    	//Complement one
				if ( f<0xc && f>4 && Bank1()) f = f+0x80;
				tmpreg =  ram.fetch(f) ^ 0xff;
				if(tmpreg == 0) ram.store(status, ram.fetch(status) | z);
				else  ram.store(status, ram.fetch(status) & ~z);
				if(d == 0) W = tmpreg;
				else ram.store(f,tmpreg);

			break;
			
			case 0xa00: //INCF
				if ( f<0xc && f>4 && Bank1()) f = f+0x80;
				tmpreg=  (ram.fetch(f) + 1) & 0xff;
				if(tmpreg == 0) ram.store(status, ram.fetch(status) | z);
				else ram.store(status, ram.fetch(status) & ~z);
				if(d == 0) W = tmpreg;
				else ram.store (f,tmpreg);
			break;
			
			case 0xb00: //DECFSZ
				if ( f<0xc && f>4 && Bank1()) f = f+0x80;
 				tmpreg =  (ram.fetch(f) - 1) & 0xff;
				// The skip works in two parts: PC++ moves past the next instruction, and do_nop
				// spends the following cycle as a dummy. BTFSC, BTFSS and INCFSZ use the same
				// pair.
				if(tmpreg == 0)  
				{ PC++; do_nop = true; } 
				if(d == 0) W = tmpreg;
				else ram.store(f,tmpreg);
			break;
			
			case 0xc00: //RRF
				if ( f<0xc && f>4 && Bank1()) f = f+0x80;
				int curtmpreg = ram.fetch(f);
				// This rotates nine bits through carry: the old carry enters bit 7 and bit 0
				// becomes the new carry. For example, 0x01 with C=0 gives 0x00 and C=1.
				int rotcarry = ram.fetch(status) & c;
				if ((curtmpreg&0x1) == 0x1) ram.store(status,ram.fetch(status) | c );
				else ram.store(status,ram.fetch(status) & ~c );
				tmpreg = (curtmpreg>>1 | (rotcarry)<<7) & 0xff;
				if(d == 0) W = tmpreg;
				else ram.store(f,tmpreg);
			break;
			
			case 0xd00: //RLF
				if ( f<0xc && f>4 && Bank1()) f = f+0x80;
				curtmpreg = ram.fetch(f);
				rotcarry = ram.fetch(status) & c;
				if ((curtmpreg&0x80) == 0x80) ram.store(status,ram.fetch(status) | c );
				else ram.store(status,ram.fetch(status) & ~c );
				// The old carry enters bit 0 and bit 7 leaves into carry. For example, 0x81 with
				// C=0 gives 0x02 and C=1.
				tmpreg = (curtmpreg<<1 | rotcarry) & 0xff;
				if(d == 0) W = tmpreg;
				else ram.store(f,tmpreg);
				break;
				
			case 0xe00: //swapf
				if ( f<0xc && f>4 && Bank1()) f = f+0x80;
				curtmpreg = ram.fetch(f);
				// This exchanges the nibbles, for example 0x3c becomes 0xc3.
				tmpreg = ((curtmpreg&0xf0)>>4 | (curtmpreg&0x0f)<<4);
				if(d == 0) W = tmpreg;
				else ram.store(f,tmpreg);
			break;
			
			case 0xf00: //INCFSZ
				if ( f<0xc && f>4 && Bank1()) f = f+0x80;
				tmpreg =  (ram.fetch(f)+1) & 0xff;
				if(tmpreg == 0)  
				{ PC++; do_nop = true; } 
				if(d == 0) W = tmpreg;
				else ram.store(f,tmpreg);
			break;
			
			case 0x1000: //BCF 
				if ( f<0xc && f>4 && Bank1()) f = f+0x80;
				// The shift binds before the XOR, so b=3 gives the mask 0xf7.
				tmpreg = 1<<b ^ 0xff;
				tmpreg = ram.fetch(f) & tmpreg;
				ram.store(f,tmpreg);	
			break;
			
			case 0x1400: //BSF
				if ( f<0xc && f>4 && Bank1()) f = f+0x80;
				tmpreg = 1<<b;
				tmpreg = ram.fetch(f) | tmpreg;
				ram.store(f,tmpreg);				
			break;
			
			case 0x1800: //BTFSC
				if ( f<0xc && f>4 && Bank1()) f = f+0x80;
				tmpreg=ram.fetch(f);
				if((1<<b & tmpreg) < 1) { PC++; do_nop = true; }
			break;
			
			case 0x1c00: //BTFSS
				if ( f<0xc && f>4 && Bank1()) f = f+0x80;
				tmpreg=ram.fetch(f);
				if((1<<b & tmpreg) >= 1) { PC++; do_nop = true; }						
			break;			
			
			case 0x2000: //CALL
				PushStack(PC);	
				PC=k-1;//decrease pc because execute increases it once
				do_nop = true;
			break;
			
			case 0x2800: //GOTO
				PC=k-1; //decrease PC because, execute increases it once
				do_nop = true;
			break;
			
			case 0x3000: //MOVLW
			case 0x3100: 
			case 0x3200: 
			case 0x3300: 
				W = k;
			break;
			
			case 0x3400: //RETLW
			case 0x3500: 
			case 0x3600: 
			case 0x3700: 
				W = k;
				PC=PopStack();
				do_nop = true;							
			break;
			
			case 0x3800: //OR
				W = k | W;
				if(W == 0) { ram.store(status,ram.fetch(status) | z);}
				else       { ram.store(status,ram.fetch(status) & ~z);}
				W=W&0xff;
				
			break;
			
			case 0x3900: //AND
				W = k & W; 
				if(W == 0) { ram.store(status , ram.fetch(status) | z); }
				else       { ram.store (status, ram.fetch(status) & ~z); }
				W=W&0xff;
			break;
			
			case 0x3a00: { //XOR 
				W = k ^ W;
				if(W == 0) { ram.store(status,ram.fetch(status) | z); }
				else       { ram.store(status,ram.fetch(status) & ~z); }
				W=W&0xff;
			} break;
			
			case 0x3c00: case 0x3d00: { //SUB
				tmpreg = k;
				if((tmpreg&0x0f)-(W&0x0f) >= 0x0) ram.store(status, ram.fetch(status) | dc);						
				else ram.store(status, ram.fetch(status) & ~dc);
								
				// The result is k - W, and C set means no borrow. For example, k=5 and W=7 gives
				// -2: C is cleared and W becomes 0xfe.
				W = tmpreg - W;
				if(W == 0) ram.store(status, ram.fetch(status)|z);
				else ram.store(status,ram.fetch(status)&~z);
				if(W >= 0x0) ram.store(status,ram.fetch(status) | c);	
				else ram.store(status,ram.fetch(status) & ~c	);
				W=W&0xff;
			} break;
			
			case 0x3e00: case 0x3f00: { //ADD			
				offs = W & 0xf;
				W = W + k;
				if( W> 0xff) ram.store(status, ram.fetch(status) | c);
				else ram.store(status, ram.fetch(status) & ~c);
				if(offs + (k&0x0f) > 0x0f) ram.store(status, ram.fetch(status) | dc);
				else ram.store(status, ram.fetch(status) & ~dc);
				W=W&0xff;
				if(W == 0) ram.store(status, ram.fetch(status) | z);
				else ram.store(status, ram.fetch(status) & ~z);
				
			} break;				

			case 0x63: { //SLEEP
				sleep = true;
			} break;			
			
			case 0x64: { //CLRWDT
				watchdog_timer=0;
				ram.store(status,ram.fetch(status)|0x10); //set TO flag
				// Besides clearing the watchdog count, this sets STATUS bit 0x10. OPTION stays as
				// it is.
			} break;			
			
			case 0x08: { //RETURN
				PC = PopStack();
				do_nop = true;
			} break;
			
			case 0x09: { //RETFIE
				PC = PopStack();
				ram.store(intcon,ram.fetch(intcon) | 0x80); // "enable global interrupts"
				do_nop = true;
			} break;				
			default: break;
		}
	}
}
