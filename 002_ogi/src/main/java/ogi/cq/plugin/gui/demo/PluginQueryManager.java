/*
 * Drives a one-panel form that builds a plain query through an IContinualQueryPlugin and shows its
 * result in a browser frame. init creates only the query panel, and begin opens the Manager window
 * with Next disabled. Next and Finish both build the query from the panel and call query(), which
 * passes the SELECT, FROM, WHERE, group-by and order-by text to plugin.formQuery and opens the
 * returned location in the shared browser from getBrowser. Failures at either step become status
 * messages rather than exceptions.
 */
package ogi.cq.plugin.gui.demo;

import Zql.ParseException;
import Zql.ZQuery;

import javax.swing.JFrame;

import java.awt.Component;
import java.util.Vector;

import ogi.cq.gui.InvalidStateChangeException;
import ogi.cq.gui.Manager;
import ogi.cq.gui.StatePanel;
import ogi.cq.log.CQLog;
import ogi.cq.log.Log;
import ogi.cq.plugin.IContinualQueryPlugin;

/**
* Query Manager constructs and executes queries against a set of relations
* provided by the plugin.
*
*/

public class PluginQueryManager extends PluginState implements QueryManager {

  IContinualQueryPlugin plugin;
  private String userid;
  private String password;
  /**
   * Holds the query last built by nextButton or changeStateBefore.
   */
  ZQuery query;      // Query

  private Examples examples;

  String args[];
  String host;
  String port;
  String service;

  protected QueryPanel queryPanel;
  public static final boolean DEBUG = true;

  // constants for each panel's position in panels[] 
  public static final int QUERY_PANEL = 0;
  /**
   * There is only one panel, so panels[] gets a single slot.
   */
  public static final int PANEL_LENGTH = 1;

  // timeout value
  public static final int TIMEOUT = 500;

  private String source;

  public PluginQueryManager(IContinualQueryPlugin plugin, String source, Examples examples) {
    this(plugin,source,examples,null);
  }

  /**
   * A null logger becomes a new CQLog before init builds the panel.
   */
  public PluginQueryManager(IContinualQueryPlugin plugin, String source, Examples examples, Log logger) {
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
   * Opens the Manager window at 700 by 500 and disables Next. The userid passed to Manager is
   * null, because nothing in this class ever assigns it.
   */
  public void begin(String source) {
    this.source = source;
    manager = new Manager(userid, this, logger, "Query UI");
    if (manager != null) {
      setTitle(manager.getFrame());
    }
    ((Component) manager.getFrame()).setSize(700,500);
    manager.show();
    disableNext();
  }

  /**
   * The query panel is the only panel, so the spinner is stopped only when currentPanel names some
   * other index.
   */
  protected void changeStateAfter() {
    if (currentPanel != QUERY_PANEL) {
       manager.stopSpinner();
    }
  }

  /**
   * If the query can't be built, this stops the spinner and throws InvalidStateChangeException
   * carrying the error message.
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
    } 
  }

  public void finishButton() {
    this.nextButton();
   // Provide wrapper for Next Button
  }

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
   * This form has no trigger step, so the operator list is always empty.
   */
  public Vector getTriggerOperators() {
    return new Vector();
  }

  /**
   * Builds and shows the single query panel. With no plugin it returns before building it, and an
   * exception while building is printed and swallowed.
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

      panels[QUERY_PANEL].switchTo();
      currentPanel=QUERY_PANEL;
    } catch (Exception e) {
      System.out.println("plugin QueryManager.init error: "+e);
    }

    if (manager != null) {
      setTitle(manager.getFrame());
    }
  }

  /**
   * Does not change panels: it builds the query from the panel, which may throw, then runs query()
   * at once. Any exception shows its message in the status bar and stops the spinner.
   */
  public void nextButton() {
    manager.startSpinner();
    manager.setStatus("Submitting Query...");

    try {
      query = queryPanel.getQuery();
      query();
    } catch (Exception e) {
      manager.setStatus(e.getMessage());
      System.out.println("error in formulating query: "+e);
      manager.stopSpinner();
    }
  }

  public void previousButton() {
    manager.stopSpinner();
    super.previousButton();
  }

  /**
   * formQuery returns a location string, which getBrowser loads into the one reused BrowserFrame
   * before it is shown. A ParseException is logged and shown in the status bar, and the spinner
   * stops either way. Other exceptions reach the catch in nextButton, which stops the spinner.
   */
  private void query(){

    manager.startSpinner();

    String select = queryPanel.getSELECT();
    String from = queryPanel.getFROM();
    String predicates = queryPanel.getPredicates();
    String groupby = queryPanel.getGroupby();
    String orderby = queryPanel.getOrderby();

    try{			
    	 System.out.println("pluginQueryManager query()");
       getBrowser(plugin.formQuery(source,select,from,predicates,groupby,orderby)).show();
       manager.setStatus("");
    } catch(ParseException e){
      logger.log("Invalid Query, please check syntax");
      setStatus("Invalid Query, please check syntax");
    }
    manager.stopSpinner();
  }

  /**
   * After the base reset, Finish is turned on, Previous and Start are turned off, and Next is left
   * as it was.
   */
  public void reset() {
    super.reset();
    manager.enableFinish();
    manager.disablePrevious();
    manager.disableStart();
    manager.setStatus("");
  }

  /**
   * Turns on example mode, then loads the example into the query panel only.
   */
  public void setExample(Object[] example) {
    setInExample(true);
    queryPanel.setExample(example);
  }

  public void setPort(String port) {
    this.port = port;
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

  public void setTitle(JFrame frame) {
    frame.setTitle ("Query Entry Form");
  }
}
