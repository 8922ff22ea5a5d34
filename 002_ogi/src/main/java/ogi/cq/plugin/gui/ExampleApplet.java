package ogi.cq.plugin.gui;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import ogi.cq.gui.Spinner;
import ogi.cq.log.CQLog;
import ogi.cq.log.Log;
import ogi.cq.plugin.CQNotInstalledException;
import ogi.cq.plugin.CQServletPlugin;
import ogi.cq.plugin.IContinualQueryPlugin;
import ogi.cq.plugin.InvalidCQException;
import ogi.cq.plugin.NotInitializedException;
import ogi.cq.plugin.gui.demo.StopPanel;
import ogi.cq.plugin.gui.demo.TestTriggerState;
import ogi.diom.util.GUI;

/** Provides a GUI for installing and testing examples of CQ's
*   This is an example of an "information source specific" plugin
*/
public class ExampleApplet extends JApplet implements ItemListener, ActionListener {

    //---------------------------------------------------------------
    //
    //  Variables
    //
    //---------------------------------------------------------------
    public static boolean DEBUG = true;
    
    protected Log logger;
    
    /** name of the source that we're selecting
    */
    String source;
    
    /** the Continual Query plugin we're using
    */
    IContinualQueryPlugin plugin;
    
    /** the help button brings up the help window
    */
    JButton helpButton;
    
    /** the close button is inside the help window
    */
    JButton closeButton;
    
    /** help window
    */
    JFrame help;
    
    /** server address to use
    */
    JTextField serverField;
    
    /** server port to use
    */
    JTextField portField;
    
    /** user of the CQ, entered as an email address
    */
    JTextComponent userField;
    
    /** password of the CQ user
    */
    JPasswordField passwordField;
    
    /** the server as a string
    */
    private String server;

    /** the port as a string
    */
    private String port;
    
    /** the servlet as a string
    */
    private String servlet;
    
    /** examples available for different servers
    */
    JComboBox sourceComboBox;
    
    /** examples to use
    */
    Examples examples;
    
    /** the view of example patterns
    */
    JPanel examplePanel;
    
    /** the example to use
    */
    JComboBox chooseExampleComboBox;
    
    /**  describe the query
    */
    JTextArea queryDescriptionField;
    
    /**  describe the Trigger
    */
    JTextArea triggerDescriptionField;
    
    /**  describe the Stop
    */
    JTextArea stopDescriptionField;
    
    /** executes the CQ for testing
    */
    JButton testButton;
    
    /** installs the CQ
    */
    JButton installButton;
    
    /** display the result of the installation
    */
    JTextField status;
    
    /** the spinning wheel thingy
    */
    Spinner spinner;
    
    /* wizard panels to guide the user through the process
    */
    QueryPanel queryTranslator;
    TriggerPanel triggerTranslator;
    StopPanel stopTranslator;
    NotifyPanel notifyTranslator;

    /** tell the execution history panel to show execution history only
    *   true=show execution history only
    *   false=show all CQ's
    */
    boolean showExecutionHistory;

    //---------------------------------------------------------------
    //
    //  Constants
    //
    //---------------------------------------------------------------

    /** list of sources as strings
     */
    public static final String[] sourceList = {"modsaf", "diom"};
    
    /** list of the example CQ's available for each source
    */
    public static final Examples[] exampleList = {new ModSAFExamples(), new DIOMExamples()};
    
    public static final String NEW_LINE = System.getProperty("line.separator");
    public static final int PASSWORD_LENGTH = 12;
    public static final int USERID_LENGTH = 10;
    
    public ExampleApplet() {
    }

    public void actionPerformed(ActionEvent ae) {
		
		if (ae.getSource() == helpButton) {
			getHelp().setVisible(true);
		} else if (ae.getSource() == closeButton) {
			help.setVisible(false);
		} else if (ae.getSource() == testButton) {
			if (chooseExampleComboBox.getSelectedIndex() == 0) {
				status.setText("Choose Example first");
				return;
		    }
			executeQuery();  
		} else if (ae.getSource() == installButton) {
			if (chooseExampleComboBox.getSelectedIndex() == 0) {
				status.setText("Choose Example first");
				return;
			}
			if (getUser().trim().equals("") || (userField.getText().indexOf("@") <= 0)) {
				System.out.println("You must enter a valid email address to install a CQ");
				status.setText("You must enter a valid email address to install a CQ");
				return;
			}
			status.setText("");
			if (validateUser()) {
				// The example is read here, on the event thread; the install runs on its own thread.
				final int exampleID = chooseExampleComboBox.getSelectedIndex() - 1;
				Thread runner = new Thread(new Runnable() {
					public void run() {
						installCQ(exampleID);
					}
				});
				runner.start();
			}
		}
	}

