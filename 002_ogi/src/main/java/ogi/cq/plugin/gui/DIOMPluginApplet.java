/*
 * A Swing applet that serves as the front end for a continual-query plugin. On startup, init
 * builds the panel layout. It then creates a CQServletPlugin from the server, port and servlet
 * applet parameters. A single actionPerformed handles every button click. The slow jobs,
 * validating the user and installing a CQ or building the statistics frame, run on a new thread
 * while the spinner turns. Each job ends by calling reset, which uses invokeLater to clear the
 * status line and re-enable the buttons on the event thread. The page buttons open addresses in
 * the browser frame named "_bottom". Each address comes from an applet parameter or from a
 * built-in default.
 */
package ogi.cq.plugin.gui;

import javax.swing.AbstractButton;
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

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import ogi.cq.gui.Spinner;
import ogi.cq.log.CQLog;
import ogi.cq.log.Log;
import ogi.cq.plugin.CQServletPlugin;
import ogi.cq.plugin.IContinualQueryPlugin;
import ogi.cq.plugin.NotInitializedException;

/**
 * The DIOMPluginApplet that is loaded on an HTML page.<p>
 *
 */

public class DIOMPluginApplet extends JApplet implements ActionListener {

  /**
   * Read only by init, which passes it to logger.setDebug. Since it is public static and not
   * final, it must be changed before init runs to have any effect.
   */
  public static boolean DEBUG = true;
  
  /**
   * Created in init and shared with the StatFrame and PluginCQManager instances this applet
   * builds.
   */
  protected Log logger;
  
  /**
   * Set by initPlugin, and each call replaces it with a new CQServletPlugin. newQuery and
   * initStats use whatever instance is current.
   */
  IContinualQueryPlugin plugin;

  /**
   * Built once by initStats on a worker thread and reused by later stats and trace clicks. It is
   * null until the first of those clicks finishes.
   */
  StatFrame stats;

  JButton connectButton;

  JButton statsButton;

  JButton traceButton;

  JButton cqButton;

  JButton helpButton;

  JButton closeButton;

  /**
   * Created lazily by getHelp. The Close button only hides it, so the same frame is shown again
   * next time.
   */
  JFrame help;

  JTextField serverField;

  JTextField portField;

  JTextField userField;

  JPasswordField passwordField;

  /**
   * Filled from source in initGUI. newQuery reads the selected item to pick the examples set for
   * the install.
   */
  JComboBox sourceComboBox;

  /**
   * server, port and servlet cache the applet parameters of the same names the first time their
   * getters are called.
   */
  private String server;

  private String port;

  private String servlet;

  JButton browseCQButton;

  JButton registerButton;

  JButton queryButton;

  JButton cqHomeButton;

  /**
   * Read-only status line, written by the action handlers and cleared by reset0.
   */
  JTextField status;  

  /**
   * Started when background work begins. It is stopped by initStats, newQuery (on success) and
   * invalidUser0.
   */
  Spinner spinner;

  /**
   * Written on the event thread before the initStats thread is started. It tells initStats which
   * view to open first.
   */
  boolean showExecutionHistory;

  /**
   * Separates the paragraphs of the help text.
   */
  public static final String NEW_LINE = System.getProperty("line.separator");

  /**
   * Entries of the source combo box, in this order. The first entry is the initial selection.
   */
  public static final String[] source = new String[]{"diom", "modsaf"};

  // OPENCQ
  public static final String browseCQURL = "http://cq-server.example:8080/OpenCQ/html/browseCQ.html";
  /**
   * Each of these defaults is used only when the applet parameter with the same name as its
   * constant (browseCQURL, registerURL, queryURL, cqHomeURL) is absent; see getURL.
   */
  public static final String registerURL = "http://cq-server.example:8080/OpenCQ/html/register.html";
  public static final String queryURL = "http://cq-server.example:8080/OpenCQ/html/jtav/query.html";
  public static final String cqHomeURL = "http://cq-home.example/CQ/";

	/**
	 * Handle all actions of the GUI
	 */

