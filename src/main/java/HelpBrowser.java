/*
 * Internal frame that shows the HTML help page from the help folder under the working directory
 * and follows links within the same pane.
 */
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

public class HelpBrowser extends JInternalFrame {
	JEditorPane browser;

	HelpBrowser() {
		setSize(630,600);
	        setLocation(100, 10);
		setResizable(true);
		setTitle("Help Browser");
		browser = new JEditorPane();
		browser.setEditable(false);
		try {
			browser.setPage(new URL("file:///" + System.getProperty("user.dir") + "/help/documentation.html"));
		}
		catch(IOException e)
		{
			System.out.println("Page not found");
		}
		// Page loads are queued on the event thread. If a link fails to load, the previous
		// document is restored so the pane keeps its content.
		browser.addHyperlinkListener(new HyperlinkListener()
		{
			public void hyperlinkUpdate(HyperlinkEvent e)
			{
				if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							Document doc = browser.getDocument();
							try {
								URL url = e.getURL();
								browser.setPage(url);
							} catch(IOException ioe)
							{
								browser.setDocument(doc);
							}
						}
					});
				}
			}
		});
		getContentPane().add(new JScrollPane(browser));
	        Workbench.CreateWin(this);
	}

	/**
	 * Flips visibility and returns whether the frame is now shown.
	 */
	public boolean ToggleVisible()
	{
		setVisible(!isVisible());
		return isVisible();
	}
}
