/*
 * Drives a multi-step wizard for entering a continual query and installing it through an
 * IContinualQueryPlugin. init builds five panels (query, trigger, stop, notify, log), stores them
 * in panels[] at the index constants and shows the query panel; begin then opens the Manager
 * window. At each step changeStateBefore captures the value of the panel currentPanel names, and
 * changeStateAfter adjusts the spinner and buttons. The first arrival at the log panel writes
 * every non-empty part of the query into the log and starts installCQ on a new thread, which hands
 * all the parts to the plugin. The submitted flag, cleared by reset, stops a later arrival from
 * installing again.
 */
package ogi.cq.plugin.gui.demo;

import Zql.ZQuery;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.UIManager;

import java.awt.Component;
import java.awt.Frame;
import java.util.Vector;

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

public class PluginCQManager extends PluginState implements QueryManager {
  IContinualQueryPlugin plugin;
  private String userid;
  private String password;
  ZQuery query;      // Query
  String trigger;   // Trigger String
  String stop;      // Stop String
  /**
   * Notification configuration captured from the notify panel in changeStateBefore.
   */
  String notify;
  /**
   * Set just before the install thread is launched and cleared only by reset; while it is true,
   * reaching the log panel again only reports that the query was already submitted.
   */
  boolean submitted = false; // has query been submitted yet

  private Examples examples;

  String args[];
  String host;
  String port;
  String service;

  protected QueryPanel queryPanel;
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

  // constants for each panel's position in panels[] 
  public static final int QUERY_PANEL = 0;
  public static final int TRIGGER_PANEL = 1;
  public static final int STOP_PANEL= 2;
  public static final int NOTIFY_PANEL = 3;
  public static final int LOG_PANEL = 4 ;
  public static final int PANEL_LENGTH = 5;

  /**
   * These two values lie past PANEL_LENGTH, so they can't index panels[], which init sizes to five
   * slots.
   */
  public static final int CQ_SYSTEM_PANEL = 6;
  public static final int SINGLE_CQ_PANEL = 7;

  // timeout value
  public static final int TIMEOUT = 500;

  private String source;

  public PluginCQManager(IContinualQueryPlugin plugin, String source, Examples examples) {
    this(plugin,source,examples,null);
  }

  /**
   * A null logger is replaced with a new CQLog before init runs, so the panels built in init
   * always receive a logger.
   */
  public PluginCQManager(IContinualQueryPlugin plugin, String source, Examples examples, Log logger) {
    this.plugin = plugin;
    this.source = source;
    this.examples = examples;
    // PluginState.getExample reads its own field
    super.examples = examples;

    if (logger == null) {
      this.logger = new CQLog();
    } else {
      this.logger = logger;
    }

    init();
  }

  /**
   * Stores the credentials that installCQ checks, passes the userid to a new Manager window, sizes
   * that window to 700 by 550, shows it and selects tab 3 of the query panel.
   */
  public void begin(String source, String userid, String password) {
    this.source = source;
    this.userid = userid;
    this.password = password;
    manager = new Manager(this.userid, this, logger, "Continual Query UI");
    if (manager != null) {
      setTitle(manager.getFrame());
    }
    ((Component) manager.getFrame()).setSize(700,550);
    manager.show();
    queryPanel.setSelectedTab(3);
  }