	public void actionPerformed(ActionEvent e) {
    // Branches compare the event source by identity. A click matches at most one button, so only
    // one branch does any work, even though the later branches are separate if statements.
    if (e.getSource() == connectButton) {

      // Replaces the plugin with a freshly initialized one, then switches the buttons so that
      // install and stats become available.
      initPlugin();
      
      connectButton.setEnabled(false);

      cqButton.setEnabled(true);

      statsButton.setEnabled(true);

    } else if (e.getSource() == helpButton) {

      // getHelp builds the frame on the first click only; later clicks show the same frame.
      getHelp().setVisible(true);

    } else if (e.getSource() == closeButton) {

      // closeButton is created inside getHelp, so this branch can only fire after help exists.
      help.setVisible(false);

    } else if (e.getSource() == cqButton) {

      // A blank user ID (spaces count as blank) stops the install before any plugin call. The
      // status says why, and cqButton stays enabled.
      if (userField.getText().trim().equals("")) {

        status.setText("MUST set User ID to install CQ");

        return;

      }

      // getText on the password field returns the typed characters as a String. A whitespace-only
      // password is rejected just like an empty one.
      if (passwordField.getText().trim().equals("")) {

        status.setText("MUST set password to install CQ");

        return;

      }
			
      status.setText("Validating User");

      // Disabled so a second click cannot start a parallel install. It is enabled again by reset
      // after a success, or by invalidUser0 after a rejection.
      cqButton.setEnabled(false);

      spinner.startSpinning();

      // newQuery runs on its own thread so that the interface stays responsive during validation
      // and installation. Its status updates return to the event thread through invokeLater.
      Runnable run = new Runnable() {

          public void run() {

            newQuery();

          }

        };

      (new Thread(run)).start();

    } // cqButton

    // On the first stats click, the frame is built on a worker thread and the handler returns at
    // once. Later clicks reuse the frame and just switch it to the current-stats view.
    if (e.getSource() == statsButton) {

      if (stats == null) {

        // Both stats and trace are disabled while the frame is being built, so neither can start a
        // second initStats. They come back through the reset call at the end of initStats.
        statsButton.setEnabled(false);

        traceButton.setEnabled(false);

        status.setText("Retrieving statistics");

        spinner.startSpinning();

        Runnable run = new Runnable() {

            public void run() {

              initStats();

            }

          };

        // false makes initStats open the current-statistics view.
        showExecutionHistory = false;

        (new Thread(run)).start();

        return;

      }

      // Re-shows the existing frame, then switches it to the current statistics.
      stats.show();

      stats.showCurrentStats();

    } // statsButton

    // Mirrors the stats branch, but selects the execution-history view.
    if (e.getSource() == traceButton) {

      if (stats == null) {

        statsButton.setEnabled(false);

        traceButton.setEnabled(false);

        status.setText("Retrieving statistics");

        spinner.startSpinning();

        Runnable run = new Runnable() {

            public void run() {

              initStats();

            }

          };

        // true makes initStats open the execution-history view instead of the current statistics.
        showExecutionHistory = true;

        (new Thread(run)).start();

        return;

      }

      stats.show();

      stats.showExecutionHistory();

    } // traceButton
    
    // Each page button resolves its address through getURL and asks the browser to show it in the
    // frame named "_bottom". Any exception, such as a malformed address, is printed to standard
    // output, and the click then has no other effect.
    if (e.getSource() == browseCQButton) {
      try {
        URL url = new URL(getURL("browseCQURL", browseCQURL));
        getAppletContext().showDocument(url, "_bottom");
      } catch (Exception x) {
        System.out.println("Error in showing external doc: " + x);
      }
    } 
    if (e.getSource() == registerButton) {
      try {
        URL url = new URL(getURL("registerURL", registerURL));
        getAppletContext().showDocument(url, "_bottom");
      } catch (Exception x) {
        System.out.println("Error in showing external doc: " + x);
      }
    } 
    if (e.getSource() == queryButton) {
      try {
        URL url = new URL(getURL("queryURL", queryURL));
        getAppletContext().showDocument(url, "_bottom");
      } catch (Exception x) {
        System.out.println("Error in showing external doc: " + x);
      }
    } 
    
    if (e.getSource() == cqHomeButton) {
      try {
        URL url = new URL(getURL("cqHomeURL", cqHomeURL));
        getAppletContext().showDocument(url, "_bottom");
      } catch (Exception x) {
        System.out.println("Error in showing external doc: " + x);
      }
    } 
  } // actionPerformed

