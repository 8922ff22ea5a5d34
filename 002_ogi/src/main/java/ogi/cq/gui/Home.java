/*
 * Runs the main window of a continual query client. The window holds user, query, source and
 * control panels, and every button press and the window close are routed through handleEvent to
 * one handler per button. The constructor that takes an applet connects to the server. It looks up
 * a BibServer object by RMI on the applet's code base host, takes a DBaccess from it and hands
 * that to a DatabaseAdapter. LoginFrame and RegisterFrame share that adapter. Actions that need a
 * signed-in user open LoginFrame with an option code, and loginCallback later uses that code to
 * resume the chosen action. The fields user, DB, logger, status and spinner are shared by all
 * handlers, so the log must exist before init, and init must run before anything writes to status
 * or spinner.
 */
package ogi.cq.gui;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.rmi.Naming;

import ogi.cq.entity.User;
import ogi.cq.log.CQLog;
import ogi.cq.log.Log;
import ogi.cq.server.AccessFactory;
import ogi.cq.server.DBaccess;
import ogi.cq.server.DatabaseAdapter;
import ogi.cq.server.DatabaseAdapterImpl;
import ogi.diom.util.DIOMEvent;
import ogi.diom.util.GUI;

/**
 * Implements both callback interfaces so the login and registration frames can report back to this
 * window when they finish.
 */
public class Home extends JFrame implements RegisterCallback,LoginCallback {

        // set this variable when installing in different directory structure
        static protected String CQurl = "http://www.bibserver.example/CQ/html/";
        static protected String CQserver = "http://cqhost.example:8080/CQ/html/";
        static protected String CQoracle = "http://cqhost.example:10090/oracle";
	
	
	/**
	 * Created in the applet constructor and given a DBaccess only if the RMI lookup succeeds;
	 * passed to each LoginFrame and RegisterFrame built here.
	 */
	protected DatabaseAdapter DB;

	/**
	 * Stays null until loginCallback or eventOccurred stores a user; updateUserButton_Clicked
	 * tests it to decide whether to log in first.
	 */
	protected User user;

	protected Log logger;

	/**
	 * Built on the first login request and reused afterwards, so later logins show the same frame
	 * with its password cleared.
	 */
	protected LoginFrame login;

	/**
	 * Built lazily on the first registration request and reused, like the login frame.
	 */
	protected RegisterFrame registrar;

	protected Font localFont = new Font("TimesRoman", Font.BOLD, 24);

	protected String str = "Welcome to the CQ Bibliography Server";

	protected Thread thread;
	protected String titleString = "Continual Query Services";
	protected String subtitleString = "Generic System";
	protected JPanel userPanel;
	protected JPanel browsePanel;

	protected JPanel sourcePanel;
	protected JButton loginButton;
	protected JButton registerButton;
	protected JButton updateUserButton;

	protected JButton newQueryButton;
	protected JButton browseButton;
	protected JButton browseQueriesButton;
	protected JButton newSourceButton;
	protected JButton browseSourcesButton;
	protected JButton updateSourceButton;
	protected JPanel controlPanel;
	
	protected JButton exitButton;
	protected JButton logButton;
	protected JTextField status;
	protected Spinner spinner;
	protected Color backgroundColor;

	protected Applet applet;

        /**
         * Option codes handed to LoginFrame and returned through loginCallback to pick which
         * handler runs after login. REGISTER is also the exit code that sends the user on to
         * registration. LOGIN has no case in either switch, so a plain login only stores the user.
         */
        static final protected int LOGIN = 0;
        static final protected int REGISTER = 1;
        static final protected int UPDATE_USER = 2;
        static final protected int NEW_QUERY = 3;
	static final protected int BROWSE = 4;
	static final protected int BROWSE_QUERIES = 5;
	static final protected int NEW_SOURCE = 6;
	static final protected int BROWSE_SOURCES = 7;
	static final protected int UPDATE_SOURCE = 8;

	

