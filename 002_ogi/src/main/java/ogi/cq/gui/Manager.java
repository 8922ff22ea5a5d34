/*
 * Builds and runs a wizard-style Swing window whose pages are card panels supplied by a
 * ManagerState, shown under a title and above a status row (log button, status field, spinner) and
 * a row of navigation buttons. Every button click goes through actionPerformed to a method that
 * forwards to the state. The state, given this object through setManager, calls back into the
 * card-flipping and enable/disable methods to drive the display. Construction order matters:
 * panels are fetched, the frame and components are built, the state is attached, and only then is
 * the state's current page shown.
 */
package ogi.cq.gui;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ogi.cq.log.Log;
import ogi.cq.log.OutLog;
import ogi.diom.util.GUI;

public class Manager
implements ActionListener{ 

	/**
	 * Wizard logic that receives every navigation, cancel and reset event and decides which card
	 * to show.
	 */
	ManagerState state;
	JFrame frame;
	String frameTitle;
	Log logger;
	StatePanel[] statePanels;
	Object  auxillaryObject;
	String titleString;
	/**
	 * Still null when init runs, so init fills in light gray; the same color is used for the
	 * content pane and the title panel.
	 */
	Color backgroundColor;

	JPanel borderPanel1;
	JPanel cardPanel;
	/**
	 * Card pages from the state; page i is added to cardPanel under the name String.valueOf(i), so
	 * its position here is the index setPanel expects.
	 */
	JPanel[] panels;
	JPanel controlPanel;
	JTextField status;
	Spinner spinner;
  
	JButton startButton;
	JButton previousButton;
	JButton nextButton;
	JButton finishButton;
	JButton cancelButton;
	JButton resetButton;
	JButton logButton;

	public Manager(Object auxillaryObject, ManagerState state, String title) {
		this(auxillaryObject, state, null, title);
	}

	/**
	 * A null log is replaced with an OutLog, so logger is non-null right after construction. Any
	 * exception thrown while building is only printed, which can leave frame or the components
	 * unset.
	 */
	public Manager(Object auxillaryObject, ManagerState state, Log log, String title) {

		this.logger = log;
		if (logger == null) {
			System.out.println(" log is null -- switch to sysout");
			this.logger = new OutLog();
		}
		this.auxillaryObject = auxillaryObject;
		this.state = state;
		this.frameTitle = title;
		this.titleString = title;

    
		try {

			// get cards from state--
			JPanel[] cards = state.getPanels();
			for(int i=0; i<cards.length; ++i) {
			}
			panels = cards;
			frame = new JFrame(frameTitle);
			// init must come before setPanel because it creates cardPanel, which setPanel reads;
			// the state is attached first so that the state can answer current().
			init();
			this.state.setManager(this);
			setPanel(this.state.current());
			frame.invalidate();
			frame.validate();
			// pack resizes the frame to its components' preferred sizes, replacing the fixed size
			// init set.
			frame.pack();
		}
		catch (Exception e) {
			System.out.println ("Manager.new error: " + e);
		}
	}

	public Manager(ManagerState state, String title) {
		this(null, state, null, title);
	}

	/**
	 * Matches the event source by identity against the button fields. The Log button is handled
	 * here by showing the log; the others go to the named methods, which forward to the state.
	 */
	public void actionPerformed (ActionEvent e)  {
		if (e.getSource() == finishButton) {
			finishButton();
		}
		else if (e.getSource() == startButton) {
			startButton();
		}
		else if (e.getSource() == nextButton) {
			nextButton();
		}
		else if (e.getSource() == previousButton) {
			previousButton();
		}
		else if (e.getSource() == resetButton) {
			resetButton();
		}
		else if (e.getSource() == logButton) {
			if (this.logger != null) {
				this.logger.show();
			}
		}
		else if (e.getSource() == cancelButton)  {
			cancelButton();
		}
	}	

	/**
	 * The state is notified before the window is hidden and disposed, so it can still use the
	 * frame during its cancel handling.
	 */
	public void cancelButton() {
		state.cancelButton();
		frame.setVisible(false);
		frame.dispose();
	}

	/**
	 * Prints to standard error only when logger is null, which can happen after setLog(null).
	 */
	public void debug(String s) {
		if (logger != null) {
			logger.debug(s);
		}	
		else {
			System.err.println(s);
		}
	}

	/**
	 * Disabling also turns the button gray so the state is visible; the enable methods restore a
	 * color: yellow for next and previous, orange for finish, reset and start.
	 */
	public void disableFinish() {
		finishButton.setEnabled(false);
		finishButton.setBackground(Color.lightGray);
	}

	public void disableNext() {
		nextButton.setEnabled(false);
		nextButton.setBackground(Color.lightGray);
	}

	public void disablePrevious() {
		previousButton.setEnabled(false);
		previousButton.setBackground(Color.lightGray);
	}

	public void disableReset() {
		resetButton.setEnabled(false);
		resetButton.setBackground(Color.lightGray);
	}

  
	public void disableStart() {
		startButton.setEnabled(false);
		startButton.setBackground(Color.lightGray);
	}

	public void enableFinish() {		
		finishButton.setBackground(Color.orange);
		finishButton.setEnabled(true);
	}

	public void enableNext() {		
		nextButton.setBackground(Color.yellow);
		nextButton.setEnabled(true);
	}

	public void enablePrevious() {	
		previousButton.setBackground(Color.yellow);
		previousButton.setEnabled(true);
	}

	public void enableReset() {		
		resetButton.setBackground(Color.orange);
		resetButton.setEnabled(true);
	}

	public void enableStart() {
		startButton.setBackground(Color.orange);
		startButton.setEnabled(true);
	}


	public void finishButton() {
		state.finishButton();
	}
  
	/**
	 * Each call also writes the object, or "null", to the debug log.
	 */
	public Object getAuxillaryObject() {
		debug("auxillary object = " + (auxillaryObject == null ? "null" : auxillaryObject.toString()));
		return auxillaryObject;
	}

	public JFrame getFrame() {
		return frame;
	}

	public Log getLog() {
		return logger;
	}

	public ManagerState getState() {
		return state;
	}

	public void hide() {
		frame.setVisible(false);
	}
  
	/**
	 * Assembles the frame: title panel in the first grid row, then an etched panel holding the
	 * cards in its center and the controls at its south. Exceptions are printed rather than
	 * thrown, so a failure leaves later components unbuilt.
	 */
	private void init() {
		try {
			if (backgroundColor  == null) {
				backgroundColor = Color.lightGray;
			}

			frame.getContentPane().setLayout(new GridBagLayout());
			// Adds the frame's insets so that the content area itself is about 530 by 620.
			frame.setSize(frame.getInsets().left+frame.getInsets().right + 530, frame.getInsets().top + frame.getInsets().bottom + 620);
			frame.getContentPane().setBackground(backgroundColor);

			Panel titlePanel = new Panel();
			titlePanel.setLayout(new GridBagLayout());
			titlePanel.setBackground(backgroundColor);
			GUI.addComponent(frame.getContentPane(), titlePanel, 1, 1, 5, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, 0, 0);
			JLabel titleLabel = new JLabel(titleString);
			titleLabel.setFont(new Font("timesRoman", Font.BOLD, 16));

			GUI.addComponent(titlePanel, titleLabel, 1, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, 10, 1);	    

			borderPanel1 = new JPanel();
			borderPanel1.setBorder(BorderFactory.createEtchedBorder());
			borderPanel1.setLayout(new BorderLayout());
			GUI.addComponent(frame.getContentPane(), borderPanel1, 1, 2, 5, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 100, 100);

			cardPanel = new JPanel();
			CardLayout cardLayout = new CardLayout();
			cardPanel.setLayout(cardLayout);
			borderPanel1.add("Center", cardPanel);

			// Names the cards "0", "1", "2", and so on, in array order; CardLayout shows the first
			// added card initially.
			for (int i=0; i<panels.length; ++i) {
				cardPanel.add(panels[i], String.valueOf(i));
			}    	  

			controlPanel = new JPanel();
			// Stacks the status row above the button row.
			controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.Y_AXIS));
			borderPanel1.add("South", controlPanel);

			Font buttonFont = new Font("timesRoman", Font.BOLD, 14);

			JPanel statusPanel = new JPanel();
			statusPanel.setLayout(new BoxLayout(statusPanel, BoxLayout.X_AXIS));
			controlPanel.add(statusPanel);
      
			logButton = new JButton("Log");
			logButton.setAlignmentX(JButton.LEFT_ALIGNMENT);
			logButton.setAlignmentY(JButton.CENTER_ALIGNMENT);
			logButton.setBackground(Color.lightGray);
			logButton.setForeground(Color.black);
			logButton.setFont(buttonFont);
			logButton.addActionListener(this);
			statusPanel.add(logButton);

			// Read-only, red-on-gray field whose text comes only from setStatus.
			status = new JTextField("");
			status.setAlignmentX(JLabel.LEFT_ALIGNMENT);
			status.setAlignmentY(JLabel.CENTER_ALIGNMENT);
			status.setEditable(false);
			status.setBackground(Color.lightGray);
			status.setForeground(Color.red);
			statusPanel.add(status);

			spinner = new Spinner();
			spinner.setAlignmentX(JLabel.LEFT_ALIGNMENT);
			spinner.setAlignmentY(JLabel.CENTER_ALIGNMENT);
			statusPanel.add(spinner);

			JPanel buttonPanel2 = new JPanel();
			buttonPanel2.setLayout(new BoxLayout(buttonPanel2, BoxLayout.X_AXIS));
			controlPanel.add(buttonPanel2);

			// Buttons are laid out left to right in creation order: Cancel, Reset, Start,
			// Previous, Next, Finish.
			cancelButton = new JButton("Cancel");
			cancelButton.setBackground(Color.red);
			cancelButton.setFont(buttonFont);
	
			cancelButton.addActionListener(this);
			buttonPanel2.add(cancelButton);      

			resetButton = new JButton("Reset");
			resetButton.setBackground(Color.orange);
			resetButton.setFont(buttonFont);
	
			resetButton.addActionListener(this);
			buttonPanel2.add(resetButton);

			startButton = new JButton("<<- Start");
			startButton.setBackground(Color.yellow);
			startButton.setFont(buttonFont);
	
			startButton.addActionListener(this);
			buttonPanel2.add(startButton);

			previousButton = new JButton("<- Previous");
			previousButton.setBackground(Color.yellow);
			previousButton.setFont(buttonFont);
	
			previousButton.addActionListener(this);
			buttonPanel2.add(previousButton);

			nextButton = new JButton("Next ->");
			nextButton.setBackground(Color.yellow);
			nextButton.setFont(buttonFont);
	
			nextButton.addActionListener(this);
			buttonPanel2.add(nextButton);

			finishButton = new JButton("Finish");
			finishButton.setBackground(Color.orange);
			finishButton.setFont(buttonFont);
            	
			finishButton.addActionListener(this);
			buttonPanel2.add(finishButton);

			// Lets the state set the frame's title; this runs before setManager, so the state has
			// no Manager yet at this point.
			setTitle(frame);
		}
		catch (Exception e) {
			System.out.println ("ManagerFrame init error: " + e);
		}
	}

	/**
	 * Flips to the last card added, whatever the current one is.
	 */
	public void lastPanel() {
		CardLayout cardLayout = (CardLayout) cardPanel.getLayout();
		try {
			cardLayout.last(cardPanel);
		}
		catch (Exception e) {
			System.out.println ("ManagerFrame.lastPanel error: " + e);
		}
	}
  
	public void log (int level, String msg) {
		if (logger != null) {
			logger.log(level, msg);
		}
		else {
			System.out.println(msg);
		}
	   
	}

	public void nextButton() {
		state.nextButton();
	}


	/**
	 * CardLayout.next wraps from the last card back to the first; the repaint and layout calls
	 * that follow refresh the container after the flip.
	 */
	public void nextPanel() {
		CardLayout cardLayout = (CardLayout) cardPanel.getLayout();
		try {
			cardLayout.next(cardPanel);
			cardPanel.repaint();
			cardLayout.layoutContainer(cardPanel);
			cardLayout.invalidateLayout(cardPanel);

		}
		catch (Exception e) {
			System.out.println ("ManagerFrame.nextPanel error: " + e);
		}
	}

	public void previousButton() {
		state.previousButton();
	}

	/**
	 * CardLayout.previous wraps from the first card to the last.
	 */
	public void previousPanel() {
		CardLayout cardLayout = (CardLayout) cardPanel.getLayout();
		try {
			cardLayout.previous(cardPanel);
		}
		catch (Exception e) {
			System.out.println ("ManagerFrame.previousPanel error: " + e);
		}
	}

	public void reset() {
		state.reset();
	}

	public void resetButton () {
		state.reset();      
	}

	public void run() {

	}

	public void setAuxillaryObject(Object o) {
		this.auxillaryObject = o;
		if (o != null) {
			debug("aux obj = " + o);
		}
	}

	public void setLocalFont(Font font) {
		state.setLocalFont(font);
	}

	public void setLog(Log newLog) {
		this.logger = newLog;
	}

	/**
	 * Reaches a card by going to the first one and stepping forward index times. For example,
	 * index 2 flips first, then next twice, showing card "2"; with three cards, index 4 wraps
	 * around to card "1", and zero or a negative index stays on the first card.
	 */
	public void setPanel(int index) {
		CardLayout cardLayout = (CardLayout) cardPanel.getLayout();
		try {
			cardLayout.first(cardPanel);
			for (int i=0; i<index; ++i) {
				cardLayout.next(cardPanel);
			}
		}
		catch (Exception e) {
			System.out.println ("ManagerFrame.setPanel error: " + e);
		}
	}

	public void setSize(int width, int height) {
		frame.setSize(width, height);
	}

	/**
	 * Echoes the text to standard output as well as showing it in the status field.
	 */
	public void setStatus (String txt) {
		System.out.println(txt);
		status.setText(txt);
	}

	public void setTitle(JFrame frame) {
		state.setTitle(frame);
	}

	public void setVisible(boolean tf) {
		frame.setVisible(tf);
	}
  
	public void show() {
		frame.setVisible(true);
	}
  
	public void startButton () {
		state.startButton();
	}
  
	/**
	 * Flips back to card "0".
	 */
	public void startPanel() {
		CardLayout cardLayout = (CardLayout) cardPanel.getLayout();
		try {
			cardLayout.first(cardPanel);
		}
		catch (Exception e) {
			System.out.println ("ManagerFrame.startPanel error: " + e);
		}
	}
  
	public void startSpinner() {
		spinner.startSpinning();
	}

	public void stopSpinner() {
		spinner.stopSpinning();
	}  	
}
