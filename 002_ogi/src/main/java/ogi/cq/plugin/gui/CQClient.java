/*
 * Builds the Swing control window of the continual-query client and connects it to a
 * CQServletPlugin over the servlet interface. main reads a properties file, lets cq.cluster.*
 * system properties override the built-in host, port, servlet and proxy defaults, and picks one of
 * two constructors. Each constructor stores the connection settings in fields shared with the
 * superclass before calling init. init builds the GUI, initializes and loads the plugin with those
 * settings, and fills the source combo box from the plugin's sources.
 */
package ogi.cq.plugin.gui;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.LayoutManager;
import java.util.Vector;

import ogi.cq.gui.Spinner;
import ogi.cq.log.CQLog;
import ogi.cq.plugin.CQServletPlugin;
import ogi.cq.plugin.NotInitializedException;

public class CQClient extends BasePluginGUI {
  /**
   * Read by initPlugin, so a change through setServlet matters only if initPlugin runs again.
   */
  private String servlet;
  public static final String DEFAULT_PROP_FILE = "cqclient.ini";
  public static final String DEFAULT_HOST = "203.0.113.15";
  public static final String DEFAULT_PORT = "10699";
  public static final String DEFAULT_SERVLET = "CQCluster";
  Timer updateTimer;
  
  /**
   * The connection fields are assigned before init because initPlugin reads them.
   * setDefaultProperties runs only when no cq.cluster.host system property is set.
   */
  public CQClient(String host, String port, String servlet) {
    super();
    this.server = host;
    this.port = port;
    this.servlet = servlet;
    init();
    this.setTitle("CQ Plugin");
    if(System.getProperty("cq.cluster.host") == null) {
      setDefaultProperties();
    }
  }

  /**
   * Like the three-argument constructor, but it also stores the proxy before init, so initPlugin
   * can pass it on.
   */
  public CQClient(String host, String port, String servlet, 
		  String proxyHost, int proxyPort) {
    super();
    this.server = host;
    this.port = port;
    this.servlet = servlet;
    this.proxyHost = proxyHost;
    this.proxyPort = proxyPort;
    init();
    this.setTitle("CQ Plugin");
    if(System.getProperty("cq.cluster.host") == null) {
      setDefaultProperties();
    }
  }

  public String getServlet() {
    return servlet;
  }

  public void init() {
    logger = new CQLog();
    logger.setDebug(DEBUG);
    initGUI();
    logger.debug("finished GUI init");
    // The plugin must be loaded before the loops below ask it for sources.
    initPlugin();

    // add the source names to the combo box, jtav first
    Vector sources = plugin.getSources();
    int jtavIndex = -1;
    for (int i=0; i < sources.size(); i++) {
      if (sources.elementAt(i).toString().equalsIgnoreCase("jtav")) {
	sourceComboBox.addItem(sources.elementAt(i).toString());
	jtavIndex = i;
      }
    }
    
    // The second pass adds the remaining sources in their original order, skipping the index
    // recorded by the first pass. With no jtav source the index stays -1 and nothing is skipped.
    for (int i=0; i < sources.size(); i++) {
      if (i != jtavIndex) {
	sourceComboBox.addItem(sources.elementAt(i).toString());
      }
    }

  }

  public void initGUI() {
    JPanel pane = (JPanel)getContentPane();
    // Stacks vertically, top to bottom: title, glue, the row with the status and trace buttons,
    // the CQ panel, the control buttons, then the help, status and spinner row.
    pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
    pane.setBorder(BorderFactory.createEtchedBorder());

    pane.add(getTitlePanel());
    pane.add(Box.createGlue());

    JPanel middle = new JPanel();
    middle.setLayout(new BoxLayout(middle, BoxLayout.Y_AXIS));
    pane.add(middle);

    JPanel top = new JPanel();
    LayoutManager manager= new BoxLayout(top, BoxLayout.X_AXIS);
    top.setLayout(manager);
    middle.add(top);

   
    statsButton = new JButton("System Status");
    statsButton.setBackground(Color.yellow);
    statsButton.addActionListener(this);
    top.add(statsButton);

    traceButton = new JButton("Track CQ Execution");
    traceButton.setBackground(Color.yellow);
    traceButton.addActionListener(this);
    top.add(traceButton);

    pane.add(getCQPanel());

    pane.add(getControlButtonPanel());

    JPanel bottom = new JPanel();
    LayoutManager manager2 = new BoxLayout(bottom, BoxLayout.X_AXIS);
    bottom.setLayout(manager2);
    pane.add(bottom);

    helpButton = new JButton("Help");
    helpButton.setBackground(Color.green);
    helpButton.addActionListener(this);
    helpButton.setAlignmentY(JComponent.CENTER_ALIGNMENT);
    bottom.add(helpButton);

    status = new JTextField("Status");
    status.setForeground(Color.blue);
    status.setBackground(Color.lightGray);
    status.setEditable(false);
    status.setAlignmentY(JComponent.CENTER_ALIGNMENT);

    // limit the status field to two lines of text
    Dimension dim = status.getMaximumSize();
    FontMetrics font = status.getFontMetrics(status.getFont());
    // The height is capped at two font lines while the default maximum width is kept, so the
    // vertical BoxLayout cannot stretch the status field.
    status.setMaximumSize(new Dimension(dim.width, font.getHeight() * 2));
    bottom.add(status);

    spinner = new Spinner();
    spinner.setAlignmentY(JComponent.CENTER_ALIGNMENT);
    bottom.add(spinner);

  }

