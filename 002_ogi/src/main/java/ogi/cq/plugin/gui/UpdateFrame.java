/*
 * Swing window that runs a remote data-update script against a table chosen from a continual-query
 * plugin's sources. The user picks a source, lists its tables through the plugin, and picks a
 * table; the plugin's attribute names and types then prefill the ID and value columns. Start sends
 * one update request at once and more on a reused Swing Timer, each on its own thread, to the
 * servlet at server:port, then reloads a browser frame at a refresh URL. End stops the timer and
 * sends an endUpdate request. The updating flag, ID and updateCount are shared by these paths, and
 * setServer/setPort (plus an optional proxy) must be called before Start, because every request
 * URL is built from them.
 */
package ogi.cq.plugin.gui;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.EventObject;
import java.util.Vector;

import ogi.cq.gui.Spinner;
import ogi.cq.log.CQLog;
import ogi.cq.log.CQLogView;
import ogi.cq.log.Log;
import ogi.cq.log.RollingLogModel;
import ogi.cq.plugin.IContinualQueryPlugin;
import ogi.cq.time.Time;
import ogi.diom.util.URLUtils;

public class UpdateFrame extends JFrame implements ActionListener, Time, ListSelectionListener{

  /**
   * Supplies the source names, each source's tables, and each table's attribute names and types;
   * the source panel and the table actions assume it is non-null when used.
   */
  IContinualQueryPlugin plugin;

  JPanel titlePanel;

  JPanel sourcePanel;
  JComboBox sourceSelector;
  JButton tableButton;

  JPanel tablePanel;
  JList tableList;
  JList attributeList;
  JTextField tableField;
  JTextField idField;
  JTextField valueField;
  JButton idSelectButton;
  JButton valueSelectButton;

  JPanel intervalPanel;
  JComboBox intervalSelector;
  JTextField idLengthField;
  /**
   * Length used to build the current ID; getID rebuilds the ID when the field's requested length
   * differs from this.
   */
  int idLength = 10;

  JPanel buttonPanel;
  JButton startButton;
  JButton endButton;
  JButton closeButton;

  JPanel statusPanel;
  JButton helpButton;
  JButton logButton;
  JTextField status;
  Spinner spinner;

  JFrame helpFrame;
  JButton helpCloseButton;

  Log logger;

  /**
   * Created on the first start and kept afterwards; a tick only calls update while updating is
   * true.
   */
  Timer updateTimer;
  /**
   * Numeric string shared by every update, refresh and endUpdate request of one run, so the server
   * can tell which row belongs to this run.
   */
  String ID;
  /**
   * Set true by startUpdate and false by endUpdate0; it gates timer ticks, exit, and whether table
   * selection may change tableField.
   */
  boolean updating;
  /**
   * Counts update requests sent across all runs; it is only used in log messages.
   */
  int updateCount;

  private String server;
  private String port;

  private String proxy;
  private int proxyPort;

  /**
   * True while getTables refills the table list, so the selection events from clearing the model
   * do not trigger attribute lookups.
   */
  boolean tableValueChanging;

  BrowserFrame browser;

	/**
	 * Delays paired by index with intervalString and the combo box entries; both arrays hold five
	 * entries, and the selected index indexes this array directly.
	 */
	public static final long [] interval =
    {MINUTE,              // every minute
     5 * MINUTE,          // every 5 minutes
     10 * MINUTE,         // every 10 minutes
     30 * MINUTE,         // every 30 minutes
     HOUR                 // every hour
    };

  public static final String [] intervalString =
    {"Every Minute",
     "Every 5 Minutes",
     "Every 10 Minutes",
     "Every 30 Minutes",
     "Every Hour"
    };

  public static final int DEFAULT_ID_LENGTH = 5;

  public static final String NEW_LINE = System.getProperty("line.separator");

  public static final String DEFAULT_LOCATION = "http://www.project.example/";

