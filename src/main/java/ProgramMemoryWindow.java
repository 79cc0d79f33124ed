import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.swing.DefaultListModel;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;

public class ProgramMemoryWindow implements CaretListener {
private boolean  editor_mode  = true;
private boolean  first_time   = true;
private JInternalFrame           frame;
private Container                content;
private Container                breaks_cont;
private JList                    list;
private JList                    breaks;
private JScrollPane              pane;
private JTextArea                editor;
private JScrollPane              editor_pane;
private JPanel                   bottom_panel;
private JLabel                   location_label = new JLabel("Line: 1");
private JLabel                   error_label    = new JLabel("");
private JPopupMenu               popup          = new JPopupMenu();
private String                   memory[];
private String                   source_filename;
private DefaultListModel         symbol_table=new DefaultListModel();
private PIC                      parent;
HexUtils			 hex_tool = new HexUtils();		

  public ProgramMemoryWindow(PIC pic, String filename, String source_filename) {
      // One row per program memory address, 0 to 1023; the list shows these rows by index.
      memory               = new String[1024];
      this.source_filename = source_filename;
      parent               = pic;
      CreateWindow("Program Memory");
      CreateContent();
      // Load runs after CreateContent because it writes to error_label and refreshes the list.
      load(filename);
      frame.setVisible(true);
  }

  public void CreateWindow(String title) {      
      frame=new JInternalFrame(title);
      // The frame leaves 375 pixels of screen width free, and its height is fixed at 400.
      frame.setSize(Toolkit.getDefaultToolkit().getScreenSize().width-375,400);
      frame.setLocation(0,0);
      frame.setResizable(true);
      content=frame.getContentPane();
      content.setBackground(Color.white);
      content.setLayout(new BorderLayout());
      Workbench.CreateWin(frame);
   }

   /**
     * creates the list of codeline describing the ram
     */
   private void CreateContent() {
     Insets insets = new Insets( 5, 10, 10, 5 );
     // The list is built on the memory array itself, so load fills rows by writing into the array
     // and then refreshing the list.
     list   = new JList(memory);
     pane   = new JScrollPane(list);
     editor = new JTextArea(load_source(source_filename));
     editor_pane   = new JScrollPane(editor);
     bottom_panel  = new JPanel();
     bottom_panel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
     bottom_panel.setPreferredSize(new Dimension(editor.getWidth(),15));
     FlowLayout bottom_panel_layout = new FlowLayout();
     bottom_panel_layout.setVgap(0);
     bottom_panel_layout.setAlignment(FlowLayout.LEFT);
     bottom_panel.setLayout(bottom_panel_layout);
     location_label.setPreferredSize(new Dimension(70,15));
     error_label.setForeground(new Color(8,140,4));
     bottom_panel.add(location_label);
     error_label.setBorder(new PaneBorder(Color.black,1));
     bottom_panel.add(error_label);
     list.addKeyListener(parent);
     list.setCellRenderer(new JListCodeRender(parent.bpwindow,this));
     editor.addKeyListener(parent);
     editor.addCaretListener(this);

     Font f = new Font("Courier New",Font.PLAIN,12);
     try
     {
       // Courier New is kept if the bundled font file cannot be read or parsed.
       f = Font.createFont(Font.TRUETYPE_FONT, new File("fonts/cour.ttf")).deriveFont(Font.PLAIN,12);
     }
     catch(FontFormatException exc)
     {
       System.out.println("Font problem");
     }
     catch(IOException exc)
     {
       System.out.println("Fontfil problem");
     }

     list.setFont(f);
     editor.setFont(f);
     editor.setMargin( insets );
     // The window opens in editor mode. EnableEditor swaps the memory list into the centre in
     // place of the editor and status bar.
     content.add(editor_pane,"Center");
     content.add(bottom_panel,"South");
     JMenuItem runhere=new JMenuItem("Run here");
     // The parent receives the events of all three menu items.
     runhere.addActionListener(parent);
     popup.add(runhere);
     JMenuItem jumphere=new JMenuItem("Jump here");
     jumphere.addActionListener(parent);
     popup.add(jumphere);
     popup.addSeparator();
     JMenuItem breakhere=new JMenuItem("Toggle breakpoint");
     breakhere.addActionListener(parent);
     popup.add(breakhere);
     list.addMouseListener(new PopupListener(this));

   }