	/**
	 * Creates a new help frame
	 *
	 * @return the help frame
	 */

	public JFrame getHelp() {

		// The frame and closeButton are built only on the first call. The frame is sized but not
		// shown here; the caller makes it visible.
		if(help == null) {

			String title = "Help -- CQ_JTAV Plugin Applet";

			help = new JFrame(title);

			JPanel panel = (JPanel)help.getContentPane();

			panel.setLayout(new BorderLayout());

			Font font = new Font("timesRoman", Font.BOLD, 20);

			JLabel label = new JLabel(title);

			label.setFont(font);

			label.setForeground(Color.blue);

			JPanel north = new JPanel();

			north.setLayout(new FlowLayout());

			north.add(label);

			// String constraints for BorderLayout regions: title on top, scrolling text in the
			// center, Close button at the bottom.
			panel.add("North", north);

			JTextArea about = new JTextArea();

			about.setBackground(Color.lightGray);

			about.setEditable(false);

      // Help text is appended piece by piece. A heading is followed by one NEW_LINE, and sections
      // are separated by two.
      about.append("You can install a continual query with the default ");

      about.append("user name and password, however, if you wish ");

      about.append("to receive notifications of updates, you must first register and log in with your ");

      about.append("own CQ System userid.");   
            
      about.append(NEW_LINE);
                                                                 
      about.append(NEW_LINE);
 
      about.append("System Status"); 

      about.append(NEW_LINE);

      about.append("To view the current CQ system status, click the 'System Status' button. "); 
      
      about.append("This will display the current number of CQ's in the system, and a list of the active CQ's");
 										                                                           
      about.append(NEW_LINE);                                     
															      
      about.append(NEW_LINE);

      about.append("Track CQ Execution");

      about.append(NEW_LINE);

      about.append("The history statistics of the CQ system are available via the 'Track CQ Execution' button. ");
      about.append("This shows graphs depicting the CQ load history");

      about.append(NEW_LINE);

      about.append(NEW_LINE);

      about.append("Install a new CQ");  

      about.append(NEW_LINE);  
															   
      about.append("To install a new CQ, click the 'Install a new CQ' button. "); 													   
      about.append("This will display a screen that allows you to enter a query and trigger; alternatively, the user interface ");                                                     
      about.append("allows you to directly type in the query and trigger definition. ");
                                                                                                                   
    
      about.append(NEW_LINE);  
 
      about.append(NEW_LINE);  

      about.append("Register");
															      
      about.append(NEW_LINE);
																	 
      about.append("To register, simply click the register button on the applet.  Fill in the HTML form ");
																	 
      about.append("and submit it.  ");
									
      about.append("That is it.  You will then be registered -- you can install CQ\u2019s and ");
  														          
      about.append("receive notifications for the updates you specify.");
         		
      about.append(NEW_LINE);  
 
      about.append(NEW_LINE);

      about.append("Browse CQ's");

      about.append(NEW_LINE);

      about.append("Click the 'Browse CQ' button to view the raw definition of the CQ's you have access to. This will take you to an HTML ");
 							 
      about.append("page that displays all of your CQ's in a table. ");

	  about.append(NEW_LINE);

	  about.append("Alternatively, you can view an individual CQ definition from the statistics screen. ");

	  about.append("Click on an individual CQ from the list shown and press ");

	  about.append("the View CQ Definition button.  This will display the selected CQ in a form. "); 								       

      about.append(NEW_LINE);  
 
      about.append(NEW_LINE);  
															                                          			      
      about.append("Query");
 									  
      about.append(NEW_LINE);
																	                         
      about.append("If you just want to query the data and not install a CQ, click the Query button ");
 
      about.append(NEW_LINE);  
 
      about.append(NEW_LINE);  
															  
      about.append("CQ Home");
														      
      about.append(NEW_LINE);
          													 
      about.append("Return to the CQ Home page by pressing the CQ Home button. ");

			// Word wrapping combined with no horizontal scroll bar keeps the text within the frame
			// width, so only vertical scrolling is needed.
			about.setLineWrap(true);

			about.setWrapStyleWord(true);

			JScrollPane scrollPane = new JScrollPane(about);

			scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

			scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

			// Only a preferred size; help.setSize below fixes the frame at 640 by 480 anyway.
			scrollPane.setPreferredSize(new Dimension(250, 250));

			panel.add("Center", scrollPane);

			about.setFont(new Font("timesRoman", Font.PLAIN, 15));

			JPanel south = new JPanel();

			south.setLayout(new FlowLayout());

			closeButton = new JButton("Close");

			closeButton.setBackground(Color.red);

			closeButton.addActionListener(this);

			south.add(closeButton);

			panel.add("South", south);

			help.setSize(640, 480);

		}

		return help;

	}