  /**
   * Uses the default window title.
   */
  public UpdateFrame(IContinualQueryPlugin plugin) {
    this(plugin, "Date Update");
  }

  public UpdateFrame(IContinualQueryPlugin plugin, String title) {
    super(title);
    this.plugin = plugin;
    // initGUI must run before the log is built, and it creates every component that the action
    // handlers and update methods use.
    initGUI();
    RollingLogModel model = new RollingLogModel();
    CQLogView view = new CQLogView(model, "Data update log", Color.lightGray);
    logger = new CQLog(model, view);
    view.setTitle("Data update log");
    setSize(640,480);
  }

  /**
   * Dispatches on the event source. Events from the interval and source combo boxes also arrive
   * here, but they match no branch and are ignored.
   */
  public void actionPerformed(ActionEvent event) {
    if (event.getSource()==helpButton) {
      System.out.println("help");
      getHelp().setVisible(true);
    }
    else if (event.getSource()==helpCloseButton)
      getHelp().setVisible(false);
    else if (event.getSource()==closeButton)
      setVisible(false);
    else if (event.getSource()==logButton) {
      logger.show();
    }
    else if (event.getSource()==startButton) {
      startUpdate();
    }
    else if (event.getSource()==endButton) {
      endUpdate();
    }
    else if (event.getSource()==tableButton) {
      // user has selected a source and is listing tables
      getTables();
    }
    else if (event.getSource() == idSelectButton) {
      // Copies the highlighted attribute into the ID column field; a click with nothing selected
      // does nothing.
      if (attributeList.getSelectedIndex()>=0) {
	Object obj = attributeList.getSelectedValue();
	String attr = (String)obj;
	logger.log(3, "Select ID attribute: "+obj);
	idField.setText(attr);
      }
    }
    else if (event.getSource() == valueSelectButton) {
      // Same as the ID branch, but fills the value column field.
      if (attributeList.getSelectedIndex()>=0) {
	Object obj = attributeList.getSelectedValue();
	String attr = (String)obj;
	logger.log(3, "Select value attribute: "+obj);
	valueField.setText(attr);
      }
    }
  }

  // will start a thread that runs endUpdate0
  // allows the GUI to continue working when server
  // is not reachable
  private void endUpdate() {
    // Runs endUpdate0 on a new thread so a slow or unreachable server does not freeze the window.
    spinner.startSpinning();

    Runnable runEnd = new Runnable() {
      public void run() {
	endUpdate0();
      }
    };
    Thread tm = new Thread(runEnd);
    tm.start();

    spinner.stopSpinning();
  }

  private void endUpdate0() {
    try {
      // Cleared first, so a timer tick that fires during the end request skips update.
      updating = false;
      // The timer is stopped before Start is enabled again, so it is stopped even when the end
      // request fails, and a new run keeps its timer.
      if (updateTimer!=null)
        updateTimer.stop();

      status.setText("End data update script");
      startButton.setEnabled(true);
      idSelectButton.setEnabled(true);
      valueSelectButton.setEnabled(true);
      endButton.setEnabled(false);

      // Uses the same ID, source, table and column names as the update requests, so the server can
      // match the row it must delete.
      String query = "http://"+server+":"+port+
        "/"+getUpdateServlet()+
        "?action=endUpdate"+
        "&id="+ID+
        "&source="+sourceSelector.getSelectedItem()+
        "&table="+tableField.getText()+
        "&idField="+idField.getText()+
        "&valueField="+valueField.getText();

      URL url = new URL(query);

      // The proxy is used only when a host is set and the port is positive; otherwise the request
      // goes direct.
      if (proxy!=null && proxyPort > 0)
        URLUtils.get(url, proxy, proxyPort);
      else
        URLUtils.get(url);
    }
    catch (Exception e) {
      System.out.println("Error in ending update: "+e);
      status.setText("Error in ending update, the row may not be deleted: "+e);
      logger.log(0, "Error in ending update: "+e);
      // On failure the start controls stay re-enabled, but the END line is not logged.
      return;
    }
    logger.log(0, "END update");
  }

