package ogi.cq.plugin.gui;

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
import ogi.cq.plugin.gui.demo.StopPanel;

/**
 * Wizard over five panels (query, trigger, stop, notify, log), each indexed by the panel constants
 * below; reaching the log panel installs the continual query on a separate thread.
 */
public class PluginCQManager extends PluginState implements QueryManager {
	//	 references
	IContinualQueryPlugin plugin;

	/* values entered by the user */
        private String userid;
        private String password;
	ZQuery query;
	String trigger;
	String stop;
	String notify;
	/**
	 * Guards against installing the same query twice; set when installation starts and cleared
	 * only by reset().
	 */
	boolean submitted = false;
	private Examples examples;
	String [] args;
	String host;
	String port;
	String service;
	protected CQQueryPanel queryPanel;
	protected TriggerPanel triggerPanel;
	protected StopPanel stopPanel;
	protected NotifyPanel notifyPanel;
	protected LogPanel logPanel;
	// images


	ImageIcon treeClosedIcon;
	ImageIcon treeOpenIcon;
	ImageIcon treeLeafIcon;
	ImageIcon queryIcon;
	ImageIcon wrapperIcon;
	ImageIcon urlIcon;

	// debug
	public static final boolean DEBUG = true;
	/** query panel constant */
	public static final int QUERY_PANEL = 0;
	/** trigger panel constant */
	public static final int TRIGGER_PANEL = 1;
	/** stop panel constant */
	public static final int STOP_PANEL = 2;
	/** notify panel constant */
	public static final int NOTIFY_PANEL = 3;
	/** Log Panel constant */
	public static final int LOG_PANEL = 4;
	/** PANEL_LENGTH is the number of states */
	public static final int PANEL_LENGTH = 5;
	/** CQ_SYSTEM_PANEL constant */
	public static final int CQ_SYSTEM_PANEL = 6;
	/** SINGLE_CQ_PANEL constant */
	public static final int SINGLE_CQ_PANEL = 7;

	private String source;		// name of CQ source

	/** milliseconds to wait for a query */
	public static final int TIMEOUT = 500;


	public PluginCQManager (IContinualQueryPlugin plugin, String source, Examples examples) {
		this(plugin, source, examples, null);

	}

	/**
	 * A null logger is replaced by a fresh CQLog.
	 */
	public PluginCQManager (IContinualQueryPlugin plugin, String source, Examples examples, Log logger) {
		this.plugin = plugin;
		this.source = source;
		this.examples = examples;
		if (logger == null) {
			this.logger = new CQLog();
		} else {
			this.logger = logger;
		}

		// Must run after plugin and examples are set: the query panel is built from examples, and
		// init returns at once when plugin is null, leaving every panel null.
		init();
	}

	/**
	 * The Manager is created only here, so methods that call manager need begin to have run first.
	 */
	public void begin (String source, String userid, String password) {
		this.source = source;
                this.userid = userid;
                this.password = password;
		//				 	set the GUIManager
		manager = new Manager(this.userid,this,logger, "Continual Query UI");

		if (manager != null) setTitle(manager.getFrame());
		((Component)manager.getFrame()).setSize(700,550);
		manager.show();
	}