  private String getPassword() {

    return passwordField.getText();

  }

  /**
   * Reads the "port" parameter on the first call and keeps it. If the parameter is absent, the
   * cached value stays null and the parameter is read again on the next call.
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

  public String getServlet() {

    if (servlet == null) {

      servlet = getParameter("servlet");

    }

    return servlet;

  }

  private String getUser() {

    return userField.getText();

  }

  /**
   * The address of a page: the applet parameter of that name, or the given address.
   */
  private String getURL(String name, String url) {

    // An applet parameter takes precedence. For example, with registerURL set on the page, that
    // value is used instead of the built-in register address.
    String value = getParameter(name);

    return value != null ? value : url;

  }

	/**
	 * Initialise the applet.
	 */

	public void init() {

    // The logger is created before the debug call that uses it. The GUI is built before
    // initPlugin, so the panel appears even if initPlugin throws NotInitializedException.
    logger = new CQLog();
    
    logger.setDebug(DEBUG);
    
    initGUI();
    
    logger.debug("finished GUI init");
    
    initPlugin();
    
  }

	/**
	 * Initialize all panes
	 */

	public void initGUI() {

		// Vertical layout, from top to bottom: glue, the stats and trace row, the install row, the
		// user and password fields, the source chooser, the page buttons, and the help, status and
		// spinner row.
		JPanel panel = (JPanel)getContentPane();
		
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

    panel.setBorder(BorderFactory.createEtchedBorder());

    panel.add(Box.createGlue());

    JPanel buttons = new JPanel();

    buttons.setLayout(new BoxLayout(buttons, BoxLayout.Y_AXIS));

    panel.add(buttons);

    JPanel buttons2 = new JPanel();

    buttons2.setLayout(new BoxLayout(buttons2, BoxLayout.X_AXIS));

    buttons.add(buttons2);

    statsButton = new JButton("System Status");

    statsButton.setBackground(Color.yellow);

    statsButton.addActionListener(this);

    buttons2.add(statsButton);

    traceButton = new JButton("Track CQ Execution");

    traceButton.setBackground(Color.yellow);

    traceButton.addActionListener(this);

    buttons2.add(traceButton);

    JPanel buttons3 = new JPanel();

    buttons3.setLayout(new BoxLayout(buttons3, BoxLayout.X_AXIS));

    buttons.add(buttons3);

    cqButton = new JButton("Install a new CQ");

    cqButton.setBackground(Color.orange);

    cqButton.addActionListener(this);

    buttons3.add(Box.createHorizontalGlue());

    buttons3.add(cqButton);

    buttons3.add(Box.createHorizontalGlue());

    JPanel passLayout = new JPanel();

    passLayout.setLayout(new BoxLayout(passLayout, BoxLayout.X_AXIS));

    panel.add(Box.createRigidArea(new Dimension(0, 5)));

    panel.add(passLayout);

    panel.add(Box.createRigidArea(new Dimension(0, 5)));

    JPanel labelPanel = new JPanel();

    // Labels and fields are kept in two parallel 2-by-1 grids. The User ID and Password labels are
    // added in the same order as their fields, so each label lines up with its field.
    labelPanel.setLayout(new GridLayout(2, 1));

    JPanel fieldPanel = new JPanel();

    fieldPanel.setLayout(new GridLayout(2, 1));

    labelPanel.add(new JLabel("User ID: "));

    // Prefilled demo credentials let a CQ be installed without registering, as the help text
    // describes.
    userField = new JTextField("DemoUser", 20);

    fieldPanel.add(userField);

    passLayout.add(Box.createRigidArea(new Dimension(50, 5)));

    passLayout.add(Box.createHorizontalGlue());

    passLayout.add(labelPanel);

    passLayout.add(fieldPanel);

    passLayout.add(Box.createHorizontalGlue());

    passLayout.add(Box.createRigidArea(new Dimension(150, 5)));

    labelPanel.add(new JLabel("Password: "));

    passwordField = new JPasswordField("demouser");

    fieldPanel.add(passwordField);

    panel.add(Box.createVerticalGlue());

    JPanel c2 = new JPanel();

    c2.setLayout(new BoxLayout(c2, BoxLayout.X_AXIS));

    sourceComboBox = new JComboBox();

    sourceComboBox.addActionListener(this);

    for (int i = 0; i < source.length; i++) {

      sourceComboBox.addItem(source[i]);

    }

    c2.add(Box.createHorizontalGlue());

    c2.add(new JLabel("Select source: "));

    c2.add(sourceComboBox);

    c2.add(Box.createHorizontalGlue());

    panel.add(c2);

    JPanel registerPanel = new JPanel();

    registerPanel.setLayout(new BoxLayout(registerPanel, BoxLayout.X_AXIS));

    registerButton = new JButton("Register");

    registerButton.addActionListener(this);

    registerPanel.add(Box.createHorizontalGlue());

    registerPanel.add(registerButton);

    registerPanel.add(Box.createHorizontalGlue());

    browseCQButton = new JButton("Browse CQ's");

    browseCQButton.addActionListener(this);

    registerPanel.add(browseCQButton);

    registerPanel.add(Box.createHorizontalGlue());

    queryButton = new JButton("Query");

    queryButton.addActionListener(this);

    registerPanel.add(queryButton);

    registerPanel.add(Box.createHorizontalGlue());

    cqHomeButton = new JButton("CQ Home");

    cqHomeButton.addActionListener(this);

    registerPanel.add(cqHomeButton);

    registerPanel.add(Box.createHorizontalGlue());

    panel.add(registerPanel);

    JPanel c3 = new JPanel();

    c3.setLayout(new BoxLayout(c3, BoxLayout.X_AXIS));

    panel.add(c3);

    helpButton = new JButton("Help");

    helpButton.setBackground(Color.green);

    helpButton.addActionListener(this);

    helpButton.setAlignmentY(0.5f);

    c3.add(helpButton);

    status = new JTextField("Status");

    status.setForeground(Color.blue);

    status.setBackground(Color.lightGray);

    status.setEditable(false);

    status.setAlignmentY(0.5f);

    c3.add(status);

    spinner = new Spinner();

    spinner.setAlignmentY(0.5f);

    c3.add(spinner);

	}