  /**
   * Acts on whichever panel currentPanel names: on the query panel it does nothing, on trigger and
   * stop it only stops the spinner, and on the notify panel it also disables Next.
   */
  protected void changeStateAfter() {
    if (currentPanel != QUERY_PANEL) {
      if (currentPanel == TRIGGER_PANEL) {
        manager.stopSpinner();
      }  else if (currentPanel == STOP_PANEL) {
        manager.stopSpinner();
      }  else if (currentPanel == NOTIFY_PANEL) {
        manager.disableNext();
        manager.stopSpinner();
      }  else if (currentPanel == LOG_PANEL) {

        // The install runs at most once per wizard pass; reset sets submitted back to false.
        if (!submitted) {
          // Without a user id the install can't run, so this visit ends here and submitted stays
          // false, which lets a later visit try again.
          if (userid == null) {
            logPanel.log("\nNull User ID: cannot install query");
            manager.stopSpinner();
	          return;
          }

          // Flagged before the thread starts, so a quick second visit to the log panel can't
          // launch another install.
          submitted = true;
          manager.setStatus("Installing query, please be patient...");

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
        
          // Each part goes to the log as an HTML fragment only when it is non-null and non-empty;
          // for example, an empty Group by field writes nothing.
          if (cqName!=null && !cqName.equals("")) 
	          logPanel.log("\n<br><b>CQ Name</b>: "+cqName);
          if (select!=null && !select.equals("")) 
	          logPanel.log("\n<br><b>SELECT</b> "+select);
          if (from!=null && !from.equals(""))
	          logPanel.log("\n<br><b>FROM</b> "+from);
          if (predicates!=null && !predicates.equals("")) 
	          logPanel.log("\n<br><b>WHERE </b>"+predicates);
          if (groupby!=null && !groupby.equals("")) 
	          logPanel.log("\n<br><b>Group by </b>"+groupby);
          if (orderby!=null && !orderby.equals("")) 
	          logPanel.log("\n<br><b>Order by </b>"+orderby);
          if (triggerString!=null && !triggerString.equals("")) 
	          logPanel.log("\n\n<br><br><b>Trigger Condition: </b>"+triggerString);
          if (stopString!=null && !stopString.equals("")) 
	          logPanel.log("\n<br><b>Stop Condition: </b>"+stopString);
          if (notifyConfig!=null && !notifyConfig.equals("")) 
	          logPanel.log("\n<br><b>Notification Configuration: </b>\n"+notifyConfig);
        
          // A separator, then the plugin's host and port, so the log shows where the install is
          // sent.
          logPanel.log("<br>\n---\n<br>");
          logPanel.log("\nConnecting to cluster at:<br> ");
    	    logPanel.log(plugin.getHost());
    	    logPanel.log(":");
    	    logPanel.log(plugin.getPort());
    	    logPanel.log("...\n\n<br><br>");

          // install in the background so the GUI stays responsive
          Runnable installer = new Runnable() {
	          public void run() {
              installCQ();
	          }
          };

	        // The install runs on its own thread; installCQ rereads every field from the panels
	        // rather than using the local copies logged above.
	        new Thread(installer).start();
        } else {
          manager.setStatus("<h2>Query already submitted</h2>");
        }
      }else {
        manager.stopSpinner();
      }
    }
  }

  /**
   * Only a failure to build the query on the query panel is fatal: it shows the message, stops the
   * spinner and throws InvalidStateChangeException. Failures while reading the trigger, stop or
   * notify panel are shown in the status bar and printed, and the method then returns normally.
   */
  protected void changeStateBefore() throws InvalidStateChangeException {
    if (currentPanel == QUERY_PANEL) {
      manager.setStatus("");
      try {
       query = queryPanel.getQuery();
      } catch (Exception e) {
        manager.setStatus(e.getMessage());
        System.out.println("error in formulating query: "+e);
	      manager.stopSpinner();
	      throw new InvalidStateChangeException(e.getMessage());
      }
    } else if (currentPanel == TRIGGER_PANEL) {
      try {
        trigger = triggerPanel.getTriggerString();
      } catch (Exception e) {
        manager.setStatus(e.toString());
        System.out.println("error in formulating trigger: "+e);
	      e.printStackTrace();
      }
    } else if (currentPanel == STOP_PANEL) {
      try {
        stop = stopPanel.getStopString();
      } catch (Exception e) {
        manager.setStatus(e.toString());
        System.out.println("error in formulating stop: "+e);
	      e.printStackTrace();
      }
    } else if (currentPanel == NOTIFY_PANEL) {
      try {
        notify = notifyPanel.getNotifyConfig();
      } catch (Exception e) {
        manager.setStatus(e.toString());
        System.out.println("error in formulating notify: "+e);
	      e.printStackTrace();
      }
    } else if (currentPanel == LOG_PANEL) {
       // The spinner started here is stopped by installCQ when the install finishes.
       manager.startSpinner();
    } else {
       System.out.println("current panel number is in a strange state");
       manager.stopSpinner();
    }
  }