	public static final boolean DEBUG = true;

	/**
	 * Creates the log before anything else, because init and every handler write to logger.
	 */
	protected Home() {

		super();

		newLog();

	}

	/**
	 * Steps must keep this order: the log, then init, which builds the status field and spinner
	 * used on the error paths, then the adapter, then the server connection.
	 */
	public Home(Applet applet) {

		this();

		this.applet = applet;

		init();

		DB = new DatabaseAdapterImpl();

		logger.debug("after DBImpl: ");

		DB.setApplet(applet);

		DB.setLog(logger);

		if (applet == null || this.applet == null) logger.debug("null applet");

		try {

			// Zero means no port was given; a missing or non-numeric Server parameter makes
			// parseInt throw, which leaves it at zero.
			int port = 0;

			try {

				port = Integer.parseInt(applet.getParameter("Server"));

				logger.debug("port of Bib server is " + port);

			} catch (Exception e) {

				logger.debug("Error in getting port of Bib server");

			}

			AccessFactory af = null;

			InetAddress addrs = InetAddress.getByName(applet.getCodeBase().getHost());

			String serverName = addrs.getHostAddress();

			if (port == 0) {

				af = (AccessFactory) Naming.lookup("//" + serverName + "/BibServer");

			} else { // port has been specified

				af = (AccessFactory) Naming.lookup("//" + serverName + ":" + port + "/BibServer");

			}

			DBaccess access = null;

			// A failure here is also shown in the status field, which init has already created.
			try {

				access = af.getAccess();

				logger.debug("created new DBaccess");

			} catch (Exception e) {

				logger.debug("Error in creating new DBaccess ");

				status.setText("Error in connecting to Server");

			}

			logger.debug("after access: ");

			logger.debug("access: " + access.toString());

			DB.setDB(access);

		} catch (Exception e) {

			logger.debug("error in connecting to server: " + e);

		}

	}

	/**
	 * Sets the title after full construction, replacing the one init sets.
	 */
	public Home(Applet applet, String title) {

		this(applet);

		this.setTitle(title);

	}

	protected void browseButton_Clicked(Event evt) {

		status.setText("home: Browse button clicked...");

	}

	protected void browseQueriesButton_Clicked(Event evt) {

		status.setText("home: Browse installed CQ's...");

	}

	protected void browseSourcesButton_Clicked(Event evt) {

		status.setText("Browse sources...");

	} // end browseSourcesButton_Clicked(evt)

