/*
 * Lists connections from a shared list model in a fixed-size window that starts hidden. Later
 * changes to the model appear in the list, while nr_con keeps the count taken at construction.
 */
import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class ConnectionInfo extends DebugWindow
{
	JList connectionview;
	int nr_con;
	
	public ConnectionInfo(DefaultListModel connections)
	{
		super(null, null, false);
		connectionview = new JList(connections);		
		nr_con = connections.size();
		super.CreateWindow("Connections", 20, 450);
		f.setVisible(false);
		CreateContent();
		f.setSize(370,153);
		f.setResizable(false);
	}

	private void CreateContent()
	{		
		content.add(new JScrollPane(connectionview), BorderLayout.CENTER);
	}

};