  /**
   * The base class handles Finish first; then the result URL recorded by setFinishURL is shown, or
   * nothing more happens if none has been set.
   */
  public void finishButton() {
    super.finishButton();
    String finishURL = getFinishURL();

    if (finishURL == null) 
      return;  // don't show anything

    showURL(finishURL);
  }

  /**
   * Any plugin failure is printed and turned into an empty Vector, so callers get an empty list
   * instead of an exception.
   */
  public Vector getAttributes(String relation){
    try{
      return plugin.getAttributes(source, relation);
    } catch (Exception e) {
      System.out.println("error in GUIManager.getAttributes: "+e);
      return new Vector();
    }
  }

  public Examples getExamples() {
    return examples;
  }

  public Vector getQueryOperators(){
    try{
      return plugin.getQueryOperators();
    } catch (Exception e) {
      System.out.println("error in GUIManager.getQueryOperators: "+e);
      return new Vector();
    }
  }

  /**
   * Same fallback as getAttributes: an error leaves the relation list empty.
   */
  public Vector getRelations() {
    try{
      return plugin.getRelations(source);
    } catch (Exception e) {
      System.out.println("error in GUIManager.getRelations: "+e);
      return new Vector();   // should really propagate the error
    }
  }

  public String getSource() {
    return source;
  }

  /**
   * Same fallback: an error gives an empty operator list.
   */
  public Vector getTriggerOperators() {
    try {
      return plugin.getTriggerOperators();
    } catch (Exception e) {
      System.out.println("error in GUIManager.getQueryOperators: "+e);
      return new Vector();   // should really propagate the error
    }
  }

  /**
   * Builds each panel with this manager and the logger and stores it at its index constant. With
   * no plugin it returns before building anything, leaving panels and the panel fields null. An
   * exception while building is printed and swallowed, so later panels may stay null.
   */
  public void init() {
    if (plugin == null) {
      return;
    }

    try {
      //initialize the log if none was supplied
      if (logger == null)
        logger = new CQLog("Install CQ Log");
      logger.setDebug(true); // explicit debugging done by plugin 

      panels= new StatePanel[PANEL_LENGTH];

      queryPanel = new QueryPanel(this,examples, logger);
      panels[ QUERY_PANEL ]= queryPanel;

      triggerPanel = new TriggerPanel(this,logger);
      panels[ TRIGGER_PANEL ]= triggerPanel;

      stopPanel = new StopPanel(this,logger);
      panels[ STOP_PANEL ]= stopPanel;

      notifyPanel = new NotifyPanel(this,logger);
      panels[ NOTIFY_PANEL ]= notifyPanel;

      logPanel = new LogPanel(this,logger);
      panels[ LOG_PANEL ]= logPanel;

      // The query panel is made current first, so the wizard opens on the first step; the trigger
      // panel is then seeded with its starting content trigger.
      panels[QUERY_PANEL].switchTo();
      currentPanel=QUERY_PANEL;
      triggerPanel.setContentTrigger("ammunition.qty_di CHANGES ");

    } catch (Exception e) {
      System.out.println("plugin GUIManager.init error: "+e);
    }

    if (manager != null) {
      setTitle(manager.getFrame());
    }
  }

