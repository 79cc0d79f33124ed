/*
 * Builds a row of icon-only buttons that drive a Project: creating or opening a project, running
 * and pausing it, and showing or hiding its connections and help windows. Every button click comes
 * back to actionPerformed, which matches the event source against the stored button fields and
 * calls into the parent Project. New and Open first pause the parent, then open a ProjectWizard as
 * wide as the screen and 15 pixels shorter than it, differing only in the mode number passed.
 */
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ProjectTab extends JPanel 
				implements ActionListener {

  JButton Run_button;
  JButton Stop_button;
  JButton Open_button;
  JButton New_button;
  JButton Connections_button;
  JButton Help_button;
  Project parent;
  ProjectWizard wiz;

  ProjectTab(Project parent){
    this.parent=parent;

      Run_button  = new JButton(new ImageIcon("images/play.gif"));	  
    Run_button.setBorder(BorderFactory.createEmptyBorder());
    Run_button.setToolTipText("Run");
      	
    Stop_button  = new JButton(new ImageIcon("images/pause.gif", "Pause"));
    Stop_button.setBorder(BorderFactory.createEmptyBorder());
    Stop_button.setToolTipText("Pause");
	  
    New_button  = new JButton(new ImageIcon("images/project_new.gif", "New"));
    New_button.setBorder(BorderFactory.createEmptyBorder());
    New_button.setToolTipText("New project");
	  
    Open_button  = new JButton(new ImageIcon("images/project_open.gif", "Open"));
    Open_button.setBorder(BorderFactory.createEmptyBorder());
    Open_button.setToolTipText("Open project");

    Connections_button  = new JButton(new ImageIcon("images/connections.gif"));
    Connections_button.setBorder(BorderFactory.createEmptyBorder());
    Connections_button.setToolTipText("Show/Hide connections window");

    Help_button  = new JButton(new ImageIcon("images/help.gif", "Help"));
    Help_button.setBorder(BorderFactory.createEmptyBorder());
    Help_button.setToolTipText("Help");

    // The separators are plain buttons that show a divider image; they get no listener, so
    // clicking them does nothing.
    JButton separator1 = new JButton(new ImageIcon("images/separator.gif", " "));
    separator1.setBorder(BorderFactory.createEmptyBorder());
    JButton separator2 = new JButton(new ImageIcon("images/separator.gif", " "));
    separator2.setBorder(BorderFactory.createEmptyBorder());
    JButton separator3 = new JButton(new ImageIcon("images/separator.gif", " "));
    separator3.setBorder(BorderFactory.createEmptyBorder());

    // Buttons appear in the order they are added, with the separators splitting them into project,
    // run control, connections and help groups.
    add(New_button);
    add(Open_button);
    add(separator3);
    add(Run_button);
    add(Stop_button);
    add(separator2);
    add(Connections_button);
    add(separator1);
    add(Help_button);

    New_button.addActionListener(this);
    Open_button.addActionListener(this);
    Run_button.addActionListener(this);
    Stop_button.addActionListener(this);
    Connections_button.addActionListener(this);
    Help_button.addActionListener(this);
  }
  
  /**
   * Each check compares the event source by identity with a button field, so only the six listened
   * buttons trigger anything; the checks are separate ifs, not else-if.
   */
  public void actionPerformed(ActionEvent ae){
    if (ae.getSource()==New_button){

      parent.stop();      
     
      Dimension screen_size=Toolkit.getDefaultToolkit().getScreenSize();      
      wiz=new ProjectWizard(screen_size.width,screen_size.height-15,2);
      // The wizard is kept in wiz, so a later New or Open click replaces the reference to the
      // earlier one.
      wiz.moveToFront();
      
    }
    
    if (ae.getSource()==Open_button){

      parent.stop();
     
      Dimension screen_size=Toolkit.getDefaultToolkit().getScreenSize();      
      wiz=new ProjectWizard(screen_size.width,screen_size.height-15,1);
      wiz.moveToFront();
      
    }
    
    if (ae.getSource()==Run_button){
      parent.start();
    }
    
    if (ae.getSource()==Stop_button){
       parent.stop();
    }
    
    if (ae.getSource()==Connections_button){

      // Until the parent has an infowindow this button does nothing; no window is created here.
      if(parent.infowindow!=null) 
	parent.infowindow.ToggleVisible();
    }

    if (ae.getSource()==Help_button){

      // The help browser is created on the first click and reused afterwards, so later clicks only
      // toggle its visibility.
      if(parent.helpbrowser==null)
        parent.helpbrowser=new HelpBrowser();

      parent.helpbrowser.ToggleVisible();
    }

  }
}