  /**
   * Ends a running update synchronously on the calling thread, so the end request is sent before
   * this returns.
   */
  public void exit() {
    if (updating) endUpdate0();
  }

  /**
   * Creates the browser at DEFAULT_LOCATION on first use; later calls return the existing frame
   * without moving it.
   */
  private BrowserFrame getBrowserFrame() {
    if (browser==null)
      getBrowserFrame(DEFAULT_LOCATION);
    return browser;
  }

  /**
   * Creates the browser at the given location on first call; after that, it points the existing
   * frame to the new location.
   */
  private BrowserFrame getBrowserFrame(String location) {
    if (browser==null) {
      browser = new BrowserFrame(location);
      browser.setSize(800,600);
    }
    else
      browser.setLocation(location);
    return browser;
  }

  /**
   * Builds the Start, End and Close row once; this frame listens to all three buttons.
   */
  protected JPanel getButtonPanel() {
    if (buttonPanel==null) {
      buttonPanel = new JPanel();
      buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
      buttonPanel.add(Box.createRigidArea(new Dimension(5,5)));
      startButton = new JButton("Start Update");
      startButton.setBackground(Color.blue);
      startButton.setForeground(Color.white);
      startButton.addActionListener(this);
      buttonPanel.add(startButton);
      endButton = new JButton("End Update");
      endButton.setBackground(Color.blue);
      endButton.setForeground(Color.white);
      endButton.addActionListener(this);
      buttonPanel.add(endButton);
      buttonPanel.add(Box.createHorizontalGlue());
      closeButton = new JButton("Close");
      closeButton.setBackground(Color.red);
      closeButton.addActionListener(this);
      buttonPanel.add(closeButton);
    }
    return buttonPanel;
  }

  /**
   * Builds the help window on first request and reuses it; its Close button is handled by
   * actionPerformed through helpCloseButton.
   */
  public JFrame getHelp() {
    if (helpFrame==null) {
      String helpTitle = "Help -- Data Update Window";
      helpFrame = new JFrame(helpTitle);
      JPanel panel = (JPanel) helpFrame.getContentPane();
      panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
      Font font = new Font("timesRoman", Font.BOLD, 20);

      JLabel label = new JLabel(helpTitle);
      label.setFont(font);
      label.setForeground(Color.blue);
      JPanel p = new JPanel();
      p.setLayout(new FlowLayout());
      p.add(label);
      panel.add(p);

      panel.add(Box.createRigidArea(new Dimension(20,20)));

      JTextArea helpText = new JTextArea();
      helpText.setEditable(false);
      helpText.append("This window allows users to automatically update data in selected CQ sources.");
      helpText.append(NEW_LINE);
      helpText.append(NEW_LINE);
      helpText.append("To run the update feature, follow these steps: ");
      helpText.append(NEW_LINE);
      helpText.append("1) Select the source you want to update and click \"Get Tables\" ");
      helpText.append(NEW_LINE);
      helpText.append("2) Select the table you want to update from the object list. ");
      helpText.append(NEW_LINE);
      helpText.append("3) Select the column to use as an ID column and click \"Select ID Attribute\" ");
      helpText.append (" NOTE: The id column MUST be of VARCHAR or string type.");
      helpText.append(NEW_LINE);
      helpText.append("4) Select the column to use as the value column and click \"Select Value Attribute\" ");
      helpText.append (" NOTE: The value column MUST be of numeric type.");
      helpText.append(NEW_LINE);
      helpText.append("5) set the size of the ID length to be less than the size of the ID column.  THIS IS IMPORTANT. ");
      helpText.append("If the size is too large, the updates will fail ");
      helpText.append(NEW_LINE);
      helpText.append("6) Select the interval you want the updates to occur at ");
      helpText.append(NEW_LINE);
      helpText.append("7) Click the \"Start Update\" button to start the updates. ");
      helpText.append(NEW_LINE);
      helpText.append("8) Click the \"End Update\" button to stop the updates. ");
      helpText.append(NEW_LINE);
      helpText.append(NEW_LINE);
      helpText.append("The update script works by inserting a new row into the target table when the script starts. ");
      helpText.append("Then, after each interval passes, the script updates the row by incrementing the value field. ");
      helpText.append("When the script is stopped, the row is deleted from the table. ");
      helpText.append(NEW_LINE);
      helpText.append("The inserted row has a random string in the id column.  The string length is defined by the user. ");
      helpText.append("The row starts with a value of 0 in the value column and is incremented by 1 on each update. ");
      helpText.append("All other columns are empty or 0 ");

      helpText.setLineWrap(true);
      helpText.setWrapStyleWord(true);
      JScrollPane helpScroll = new JScrollPane(helpText);
      helpScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      helpScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      helpScroll.setPreferredSize(new Dimension(250,250));
      panel.add(helpScroll);
      helpText.setFont(new Font("timesRoman", Font.PLAIN, 15));

      p = new JPanel();
      p.setLayout(new FlowLayout());
      helpCloseButton = new JButton("Close");
      helpCloseButton.setBackground(Color.red);
      helpCloseButton.addActionListener(this);
      p.add(helpCloseButton);
      panel.add(p);
      helpFrame.setSize(640, 480);
    }
    return helpFrame;
  }