	/**
	 * Init the plugin and load it
	 */

	public void initPlugin() {

    // Each call builds a new plugin from the applet parameters in the order server, port, servlet.
    // Any failure is rethrown as NotInitializedException, carrying the cause's toString as its
    // message.
    try {
      
      plugin = new CQServletPlugin();

      String[] args = new String[3];

      args[0] = getServer();

      args[1] = getPort(); 
      
      args[2] = getServlet();
      
      plugin.initialize(args);

      plugin.load(null);

    } catch (Exception e) {

      throw new NotInitializedException(e.toString());

    }

	}

  /**
   * Creates and shows the statistics frame.
   */

  public synchronized void initStats() {

    // Runs on the worker thread started by the stats or trace branch. It is synchronized on the
    // applet, so two calls cannot interleave.
    stats = new StatFrame(plugin, logger, "CQ System statistics");
    
    stats.pack();

    // Enforces a minimum size. A packed 500x300 frame becomes 640x480, a packed 800x400 frame
    // becomes 800x480, and a packed 500x600 frame stays as it is.
    if (stats.getSize().height < 480) {

      stats.setSize(new Dimension(Math.max(stats.getSize().width, 640), 480));

    }

    if (showExecutionHistory) {

      stats.showExecutionHistory();

    } else {

      stats.showCurrentStats();

    }

    stats.show();

    // After the frame is shown, the spinner stops, and reset re-enables stats and trace on the
    // event thread.
    spinner.stopSpinning();

    reset();

  }