	/**
	 * Runs after the move to currentPanel. Only arriving at LOG_PANEL has side effects beyond the
	 * spinner and buttons.
	 */
	protected void changeStateAfter() {
		if (currentPanel == QUERY_PANEL) {
		} else if (currentPanel == TRIGGER_PANEL) {
			manager.stopSpinner();
		}  else if (currentPanel == STOP_PANEL) {
			manager.stopSpinner();
		} else if (currentPanel == NOTIFY_PANEL) {
			manager.disableNext();
			manager.stopSpinner();
		} else if (currentPanel == LOG_PANEL) {
			// if query has not been submitted
			if  (!submitted) {
                          // if user ID is not valid, inform and do not submit
                          if (userid == null) {
                                logPanel.log("\nNull User ID: cannot install query");
                                manager.stopSpinner();
                                return;
                          }

                          // Set before the thread starts, so coming back to the log panel reports
                          // "Query already submitted" instead of starting a second install.
                          submitted = true;
                          // put up a status message for the user
                          manager.setStatus("Installing query, please be patient...");
        
                          
                          // log the query name
                          String cqName = queryPanel.getCQName();
                          String select = ((QueryPanel)queryPanel).getSELECT();
                          String from = ((QueryPanel)queryPanel).getFROM();
                          String predicates = ((QueryPanel)queryPanel).getPredicates();
                          String groupby = ((QueryPanel)queryPanel).getGroupby();
                          String orderby = ((QueryPanel)queryPanel).getOrderby();
                          String triggerString = triggerPanel.getTriggerString();
                          String notifyConfig = notifyPanel.getNotifyConfig();
                          System.out.println(notifyConfig);
                          String stopString = stopPanel.getStopString();
                          
                          // Null or empty fields are left out of the summary; each line carries
                          // both a newline and a <br> tag.
                          if (cqName != null && !cqName.equals("")) logPanel.log("\n<br>CQ Name: "+cqName);
                          
                          if (select != null && !select.equals("")) logPanel.log("\n<br>SELECT " + select);
                          if (from != null && !from.equals("")) logPanel.log("\n<br>FROM " + from);
                          if (predicates != null && !predicates.equals("")) logPanel.log("\n<br>WHERE " + predicates);
                          if (groupby != null && !groupby.equals("")) logPanel.log("\n<br>Group by " + groupby);
                          if (orderby != null && !orderby.equals("")) logPanel.log("\n<br>Order by " + orderby);
                          
                          if (triggerString != null && !triggerString.equals("")) logPanel.log("\n\n<br><br>Trigger Condition: "+triggerString);
                          if (stopString != null && !stopString.equals("")) logPanel.log("\n<br>Stop Condition: "+stopString);
                          if (notifyConfig != null && !notifyConfig.equals("")) logPanel.log("\n<br>Notification Configuration: \n"+notifyConfig);                          
                          logPanel.log("<br>\n---\n<br>");
                          
                          // log host and port information
                          logPanel.log("\nConnecting to cluster at ");
                          logPanel.log(plugin.getHost());
                          logPanel.log(":");
                          logPanel.log(plugin.getPort());
                          logPanel.log("...\n\n<br><br>");
                          // start the thread
                          // this unblocks the GUI so we can draw the screen
                          Runnable r = new Runnable (){ 
                                public void run() {
                                      installCQ();
                                }
                          } ;
                          (new Thread( r )).start();
			} else {
                          manager.setStatus("Query already submitted");
			}
		} else {
			manager.stopSpinner();
		}
	}


	/**
	 * Runs before leaving currentPanel. Only a failure on the query panel vetoes the change;
	 * trigger, stop and notify errors are shown in the status line and the move still happens.
	 */
	protected void changeStateBefore() throws InvalidStateChangeException {
		if (currentPanel == QUERY_PANEL) {
			manager.setStatus("");
			try {
				query = queryPanel.getQuery();
			} catch (Exception e) {
				manager.setStatus(e.getMessage());
				System.out.println("error in formulating query: " +e);
				manager.stopSpinner();
				// nextButton started the spinner, so it is stopped here before the veto keeps the
				// user on the query panel.
				throw new InvalidStateChangeException(e.getMessage());
			}
		} else if (currentPanel == TRIGGER_PANEL) {
			try {
				trigger = triggerPanel.getTriggerString();
			} catch (Exception e) {
				manager.setStatus(e.toString());
				System.out.println("error in formulating trigger: " +e);
				e.printStackTrace();
			}
		}  else if (currentPanel == STOP_PANEL) {
			try {
				stop = stopPanel.getStopString();
			} catch (Exception e) {
				manager.setStatus(e.toString());
				System.out.println("error in formulating stop: " +e);
				e.printStackTrace();
			}
		} else if (currentPanel == NOTIFY_PANEL) {
			try {
				notify = notifyPanel.getNotifyConfig();
			} catch (Exception e) {
				manager.setStatus(e.toString());
				System.out.println("error in formulating notify: " + e);
				e.printStackTrace();
			}
		} else if (currentPanel == LOG_PANEL) {
			// Stopped again at the end of installCQ.
			manager.startSpinner();
		}
        else {
			System.out.println("current panel number is in a strange state");
			manager.stopSpinner();
        }
	 }


