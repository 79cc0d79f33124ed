/*
 * Starts the application. main shows a Splash, then the constructor installs a look and feel plus
 * colour and font defaults, builds a maximized main frame with a desktop pane and a tab strip, and
 * either opens a ProjectWizard or loads the project named by the first argument. The frame,
 * content pane, tab strip, desktop, bottom panel and current Project are static, so other classes
 * can call the static helpers once the constructor has run. LoadProject clears the tabs, internal
 * frames and logic tab before building a new Project, and the helpers then add tabs, internal
 * frames and a bottom panel to that shared layout.
 */
import com.incors.plaf.kunststoff.KunststoffLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

public class Workbench implements KeyListener
{
    static JFrame mainframe;
    static Container content;
    static JTabbedPane tabbedPane;
    static JDesktopPane desktop;
    static Project project;
    static JPanel bottom_panel;
    static Workbench workbench;

    static boolean mousedown=false;

    ProjectWizard wiz;

    /**
     * Tracks whether the "Logic components" tab was added since the last LoadProject; it is reset
     * there because removing all tabs also removes this one.
     */
    static boolean logictab_exist=false;
    /**
     * One shared panel collects every logic component; its left-aligned flow layout with zero gaps
     * packs them side by side.
     */
    static JPanel logictab=new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));

    public static void main(String[] Args)
    {
        new Splash();
        workbench=new Workbench(Args);
    }

    Workbench(String[] Args)
    {
        //Implements a custom theme to the GUI
        Color color=new Color(124,151,195);
        Color lightgray=new Color(214, 211, 206);
        Color lightcolor=color.brighter();

        Font defaultfont=new Font("Helvetica",Font.PLAIN,11);
        Font customfont=new Font("Tahoma",Font.PLAIN,11);

        try
        {
            // The bundled font file replaces the Tahoma default when it loads; on either failure a
            // message is printed and the Tahoma font built above is used for the controls below.
            customfont=(Font.createFont(Font.TRUETYPE_FONT,new File("fonts/tahoma.ttf"))).deriveFont(Font.PLAIN,11);
        }
        catch (FontFormatException e)
        {
            System.out.println("Font problem");
        }

        catch (IOException e)
        {
            System.out.println("Fontfile problem");
        }

        try
        {
            // A failure here is ignored, leaving the look and feel already in place, and the
            // defaults below are still applied.
            UIManager.setLookAndFeel(new KunststoffLookAndFeel());
        }
        catch (Exception e)
        {

        }

        UIManager.put("InternalFrame.titleFont",new Font("Tahoma",Font.BOLD,11));

        UIManager.put("Button.font",customfont);
        UIManager.put("ToggleButton.font",customfont);
        UIManager.put("Label.font",customfont);
        UIManager.put("List.font",customfont);
        UIManager.put("MenuItem.font",customfont);
        UIManager.put("CheckBox.font",customfont);
        UIManager.put("ComboBox.font",customfont);

        UIManager.put("Desktop.background", color);
        UIManager.put("ToolTip.background", new ColorUIResource(lightcolor));
        UIManager.put("ScrollBar.thumb", new ColorUIResource(color));
        UIManager.put("TextField.selectionBackground", new ColorUIResource(color));
        UIManager.put("TextArea.selectionBackground", new ColorUIResource(color));
        UIManager.put("MenuItem.selectionBackground", color);

        UIManager.put("TabbedPane.tabForeground", color);
        UIManager.put("TabbedPane.selected", lightgray);
        UIManager.put("TextArea.selectionForeground",new ColorUIResource(Color.WHITE));
        UIManager.put("List.selectionBackground", new ColorUIResource(color));
        UIManager.put("InternalFrame.activeTitleBackground", new ColorUIResource(color));
        UIManager.put("InternalFrame.icon", "");
        UIManager.put("Button.background",lightgray);
        UIManager.put("Panel.background",lightgray);
        UIManager.put("MenuItem.background",lightgray);
        UIManager.put("OptionPane.background",lightgray);
        UIManager.put("ComboBox.background",lightgray);

        //Always use CR LF line endings
        System.setProperty("line.separator","\r\n");

        mainframe=new JFrame("PIC Development Studio");
        mainframe.setCursor(Cursor.WAIT_CURSOR);
        mainframe.setIconImage(Toolkit.getDefaultToolkit().getImage("images/icon.gif"));
        Dimension screen=Toolkit.getDefaultToolkit().getScreenSize();
        mainframe.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        //Init main window
        content=mainframe.getContentPane();
        content.setLayout(new BorderLayout());  //Use border layout
        content.addKeyListener(this);  //Add general keylistener
        desktop=new JDesktopPane();
        desktop.addMouseListener(new MouseAdapter()  //A click on the background gives it the keys
        {
            public void mousePressed(MouseEvent e)
            {
                desktop.requestFocusInWindow();
            }
        });
        content.add(desktop, BorderLayout.CENTER);

        // The tab strip must exist before the project is loaded just below, since LoadProject
        // empties it and places it in the content pane.
        tabbedPane=new JTabbedPane();
        // LoadProject puts the strip in the NORTH region, where BorderLayout uses only this
        // preferred height and stretches the width to the frame.
        tabbedPane.setPreferredSize(new Dimension(screen.width,78));

        //If program started without filename, then show project wizard
        if (Args.length==0)
            wiz=new ProjectWizard(screen.width,screen.height-15,0);
        else
            LoadProject(Args[0]);
        // Gives the frame a size just short of the screen height, which stays in effect whenever
        // the frame is not maximized.
        mainframe.setSize(screen.width,screen.height-15);
        mainframe.setVisible(true);
        mainframe.setExtendedState(Frame.MAXIMIZED_BOTH);  //Maximize window on start
        mainframe.setCursor(Cursor.DEFAULT_CURSOR);
        // wiz is set only when no argument was given; it is selected after the frame is visible,
        // and a veto is ignored.
        if (wiz!=null)
        {
            try
            {
                wiz.setSelected(true);
            }

            catch (PropertyVetoException e){}
        }
    }

    //Create a new Tab to the tabbedPanel
    public static void CreateTab(String name,JPanel panel)
    {
        // Placing the panel in the WEST region keeps it at its preferred width on the left instead
        // of stretching it across the tab.
        JPanel tab=new JPanel();
        tab.setLayout(new BorderLayout());
        tab.add(panel, BorderLayout.WEST);
        tabbedPane.addTab(name,tab);
    }

    //Aggregates logic objects in a special tab.
    public static void AddToLogicTab(JComponent component)
    {
        // The tab is created on the first component added after each LoadProject, so a project
        // with no logic components shows no such tab.
        if (!logictab_exist)
        {
            Container container=new Container();
            container.setLayout(new BorderLayout());

            container.add(logictab,BorderLayout.WEST);
            tabbedPane.addTab("Logic components",container);
            logictab_exist=true;
        }
        // Components collect in the same panel until LoadProject clears it.
        logictab.add(component);
    }

    //Add an internal frame to the desktop
    public static void CreateWin(JInternalFrame logicui)
    {
        // WindowFixer sets the border, makes the frame non-opaque and keeps it so on mouse
        // movement; the frame it returns is the one passed in.
        WindowFixer factory=new WindowFixer(logicui);
        JInternalFrame win=factory.GetWindow();
        desktop.add(win);
        // Opacity is cleared again after the frame has joined the desktop.
        factory.window.setOpaque(false);
    }

    //Replace the bottom panel of the main window
    public static void CreateBottomPanel(JPanel panel)
    {
        // Only one bottom panel is kept; the old one is removed first because BorderLayout would
        // otherwise stop laying it out but leave it in the container.
        if (bottom_panel!=null)
        {
            content.remove(bottom_panel);
        }
        bottom_panel=panel;
        content.add(bottom_panel, BorderLayout.SOUTH);
    }

    //Function to load an existing PIC project
    public static void LoadProject(String name)
    {
        // Resetting the flag together with emptying the shared panel lets AddToLogicTab rebuild
        // the tab for the new project.
        logictab_exist=false;
        logictab.removeAll();

        mainframe.setCursor(Cursor.WAIT_CURSOR);
        tabbedPane.removeAll();
        // Removing every internal frame drops the previous project's windows, such as watch
        // windows; updateUI then refreshes the emptied desktop.
        desktop.removeAll();
        desktop.updateUI();
        // Adding the tab strip again on each load is harmless, because a component re-added to its
        // own container is first removed from it.
        content.add(tabbedPane, BorderLayout.NORTH);
        mainframe.setTitle("PIC Development Studio - "+name);
        // The old project stops receiving desktop key events before the new one is built; on the
        // first load project is still null, and removeKeyListener ignores null.
        desktop.removeKeyListener(project);
        project=new Project(name);
        desktop.addKeyListener(project); //Let the project receive key events from the desktop
        mainframe.setCursor(Cursor.DEFAULT_CURSOR);
    }

    /**
     * The key handlers are empty, so the listener registered on the content pane has no effect.
     */
    public void keyPressed(KeyEvent e)
    {}

    public void keyReleased(KeyEvent e)
    {}

    public void keyTyped(KeyEvent e)
    {}
}
