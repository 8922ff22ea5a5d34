/*
 * Drives a five-step form for a continual query: query, trigger, stop condition, notification,
 * then a log step that installs the query through the IContinualQueryPlugin. The constructor runs
 * init, which builds the panels into the inherited panels array at their index constants, and
 * begin then creates the Manager window; the button and state handlers call manager directly, so
 * begin must run before them. changeStateBefore reads the text of the panel matching currentPanel
 * into fields, and changeStateAfter reacts to the panel now current. Reaching the log step echoes
 * each non-empty part to the log panel and starts a thread running installCQ, guarded by the
 * submitted flag. Relation, attribute and operator lookups forward to the plugin and fall back to
 * empty vectors.
 */
package ogi.cq.plugin.gui;

import Zql.ZQuery;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.UIManager;

import java.awt.Component;
import java.awt.Frame;
import java.util.Vector;

import ogi.cq.entity.User;
import ogi.cq.gui.InvalidStateChangeException;
import ogi.cq.gui.Manager;
import ogi.cq.gui.StatePanel;
import ogi.cq.log.CQLog;
import ogi.cq.log.Log;
import ogi.cq.log.OutLog;
import ogi.cq.plugin.CQNotInstalledException;
import ogi.cq.plugin.ContinualQueryPlugin;
import ogi.cq.plugin.IContinualQueryPlugin;
import ogi.cq.plugin.InvalidCQException;
import ogi.cq.plugin.gui.demo.StopPanel;

/**
 * Step-by-step form for entering a continual query (query, trigger, stop
 * condition, notification) and installing it through the plugin.
 */
public class PluginGUIManager extends PluginState implements QueryManager {

  /**
   * Every lookup and the install go through this plugin; when it is null, init returns at once and
   * no panels are built.
   */
  IContinualQueryPlugin plugin;

  /**
   * Set only by begin; both the log step and installCQ refuse to install while it is null.
   */
  private String userid;
  private String password;

  /**
   * Parsed query from the query panel, refreshed by changeStateBefore; a parse failure there
   * blocks the step change.
   */
  ZQuery query;

  /**
   * Copies of the panel text taken by changeStateBefore; installCQ and the log step read the
   * panels again rather than these fields.
   */
  String trigger;
  String stop;
  String notify;

  /**
   * Set when the log step starts an install and cleared only by reset, so showing the log step
   * again reports "Query already submitted" instead of installing twice.
   */
  boolean submitted = false;

  private Examples examples;
  /**
   * Stored by setServer, setPort and setService; the log step prints the host and port it gets
   * from the plugin.
   */
  String[] args;
  String host;
  String port;
  String service;

  /**
   * The same objects are also stored in the inherited panels array; these typed references let the
   * handlers read each step's text.
   */
  protected CQQueryPanel queryPanel;
  protected TriggerPanel triggerPanel;
  protected StopPanel stopPanel;
  protected NotifyPanel notifyPanel;
  protected LogPanel logPanel;

  ImageIcon treeClosedIcon;
  ImageIcon treeOpenIcon;
  ImageIcon treeLeafIcon;
  ImageIcon queryIcon;
  ImageIcon wrapperIcon;
  ImageIcon urlIcon;

  public static final boolean DEBUG = true;

  //Panel numbers
  public static final int QUERY_PANEL = 0;
  public static final int TRIGGER_PANEL = 1;
  public static final int STOP_PANEL = 2;
  public static final int NOTIFY_PANEL = 3;
  public static final int LOG_PANEL = 4;
  /**
   * Size of the array built by init, so panel indices run from 0 to 4; CQ_SYSTEM_PANEL and
   * SINGLE_CQ_PANEL lie outside it and get no panel here.
   */
  public static final int PANEL_LENGTH = 5;
  public static final int CQ_SYSTEM_PANEL = 6;
  public static final int SINGLE_CQ_PANEL = 7;

  public static final int TIMEOUT = 500;