	public void finishButton() {
		super.finishButton();
		String url = getFinishURL();
		if (url == null) return; // no URL provided
		showURL(url);
	}


	// direct method calls
	/**
	 * @return the attributes that are present in relation rln
	 */
	 public Vector getAttributes (String rln) {
		 // Any failure yields an empty Vector, so callers cannot tell a failed lookup from a
		 // relation with no attributes.
		 try {
			 return plugin.getAttributes(source, rln);
		 } catch (Exception e) {
			 System.out.println("error in GUIManager.getAttributes: " + e);
		 }
		 return new Vector();
	 }

	public Examples getExamples() {
		return examples;
	}

	public Vector getQueryOperators() {
		try {
			return plugin.getQueryOperators();
		} catch (Exception e) {
			System.out.println("error in GUIManager.getQueryOperators: " + e);
		}
		return new Vector();

	}

	public Vector getRelations() {
		try {
			return plugin.getRelations(source);
		} catch (Exception e) {
			System.out.println("error in GUIManager.getRelations: "+e);
		}
		return new Vector();
	}

	/**
	 * @return the source.
	 */
	public String getSource() {
		return source;
	}

public Vector getTriggerOperators() {
	try {
		return plugin.getTriggerOperators();
	} catch (Exception e) {
		System.out.println("error in GUIManager.getQueryOperators: " +e);
	}
	return new Vector();
}


	// helpers
	public void init() {
		// return without doing anything if plugin is null
		if (plugin == null) return;

		// The panels array is indexed by the panel constants and sized by PANEL_LENGTH (5), so
		// CQ_SYSTEM_PANEL (6) and SINGLE_CQ_PANEL (7) have no slot in it. The logger is set first
		// because every panel is built with it.
		try {
		if (logger == null)
			logger = new CQLog("Install CQ Log");
		logger.setDebug(true);

		// set the panels
		panels = new StatePanel[PANEL_LENGTH];

		queryPanel = new CQQueryPanel (this, examples, logger);
		panels[QUERY_PANEL] = queryPanel;

		triggerPanel = new TriggerPanel (this, logger);
		panels[TRIGGER_PANEL] = triggerPanel;

		stopPanel = new StopPanel (this, logger);
		panels[STOP_PANEL] = stopPanel;

		notifyPanel = new NotifyPanel (this, logger);
		panels[NOTIFY_PANEL] = notifyPanel;

		logPanel = new LogPanel(this, logger);
		panels[LOG_PANEL] = logPanel;


		// initial state
		panels[QUERY_PANEL].switchTo();
		currentPanel = QUERY_PANEL;
		// set initial trigger
		triggerPanel.setContentTrigger("ammunition.qty_di CHANGES ");
		} catch (Exception e) {
			System.out.println("plugin GUIManager.init error: " +e);
		}

		if (manager != null) setTitle(manager.getFrame());

	}



	/**
	 * CQ installation thread.
	 */
	private void installCQ() {
		// produce the log panel output
                
                manager.startSpinner();

                // if user ID is not valid, inform and do not submit
                if (userid == null) {
      logPanel.log("\nNull User ID: cannot install query");
                  return;
                }

      // log the query name
		String cqName = queryPanel.getCQName();
		String select = ((QueryPanel)  queryPanel).getSELECT();
		String from = ((QueryPanel)  queryPanel).getFROM();
		String predicates = queryPanel.getPredicates();
		String groupby = queryPanel.getGroupby();
		String orderby = queryPanel.getOrderby();
		String triggerString = triggerPanel.getTriggerString();
		String notifyConfig = notifyPanel.getNotifyConfig();
		String stopString = stopPanel.getStopString();

		try {
			System.out.println("pluginGUIManager installCQ()");

			// The content trigger travels alongside the trigger string. Install exceptions,
			// checked or unchecked, are reported in the log.
			plugin.installCQ(logPanel, source, userid, password, cqName,
			                 select, from, predicates,
			                 groupby, orderby,
			                 triggerString, triggerPanel.getContentTrigger(), 
			                 notifyConfig, stopString
			                 );
		} catch (InvalidCQException e) {
			logPanel.log("\n<br>Invalid CQ:"+e.toString());
		} catch (CQNotInstalledException e) {
			logPanel.log("\n<br>CQ Not Installed:" + e.toString());
		} catch (RuntimeException e) {
			logPanel.log("\n<br>CQ Not Installed:" + e.toString());
			e.printStackTrace();
		}


		manager.stopSpinner();
	}


