/*
 * Shows one continual query's details in a window, with a lazily built help window beside it. The
 * constructors call init to build every label, field and button, then setInfo copies a CQInfo's
 * id, name, query, trigger and formatted dates into those fields. The Help and Close buttons of
 * both windows register this panel as their listener, so actionPerformed dispatches by comparing
 * the event source with the stored button references. Edits typed into the fields are not written
 * back to info by any method here.
 */
package ogi.cq.plugin.gui;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.JTextComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;

import ogi.cq.plugin.CQInfo;
import ogi.diom.util.GUI;

public class CQDefinitionPanel extends JFrame implements ActionListener {
    /**
     * Last value given to setInfo, possibly null; getInfo returns it unchanged.
     */
    CQInfo info;
    JTextField id;
    JTextField name;
    JTextArea query;
    JTextArea trigger;
    JTextField stopDate;
    JTextField installDate;

    JButton closeButton;
    JButton helpButton;
    JButton helpCloseButton;
    /**
     * Built only on the first getHelp call and then reused, so it stays null until Help is
     * pressed.
     */
    JFrame help;
    /**
     * Created on the first non-null setInfo and kept for later calls; it uses SimpleDateFormat's
     * default pattern and locale.
     */
    SimpleDateFormat formater;
    /**
     * Platform line separator, used to break paragraphs in the help text.
     */
    public static final String NEW_LINE = System.getProperty("line.separator");



    public CQDefinitionPanel() {
	super();
	init();
    }

    public CQDefinitionPanel(String title) {
	super(title);
	init();
    }

    public CQDefinitionPanel(String title, CQInfo info) {
	// init must run before setInfo, because setInfo writes into the text fields that init creates;
	// the reverse order would dereference null fields.
	this(title);
	setInfo(info);
    }
    public CQDefinitionPanel(CQInfo info) {
	this();
	setInfo(info);
    }

    /**
     * Sources are matched by reference identity against the stored buttons. The help-close branch
     * can only fire after getHelp has created both help and helpCloseButton, so help is never null
     * there.
     */
    public void actionPerformed(ActionEvent e) {
	if (e.getSource() == closeButton) {
	    // Hiding rather than disposing keeps the frame and its fields, so the same panel can be
	    // shown again.
	    this.setVisible(false);
	}
	else if (e.getSource() == helpButton) {
	    getHelp().setVisible(true);
	}
	else if (e.getSource() == helpCloseButton) {
	    help.setVisible(false);
	}
    }