  /**
   * Builds a random numeric ID of at most the requested number of digits. For example, field "5"
   * and random 0.12345 give divisor 100000 and ID "12345"; random 0.00042 gives "42", because
   * leading zeros are not kept. Text that does not parse falls back to DEFAULT_ID_LENGTH.
   */
  private String getID() {
    // ensures the same ID is used for all calls to this script

    // rebuilds only when no ID exists yet or the requested ID length changed

    int intLength = DEFAULT_ID_LENGTH;
    try {
      intLength = Integer.parseInt(idLengthField.getText());
    }
    catch (NumberFormatException nex) {}
    if (ID==null || intLength != idLength) {
      // A negative entry such as "-4" gives four digits; the next call again compares -4 with 4,
      // so it builds a new ID.
      idLength = Math.abs(intLength);

      // Ends as 10 raised to idLength: the loop runs idLength-1 times on a start of 10.
      long divisor = 10;
      for (int i=1; i<idLength; i++)
	divisor *= 10;

      double rand = Math.random();
      long randill = Math.round(divisor*rand);
      ID = String.valueOf(randill);
    }
    return ID;
  }

  /**
   * Builds the interval chooser, which starts on the first entry (every minute), and the ID length
   * field, which starts at DEFAULT_ID_LENGTH.
   */
  protected JPanel getIntervalPanel() {
    if (intervalPanel==null) {
      intervalPanel = new JPanel();
      intervalPanel.setLayout(new BoxLayout(intervalPanel, BoxLayout.Y_AXIS));
      intervalPanel.add(Box.createRigidArea(new Dimension(5,5)));

      JPanel row = new JPanel();
      row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
      intervalPanel.add(row);
      row.add(new JLabel("Update Interval: "));
      intervalSelector = new JComboBox();
      for (int i=0; i<intervalString.length; i++)
        intervalSelector.addItem(intervalString[i]);
      intervalSelector.setSelectedIndex(0);
      intervalSelector.addActionListener(this);
      row.add(Box.createRigidArea(new Dimension(5,5)));
      row.add(intervalSelector);
      row.add(Box.createHorizontalGlue());

      intervalPanel.add(Box.createRigidArea(new Dimension(5,5)));
      row = new JPanel();
      row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
      intervalPanel.add(row);
      row.add(new JLabel("max ID length: "));
      idLengthField = new JTextField(String.valueOf(DEFAULT_ID_LENGTH));
      // Caps the field's height at two text lines so the vertical BoxLayout does not stretch it.
      idLengthField.setMaximumSize(new Dimension(idLengthField.getMaximumSize().width,
                  2*idLengthField.getFontMetrics(
                  idLengthField.getFont()).getHeight()));

      row.add(Box.createRigidArea(new Dimension(5,5)));
      row.add(idLengthField);
      row.add(Box.createHorizontalGlue());

    }
    return intervalPanel;
  }