  static class PopupListener extends MouseAdapter {
    private final ProgramMemoryWindow owner;
    PopupListener(ProgramMemoryWindow owner) {
        this.owner=owner;
    }
    public void mousePressed(MouseEvent e) {
        // Both press and release are checked because platforms differ in which of them is the
        // popup trigger.
        maybeShowPopup(e);
    }
    
    public void mouseReleased(MouseEvent e) {
        maybeShowPopup(e);
    }
    
    private void maybeShowPopup(MouseEvent e) {
        if(e.isPopupTrigger()) {
            owner.popup.show(e.getComponent(),e.getX(),e.getY());
        }
    }
  }

  /**
   * Sets the location of the list object
   * @param address The line to goto (should be 0-1023)
   */
  public void GotoAddress(int address){
    list.setSelectedIndex(address);
	// Scrolling ten rows past the target first leaves up to ten rows of context below it. The 1014
	// bound keeps address+10 within the last index: 1013 gives 1023.
	if(address < 1014)
    	list.ensureIndexIsVisible(address+10);
    list.ensureIndexIsVisible(address);
  }

  /**
   * Gets the currently selected line
   */
  public int GetClickedAddress(){
    // Returns -1 when no row is selected.
    return list.getSelectedIndex();
  }

  /**
   * Gets the contents of a line
   */
  public String GetAddress(int address){
    // Returns null for an address the loaded file did not fill.
    return memory[address];
  }

  /** 
   * Enables/disables the window
   * @param b true to enable, false to disable
   */
   public void SetEnabled(boolean b){
     if(b)  list.setForeground(Color.black);
     else   list.setForeground(Color.lightGray);
   }
 
  /**
    * Shows/hides the memory window
    * @return true if the window was shown, false if it was hidden
    */
   public boolean ToggleVisible(){
     frame.setVisible(!frame.isVisible());
     return frame.isVisible();
   }

  /**
    * Shows/hides the memory window
    */
   public void setVisible(boolean b){
     frame.setVisible(b);
   }

   /**
      Returns true if visible
   */
   public boolean isVisible() {
     return frame.isVisible();
   }

  /**
   * Gets the tool tip string for a given line
   */
   public String getToolTip(int address){
	  
     String tip=null;
     String line=memory[address];
     // Rows have the form " addr: code" and are split on tabs, spaces, commas and colons.
     String tokens[]=line.split("[\t ,:]");
     int entries=symbol_table.size();
     for(int i=0;i<tokens.length;i++){
	  
       for(int j=0;j<entries;j++){
		 
	 String sym=(String)symbol_table.get(j);
		 
	 // Tokens f, r, c and z are never looked up. A token matches when it appears after a space in
	 // an entry, so it can also match part of a longer name.
	 if(	tokens[i].compareToIgnoreCase("f")!=0 &&
			tokens[i].compareToIgnoreCase("r")!=0 &&
			tokens[i].compareToIgnoreCase("c")!=0 &&
			tokens[i].compareToIgnoreCase("z")!=0 &&

			sym.indexOf(tokens[i])>0 &&
			sym.indexOf(" "+tokens[i])>0  ){
		
	   String tmp="";
	   // Several matches are joined with seven spaces. With no match the method returns null.
	   if(tip==null) tmp="";
	   else tmp=tip+"       ";
		  
	   // For w the tip shows the W register instead of a RAM byte.
	   if(tokens[i].compareToIgnoreCase("w")==0){
		  
	     tip=tmp+"W"+" = 0x"+hex_tool.IntToHexString(parent.cpu.W);
	   }else{
		  
	     // Characters 2 and 3 of an entry are its hex address. "0x06 PORTB" gives 6 and is shown
	     // as "[0x06 PORTB] = 0x" followed by RAM byte 6.
	     String s=sym.substring(2,4);
		 
	     int addr=hex_tool.HexStringToInt(s);
		     
	     tip=tmp+"["+sym.trim()+"]";
		  
	     if(addr>=0 && addr<0x100){
			  
	       tip+=" = 0x"+hex_tool.IntToHexString(parent.cpu.ram.fetch(addr));
	     }
	   }
			
	 }
       }
     }
     return tip;
   }