  /**
   * This variable is equal to the name of the current source.  This string
   * is used in interaction with the plugin.
   */
  private String source;

  /**
   * Passing null as the logger makes the four-argument constructor create a default CQLog.
   */
  public PluginGUIManager(IContinualQueryPlugin plugin, String source,
      Examples examples) {
    this(plugin, source, examples, null);
  }

  /**
   * The logger is settled before init runs, so every panel built there shares it, and init's own
   * null check for the logger is not reached from here.
   */
  public PluginGUIManager(IContinualQueryPlugin plugin, String source,
      Examples examples, Log logger) {
    this.plugin = plugin;
    this.source = source;
    this.examples = examples;
    if (logger == null)
      this.logger = new CQLog();
    else
      this.logger = logger;
    init();
  }

  /**
   * Stores the credentials and replaces the source given to the constructor, then creates the
   * Manager, titles the frame, sizes it to 700 by 500 and shows it.
   */
  public void begin(String source, String userid, String password) {
    this.source = source;
    this.userid = userid;
    this.password = password;

    manager = new Manager(this.userid, this, logger, "Continual Query UI");
    if (manager != null)
      setTitle(manager.getFrame());
    ((Component)manager.getFrame()).setSize(700, 500);
    manager.show();
  }

  //Called after we change states.  Use this method to display individual
  //panels, or complex inits.
  protected void changeStateAfter() {

    // The query step leaves the spinner running, the trigger and stop steps stop it, and the
    // notify step also disables Next so that button cannot advance past it.
    if (currentPanel == QUERY_PANEL) {
      //nothing to do for the query panel
    } else if (currentPanel == TRIGGER_PANEL) {
      manager.stopSpinner();

    } else if (currentPanel == STOP_PANEL) {
      manager.stopSpinner();
    } else if (currentPanel == NOTIFY_PANEL) {
      manager.disableNext();
      manager.stopSpinner();
    } else if (currentPanel == LOG_PANEL) {
      //This is the installCQ screen.  Invoke a new thread to install the
      //query.

      if (!submitted) {
        // Checked before submitted is set, so a missing user leaves the flag false and a later
        // visit to this step can try again.
        if (userid == null) {
          logPanel.log("\nNull User ID: cannot install query");
          manager.stopSpinner();
          return;
        }
        // Set before the thread starts, so entering this branch again while the install runs takes
        // the else path.
        submitted = true;
        manager.setStatus("Installing query, please be patient...");
        // These reads only echo the query into the log; installCQ reads the panels again on its
        // own thread.
        String cqName = queryPanel.getCQName();
        String select = queryPanel.getSELECT();
        String from = queryPanel.getFROM();
        String predicates = queryPanel.getPredicates();
        String groupby = queryPanel.getGroupby();
        String orderby = queryPanel.getOrderby();
        String triggerString = triggerPanel.getTriggerString();
        String notifyConfig = notifyPanel.getNotifyConfig();
        System.out.println(notifyConfig);
        String stopString = stopPanel.getStopString();

        // Each part is logged only when it is neither null nor empty; a query with no GROUP BY or
        // ORDER BY, for example, logs just its name, SELECT, FROM and WHERE lines before the
        // trigger, stop and notify lines.
        if (cqName != null && !cqName.equals(""))
          logPanel.log(new StringBuffer().append("\nCQ Name: ").
              append(cqName).
              toString());
        if (select != null && !select.equals(""))
          logPanel.log(new StringBuffer().append("\nSELECT ").
              append(select).
              toString());
        if (from != null && !from.equals(""))
          logPanel.log(new StringBuffer().append("\nFROM ").
              append(from).
              toString());
        if (predicates != null && !predicates.equals(""))
          logPanel.log(new StringBuffer().append("\nWHERE ").
              append(predicates).
              toString());
        if (groupby != null && !groupby.equals(""))
          logPanel.log(new StringBuffer().append("\nGroup by ").
              append(groupby).
              toString());
        if (orderby != null && !orderby.equals(""))
          logPanel.log(new StringBuffer().append("\nOrder by ").
              append(orderby).
              toString());
        if (triggerString != null && !triggerString.equals(""))
          logPanel.log(new StringBuffer().
              append("\n\nTrigger Condition: ").
              append(triggerString).
              toString());
        if (stopString != null && !stopString.equals(""))
          logPanel.log(new StringBuffer().append("\nStop Condition: ").
              append(stopString).
              toString());
        if (notifyConfig != null && !notifyConfig.equals(""))
          logPanel.log(new StringBuffer().
              append("\nNotification Configuration: \n").
              append(notifyConfig).
              toString());
        logPanel.log("\n---\n");
        logPanel.log("\nConnecting to cluster at ");
        logPanel.log(plugin.getHost());
        logPanel.log(":");
        logPanel.log(plugin.getPort());
        logPanel.log("...\n\n");
        // The install runs on a new thread so the plugin call does not hold up the caller;
        // installCQ stops the spinner itself when the call returns or fails.
        Runnable task = new Runnable() {
          public void run() {
            installCQ();
          }
        };
        new Thread(task).start();

      } else {
        manager.setStatus("Query already submitted");
      }

    } else {
      // Any other panel number only stops the spinner.
      manager.stopSpinner();
    }
  }