  /**
   * Called by newQuery on its worker thread; the interface changes are handed to the event thread.
   */
  public void invalidUser() {

    SwingUtilities.invokeLater(new Runnable() {
			public void run() {

        invalidUser0();

      }
		});

  }

  private void invalidUser0() {

    // reset0 clears the status text, so the error message must be set after it to stay visible.
    reset0();

    status.setText("User name/password is invalid");

    spinner.stopSpinning();

  }

	/**
	 * Main method to test the applet outside a browser
	 */

	public static void main(String[] args) {

		// Runs initGUI only, not init. No logger or plugin is created, and the applet sits in the
		// frame as an ordinary component.
		DIOMPluginApplet applet = new DIOMPluginApplet();

		applet.initGUI();

		JFrame frame = new JFrame();

		Container panel =  frame.getContentPane();

		panel.add(applet);

		frame.pack();

		frame.setSize(640, 480);

		frame.setVisible(true);

	}

  /**
   * Is called with the login page to install the query. This method
   * is only run through a separate thread. Show the result by setting
   * the status field.
   */

  private void newQuery() {

    // The status update goes through invokeLater because this method runs on a worker thread.
    if (plugin.validateUser(getUser(), getPassword())) {
    
      SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                  
                  status.setText("Initializing new CQ installation");
                  
                }
              });
      
      String type = (String)sourceComboBox.getSelectedItem();
      
      Object examples = null;
      
      PluginCQManager manager;
      
      // "modsaf" gets ModSAFExamples, while "diom" and any other value get DIOMExamples. "jtav"
      // has its own branch, even though source does not list it.
      if (type.equals("modsaf")) {
        
        manager = new PluginCQManager(plugin, type, new ModSAFExamples(), logger);

      } else 
        if (type.equals("jtav")) {
        
        manager = new PluginCQManager(plugin, type, new JTAVExamples(), logger);
        
      } else 
        if (type.equals("diom")) {
        
        manager = new PluginCQManager(plugin, type, new DIOMExamples(), logger);
        
      }  else {
        
        // should never run into this part
        manager = new PluginCQManager(plugin, type, new DIOMExamples(), logger);
        
      }
      // The spinner stops and the buttons come back only after begin returns, so cqButton stays
      // disabled for the whole install.
      manager.setApplet(this);
      
      manager.begin(type, getUser(), getPassword());

      spinner.stopSpinning();

      reset();

    } else {

      // Validation failed: invalidUser shows the message and restores the buttons on the event
      // thread.
      invalidUser();
      
    }

  }

  /**
   * Can be called from any thread. The component changes run later, on the event thread.
   */
  public void reset() {

    SwingUtilities.invokeLater(new Runnable() {
        public void run() {

          reset0();

        }
      });

  }

  /**
   * Clears the status and enables all seven action buttons. The help button is not touched.
   */
  private void reset0() {

    status.setText("");

    browseCQButton.setEnabled(true);

    registerButton.setEnabled(true);

    queryButton.setEnabled(true);

    cqHomeButton.setEnabled(true);

    statsButton.setEnabled(true);

    traceButton.setEnabled(true);

    cqButton.setEnabled(true);

  }

}
