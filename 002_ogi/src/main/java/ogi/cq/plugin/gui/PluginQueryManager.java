/*
 * Single-panel query form: a QueryPanel collects the clauses, and submitting asks the plugin to
 * form the query and opens the result location in a BrowserFrame. The constructor builds the panel
 * through init; begin then creates and shows the Manager window and disables Next, and
 * finishButton calls nextButton directly. nextButton parses the query first and only then calls
 * query, which sends the panel's clause strings to plugin.formQuery. Parse errors go to the status
 * bar, and query also writes them to the logger. Lookups forward to the plugin with an
 * empty-vector fallback, and trigger operators are always empty.
 */
package ogi.cq.plugin.gui;

import Zql.ParseException;
import Zql.ZQuery;

import javax.swing.JFrame;

import java.awt.Component;
import java.awt.Frame;
import java.util.Vector;

import ogi.cq.gui.InvalidStateChangeException;
import ogi.cq.gui.Manager;
import ogi.cq.gui.StatePanel;
import ogi.cq.log.CQLog;
import ogi.cq.log.Log;
import ogi.cq.plugin.IContinualQueryPlugin;

public class PluginQueryManager extends PluginState implements QueryManager {

  IContinualQueryPlugin plugin;

  private String userid;
  private String password;

  ZQuery query;

  private Examples examples;
  String[] args;
  String host;
  String port;
  String service;

  protected QueryPanel queryPanel;

  public static final boolean DEBUG = true;

  //Panel numbers
  public static final int QUERY_PANEL = 0;
  /**
   * One panel, so the array built by init holds only the query panel.
   */
  public static final int PANEL_LENGTH = 1;

  public static final int TIMEOUT = 500;

  /**
   * This variable is equal to the name of the current source.  This string
   * is used in interaction with the plugin.
   */
  private String source;

  public PluginQueryManager(IContinualQueryPlugin plugin, String source,
      Examples examples) {
    this(plugin, source, examples, null);
  }

  public PluginQueryManager(IContinualQueryPlugin plugin, String source,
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
   * Takes no credentials, unlike the five-step form; after showing the window it disables Next,
   * leaving Finish, which calls nextButton directly, as the submit button.
   */
  public void begin(String source) {
    this.source = source;
    manager = new Manager(userid, this, logger, "Query UI");
    if (manager != null)
      setTitle(manager.getFrame());
    ((Component)manager.getFrame()).setSize(700, 500);
    manager.show();
    disableNext();
  }

  protected void changeStateAfter() {

    if (currentPanel == QUERY_PANEL) {
      //nothing to do for the query panel
    } else {
      manager.stopSpinner();
    }
  }

  //to the state we are going to... will throw if we should NOT change!!
  protected void changeStateBefore() throws InvalidStateChangeException {
    // Vetoes a step change when the query panel's text does not parse, after showing the message
    // and stopping the spinner.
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
    }
  }

  /**
   * Finish skips the inherited step logic and submits the query.
   */
  public void finishButton() {
    nextButton();
  }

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

  public Vector getQueryOperators() {
    try {
      return plugin.getQueryOperators();
    } catch (Exception e) {
      System.out.println("error in GUIManager.getQueryOperators: " + e);
      return new Vector();
    }
  }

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
   * This form has no trigger step, so the plugin is not asked.
   */
  public Vector getTriggerOperators() {
    return new Vector(); //empty
  }

  /**
   * Same pattern as the five-step form with only the query panel; with a null plugin nothing is
   * built.
   */
  public void init() {
    if (plugin == null)
      return;

    try {
      //initialize the log if none was supplied
      if (logger == null)
        logger = new CQLog("Install CQ Log");
      logger.setDebug(true);

      //initialize the panels
      panels = new StatePanel[PANEL_LENGTH];

      //query
      queryPanel = new QueryPanel(this, examples, logger);
      panels[QUERY_PANEL] = queryPanel;

      //make sure the 1st panel is showing only
      panels[QUERY_PANEL].switchTo();
      currentPanel = QUERY_PANEL;

    } catch (Exception e) {
      System.out.println(new StringBuffer().
          append("plugin QueryManager.init error: ").
          append(e).
          toString());
    }

    if (manager != null)
      setTitle(manager.getFrame());
  }

  /**
   * Does not call the inherited nextButton, so the panel never changes and Next always submits.
   * getQuery runs first so a query that does not parse stops here with its message; it also
   * catches any exception thrown out of query.
   */
  public void nextButton() {
    manager.startSpinner();

    manager.setStatus("Submitting Query...");


    try {
      query = queryPanel.getQuery();
      query();
    } catch (Exception e) {
      manager.setStatus(e.getMessage());
      System.out.println(new StringBuffer().
          append("error in formulating query: ").
          append(e).
          toString());
      manager.stopSpinner();
    }

  }

  public void previousButton() {
    manager.stopSpinner();
    super.previousButton();
  }

  /**
   * Opens whatever formQuery returns in the shared browser window through getBrowser. A
   * ParseException is reported to the logger and status bar and the spinner is stopped; other
   * exceptions pass up to nextButton, which reports them.
   */
  private void query() {
    manager.startSpinner();

    String select = queryPanel.getSELECT();
    String from = queryPanel.getFROM();
    String predicates = queryPanel.getPredicates();
    String groupby = queryPanel.getGroupby();
    String orderby = queryPanel.getOrderby();

    try {
      System.out.println("pluginQueryManager query()");
      getBrowser(plugin.formQuery(source, select, from, predicates, groupby,
          orderby)).
          show();
      manager.setStatus("");
    } catch (ParseException e) {
      logger.log("Invalid Query, please check syntax");
      setStatus("Invalid Query, please check syntax");
    }

    manager.stopSpinner();
  }

  /**
   * There is no submitted flag here, so reset only restores the buttons and clears the status.
   */
  public void reset() {
    super.reset();
    manager.enableFinish();
    manager.disablePrevious();
    manager.disableStart();
    manager.setStatus("");
  }

  /**
   * Marks the form as showing an example and loads the row into the query panel.
   */
  public void setExample(Object[] data) {
    setInExample(true);
    queryPanel.setExample(data);
  }

  public void setPort(String port) {
    this.port = port;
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
    ( (Frame) frame).setTitle("Query Entry Form");
  }

}
