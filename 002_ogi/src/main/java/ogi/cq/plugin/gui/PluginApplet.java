/*
 * A Swing applet that acts as a control panel for a continual-query service. On start it builds
 * the button panel and then connects a servlet plugin, using the server, port and servlet applet
 * parameters. Button clicks do one of three things: show the help window, open a page in the
 * browser, or start a worker thread. The worker threads validate the user and install a query, or
 * build the statistics frame. Worker threads hand their UI updates back through
 * SwingUtilities.invokeLater, by way of reset and invalidUser. The handlers share the plugin, the
 * stats frame and the showExecutionHistory flag with those threads.
 */
package ogi.cq.plugin.gui;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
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
 * The applet is the listener for every button, so actionPerformed tells the buttons apart by
 * comparing the event source against these fields.
 */
public class PluginApplet extends JApplet implements ActionListener {

    /**
     * Passed to the logger's setDebug in init; since it is public and static, one assignment
     * affects every instance initialised afterwards.
     */
    public static boolean DEBUG = true;

    protected Log logger;

    /**
     * Created by initPlugin and handed to StatFrame and PluginCQManager, which reach the service
     * through it.
     */
    IContinualQueryPlugin plugin;

    /**
     * Stays null until the first stats or trace click has finished initStats; later clicks reuse
     * this one frame instead of building another.
     */
    StatFrame stats;

    JButton connectButton;
    JButton statsButton;
    JButton traceButton;
    JButton cqButton;
    JButton helpButton;
    JButton closeButton;

    /**
     * Built lazily by getHelp; closeButton belongs to this window, not to the applet panel.
     */
    JFrame help;

    JTextField serverField;

    JTextField portField;

    JTextField userField;

    JPasswordField passwordField;

    /**
     * Filled from the applet parameter on first read by getServer; if the page omits the parameter
     * it stays null and each call asks again.
     */
    private String server;

    private String port;

    private String servlet;

    JButton browseCQButton;

    JButton registerButton;
    JButton queryButton;
    JButton cqHomeButton;

    JTextField status;

    Spinner spinner;

    /**
     * Written by the stats or trace handler before its worker thread starts, and read by initStats
     * to choose which view the new frame opens on.
     */
    boolean showExecutionHistory;

    /* -------------------------------------------------------------
     * Button Listeners
     */