	/**
	 * Handles the DIOMEvent form of a login result and mirrors loginCallback. A User target is
	 * stored and the action named by the event argument is resumed.
	 */
	public void eventOccurred(DIOMEvent evt) {

		spinner.startSpinning();

		if (evt.getTarget() instanceof User) {

			user = (User) evt.getTarget();

			logger.log(3, (user == null ? "No one" : user.getId()) + " is the current user");

			spinner.stopSpinning();

			// The event argument must be an Integer holding one of the option codes; codes with no
			// case open nothing further.
			int option = ((Integer) evt.getArg()).intValue();

			logger.log((user == null ? "No one" : user.getId()) + " is now logged in");

			switch (option) {

			case UPDATE_USER:

				// Wraps the user in an AWT Event as both target and argument, in the form the
				// handlers take.
				updateUserButton_Clicked(new Event(evt.getTarget(), evt.getEvent(), evt.getTarget()));

				break;

			case NEW_QUERY:

				newQueryButton_Clicked(new Event(evt.getTarget(), evt.getEvent(), evt.getTarget()));

				break;

			case BROWSE:

				browseButton_Clicked(new Event(evt.getTarget(), evt.getEvent(), evt.getTarget()));

				break;

			case BROWSE_QUERIES:

				browseQueriesButton_Clicked(new Event(evt.getTarget(), evt.getEvent(), evt.getTarget()));

				break;

			case NEW_SOURCE:

				newSourceButton_Clicked(new Event(evt.getTarget(), evt.getEvent(), evt.getTarget()));

				break;

			case BROWSE_SOURCES:

				browseSourcesButton_Clicked(new Event(evt.getTarget(), evt.getEvent(), evt.getTarget()));

				break;

			case UPDATE_SOURCE:

				updateSourceButton_Clicked(new Event(evt.getTarget(), evt.getEvent(), evt.getTarget()));

				break;

		}

		return;

	}

	else if (evt.getTarget() == login && evt.getEvent() == 10) {
		// A login frame event with code 10 sends the user on to registration instead of storing
		// anyone.
		spinner.stopSpinning();

		registerButton_Clicked(new Event(evt, evt.getEvent(), evt.getTarget()));
	}
	// Reached only when the target is not a User, since that branch returns earlier.
	spinner.stopSpinning();
}

/**
 * Run as a standalone program (no applet), this ends the JVM with status 1. Inside an applet it
 * only hides and disposes the frame, so the host VM keeps running.
 */
protected void exitButton_Clicked(Event evt) {

	try {

		status.setText("Exitting...");

		spinner.startSpinning();

		logger.debug("Home: EXIT button clicked");

		if (applet == null) {

			spinner.stopSpinning();

			java.lang.System.exit(1);

		} else {

			this.setVisible(false);
			this.dispose();

		}

	} catch (Exception e) {

		logger.debug("Home.exit exception: " + e);

	}

}

/**
 * Title and subtitle text that init reads when it builds the header; a subclass can override these
 * getters to change the header.
 */
protected String getSubtitleString() {

	return subtitleString;

}

protected String getTitleString() {

	return titleString;

}

/**
 * Central dispatch for every action, matching the button by identity. A window close hides the
 * frame and exits only when no applet is present. The login button asks for LOGIN, so login alone
 * resumes no action. Unmatched events fall through to the superclass.
 */
public boolean handleEvent(Event evt) {

	if (evt.id == Event.WINDOW_DESTROY) {

		this.setVisible(false);

		if (applet == null)

			System.exit(1);

		return true;

	} else if (evt.target == loginButton && evt.id == Event.ACTION_EVENT) {

		loginButton_Clicked(evt, LOGIN);

		return true;

	} else if (evt.target == registerButton && evt.id == Event.ACTION_EVENT) {

		registerButton_Clicked(evt);

		return true;

	} else if (evt.target == updateUserButton && evt.id == Event.ACTION_EVENT) {

		updateUserButton_Clicked(evt);

		return true;

	} else if (evt.target == browseButton && evt.id == Event.ACTION_EVENT) {

		browseButton_Clicked(evt);

		return true;

	} else if (evt.target == browseQueriesButton && evt.id == Event.ACTION_EVENT) {

		browseQueriesButton_Clicked(evt);

		return true;

	} else if (evt.target == newSourceButton && evt.id == Event.ACTION_EVENT) {

		newSourceButton_Clicked(evt);

		return true;

	} else if (evt.target == browseSourcesButton && evt.id == Event.ACTION_EVENT) {

		browseSourcesButton_Clicked(evt);

		return true;

	} else if (evt.target == updateSourceButton && evt.id == Event.ACTION_EVENT) {

		updateSourceButton_Clicked(evt);

		return true;

	} else if (evt.target == newQueryButton && evt.id == Event.ACTION_EVENT) {

		newQueryButton_Clicked(evt);

		return true;

	} else if (evt.target == logButton && evt.id == Event.ACTION_EVENT) {

		logButton_Clicked(evt);

		return true;

	} else if (evt.target == exitButton && evt.id == Event.ACTION_EVENT) {

		exitButton_Clicked(evt);

		return true;

	} else return super.handleEvent(evt);

}

/**
 * Builds the whole window in order: the title panel, the user, query and source panels, and then
 * the control row with the log button, status field, spinner and exit button. Any exception is
 * logged and printed, leaving the window partly built.
 */
protected void init() {

	try {

		// Keeps a color already set and falls back to light gray only when none is set.
		if (backgroundColor == null)

			backgroundColor = Color.lightGray;

			this.getContentPane().setLayout(new GridBagLayout());

			// Sizes the window to 580 by 480 plus the frame's insets on each side.
			this.setSize(this.getInsets().left + this.getInsets().right + 580, this.getInsets().top + this.getInsets().bottom + 480);
			this.getContentPane().setBackground(backgroundColor);

			// ***************************

			// Title

			// ****************************

			JPanel titlePanel = new JPanel();

			titlePanel.setLayout(new GridBagLayout());

			titlePanel.setBackground(backgroundColor);

			GUI.addComponent(this.getContentPane(), titlePanel, 0, 0, 7, 1, 1, GridBagConstraints.CENTER, 1.0, 1.0);

			GUI.addComponent(titlePanel, new JLabel(""), 1, 0, 1, 1, 0, GridBagConstraints.CENTER, 10.0, 1.0);

			JLabel titleLabel = new JLabel(getTitleString());

			titleLabel.setBackground(backgroundColor);

			titleLabel.setForeground(Color.red);

			titleLabel.setFont(new Font("timesRoman", Font.BOLD, 34));

			GUI.addComponent(titlePanel, titleLabel, 1, 1, 1, 1, 0, GridBagConstraints.CENTER, 10.0, 1.0);

			JLabel subtitleLabel = new JLabel(getSubtitleString());

			subtitleLabel.setBackground(backgroundColor);

			subtitleLabel.setForeground(Color.blue);

			subtitleLabel.setFont(new Font("timesRoman", Font.ITALIC + Font.BOLD, 30));

			GUI.addComponent(titlePanel, subtitleLabel, 1, 2, 1, 1, 0, GridBagConstraints.CENTER, 10.0, 1.0);

			GUI.addComponent(titlePanel, new JLabel(""), 1, 3, 1, 1, 1, GridBagConstraints.SOUTH, 0.0, 100.0);

			// ****************

			// User Panel

			// *************

			Font buttonFont = new Font("timesRoman", Font.BOLD, 14);

			userPanel = new JPanel();

			userPanel.setLayout(new GridBagLayout());

			GUI.addComponent(this.getContentPane(), userPanel, 1, 1, 2, 1, 1, GridBagConstraints.CENTER, 1.0, 20.0);

			loginButton = new JButton("Log In");

			loginButton.setBackground(Color.green);

			loginButton.setFont(buttonFont);

			GUI.addComponent(userPanel, loginButton, 1, 1, 1, 1, 1, GridBagConstraints.CENTER, 1.0, 1.0);

			registerButton = new JButton("Register");

			registerButton.setBackground(Color.green);

			registerButton.setFont(buttonFont);

			GUI.addComponent(userPanel, registerButton, 1, 2, 1, 1, 1, GridBagConstraints.CENTER, 1.0, 1.0);

			updateUserButton = new JButton("Update User Information");

			updateUserButton.setBackground(Color.green);

			updateUserButton.setFont(buttonFont);

			GUI.addComponent(userPanel, updateUserButton, 1, 3, 1, 1, 1, GridBagConstraints.CENTER, 1.0, 1.0);

			// ********************

			// Query Panel

			// ********************

			browsePanel = new JPanel();

			browsePanel.setLayout(new GridBagLayout());

			GUI.addComponent(this.getContentPane(), browsePanel, 3, 1, 2, 1, 1, GridBagConstraints.CENTER, 1.0, 10.0);

			newQueryButton = new JButton("Install Continual Query");

			newQueryButton.setBackground(Color.yellow);

			newQueryButton.setFont(buttonFont);

			GUI.addComponent(browsePanel, newQueryButton, 1, 1, 1, 1, 1, GridBagConstraints.CENTER, 1.0, 1.0);

			browseButton = new JButton("Standard Query");

			browseButton.setBackground(Color.yellow);

			browseButton.setFont(buttonFont);

			GUI.addComponent(browsePanel, browseButton, 1, 2, 1, 1, 1, GridBagConstraints.CENTER, 1.0, 1.0);

			browseQueriesButton = new JButton("View Installed CQs");

			browseQueriesButton.setBackground(Color.yellow);

			browseQueriesButton.setFont(buttonFont);

			GUI.addComponent(browsePanel, browseQueriesButton, 1, 3, 1, 1, 1, GridBagConstraints.CENTER, 1.0, 1.0);

			// *************

			// Source Panel

			// *************

			sourcePanel = new JPanel();

			sourcePanel.setLayout(new GridBagLayout());

			GUI.addComponent(this.getContentPane(), sourcePanel, 5, 1, 2, 1, 1, GridBagConstraints.CENTER, 1.0, 10.0);

			newSourceButton = new JButton("Add New Source");

			newSourceButton.setBackground(Color.orange);

			newSourceButton.setFont(buttonFont);

			GUI.addComponent(sourcePanel, newSourceButton, 1, 1, 1, 1, 1, GridBagConstraints.CENTER, 1.0, 1.0);

			browseSourcesButton = new JButton("Browse Sources");

			browseSourcesButton.setBackground(Color.orange);

			browseSourcesButton.setFont(buttonFont);

			GUI.addComponent(sourcePanel, browseSourcesButton, 1, 2, 1, 1, 1, GridBagConstraints.CENTER, 1.0, 1.0);

			updateSourceButton = new JButton("Update Source");

			updateSourceButton.setBackground(Color.orange);

			updateSourceButton.setFont(buttonFont);

			GUI.addComponent(sourcePanel, updateSourceButton, 1, 3, 1, 1, 1, GridBagConstraints.CENTER, 1.0, 1.0);

			// ********************

			// Control Panel (exit)

			// ********************

			controlPanel = new JPanel();

			controlPanel.setLayout(new GridBagLayout());

			GUI.addComponent(this.getContentPane(), controlPanel, 1, 3, 10, 1, 1, GridBagConstraints.CENTER, 1.0, 10.0);

			logButton = new JButton("Log");

			logButton.setBackground(backgroundColor);

			logButton.setFont(buttonFont);

			GUI.addComponent(controlPanel, logButton, 1, 1, 1, 1, 2, GridBagConstraints.CENTER, 1.0, 10.0);

			status = new JTextField("");

			status.setEditable(false);

			status.setBackground(Color.lightGray);

			status.setForeground(Color.red);

			GUI.addComponent(controlPanel, status, 2, 1, 3, 1, 2, GridBagConstraints.CENTER, 100.0, 1.0);

			spinner = new Spinner();

			spinner.setBackground(Color.lightGray);

			spinner.setForeground(Color.red);

			GUI.addComponent(controlPanel, spinner, 5, 1, 1, 1, 0, GridBagConstraints.EAST, 1.0, 10.0);

			exitButton = new JButton("Exit");

			exitButton.setBackground(Color.red);

			exitButton.setFont(buttonFont);

			GUI.addComponent(controlPanel, exitButton, 1, 2, 10, 2, 1, GridBagConstraints.CENTER, 1.0, 10.0);

			// A JButton reports to ActionListeners alone; each press goes on to handleEvent.
			ActionListener toHandleEvent = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					handleEvent(new Event(e.getSource(), Event.ACTION_EVENT, e.getActionCommand()));
				}
			};
			// Every button listed here gets the same listener; a new button needs both an entry
			// here and a branch in handleEvent, or its presses are ignored.
			JButton[] buttons = { loginButton, registerButton, updateUserButton, newQueryButton, browseButton, browseQueriesButton, newSourceButton, browseSourcesButton, updateSourceButton, logButton, exitButton };
			for (int i = 0; i < buttons.length; i++)
				buttons[i].addActionListener(toHandleEvent);
			// A JFrame reports its close to WindowListeners alone; it goes on to handleEvent too.
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					// The synthetic event targets the frame itself, but handleEvent checks only
					// its id to recognise the close.
					handleEvent(new Event(Home.this, Event.WINDOW_DESTROY, null));
				}
			});

			// The two-argument constructor overwrites this title after init.
			setTitle("CQ Bibliographic Information System");

			logger.debug("Finished Home init");

	} catch (Exception e) {

		logger.debug("error in Home init: " + e.getMessage());

		e.printStackTrace();

	}

}

