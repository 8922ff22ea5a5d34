/*
 * Builds a Swing control window for the local continual query plugin and drives it from one action
 * handler. Construction runs init(), which creates the logger, lays out the buttons, fields and
 * status line, builds a LocalContinualQueryPlugin over a CQClusterImpl (from the given properties
 * file or from system-property defaults) and fills the source list from that plugin. Slow work,
 * such as user validation with CQ installation or building the statistics frame, runs on a new
 * thread. Status text and button states are handed back to the event thread through reset() and
 * invalidUser().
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
import java.util.Hashtable;
import java.util.Vector;

import ogi.cq.gui.Spinner;
import ogi.cq.log.CQLog;
import ogi.cq.plugin.LocalContinualQueryPlugin;
import ogi.cq.plugin.NotInitializedException;

/**
 *
 * @see ogi.cq.plugin.gui.BasePluginGUI
 */
public class LocalPluginGUI extends BasePluginGUI  {

  /**
   * Constructor.
   */
  public LocalPluginGUI() {
    // Leaves propertyFile as BasePluginGUI sets it; when that is null, initPlugin() writes default
    // system properties and uses the no-argument cluster manager.
    init();
    this.setTitle("CQ Plugin");
  }
  /**
   * Constructor with property file name provided.
   *
   * @param propertiesFile name of the JVM properties file
   * with the database connection information.
   */
  public LocalPluginGUI(String propertiesFile) {
    // The file name must be stored before init(), because initPlugin() inside it picks the
    // CQClusterImpl constructor by whether propertyFile is null.
    this.propertyFile = propertiesFile;
    init();
    this.setTitle("CQ Plugin");
  }

  /**
   * Handles button events.
   */
  public void actionPerformed(ActionEvent event) {

    // Connecting builds a fresh plugin that replaces the one made by init(), then unlocks the
    // install and status buttons and disables itself; reset0() never re-enables it.
    if (event.getSource() == connectButton) {

      initPlugin();

      connectButton.setEnabled(false);
      cqButton.setEnabled(true);
      statsButton.setEnabled(true);

    } else if (event.getSource() == helpButton) {

      getHelp().setVisible(true);

    } else if (event.getSource() == closeButton) {

      // closeButton is created only inside getHelp(), so by the time it fires the help frame
      // already exists; hiding rather than disposing lets the next Help press show the same
      // window.
      help.setVisible(false);

    } else if (event.getSource() == cqButton) {

      // A blank or whitespace-only user or password stops here with a status message; nothing has
      // been disabled yet, so the user can fix the fields and press again.
      if (userField.getText().trim().equals("")) {
        status.setText("MUST set User ID to install CQ");
        return;
      }
      if (passwordField.getText().trim().equals("")) {
        status.setText("MUST set password to install CQ");
        return;
      }
      // The button stays disabled and the spinner keeps turning until newQuery() ends in reset()
      // or invalidUser(); both re-enable it on the event thread.
      status.setText("Validating User");
      cqButton.setEnabled(false);
      spinner.startSpinning();
      Runnable r = new Runnable() {
        public void run() {
          newQuery();
        }
      };
      // Validation and installation call into the plugin, so they run off the event thread and the
      // window stays responsive.
      Thread t = new Thread(r);
      t.start();
    }

    if (event.getSource() == statsButton) {

      // The statistics frame is built only once: the first press of either button creates it in
      // the background, and later presses just reshow it in the chosen view.
      if (stats == null) {
        statsButton.setEnabled(false);
        traceButton.setEnabled(false);
        status.setText("Retrieving statistics");
        spinner.startSpinning();

        Runnable r = new Runnable() {
          public void run() {
            initStats();
          }
        };
        // The flag is set before the thread starts so that initStats() opens the current-status
        // view; the trace branch below sets it true and shares the same path.
        showExecutionHistory = false;
        Thread t = new Thread(r);
        t.start();

      } else {
        stats.show();
        stats.showCurrentStats();
      }
    }

    if (event.getSource() == traceButton) {

      if (stats == null) {
        statsButton.setEnabled(false);
        traceButton.setEnabled(false);
        status.setText("Retrieving statistics");
        spinner.startSpinning();
        Runnable r = new Runnable() {
          public void run() {
            initStats();
          }
        };
        showExecutionHistory = true;
        Thread t = new Thread(r);
        t.start();

      } else {
        // Reuses the existing frame but switches it to the history view.
        stats.show();
        stats.showExecutionHistory();
      }
    }

    // the web and control buttons of BasePluginGUI's panels, which this frame also shows
    if (event.getSource() == registerButton || event.getSource() == browseCQButton
        || event.getSource() == cqHomeButton || event.getSource() == testButton
        || event.getSource() == closeGUIButton) {
      // Only these five sources are forwarded; events from the source combo box match no branch
      // and end here without action.
      super.actionPerformed(event);
    }
  }