    public void actionPerformed(ActionEvent event) {
        // The sources are distinct button objects, so at most one branch below matches a given
        // event.
        if (event.getSource() == connectButton) {
            initPlugin();
            connectButton.setEnabled(false);
            cqButton.setEnabled(true);
            statsButton.setEnabled(true);
        } else if (event.getSource() == helpButton) {
            ((Component) getHelp()).setVisible(true);
        } else if (event.getSource() == closeButton) {
            // help is already built here, because closeButton only exists once getHelp has run.
            help.setVisible(false);
        } else if (event.getSource() == cqButton) {
            // A blank or whitespace-only user or password returns before any thread starts, so the
            // install button stays enabled for another try.
            if (userField.getText().trim().equals("")) {
                status.setText("MUST set User ID to install CQ");
                return;
            }
            if (passwordField.getText().trim().equals("")) {
                status.setText("MUST set password to install CQ");
                return;
            }

            status.setText("Validating User");
            // Disabled while validation runs; reset, or invalidUser on failure, enables it again
            // on the event thread.
            cqButton.setEnabled(false);
            spinner.startSpinning();

            Runnable runnable = new Runnable() {

                public void run() {
                    newQuery();
                }
            };
            // Validation and installation call the service, so they run on their own thread and
            // the event thread stays free to repaint the spinner.
            new Thread(runnable).start();
        }

        if (event.getSource() == statsButton) {
            // On the first click both statistics buttons are disabled until initStats ends with
            // reset, which keeps a second click from starting another build.
            if (stats == null) {
                statsButton.setEnabled(false);
                traceButton.setEnabled(false);

                status.setText("Retrieving statistics");
                spinner.startSpinning();

                showExecutionHistory = false;

                Runnable runnable = new Runnable() {

                    public void run() {
                        initStats();
                    }
                };
                new Thread(runnable).start();
            } else {
                // The frame already exists, so it is only shown again and switched to the
                // current-statistics view.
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

                showExecutionHistory = true;

                Runnable runnable = new Runnable() {

                    public void run() {
                        initStats();
                    }
                };
                new Thread(runnable).start();
            } else {
                // Same as the stats branch, except that the reused frame is switched to the
                // execution-history view.
                stats.show();
                stats.showExecutionHistory();
            }
        }

        // Each link button opens a page in the browser frame named _bottom. The address comes from
        // the applet parameter when present and from the constant otherwise. Any exception, such
        // as from a malformed address, is printed to standard output and otherwise ignored.
        if (event.getSource() == browseCQButton) {
            try {
                URL url = new URL(getURL("browseCQURL", browseCQURL));
                getAppletContext().showDocument(url, "_bottom");
            } catch (Exception e) {
                System.out.println("Error in showing external doc: " + e);
            }
        }

        if (event.getSource() == registerButton) {
            try {
                URL url = new URL(getURL("registerURL", registerURL));
                getAppletContext().showDocument(url, "_bottom");
            } catch (Exception e) {
                System.out.println("Error in showing external doc: " + e);
            }
        }

        if (event.getSource() == queryButton) {
            try {
                URL url = new URL(getURL("queryURL", queryURL));
                getAppletContext().showDocument(url, "_bottom");
            } catch (Exception e) {
                System.out.println("Error in showing external doc: " + e);
            }
        }
        if (event.getSource() == cqHomeButton) {
            try {
                URL url = new URL(getURL("cqHomeURL", cqHomeURL));
                getAppletContext().showDocument(url, "_bottom");
            } catch (Exception e) {
                System.out.println("Error in showing external doc: " + e);
            }

        }
    }

