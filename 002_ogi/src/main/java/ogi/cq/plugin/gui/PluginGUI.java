package ogi.cq.plugin.gui;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

import java.awt.Color;
import java.util.Vector;

import ogi.cq.gui.Spinner;
import ogi.cq.log.CQLog;
import ogi.cq.plugin.CQServletPlugin;
import ogi.cq.plugin.NotInitializedException;

/**
 * Request continual query 
 */
public class PluginGUI extends BasePluginGUI {

	/** servlet address of CQ cluster */
	private String servlet;
	public final static String DEFAULT_HOST = "203.0.113.15";
	public final static String DEFAULT_PORT = "10299";
	public final static String DEFAULT_SERVLET = "CQCluster";
	
	Timer updateTimer;


  /**
   * Create a PluginGUI for the default continual query Web Based Plugin
   */
  public PluginGUI (String host, String port, String servlet) {
  	// Set before init() because initPlugin reads them back through the getters.
  	super.server = host;
  	super.port = port;
  	this.servlet = servlet;
    init();
    this.setTitle("CQ Plugin");
    setDefaultProperties();
  }

  public PluginGUI (String host, String port, String servlet, String proxyHostValue, int proxyPortValue) {
  super.server = host;
  super.port = port;
    this.servlet = servlet;
    // The proxy must be set before init() so initPlugin includes it.
    super.proxyHost = proxyHostValue;
  super.proxyPort = proxyPortValue;
    init();
    this.setTitle("CQ Plugin");
    setDefaultProperties();
  }

	public String getServlet() {
		return servlet;
	}

  /**
   * Initialize
   */
  public void init() {
  	// Order matters: initGUI creates sourceComboBox, and initPlugin must succeed before getSources
  	// is called. A plugin failure surfaces as NotInitializedException from the constructor.
  	logger = new CQLog();
  	logger.setDebug(DEBUG);
    initGUI();
    logger.debug("finished GUI init");
    initPlugin();
  	// make JTAV the default source

  	Vector sysSources = super.plugin.getSources();
  	// Sources named "jtav" (any case) are listed first. index stays -1 when none match, and the
  	// second loop then adds every source.
  	int index = -1;
  	for (int i = 0; i < sysSources.size(); i++) {
	  	 if (sysSources.elementAt(i).toString().equalsIgnoreCase("jtav")) {
	  		super.sourceComboBox.addItem(sysSources.elementAt(i).toString());
	  		index=i;
	  	 }
  	}
  	// add all other sources
  	for (int i = 0; i < sysSources.size(); i++) {
	  	 if (i != index) super.sourceComboBox.addItem(sysSources.elementAt(i).toString());
  	}
  }

/**
 * Builds the panels, buttons and status line of the window.
 */
public void initGUI() {
	// the main panel
	JPanel pl = (JPanel) this.getContentPane();
	// Rows from top to bottom: title, status and trace buttons, CQ panel, control buttons, then a
	// help row with the status field and spinner. An alignment of 0.5f centres the help row's
	// items vertically.
	pl.setLayout(new BoxLayout(pl, BoxLayout.Y_AXIS));
	pl.setBorder(BorderFactory.createEtchedBorder());

	pl.add(getTitlePanel());
	pl.add(Box.createGlue());

	JPanel pl1 = new JPanel();
	pl1.setLayout(new BoxLayout(pl1, BoxLayout.Y_AXIS));
	pl.add(pl1);

	JPanel buttonPanel = new JPanel();
	buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
	pl1.add(buttonPanel);

	statsButton = new JButton("System Status");
	statsButton.setBackground(Color.yellow);	
	statsButton.addActionListener(this);
	buttonPanel.add(statsButton);

	traceButton = new JButton("Track CQ Execution");
	traceButton.setBackground(Color.yellow);	
	traceButton.addActionListener(this);
	buttonPanel.add(traceButton);

	// add the CQ panel
	pl.add(getCQPanel());
	pl.add(getControlButtonPanel());

	JPanel bPanel = new JPanel();
	bPanel.setLayout(new BoxLayout(bPanel,BoxLayout.X_AXIS));
	pl.add(bPanel);


	// help row
	helpButton = new JButton("Help");
	helpButton.setBackground(Color.green);	
	helpButton.addActionListener(this);
	helpButton.setAlignmentY(0.5f);
	bPanel.add(helpButton);

	status = new JTextField("Status");
	status.setForeground(Color.blue);
	status.setBackground(Color.lightGray);
	status.setEditable(false);
	status.setAlignmentY(0.5f);
	bPanel.add(status);

	// add the spinner
	spinner = new Spinner();
	spinner.setAlignmentY(0.5f);
	bPanel.add(spinner);
}

public void initPlugin() {
	 try {
		 super.plugin = new CQServletPlugin ();
		 String [] initVals;
		 // Five values only when the proxy host is set and the proxy port is positive; otherwise
		 // three: server, port, servlet.
		 if (super.proxyHost != null && super.proxyPort > 0)  {
			 initVals = new String[5];
		    } else {
			 initVals = new String[3];
		    }
	
		// initialize the plugin
		 initVals[0] = getServer();
		 initVals[1] = getPort();
		 initVals[2] = getServlet();
		 if (super.proxyHost != null && super.proxyPort > 0)  {
			 initVals[3] = getProxyHost();
			 initVals[4] = String.valueOf(getProxyPort());
		 }
		 super.plugin.initialize(initVals);
		 super.plugin.load(null);
	 } catch (Exception e) {
		 // initPlugin declares no throws clause, so this exception is unchecked.
		 throw new NotInitializedException(e.toString());
	 }
}