	/**
	 * Command-line arguments go to ContinualQueryPlugin.initialize; begin opens the window with
	 * the given source and credentials.
	 */
	public static void main (String args[]) {
		try {

		System.out.println(System.getProperty("os.name") );
		// simulate the usual Swing L&F on all platforms:
		UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());

		Log logger = new OutLog();


		ContinualQueryPlugin plugin1 = new ContinualQueryPlugin();
		plugin1.initialize(args);
		plugin1.load(null);
		PluginCQManager gm = new PluginCQManager (plugin1, "jtav", new JTAVExamples(), logger);
        gm.begin("jtav","demo","test");
		} catch (Exception e) {
			System.out.println("Plugin GUI Manager.main exception: " +e);
			e.printStackTrace();
		}
	}

		 
	/**
	 * The spinner starts before the superclass moves on; changeStateAfter or a veto in
	 * changeStateBefore stops it again.
	 */
	public void nextButton() {
		manager.startSpinner();
		manager.setStatus("");
		super.nextButton();
	}

	public void previousButton() {
		manager.stopSpinner();
		super.previousButton();
	}

	/**
	 * Reset the state of the create window.
	 */
	public void reset() {
		// Clearing submitted allows a new query to be installed; the buttons return to their
		// first-panel state.
		super.reset();
		submitted = false;

		manager.enableNext();
		manager.enableFinish();
		manager.disablePrevious();
		manager.disableStart();
		manager.setStatus("");
		setFinishURL(null); // clear the existing finish URL
	}

	/**
	 * Given an example, sets the forms to the values given in the example.
	 */
	public void setExample (Object[] data) {
		// notify QueryManager that an example has been given
		setInExample (true);

		queryPanel.setExample(data);
		triggerPanel.setExample(data);
		stopPanel.setExample(data);
	}

	public void setPort(String port) {
		this.port = port;
	}

	/**
	 * @param queryIcon icon used on the query panel.
	 */
	public void setQueryIcon (ImageIcon queryIcon) {
		this.queryIcon = queryIcon;
	}

	public void setServer(String host) {
		this.host = host;
	}

	public void setService(String service) {
		this.service = service;
	}

	/**
	 * Sets the source location.
	 */
	public void setSource (String source) {
		this.source = source;
	}


	/**
	 * Both overloads set the same title; this one casts so it can share the Frame call.
	 */
	public void setTitle (JFrame s) {
		s.setTitle("Continual Query Entry Form");
	}

	public void setTitle (Frame s) {
		s.setTitle("Continual Query Entry Form");
	}
	/**
	 * @param treeClosedIcon icon used in trees when the branch is closed
	 */
	public void setTreeClosedIcon (ImageIcon treeClosedIcon) {
		this.treeClosedIcon = treeClosedIcon;
	}

	/**
	 * @param treeLeafIcon icon used in trees when a leaf is displayed
	 */
	public void setTreeLeafIcon (ImageIcon  treeLeafIcon) {
		this.treeLeafIcon = treeLeafIcon;
	}

	/**
	 * @param treeOpenIcon icon used in trees when the branch is open
	 */
	public void setTreeOpenIcon (ImageIcon treeOpenIcon) {
		this.treeOpenIcon = treeOpenIcon;
	}

	/**
	 * @param urlIcon icon used for a URL
	 */
	public void setURLIcon (ImageIcon urlIcon) {
		this.urlIcon = urlIcon;
	}

	/**
	 * @param wrapperIcon icon used for a wrapper
	 */
	public void setWrapperIcon (ImageIcon wrapperIcon) {
		this.wrapperIcon = wrapperIcon;
	}



}
