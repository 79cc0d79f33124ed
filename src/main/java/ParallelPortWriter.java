/*
 * Packs eight input pins into one byte and writes it to a fixed port number through a native
 * method. The write is skipped when the native library failed to load.
 */
import javax.swing.JOptionPane;

public class ParallelPortWriter  extends IO implements Component {
  public native void  WriteByte(int port, int data);


  static boolean load_successful = true;

  static {
     // Runs once when the class loads; on failure the flag disables every later write and a dialog
     // reports it.
     try{  System.loadLibrary("portwriter");
     }
     catch(UnsatisfiedLinkError e) {
       load_successful = false;
       JOptionPane.showMessageDialog(Workbench.mainframe, "Due to a problem loading dynamic library portwriter, Parallel Port Writer is NOT working", "Parallel Port Writer is NOT working", JOptionPane.ERROR_MESSAGE);
     }
  }
  String name = "Parallel Port Writer";
  String pin_names[] = {"D0", "D1", "D2", "D3", "D4", "D5", "D6", "D7"};
  int port;
  int data;


public void Starting(){}
public void Stopping(){}
public void Init(Project project, String data){
   port = 0x378;
   SetupIO(8);
   SetInputOutput(255);
  }

  public void IOupdate(){
      int tmp = 0;
      // Walks from D7 down and shifts left before adding each bit, so D7 ends up as the top bit.
      // Example: D0 and D2 high gives binary 101, which is 5.
      for(int pinNo = 7; pinNo >= 0 ; pinNo--){
      tmp = tmp << 1;
      if(io_data[pinNo] == true){
         tmp++;
         }
      }
      data = tmp;
      if(load_successful){ WriteByte(port, data);}
    }

 public String getName(){
  return name;
  }

 public String[] getPins(){
  return pin_names;
 }
  /**
   * Clock ticks are ignored.
   */
  public void Clock(int cycles){
  }
}
