/*
 * Shows an embedded HTML browser component in an AWT window with Back, Forward, Reload, an address
 * bar with Go, Close and a status line. Navigation is kept in two stacks: history holds visited
 * locations with the current one on top, and future holds pages left by Back. Button handlers
 * change the stacks and ask the browser to load a page. The browser then reports the new location
 * through propertyChange, which pushes it onto history, so the stacks only settle once that event
 * arrives. The stepping flag carries whether a load came from Back or Forward across that round
 * trip.
 */
package ogi.cq.plugin.gui;

import ice.htmlbrowser.Browser;
import ice.htmlbrowser.Document;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Stack;

/**
 * This Frame is required to display a Browser Object.
 *
 */
public class BrowserFrame extends Frame implements
  PropertyChangeListener, ActionListener, WindowListener {

  /**
   * Created lazily by getDocument, which initialize calls, so it is non-null once the constructor
   * returns.
   */
  Browser document;
  Button closeButton;
  Button backButton;
  Button nextButton;
  Button reloadButton;
  Button goButton;
  TextField addressBar;
  Label status;
  private String location;
  /**
   * Visited locations with the current one on top; it starts with the constructor's url.
   */
  Stack history;
  /**
   * Pages popped off history by Back, most recent on top; it is cleared when a new page is reached
   * other than through Back or Forward.
   */
  Stack future;
  /**
   * Set just before a Back or Forward load and cleared by the next currentLocation event, so that
   * event keeps the Forward list.
   */
  private boolean stepping;

  int currentLoc;
  int backSize, backLoc;
  int forwardSize, forwardLoc;

  /**
   * constructor, creates the frame.
   */
  public BrowserFrame(String url) {
    super("Browser");
    location = url;
    history = new Stack();
    history.addElement(url);
    future = new Stack();
    initialize();
    this.addWindowListener(this);
    this.pack();

  }

  /**
   * for handling the action taken on the buttons on the browser.
   */
  public void actionPerformed(ActionEvent evt) {
    // Get the reference to the object where action occurred.
    if (evt.getSource() == closeButton) {
      // Close the Frame.
      setVisible(false);

    }
    else if (evt.getSource() == backButton) {
      // Back needs a page beneath the current one. Example: history [A, B, C] moves C into future,
      // pops B and loads it; the load event pushes B again, leaving history [A, B] and future [C].
      if (history.size() > 1) {
	String toPush = (String)history.pop();
	future.push(toPush);

	nextButton.setEnabled(true);

	String goTo = null;
	if (history.size() > 0) {
	  // The target leaves history here and returns when propertyChange records its load.
	  goTo = (String)history.pop();
	}

	if (goTo != null) {
	  stepping = true;
	  document.setCurrentLocation(goTo);
	}
	else {
	  history.push(toPush);
	}
	if (history.size() < 2) {
	  backButton.setEnabled(false);
	}
      }
    }
    else if (evt.getSource() == nextButton) {
      if (future.size() > 0) {
	// Forward takes the page most recently left by Back; stepping makes the coming load event keep
	// the rest of future.
	String goTo = (String)future.pop();
	if (goTo != null) {
	  stepping = true;
	  document.setCurrentLocation(goTo);
	}
	if (future.size() < 1) {
	  nextButton.setEnabled(false);
	}
      }

    }
    else if(evt.getSource()==reloadButton) {
      document.reload();
    }

    else if(evt.getSource()==goButton) {
      setLocation(addressBar.getText());
    }
  }

  /**
   *Returns the document object
   */
  private Browser getDocument() {
    if(document == null) {
      document = new Browser();
      ((Document)document).addPropertyChangeListener(this);
      if(location != null) {
	((Document)document).gotoLocation(location);
      }
    }
    return document;
  }

  public String getURL() {
    return location;
  }
  
  /**
   *Creates the components for the frame.
   */
  private void initialize() {
    setLayout(new BorderLayout());
    Panel buttonPanel = new Panel();
    buttonPanel.setLayout(new FlowLayout());
    buttonPanel.setBackground(Color.lightGray);

    backButton = new Button("< Back");
    backButton.setBackground(Color.white);
    backButton.addActionListener(this);
    backButton.setEnabled(false);
    buttonPanel.add(backButton);

    nextButton = new Button("Forward >");
    nextButton.setBackground(Color.white);
    nextButton.addActionListener(this);
    nextButton.setEnabled(false);
    buttonPanel.add(nextButton);

    reloadButton = new Button("Reload <>");
    reloadButton.setBackground(Color.white);
    reloadButton.addActionListener(this);
    buttonPanel.add(reloadButton);

    addressBar = new TextField("", 50);
    buttonPanel.add(addressBar);

    goButton = new Button("Go");
    goButton.setBackground(Color.green);
    goButton.addActionListener(this);
    buttonPanel.add(goButton);

    closeButton = new Button("Close");
    closeButton.setBackground(Color.red);
    closeButton.addActionListener(this);
    buttonPanel.add(closeButton);

    add("North",buttonPanel);
    // This getDocument call creates the browser and starts loading location, so the constructor
    // must assign location before calling initialize.
    add("Center", getDocument());

    Panel bottomPanel = new Panel();
    bottomPanel.setLayout(new BorderLayout());
    bottomPanel.setBackground(Color.lightGray);
    status = new Label("Status");
    bottomPanel.add("Center",status);
    add("South",bottomPanel);
  }

  public static void main(String[] args) {
    new BrowserFrame("http://www.cq-research.example/cq").setVisible(true);
  }

  /**
   * Detects the change of location/status in document.
   */
  public void propertyChange(PropertyChangeEvent event) {
    // getDocument returns the existing browser here, so only events from that browser are handled.
    if(event.getSource() == getDocument()) {
      if(event.getPropertyName().equals("currentLocation")) {
	// Each new location is recorded once; Back is available when an earlier page exists.
	if (history.isEmpty() || !event.getNewValue().equals(history.peek())) {
	  history.addElement(event.getNewValue());
	  // A change not made by Back or Forward starts a new path, so the Forward list is dropped.
	  if (!stepping) {
	    future.clear();
	    nextButton.setEnabled(false);
	  }
	}
	// Reset on every location event, added or not, so only the load right after Back or Forward
	// counts as a step.
	stepping = false;

	// Recomputed from history, which re-enables Back after the Back handler disabled it. Example:
	// [A, B, C] drops to [A] in the handler and Back is disabled; the event makes it [A, B] and
	// Back is enabled again.
	backButton.setEnabled(history.size() > 1);

	addressBar.setText(event.getNewValue().toString());
	currentLoc++;
      }
      else if(event.getPropertyName().equals("statusString")) {
	status.setText(event.getNewValue().toString());
      }
    }
  }

  /**
   * reload the document
   */
  public void reload() {
    document.reload();
  }

  /**
   *Set the documents location to the new specified url.
   */
  public void setLocation(String url) {
    location = url;
    document.setCurrentLocation(location);
    // currentLoc points at the top of history before the load is reported; the resulting event
    // then increments it.
    currentLoc = history.size()-1;
    // The address bar is updated at once rather than waiting for the location event. Because
    // stepping is false, that event will also clear future.
    addressBar.setText(location);
  }

  public void windowActivated(WindowEvent event) {
  }
  public void windowClosed(WindowEvent event) {
    setVisible(false);
  }
  public void windowClosing(WindowEvent event) {
    // Closing the window only hides it, as the Close button does; the frame is not disposed.
    setVisible(false);
  }
  public void windowDeactivated(WindowEvent event) {

  }

  public void windowDeiconified(WindowEvent event) {
  }
  public void windowIconified(WindowEvent event) {
  }


  public void windowOpened(WindowEvent event) {
  }


}