    private void executeQuery() {
		spinner.startSpinning();
		TestTriggerState model = new TestTriggerState();
		model.setApplet(this);
		new LogPanel(model, logger);
		QueryPanel queryPanel = new QueryPanel(model, examples);
		int exampleID = chooseExampleComboBox.getSelectedIndex() - 1;
		queryPanel.setExample(examples.getExample(exampleID));
		String select = queryPanel.getSELECT();
		select = (select==null)?"":select;
		String from = queryPanel.getFROM();
		from = (from==null)?"":from;
		String where = queryPanel.getPredicates();
		where = (where==null)?"":where;
		String groupby = queryPanel.getGroupby();
		groupby = (groupby==null)?"":groupby;
		String orderby = queryPanel.getOrderby();
		orderby = (orderby==null)?"":orderby;
		
		// construct query
		StringBuffer buffer = new StringBuffer(getURL("queryURL", "http://203.0.113.15:8080/OpenCQ/cgi-bin/query.cgi?"));
		buffer.append("dbname=");
		buffer.append(source);
		buffer.append("&select=");
		buffer.append(URLEncoder.encode(select));
		buffer.append("&from=");
		buffer.append(URLEncoder.encode(from));
		buffer.append("&where=");
		buffer.append(URLEncoder.encode(where));
		buffer.append("&groupby=");
		buffer.append(URLEncoder.encode(groupby));
		buffer.append("&orderby=");
		buffer.append(URLEncoder.encode(orderby));
		System.out.println(buffer);
		try {
			// put up browser window
			URL url = new URL(buffer.toString());
			getAppletContext().showDocument(url, "query");
		} catch (MalformedURLException mue) {
			logger.log(0, "\nInvalid URL:" + mue.toString());
		}
		
		spinner.stopSpinning();
	}

    /** example panel layout:
     *
     * <-------------------------------------------->
     * | Choose Example +----------------------+    | row 1
     * |                +----------------------+    |
     * | CQ Component  CQ Component Description     | row 2
     * | Query:    An example description           | row 3
     * | Trigger:  Another example description     | row 4
     * | Stop:     Final example description       | row 5
     * |                                            |
     * <-------------------------------------------->
	*/
	private JPanel getExamplePanel() {

		try {
	
			if (examplePanel == null) {
		 		examplePanel = new JPanel();
		 		examplePanel.setLayout(new BoxLayout(examplePanel,BoxLayout.Y_AXIS));
		 
				// put the list of pre-defined CQ's for the selected source
				JPanel chooseExampleLabel = new JPanel();
				chooseExampleLabel.setLayout(new BoxLayout(chooseExampleLabel, BoxLayout.X_AXIS));
				chooseExampleComboBox = new JComboBox();
				chooseExampleComboBox.addItem("Select an example");
				int exampleCount = examples.getExampleCount();
		
				for (int i = 0; i < exampleCount; i++) {
					Object[] example = examples.getExample(i);
					chooseExampleComboBox.addItem(example[examples.EXAMPLE_NAME]);
				}
				chooseExampleComboBox.addItemListener(this);
				chooseExampleLabel.add(Box.createHorizontalGlue());
				chooseExampleLabel.add(chooseExampleComboBox);
				chooseExampleLabel.add(Box.createHorizontalGlue());
				examplePanel.add(chooseExampleLabel);
		
				JPanel exampleGridPanel = new JPanel();
				exampleGridPanel.setLayout(new GridBagLayout());
		
				Font headerFont = new Font("dialog", Font.BOLD, 14);
				JLabel componentLabel = new JLabel("CQ Component  ");
				componentLabel.setForeground(Color.black);
				componentLabel.setFont(headerFont);
				GUI.add(exampleGridPanel, componentLabel, 1, 1, 1, 1, 1, 10, 1, 50);
				JLabel componentDescriptionLabel = new JLabel("CQ Component Description");
				componentDescriptionLabel.setForeground(Color.black);
				componentDescriptionLabel.setFont(headerFont);
				GUI.add(exampleGridPanel, componentDescriptionLabel, 2, 1, 5, 1, 1, 10, 50, 50);
		
				// describe each query operation, ie. sql select, from, etc.
				Component queryLabel = new JLabel("Query: ");
				queryLabel.setForeground(Color.black);
				GUI.add(exampleGridPanel, queryLabel, 1, 2, 1, 1, 1, 10, 1, 50);
				queryDescriptionField = new JTextArea();
				queryDescriptionField.setForeground(Color.blue);
				queryDescriptionField.setWrapStyleWord(true);
				queryDescriptionField.setLineWrap(true);
				JScrollPane queryScrollPane = new JScrollPane(queryDescriptionField);
				GUI.add(exampleGridPanel, queryScrollPane, 2, 2, 5, 3, 1, 10, 50, 50);
		
				// describe the Triggers, ie. database update, network packet, etc.
				Component triggerLabel = new JLabel("Trigger: ");
				triggerLabel.setForeground(Color.black);
				GUI.add(exampleGridPanel, triggerLabel, 1, 5, 1, 1, 1, 10, 1, 50);
				triggerDescriptionField = new JTextArea();
				triggerDescriptionField.setForeground(Color.blue);
				triggerDescriptionField.setWrapStyleWord(true);
				triggerDescriptionField.setLineWrap(true);
				JScrollPane triggerScrollPane = new JScrollPane(triggerDescriptionField);
				GUI.add(exampleGridPanel, triggerScrollPane, 2, 5, 5, 3, 1, 10, 50, 50);
		
				// describe how the CQ stops, ie. a given time, number of msgs, etc.
				Component stopLabel = new JLabel("Stop: ");
				stopLabel.setForeground(Color.black);
				GUI.add(exampleGridPanel, stopLabel, 1, 8, 1, 1, 1, 10, 1, 50);
				stopDescriptionField = new JTextArea();
				stopDescriptionField.setForeground(Color.blue);
				stopDescriptionField.setWrapStyleWord(true);
				stopDescriptionField.setLineWrap(true);
				JScrollPane stopScrollPane = new JScrollPane(stopDescriptionField);
				GUI.add(exampleGridPanel, stopScrollPane, 2, 8, 5, 1, 2, 10, 50, 50);
		
				// add the dictionary view to the panel
				examplePanel.add(exampleGridPanel);
			}
		} catch (Exception e) {
			System.out.println("error in getExamplePanel: " + e);
			e.printStackTrace();
		} catch (Throwable t) {
			System.out.println("error in getExamplePanel: " + t);
			t.printStackTrace();
		}

		return examplePanel;
	}

