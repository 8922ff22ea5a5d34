/*
 * Builds and drives a Swing front end for the continual-query client. initGUI lays out the status,
 * install, user, source, web and control rows, and init then creates the plugin and fills the
 * source combo box from plugin.getSources(). Each button and combo box built here registers this
 * frame as its listener, and actionPerformed either opens a lazily built frame (help,
 * confirmation, browser, update, statistics) or sets a status message, starts the spinner and runs
 * the slow work on a new thread. Those workers hand off to a query or CQ manager (the CQ and demo
 * workers first validate the user through the plugin), then stop the spinner and call reset, which
 * posts the button and status reset back to the event thread. Configuration comes from system
 * properties, filled by loadProperties from a file or by setDefaultProperties for keys left unset.
 */
package ogi.cq.plugin.gui;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import ogi.cq.cluster.CQClusterImpl;
import ogi.cq.gui.Spinner;
import ogi.cq.log.CQLog;
import ogi.cq.log.Log;
import ogi.cq.plugin.IContinualQueryPlugin;
import ogi.cq.plugin.LocalContinualQueryPlugin;
import ogi.cq.plugin.NotInitializedException;
import ogi.cq.plugin.gui.demo.NoExamples;
import ogi.cq.time.Time;

/**
 * Graphical user interface to the CQ client
 */
