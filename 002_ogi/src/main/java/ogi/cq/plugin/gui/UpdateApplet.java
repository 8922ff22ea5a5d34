package ogi.cq.plugin.gui;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import ogi.cq.gui.Spinner;
import ogi.cq.log.CQLog;
import ogi.cq.log.Log;
import ogi.diom.util.URLUtils;

/**
 * Applet for starting/stopping CQ updates into the database.
 */
public class UpdateApplet extends JApplet
    implements ActionListener
    {
    // Instance variables
    public static boolean DEBUG = true;

    //logging mechanism
    protected Log logger;

    // GUI Buttons
    JButton startUpdateButton;
    JButton endUpdateButton;
    JButton chartButton;
    JButton resetButton;
    JButton helpButton;
    JButton closeButton;

    /**
     * This window gives a detailed description of all of the UpdateApplet controls.
     */
    JFrame help;

    /**
     * The interval between updates.
     */
    JComboBox intervalChoice;

    /**
     * The servlet gateway that will send the updates to the database.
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
     * Indicates that the execution history window should be opened.
     */
    boolean showExecutionHistory;

    // Constants
    /**
     * The line separator in this system.
     */
    public static final String NEW_LINE = System.getProperty("line.separator");
    
    /**
     * The browser page that displays the cq's owned by the user.
     */
    public static final String browseCQURL =
        "http://cq-server.example:8080/OpenCQ/html/browseCQ.html";

    /**
     * The CQ's registration form.
     */
    public static final String registerURL =
        "http://cq-server.example:8080/OpenCQ/html/register.html";

    /**
     * Query a CQ table
     */
    public static final String queryURL =
        "http://cq-server.example:8080/OpenCQ/html/jtav/query.html";

    /**
     * The Continual Queries home page
     */
    public static final String cqHomeURL =
        "http://cq-home.example/CQ/";

    /**
     * The number of milliseconds in a second.
     */
    public static final int SECOND = 1000;
    
    /**
     * The number of milliseconds in a minute.
     */
    public static final int MINUTE = 60 * SECOND;

    /**
     * The number of milliseconds in an hour.
     */
    public static final int HOUR = 60 * MINUTE;
    
    /**
     * The description of the interval choices for the user.
     * They will select one of these denotations
     * and the index of the array will be the same
     * as the row of the interval in the INTERVAL array.
     */
    public static final String[] INTERVAL_DESC = {
        "Every Minute",
        "Every 5 Minutes",
        "Every 10 Minutes",
        "Every 30 Minutes",
        "Every Hour"
    };

    /**
     * The default interval between updates if the user does not
     * set it explicitly.
     */
    public static final int DEFAULT_INTERVAL_CHOICE = 1;

    /**
     * The integer intervals chosen by the user. This array
     * corresponds to the INTERVAL_DESC array.
     */
    public static final int[] INTERVAL = {
        MINUTE,
        5 * MINUTE,
        10 * MINUTE,
        30 * MINUTE,
        HOUR
    };

    Timer updateTimer;
    Timer refreshTimer;
    /**
     * True between startUpdate and endUpdate. Both timer callbacks read it before sending
     * anything.
     */
    boolean updating;

    /**
     * The ID of this applet.
     */
    String ID;

    /**
     * The row the servlet updates under ID: the demo row of UpdateServlet.AMMUNITION_QUERY, with
     * the source, id and value columns of UpdateSQL.main.
     */
    public static final String DEMO_ROW =
        "&source=jtav&table=ammunition&idField=nsn&valueField=qty_di";


    /**
     * Respond to events on the GUI.
     */
    public void actionPerformed(ActionEvent e) {
        if(e.getSource() == helpButton) {
            getHelp().setVisible(true);
        } else if(e.getSource() == closeButton) {
            help.setVisible(false);
        } else if(e.getSource() == resetButton) {
            reset();
        } else if(e.getSource() == startUpdateButton) {
            startUpdate();
        } else if(e.getSource() == endUpdateButton) {
            endUpdate();
        } else if(e.getSource() == intervalChoice) {
            // The new selection is read only by startUpdate. Running timers keep their current
            // delay until the next Start Update.
            int selectedIndex =intervalChoice.getSelectedIndex();
            System.out.println(selectedIndex);
            intervalChoice.setSelectedIndex(selectedIndex);
        } else if(e.getSource() == browseCQButton) {
            try {
                URL url = new URL(getURL("browseCQURL", browseCQURL));
                // "_bottom" names the browser frame or window that receives the page. Failures are
                // only printed, and the applet keeps running.
                getAppletContext().showDocument(url, "_bottom");
            } catch(Exception ee) {
                System.out.println("Error in showing external doc: " + ee);
            }
        } else if(e.getSource() == registerButton) {
            try {
                URL url = new URL(getURL("registerURL", registerURL));
                getAppletContext().showDocument(url, "_bottom");
            } catch(Exception ee) {
                System.out.println("Error in showing external doc: " + ee);
            }
        } else if(e.getSource() == queryButton) {
            try {
                URL url = new URL(getURL("queryURL", queryURL));
                getAppletContext().showDocument(url, "_bottom");
            } catch(Exception ee) {
                System.out.println("Error in showing external doc: " + ee);
            }
        } else if(e.getSource() == cqHomeButton) {
            try {
                URL url = new URL(getURL("cqHomeURL", cqHomeURL));
                getAppletContext().showDocument(url, "_bottom");
            } catch(Exception ee) {
                System.out.println("Error in showing external doc: " + ee);
            }
        }
    } // end actionPerformed()


    /**
     * Override Applet's destroy method --
     * This method is called when the applet is destroyed
     * by the Browser. It resets the GUI.
     */
    public void destroy() {
        // reset only queues restoring the controls, so the timers and the updating flag are
        // cleared here.
        updating = false;
        if(updateTimer != null) {
            updateTimer.stop();
        }
        if(refreshTimer != null) {
            refreshTimer.stop();
        }
        reset();
    }



    /**
     * Signal the servlet to stop generating updates.
     * This method calls endUpdate0 from a separate thread.
     */
    private void endUpdate() {
        spinner.startSpinning();
        status.setText("End data update script");
        startUpdateButton.setEnabled(true);
        endUpdateButton.setEnabled(false);
        // The flag is cleared before the timers are stopped, so a late tick sends no extra update
        // or refresh.
        updating = false;

        updateTimer.stop();
        refreshTimer.stop();

        Runnable r = new Runnable() {
                public void run() {
                    endUpdate0();
                }
            };
        // The HTTP call runs off the event thread so the GUI does not freeze while the servlet
        // responds.
        Thread t = new Thread(r);
        t.start();

        // The request runs on its own thread, so the spinner stops as soon as that thread starts,
        // not when the servlet answers.
        spinner.stopSpinning();
    }

    private void endUpdate0() {
        // build a URL to send to the servlet
        String urlString = "http://" + server + ":"
            + port + "/"
            + servlet
            + "?action=endUpdate&id="
            + ID + DEMO_ROW;

        try {
            URL url = new URL(urlString);
            URLUtils.get(url);
        } catch(Exception ee) {
            System.out.println("Error in ending update: " + ee);
        }
    }


    /**
     * Display the help dialog box for this applet.
     * The help dialog box uses a simple gui to render help info.
     */
    public JFrame getHelp() {
        // The help frame is built once and reused. closeButton exists only after this first call,
        // so the Close branch in actionPerformed can only fire once the frame has been built.
        if(help == null) {
            String helpTitle = "Help -- CQ_JTAV Update Applet";
            help = new JFrame(helpTitle);

            // set up a nifty display for the help
            JPanel p = (JPanel) help.getContentPane();
            p.setLayout(new BorderLayout());

            // create fancy title panel
            Font courier = new Font("timesRoman", Font.BOLD, 20);
            JLabel title = new JLabel(helpTitle);
            title.setFont(courier);
            title.setForeground(Color.blue);
            JPanel titlePanel = new JPanel();
            titlePanel.setLayout(new FlowLayout());
            titlePanel.add(title);
            p.add("North", titlePanel);

            // create informational panel
            JTextArea helpText = new JTextArea();
            helpText.setBackground(Color.lightGray);
            helpText.setEditable(false);
            helpText.append("This applet allows you to artificially modify the database. ");
            helpText.append("CQ's installed over the modified table/column (AMMUNITION / QTY_DI) ");
            helpText.append("should notice the changes and report them. If the CQ is installed as ");
            helpText.append("under the userid of jtav, the updates will be shown here.");
            helpText.append(NEW_LINE);
            helpText.append("Start Update");
            helpText.append(NEW_LINE);
            helpText.append("When you click the Start Update button, the applet will send update ");
            helpText.append("messages to the database.  It will also refresh a browser screen so ");
            helpText.append("you can see all tests currently being performed.  Whenever one of ");
            helpText.append("the CQ's is activated because of the changes, the browser screen will");
            helpText.append("show the id's of the activated CQ as well as the table. ");
            helpText.append(NEW_LINE);
            helpText.append(NEW_LINE);
            helpText.append("End Update");
            helpText.append(NEW_LINE);
            helpText.append("The End Update button stops the update script.");
            helpText.append(NEW_LINE);
            helpText.append(NEW_LINE);
            helpText.append("Register");
            helpText.append(NEW_LINE);
            helpText.append("To register, simply click the register button on the applet.  Fill in the HTML form ");
            helpText.append("and submit it.  ");
            helpText.append("That is it.  You will then be registered -- you can install CQ\u2019s and ");
            helpText.append("receive notifications for the updates you specify.");
            helpText.append(NEW_LINE);
            helpText.append(NEW_LINE);            
            helpText.append("Browse CQ's");
            helpText.append(NEW_LINE);
            helpText.append("Click the 'Browse CQ' button to view the raw definition of the CQ's you have access to. This will take you to an HTML ");
            helpText.append("page that displays all of your CQ's in a table. ");
            helpText.append(NEW_LINE);            
            helpText.append("Second, you can view CQ statistics, click on an individual CQ and press ");
            helpText.append("the View CQ Definition button.  This will display the selected CQ in a form. ");
            helpText.append(NEW_LINE);
            helpText.append(NEW_LINE);
            helpText.append("Query");
            helpText.append(NEW_LINE);
            helpText.append("If you just want to query the data and not install a CQ, click the Query button ");
            helpText.append(NEW_LINE);
            helpText.append(NEW_LINE);            
            helpText.append("CQ Home");
            helpText.append(NEW_LINE);
            helpText.append("Return to the CQ Home page by pressing the CQ Home button. ");

            helpText.setLineWrap(true);
            helpText.setWrapStyleWord(true);
            JScrollPane sp = new JScrollPane(helpText);
            sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
            sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            sp.setPreferredSize(new Dimension(250, 250));
            
            p.add("Center", sp);

            Font font = new Font("timesRoman", Font.PLAIN, 15);
            helpText.setFont(font);

            // create footer panel
            JPanel footerPanel = new JPanel();
            footerPanel.setLayout(new FlowLayout());
            closeButton = new JButton("Close");
            closeButton.setBackground(Color.red);
            closeButton.addActionListener(this);
            footerPanel.add(closeButton);

            p.add("South", footerPanel);

            // The fixed 640x480 size takes precedence over the 250x250 preferred size of the
            // scroll pane.
            help.setSize(640, 480); // default frame size
        }
        return help;
    }


    /**
     * Receive a unique identifier from the database gateway.
     * The ID is set as an instance variable in this applet.
     */
    private void getID() {
        status.setText("Retriving ID");

        Runnable r = new Runnable() {
                public void run() {
                    getID0();
                }
            };
        Thread t = new Thread(r);
        t.start();
    }

    private void getID0() {
        // build a URL to send to the servlet
        String urlString = "http://" + server + ":"
            + port + "/"
            + servlet
            + "?action=getID";

        try {
            URL url = new URL(urlString);
            // ID is filled in asynchronously. If this request fails, ID keeps its previous value,
            // which is null on first load, and startUpdate then asks for it again instead of starting.
            ID = URLUtils.get(url).trim();
        } catch(Exception e) {
            System.out.println("Error in getting ID: " + e);
        }
    }

    /**
     * Get the port number being used by the database gateway.
     * The value is retrieved from the HTML page parameters.
     */
    public String getPort() {
        // The value is cached only once a non-null value has been read. A missing "port" parameter
        // is looked up again on every call.
        if(port == null) {
            port = getParameter("port");
        }
        return port;
    }

    /**
     * Get the name of the database gateway.
     * The value is retrieved from the HTML page parameters.
     */    
    public String getServer() {
        if(server == null) {
            server = getParameter("server");
        }
        return server;
    }

    /**
     * Get the name of the servlet being used to dispatch query messages
     * to the database.
     */
    public String getServlet() {
        if(servlet == null) {
            servlet = getParameter("servlet");
        }
        return servlet;
    }

    /**
     * The address of a page: the applet parameter of that name, or the given address.
     */
    private String getURL(String name, String url) {
        String value = getParameter(name);
        return value != null ? value : url;
    }

    /**
     * Initialize the applet and set up the GUI.
     */
    public void init() {
        logger = new CQLog();
        logger.setDebug(DEBUG);
        // first, set up the GUI
        initGUI();
        logger.debug("finished GUI init");
        // defer the connection setup until after the GUI is shown
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    initConnection();
                }
            });
    } // end init()


    public void initConnection() {
        status.setText("Initializing applet");
        spinner.startSpinning();

        // Each getter caches its page parameter after the first non-null read. A missing parameter
        // makes getParameter return null, and that null ends up as the text "null" in every
        // servlet URL.
        server = getServer();
        port = getPort();
        servlet = getServlet();
        getID();

        spinner.stopSpinning();
        // The status is cleared as soon as the ID thread starts, so it does not show whether the
        // ID request succeeded.
        status.setText("");
    }


    /**
     * Set up the GUI for the Update Applet.
     */
    public void initGUI() {
        // start GUI
        JPanel p = (JPanel) getContentPane();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        p.setBorder(BorderFactory.createEtchedBorder());

        p.add(Box.createGlue());

        // ********** Row 2: Update Interval ************** //
        JPanel row2 = new JPanel();
        // row2 stacks the interval row above the start/end button row.
        row2.setLayout(new BoxLayout(row2, BoxLayout.Y_AXIS));
        p.add(row2);
        JPanel intervalRow = new JPanel();
        intervalRow.setLayout(new BoxLayout(intervalRow, BoxLayout.X_AXIS));
        row2.add(intervalRow);
        Component intervalLabel = new JLabel("Update Interval: ");
        intervalLabel.setForeground(Color.black);
        intervalRow.add(intervalLabel);
        intervalChoice = new JComboBox();
        // Combo index i must equal row i of INTERVAL, because startUpdate uses the selected index
        // directly as an INTERVAL index.
        for(int i=0; i<INTERVAL_DESC.length; i++) {
            intervalChoice.addItem(INTERVAL_DESC[i]);
        }
        // Index 1 selects "Every 5 Minutes", which maps to INTERVAL[1] = 300000 ms.
        intervalChoice.setSelectedIndex(DEFAULT_INTERVAL_CHOICE);
        intervalChoice.setForeground(Color.blue);
        intervalChoice.setBackground(Color.white);
        intervalChoice.addActionListener(this);
        intervalRow.add(intervalChoice);

        // ********** Row 3: start and end update buttons ************* //
        JPanel row3 = new JPanel();
        row3.setLayout(new BoxLayout(row3, BoxLayout.X_AXIS));
        row2.add(row3);

        startUpdateButton = new JButton("Start Update");
        startUpdateButton.setBackground(Color.yellow);
        startUpdateButton.addActionListener(this);
        row3.add(Box.createHorizontalGlue());
        row3.add(startUpdateButton);

        endUpdateButton = new JButton("End Update");
        endUpdateButton.setBackground(Color.yellow);
        endUpdateButton.addActionListener(this);
        // End Update stays disabled until Start Update runs. The two buttons are always toggled as
        // a pair.
        endUpdateButton.setEnabled(false);
        row3.add(endUpdateButton);

        row3.add(Box.createHorizontalGlue());

        // vertical spacer
        p.add(Box.createVerticalGlue());

        // ********** Row 4: Command buttons **************** //
        JPanel row4 = new JPanel();
        row4.setLayout(new BoxLayout(row4, BoxLayout.X_AXIS));
        
        // REGISTER
        registerButton = new JButton("Register");
        registerButton.addActionListener(this);
        row4.add(Box.createHorizontalGlue());
        row4.add(registerButton);
        row4.add(Box.createHorizontalGlue());
        
        // The Browse CQ button
        browseCQButton = new JButton("Browse CQ's");
        browseCQButton.addActionListener(this);
        row4.add(browseCQButton);
        row4.add(Box.createHorizontalGlue());

        // Query
        queryButton = new JButton("Query");
        queryButton.addActionListener(this);
        row4.add(queryButton);
        row4.add(Box.createHorizontalGlue());

        // CQ Home
        cqHomeButton = new JButton("CQ Home");
        cqHomeButton.addActionListener(this);
        row4.add(cqHomeButton);
        
        row4.add(Box.createHorizontalGlue());
        p.add(row4);



        // ******** Row 5: Status and spinner **********//
        JPanel row5 = new JPanel();
        row5.setLayout(new BoxLayout(row5, BoxLayout.X_AXIS));
        p.add(row5);

        status = new JTextField("Status");
        status.setForeground(Color.blue);
        status.setBackground(Color.lightGray);
        status.setEditable(false);
        status.setAlignmentY(0.5f);
        row5.add(status);

        // The spinner is a circular control that spins as actions are being
        // performed.  It lets the user know something is going on.
        spinner = new Spinner();
        spinner.setAlignmentY(0.5f);
        row5.add(spinner);


        // **********Row 6: Help and Reset ***********//
        JPanel row6 = new JPanel();
        row6.setLayout(new BoxLayout(row6, BoxLayout.X_AXIS));
        p.add(row6);

        helpButton = new JButton("Help");
        helpButton.setBackground(Color.green);
        helpButton.addActionListener(this);
        helpButton.setAlignmentY(0.5f);
        row6.add(helpButton);
        
        row6.add(Box.createHorizontalGlue());
        
        // This button graphs the performance statistics
        chartButton = new JButton("Graph Updates");
        chartButton.setBackground(Color.blue);
        chartButton.setForeground(Color.white);
        chartButton.addActionListener(this);
        chartButton.setAlignmentY(0.5f);
        row6.add(Box.createHorizontalGlue());
        
        resetButton = new JButton("Reset");
        resetButton.setBackground(Color.orange);
        resetButton.addActionListener(this);
        resetButton.setAlignmentY(0.5f);
        row6.add(resetButton);

    } // end initGUI()


    /**
     * Rudimentary test method.
     */
    public static void main(String arg[]) {
        PluginApplet p = new PluginApplet();
        JFrame f = new JFrame();
        f.getContentPane().add(p);
        f.pack();
        // Setting the size after pack replaces the packed size with 640x480.
        f.setSize(640, 480);
        f.setVisible(true);
    }


    /**
     * Refresh the execution monitor screen.
     */
    private void refresh(){
        String urlString = "http://" + server + ":"
            + port + "/"
            + servlet
            + "?action=refresh&id="
            + ID + DEMO_ROW;

        try {
            URL url = new URL(urlString);
            // The monitor is loaded into the browser target named "refresh", so each tick reloads
            // the same window rather than opening a new one. No network call runs here, so this is
            // safe to call from the timer on the event thread.
            getAppletContext().showDocument(url, "refresh");
        } catch(Exception e) {
            System.out.println("Error in refresh: " + e);
        }
    }

    /**
     * Reset the end user's GUI
     */
    public void reset() {
        // The actual reset is queued on the event thread, so it also works when called from
        // browser lifecycle methods.
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    reset0();
                }
            });
    }

    private void reset0() {
        status.setText("");

        browseCQButton.setEnabled(true);
        registerButton.setEnabled(true);
        queryButton.setEnabled(true);
        cqHomeButton.setEnabled(true);

        // Returns the buttons to their initial state, where only Start Update is enabled, unless
        // updates are running, in which case only End Update is enabled.
        startUpdateButton.setEnabled(!updating);
        endUpdateButton.setEnabled(updating);

        // reset the interval choice to the default
        intervalChoice.setSelectedIndex(DEFAULT_INTERVAL_CHOICE);

        status.setText("");
    }

    /**
     * Start the server updating
     * This method calls update0 from a separate thread.
     */
    private void startUpdate() {
        if(ID == null) {
            getID();
            return;
        }
        spinner.startSpinning();
        status.setText("Running data update script");
        startUpdateButton.setEnabled(false);
        endUpdateButton.setEnabled(true);
        updating = true;

        // get the user selected interval
        int choiceIndex = intervalChoice.getSelectedIndex();

        if(updateTimer == null) {
            updateTimer =
                new Timer(INTERVAL[choiceIndex],
                          new ActionListener() {
                              public void actionPerformed(ActionEvent e) {
                                  // A tick already queued on the event thread can still arrive
                                  // after the timer is stopped. This flag check makes such a tick
                                  // do nothing once endUpdate has cleared updating.
                                  if(updating) {
                                      update();
                                  }
                              }
                          });
        }
        // The chosen interval is reapplied on every start because both timers are built once and
        // reused. setDelay changes only the gap between later ticks, not the first one, so the
        // initial delay is set as well.
        updateTimer.setInitialDelay(INTERVAL[choiceIndex]);
        updateTimer.setDelay(INTERVAL[choiceIndex]);
        updateTimer.start();

        if(refreshTimer == null) {
            refreshTimer =
                new Timer(30000,  // initial delay, replaced by the update interval below
                          new ActionListener() {
                              public void actionPerformed(ActionEvent e) {
                                  if(updating) {
                                      refresh();
                                  }
                              }
                          });
        }
        // The refresh timer keeps the 30000 ms initial delay from its constructor, so its first
        // tick always comes 30 seconds after a start, whatever interval is chosen. Only the ticks
        // after that follow the selected interval.
        refreshTimer.setDelay(INTERVAL[choiceIndex]);
        refreshTimer.start();

        // deploy a thread that will start the update process in the gateway
        // without blocking the event thread
        update();

        // since we are now starting an update, bring up the monitor
        refresh();
    }

    /**
     * Leaving the page pauses the timers and restores the controls through the same deferred
     * reset used by destroy.
     */
    public void stop() {
        if(updateTimer != null) {
            updateTimer.stop();
        }
        if(refreshTimer != null) {
            refreshTimer.stop();
        }
        reset();
    }

    /**
     * Returning to the page resumes the timers if updates were running.
     */
    public void start() {
        if(updating) {
            updateTimer.start();
            refreshTimer.start();
        }
    }

    /**
     * Signal the servlet to generate a single update.
     */
    private void update() {
        Runnable r = new Runnable() {
                public void run() {
                    update0();
                }
            };
        // Every call starts a new thread. If the servlet takes longer than the interval to answer,
        // update requests can overlap.
        Thread t = new Thread(r);
        t.start();
    }

    private void update0() {
        // build a URL to send to the servlet
        String urlString = "http://" + server + ":"
            + port + "/"
            + servlet
            + "?action=update&id="
            + ID + DEMO_ROW;

        try {
            URL url = new URL(urlString);
            URLUtils.get(url);
        } catch(Exception ee) {
            System.out.println("Error in update: " + ee);
        }
    }

}