    /**
      Enables/disables the editor part of the window

      @param b 
   
      true: enables editor.
      
      false: disables editor (shows memory contents)
   
    */

    public boolean EnableEditor(boolean b){
      
      editor_mode=b;
      
      if(editor_mode==false){
      	content.remove(editor_pane);
      	content.remove(bottom_panel);
      	content.add(pane,"Center");
      	list.updateUI();
      	pane.updateUI();
	// This is done only on the first switch to the memory list.
	if(first_time){
	  // Force update
	  frame.setVisible(false);
	  frame.setVisible(true);
	  first_time=false;
	}
      	list.requestFocus();
      }else{
	content.remove(pane);
      	content.add(editor_pane,"Center");
      	content.add(bottom_panel,"South");
      	editor_pane.updateUI();
      	editor.updateUI();
	
      }
      bottom_panel.updateUI();
      return editor_mode;
    }
	
    public boolean isEditorEnabled(){
      
      return editor_mode;
    }
	
	
	    
  /** Loads a program memory from a file
   */
  public void load(String filename){
    // Addresses absent from the file stay null and appear as empty rows.
    for(int i=0;i<memory.length;i++){
      memory[i]=null;
    }

    error_label.setForeground(new Color(8,140,4));
    error_label.setText("  Build OK");
    boolean error_found=false;
    String s;
    char c,eebyte[]=new char[2];
    char membyte[]=new char[2];    
	
    try(RandomAccessFile in = new RandomAccessFile(filename,"r")){
	
      //Find symbol table
      while((s=in.readLine())!=null && !s.equals("SYMBOL TABLE")){}
      // This is the offset just past the "SYMBOL TABLE" line, or the end of a listing without one.
      // Both passes below read only the listing before it.
      long symtable=in.getFilePointer();
      in.seek(0);
	
      // Load binary
      while(in.getFilePointer()<symtable){
	String code_address="";
	String code="";

	// A line starting with '0' is a code line: the address, two skipped characters, the code word,
	// one more field skipped after the spaces, and then the source text to the end of the line.
	c=(char)in.read();
	if(c=='0'){
	  while(c!=' '){
	    c=(char)in.read();
	    if(c!=' '){
	      code_address=code_address+c;
	    }
	  }
	  c=(char)in.read();
	  c=(char)in.read();
	  do{
	    c=(char)in.read();
	    if(c!=' ') code=code+c;
	  }while(c!=' ');
	    
	  do{
	    c=(char)in.read();
	  }while(c==' ');
	    
	  while(c!=' '){
	    c=(char)in.read();
	  }
	  String asmcode="";

	  while(c!='\n' && (in.getFilePointer()<in.length())){
	    c=(char)in.read();
	    asmcode=asmcode+c;
	  }
	  // The loop stops after the LF, so dropping two characters removes a CRLF ending. The listing
	  // is expected to use CRLF lines.
	  asmcode=asmcode.substring(0,asmcode.length()-2);
	  memory[hex_tool.HexStringToInt(code_address)]=" "+code_address+": "+asmcode;
	  
	}
	
	// * EEPROM data
	if(c=='2'){
	  // A line starting with '2' carries EEPROM data: a two-digit address and one or two two-digit
	  // values, stored at consecutive addresses.
	  in.read();
	  eebyte[0]=(char)in.read();
	  eebyte[1]=(char)in.read();
	  int addr=hex_tool.HexCharToInt(eebyte);
	  in.read();

	  if(in.read()=='0'){
	    in.read();
	    membyte[0]=(char)in.read();
	    membyte[1]=(char)in.read();
	    int val=hex_tool.HexCharToInt(membyte);
	    parent.cpu.eeprom.store(addr,val);

	    // * A second byte follows on the same line
	    if((char)in.read()==' '){
	    	addr++;
	    	in.read();
	    	in.read();
	    	membyte[0]=(char)in.read();
	    	membyte[1]=(char)in.read();
	    	val=hex_tool.HexCharToInt(membyte);
	    	parent.cpu.eeprom.store(addr,val);
	    }
	    
	  }
	}

	// * Report only the first error
	if(c=='E' && error_found==false){
	  error_found=true;
	  String error="E";
	  while(c!='\n' && (in.getFilePointer()<in.length())){
	    c=(char)in.read();
	    error+=c;
	  }
	  
	  // The line after an error line holds the source line number in columns 22 to 26, so it must
	  // be at least 27 characters long.
	  error+=" on line "+in.readLine().substring(22,27);
	  
	  error_label.setForeground(Color.red);
	  error_label.setText("  "+error);
	}
	
	// * EOL -> eat all characters on the line
	while(c!='\n' && (in.getFilePointer()<in.length())){ 
	  c=(char)in.read();
	}
      }

      // Load symbol table
      in.seek(0);
      // A new model replaces the old one, so a model fetched earlier through getSymbolTable does
      // not see a reload.
      symbol_table = new DefaultListModel();
      while(in.getFilePointer()<symtable){
	s=in.readLine();
	// Symbol lines start with a space and have '0' in column 2. Their address is in columns 8 and
	// 9, and their name from column 28.
	if(s.length()>28 && s.charAt(0)==' ' && s.charAt(2)=='0')
	{
	  char sym[]=new char[2];
	  sym[0]=s.charAt(8);
	  sym[1]=s.charAt(9);
	  int addr=hex_tool.HexStringToInt(new String(sym));
	  // The name starts at column 28 and ends at the first space found from there on, or at the end
	  // of the line.
	  int i=28;
	  while(i<s.length() && s.charAt(i)!=' ')
	    i++;
	  // Entries take the form "0x", two hex digits, a space and the name, as in "0x06 PORTB".
	  // getToolTip depends on this layout.
	  symbol_table.addElement("0x"+new String(sym)+" "+s.substring(28,i));
	}
      }

    }catch(IOException e){
      System.out.println("Error reading memory file");
    }

    list.updateUI();
  }