  public void initPlugin() {
    try {
      plugin = new CQServletPlugin();
      String[] args = null;
      // The proxy is passed only when the host is non-null and the port is positive; otherwise the
      // plugin receives just host, port and servlet.
      if ((proxyHost != null) && (proxyPort > 0)) {
	args = new String[5];
      }
      else {
	args = new String[3];
      }

      args[0] = getServer();
      args[1] = getPort();
      args[2] = getServlet();
      if ((proxyHost != null) && (proxyPort > 0)) {
	args[3] = getProxyHost();
	args[4] = String.valueOf(getProxyPort());
      }
      plugin.initialize(args);
      plugin.load(null);
    }
    catch (Exception e) {
      // Any failure in creating, initializing or loading the plugin becomes a
      // NotInitializedException carrying the original exception's text. Since init calls this
      // method, construction is aborted.
      throw new NotInitializedException(e.toString());
    }
  }

  public static void main (String args[]) {
    // Properties come from the file named by the first argument, else from the default file. No
    // argument is read as host, port or servlet.
    if(args.length > 0)
      loadProperties(args[0]);
    else {
      loadProperties(DEFAULT_PROP_FILE);
    }
    CQClient st = null;
    String host = DEFAULT_HOST;
    String port = DEFAULT_PORT;
    String servlet = DEFAULT_SERVLET;
    String proxy = null;
    int proxyPort = -1;

    // Each default is replaced only by a system property whose value is not blank; whitespace-only
    // values are ignored.
    String host2 = System.getProperty("cq.cluster.host");
    if ((host2 != null) && (!host2.trim().equals("")))
      host = host2;
    String port2 = System.getProperty("cq.cluster.port");
    if ((port2 != null) && (!port2.trim().equals("")))
      port = port2;
    String servlet2 = System.getProperty("cq.cluster.servlet");
    if ((servlet2 != null) && (!servlet2.trim().equals("")))
      servlet = servlet2;
    String proxy2 = System.getProperty("cq.cluster.proxy");
    if ((proxy2 != null) && (!proxy2.trim().equals("")))
      proxy = proxy2;
    String proxyPort2 = System.getProperty("cq.cluster.proxyPort");
    if ((proxyPort2 != null) && (!proxyPort2.trim().equals(""))) {
      try {
	// On an unparsable value the error is printed and proxyPort stays -1.
	proxyPort = Integer.parseInt(proxyPort2);
      }
      catch (NumberFormatException nfe) {
	System.out.println("error in parsing proxy port: " + nfe);
      }
    }
    System.out.println("host: " + host);
    System.out.println("port: " + port);
    System.out.println("servlet: " + servlet);
    System.out.println("proxy: " + proxy);
    System.out.println("ProxyPort: " + proxyPort);

    // The proxy constructor is used with more than four command-line arguments or when
    // cq.cluster.proxy is set.
    if ((args.length > 4) || (proxy != null)) {
      st= new CQClient(host, port, servlet, proxy, proxyPort);
    }
    else {
      st= new CQClient(host, port, servlet);
    }
    st.pack();
    // setSize after pack replaces the packed size with a fixed 640 by 300 window.
    st.setSize(640,300);      
    st.setVisible(true);
  }


  public void setServlet (String servlet) {
    this.servlet = servlet;
  }

  /**
   * Prints the expected argument form with sample values for host, port, servlet and proxy.
   */
  public static void usage () {
    System.out.println("Usage: PluginGUI <host> <port> <Servlet> [<proxy host> <proxy port>]");
    System.out.println("Where <port> is the port of the Servlet interface");
    System.out.println("in which the cluster runs.");
    System.out.println("and <host> is the computer on which the cluster runs.");
    System.out.println("<Servlet> is the name of the servlet to connect to");
    System.out.println("");
    System.out.println("Examples:");
    System.out.println("host:    cluster-host.example");
    System.out.println("port:    10299");
    System.out.println("servlet: CQCluster");
    System.out.println("proxy host:    proxy-host.example");
    System.out.println("port:    6060");


  }
  
}