    /**
     * Builds the window once and caches it in help, so repeated Help clicks show the same frame.
     */
    public JFrame getHelp() {
        if (help == null) {
            String title = "Help -- CQ_JTAV Plugin Applet";
            help = new JFrame(title);

            Container contentPane = (JPanel) help.getContentPane();
            contentPane.setLayout(new BorderLayout());

            Font font = new Font("timesRoman", Font.BOLD, 20);

            JLabel label = new JLabel(title);
            label.setFont(font);
            label.setForeground(Color.blue);

            Container helpPanel = new JPanel();
            helpPanel.setLayout(new FlowLayout());
            helpPanel.add(label);

            contentPane.add("North", helpPanel);

            JTextArea area = new JTextArea();
            area.setBackground(Color.lightGray);
            area.setEditable(false);
            area.append("You can install a continual query with the default ");
            area.append("user name and password, however, if you wish ");
            area.append("to receive notifications of updates, you must first register and log in with your ");
            area.append("own CQ System userid.");
            area.append(NEW_LINE);
            area.append(NEW_LINE);
            area.append("System Status");
            area.append(NEW_LINE);
            area.append("To view the current CQ system status, click the 'System Status' button. ");
            area.append("This will display the current number of CQ's in the system, and a list of the active CQ's");
            area.append(NEW_LINE);
            area.append(NEW_LINE);
            area.append("Track CQ Execution");
            area.append(NEW_LINE);
            area.append("The history statistics of the CQ system are available via the 'Track CQ Execution' button. ");
            area.append("This shows graphs depicting the CQ load history");
            area.append(NEW_LINE);
            area.append(NEW_LINE);
            area.append("Install a new CQ");
            area.append(NEW_LINE);
            area.append("To install a new CQ, click the 'Install a new CQ' button. ");
            area.append("This will display a screen that allows you to enter a query and trigger; alternatively, the user interface ");
            area.append("allows you to directly type in the query and trigger definition. ");
            area.append(NEW_LINE);
            area.append(NEW_LINE);
            area.append("Register");
            area.append(NEW_LINE);
            area.append("To register, simply click the register button on the applet.  Fill in the HTML form ");
            area.append("and submit it.  ");
            area.append("That is it.  You will then be registered -- you can install CQ\u2019s and ");
            area.append("receive notifications for the updates you specify.");
            area.append(NEW_LINE);
            area.append(NEW_LINE);
            area.append("Browse CQ's");
            area.append(NEW_LINE);
            area.append("Click the 'Browse CQ' button to view the raw definition of the CQ's you have access to. This will take you to an HTML ");
            area.append("page that displays all of your CQ's in a table. ");
            area.append(NEW_LINE);
            area.append("Alternatively, you can view an individual CQ definition from the statistics screen. ");
            area.append("Click on an individual CQ from the list shown and press ");
            area.append("the View CQ Definition button.  This will display the selected CQ in a form. ");
            area.append(NEW_LINE);
            area.append(NEW_LINE);
            area.append("Query");
            area.append(NEW_LINE);
            area.append("If you just want to query the data and not install a CQ, click the Query button ");
            area.append(NEW_LINE);
            area.append(NEW_LINE);
            area.append("CQ Home");
            area.append(NEW_LINE);
            area.append("Return to the CQ Home page by pressing the CQ Home button. ");

            // Word wrapping, together with a horizontal bar that never shows, makes long
            // paragraphs wrap at the viewport width instead of scrolling sideways.
            area.setLineWrap(true);
            area.setWrapStyleWord(true);
            JScrollPane areaScrollPane = new JScrollPane(area);
            areaScrollPane.setVerticalScrollBarPolicy(
                    ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
            areaScrollPane.setHorizontalScrollBarPolicy(
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            areaScrollPane.setPreferredSize(new Dimension(250, 250));

            contentPane.add("Center", areaScrollPane);

            area.setFont(new Font("timesRoman", Font.PLAIN, 15));

            Container filler = new JPanel();
            filler.setLayout(new FlowLayout());
            // Created here rather than in initGUI, so the field is null until Help is first
            // clicked.
            closeButton = new JButton("Close");
            closeButton.setBackground(Color.red);
            closeButton.addActionListener(this);

            filler.add(closeButton);

            contentPane.add("South", filler);

            // The fixed 640 by 480 size replaces the size the frame would take from the 250 by 250
            // preferred size of the scroll pane.
            help.setSize(640, 480);
        }

        return help;
    }

    private String getPassword() {
        return passwordField.getText();
    }

    /**
     * Lazily reads and caches the applet parameter; when it is absent the result stays null and is
     * looked up again on each call.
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
        // Example: with no browseCQURL parameter on the page, getParameter gives null and the
        // constant browseCQURL is returned.
        String value = getParameter(name);
        return value != null ? value : url;
    }

    /**
     * Applet entry point. The logger is created first because the debug line and later frames use
     * it. The GUI is built before the plugin, so if initPlugin throws NotInitializedException the
     * panel already exists.
     */
    public void init() {

        logger = new CQLog();
        logger.setDebug(DEBUG);

        initGUI();
        logger.debug("finished GUI init");

        initPlugin();

    }

    /**
     * Lays the panel out top to bottom. First come glue, the statistics and install buttons, and
     * the credential row. Then come the link row and the row with help, status and spinner. Every
     * button and field that the handlers touch is created here, so this must run before any event
     * arrives.
     */
    public void initGUI() {

        /* Get Content pane of applet */
        JPanel contentPane = (JPanel) getContentPane();
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
        contentPane.setBorder(BorderFactory.createEtchedBorder());

        contentPane.add(Box.createGlue());

        Container buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
        contentPane.add(buttonPanel);

        Container statPanel = new JPanel();
        statPanel.setLayout(new BoxLayout(statPanel, BoxLayout.X_AXIS));
        buttonPanel.add(statPanel);

        statsButton = new JButton("System Status");
        statsButton.setBackground(Color.yellow);
        statsButton.addActionListener(this);
        statPanel.add(statsButton);

        traceButton = new JButton("Track CQ Execution");
        traceButton.setBackground(Color.yellow);
        traceButton.addActionListener(this);
        statPanel.add(traceButton);

        Container cqPanel = new JPanel();
        cqPanel.setLayout(new BoxLayout(cqPanel, BoxLayout.X_AXIS));
        buttonPanel.add(cqPanel);

        cqButton = new JButton("Install a new CQ");
        cqButton.setBackground(Color.orange);
        cqButton.addActionListener(this);
        cqPanel.add(Box.createHorizontalGlue());
        cqPanel.add(cqButton);
        cqPanel.add(Box.createHorizontalGlue());

        Container credPanel = new JPanel();
        credPanel.setLayout(new BoxLayout(credPanel, BoxLayout.X_AXIS));

        contentPane.add(Box.createRigidArea(new Dimension(0, 5)));
        contentPane.add(credPanel);
        contentPane.add(Box.createRigidArea(new Dimension(0, 5)));

        Container labelPanel = new JPanel();
        // The labels and the fields sit in two separate two-row grids, filled in the same order
        // (user, then password), so each label lines up with its field by insertion order alone.
        labelPanel.setLayout(new GridLayout(2, 1));

        Container textFieldPanel = new JPanel();
        textFieldPanel.setLayout(new GridLayout(2, 1));

        labelPanel.add(new JLabel("User ID: "));
        // These defaults let a query be installed with the demo account, as the help text
        // describes.
        userField = new JTextField("DemoUser", 20);
        textFieldPanel.add(userField);

        // Rigid areas of 50 pixels on the left and 150 on the right push the credential block left
        // of centre.
        credPanel.add(Box.createRigidArea(new Dimension(50, 5)));
        credPanel.add(Box.createHorizontalGlue());
        credPanel.add(labelPanel);
        credPanel.add(textFieldPanel);
        credPanel.add(Box.createHorizontalGlue());
        credPanel.add(Box.createRigidArea(new Dimension(150, 5)));

        labelPanel.add(new JLabel("Password: "));
        passwordField = new JPasswordField("demouser");
        textFieldPanel.add(passwordField);

        contentPane.add(Box.createVerticalGlue());

        Container linkPanel = new JPanel();
        linkPanel.setLayout(new BoxLayout(linkPanel, BoxLayout.X_AXIS));
        registerButton = new JButton("Register");
        registerButton.addActionListener(this);
        linkPanel.add(Box.createHorizontalGlue());
        linkPanel.add(registerButton);
        linkPanel.add(Box.createHorizontalGlue());
        browseCQButton = new JButton("Browse CQ's");
        browseCQButton.addActionListener(this);

        linkPanel.add(browseCQButton);
        linkPanel.add(Box.createHorizontalGlue());

        queryButton = new JButton("Query");
        queryButton.addActionListener(this);

        linkPanel.add(queryButton);
        linkPanel.add(Box.createHorizontalGlue());

        cqHomeButton = new JButton("CQ Home");
        cqHomeButton.addActionListener(this);

        linkPanel.add(cqHomeButton);
        linkPanel.add(Box.createHorizontalGlue());
        contentPane.add(linkPanel);

        Container bottomPanel = new JPanel();

        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));

        contentPane.add(bottomPanel);

        helpButton = new JButton("Help");
        helpButton.setBackground(Color.green);
        helpButton.addActionListener(this);
        // All three children of this horizontal box get the same Y alignment, which keeps them
        // centred on one line.
        helpButton.setAlignmentY(0.5f);
        bottomPanel.add(helpButton);

        status = new JTextField("Status");
        status.setForeground(Color.blue);
        status.setBackground(Color.lightGray);
        status.setEditable(false);
        status.setAlignmentY(0.5f);
        bottomPanel.add(status);

        spinner = new Spinner();
        spinner.setAlignmentY(0.5f);

        bottomPanel.add(spinner);

    }