  String load_source(String filename){
    String s ="";

    try(RandomAccessFile in = new RandomAccessFile(filename,"r")){
      
      while(in.getFilePointer()<in.length()){
	// Every line is stored with a CRLF ending, whatever ending the file used.
	s+=in.readLine()+"\r\n";
      }
    }catch (FileNotFoundException e) {
      // On a missing file the editor starts empty. Other read errors keep the lines read so far,
      // and say so.
      JOptionPane.showMessageDialog(Workbench.mainframe, "Could not find "+source_filename, "Source file not found", JOptionPane.ERROR_MESSAGE);
    }catch (IOException e) {
      JOptionPane.showMessageDialog(Workbench.mainframe, "Could not read all of "+filename+": "+e.getMessage(), "Source file not read", JOptionPane.ERROR_MESSAGE);
    }
    return s;
  }


  void save_source(String filename){
    File f = new File(filename);
    // RandomAccessFile in "rw" mode does not truncate, so the file is deleted first. Otherwise a
    // shorter text would leave the tail of the old contents.
    f.delete();

    try(RandomAccessFile out = new RandomAccessFile(filename,"rw")){
      // writeBytes keeps only the low eight bits of each character.
      out.writeBytes(editor.getText());
    }catch (IOException e) {
      // A file that can't be opened for writing throws FileNotFoundException, an IOException too
      JOptionPane.showMessageDialog(Workbench.mainframe, "Could not save "+filename+": "+e.getMessage(), "Source file not saved", JOptionPane.ERROR_MESSAGE);
      return;
    }

    // Reading the file back and rewriting it turns every line ending into CRLF. The rewrite is
    // never shorter than the first write, so no old bytes survive: "a\nb" (3 bytes) becomes
    // "a\r\nb\r\n" (6 bytes).
    String s=load_source(filename);

    try(RandomAccessFile out = new RandomAccessFile(filename,"rw")){
      out.writeBytes(s);
    }catch (IOException e) {
      JOptionPane.showMessageDialog(Workbench.mainframe, "Could not save "+filename+": "+e.getMessage(), "Source file not saved", JOptionPane.ERROR_MESSAGE);
    }
  }

  DefaultListModel getSymbolTable(){
    return symbol_table;
  }

  public void caretUpdate(CaretEvent e){
    try{
      int line    = editor.getLineOfOffset(e.getDot());
      // getLineOfOffset counts from 0, while the label counts from 1.
      line   += 1;
      location_label.setText("Line: "+String.valueOf(line));
    }catch(BadLocationException ex){
      System.out.println("Tried to determine line number from invalid offset");
    }
  }
}