  //used to format query
  protected void changeStateBefore() throws InvalidStateChangeException {
    // Only the query branch can veto the change: a getQuery failure is shown in the status bar,
    // the spinner is stopped and InvalidStateChangeException is thrown. Failures in the trigger,
    // stop and notify branches are only reported, the field keeps its earlier value, and the
    // change goes ahead.
    if (currentPanel == QUERY_PANEL) {
      manager.setStatus("");
      try {
        query = queryPanel.getQuery();
      } catch (Exception e) {
        manager.setStatus(e.getMessage());
        System.out.println(new StringBuffer().
            append("error in formulating query: ").
            append(e).
            toString());
        manager.stopSpinner();
        throw new InvalidStateChangeException(e.getMessage());
      }
    } else if (currentPanel == TRIGGER_PANEL) {
      try {
        trigger = triggerPanel.getTriggerString();
      } catch (Exception e) {
        manager.setStatus(e.toString());
        System.out.println(new StringBuffer().
            append("error in formulating trigger: ").
            append(e).
            toString());
        e.printStackTrace();
      }
    } else if (currentPanel == STOP_PANEL) {
      try {
        stop = stopPanel.getStopString();
      } catch (Exception e1) {
        manager.setStatus(e1.toString());
        System.out.println(new StringBuffer().
            append("error in formulating stop: ").
            append(e1).
            toString());
        e1.printStackTrace();
      }
    } else if (currentPanel == NOTIFY_PANEL) {
      try {
        notify = notifyPanel.getNotifyConfig();
      } catch (Exception e2) {
        manager.setStatus(e2.toString());
        System.out.println(new StringBuffer().
            append("error in formulating notify: ").
            append(e2).
            toString());
        e2.printStackTrace();
      }
    } else if (currentPanel == LOG_PANEL) {
      // Starts the spinner that installCQ later stops.
      manager.startSpinner();
    } else {
      System.out.println("current panel number is in a strange state");
      manager.stopSpinner();
    }

  }

  /**
   * After the inherited finish handling, shows the page stored by setFinishURL; with no URL
   * stored, nothing more happens.
   */
  public void finishButton() {
    super.finishButton();

    String finishURL = getFinishURL();
    if (finishURL == null)
      return;
    showURL(finishURL);
  }

  /**
   * Any plugin failure gives an empty attribute list, and the error is printed.
   */
  public Vector getAttributes(String relation) {
    try {
      return plugin.getAttributes(source, relation);
    } catch (Exception e) {
      System.out.println("error in GUIManager.getAttributes: " + e);
      return new Vector();
    }
  }