/**
 * Both log methods skip the call when logger is null, which happens if newLog failed to create it.
 */
public void log(int level, String msg) {

	if (logger != null)

		logger.log(level, msg);

}

public void log(String msg) {

	if (logger != null)

		logger.log(msg);

}

/**
 * Shows the log window; the spinner runs only while the call is made.
 */
protected void logButton_Clicked(Event evt) {

	spinner.startSpinning();

	logger.debug("Home: LOG button clicked");

	logger.show();

	spinner.stopSpinning();

}

/**
 * The option tells LoginFrame which action to resume once login succeeds. The frame is built with
 * the first option it is given, so setButton updates the option on every later call. The password
 * is cleared so an earlier entry is not shown again.
 */
protected void loginButton_Clicked(Event evt, int option) {

	logger.log(4, "new user -- old user erased");

	try {

		status.setText("Beginning Login process...");
		spinner.startSpinning();
		logger.debug("CQ Home: login button clicked");
		if (login == null)
			login = new LoginFrame(DB, this, option, logger);

		login.clearPassword();

		login.setButton(option);
		login.show();

		spinner.stopSpinning();

		status.setText("");

	} catch (Exception e) {

		logger.debug("Home.login exception: " + e);

	}

}

/**
 * Exit code REGISTER (1) sends the user on to registration and leaves the current user unchanged.
 * Any other exit code stores the user, which may be null, and resumes the action named by the
 * option. For example, pressing Update User while logged out calls loginButton_Clicked with
 * UPDATE_USER (2). A callback with option 2 then runs updateUserButton_Clicked again, now with a
 * user set.
 */