  public String getPort() {
    return port;
  }

  public String getProxy() {
    return proxy;
  }

  public int getProxyPort() {
    return proxyPort;
  }

  public String getServer() {
    return server;
  }

  /**
   * Returns the source name shown in the selector, or null if the plugin listed no sources.
   */
  private String getSource() {
    return (String)sourceSelector.getSelectedItem();
  }

  /**
   * Builds the source row once, filling the selector in the order the plugin returns its sources.
   */
  protected JPanel getSourcePanel() {
    if (sourcePanel==null) {
      sourcePanel = new JPanel();

      sourcePanel.setLayout(new BoxLayout(sourcePanel, BoxLayout.X_AXIS));

      sourcePanel.add(Box.createRigidArea(new Dimension(5,5)));
      sourceSelector = new JComboBox();
      sourceSelector.addActionListener(this);
      sourcePanel.add(Box.createRigidArea(new Dimension(5,5)));
      sourcePanel.add(new JLabel("Select source: "));
      sourcePanel.add(sourceSelector);

      sourcePanel.add(Box.createHorizontalGlue());

      if (plugin!=null) {
        // load the source selection box
        Vector sources = plugin.getSources();
	for (int i=0; i<sources.size(); i++)
	  sourceSelector.addItem(sources.elementAt(i));
      }

      tableButton = new JButton("Get Tables");
      tableButton.setBackground(Color.orange);
      tableButton.addActionListener(this);
      sourcePanel.add(tableButton);
    }
    return sourcePanel;
  }

  /**
   * Builds the row with the Help and Log buttons, a read-only status field and a spinner;
   * startUpdate and endUpdate use the spinner.
   */
  protected JPanel getStatusPanel() {
    if (statusPanel==null) {
      statusPanel = new JPanel();
      statusPanel.setLayout(new BoxLayout(statusPanel, BoxLayout.X_AXIS));
      helpButton = new JButton("Help");
      helpButton.setBackground(Color.green);
      helpButton.addActionListener(this);
      helpButton.setAlignmentY(JComponent.CENTER_ALIGNMENT);
      statusPanel.add(helpButton);
      logButton = new JButton("Log");
      logButton.addActionListener(this);
      logButton.setAlignmentY(JComponent.CENTER_ALIGNMENT);
      statusPanel.add(logButton);
      status = new JTextField("Status");
      status.setForeground(Color.blue);
      status.setBackground(Color.lightGray);
      status.setEditable(false);
      status.setAlignmentY(JComponent.CENTER_ALIGNMENT);

      status.setMaximumSize(new Dimension(status.getMaximumSize().width,
                                 2*status.getFontMetrics(
                                 status.getFont()).getHeight()));

      statusPanel.add(status);
      spinner = new Spinner();
      spinner.setAlignmentY(JComponent.CENTER_ALIGNMENT);
      statusPanel.add(spinner);
    }
    return statusPanel;
  }

  /**
   * Builds two lists (tables and the selected table's attributes) above a three-column grid of
   * labels, editable fields for table, ID column and value column, and the two select buttons.
   * This frame listens to both lists.
   */
  protected JPanel getTablePanel() {
    if (tablePanel==null) {
      tablePanel = new JPanel();
      tablePanel.setLayout(new BoxLayout(tablePanel, BoxLayout.Y_AXIS));
      tablePanel.add(Box.createRigidArea(new Dimension(5,5)));

      JPanel row = new JPanel();
      row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
      tablePanel.add(row);

      // table list
      JPanel col = new JPanel();
      col.setLayout(new BoxLayout(col, BoxLayout.Y_AXIS));
      row.add(col);

      row.add(Box.createRigidArea(new Dimension(15,15)));

      JLabel label = new JLabel("Object");
      label.setForeground(Color.black);
      col.add(label);
      tableList = new JList();
      tableList.setModel(new DefaultListModel());
      tableList.addListSelectionListener(this);
      col.add(new JScrollPane(tableList));

      // attribute list
      col = new JPanel();
      col.setLayout(new BoxLayout(col, BoxLayout.Y_AXIS));
      row.add(col);

      label = new JLabel("Object Attributes");
      label.setForeground(Color.black);
      col.add(label);
      attributeList = new JList();
      attributeList.setModel(new DefaultListModel());
      attributeList.addListSelectionListener(this);
      col.add(new JScrollPane(attributeList));

      // selected table, ID and value columns
      row = new JPanel();
      row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));