  /**
   * Creates the help screen.
   */
  public JFrame getHelp() {
    // Builds the help frame lazily on the first call and returns the same frame afterwards, so its
    // text and close button are created once.
    if (help == null) {
      String h = "Help -- CQ_JTAV Plugin Applet";
      help = new JFrame(h);

      JPanel helpPanel = (JPanel) help.getContentPane();
      helpPanel.setLayout(new BorderLayout());

      // Title
      Font f = new Font("timesRoman", Font.BOLD, 20);
      JLabel hTitle = new JLabel(h);
      hTitle.setFont(f);
      hTitle.setForeground(Color.blue);

      JPanel title = new JPanel();
      title.setLayout(new FlowLayout());
      title.add(hTitle);
      helpPanel.add("North", title);

      // Text Area
      JTextArea ta = new JTextArea();
      Color lg = Color.lightGray;
      ta.setBackground(lg);
      ta.setEditable(false);

      ta.append("You can install a continual query with the default ");
      ta.append("user name and password, however, if you wish ");
      ta.append("to receive notifications of updates, you must first register and log in with your ");
      ta.append("own CQ System userid.");
      ta.append(BasePluginGUI.NEW_LINE);
      ta.append(BasePluginGUI.NEW_LINE);
      ta.append("System Status");
      ta.append(BasePluginGUI.NEW_LINE);
      ta.append("To view the current CQ system status, click the 'System Status' button. ");
      ta.append("This will display the current number of CQ\'s in the system, and a list of the active CQ\'s");
      ta.append(BasePluginGUI.NEW_LINE);
      ta.append(BasePluginGUI.NEW_LINE);
      ta.append("Track CQ Execution");
      ta.append(BasePluginGUI.NEW_LINE);
      ta.append("The history statistics of the CQ system are available via the 'Track CQ Execution' button. ");
      ta.append("This shows graphs depicting the CQ load history");
      ta.append(BasePluginGUI.NEW_LINE);
      ta.append(BasePluginGUI.NEW_LINE);
      ta.append("Install a new CQ");
      ta.append(BasePluginGUI.NEW_LINE);
      ta.append("To install a new CQ, click the 'Install a new CQ' button. ");
      ta.append("This will display a screen that allows you to enter a query and trigger; alternatively, the user interface ");
      ta.append("allows you to directly type in the query and trigger definition. ");
      ta.append(BasePluginGUI.NEW_LINE);
      ta.append(BasePluginGUI.NEW_LINE);
      ta.append("Register");
      ta.append(BasePluginGUI.NEW_LINE);
      ta.append("To register, simply click the register button on the applet.  Fill in the HTML form ");
      ta.append("and submit it.  ");
      ta.append("That is it.  You will then be registered -- you can install CQ\u2019s and ");
      ta.append("receive notifications for the updates you specify.");
      ta.append(BasePluginGUI.NEW_LINE);
      ta.append(BasePluginGUI.NEW_LINE);
      ta.append("Browse CQ\'s");
      ta.append(BasePluginGUI.NEW_LINE);
      ta.append("Click the 'Browse CQ' button to view the raw definition of the CQ\'s you have access to. This will take you to an HTML ");
      ta.append("page that displays all of your CQ\'s in a table. ");
      ta.append(BasePluginGUI.NEW_LINE);
      ta.append("Alternatively, you can view an individual CQ definition from the statistics screen. ");
      ta.append("Click on an individual CQ from the list shown and press ");
      ta.append("the View CQ Definition button.  This will display the selected CQ in a form. ");
      ta.append(BasePluginGUI.NEW_LINE);
      ta.append(BasePluginGUI.NEW_LINE);
      ta.append("Query");
      ta.append(BasePluginGUI.NEW_LINE);
      ta.append("If you just want to query the data and not install a CQ, click the Query button ");
      ta.append(BasePluginGUI.NEW_LINE);
      ta.append(BasePluginGUI.NEW_LINE);
      ta.append("CQ Home");
      ta.append(BasePluginGUI.NEW_LINE);
      ta.append("Return to the CQ Home page by pressing the CQ Home button. ");


      ta.setLineWrap(true);
      ta.setWrapStyleWord(true);
      JScrollPane sta = new JScrollPane(ta);
      sta.setVerticalScrollBarPolicy(
        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      sta.setHorizontalScrollBarPolicy(
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

      sta.setPreferredSize(new Dimension(250, 250));

      helpPanel.add("Center", sta);

      ta.setFont(new Font("timesRoman", Font.PLAIN, 15));

      // Close button
      JPanel close = new JPanel();
      close.setLayout(new FlowLayout());

      closeButton = new JButton("Close");
      closeButton.setBackground(Color.red);
      closeButton.addActionListener(this);
      close.add(closeButton);
      helpPanel.add("South", close);

      // The fixed size overrides the 250x250 preferred size of the scroll pane, which then takes
      // the whole centre area.
      help.setSize(640, 480);
    }
    return help;
  }

  private String getPassword() {
    return passwordField.getText();
  }

  private String getUser() {
    return userField.getText();
  }

  /**
   * Initializes the logger and sets up the user interface
   */
  public void init() {

    // The logger comes first because a debug call follows initGUI(), and initStats() and
    // newQuery() pass it on to the frames they build.
    logger = new CQLog();
    logger.setDebug(BasePluginGUI.DEBUG);

    initGUI();
    logger.debug("finished GUI init");

    // Must run before the source list is read below, because getSources() is called on the plugin
    // this creates; a failure surfaces from the constructor as NotInitializedException.
    initPlugin();
    // the web server of the UpdateServlet (Data Update), under the names CQClient reads
    server = System.getProperty("cq.cluster.host");
    // Both values are null if the properties are not set in the JVM.
    port = System.getProperty("cq.cluster.port");

    // Each source appears as its toString() text; newQuery() later compares the chosen text with
    // known source names.
    Vector sourceList = plugin.getSources();
    for (int i = 0; i < sourceList.size(); i++) {
      sourceComboBox.addItem(sourceList.elementAt(i).toString());
    }
  }

  /**
   * Initializes the user interface.
   */
  public void initGUI() {
    // Stacks from top to bottom: the status and install buttons, the user and password rows, the
    // source chooser, the inherited web and control panels, and a help row holding the status line
    // and spinner.
    JPanel base = (JPanel) this.getContentPane();
    base.setLayout(new BoxLayout(base, BoxLayout.Y_AXIS));
    base.setBorder(BorderFactory.createEtchedBorder());
    Component vg;

    // Stats Panel
    base.add(Box.createGlue());

    JPanel statsPanel = new JPanel();
    statsPanel.setLayout(new BoxLayout(statsPanel, BoxLayout.Y_AXIS));
    base.add(statsPanel);

    JPanel statsRow = new JPanel();
    statsRow.setLayout(new BoxLayout(statsRow, BoxLayout.X_AXIS));
    statsPanel.add(statsRow);

    statsButton = new JButton("System Status");
    statsButton.setBackground(Color.yellow);
    statsButton.addActionListener(this);
    statsRow.add(statsButton);

    traceButton = new JButton("Track CQ Execution");
    traceButton.setBackground(Color.yellow);
    traceButton.addActionListener(this);
    statsRow.add(traceButton);

    JPanel cqRow = new JPanel();
    cqRow.setLayout(new BoxLayout(cqRow, BoxLayout.X_AXIS));
    statsPanel.add(cqRow);

    cqButton = new JButton("Install a new CQ");
    cqButton.setBackground(Color.orange);
    cqButton.addActionListener(this);

    cqRow.add(Box.createHorizontalGlue());
    cqRow.add(cqButton);
    cqRow.add(Box.createHorizontalGlue());

    // User
    JPanel userPanel = new JPanel();
    userPanel.setLayout(new BoxLayout(userPanel, BoxLayout.X_AXIS));
    base.add(Box.createRigidArea(new Dimension(0, 5)));
    base.add(userPanel);

    base.add(Box.createRigidArea(new Dimension(0, 5)));

    JPanel leftPanel0 = new JPanel();
    // Labels and fields sit in two parallel two-row grids, so each label lines up with the field
    // added at the same position.
    leftPanel0.setLayout(new GridLayout(2, 1));
    JPanel rightPanel0 = new JPanel();
    rightPanel0.setLayout(new GridLayout(2, 1));

    leftPanel0.add(new JLabel("User ID: "));
    // Both fields start filled with demo credentials, so an install attempt passes the blank check
    // without any typing.
    userField = new JTextField("DemoUser", 20);
    rightPanel0.add(userField);

    userPanel.add(Box.createRigidArea(new Dimension(50, 5)));
    vg = Box.createHorizontalGlue();
    userPanel.add(vg);
    userPanel.add(leftPanel0);
    userPanel.add(rightPanel0);
    vg = Box.createHorizontalGlue();
    userPanel.add(vg);
    userPanel.add(Box.createRigidArea(new Dimension(150, 5)));

    leftPanel0.add(new JLabel("Password: "));
    // default demo password
    passwordField = new JPasswordField("demouser");
    rightPanel0.add(passwordField);

    base.add(Box.createVerticalGlue());

    // Source selection
    JPanel sourcePanel = new JPanel();
    sourcePanel.setLayout(new BoxLayout(sourcePanel, BoxLayout.X_AXIS));
    sourceComboBox = new JComboBox();
    // The combo box reports to actionPerformed(), but no branch there reacts; the selection is
    // only read when a CQ is installed.
    sourceComboBox.addActionListener(this);

    vg = Box.createHorizontalGlue();
    sourcePanel.add(vg);
    sourcePanel.add(new JLabel("Select source: "));
    sourcePanel.add(sourceComboBox);
    vg = Box.createHorizontalGlue();
    sourcePanel.add(vg);

    base.add(sourcePanel);

    base.add(getWebButtonPanel());
    base.add(getControlButtonPanel());

    JPanel helpPanel = new JPanel();
    helpPanel.setLayout(new BoxLayout(helpPanel, BoxLayout.X_AXIS));
    base.add(helpPanel);

    helpButton = new JButton("Help");
    helpButton.setBackground(Color.green);
    helpButton.addActionListener(this);
    helpButton.setAlignmentY(0.5f);
    helpPanel.add(helpButton);

    // Read-only; it is written by actionPerformed() and, through the event thread, by newQuery(),
    // reset0() and invalidUser0().
    status = new JTextField("Status");
    status.setForeground(Color.blue);
    status.setBackground(Color.lightGray);
    status.setEditable(false);
    status.setAlignmentY(0.5f);
    helpPanel.add(status);

    spinner = new Spinner();
    spinner.setAlignmentY(0.5f);
    helpPanel.add(spinner);
  }

  /**
   * Initializes the CQ plugin.
   */
  public void initPlugin() {
    // Any exception from building the cluster manager or the plugin is rethrown as
    // NotInitializedException that carries only the original exception's text.
    try {
      ogi.cq.cluster.CQClusterImpl manager = null;
      if (propertyFile == null) {
        // Defaults go into the system properties before the no-argument manager is built, so they
        // are already present when it is created.
        setDefaultProperties();
        manager = new ogi.cq.cluster.CQClusterImpl();
      } else {
        manager = new ogi.cq.cluster.CQClusterImpl(propertyFile);
      }
      plugin = new LocalContinualQueryPlugin(manager);

    } catch (Exception e) {
      throw new NotInitializedException(e.toString());
    }
  }

  /**
   * Initializes the statistics view.
   */
  public void initStats() {
    // Runs on the background thread started from actionPerformed(); it builds and shows the frame,
    // then stops the spinner and schedules reset() to re-enable the buttons.
    stats = new StatFrame(plugin, logger, "CQ System statistics");
    stats.pack();
    // A frame packed shorter than 480 pixels becomes 480 high and at least 640 wide: a packed
    // 500x300 becomes 640x480, 800x300 becomes 800x480, and a 500x600 frame keeps its packed size.
    if (stats.getSize().height < 480) {

      stats.setSize(new Dimension(Math.max(stats.getSize().width,
        640),
        480));
    }

    if (showExecutionHistory) {
      stats.showExecutionHistory();
    } else {
      stats.showCurrentStats();
    }
    stats.show();
    spinner.stopSpinning();
    reset();
  }

  public void invalidUser() {
    // Called from the validation thread, so the widget updates are posted to the event thread.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        invalidUser0();
      }
    });
  }

  /**
   * Re-enables the buttons first, then overwrites the empty status that reset0() leaves with the
   * error message.
   */
  private void invalidUser0() {
    reset0();
    status.setText("User name/password is invalid");
    spinner.stopSpinning();
  }

  /**
   * Main method. Sets up and initializes the plugin GUI.
   */
  public static void main(String args[]) {

    // Exactly one argument, the properties file, is required; otherwise usage is printed and the
    // JVM exits with status 1.
    if (args.length != 1) {
      usage();
      System.exit(1);
    }

    LocalPluginGUI p = new LocalPluginGUI(args[0]);
    // pack() lays out the components, then the fixed 640x480 size replaces the packed size.
    p.pack();
    p.setSize(640, 480);
    p.setVisible(true);
  }

  void newQuery() {
    // Runs on a background thread; a failed validation skips installation and goes to
    // invalidUser(), which restores the buttons and stops the spinner.
    if (plugin.validateUser(getUser(),
      getPassword())) {

      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          status.setText("Initializing new CQ installation");
        }
      });

      // Source text "jtav" selects the JTAV example set; "modsaf" and any other text fall back to
      // the ModSAF examples, but the chosen text is still passed on as the type.
      String type = (String) sourceComboBox.getSelectedItem();
      PluginCQManager cqManager = null;
      if (type.equals("modsaf")) {
        cqManager =
          new PluginCQManager(plugin, type,
          new ModSAFExamples(), logger);
      } else if (type.equals("jtav")) {
        cqManager =
          new PluginCQManager(plugin, type,
          new JTAVExamples(), logger);
      } else {
        // default to ModSAF
        cqManager =
          new PluginCQManager(plugin, type,
          new ModSAFExamples(), logger);
      }
      // begin() runs on this same background thread, so the spinner and buttons are restored only
      // after it returns.
      cqManager.begin(type, getUser(), getPassword());
      spinner.stopSpinning();
      reset();
    } else {
      invalidUser();
    }
  }

  /**
   * Resets the status message to an empty string and
   * re-enables the buttons.
   */
  public void reset() {
    // Can be called from worker threads because the widget changes are posted to the event thread.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        reset0();
      }
    });
  }

  /**
   * Clears the status and enables the three action buttons; the connect button is left as it is.
   */
  private void reset0() {
    status.setText("");
    statsButton.setEnabled(true);
    traceButton.setEnabled(true);
    cqButton.setEnabled(true);
  }

  /**
   * Set the default JVM properties.
   */
  protected void setDefaultProperties() {
    // These are defaults: a key already set (a -D option) keeps its value.
    Hashtable props = new Hashtable();

    props.put("METADBDRIVER", "oracle.jdbc.driver.OracleDriver");

    /*
     * Default cluster connection settings.
     */
    props.put("METADBCONNSTR",
      "jdbc:oracle:thin:@203.0.113.15:1621:db");
    props.put("CQDBLOGIN",
      "cqmeta");
    props.put("CQPASS",
      "DB_PASSWORD_PLACEHOLDER");
    props.put("INSTALLPATH",
      "http://203.0.113.15:8080/OpenCQDev/cgi-bin/installCQ_step2.cgi");
    // The Hashtable gives its keys in no fixed order, which does not matter because each key is
    // checked and set on its own.
    for (java.util.Enumeration e = props.keys(); e.hasMoreElements();) {
      String key = (String)e.nextElement();
      if (System.getProperty(key) == null)
        System.setProperty(key, (String)props.get(key));
    }
  }

  /**
   * Function to display command line usage.
   */
  static public void usage() {
    // Prints to standard output; main() then exits with status 1.
    System.out.println("Usage: LocalPluginGUI <properties file> ");
    System.out.println("Where <properties file> is the path of the file ");
    System.out.println("that contains the info for the cluster to run.");
    System.out.println("");

  }

}