    /** returns the help frame
     */
    public JFrame getHelp() {
	// The frame is built only once; later calls return the cached instance, and the help Close
	// button hides it without discarding it.
	if (help == null) {
	    String title = "Help -- CQ Definition";
	    help = new JFrame(title);
	    Container contentPane = help.getContentPane();
	    contentPane.setLayout(new BorderLayout());
	    Font titleFont = new Font("timesRoman", Font.BOLD, 20);

	    JLabel helpTitle = new JLabel(title);
	    helpTitle.setFont(titleFont);
	    helpTitle.setForeground(Color.blue);
	    Container head = new JPanel();
	    head.setLayout(new FlowLayout());
	    head.add(helpTitle);
	    contentPane.add("North", head);

	    JTextArea text = new JTextArea();
	    text.setBackground(Color.lightGray);
	    text.setEditable(false);

	    text.append("This window describes a continual query. ");
	    text.append(NEW_LINE);
	    text.append(NEW_LINE);
	    text.append("There are six main parts to a CQ. First, there ");
	    text.append("is the CQ ID.  This is system-assigned and unique.  ");
	    text.append("Second, is the name.  This is user-defined and is not part of the CQ's internal semantics. ");
	    text.append("Third is the query.  This is the information that the user is interested in monitoring. ");
	    text.append("The trigger definition is fourth.  It can either be a content-based trigger or a time-based trigger. ");
	    text.append("Time-based triggers look like a series of numbers separated by '&'.  These ");
	    text.append("correspond to times that the query should be fired to check for new information. ");
	    text.append("Content-based CQ's look somewhat like a query.  It specifies a condition based on ");
	    text.append("data changing.  The query is fired when the content condition is satisfied. ");
	    text.append("Next is the stop condition.  This is the date when the query will cease being fired. ");
	    text.append("Finally, the install date is the date when the query was installed. ");
	    text.append(NEW_LINE);
	    text.append(NEW_LINE);
	    text.append("For further information on what a CQ is and its semantics, please see ");
	    text.append("the CQ home page at ");
	    text.append(NEW_LINE);
	    text.append("http://www.project-home.example/ ");
	    // With word wrapping on and the horizontal scroll bar disabled, long sentences wrap inside
	    // the 250-pixel-wide scroll pane instead of scrolling sideways.
	    text.setLineWrap(true);
	    text.setWrapStyleWord(true);
	    JScrollPane sp = new JScrollPane(text);
	    sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
	    sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	    sp.setPreferredSize(new Dimension(250, 250));
	    contentPane.add("Center", sp);
	    Font smallFont = new Font("timesRoman", Font.PLAIN, 15);
	    text.setFont(smallFont);

	    Container controls = new JPanel();
	    controls.setLayout(new FlowLayout());

	    helpCloseButton = new JButton("Close");
	    helpCloseButton.setBackground(Color.red);
	    // Routing the help window's button to this panel is what lets actionPerformed close the
	    // help frame.
	    helpCloseButton.addActionListener(this);
	    controls.add(helpCloseButton);
	    contentPane.add("South", controls);
	    // An explicit size is set rather than calling pack, so the help window opens at 640 by 400
	    // regardless of the text's preferred size.
	    help.setSize(640, 400);
	}
	return help;
    }

    public CQInfo getInfo() {
	return info;
    }