	public JFrame getHelp() {

		if (help == null) {
	    	String documentName = "Help -- CQ_JTAV Plugin Applet";
	    	help = new JFrame(documentName);
	    	JPanel root = (JPanel)help.getContentPane();
	
	    	// title
	    	root.setLayout(new BorderLayout());
	    	Font headerFont = new Font("timesRoman", Font.BOLD, 20);
	    	JLabel documentTitle = new JLabel(documentName);
	    	documentTitle.setFont(headerFont);
	    	documentTitle.setForeground(Color.blue);
	    	JPanel titlePane = new JPanel();
	    	titlePane.setLayout(new FlowLayout());
	    	titlePane.add(documentTitle);
	    	root.add("North", titlePane);
	
	    	// text
	    	JTextArea text = new JTextArea();
	    	text.setBackground(Color.lightGray);
	    	text.setEditable(false);
	    	text.append("This form lets you install an example continual query. ");
	    	text.append("To receive notifications of updates, enter your email address ");
	    	text.append(NEW_LINE);
			text.append(NEW_LINE);
			text.append("The test button just sends the query to the CQ systsm.");
			text.append(NEW_LINE);
			text.append(NEW_LINE);
			text.append("The install button creates a new CQ for the given email address. If the email address is empty, CQ's cannot be installed.");
			text.setLineWrap(true);
			text.setWrapStyleWord(true);
	    	JScrollPane scroller = new JScrollPane(text);
	    	scroller.setVerticalScrollBarPolicy(scroller.VERTICAL_SCROLLBAR_ALWAYS);
	    	scroller.setHorizontalScrollBarPolicy(scroller.HORIZONTAL_SCROLLBAR_NEVER);
	    	scroller.setPreferredSize(new Dimension(250, 250));
	    	root.add("Center", scroller);
	    	text.setFont(new Font("timesRoman", Font.PLAIN, 15));
	
	   		// close button
	    	JPanel closePanel = new JPanel();
	    	closePanel.setLayout(new FlowLayout());
	    	closeButton = new JButton("Close");
	    	closeButton.setBackground(Color.red);
	    	closeButton.addActionListener(this);
	    	closePanel.add(closeButton);
	    	root.add("South", closePanel);
			help.setSize(640, 480);
		}
  
		return help;
	}