      JPanel col1 = new JPanel();
      col1.setLayout(new BoxLayout(col1, BoxLayout.Y_AXIS));
      JPanel col2 = new JPanel();
      col2.setLayout(new BoxLayout(col2, BoxLayout.Y_AXIS));
      JPanel col3 = new JPanel();
      col3.setLayout(new BoxLayout(col3, BoxLayout.Y_AXIS));

      label = new JLabel("Selected Table");
      // Every label, field and button in the grid is capped at two text lines high, so the rows
      // keep their height when the window is resized.
      label.setMaximumSize(new Dimension(label.getMaximumSize().width,
                                 2*label.getFontMetrics(
                                 label.getFont()).getHeight()));
      col1.add(label);
      tableField = new JTextField("");
      tableField.setMaximumSize(new Dimension(tableField.getMaximumSize().width,
                                 2*tableField.getFontMetrics(
                                 tableField.getFont()).getHeight()));
      col2.add(tableField);

      label = new JLabel("ID Column");
      col1.add(label);
      label.setMaximumSize(new Dimension(label.getMaximumSize().width,
                                 2*label.getFontMetrics(
                                 label.getFont()).getHeight()));
      idField = new JTextField("");
      idField.setMaximumSize(new Dimension(idField.getMaximumSize().width,
                                 2*idField.getFontMetrics(
                                 idField.getFont()).getHeight()));
      col2.add(idField);

      idSelectButton = new JButton("Select ID attribute");
      idSelectButton.addActionListener(this);
      idSelectButton.setMaximumSize(new Dimension(idSelectButton.getMaximumSize().width,
                                 2*idSelectButton.getFontMetrics(
                                 idSelectButton.getFont()).getHeight()));
      col3.add(idSelectButton);

      label = new JLabel("Value Column");
      label.setMaximumSize(new Dimension(label.getMaximumSize().width,
                                 2*label.getFontMetrics(
                                 label.getFont()).getHeight()));
      col1.add(label);
      valueField = new JTextField("");
      valueField.setMaximumSize(new Dimension(valueField.getMaximumSize().width,
                                 2*valueField.getFontMetrics(
                                 valueField.getFont()).getHeight()));
      col2.add(valueField);
      valueSelectButton = new JButton("Select value attribute");
      valueSelectButton.setMaximumSize(new Dimension(valueSelectButton.getMaximumSize().width,
                                 2*valueSelectButton.getFontMetrics(
                                 valueSelectButton.getFont()).getHeight()));
      valueSelectButton.addActionListener(this);
      col3.add(valueSelectButton);