    /**
     * Lays out the title across the top, the etched grid of label and field pairs in the center,
     * and the button row along the bottom. It also assigns every field that setInfo and
     * actionPerformed later rely on.
     */
    private void init() {
	Container contentPane = getContentPane();
	contentPane.setLayout(new BorderLayout());
	JLabel title = new JLabel("CQ Definition");
	title.setForeground(Color.blue);
	title.setFont(new Font("timesRoman", Font.BOLD, 20));
	Container head = new JPanel();
	head.setLayout(new FlowLayout());
	head.add(title);
	contentPane.add("North", head);

	JPanel body = new JPanel();
	body.setLayout(new GridBagLayout());
	body.setBorder(BorderFactory.createEtchedBorder());
	contentPane.add("Center", body);

	Component idLabel = new JLabel("ID:");
	idLabel.setForeground(Color.black);
	GUI.add(body, idLabel, 1, 1,1,1, GridBagConstraints.NONE,
		GridBagConstraints.WEST, 0, 25);
	id = new JTextField("");
	id.setForeground(Color.blue);
	id.setBackground(Color.white);
	GUI.add(body, id, 2, 1,1,1, GridBagConstraints.HORIZONTAL,
		GridBagConstraints.WEST,10, 30);
	
	Component nameLabel = new JLabel("Name:");
	nameLabel.setForeground(Color.black);
	GUI.add(body, nameLabel, 1, 2,1,1, GridBagConstraints.NONE,
		GridBagConstraints.WEST, 0, 25);
	name = new JTextField("");
	name.setForeground(Color.blue);
	name.setBackground(Color.white);
	GUI.add(body, name, 2, 2,1,1, GridBagConstraints.HORIZONTAL,
		GridBagConstraints.WEST,0, 30);

	Component queryLabel = new JLabel("Query:");
	queryLabel.setForeground(Color.black);
	GUI.add(body, queryLabel, 1, 3,1,1, GridBagConstraints.NONE,
		GridBagConstraints.WEST, 0, 25);
	query = new JTextArea("");
	query.setForeground(Color.blue);
	query.setBackground(Color.white);
	query.setLineWrap(true);
	query.setWrapStyleWord(true);
	// Query and trigger are multi-line areas wrapped in scroll panes with a 250 by 50 preferred
	// size, while the other values use single-line fields.
	JScrollPane sp1 = new JScrollPane(query);
	sp1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
	sp1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	sp1.setPreferredSize(new Dimension(250, 50));
	GUI.add(body, sp1, 2, 3,1, 3, GridBagConstraints.HORIZONTAL,
		GridBagConstraints.WEST, 0, 30);

	Component triggerLabel = new JLabel("Trigger:");
	triggerLabel.setForeground(Color.black);
	GUI.add(body, triggerLabel, 1, 6,1,1, GridBagConstraints.NONE,
		GridBagConstraints.WEST, 0, 25);
	trigger = new JTextArea("");
	trigger.setForeground(Color.blue);
	trigger.setBackground(Color.white);
	trigger.setLineWrap(true);
	trigger.setWrapStyleWord(true);
	JScrollPane sp2 = new JScrollPane(trigger);
	sp2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
	sp2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	sp2.setPreferredSize(new Dimension(250, 50));
	GUI.add(body, sp2, 2, 6,1, 3, GridBagConstraints.HORIZONTAL,
		GridBagConstraints.WEST, 0, 30);

	Component stopLabel = new JLabel("Stop:");
	stopLabel.setForeground(Color.black);
	GUI.add(body, stopLabel, 1, 9,1,1, GridBagConstraints.NONE,
		GridBagConstraints.WEST, 0, 25);
	stopDate = new JTextField("");
	stopDate.setForeground(Color.blue);
	stopDate.setBackground(Color.white);
	GUI.add(body, stopDate, 2, 9,1,1, GridBagConstraints.HORIZONTAL,
		GridBagConstraints.WEST,0, 30);

	Component installLabel = new JLabel("installDate:");
	installLabel.setForeground(Color.black);
	GUI.add(body, installLabel, 1, 10,1,1, GridBagConstraints.NONE,
		GridBagConstraints.WEST, 0, 25);
	installDate = new JTextField("");
	installDate.setForeground(Color.blue);
	installDate.setBackground(Color.white);
	GUI.add(body, installDate, 2, 10,1,1, GridBagConstraints.HORIZONTAL,
		GridBagConstraints.WEST,0, 30);

	Container tail = new JPanel();
	tail.setLayout(new BoxLayout(tail, BoxLayout.X_AXIS));
	contentPane.add("South", tail);
	helpButton = new JButton("Help");
	helpButton.setBackground(Color.green);
	helpButton.addActionListener(this);
	tail.add(helpButton);
	// The glue absorbs the spare width, pushing Help to the left edge and Close to the right.
	tail.add(Box.createHorizontalGlue());
	closeButton = new JButton("Close");
	closeButton.setBackground(Color.red);
	closeButton.addActionListener(this);
	tail.add(closeButton);
    }

    /**
     * Opens an empty panel titled "test"; pack sizes it from the components' preferred sizes, and
     * the fields stay blank because no CQInfo is given.
     */
    public static void main(String[] args) {
	JFrame f = new CQDefinitionPanel("test");
	f.pack();
	f.show();
    }

    /**
     * A null argument is still stored, but the method returns before touching the fields or the
     * title, so they keep whatever an earlier call put there.
     */
    public void setInfo(CQInfo info) {
	this.info = info;
	if (info == null) {
	    return;
	}
	id.setText(this.info.getId());
	name.setText(this.info.getName());
	query.setText(this.info.getQuery());
	trigger.setText(this.info.getTrigger());

	if (formater == null) {
	    formater = new SimpleDateFormat();
	}
	// Both dates go through the same formatter, so the stop and install dates always share one
	// display format.
	stopDate.setText(formater.format(this.info.getEndDate()));
	installDate.setText(formater.format(this.info.getStartDate()));

	// The window title is rebuilt from the id on every call; for example, an id of 42 gives "CQ
	// Definition for 42".
	setTitle(new StringBuffer("CQ Definition for ").append(this.info.getId()).toString());
    }
}