    /** create a password based on the user name.
    *   The password is the first PASSWORD_LENGTH characters
    *   of the user name.
    */
    private String getPassword() {
		int length = Math.min(PASSWORD_LENGTH, getUser().trim().length());
		return getUser().substring(0, length);
	}

    /** server port to use
    */
    public String getPort() {
		if (port == null) {
	    	port = getParameter("port");
		}
  
		return port;
	}

	public String getServer() {
		if (server == null) {
	    	server = getParameter("server");
		}
  
		return server;
	}

    /** servlet to use
    */
    public String getServlet() {
		if (servlet == null) {
	    	servlet = getParameter("servlet");
		}
  
		return servlet;
	}

    /** user of the CQ entered in the text box
    */
    private String getUser() {
		return userField.getText();
	}

    /** the address of a page: the applet parameter of that name, or the given address
    */
    private String getURL(String name, String url) {
		String value = getParameter(name);
		return value != null ? value : url;
	}

    /** construct a user name that can be used as a directory name.
    *   This is the same as getUser but @ is replaced by _at_
    *   and . is replaced by _.
    *   In addition the name is truncated to USERID_LENGTH characters
    */
    private String getUserID() {
		int length = Math.min(USERID_LENGTH, getUser().trim().length());
		String user = getUser().substring(0, length);
		int iAt = user.indexOf("@");
		if (iAt < 0) {
			// the @ lies beyond the truncated part
			iAt = user.length();
		}
		StringBuffer buffer = new StringBuffer(user.substring(0, iAt));
		buffer.append("_at_");
		if (iAt < user.length()) {
			buffer.append(user.substring(iAt + 1));
		}
		String userName = buffer.toString().replace('.', '_');
  
		if (userName.length() > USERID_LENGTH) {
			userName = userName.substring(0, USERID_LENGTH);
		}
  
		return userName;
	}

    public void init() {
		logger = new CQLog();
		logger.setDebug(DEBUG);
		source = getParameter("examples");
		if (source != null) {
			if (source.equalsIgnoreCase("modsaf")) {
				examples = new ModSAFExamples();
			} else {
				examples = new ModSAFExamples();
			}
		} else {
			examples = new ModSAFExamples();
			source = "modsaf";
		}
		initGUI();
		logger.debug("finished GUI init");
		initPlugin();
	}