  public Examples getExamples() {
    return examples;
  }

  /**
   * Like getAttributes, a plugin failure is printed and turned into an empty Vector.
   */
  public Vector getQueryOperators() {
    try {
      return plugin.getQueryOperators();
    } catch (Exception e) {
      System.out.println("error in GUIManager.getQueryOperators: " + e);
      return new Vector();
    }
  }

  /**
   * Relations of the current source, which begin or setSource can change; empty on failure.
   */
  public Vector getRelations() {
    try {
      return plugin.getRelations(source);
    } catch (Exception e) {
      System.out.println("error in GUIManager.getRelations: " + e);
      return new Vector();
    }
  }

  public String getSource() {
    return source;
  }

  /**
   * Same fallback as the other lookups: an empty Vector when the plugin throws.
   */
  public Vector getTriggerOperators() {
    try {
      return plugin.getTriggerOperators();
    } catch (Exception e) {
      System.out.println("error in GUIManager.getQueryOperators: " + e);
      return new Vector();
    }
  }

  /**
   * Rebuilds all five panels, so calling it again discards whatever was entered.
   * Each panel is stored under its constant index. An exception is only printed and can leave the
   * array partly filled.
   */
  public void init() {
    if (plugin == null)
      return;

    try {
      //initialize the log if none was supplied
      if (logger == null)
        logger = new CQLog("Install CQ Log");
      // Debug output is forced on for whichever logger is in use, including one the caller
      // supplied.
      logger.setDebug(true);

      //initialize the panels
      panels = new StatePanel[PANEL_LENGTH];

      //query
      queryPanel = new CQQueryPanel(this, examples, logger);
      panels[QUERY_PANEL] = queryPanel;
      //trigger
      triggerPanel = new TriggerPanel(this, logger);
      panels[TRIGGER_PANEL] = triggerPanel;
      //stop
      stopPanel = new StopPanel(this, logger);
      panels[STOP_PANEL] = stopPanel;
      //notify
      notifyPanel = new NotifyPanel(this, logger);
      panels[NOTIFY_PANEL] = notifyPanel;
      //log
      logPanel = new LogPanel(this, logger);
      panels[LOG_PANEL] = logPanel;

      //make sure the 1st panel is showing
      panels[QUERY_PANEL].switchTo();
      // Set after switchTo, so the state handlers start on the query step.
      currentPanel = QUERY_PANEL;

      //default trigger content
      triggerPanel.setContentTrigger("ammunition.qty_di CHANGES ");
    } catch (Exception e) {
      System.out.println(new StringBuffer().
          append("plugin GUIManager.init error: ").
          append(e).
          toString());
    }

    // The title is set here only when a Manager already exists; begin titles the one it creates.
    if (manager != null)
      setTitle(manager.getFrame());

  }

  /**
   * Reads every panel afresh rather than the trigger, stop and notify fields, and passes the log
   * panel as the plugin's first argument together with the source, the credentials and each
   * clause.
   */
  private void installCQ() {
    manager.startSpinner();

    // A null user is logged and the method returns before any plugin call.
    if (userid == null) {
      logPanel.log("\nNull User ID: cannot install query");
      return;
    }

    String cqName = queryPanel.getCQName();
    String select = queryPanel.getSELECT();
    String from = queryPanel.getFROM();
    String predicates = queryPanel.getPredicates();
    String groupby = queryPanel.getGroupby();
    String orderby = queryPanel.getOrderby();
    String triggerString = triggerPanel.getTriggerString();
    String notifyConfig = notifyPanel.getNotifyConfig();
    String stopString = stopPanel.getStopString();

    try {
      System.out.println("pluginGUIManager installCQ()");
      // Both the trigger string typed by the user and the panel's content trigger, whose default
      // init sets, are passed.
      plugin.installCQ(logPanel, source, userid, password,
          cqName, select, from, predicates, groupby, orderby,
          triggerString, triggerPanel.getContentTrigger(),
          notifyConfig, stopString);
    } catch (InvalidCQException e) {
      // The two checked plugin failures go to the log panel under different prefixes; a
      // RuntimeException is logged like CQNotInstalledException and also has its stack trace
      // printed.
      logPanel.log(new StringBuffer().
          append("\nInvalid CQ:").
          append(e.toString()).
          toString());
    } catch (CQNotInstalledException e) {
      logPanel.log(new StringBuffer().
          append("\nCQ Not Installed:").
          append(e.toString()).
          toString());
    } catch (RuntimeException e) {
      logPanel.log("\nCQ Not Installed:" + e.toString());
      e.printStackTrace();
    }

    // Reached after a successful install and after each handled failure, so the spinner stops in
    // both cases.
    manager.stopSpinner();
  }