public void loginCallback(LoginFrame login, User user, int option, int exitCode) 
{
	spinner.startSpinning();

	// exit code 1 sends the user on to registration
	if (exitCode == REGISTER) {
		spinner.stopSpinning();
		// Builds the Event with the login frame as target, the option as id and the user as
		// argument.
		registerButton_Clicked(new Event(login, option, user));
		return;
	}

	this.user = user;

	logger.log(3, (user == null ? "No one" : user.getId()) + " is the current user");

	spinner.stopSpinning();

	logger.log((user == null ? "No one" : user.getId()) + " is now logged in");

	switch (option) {

	case UPDATE_USER:

		// Each case rebuilds an Event from the login frame, option and user, so the handler gets
		// the same target and id as the registration path.
		updateUserButton_Clicked(new Event(login, option, user));

		break;

	case NEW_QUERY:

		newQueryButton_Clicked(new Event(login, option, user));

		break;

	case BROWSE:

		browseButton_Clicked(new Event(login, option, user));

		break;

	case BROWSE_QUERIES:

		browseQueriesButton_Clicked(new Event(login, option, user));

		break;

	case NEW_SOURCE:

		newSourceButton_Clicked(new Event(login, option, user));

		break;

	case BROWSE_SOURCES:

		browseSourcesButton_Clicked(new Event(login, option, user));

		break;

	case UPDATE_SOURCE:

		updateSourceButton_Clicked(new Event(login, option, user));

		break;
  }
  
  spinner.stopSpinning();


}