	public void initGUI() {
		JPanel root = (JPanel)getContentPane();
		root.setLayout(new BoxLayout(root,BoxLayout.Y_AXIS));
		root.setBorder(BorderFactory.createEtchedBorder());

		// source pull-down selector
		JPanel pluginSelectPanel = new JPanel();
		pluginSelectPanel.setLayout(new BoxLayout(pluginSelectPanel, BoxLayout.X_AXIS));
		sourceComboBox = new JComboBox();
		sourceComboBox.addItemListener(this);
	
		for (int i=0; i< sourceList.length; i++) {
			sourceComboBox.addItem(sourceList[i]);
		}
		pluginSelectPanel.add(Box.createHorizontalGlue());
		pluginSelectPanel.add(new JLabel("Select source: "));
		pluginSelectPanel.add(sourceComboBox);
		pluginSelectPanel.add(Box.createHorizontalGlue());
		root.add(pluginSelectPanel);

		// examples for the selected plugin
		JPanel examplePanel = new JPanel();
		examplePanel.setLayout(new BoxLayout(examplePanel, BoxLayout.Y_AXIS));
		root.add(examplePanel);

		// add the example panel to the applet
		JPanel examplePanelContainer = getExamplePanel();
		examplePanel.add(examplePanelContainer);

		// email user
		JPanel userAndDescPanelContainer = new JPanel();
		userAndDescPanelContainer.setLayout(new BoxLayout(userAndDescPanelContainer, BoxLayout.X_AXIS));
		root.add(Box.createRigidArea(new Dimension(0, 5)));
		root.add(userAndDescPanelContainer);
		root.add(Box.createRigidArea(new Dimension(0, 5)));

		// user name text box
		JPanel userTextPanel = new JPanel();
		userTextPanel.setLayout(new BoxLayout(userTextPanel, BoxLayout.Y_AXIS));
		JLabel userLabel = new JLabel("Email address");
		JLabel notifyLabel = new JLabel(" to notify: ");
		userTextPanel.add(userLabel);
		userTextPanel.add(notifyLabel);
		userAndDescPanelContainer.add(userTextPanel);
		userField = new JTextField("", 20);
		JPanel userFieldPanel = new JPanel();
		userFieldPanel.setLayout(new FlowLayout());
		userFieldPanel.add(userField);
		userAndDescPanelContainer.add(userFieldPanel);
		userAndDescPanelContainer.add(Box.createHorizontalGlue());

		// test and install button panel for the user
		JPanel userButtonPanelContainer = new JPanel();
		userButtonPanelContainer.setLayout(new BoxLayout(userButtonPanelContainer, BoxLayout.X_AXIS));
		root.add(userButtonPanelContainer);

		// test and install buttons 
		testButton = new JButton("Test");
		testButton.setBackground(Color.yellow);
		testButton.addActionListener(this);
		userButtonPanelContainer.add(Box.createHorizontalGlue());
		userButtonPanelContainer.add(testButton);
		installButton = new JButton("Install");
		installButton.setBackground(Color.orange);
		installButton.addActionListener(this);
		userButtonPanelContainer.add(installButton);
		userButtonPanelContainer.add(Box.createHorizontalGlue());

		// panel for the Help button and status field
		root.add(Box.createVerticalGlue());
		JPanel allButtonPanelContainer = new JPanel();
		allButtonPanelContainer.setLayout(new BoxLayout(allButtonPanelContainer, BoxLayout.X_AXIS));
		root.add(allButtonPanelContainer);

		// help button for the whole applet
		helpButton = new JButton("Help");
		helpButton.setBackground(Color.green);
		helpButton.addActionListener(this);
		helpButton.setAlignmentY(JComponent.CENTER_ALIGNMENT);
		allButtonPanelContainer.add(helpButton);

		// the status field indicates what is going on
		status = new JTextField("Status");
		status.setForeground(Color.blue);
		status.setBackground(Color.lightGray);
		status.setEditable(false);
		status.setAlignmentY(JComponent.CENTER_ALIGNMENT);
		allButtonPanelContainer.add(status);

		// spinning wheel to show processing being done
		spinner = new Spinner();
		spinner.setAlignmentY(JComponent.CENTER_ALIGNMENT);
		allButtonPanelContainer.add(spinner);
	}

    public void initPlugin() {

		try {
	    	plugin = new CQServletPlugin();
	    	String args[] = { getServer(), getPort(), getServlet() };
	    	plugin.initialize(args);
	    	plugin.load(null);
		} catch (Exception e) {
	    	throw new NotInitializedException(e.toString());
		}
	}

    /** install the CQ after the GUI is used to get the parameters
    */
    private void installCQ(int exampleID) {
		spinner.startSpinning();
		JFrame popup = new JFrame("CQ installation log");
		JPanel popupContainer = (JPanel)popup.getContentPane();
		popupContainer.setLayout(new BorderLayout());
		TestTriggerState model = new TestTriggerState();
		model.setApplet(this);
		LogPanel logPanel = new LogPanel(model, logger);
		popupContainer.add("Center", logPanel);
		JButton closeButton = new JButton("Close");
		closeButton.setBackground(Color.red);
		ActionListener logCloser = new ActionListener() {
	    	public void actionPerformed(ActionEvent ae) {
				Component parent;
				for (parent = ((Container)ae.getSource()); parent.getParent() != null; parent = parent.getParent());
				((Window)parent).dispose();
			}
		};
		closeButton.addActionListener(logCloser);
		JPanel closeButtonPanel = new JPanel();
		closeButtonPanel.add(closeButton);
		
		// the bottom is the close button, and the center is the LogPane
		popupContainer.add("South", closeButtonPanel);
		popup.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		popup.setSize(640, 480);
		popup.setVisible(true);

		// dummy translator panels, used only to get the formatted data
		// to pass to the plugin
		QueryPanel queryTranslationPanel = new QueryPanel(model, examples);
		TriggerPanel triggerTranslationPanel = new TriggerPanel(model, logger);
		StopPanel stopTranslationPanel = new StopPanel(model, logger);
		NotifyPanel notifyTranslationPanel = new NotifyPanel(model, logger);
		queryTranslationPanel.setExample(examples.getExample(exampleID));
		triggerTranslationPanel.setExample(examples.getExample(exampleID));
		stopTranslationPanel.setExample(examples.getExample(exampleID));
		notifyTranslationPanel.setExample(examples.getExample(exampleID));

		// get the query arguments from the selected example
		String cqDescription = "Test CQ for " + getUser();
		String select = queryTranslationPanel.getSELECT();
		String from = queryTranslationPanel.getFROM();
		String where = queryTranslationPanel.getPredicates();
		String groupby = queryTranslationPanel.getGroupby();
		String orderby = queryTranslationPanel.getOrderby();
		String contentTrigger = triggerTranslationPanel.getTriggerString();
		String stop = stopTranslationPanel.getStopString();
		String notifyConfiguration = notifyTranslationPanel.getNotifyConfig();

		try {
	    	plugin.installCQ(logPanel, source, getUserID(), getPassword(), cqDescription, select, from, where, groupby, orderby,
	                                contentTrigger, triggerTranslationPanel.getContentTrigger(), notifyConfiguration, stop);
		} catch (InvalidCQException ice) {
	    	logPanel.log("\nInvalid CQ:" + ice.toString());
		} catch (CQNotInstalledException cnie) {
	    	logPanel.log("\nCQ Not Installed:" + cnie.toString());
		} catch (RuntimeException e) {
	    	logPanel.log("\nCQ Not Installed:" + e.toString());
	    	e.printStackTrace();
		}

		spinner.stopSpinning();
	}