	/**
	 * Initialize the GUI and connect to the cluster.
	 * <dl>
	 * <dt>Arguments
	 * <dd>args[0] host
	 * <dd>args[1] port
	 * <dd>args[2] servlet
	 * </dl>
	 * The host can be in any UNIX form.  The port must be a int.
	 */
	public static void main (String[] args) {
		// Accepts 0 to 3 arguments or exactly 5; 4 is rejected because a proxy host needs its
		// port.
		if (args.length < 0 || args.length > 5 || args.length == 4) {
			usage();
			System.exit(1);
		}
	
		// default values, use for obtaining the values
		String host = DEFAULT_HOST;
		String port = DEFAULT_PORT;
		String servlet = DEFAULT_SERVLET;
		// default proxy values
		String proxyHost = null;
		int proxyPort = -1;
		// Trailing arguments that are not given fall back to the defaults above.
		if (args.length > 0) {
			host = args[0];
		}
		if (args.length > 1) {
			port = args[1];
		}
		if (args.length > 2) {
			servlet = args[2];
		}
		if (args.length > 3) {
			proxyHost = args[3];
		}
		if (args.length > 4)  {
			try {
				// An unparsable proxy port leaves -1, so initPlugin then omits the proxy entirely.
				proxyPort = Integer.parseInt(args[4]);
			} catch (NumberFormatException e) {
				System.out.println("error in parsing proxy port: " + e);
			}
		}


		System.out.println("host: "+host);
		System.out.println("port: "+port);
		System.out.println("servlet: "+servlet);
		System.out.println("proxy: "+proxyHost);
		System.out.println("ProxyPort: "+proxyPort);

		// the gui
		PluginGUI gui = null;
		
		// The proxy constructor is used only when all five arguments are given.
		if (args.length > 4) {
			gui = new PluginGUI(host,port,servlet,proxyHost,proxyPort);
  		} else {
	  		gui = new PluginGUI(host,port,servlet);
  		}
	  	gui.pack();
		// Replaces the packed size with a fixed 640x300 window.
		gui.setSize(640,300);
	  	gui.setVisible(true);

	} // main


	public void setServlet(String servlet) {
		this.servlet = servlet;
	}



	/**
	 * Prints the correct usage to the screen
	 */
	static public void usage() {
		System.out.println("Usage: PluginGUI <host> <port> <Servlet> [<proxy host> <proxy port>]");
	System.out.println("Where <port> is the port of the Servlet interface");
	System.out.println("in which the cluster runs.");
	System.out.println("and <host> is the computer on which the cluster runs.");
	System.out.println("<Servlet> is the name of the servlet to connect to");
		System.out.println("");
		System.out.println("Examples:");
		System.out.println("host:    cqhost.example");
		System.out.println("port:    "+DEFAULT_PORT);
		System.out.println("servlet: "+DEFAULT_SERVLET);
		System.out.println("proxy host:    proxyhost.example");
		System.out.println("port:    6060");
	}

} // PluginGUI



class NewQueryRunnable implements Runnable {
  PluginGUI gui;
  public void run() {
    gui.newQuery();
  }
  NewQueryRunnable(PluginGUI gui) {
    super();
    this.gui = gui;
  }
} // NewQueryRunnable


/**
 * Runnable class class for initializing the queries of the cluster
 */
class InitStatsRunnable implements Runnable {
  PluginGUI gui;
  public void run() {
    gui.initStats();
  }
	/**
	 * Create an initializer for the running query stats
	 */
  InitStatsRunnable(PluginGUI gui) {
    super();
    this.gui = gui;
  }
} // InitStatsRunnable


/**
 * Runnable for update running query stats.
 */
class RefreshStatsRunnable implements Runnable {
  PluginGUI gui;
  /**
   * Calls the same initStats as InitStatsRunnable.
   */
  public void run() {
    gui.initStats();
  }
  RefreshStatsRunnable(PluginGUI gui) {
    super();
    this.gui = gui;
  }
} // RefreshStatsRunnable



/**
 * Runnable class called when an invalid user id is given.  The messaage
 * is updated.
 */
class InvalidUserRunnable implements Runnable {
  PluginGUI gui;
  public void run() {
    gui.invalidUser();
  }
  InvalidUserRunnable(PluginGUI gui) {
    super();
    this.gui = gui;
  }
} // InvalidUserRunnable


/**
 * Runnable for initializing the GUI when the user is starting a new query
 */
class InitializingStatusRunnable implements Runnable {
  PluginGUI gui;
	public void run() {
	  gui.status.setText("Initializing new CQ installation");
	}
	InitializingStatusRunnable(PluginGUI gui) {
	  super();
	  this.gui = gui;
	}
} // InitializingStatusRunnable


/**
 * Runnable for reset when new queries are going to be installed
 */
class ResetRunnable implements Runnable {
	PluginGUI gui;
	public void run() {
		gui.reset();
	}
	ResetRunnable(PluginGUI gui) {
	  super();
	  this.gui = gui;
	}
} // ResetRunnable