public class BasePluginGUI extends JFrame
  implements ActionListener, Time{

  /**
   * Passed to the logger's setDebug when init creates it; the value is copied at that moment, so
   * changing this field afterwards does not affect that logger.
   */
  public static boolean DEBUG = true;
  /**
   * Created in init; the stats frame and the CQ and query managers receive this same instance, so
   * it is null until init has run.
   */
  protected Log logger;
    
  /**
   * Connection settings kept for the update frame: getUpdateFrame copies them in only when it
   * first builds that frame, so setters called afterwards don't reach an existing frame.
   */
  protected String server;
  protected String port;
  protected String proxyHost;
  protected int proxyPort;

  /**
   * Replaced on every initPlugin call; the update frame, stats frame and managers receive
   * whichever instance is current when they are built.
   */
  IContinualQueryPlugin plugin;

  /**
   * Null until initStats assigns it; while null, the status and trace buttons start a worker, and
   * once set they just reshow this frame in the chosen view.
   */
  StatFrame stats;

  JPanel titlePanel;
  JButton connectButton;
  JButton statsButton;
  JButton traceButton;
  JButton helpButton;
  JButton closeButton;

  /**
   * Built by getHelp; the close branch can use this field directly because closeButton exists only
   * after getHelp has built the frame.
   */
  JFrame help;

  JTextField serverField; 
  JTextField portField;

  JPanel cqPanel;
  JButton cqButton;

  JButton queryButton;

  JButton demoButton;

  JPanel userPanel;
  JTextField userField;
  JPasswordField passwordField;

  /**
   * Holds source names as strings; the selected item is the key that picks the examples in newCQ,
   * newDemo and newQuery.
   */
  JComboBox sourceComboBox;

  JPanel webButtonPanel;
  JButton registerButton;
  JButton browseCQButton;
  JButton cqHomeButton;

  JPanel controlButtonPanel;
  JButton testButton;
  JButton closeGUIButton;

  /**
   * Read-only status line; the handlers write a message before starting work and reset0 clears it
   * when the work ends.
   */
  JTextField status;
  Spinner spinner;

  /**
   * Shown when a CQ install is requested with the default user ID; its OK button runs newCQ.
   * confirmFrame2 plays the same part for demo installs and runs newDemo.
   */
  JFrame confirmFrame;
  JButton okButton;
  JButton cancelButton;

  JFrame confirmFrame2;
  JButton okButton2;
  JButton cancelButton2;

  /**
   * Written on the event thread just before the stats worker starts and read by initStats to pick
   * which view to show first.
   */
  boolean showExecutionHistory;

  /**
   * When null, initPlugin fills default properties and uses the no-argument cluster; otherwise the
   * cluster is built from this path.
   */
  String propertyFile;

  /**
   * Both frames are built on first use and then reused, so only one browser window and one update
   * window exist.
   */
  BrowserFrame browser;
  UpdateFrame updateFrame;

  /**
   * Constructor
   */
  public BasePluginGUI() {}

  /**
   * Dispatches on the event source by identity, so each button must be a field compared here; an
   * event from any other source, including the combo box, falls through every branch and does
   * nothing. Long work never runs on this event thread: it starts on a new Thread after the status
   * text and spinner are set, and the worker ends by calling reset.
   */
  public void actionPerformed(ActionEvent event){

    if(event.getSource() == connectButton){
      // Rebuilds the plugin synchronously; if initPlugin throws, the exception propagates and the
      // button states below are left unchanged.
      initPlugin();
      connectButton.setEnabled(false);
      cqButton.setEnabled(true);
      statsButton.setEnabled(true);
    
    }else if(event.getSource() == helpButton){
      getHelp().setVisible(true);

    }else if(event.getSource() == closeButton){
      help.setVisible(false);
    
    }else if(event.getSource() == cancelButton){
    getConfirmFrame().setVisible(false);
    
    }else if(event.getSource() == cancelButton2){
    getConfirmFrame2().setVisible(false);
    
    }else if(event.getSource() == okButton){ 
    // The user accepted the default ID, so the install continues exactly as an unconfirmed
    // cqButton press would.
    getConfirmFrame().setVisible(false);
	
    	// new CQ installation
	  
    // change status label text
    status.setText("Validating User");
	    
    // start spinner spinning
    spinner.startSpinning();

    // newCQ calls plugin.validateUser before handing off to the manager, so it runs on its own
    // thread to keep the window responsive and posts status text through invokeLater.
    Runnable r = new Runnable() {
	public void run(){
	  newCQ();
	}
      };
      Thread t = new Thread(r);
      t.start();
      
    } else if (event.getSource() == okButton2) {
	getConfirmFrame2().setVisible(false);
	status.setText("Validating User");
	
	// start spinner spinning
	spinner.startSpinning();
	
	Runnable r = new Runnable() {
		public void run() { newDemo(); }
	    };
	Thread t = new Thread(r);
	t.start();
    } else if (event.getSource() == closeGUIButton) { 
      // The update frame's exit runs before the JVM ends; getUpdateFrame builds that frame first
      // if it was never opened.
      getUpdateFrame().exit();
      System.exit(0);

    } else if (event.getSource() == registerButton) {
      registerButtonClicked();
      
    } else if (event.getSource() == browseCQButton) {
      browseButtonClicked();
      
    } else if (event.getSource() == testButton) {
    
      // The button labelled Data Update opens the shared update frame, which carries the plugin
      // and connection settings.
      getUpdateFrame().show();      

    } else if (event.getSource() == cqHomeButton){
      cqHomeButtonClicked();
      
    } else if (event.getSource() == cqButton){
    	// Checks run in order and stop at the first failure: empty user, empty password, then the
    	// default ID. Trimming makes an all-space value count as empty, so user "  " gives the
    	// user ID message and a filled user with a blank password gives the password message.
    	if((userField.getText().trim()).equals(""))
	  { status.setText("MUST set User ID to install CQ");
	    return;
	  }

	if((passwordField.getText().trim()).equals(""))
	  { status.setText("MUST set password to install CQ");
	    return;
	  }


    	// The default ID needs confirmation: the install waits for the confirm frame's OK button,
    	// whose branch repeats the steps below.
    	if((userField.getText().trim()).equals("AlpineUser")){
    	    getConfirmFrame().show();
    	    return;
	  }

	// new CQ installation
	  
    // change status label text
    status.setText("Validating User");
	    
    // start spinner spinning
    spinner.startSpinning();

    Runnable r = new Runnable() {
	public void run(){
	  newCQ();
	}
      };
      Thread t = new Thread(r);
      t.start();

    } else if (event.getSource() == demoButton) {
    		if((userField.getText().trim()).equals(""))
	  { status.setText("MUST set User ID to install CQ");
	    return;
	  }

	// Same checks as the CQ branch, but a default-ID request goes to the second confirm frame,
	// whose OK button runs newDemo.
	if((passwordField.getText().trim()).equals(""))
	  { status.setText("MUST set password to install CQ");
	    return;
	  }


  	if((userField.getText().trim()).equals("AlpineUser")){
  	    getConfirmFrame2().show();
  	    return;
	  }    

		// new demo CQ installation
		
	// change status label text
	status.setText("Validating User");
		    
	// start spinner spinning
	spinner.startSpinning();

	// newDemo validates the user and loads the examples by reflection, so it runs off the event
	// thread.
	Runnable r = new Runnable() {
		public void run(){
		  newDemo();
		}
	    };
	    Thread t = new Thread(r);
	    t.start();

    		
	} else if (event.getSource() == queryButton) {
    
      // new Query installation
	  
    // change status label text
    status.setText("Validating User");
	    
    // start spinner spinning
    spinner.startSpinning();

    // Unlike the CQ and demo paths, this worker skips user validation and goes straight to the
    // query manager.
    Runnable r = new Runnable() {
	public void run(){
	  newQuery();	  
	}
      };
      Thread t = new Thread(r);
      t.start();
    } else if(event.getSource() == statsButton){
      if(stats == null){

    	// Both statistics buttons are disabled so either path waits for the one StatFrame the
    	// worker builds.
    	statsButton.setEnabled(false);
	traceButton.setEnabled(false);

	// change status label text
	status.setText("Retrieving statistics");
	    
	// start spinner spinning
	spinner.startSpinning();

	Runnable r = new Runnable() {
	    public void run(){
	      initStats();
	    }
    	  };
	  // Set before start(): Thread.start makes earlier writes visible to the new thread, so
	  // initStats reads false and opens the current statistics view.
	  showExecutionHistory = false;
	  Thread t = new Thread(r);
	  t.start();

      } else{
	// The frame already exists, so it is shown again and switched to the current statistics view
	// without a worker.
	stats.show();
	stats.showCurrentStats();
      }
      
    } else if(event.getSource() == traceButton){
      if(stats == null){
	statsButton.setEnabled(false);
	traceButton.setEnabled(false);

	// change status label text
	status.setText("Retrieving statistics");
	    
	// start spinner spinning
	spinner.startSpinning();

	Runnable r = new Runnable() {
	    public void run(){
	      initStats();
	    }
    	  };
	  // True here, so the worker opens the execution-history view first.
	  showExecutionHistory = true;
	  Thread t = new Thread(r);
	  t.start();

      } else{
	stats.show();
	// Reuses the existing frame, switching it to the execution-history view.
	stats.showExecutionHistory();
      }
    }
  }

  protected void browseButtonClicked() {
    // The URL comes from the cq.url.browse property, which setDefaultProperties fills when no
    // value was set.
    getBrowserFrame(System.getProperties().getProperty("cq.url.browse"));
  }
  
  protected void cqHomeButtonClicked() {
    getBrowserFrame(System.getProperties().getProperty("cq.url.cqHome"));
  }

  /**
   * Keeps one browser window: the first call builds it at 800x600 on the given URL, later calls
   * navigate that same window to the new URL; either way it is shown and returned.
   */
  private BrowserFrame getBrowserFrame(String url) {
    if (browser == null) { // first call ever 
      browser = new BrowserFrame(url);
      browser.setSize(800,600);
    } else { // all subsequent calls
      browser.setLocation(url);
    }

    browser.show();
    return browser;
  }

  /**
   * Built once; okButton and cancelButton are created here, so before the first call those fields
   * are null and their comparisons in actionPerformed never match.
   */
  protected JFrame getConfirmFrame(){
    if(confirmFrame == null){
      confirmFrame = new JFrame("Confirm Default Login");
      JPanel contentPane = (JPanel)confirmFrame.getContentPane();
    
      contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
      contentPane.setBorder(BorderFactory.createEtchedBorder());
    
      contentPane.add(Box.createRigidArea(new Dimension(5,5)));
    
      JLabel label1 = new JLabel("Are you sure you want to log in as the default user?");
      contentPane.add(label1);
      JLabel label2 = new JLabel("To receive notifications you must register and log in with your user ID.");
      contentPane.add(label2);
    
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new FlowLayout());
      contentPane.add(buttonPanel);

      okButton = new JButton("Install CQ with default userid");
      okButton.setBackground(Color.green);
      okButton.addActionListener(this);
      buttonPanel.add(okButton);

      cancelButton = new JButton("Cancel");
      cancelButton.setBackground(Color.red);
      cancelButton.addActionListener(this);
      buttonPanel.add(cancelButton);
      
      confirmFrame.pack();
    }

    return confirmFrame;
  }
  
  /**
   * Same layout as getConfirmFrame but with its own buttons, so actionPerformed can tell a
   * confirmed demo install (okButton2, newDemo) from a CQ install (okButton, newCQ).
   */
  protected JFrame getConfirmFrame2(){
    if(confirmFrame2 == null){
      confirmFrame2 = new JFrame("Confirm Default Login");
      JPanel contentPane = (JPanel)confirmFrame2.getContentPane();
    
      contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
      contentPane.setBorder(BorderFactory.createEtchedBorder());
    
      contentPane.add(Box.createRigidArea(new Dimension(5,5)));
    
      JLabel label1 = new JLabel("Are you sure you want to log in as the default user?");
      contentPane.add(label1);
      JLabel label2 = new JLabel("To receive notifications you must register and log in with your user ID.");
      contentPane.add(label2);
    
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new FlowLayout());
      contentPane.add(buttonPanel);

      okButton2 = new JButton("Install CQ with default userid");
      okButton2.setBackground(Color.green);
      okButton2.addActionListener(this);
      buttonPanel.add(okButton2);

      cancelButton2 = new JButton("Cancel");
      cancelButton2.setBackground(Color.red);
      cancelButton2.addActionListener(this);
      buttonPanel.add(cancelButton2);
      
      confirmFrame2.pack();
    }

    return confirmFrame2;
  }

  /**
   * Lays out Data Update, the web buttons and Close in one row, with glue on both sides of the web
   * panel so extra width is split around it.
   */
  protected JPanel getControlButtonPanel(){
    if(controlButtonPanel == null){
      controlButtonPanel = new JPanel();
      controlButtonPanel.setLayout(new BoxLayout(controlButtonPanel, BoxLayout.X_AXIS));

      testButton = new JButton("Data Update");
      testButton.addActionListener(this);
      controlButtonPanel.add(testButton);
      
      controlButtonPanel.add(Box.createHorizontalGlue());

      controlButtonPanel.add(getWebButtonPanel());

      controlButtonPanel.add(Box.createHorizontalGlue());

      closeGUIButton = new JButton("Close");
      closeGUIButton.setBackground(Color.red);
      closeGUIButton.addActionListener(this);

      controlButtonPanel.add(closeGUIButton);
    }

    return controlButtonPanel;
  }

  /**
   * Builds the source selector, the install, demo and query buttons and the user panel. It assigns
   * new components to sourceComboBox and cqButton, so after it runs those fields point to the
   * components in this panel, and demoButton and queryButton are created only here.
   */
  protected JPanel getCQPanel(){
    if(cqPanel == null){
      cqPanel = new JPanel();
      cqPanel.setLayout(new BoxLayout(cqPanel, BoxLayout.Y_AXIS));

      cqPanel.setBorder(BorderFactory.createEtchedBorder());

      cqPanel.add(Box.createRigidArea(new Dimension(5,5)));

            // source panel
      JPanel sourcePanel = new JPanel();
      sourcePanel.setLayout(new FlowLayout());

      sourceComboBox = new JComboBox();
      sourceComboBox.addActionListener(this);
      sourcePanel.add(Box.createRigidArea(new Dimension(5,5)));
      sourcePanel.add(new JLabel("Select source: "));
      sourcePanel.add(sourceComboBox);
      sourcePanel.add(Box.createHorizontalGlue());

      cqPanel.add(sourcePanel);

      // button panel
      cqButton = new JButton("Install a new CQ");
      cqButton.setBackground(Color.orange);
      cqButton.addActionListener(this);
      JPanel panel = new JPanel();
      panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
      panel.add(Box.createRigidArea(new Dimension(5,5)));
      panel.add(cqButton);

      demoButton = new JButton("Demo CQs");
      demoButton.setBackground(Color.cyan);
      demoButton.addActionListener(this);
      panel.add(Box.createRigidArea(new Dimension(5,5)));
      panel.add(demoButton);

      panel.add(Box.createHorizontalGlue());
      queryButton = new JButton("Source Query");
      queryButton.setBackground(Color.orange);
      queryButton.addActionListener(this);
      panel.add(queryButton);
      panel.add(Box.createRigidArea(new Dimension(5,5)));
      cqPanel.add(panel);

      cqPanel.add(Box.createRigidArea(new Dimension(5,5)));

      // user panel
      cqPanel.add(Box.createRigidArea(new Dimension(0,5)));
      // getUserPanel likewise assigns userField and passwordField, so getUser and getPassword then
      // read this panel's fields.
      cqPanel.add(getUserPanel());
      cqPanel.add(Box.createRigidArea(new Dimension(0,5)));
    
      cqPanel.add(Box.createVerticalGlue());

    }
    return cqPanel;
  }    

  /**
   * Built once with fixed help text and a Close button; later calls return the same frame, whether
   * it is currently hidden or not.
   */
  public JFrame getHelp() {

    if(help == null){

      String title = "Help -- CQ_JTAV Plugin Applet";
      help = new JFrame(title);
								   
      JPanel contentPane = (JPanel) help.getContentPane();
      contentPane.setLayout(new BorderLayout());

      // Heading
      Font titleFont = new Font("timesRoman", Font.BOLD, 20);
      JLabel header = new JLabel(title);
      header.setFont(titleFont);
      header.setForeground(Color.blue);
      JPanel headerPanel = new JPanel();
      headerPanel.setLayout(new FlowLayout());
      headerPanel.add(header);
      // BorderLayout takes the region name as the constraint, placing the header, the text and the
      // footer in the North, Center and South regions.
      contentPane.add("North", headerPanel);

      // body
      JTextArea text = new JTextArea();
      text.setEditable(false);
      text.append("You can install a continual query with the default ");
      text.append("user name and password, however, if you wish ");
      text.append("to receive notifications of updates, you must first register and log in with your ");
      text.append("own CQ System userid.");
      text.append(NEW_LINE); 
      text.append(NEW_LINE);
      text.append("System Status");
      text.append(NEW_LINE);
      text.append("To view the current CQ system status, click the 'System Status' button. ");
      text.append("This will display ");
      text.append("the current number of CQ's in the system, and a list of the active CQ's");
      text.append(NEW_LINE); 
      text.append(NEW_LINE);
      text.append("Track CQ Execution");
      text.append(NEW_LINE);
      text.append("The history statistics of the CQ system are available via the 'Track CQ Execution' button. ");
      text.append("This shows graphs depicting ");
      text.append("the CQ load history");
      text.append(NEW_LINE); 
      text.append(NEW_LINE);
      text.append("Install a new CQ");
      text.append(NEW_LINE);
      text.append("To install a new CQ, click the 'Install a new CQ' button. ");
      text.append("This will display a screen that allows you to enter a query and trigger; alternatively, the user interface ");
      text.append("allows you to directly type in the query and trigger definition. ");
      text.append(NEW_LINE); 
      text.append(NEW_LINE);
      text.append("Data Update");
      text.append(NEW_LINE);
      text.append("To automatically update the database, causing changes and subsequent notifications, click the \"Help\" button and follow the instructions on the window that pops up. ");
      text.append(NEW_LINE); 
      text.append(NEW_LINE);
      text.append("Register");
      text.append(NEW_LINE); 
      text.append("To register, simply click the register button on the applet.  Fill in the HTML form ");
      text.append("and submit it.  ");
      text.append("That is it.  You will then be registered -- you can install CQ\u2019s and ");
      text.append("receive notifications for the updates you specify.");
      text.append(NEW_LINE); 
      text.append(NEW_LINE);
      text.append("Browse CQ's");
      text.append(NEW_LINE);
      text.append("Click the 'Browse CQ' button to view the raw definition of the CQ's ");
      text.append("you have access to. This will take you to an HTML ");
      text.append("page that displays all of your CQ's in a table. ");
      text.append(NEW_LINE);
      text.append("Alternatively, you can view an individual CQ definition from the ");
      text.append("statistics screen. ");
      text.append("Click on an individual CQ from the list shown and press ");
      text.append("the View CQ Definition button.  This will display the selected CQ in a form. ");
      text.append(NEW_LINE); 
      text.append(NEW_LINE);
      text.append("CQ Home");
      text.append(NEW_LINE); 
      text.append("Return to the CQ Home page by pressing the CQ Home button. ");
      text.append(NEW_LINE); 
      text.append(NEW_LINE);
      text.append("Close");
      text.append(NEW_LINE); 
      text.append("To end the CQ client program, press the \"Close\" button. ");

      // Word wrapping together with a horizontal policy of never lets long paragraphs fold to the
      // width instead of scrolling sideways.
      text.setLineWrap(true);
      text.setWrapStyleWord(true);

      JScrollPane textScrollPane = new JScrollPane(text);
      textScrollPane.setVerticalScrollBarPolicy(JScrollPane.
						VERTICAL_SCROLLBAR_ALWAYS);
      textScrollPane.setHorizontalScrollBarPolicy(JScrollPane.
						  HORIZONTAL_SCROLLBAR_NEVER);
      textScrollPane.setPreferredSize(new Dimension(250, 250));

      contentPane.add("Center", textScrollPane);

      text.setFont(new Font("timesRoman", Font.PLAIN, 15));

      JPanel footerPanel = new JPanel();
      footerPanel.setLayout(new FlowLayout());

      closeButton = new JButton("Close");
      closeButton.setBackground(Color.red);
      closeButton.addActionListener(this);
      footerPanel.add(closeButton);

      contentPane.add("South", footerPanel);

      // The frame gets this explicit size rather than being packed, so the 250x250 preferred size
      // only guides the scroll pane inside the layout.
      help.setSize(640, 480);
    }

    return help;
  }

  /**
   * Reads whichever password field was assigned last, by initGUI or getUserPanel; getUser does the
   * same for the user field.
   */
  private String getPassword() {
    return passwordField.getText();
  }

  public String getPort() {
    return port;
  }

  public String getProxyHost() {
    return proxyHost;
  }

  public int getProxyPort() {
    return proxyPort;
  }

  public String getServer() {
    return server;
  }

  protected JPanel getTitlePanel(){
    if(titlePanel == null){
      titlePanel = new JPanel();
      titlePanel.setLayout(new FlowLayout());
      
      JLabel title = new JLabel("DARPA ALP CQ Plugin");
      title.setFont(new Font("serif", Font.BOLD, 30));
      title.setForeground(Color.red);
      titlePanel.add(title);
    }
    return titlePanel;
  }

  /**
   * Built on first use with the current plugin and connection settings; later calls return that
   * same frame unchanged.
   */
  private UpdateFrame getUpdateFrame() {
    if (updateFrame == null) {
      updateFrame = new UpdateFrame(plugin);
      updateFrame.setServer(getServer());
      updateFrame.setPort(getPort());
      updateFrame.setProxy(getProxyHost());
      updateFrame.setProxyPort(getProxyPort());
    }
    return updateFrame;
  }

	public String getUpdateServlet(){
		// Reads cq.url.updateServlet, which setDefaultProperties fills when no other value was
		// set.
		return System.getProperties().getProperty("cq.url.updateServlet");
	}
  
  private String getUser() {
    return userField.getText();
  }

  /**
   * Built once; the two GridLayout(2,1) panels keep each label in the same row as its field, and
   * the rigid area keeps a fixed gap to the right.
   */
  protected JPanel getUserPanel(){
    if(userPanel == null){
      userPanel = new JPanel();
      userPanel.setLayout(new BoxLayout(userPanel, BoxLayout.X_AXIS));

      JPanel userLabels = new JPanel();
      userLabels.setLayout(new GridLayout(2,1));
      JPanel userFields = new JPanel();
      userFields.setLayout(new GridLayout(2,1));
      
      userLabels.add(new JLabel("User ID: "));
      // Prefilled with the same default ID that actionPerformed checks, so submitting these values
      // as they are leads to the confirmation frame.
      userField = new JTextField("AlpineUser", 20);
      userFields.add(userField);
      
      userPanel.add(Box.createRigidArea(new Dimension(5,5)));
      userPanel.add(userLabels);
      userPanel.add(userFields);

      userPanel.add(Box.createHorizontalGlue());
      userPanel.add(Box.createRigidArea(new Dimension(150,5)));


      userLabels.add(new JLabel("Password: "));
      passwordField = new JPasswordField("alpine");
      userFields.add(passwordField);
    }
    return userPanel;
  }

  protected JPanel getWebButtonPanel(){
    if(webButtonPanel == null){
      webButtonPanel = new JPanel();
      webButtonPanel.setLayout(new BoxLayout(webButtonPanel, BoxLayout.X_AXIS));

      registerButton = new JButton("Register");
      registerButton.addActionListener(this);
      
      webButtonPanel.add(Box.createHorizontalGlue());
      webButtonPanel.add(registerButton);
      webButtonPanel.add(Box.createHorizontalGlue());

      browseCQButton = new JButton("Browse CQ's");
      browseCQButton.addActionListener(this);
	
      webButtonPanel.add(browseCQButton);
      webButtonPanel.add(Box.createHorizontalGlue());

      cqHomeButton = new JButton("CQ Home");
      cqHomeButton.addActionListener(this);

      webButtonPanel.add(cqHomeButton);
      webButtonPanel.add(Box.createHorizontalGlue());
    }
    return webButtonPanel;
  }

  /**
   * Initializes logging, the GUI, the plugin and the source list
   */
  public void init(){
    // Order matters: initGUI creates sourceComboBox and initPlugin creates the plugin, and the
    // loop below needs both.
    logger = new CQLog();
    logger.setDebug(DEBUG);
    initGUI();

    logger.debug("finished GUI init");

    // init plugin
    initPlugin();
    
    // find sources and add them to the Combo Box
    Vector sources = plugin.getSources();
    // Each source object is added by its toString, and that string is later the key compared in
    // newCQ and newQuery.
    for(int i = 0;  i < sources.size(); i++){
      sourceComboBox.addItem((sources.elementAt(i)).toString());
    }
  }

  /**
   * Initializes the GUI
   */
  public void initGUI(){
    // Stacks rows vertically: status and trace buttons with the install button, user fields,
    // source selector, web and control buttons, then help, status text and spinner. It assigns the
    // status field and spinner that every handler and worker uses, so it must run before any
    // button is pressed.
    JPanel contentPane = (JPanel) this.getContentPane();
    contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
    
    contentPane.setBorder(BorderFactory.createEtchedBorder());

    contentPane.add(Box.createGlue());

    ////////////////////////////////////////////////////
    // System status panel

    // rows
    JPanel statsRowPanel = new JPanel();
    statsRowPanel.setLayout(new BoxLayout(statsRowPanel, BoxLayout.Y_AXIS));

    contentPane.add(statsRowPanel);

    // buttons
    JPanel statsPanel = new JPanel();
    statsPanel.setLayout(new BoxLayout(statsPanel, BoxLayout.X_AXIS));
    statsRowPanel.add(statsPanel);

    statsButton = new JButton("System Status");
    statsButton.setBackground(Color.yellow);
    statsButton.addActionListener(this);
    statsPanel.add(statsButton);

    traceButton = new JButton("Track CQ Execution");
    traceButton.setBackground(Color.yellow);
    traceButton.addActionListener(this);
    statsPanel.add(traceButton);

    ////////////////////////////////////////////////////
    // Install new CQ panel

    // rows
    JPanel cqRowPanel = new JPanel();
    cqRowPanel.setLayout(new BoxLayout(cqRowPanel, BoxLayout.X_AXIS));
    statsRowPanel.add(cqRowPanel);
    
    cqButton = new JButton("Install a new CQ");
    cqButton.setBackground(Color.orange);
    cqButton.addActionListener(this);
    cqRowPanel.add(Box.createHorizontalGlue());
    cqRowPanel.add(cqButton);
    cqRowPanel.add(Box.createHorizontalGlue());

    ////////////////////////////////////////////////////
    // user panel
    JPanel rows = new JPanel();
    rows.setLayout(new BoxLayout(rows, BoxLayout.X_AXIS));
    contentPane.add(Box.createRigidArea(new Dimension(0,5)));
    contentPane.add(rows);
    contentPane.add(Box.createRigidArea(new Dimension(0,5)));

    // panels in user db panel

    JPanel userLabels = new JPanel();
    userLabels.setLayout(new GridLayout(2,1));
    JPanel userFields = new JPanel();
    userFields.setLayout(new GridLayout(2,1));
      
    userLabels.add(new JLabel("User ID: "));
    // This prefilled ID differs from the default ID tested in actionPerformed, so installing with
    // these values skips the confirmation frame.
    userField = new JTextField("DemoUser", 20);
    userFields.add(userField);
      
    rows.add(Box.createRigidArea(new Dimension(50,5)));
    rows.add(Box.createHorizontalGlue());
    rows.add(userLabels);
    rows.add(userFields);
    rows.add(Box.createHorizontalGlue());
    rows.add(Box.createRigidArea(new Dimension(150,5)));


    userLabels.add(new JLabel("Password: "));
    passwordField = new JPasswordField("demouser");
    userFields.add(passwordField);

    contentPane.add(Box.createVerticalGlue());

    // source selection row
    JPanel sourcePanel = new JPanel();
    sourcePanel.setLayout(new BoxLayout(sourcePanel, BoxLayout.X_AXIS));
    
    sourceComboBox = new JComboBox();
    sourceComboBox.addActionListener(this);
    sourcePanel.add(Box.createHorizontalGlue());
    sourcePanel.add(new JLabel("Select source: "));
    sourcePanel.add(sourceComboBox);
    sourcePanel.add(Box.createHorizontalGlue());

    contentPane.add(sourcePanel);

    // Web button panel
    contentPane.add(getWebButtonPanel());

    // Control button panel
    contentPane.add(getControlButtonPanel());

    // bottom panel
    JPanel bottomPanel = new JPanel();
    bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
    contentPane.add(bottomPanel);

    helpButton = new JButton("Help");
    helpButton.setBackground(Color.green);
    helpButton.addActionListener(this);
    helpButton.setAlignmentY(Component.CENTER_ALIGNMENT);
    bottomPanel.add(helpButton);

    status = new JTextField("Status");
    status.setForeground(Color.blue);
    status.setBackground(Color.lightGray);
    status.setEditable(false);
    status.setAlignmentY(Component.CENTER_ALIGNMENT);
    bottomPanel.add(status);

    spinner = new Spinner();
    spinner.setAlignmentY(Component.CENTER_ALIGNMENT);
    bottomPanel.add(spinner);
  }

  /**
   * Initializes the CQ plugin
   */
  public void initPlugin(){
    try{
      CQClusterImpl cluster = null;
      // Without a property file, default properties are set first because the no-argument cluster
      // reads its settings from system properties.
      if(propertyFile == null){
	setDefaultProperties();
	cluster = new CQClusterImpl();
      }
      else{
	cluster = new CQClusterImpl(propertyFile);
      }
      plugin = new LocalContinualQueryPlugin(cluster);
    }
    catch(Exception e){
      // Any failure, checked or not, is rethrown as NotInitializedException carrying only the
      // original's text; since initPlugin declares no throws clause, that exception type is
      // unchecked.
      NotInitializedException nie = 
	new NotInitializedException(e.toString());
      throw nie;
    }
  }

  /**
   * Called from a worker thread; the stats buttons stay disabled until it ends, so two calls can't
   * build stats frames at the same time. (Holding this frame's lock while a new frame is built
   * deadlocks with the event thread.) It ends by stopping the spinner and resetting the buttons.
   */
  public void initStats(){
    // The frame is packed, then raised to at least 480 high with width at least 640 only when it
    // came out shorter: packed 500x300 becomes 640x480, 700x300 becomes 700x480, and 500x600 is
    // left as is.
    stats = new StatFrame(plugin, logger, "CQ System statistics");
    stats.pack();
    Dimension d = stats.getSize();
    if(d.height < 480){
      stats.setSize(new Dimension(Math.max(stats.getSize().width, 640), 480));
    }
    
    if(showExecutionHistory){
      stats.showExecutionHistory();
    }
    else{
      stats.showCurrentStats();
    }

    stats.show();
    
    // reset posts the button re-enabling and status clearing to the event thread.
    spinner.stopSpinning();
    reset();
  }

  /**
   * reports invalid user message
   */
  public void invalidUser(){
    // Safe to call from a worker: it only queues invalidUser0 on the event thread, where the
    // buttons, status text and spinner are updated.
    SwingUtilities.invokeLater(new Runnable(){
      public void run(){
	invalidUser0();
      }
    });
  }

  // invoked on the AWT thread
  private void invalidUser0(){
    // reset all buttons
    reset0();

    // display message
    status.setText("User name/password is invalid");

    // stop spinner
    spinner.stopSpinning();
  }

  /**
   * Loads the file into a Properties object that falls back to the current system properties, then
   * installs it as the system properties, so file keys override and every other key stays visible.
   * Returns null on success and an error message otherwise, so callers must check the result.
   */
  public static String loadProperties(String propName){
    try{
      Properties props = new Properties(System.getProperties());
      FileInputStream in = new FileInputStream(propName);
      try{
        props.load(new BufferedInputStream(in));
      }
      finally{
        in.close();
      }
      System.setProperties(props);
	    
    }
    catch (FileNotFoundException fnfe){
      // A missing file and a read error produce different messages; in both cases the system
      // properties are left unchanged.
      return new String("ERROR:  Could not open: " + propName);
    }
    catch (IOException ioe){
      return new String("loadProperties " + ioe);
    }
    return null;    
  }

  public static void main(String args[]){
    // Exactly one argument, the property file path, is required; anything else prints usage and
    // exits with status 1.
    if(args.length != 1){
      usage();
      System.exit(1);
    }

    LocalPluginGUI gui = new LocalPluginGUI(args[0]);
    gui.pack();
    // The packed size is overridden by a fixed 640x480 window.
    gui.setSize(new Dimension(640, 480));
    gui.setVisible(true);
  }

  private void newCQ(){
    // validate user with plugin
    if(plugin.validateUser(getUser(), getPassword())){
      
      // change status label text
      SwingUtilities.invokeLater(new Runnable(){
	public void run(){
	  status.setText("Initializing new CQ installation");
	}
      });

      // Runs on a worker thread after validation succeeded; the status text is changed only
      // through invokeLater.
      PluginCQManager manager = null;
      String key = (String)sourceComboBox.getSelectedItem();

      // Picks examples by exact, case-sensitive key: "jtav" gives JTAVExamples, "diom" gives
      // DIOMExamples, and "modsaf" or any other key, such as "JTAV", gives ModSAFExamples.
      if(key.equals("modsaf"))
	manager = new PluginCQManager(plugin, key, new ModSAFExamples(), logger);
      
      else if (key.equals("jtav"))
	manager = new PluginCQManager(plugin, key, new JTAVExamples(), logger);
      
      else if (key.equals("diom"))
	manager = new PluginCQManager(plugin, key, new DIOMExamples(), logger);
      
      else    // default is modsaf
	manager = new PluginCQManager(plugin, key, new ModSAFExamples(), logger);
      
      // begin receives the credentials just validated; after it returns, the spinner stops and
      // reset clears the status and re-enables the buttons.
      manager.begin(key, getUser(), getPassword());
      spinner.stopSpinning();

      // reset GUI
      reset();
    
    }
    else{  // no match to this user name/password
      // The failure path leaves reset to invalidUser0, which also stops the spinner and shows the
      // invalid-login message.
      invalidUser();
    }
  }
  
  private void newDemo(){
    // validate user with plugin
    if(plugin.validateUser(getUser(), getPassword())) {
	
	// change status label text
	SwingUtilities.invokeLater(new Runnable(){
		public void run(){
		    status.setText("Initializing new DEMO CQ installation");
		}
	    });
	
	// Uses the demo package's manager and examples types, distinct from the ones newCQ uses.
	ogi.cq.plugin.gui.demo.PluginCQManager manager = null;
	String key = (String)sourceComboBox.getSelectedItem();
	
	// examples class is looked up by source name
	ogi.cq.plugin.gui.demo.Examples examples = null;
	try {
	    Class[] args = {};
	    Object[] obj = new Object[0];
	    // The class name is built from the upper-cased key, so key "jtav" loads
	    // ogi.cq.plugin.gui.demo.JTAVExamples through its public no-argument constructor.
	    String name = "ogi.cq.plugin.gui.demo." + key.toUpperCase() + "Examples";
	    Class c = Class.forName(name);
	    Constructor cons = c.getConstructor(args);
	    examples = (ogi.cq.plugin.gui.demo.Examples)cons.newInstance(obj);
	}
	 catch (InvocationTargetException e) {
	    System.out.println("Invocation target exception in creating examples for source: " + key);
	    examples = new NoExamples();
	}	
	 catch (IllegalAccessException e) {
	    System.out.println("Illegal access in creating examples for source: " + key);
	    examples = new NoExamples();
	}
	 catch (InstantiationException e) {
	    System.out.println("Examples could not be instantiated for source: " + key);
	    examples = new NoExamples();
	}
	 catch (NoSuchMethodException e) {
	    System.out.println("Examples could not be created for source: " + key);
	    examples = new NoExamples();
	}
	 catch (ClassNotFoundException e) {
	    System.out.println("Examples not found for source: " + key);
	    examples = new NoExamples();
	}
	
	// The manager is started the same way as in newCQ, with the selected key and the validated
	// credentials.
	manager = new ogi.cq.plugin.gui.demo.PluginCQManager(plugin, key, examples, logger); 
	  	    
	manager.begin(key, getUser(), getPassword());
	spinner.stopSpinning();

	// reset GUI
	reset();
	
    }
    else{  // no match to this user name/password
	invalidUser();
    }
  }

  void newQuery(){
    // change status label text
    SwingUtilities.invokeLater(new Runnable(){
      public void run(){
	status.setText("Initializing new Query frame");
      }
    });

    // Same key-to-examples mapping as newCQ: unknown keys fall back to ModSAFExamples.
    String key = (String)sourceComboBox.getSelectedItem();
    PluginQueryManager manager = null;
    
    if(key.equals("modsaf"))
      manager = new PluginQueryManager(plugin, key, new ModSAFExamples(), logger);
      
    else if (key.equals("jtav"))
      manager = new PluginQueryManager(plugin, key, new JTAVExamples(), logger);
      
    else if (key.equals("diom"))
      manager = new PluginQueryManager(plugin, key, new DIOMExamples(), logger);      
      
    else    // default is modsaf
      manager = new PluginQueryManager(plugin, key, new ModSAFExamples(), logger);
      
    // The query manager's begin takes only the source key, no credentials.
    manager.begin(key);
    spinner.stopSpinning();

    // reset GUI
    reset();
    
  }

  protected void queryButtonClicked() {
    // Reads cq.url.query, which setDefaultProperties fills when no value was set.
    getBrowserFrame(System.getProperties().getProperty("cq.url.query"));
  }
  
  protected void registerButtonClicked() {
    // System.getProperty reads the same table as System.getProperties().getProperty used by the
    // other URL handlers.
    getBrowserFrame(System.getProperty("cq.url.register"));
  }
  
  /**
   * Resets buttons etc to initial state
   */
  public void reset(){
    // to invoke the reset0() method with the AWT thread
    SwingUtilities.invokeLater(new Runnable(){
      public void run(){
	reset0();
      }
    });
  }

  // invoked on the AWT thread
  private void reset0(){
    // Clears the status and re-enables the status, trace and install buttons that the stats
    // handlers and connect branch change.
    status.setText("");
    statsButton.setEnabled(true);
    traceButton.setEnabled(true);
    cqButton.setEnabled(true);
  }

  protected void setDefaultProperties(){
    // These are defaults: a key already set (a -D option or the property file) keeps its value.
    Hashtable table = new Hashtable();
    // CGI
    table.put("INSTALLPATH", "http://203.0.113.15:8080/OpenCQ/cgi-bin/installCQ_step2.cgi");

    //HTML pages
    table.put("cq.url.register", "http://cq-server.example:8080/OpenCQ/html/register.html");
    table.put("cq.url.browse", "http://cq-server.example:8080/OpenCQ/html/browseCQ.html");
    table.put("cq.url.query", "http://cq-server.example:8080/OpenCQ/html/query.html");

    table.put("cq.url.cqHome", "http://cq-home.example/CQ/");

    // updating
    table.put("cq.url.update", "http://cq-home.example/CQ/");
    table.put("cq.url.endUpdate", "http://cq-home.example/CQ/");
    table.put("cq.url.updateServlet", "UpdateServlet");
    // Each key is handled independently, so the unordered Hashtable iteration does not change the
    // outcome.
    for (java.util.Enumeration e = table.keys(); e.hasMoreElements();) {
      String key = (String)e.nextElement();
      if (System.getProperty(key) == null)
        System.setProperty(key, (String)table.get(key));
    }
  }

  /**
   * Takes effect on the update frame only if set before getUpdateFrame first builds it; the same
   * holds for the other setters below.
   */
  public void setPort(String port) {
    this.port = port;
  }

  public void setProxyHost(String proxyHost) {
    this.proxyHost = proxyHost;
  }
	
  public void setProxyPort(int proxyPort) {
    this.proxyPort = proxyPort;
  }

  public void setServer(String server) {
    this.server = server;
  }

  /**
   * Prints usage 
   */
  public static void usage(){
    // Printed when main gets other than one argument, just before it exits.
    System.out.println("Usage: LocalPluginGUI <properties file> ");
    System.out.println("Where <properties file> is the path of the file ");
    System.out.println("that contains the info for the cluster to run.");
    System.out.println("");
  }

  private static final String DEFAULT_USER = "AlpineUser";
  private static final String DEFAULT_PASS = "alpine";
  /**
   * Platform line separator, read once when the class loads and used to break paragraphs in the
   * help text.
   */
  public static final String NEW_LINE = System.getProperty("line.separator");
}