/**
 * Uses a CQLog titled Home Log with debug output switched by DEBUG.
 */
protected void newLog() {

	try {

		logger = new CQLog("Home Log");

		logger.debug("new log");

		logger.setDebug(DEBUG);

	} catch (Exception e) {

		logger.debug("Error in creating log: " + e);

	}

}

protected void newQueryButton_Clicked(Event evt) {

	status.setText("new Query button clicked");

}

protected void newSourceButton_Clicked(Event evt) {

	status.setText("new Source button clicked");

}

/**
 * Shows the single registration frame with a cleared password; a failure is logged and the status
 * text is left as set.
 */
protected void registerButton_Clicked(Event evt) {

	logger.log("Register new user");

	try {

		status.setText("Register new user...");

		spinner.startSpinning();

		logger.debug("CQ Home: register button clicked");

		if (registrar == null)

			registrar = new RegisterFrame(DB, this, logger);

		registrar.clearPassword();

		registrar.show();

		spinner.stopSpinning();

		status.setText("");

	} catch (Exception e) {

		logger.debug("Home.register exception: " + e);

	}

}

/**
 * Does nothing, so a finished registration changes neither the current user nor the status field.
 */
public void registerCallback(RegisterFrame register, int exitCode) {

}

/**
 * Builds a title panel from AWT components with fixed text and adds it straight to the frame. init
 * builds its own Swing header from the title getters instead.
 */