  /**
   * Standalone start: sets the cross-platform look and feel, loads a ContinualQueryPlugin from the
   * command-line arguments, and opens the form for the jtav source with a fixed sample user; any
   * exception is printed.
   */
  public static void main(String[] args) {
    try {
      System.out.println(System.getProperty("os.name"));
      UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());

      OutLog log = new OutLog();
      new User(null, null);
      ContinualQueryPlugin plugin = new ContinualQueryPlugin();
      plugin.initialize(args);
      plugin.load(null);
      PluginGUIManager pgm = new PluginGUIManager(plugin, "jtav",
          new JTAVExamples(), log);
      pgm.begin("jtav", "sample_user", "PASSWORD");
    } catch (Exception e) {
      System.out.println(new StringBuffer().
          append("Plugin GUI Manager.main exception: ").
          append(e).
          toString());
      e.printStackTrace();
    }
  }

  /**
   * The spinner starts and the old status is cleared before the inherited step logic runs;
   * changeStateAfter or a veto in changeStateBefore stops the spinner again.
   */
  public void nextButton() {
    manager.startSpinner();
    manager.setStatus("");
    super.nextButton();

  }

  /**
   * Stops the spinner before stepping back because the query branch of changeStateAfter leaves it
   * running.
   */
  public void previousButton() {
    debug("stop spinner");
    manager.stopSpinner();
    super.previousButton();
  }

  /**
   * Clearing submitted here is the only way to allow another install from the log step.
   */
  public void reset() {
    super.reset();
    submitted = false;
    manager.enableNext();
    manager.enableFinish();
    manager.disablePrevious();
    manager.disableStart();
    manager.setStatus("");
  }

  /**
   * Marks the form as showing an example and loads the same row into the query, trigger and stop
   * panels; the notify panel is left as it is.
   */
  public void setExample(Object[] data) {
    setInExample(true);
    queryPanel.setExample(data);
    triggerPanel.setExample(data);
    stopPanel.setExample(data);
  }

  public void setPort(String port) {
    this.port = port;
  }

  public void setQueryIcon(ImageIcon icon) {
    queryIcon = icon;
  }

  public void setServer(String server) {
    host = server;
  }

  public void setService(String service) {
    this.service = service;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public void setTitle(JFrame frame) {
    ( (Frame) frame).setTitle("Continual Query Entry Form");
  }

  /**
   * Gives a plain Frame the same title as the JFrame overload.
   */
  public void setTitle(Frame frame) {
    frame.setTitle("Continual Query Entry Form");
  }

  public void setTreeClosedIcon(ImageIcon icon) {
    treeClosedIcon = icon;
  }

  public void setTreeLeafIcon(ImageIcon icon) {
    treeLeafIcon = icon;
  }

  public void setTreeOpenIcon(ImageIcon icon) {
    treeOpenIcon = icon;
  }

  public void setURLIcon(ImageIcon icon) {
    urlIcon = icon;
  }

  public void setWrapperIcon(ImageIcon icon) {
    wrapperIcon = icon;
  }

}