      row.add(col1);
      row.add(col2);
      row.add(col3);
      tablePanel.add(row);
    }
    return tablePanel;
  }

  /**
   * Replaces the table list with the plugin's relations for the selected source.
   */
  private void getTables() {
    Vector tables;
    String source = getSource();
    tables = plugin.getRelations(source);

    DefaultListModel model = (DefaultListModel)tableList.getModel();
    // Guards the clear and refill so that the selection events they fire are ignored by
    // valueChanged.
    tableValueChanging = true;
    model.clear();
    for (int i=0; i<tables.size(); i++)
      model.addElement(tables.elementAt(i));
    tableValueChanging = false;
  }

  protected JPanel getTitlePanel() {
    if (titlePanel==null) {
      titlePanel = new JPanel();
      titlePanel.setLayout(new FlowLayout());
      JLabel label = new JLabel("Automated update script");
      label.setFont(new Font("serif", Font.BOLD, 20));
      label.setForeground(Color.red);
      titlePanel.add(label);
    }
    return titlePanel;
  }

  // returns the value of the system property cq.url.updateServlet
  public String getUpdateServlet() {
    return System.getProperties().getProperty("cq.url.updateServlet");
  }

  /**
   * Stacks the panels top to bottom in the order they are added; each getter builds its panel only
   * on first call.
   */
  private void initGUI() {
    JPanel p;

    JPanel panel = (JPanel) this.getContentPane();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

    panel.setBorder(BorderFactory.createEtchedBorder());

    p = getTitlePanel();
    panel.add(p);
    p = getSourcePanel();
    panel.add(p);
    p = getTablePanel();
    panel.add(p);
    p = getIntervalPanel();
    panel.add(p);
    p = getButtonPanel();
    panel.add(p);
    p = getStatusPanel();
    panel.add(p);
  }

  public void setPort(String port) {
    this.port = port;
  }

  public void setProxy(String proxy) {
    this.proxy = proxy;
  }

  public void setProxyPort(int proxyPort) {
    this.proxyPort = proxyPort;
  }

  public void setServer(String server) {
    this.server = server;
  }

  // sets the attribute to be the id and value columns
  // called by valueChanged
  private void setValueID(String source, String table, Vector attributes) {
    Vector attTypes = plugin.getAttributeTypes(source, table);

    String id = "";
    //look for registered VARCHAR
    for (int i=0; i<attTypes.size(); i++) {
      System.out.println(attTypes.elementAt(i));

      // Prefix match on the upper-cased type, so VARCHAR(20) and varchar both count.
      if (attTypes.elementAt(i).toString().toUpperCase().startsWith("VARCHAR"))
        id = attributes.elementAt(i).toString();
    }

    if (id.equals("")) {
      //if we didn't find a varchar type, use Strings.
      for (int i=0; i<attTypes.size(); i++)
        if (attTypes.elementAt(i).toString().equalsIgnoreCase("String"))
          id = attributes.elementAt(i).toString();
    }

    // Search order is numeric, then integer, then number, each matched exactly without regard to
    // case; a later type is only tried if the earlier ones found nothing.
    String value="";
    //cook the types to find an appropriate numeric value type
    //look for registered type: numeric

    for (int i=0; i<attTypes.size(); i++) {
      if (attTypes.elementAt(i).toString().equalsIgnoreCase("numeric"))
        value = attributes.elementAt(i).toString();
    }

    if (value.equals("")) {
      //look for registered type: integer
      for (int i=0; i<attTypes.size(); i++)
        if (attTypes.elementAt(i).toString().equalsIgnoreCase("integer"))
          value = attributes.elementAt(i).toString();
    }

    if (value.equals("")) {
      //look for registered type: number
      for (int i=0; i<attTypes.size(); i++)
        if (attTypes.elementAt(i).toString().equalsIgnoreCase("number"))
          value = attributes.elementAt(i).toString();
    }

    System.out.println("ID:"+id);
    // When no type matches, an empty string is written, which clears any earlier choice.
    idField.setText(id);

    System.out.println("VALUE:"+value);
    valueField.setText(value);
  }

  // starts a timer that runs update at the selected interval
  // and sends the first update right away
  private void startUpdate() {
    // Locks the column-selection buttons and Start until End is pressed, so the columns do not
    // change during a run.
    spinner.startSpinning();

    status.setText("Running data update script");
    startButton.setEnabled(false);
    idSelectButton.setEnabled(false);
    valueSelectButton.setEnabled(false);
    endButton.setEnabled(true);

    updating = true;

    // find the id
    getID();

    // start the update
    long delay = interval[intervalSelector.getSelectedIndex()];
    // The timer is created once and reused. Later starts only change its delays, so a new interval
    // choice takes effect on the next start.
    if (updateTimer==null) {
      updateTimer = new Timer((int)delay,
                new ActionListener() {
                  public void actionPerformed(ActionEvent e) {
                    if (updating)
                      update();
                  }
                });
    }
    else {
      // The initial delay is reset too, so the first tick after a restart waits one full interval
      // after the immediate update below.
      updateTimer.setDelay((int)delay);
      updateTimer.setInitialDelay((int)delay);
    }
    updateTimer.start();
    logger.log(0, "START update");
    // Sends the first request now rather than after the first interval.
    update();
  }

  /**
   * Each call runs update0 on a new thread, so ticks from the timer (which fire on the Swing event
   * thread) never block the window while the request is in progress.
   */
  private void update() {
    Runnable runUpdate = new Runnable() {
      public void run() {
	update0();
      }
    };
    Thread tm = new Thread(runUpdate);
    tm.start();
  }


  /**
   * The refresh and browser reload below still run even when the update request throws; the
   * failure is only printed.
   */
  private void update0() {
    updateCount++;

    String query = "http://"+server+":"+port+
	"/"+getUpdateServlet()+
	"?action=update"+
	"&id="+ID+
	"&source="+sourceSelector.getSelectedItem()+
	"&table="+tableField.getText()+
	"&idField="+idField.getText()+
	"&valueField="+valueField.getText();
    logger.log(1, "Update request "+updateCount+" sent");

    try {
      URL url = new URL(query);
      if (proxy!=null && proxyPort > 0)
        URLUtils.get(url, proxy, proxyPort);
      else
        URLUtils.get(url);
    }
    catch (Exception e) {
      System.out.println("Error in update: "+e);
    }

    // now get the browser that displays the results
    query = "http://"+server+":"+port+
	"/"+getUpdateServlet()+
	"?action=refresh"+
	"&id="+ID+
	"&source="+sourceSelector.getSelectedItem()+
	"&table="+tableField.getText()+
	"&idField="+idField.getText()+
	"&valueField="+valueField.getText();
    // On first use this creates the browser at the refresh URL; in every case, the frame is then
    // pointed at the URL and reloaded, so it shows the current row.
    getBrowserFrame(query).setLocation(query);
    getBrowserFrame(query).reload();

    // Opens the browser on the first update and again if the user closed it.
    if (!getBrowserFrame().isVisible())
      getBrowserFrame().setVisible(true);
    logger.log(2, "Refresh browser");
  }


  /**
   * Reacts only to the table list. The selected index is read before the source is checked, but it
   * is only used in the table-list branch.
   */
  public void valueChanged(ListSelectionEvent event) {

    int idx = tableList.getSelectedIndex();

    if (event.getSource()==tableList) {
      if (idx>=0) {
        if (!tableValueChanging) {
          String table = (String)tableList.getModel().getElementAt(idx);

	  // During a run the target table field stays fixed, but the attribute list and the ID/value
	  // column defaults below are still refreshed for the newly clicked table.
	  if (!updating)
            tableField.setText(table);

	  // get the attributes in this table

	  DefaultListModel attributeModel = (DefaultListModel)attributeList.getModel();
	  attributeModel.removeAllElements();
	  Vector attributes = plugin.getAttributes(getSource(), table);
	  for (int i=0; i<attributes.size(); i++)
	    attributeModel.addElement(attributes.elementAt(i));

          // and set the ID and value column defaults
          setValueID(getSource(), table, attributes);
	}
      }
      else {
        // No selection, for example after the list is cleared outside getTables, empties the
        // attribute list, and also the table field when no run is active.
        if (!updating)
          tableField.setText("");

	// clear the attribute list
	DefaultListModel attributeModel = (DefaultListModel)attributeList.getModel();
	attributeModel.removeAllElements();
      }
    }
  }
}