protected void setTitle() {

	Panel titlePanel = new Panel();

	titlePanel.setLayout(new GridBagLayout());

	titlePanel.setBackground(backgroundColor);

	GUI.addComponent(this, titlePanel, 0, 0, 7, 1, 1, GridBagConstraints.CENTER, 1.0, 1.0);

	GUI.addComponent(titlePanel, new Label(""), 1, 0, 1, 1, 0, GridBagConstraints.CENTER, 10.0, 1.0);

	Label titleLabel = new Label("Continual Query Services");

	titleLabel.setBackground(backgroundColor);

	titleLabel.setForeground(Color.red);

	titleLabel.setFont(new Font("timesRoman", Font.BOLD, 34));

	GUI.addComponent(titlePanel, titleLabel, 1, 1, 1, 1, 0, GridBagConstraints.CENTER, 10.0, 1.0);

	Label subtitleLabel = new Label("Bibliographic Information System");

	subtitleLabel.setBackground(backgroundColor);

	subtitleLabel.setForeground(Color.blue);

	subtitleLabel.setFont(new Font("timesRoman", Font.ITALIC + Font.BOLD, 30));

	GUI.addComponent(titlePanel, subtitleLabel, 1, 2, 1, 1, 0, GridBagConstraints.CENTER, 10.0, 1.0);

	GUI.addComponent(titlePanel, new Label(""), 1, 3, 1, 1, 1, GridBagConstraints.SOUTH, 0.0, 100.0);

}

protected void updateSourceButton_Clicked(Event evt) {

	status.setText("new update source button clicked");

}

/**
 * If no one is logged in, this opens login with UPDATE_USER and then checks again. It returns
 * unless a user was stored while the login frame was being shown. Otherwise loginCallback comes
 * back here when LoginFrame reports with that option.
 */
protected void updateUserButton_Clicked(Event evt) {



	try {



		status.setText("Update user information...");



		spinner.startSpinning();



		logger.debug("CQ Home: new Query button clicked");



		if (user == null) {



			spinner.stopSpinning();



			loginButton_Clicked(evt, UPDATE_USER);



			if (user == null)



				return;



		}

		// Opens a Manager window for the current user, which at this point is known to be
		// non-null.
		new Manager(user, new UnfinishedState(), "Unfinished").show();



		spinner.stopSpinning();







		status.setText("");



	} catch (Exception e) {



		logger.debug("Home.updateUser exception: " + e);



	}







}



}