    public void invalidUser() {
		SwingUtilities.invokeLater(new Runnable() {
	    	public void run() {
				invalidUser0();
			}
		});
	}

    private void invalidUser0() {
		reset0();
		status.setText("User name/password is invalid");
		spinner.stopSpinning(); // post condition
	}

    public void itemStateChanged(ItemEvent ie) {

		// get selected example CQ
		if (ie.getSource() == null) {
			return;
		}

		if (ie.getSource() == chooseExampleComboBox) { // select an example
			int index = chooseExampleComboBox.getSelectedIndex();
			if ((index > 0) && (index <= examples.getExampleCount())) {
				index--;
				queryDescriptionField.setText((String)examples.getExample(index)[examples.QUERY_DESCRIPTION]);
				triggerDescriptionField.setText((String)examples.getExample(index)[examples.TRIGGER_DESCRIPTION]);
				stopDescriptionField.setText((String)examples.getExample(index)[examples.STOP_DESCRIPTION]);
				status.setText("");
			} else if (index == 0) {  // select "nothing"
				queryDescriptionField.setText("");
				triggerDescriptionField.setText("");
				stopDescriptionField.setText("");
			}
		}
  
		if (ie.getSource() == sourceComboBox) { // selecting plugin
	   		int index = sourceComboBox.getSelectedIndex();
	    	if (index >= 0 && index < sourceList.length) {
				source = sourceList[index];
				examples = exampleList[index];
				if (chooseExampleComboBox == null) {
		    		return; // not initialized yet, so we don't worry about clearing the combobox
				}
				chooseExampleComboBox.removeAllItems();
				chooseExampleComboBox.addItem("Select an example");
				int exampleCount = examples.getExampleCount();
		
				for (int i = 0; i < exampleCount; i++) {
		    		Object[] example = examples.getExample(i);
		    		chooseExampleComboBox.addItem(example[Examples.EXAMPLE_NAME]);
				}
	    	}
		}
	}

    public static void main(String[] args) {
		ExampleApplet applet = new ExampleApplet();
		applet.initGUI();
		
		// put the applet inside a frame for testing
		JFrame frame = new JFrame();
		frame.getContentPane().add(applet);
		frame.pack();
		frame.setSize(640, 480);
		frame.setVisible(true);
	}

    private void registerUser(String email) {

		// register the user
		boolean result = plugin.registerUser(getUserID(), getPassword(), "M.", "", "", email, "1y");
		System.out.println("result: " + result);
	}

    public void reset() {
		SwingUtilities.invokeLater(new Runnable() {
	    	public void run() {
				reset0();
			}
		});
    }

    private void reset0() {
		status.setText("");
    }

    public boolean validateUser() {
		boolean result = plugin.validateUser(getUserID(), getPassword());
		if (!result) {
	    	System.out.println("failed first try");
	    	registerUser(getUser().trim());
	    	result = plugin.validateUser(getUserID(), getPassword());
		}
  
		if (!result) {
	    	System.out.println("failed second try");
	    	status.setText("Unable to register user");
	    	result = plugin.validateUser("demo", "PASSWORD_PLACEHOLDER");
	    	System.out.println("validate demo: " + result);
		}
  
		return result;
	}
}