    /**
     * Passes server, port and servlet, in that order, from the applet parameters. Any exception
     * from construction, initialize or load is rethrown as NotInitializedException carrying only
     * the original's text. That exception is thrown without a throws clause, so it is unchecked.
     */
    public void initPlugin() {
        try {
            plugin = new CQServletPlugin();

            String[] pluginargs = new String[3];

            pluginargs[0] = getServer();
            pluginargs[1] = getPort();
            pluginargs[2] = getServlet();

            plugin.initialize(pluginargs);

            plugin.load(null);

        } catch (Exception e) {
            throw new NotInitializedException(e.toString());
        }
    }

    /**
     * Runs on a worker thread. Synchronised on the applet, so overlapping calls build their frames
     * one after another.
     */
    public synchronized void initStats() {
        stats = new StatFrame(plugin, logger, "CQ System statistics");

        stats.pack();
        // Sets a minimum height after packing. Example: a packed size of 500 by 300 becomes 640 by
        // 480, and 800 by 300 becomes 800 by 480. A frame already 480 or more tall keeps its
        // packed size.
        if (stats.getSize().height < 480) {
            stats.setSize(new Dimension(Math.max(
                    stats.getSize().width, 640), 480));
        }

        if (showExecutionHistory) {
            stats.showExecutionHistory();
        } else {
            stats.showCurrentStats();
        }
        stats.show();

        spinner.stopSpinning();

        // Clears the status and enables the buttons again on the event thread, ending the disabled
        // state set by the click handler.
        reset();
    }

