/*
 * Collects a user ID and password and reports the outcome to a LoginCallback, passing back
 * unchanged the int button value it was given. init() builds the panels and wires the three Swing
 * buttons through an ActionListener that turns each press into an old-style Event for handleEvent,
 * which dispatches by target. Login runs login() on a separate thread: it checks the pair against
 * the DatabaseAdapter, then hides the frame and calls back with a User on success, or with null
 * and ERROR on failure. Cancel and Register call back with a null user and ERROR or REGISTER, and
 * the frame is then hidden.
 */
package ogi.cq.gui;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ogi.cq.entity.User;
import ogi.cq.log.Log;
import ogi.cq.server.DatabaseAdapter;
import ogi.cq.util.ThreadedMethodInvoker;
import ogi.diom.util.GUI;

public class LoginFrame extends JFrame {

	/**
	 * May be null; login() then reports that no connection exists and stops.
	 */
	DatabaseAdapter DB;
	LoginCallback callback;
	/**
	 * Opaque value for the caller, handed back unchanged in every callback.
	 */
	int button;

	JPanel borderPanel1;
	JPanel borderPanel2;

	JLabel idLabel;
	JTextField idField;

	JLabel passwordLabel;
	JTextField passwordField;

	JPanel controlPanel;
	/**
	 * Read-only progress line, cleared when a login attempt finishes.
	 */
	JTextField status;
	Spinner spinner;
	JButton loginButton;
	JButton registerButton;
	JButton cancelButton;
	Color backgroundColor;

	Log logger;

	public LoginFrame(DatabaseAdapter DB, LoginCallback callback, int button, Log logger ) {
		this.DB = DB;
		this.callback = callback;
		this.logger = logger;
		init();
		// Set after init(), which does not read it.
		this.button = button;
	}

	public LoginFrame(DatabaseAdapter DB, LoginCallback callback, int button, Log logger, Color backgroundColor ) {
		this.DB = DB;
		this.callback = callback;
		this.logger = logger;
		this.backgroundColor = backgroundColor;
		// init() reads backgroundColor, so it has to be stored first; a null colour falls back to
		// light gray.
		init();
		this.button = button;
	}

	void cancelButton_Clicked(Event event) {
		try {
			spinner.startSpinning();
			// Cancel is reported as ERROR with no user, and the callback runs before the frame
			// hides. A null callback throws here and is caught below, leaving the frame shown.
			callback.loginCallback( this, null, button, LoginCallback.ERROR);
			setVisible(false);
			spinner.stopSpinning();
		} catch( Exception ex) {
			System.out.println("login exception: " + ex);
		}
	}

	/**
	 * Empties only the password, keeping the ID for another try.
	 */
	public void clearPassword() {
		passwordField.setText("");
	}

	public boolean handleEvent(Event event) {

		// Matches by object identity on the target, so only events from these three buttons are
		// handled here; anything else goes to the superclass.
		if( (event.target == loginButton) &&
				(event.id == Event.ACTION_EVENT) ) {
			loginButton_Clicked( event );
			return true;
		} else if( (event.target == registerButton ) &&
				(event.id == Event.ACTION_EVENT) ) {
			registerButton_Clicked( event );
			return true;
		} else if( (event.target == cancelButton ) &&
				(event.id == Event.ACTION_EVENT) ) {
			cancelButton_Clicked( event );
			return true;
		} else {
			return super.handleEvent( event );
		}
	}