  /**
   * Runs on the background thread started from changeStateAfter. It rereads every field, including
   * the trigger panel's content trigger, and passes them to plugin.installCQ together with the log
   * panel, source and credentials, so the plugin writes its progress to logPanel. Invalid or
   * uninstalled CQs and runtime errors are written to the log instead of propagating, so the
   * thread ends normally and the spinner is stopped.
   */
  private void installCQ(){

    manager.startSpinner();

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

    try{			
      System.out.println("pluginGUIManager installCQ()");
      plugin.installCQ(logPanel, source, userid, password, cqName,select,from,predicates,groupby,orderby,triggerString,triggerPanel.getContentTrigger(), notifyConfig,stopString);
    } catch (InvalidCQException e){
      logPanel.log("\n<br>Invalid CQ:"+e.toString());
    } catch (CQNotInstalledException e){
      logPanel.log("\n<br>CQ Not Installed:"+e.toString());
    } catch (RuntimeException e){
      logPanel.log("\n<br>CQ Not Installed:"+e.toString());
      e.printStackTrace();
   }
   manager.stopSpinner();
  }

  /**
   * Standalone launch: sets the cross-platform look and feel, initializes the plugin from the
   * command-line arguments, loads it and opens the wizard on the jtav source with its example set.
   * Any startup exception is printed.
   */
  public static void main(String args[]) {
    try {
      System.out.println(System.getProperty("os.name"));
      UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
    
      OutLog log = new OutLog();  // replace OutLog with your own favorite flavor

      // plugin initialization

      ContinualQueryPlugin plugin;
      plugin = new ContinualQueryPlugin();
      plugin.initialize(args);
      plugin.load(null);

      new PluginCQManager(plugin,"jtav", new JTAVExamples(),log).begin("jtav", "demo_user", "PASSWORD_PLACEHOLDER");

    } catch (Exception e) {
      System.out.println("Plugin GUI Manager.main exception: "+e);
      e.printStackTrace();
    }
  }

  /**
   * Starts the spinner and clears the status before the base class handles the move.
   */
  public void nextButton() {
    manager.startSpinner();
    manager.setStatus("");
    super.nextButton();
  }

  /**
   * Going back stops the spinner before the base class handles the move.
   */
  public void previousButton() {
    manager.stopSpinner();
    super.previousButton();
  }

  /**
   * After the base reset, clears submitted so the query can be installed again, turns Next and
   * Finish on and Previous and Start off, and clears the finish URL. setFinishURL(null) returns
   * early, so nothing is shown.
   */
  public void reset() {
    super.reset();
    submitted = false;
    manager.enableNext();
    manager.enableFinish();
    manager.disablePrevious();
    manager.disableStart();
    manager.setStatus("");
    setFinishURL(null);
  }

  /**
   * Turns on example mode, then copies the example into the query, trigger and stop panels; the
   * notify and log panels keep their contents.
   */
  public void setExample(Object[] example) {
    setInExample(true);

    queryPanel.setExample(example);
    triggerPanel.setExample(example);
    stopPanel.setExample(example);
  }

  public void setPort(String port) {
    this.port = port;
  }

  public void setQueryIcon(ImageIcon queryIcon) {
    this.queryIcon = queryIcon;
  }

  public void setServer(String host) {
    this.host = host;
  }

  public void setService(String service) {
    this.service = service;
  }

  public void setSource(String source) {
    this.source = source;
  }

  /**
   * There are two overloads, so both a Swing JFrame and a plain AWT Frame get the same title.
   */
  public void setTitle(JFrame frame) {
    frame.setTitle ("Continual Query Entry Form");
  }

 public void setTitle(Frame frame) {
   frame.setTitle ("Continual Query Entry Form");
 }

  public void setTreeClosedIcon(ImageIcon treeClosedIcon) {
    this.treeClosedIcon = treeClosedIcon;
  }

  public void setTreeLeafIcon(ImageIcon treeLeafIcon) {
    this.treeLeafIcon = treeLeafIcon;
  }

  public void setTreeOpenIcon(ImageIcon treeOpenIcon) {
    this.treeOpenIcon = treeOpenIcon;
  }

  public void setURLIcon(ImageIcon urlIcon) {
    this.urlIcon = urlIcon;
  }

  public void setWrapperIcon(ImageIcon wrapperIcon) {
    this.wrapperIcon = wrapperIcon;
  }
}
