package ogi.cq.gui;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ogi.cq.entity.User;
import ogi.cq.log.Log;
import ogi.cq.server.DatabaseAdapter;
import ogi.diom.util.GUI;

/**
 * Dialog for registering a new user with the server.
 * This only gets information for creating the new user, not for the process of
 * interacting with the server.  Server interaction will be handled by the
 * callback.  (I'm not sure I'm convinced of this--why not do it all here?
 * Do we really want everything here bound to the server?)
 * To use this, you must provide a callback which implements RegisterCallback
 * and handles "Done" and "Cancel" events.
 */
public class RegisterFrame extends JFrame implements InfoDialogCallback {
  public static final int REGISTER = 10;
  RegisterCallback callback;

  DatabaseAdapter DB;
  Log logger;

  JPanel borderPanel;
  JPanel labelPanel;
  JPanel fieldPanel;
  JPanel explainPanel;

  JLabel titleLabel;
  JComboBox titleChoice;
  JLabel idLabel;
  JTextField idField;
  JLabel firstNameLabel;
  JTextField firstNameField;
  JLabel lastNameLabel;
  JTextField lastNameField;
  JLabel emailLabel;
  JTextField emailField;
  JLabel passwordLabel;
  JTextField passwordField;
  JLabel password2Label;
  JTextField password2Field;

  JPanel controlPanel;
  JTextField status;
  Spinner spinner;
  JButton cancelButton;
  JButton registerButton;