	void init() {
		// The four-argument constructor never sets this, so that path always gets light gray.
		if( backgroundColor == null) {
			backgroundColor = java.awt.Color.lightGray;
		}

		log( 4, "beginning construction of login frame");
		/**
		 * entire frame
		 * north panel: welcome
		 * center panel: borderPanel
		 * south panel: controlPanel
		 * east panel: null
		 * west panel: null
		 */

		//frame
		getContentPane().setLayout( new GridBagLayout() );
		getContentPane().setBackground( backgroundColor );
		// Fixed window size of 530 by 570 pixels plus the frame insets.
		setSize( getInsets().left + getInsets().right + 530, getInsets().top + getInsets().bottom + 570 );

		//north panel
		JPanel northPanel = new JPanel();
		northPanel.setLayout( new GridBagLayout() );
		northPanel.setBackground( backgroundColor );
		GUI.addComponent( getContentPane(), northPanel, 1,0,5,1,GridBagConstraints.BOTH, GridBagConstraints.CENTER, 10.0, 5.0);

		JLabel welcome = new JLabel("Please log in");
		welcome.setFont( new Font("timesRoman", Font.BOLD, 24) );
		GUI.addComponent( northPanel, welcome, 1, 1, 1, 1, 0, GridBagConstraints.CENTER, 10.0, 1.0 );

		//center panel
		borderPanel1 = new JPanel();
		borderPanel1.setLayout( new GridBagLayout() );
		GUI.addComponent( getContentPane(), borderPanel1, 1, 1, 10, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 100.0, 60.0 );


		idLabel = new JLabel("ID:");
		GUI.addComponent( borderPanel1, idLabel, 1, 1, 1, 1, 0, GridBagConstraints.WEST, 1.0, 1.0 );

		idField = new JTextField();
		idField.setForeground( Color.blue );
		idField.setBackground( Color.lightGray );
		GUI.addComponent( borderPanel1, idField, 2, 1, 10, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 100.0, 1.0 );

		passwordLabel = new JLabel("Password:");
		GUI.addComponent( borderPanel1, passwordLabel, 1, 2, 1, 1, 0, GridBagConstraints.WEST, 1.0, 1.0 );

		passwordField = new JPasswordField();
		passwordField.setForeground( Color.lightGray );
		passwordField.setBackground( Color.lightGray );
		GUI.addComponent( borderPanel1, passwordField, 2, 2, 10, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 100.0, 1.0 );

		JLabel spacer = new JLabel("");
		GUI.addComponent( getContentPane(), spacer, 1, 2, 10, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 100.0, 100.0 );

		//south panel
		controlPanel = new JPanel();
		controlPanel.setLayout( new GridBagLayout() );
		GUI.addComponent( getContentPane(), controlPanel, 1, 3, 10, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1.0, 10.0 );


		status = new JTextField("");
		status.setEditable( false );
		status.setBackground( Color.lightGray );
		status.setForeground( java.awt.Color.red );
		GUI.addComponent( controlPanel, status, 1, 1, 6, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 100.0, 1.0 );

		spinner = new Spinner();
		spinner.setBackground( Color.lightGray );
		spinner.setForeground( Color.red );
		GUI.addComponent( controlPanel, spinner, 7, 1, 1, 1, 0, GridBagConstraints.EAST, 1.0, 1.0 );

		cancelButton = new JButton("Cancel");
		cancelButton.setBackground( Color.red );
		GUI.addComponent( controlPanel, cancelButton, 1, 2, 2, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1.0, 5.0 );

		registerButton = new JButton("Register");
		registerButton.setBackground( Color.orange );
		GUI.addComponent( controlPanel, registerButton, 3, 2, 2, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1.0, 5.0 );

		loginButton = new JButton("Login");
		loginButton.setBackground( Color.green );
		GUI.addComponent( controlPanel, loginButton, 5, 2, 2, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1.0, 5.0 );

		// A JButton reports to ActionListeners alone; each press goes on to handleEvent.
		ActionListener toHandleEvent = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleEvent(new Event(e.getSource(), Event.ACTION_EVENT, e.getActionCommand()));
			}
		};
		cancelButton.addActionListener(toHandleEvent);
		registerButton.addActionListener(toHandleEvent);
		loginButton.addActionListener(toHandleEvent);

		idField.requestFocus();

		setTitle("Login Dialog");

		log( 4, "finished construction of login frame");
	}

	/**
	 * Forwards to the Log only when one is set, so a null logger simply silences output; setLog
	 * can attach one later.
	 */
	public void log( int verbosity, String msg) {
		if( logger != null ) {
			logger.log( verbosity, msg );
		}
	}


	/**
	 * Runs off the event thread, started by loginButton_Clicked; the button stays disabled while
	 * the check is in progress.
	 */
	public void login() {
		loginButton.setEnabled( false );	
		spinner.startSpinning();
		status.setText( "Verifing user ID for " + idField.getText() );

		boolean checkPassword = false;

		try {
			log( 3, "checking password for " + idField.getText() );
			if( DB == null ) {
				spinner.stopSpinning();
				status.setText("Connection not established");
				// Returns before the reset steps at the end, so the message stays on screen.
				return;
			}
			try {
				// An exception here is printed and leaves checkPassword false, so a database
				// failure is treated like a wrong password.
				checkPassword = DB.checkID( idField.getText(), passwordField.getText() );
			} catch ( Exception ex ) {
				System.out.println("Error in loginButton(DB.checkID()): " + ex );
			}

			if( checkPassword ) {
				//check true
				log( 4, "password valid");
				User user = new User( idField.getText(), passwordField.getText() );
				// Success hides the frame before calling back, the reverse of the cancel and
				// register handlers.
				setVisible(false);
				callback.loginCallback( this, user, button, LoginCallback.FINISHED);
			} else {
				//check false
				log( 4, "password INVALID");
				InfoDialog dialog = new InfoDialog( "Login Failed", this );
				// The dialog is modal, so this thread waits here until the user dismisses it
				// before reporting ERROR.
				dialog.show();
				setVisible(false);
				callback.loginCallback( this, null, button, LoginCallback.ERROR);
			}
		} catch( Exception ex ) {
			// Errors, including any from the callback, are printed and do not skip the reset steps
			// below.
			System.out.println("login frame:loginButton_clicked Exception: " + ex );
		}

		spinner.stopSpinning();
		status.setText("");
		loginButton.setEnabled( true );
	}

	// runs login() on its own thread so the GUI stays responsive
	void loginButton_Clicked(Event event) {
		loginButton.setEnabled( false );
		// login is named only by this string, so renaming login() must be matched here.
		ThreadedMethodInvoker invoker = new ThreadedMethodInvoker( this, "login" );
		invoker.start();
	}

	void registerButton_Clicked(Event event) {
		try {
			spinner.startSpinning();
			// Register is reported with a null user and the REGISTER code; the frame hides
			// afterwards.
			callback.loginCallback( this, null, button, LoginCallback.REGISTER);
			setVisible(false);
			spinner.stopSpinning();
		} catch( Exception ex) {
			System.out.println("login exception: " + ex);
		}

	}

	/**
	 * Changes the value passed back in later callbacks.
	 */
	public void setButton( int button ) {
		this.button = button;
	}

	public void setLog( Log log ) {
		this.logger = log;
	}

}