    /**
     * Can be called from any thread; the work is queued on the event thread.
     */
    public void invalidUser() {
        Runnable runnable = new Runnable() {

            public void run() {
                invalidUser0();
            }
        };

        SwingUtilities.invokeLater(runnable);
    }

    private void invalidUser0() {
        // reset0 blanks the status first, so the message set next is the one that stays visible.
        reset0();

        status.setText("User name/password is invalid");
        spinner.stopSpinning();
    }

    /**
     * Builds only the GUI inside a frame; init is not called, so no logger or plugin is created on
     * this path.
     */
    public static void main(String[] args) {
        PluginApplet plugin = new PluginApplet();
        plugin.initGUI();

        JFrame frame = new JFrame();
        // Hosts the applet inside a frame for running as an application.
        frame.getContentPane().add(plugin);
        frame.pack();
        frame.setSize(640, 480);
        frame.setVisible(true);
    }

    /**
     * The platform line separator, used to split the paragraphs of the help text.
     */
    final public static String NEW_LINE = System.getProperty("line.separator");

    public static final String browseCQURL = "http://203.0.113.15:8080/OpenCQ/html/browseCQ.html";

    public static final String registerURL = "http://203.0.113.15:8080/OpenCQ/html/register.html";

    public static final String queryURL = "http://203.0.113.15:8080/OpenCQ/html/jtav/query.html";

    public static final String cqHomeURL = "http://www.university.example/DISC/CQ/";

    /**
     * Given to the manager both in its constructor and in begin.
     */
    public static final String SOURCE = "jtav";

    /**
     * Runs on the install worker thread. With valid credentials it posts a status message and runs
     * begin on this same thread. After begin returns, it stops the spinner and enables the buttons
     * again. With invalid credentials, invalidUser restores the panel and shows the error.
     */
    private void newQuery() {
        if (plugin.validateUser(getUser(), getPassword())) {
            Runnable runnable = new Runnable() {

                public void run() {
                    status.setText("Initializing new CQ installation");
                }
            };

            SwingUtilities.invokeLater(runnable);

            PluginCQManager manager = new PluginCQManager(plugin, SOURCE, new JTAVExamples(), logger);

            manager.setApplet(this);
            manager.begin(SOURCE, getUser(), getPassword());

            spinner.stopSpinning();
            reset();
        } else {
            invalidUser();
        }
    }

    /**
     * Callable from worker threads; reset0 is deferred to the event thread.
     */
    public void reset() {
        Runnable runnable = new Runnable() {

            public void run() {
                reset0();
            }
        };

        SwingUtilities.invokeLater(runnable);
    }

    /**
     * Clears the status and enables every button, including those that the install, stats and
     * trace handlers disabled.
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