  Color backgroundColor;


/**
 * Middle constructor.  Creates a RegisterFrame, passing a null color
 * into the longer constructor.
 * @param adapter The database adapter to use for communications
 * @param callback The registration callback
 * @param title The text to put in the frame's title bar
 * @param logger The log to use; if non-null, this frame will use it
 */
public RegisterFrame (DatabaseAdapter adapter, RegisterCallback callback,
  String title, Log logger) {
  // init sets the title to "Registration Dialog", so the given title has to be set after the
  // delegated constructor returns or it would be overwritten.
  this (adapter, callback, logger, null);
  setTitle (title);
}

/**
 * Middle constructor.  Creates a RegisterFrame, passing the given color
 * into the longer constructor.
 * @param adapter The database adapter to use for communications
 * @param callback The registration callback
 * @param title The text to put in the frame's title bar
 * @param logger The log to use; if non-null, this frame will use it
 * @param backgroundColor The color to give the background of this
 */
public RegisterFrame (DatabaseAdapter adapter, RegisterCallback callback,
  String title, Log logger, Color backgroundColor) {
  // As above, the title is set after init so it replaces the default one.
  this (adapter, callback, logger, backgroundColor);
  setTitle (title);
}


/**
 * Short constructor.  Creates a RegisterFrame, passing a null color
 * into the longer constructor.
 * @param adapter The database adapter to use for communications
 * @param callback The registration callback
 * @param logger The log to use; if non-null, this frame will use it
 */
public RegisterFrame (DatabaseAdapter adapter, RegisterCallback callback,
  Log logger) {
  // No title is set here, so the frame keeps the "Registration Dialog" title from init.
  this (adapter, callback, logger, null);
}

/**
 * Long constructor.  Creates a RegisterFrame, using the given color
 * as its base.
 * @param adapter The database adapter to use for communications
 * @param callback The registration callback
 * @param logger The log to use; if non-null, this frame will use it
 * @param backgroundColor The background color for the frame
 */
public RegisterFrame (DatabaseAdapter adapter, RegisterCallback callback,
  Log logger, Color backgroundColor) {
  super();

  try {
  // logger and backgroundColor must be assigned before init, which reads the colour and logs
  // through the logger. callback and DB are not used during construction, so they are assigned
  // after it.
  this.logger = logger;
  this.backgroundColor = backgroundColor;
  init();
  this.callback = callback;
  this.DB = adapter;
  } catch (NullPointerException e) {
    // Only a NullPointerException is caught. It is printed and the constructor still returns, and
    // any field assigned after the failing point stays null.
    System.out.println ("Register.new exception: " + e);
  }
}

/**
 * Handles the "cancel" event.  Calls the callback with a code
 * indicating that the user cancelled the registration process, then
 * makes itself invisible.  The caller may then extract the information
 * or destroy this.
 */
void cancelButton_Clicked(Event event) {
  // Code 1 tells the callback the user cancelled; the register path passes 0. The callback runs
  // while the frame is still visible.
  callback.registerCallback (this, 1);
  setVisible(false);
}

/**
 * Clears the fields, so that the form appears fresh
 */
public void clear() {
  // The email field and the title choice keep their current values.
  firstNameField.setText ("");
  lastNameField.setText ("");
  idField.setText ("");
  passwordField.setText ("");
  password2Field.setText ("");
}

/**
 * Both password fields are cleared together, so the confirmation must be typed again too.
 */
public void clearPassword() {
  passwordField.setText ("");
  password2Field.setText ("");
}

public boolean handleEvent (Event event) {

  // Closing the window only hides it. The frame is not disposed, so the caller can still read or
  // reuse it.
  if (event.id == Event.WINDOW_DESTROY) {
    setVisible (false);
    return true;
    
  } else if ((event.target == registerButton)
    && (event.id == Event.ACTION_EVENT)) {
    registerButton_Clicked (event);
    return true;

  } else if ((event.target == cancelButton)
    && (event.id == Event.ACTION_EVENT)) {
    cancelButton_Clicked (event);
    return true;

  } else {
    // Anything other than the two button actions and window close goes to the default handling.
    return super.handleEvent (event);
  }

}



/**
 * Hides the frame when the user dismisses an info dialog.
 */

public void infoDialogCallback() {
  // Hides without disposing, so the entered values remain readable.
  setVisible(false);
}


/**
 * Constructor code.  This sets up the frame and makes it ready for input.
 */
private void init() {
  // A null colour from the shorter constructors becomes light gray. This has to happen before any
  // panel takes the colour.
  if (backgroundColor == null)
    backgroundColor = Color.lightGray;
  log (3, "beginning construction of registration frame");

  Font font = new Font ("timesRoman", Font.BOLD, 13);
  Font fontItalic = new Font ("timesRoman", Font.ITALIC, 13);


  getContentPane().setLayout (new GridBagLayout());
  // Insets are added so the 530 by 570 area is left for content inside the frame border.
  setSize (getInsets().left + getInsets().right + 530,
           getInsets().top + getInsets().bottom + 570);
  setBackground (backgroundColor);


  Panel titlePanel = new Panel();
  titlePanel.setLayout (new GridBagLayout());
  titlePanel.setBackground (backgroundColor);
  GUI.addComponent (getContentPane(), titlePanel, 1,
                                       0, 5, 1, GridBagConstraints.BOTH,
                                       GridBagConstraints.CENTER, 10, 5);
  JLabel headingLabel = new JLabel ("User Registration");
  Font titleFont = new Font ("timesRoman", Font.BOLD, 24);
  headingLabel.setFont (titleFont);
  GUI.addComponent (titlePanel, headingLabel, 1, 1, 1, 1,
                    GridBagConstraints.NONE,
                                       GridBagConstraints.CENTER, 10, 1);

  // Labels, fields and help text sit in three separate panels side by side in borderPanel. A label
  // and its field get the same position arguments in their own panels, so keep them in step when
  // adding or moving an entry.
  borderPanel = new JPanel();
  borderPanel.setBackground (backgroundColor);
  borderPanel.setLayout (new GridBagLayout());
  GUI.addComponent (getContentPane(), borderPanel, 1,
                    1, 2, 1, GridBagConstraints.BOTH,
                                       GridBagConstraints.CENTER, 5, 100);

  labelPanel = new JPanel();
  labelPanel.setLayout (new GridBagLayout());
  labelPanel.setBackground (backgroundColor);
  GUI.addComponent (borderPanel, labelPanel, 
                    1, 1, 1, 1, GridBagConstraints.BOTH,
                                       GridBagConstraints.CENTER, 5, 1);

  fieldPanel = new JPanel();
  fieldPanel.setLayout (new GridBagLayout());
  fieldPanel.setBackground (backgroundColor);
  GUI.addComponent (borderPanel, fieldPanel, 
                    2, 1, 1, 1, GridBagConstraints.BOTH,
                                       GridBagConstraints.CENTER, 5, 1);

  explainPanel = new JPanel();
  explainPanel.setLayout (new GridBagLayout());
  explainPanel.setBackground (backgroundColor);
  GUI.addComponent (borderPanel, explainPanel, 
                    3, 1, 1, 1, GridBagConstraints.BOTH,
                                       GridBagConstraints.CENTER, 5, 1);

  idLabel = new JLabel ("Choose a Login Name:");
  idLabel.setFont (font);
  GUI.addComponent (labelPanel, idLabel, 
                    1, 1, 1, 1, GridBagConstraints.NONE,
                                       GridBagConstraints.CENTER, 1, 1);

  idField = new JTextField();
  idField.setForeground (Color.blue);
  idField.setBackground (Color.lightGray);
  GUI.addComponent (fieldPanel, idField, 
                    1, 1, 1, 1, GridBagConstraints.HORIZONTAL,
                                       GridBagConstraints.CENTER, 5, 1);

  JLabel idHelpLabel = new JLabel ("Will be used as your ID");
  idHelpLabel.setFont (fontItalic);
  GUI.addComponent (explainPanel, idHelpLabel, 
                    1, 1, 1, 1, GridBagConstraints.NONE,
                                       GridBagConstraints.CENTER, 1, 1);

  passwordLabel = new JLabel ("Choose your password:");
  passwordLabel.setFont (font);
  GUI.addComponent (labelPanel, passwordLabel, 
                    1, 2, 1, 1, GridBagConstraints.NONE,
                                       GridBagConstraints.CENTER, 1, 1);

  passwordField = new JPasswordField();
  // The foreground matches the background, so typed password characters are not visible on screen.
  passwordField.setForeground (Color.lightGray);
  passwordField.setBackground (Color.lightGray);
  GUI.addComponent (fieldPanel, passwordField, 
                    1, 2, 1, 1, GridBagConstraints.HORIZONTAL,
                                       GridBagConstraints.CENTER, 5, 1);

  // Empty labels pad explainPanel so that the help text lines up with the password fields.
  JLabel passwordHelpLabel = new JLabel ("");
  GUI.addComponent (explainPanel, passwordHelpLabel, 
                    1, 2, 1, 1, GridBagConstraints.NONE,
                                       GridBagConstraints.CENTER, 1, 1);

  // The text states 4 to 12 characters. registerButton_Clicked checks only the minimum of 4, after
  // trimming.
  passwordHelpLabel = new JLabel ("Your password should be at least 4");
  passwordHelpLabel.setFont (fontItalic);
  GUI.addComponent (explainPanel, passwordHelpLabel, 
                    1, 3, 1, 1, GridBagConstraints.NONE,
                                       GridBagConstraints.CENTER, 1, 1);

  passwordHelpLabel = new JLabel ("characters long, and no more than 12");
  passwordHelpLabel.setFont (fontItalic);
  GUI.addComponent (explainPanel, passwordHelpLabel, 
                    1, 4, 1, 1, GridBagConstraints.NONE,
                                       GridBagConstraints.CENTER, 1, 1);

  passwordHelpLabel = new JLabel ("characters long.");
  passwordHelpLabel.setFont (fontItalic);
  GUI.addComponent (explainPanel, passwordHelpLabel, 
                    1, 5, 1, 1, GridBagConstraints.NONE,
                                       GridBagConstraints.CENTER, 1, 1);


  password2Label = new JLabel ("Confirm your password:");
  password2Label.setFont (font);
  GUI.addComponent (labelPanel, password2Label, 
                    1, 6, 1, 1, GridBagConstraints.NONE,
                                       GridBagConstraints.CENTER, 1, 1);

  password2Field = new JPasswordField();
  password2Field.setForeground (Color.lightGray);
  password2Field.setBackground (Color.lightGray);
  GUI.addComponent (fieldPanel, password2Field, 
                    1, 6, 1, 1, GridBagConstraints.HORIZONTAL,
                                       GridBagConstraints.CENTER, 5, 1);

  titleLabel = new JLabel ("Title:");
  titleLabel.setFont (font);
  GUI.addComponent (labelPanel, titleLabel, 
                    1, 7, 1, 1, GridBagConstraints.NONE,
                                       GridBagConstraints.CENTER, 1, 1);

  titleChoice = new JComboBox();
  titleChoice.setForeground (Color.blue);
  titleChoice.setBackground (Color.lightGray);
  titleChoice.addItem ("Mr.");
  titleChoice.addItem ("Ms.");
  titleChoice.addItem ("Mrs.");
  titleChoice.addItem ("Miss");
  titleChoice.addItem ("M.");
  titleChoice.addItem ("Dr.");
  titleChoice.addItem ("Professor");
  // Selecting the first entry keeps getSelectedItem non-null when the register handler reads it.
  titleChoice.setSelectedIndex (0);
  GUI.addComponent (fieldPanel, titleChoice, 
                    1, 7, 1, 1, GridBagConstraints.HORIZONTAL,
                                       GridBagConstraints.CENTER, 5, 1);

  // Blank labels above and below the two lines of name help text keep that text beside the name
  // fields.
  JLabel titleHelpLabel = new JLabel ("");
  GUI.addComponent (explainPanel, titleHelpLabel, 
                    1, 6, 1, 1, GridBagConstraints.NONE,
                                       GridBagConstraints.CENTER, 1, 1);
  titleHelpLabel = new JLabel ("");
  GUI.addComponent (explainPanel, titleHelpLabel, 
                    1, 7, 1, 1, GridBagConstraints.NONE,
                                       GridBagConstraints.CENTER, 1, 1);
  titleHelpLabel = new JLabel ("");
  GUI.addComponent (explainPanel, titleHelpLabel, 
                    1, 8, 1, 1, GridBagConstraints.NONE,
                                       GridBagConstraints.CENTER, 1, 1);
  titleHelpLabel = new JLabel ("Your full name will be sent with");
  titleHelpLabel.setFont (fontItalic);
  GUI.addComponent (explainPanel, titleHelpLabel, 
                    1, 9, 1, 1, GridBagConstraints.NONE,
                                       GridBagConstraints.CENTER, 1, 1);
  titleHelpLabel = new JLabel ("all later mail messages");
  titleHelpLabel.setFont (fontItalic);
  GUI.addComponent (explainPanel, titleHelpLabel, 
                    1, 10, 1, 1, GridBagConstraints.NONE,
                                       GridBagConstraints.CENTER, 1, 1);
  titleHelpLabel = new JLabel ("");
  GUI.addComponent (explainPanel, titleHelpLabel, 
                    1, 11, 1, 1, GridBagConstraints.NONE,
                                       GridBagConstraints.CENTER, 1, 1);
  titleHelpLabel = new JLabel ("");
  GUI.addComponent (explainPanel, titleHelpLabel, 
                    1, 12, 1, 1, GridBagConstraints.NONE,
                                       GridBagConstraints.CENTER, 1, 1);
  titleHelpLabel = new JLabel ("");
  GUI.addComponent (explainPanel, titleHelpLabel, 
                    1, 13, 1, 1, GridBagConstraints.NONE,
                                       GridBagConstraints.CENTER, 1, 1);



  firstNameLabel = new JLabel ("First Name:");
  firstNameLabel.setFont (font);
  GUI.addComponent (labelPanel, firstNameLabel, 
                    1, 8, 1, 1, GridBagConstraints.NONE,
                                       GridBagConstraints.CENTER, 1, 1);

  firstNameField = new JTextField();
  firstNameField.setForeground (Color.blue);
  firstNameField.setBackground (Color.lightGray);
  GUI.addComponent (fieldPanel, firstNameField, 
                    1, 8, 1, 1, GridBagConstraints.HORIZONTAL,
                                       GridBagConstraints.CENTER, 5, 1);

  lastNameLabel = new JLabel ("Last Name:");
  lastNameLabel.setFont (font);
  GUI.addComponent (labelPanel, lastNameLabel, 
                    1, 9, 1, 1, GridBagConstraints.NONE,
                                       GridBagConstraints.CENTER, 1, 1);

  lastNameField = new JTextField();
  lastNameField.setForeground (Color.blue);
  lastNameField.setBackground (Color.lightGray);
  GUI.addComponent (fieldPanel, lastNameField, 
                    1, 9, 1, 1, GridBagConstraints.HORIZONTAL,
                                       GridBagConstraints.CENTER, 5, 1);

  emailLabel = new JLabel ("Email Address:");
  emailLabel.setFont (font);
  GUI.addComponent (labelPanel, emailLabel, 
                    1, 10, 1, 1, GridBagConstraints.NONE,
                                       GridBagConstraints.CENTER, 1, 1);

  emailField = new JTextField();
  emailField.setForeground (Color.blue);
  emailField.setBackground (Color.lightGray);
  GUI.addComponent (fieldPanel, emailField, 
                    1, 10, 1, 1, GridBagConstraints.HORIZONTAL,
                                       GridBagConstraints.CENTER, 5, 1);

  controlPanel = new JPanel();
  controlPanel.setLayout (new GridBagLayout());
  GUI.addComponent (getContentPane(), controlPanel, 1,
                                       2, 2, 1, GridBagConstraints.BOTH,
                                       GridBagConstraints.CENTER, 1, 10);
  // Read-only. Shows the most recent validation message in red.
  status = new JTextField ("");
  status.setEditable (false);
  status.setBackground (Color.lightGray);
  status.setForeground (Color.red);
  GUI.addComponent (controlPanel, status, 1,
                                       1, 4, 1, GridBagConstraints.HORIZONTAL,
                                       GridBagConstraints.CENTER, 100, 1);
  spinner = new Spinner();
  spinner.setBackground (Color.lightGray);
  spinner.setForeground (Color.red);
  GUI.addComponent (controlPanel, spinner, 5,
                                       1, 1, 1, GridBagConstraints.NONE,
                                       GridBagConstraints.EAST, 1, 1);


  cancelButton = new JButton ("Cancel");
  cancelButton.setForeground (Color.black);
  cancelButton.setBackground (Color.red);
  GUI.addComponent (controlPanel, cancelButton, 1,
                                       2, 2, 1, GridBagConstraints.BOTH,
                                       GridBagConstraints.CENTER, 50, 10);
  registerButton = new JButton ("Register");
  registerButton.setForeground (Color.black);
  registerButton.setBackground (Color.yellow);
  GUI.addComponent (controlPanel, registerButton, 3,
                                       2, 2, 1, GridBagConstraints.BOTH,
                                       GridBagConstraints.CENTER, 50, 10);

  // A JButton reports to ActionListeners alone; each press goes on to handleEvent.
  ActionListener toHandleEvent = new ActionListener() {
    public void actionPerformed (ActionEvent e) {
      handleEvent (new Event (e.getSource(), Event.ACTION_EVENT, e.getActionCommand()));
    }
  };
  cancelButton.addActionListener (toHandleEvent);
  registerButton.addActionListener (toHandleEvent);

  idField.requestFocus();
  this.setTitle ("Registration Dialog");
  log (3, "finished construction of registration frame");
}

/**
 * Messages are dropped when no logger is set.
 */
public void log (int level, String message) {
  if (logger != null) {
    logger.log (level, message);
  }
}

void registerButton_Clicked(Event event) {
   // Checks run in this order: matching passwords, last name, email, login ID, password length.
   // Only the first failing check is reported, both in the status field and in an info dialog.
   log (0, "in register button clicked");

  // check passwords match
  if (!((passwordField.getText().trim()).equals
         ((password2Field.getText()).trim()))) {
    // Both passwords are compared after trimming, so "abcd " matches "abcd".
    log (2, "Unmatched passwords");
    status.setText ("Passwords do not match.  Please re-enter");
    Dialog passwordDialog = 
      new InfoDialog ("Passwords do not match.  Please re-enter", this);
    passwordDialog.show();
    // Both password fields are emptied after a mismatch, so the user re-enters the pair.
    passwordField.setText ("");
    password2Field.setText ("");
    return;

  // check for empty last name
  } else if (lastNameField.getText().equals ("")) {
    // The empty checks compare against "" without trimming, so a field holding only spaces passes.
    // First name is not required.
    log (2, "Empty last name field");
    status.setText ("Last name must be entered");
    Dialog lastNameDialog = 
      new InfoDialog ("Last name must be entered", this);
    lastNameDialog.show();
    return;

  // check for empty email address
  } else if (emailField.getText().equals ("")) {
    log (2, "Empty email field");
    status.setText ("Email address must be entered");
    Dialog emailDialog = 
      new InfoDialog ("Email address must be entered", this);
    emailDialog.show();
    return;

  // check for empty ID
  } else if (idField.getText().equals ("")) {
    log (2, "Empty ID field");
    status.setText ("Login ID must be entered");
    Dialog idDialog = 
      new InfoDialog ("Login ID must be entered", this);
    idDialog.show();
    return;

  // check for password being too short
  } else if ((passwordField.getText().equals ("")) 
          || ((passwordField.getText().trim()).length() < 4)) {
    // Length is counted after trimming: "  ab  " has length 2 and fails, while "abcd" passes.
    log (2, "Bad password");
    status.setText ("Password must be at least 4 characters long");
    Dialog passwordDialog = 
      new InfoDialog ("Password must be at least 4 characters long", this);
    passwordDialog.show();
    return;

  // looks good. Create a User object and try to register
  } else {
    log (0, "passed checks");
    spinner.startSpinning();
    
    User newUser = new User (null, null);
    newUser.setPrefix (titleChoice.getSelectedItem().toString());
    // The name joins first and last text untrimmed with one space. "Ann" and "Lee" give "Ann Lee";
    // an empty first name gives " Lee".
    newUser.setName (firstNameField.getText() + " " + lastNameField.getText());
    newUser.setEmail (emailField.getText());
    newUser.setId (idField.getText());
    // Stores the untrimmed password, although the match check compared trimmed text.
    newUser.setPassword (passwordField.getText());

    log (0, "created user");
      // The adapter also receives the first and last names separately, this time trimmed.
      String results = DB.register (newUser, firstNameField.getText().trim(),
                            lastNameField.getText().trim());

      log (0, "sent registration");
      log (0, "results = " + results);

      String lineSep = System.getProperty ("line.separator");

      // Success is recognised only by "PASS" or "Thank" appearing anywhere in the reply. Any other
      // reply, including an empty string, shows the failure dialog.
      if (!((results.indexOf ("PASS") >= 0) || 
            (results.indexOf ("Thank") >= 0))) {
	log (1, "Failed registration" + lineSep + results);
        Dialog info = new InfoDialog( 
          "Registration failed: " + lineSep + results, this, this);
        info.show();

      } 
      log (0, "before callback");

      // FINISHED is sent whether or not the reply indicated success. The frame is hidden and
      // disposed only after the callback returns.
      callback.registerCallback (this, RegisterCallback.FINISHED);
      log (0, "after callback");
    this.setVisible(false);
    spinner.stopSpinning();

    this.dispose();
  }
}


/**
 * Sets the logger so that the frame logs activity.
 * @param log The Log to log to
 */
public void setLog (Log log) {
  // Affects only later messages. Anything logged during construction went to the logger given to
  // the constructor.
  this.logger = log;
}

} // end class RegisterFrame
