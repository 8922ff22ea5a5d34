/*
 * Builds a Swing panel where the user says how often to notify (on each trigger, after a count of
 * trigger tests, or on a period) and by which method (email or an external URL call), and turns
 * the external choice into a configuration string. The constructor stores the colors and fonts,
 * then init() assembles the title, frequency and method sections through lazy getters, each of
 * which builds its sub-panel once. The Email and External check boxes share one ButtonGroup and
 * switch a CardLayout between a blank card and the external-action card. Name/value parameters are
 * kept in a DefaultTableModel shown through a TableSorter, and getNotifyConfig reads that model
 * and the URL field to build the string.
 */
package ogi.cq.plugin.gui;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Vector;

import ogi.cq.gui.GenericStatePanel;
import ogi.cq.gui.ManagerState;
import ogi.cq.log.Log;

public class NotifyPanel extends GenericStatePanel
  implements ActionListener, ListSelectionListener {

    /**
     * Receives nothing in the shown code; it is only stored by the constructor.
     */
    private Log logger;
    /**
     * Used only to report a malformed URL back to the user from getNotifyConfig.
     */
    private ManagerState manager;
    JPanel frequencyPanel;
    JPanel emailPanel;
    JPanel cardPanel;
    JPanel externalPanel;
    JCheckBox everyTriggerCheck;
    JCheckBox multipleTriggerCheck;
    JTextField countField;
    JCheckBox periodicCheck;
    JTextField unitNumberField;
    JComboBox unitChoice;
    JCheckBox emailCheck;
    JCheckBox externalCheck;

    //External action components
    ButtonGroup methodGroup;
    JTextField urlField;
    JTextField nameField;
    JTextField valueField;
    JButton addButton;
    JButton removeButton;

    //parameter table components
    JTable paramList;
    /**
     * Holds the parameter rows in insertion order; getNotifyConfig and the Remove action work on
     * this model, while the table displays it through tableSorter.
     */
    DefaultTableModel tableModel;
    TableSorter tableSorter;
    /**
     * Once setExample sets this, getNotifyConfig returns notifyConfigString instead of building a
     * string from the fields, as long as External is selected.
     */
    boolean inExample = false;
    String notifyConfigString;

    /**
     * Collect the panels built by getEmailPanel and getExternalPanel respectively.
     */
    Vector emailComponents;
    Vector externalComponents;
    // default time units
    public static final String[] units = {"Hour(s)", "Day(s)", "Week(s)", "Month(s)"};

    //column indices in the parameter table
    public static final int NAME = 0;
    public static final int VALUE = 1;

    public NotifyPanel(ManagerState manager, Log logger) {
	this(manager, logger, null, null);
    }

    /**
     * The color and font must be stored before init() runs, because init replaces a null color
     * with light gray and a null font with a 14-point plain font, and the sub-panels are built
     * with these values.
     */
    public NotifyPanel(ManagerState manager, Log logger, Color backgroundColor,
		       Font localFont) {
	this.manager = manager;
	this.logger = logger;
	this.backgroundColor = backgroundColor;
	this.localFont = localFont;
	emailComponents = new Vector();
	externalComponents = new Vector();
	init();
    }

    /**
     * Dispatches on the event source: the method check boxes switch cards, Add appends a row, and
     * Remove deletes the selected row.
     */
    public void actionPerformed(ActionEvent event) {
	if (event.getSource() == emailCheck) {
	    emailCheckbox_Clicked();
	}
	else if (event.getSource() == externalCheck) {
	    externalCheckbox_Clicked();
	}
	else if (event.getSource() == addButton) {
	    String value1 = nameField.getText();
	    String value2 = valueField.getText();

	    // A row is added only when both fields hold non-blank text; for example a name of "  "
	    // adds nothing. The stored text is the untrimmed field content.
	    if ((value1 != null) && (!value1.trim().equals(""))) {
		if ((value2 != null && (!value2.trim().equals("")))) {
		    Object[] values = new Object[2];
		    values[0] = value1;
		    values[1] = value2;
		    tableModel.addRow(values);
		}
	    }
	    // Runs whether or not a row was added, so the sorter picks up the model again before the
	    // table repaints.
	    tableSorter.setModel(tableModel);
	    paramList.repaint();
	}
	else if (event.getSource() == removeButton) {
	    int row = paramList.getSelectedRow();
	    // A value of -1 means no row is selected, so nothing is removed.
	    if (row < 0) return;
	    else {
		// The selected index refers to the table, which displays tableSorter, so it is passed
		// through translateIndex before the row is removed from tableModel.
		int translated = tableSorter.translateIndex(row);
		tableModel.removeRow(translated);
		tableSorter.setModel(tableModel);
		paramList.repaint();
	    }
	}
    }

    /**
     * Shows the first card added to the card panel, which is the blank panel, so no extra settings
     * appear for email.
     */
    void emailCheckbox_Clicked() {
	((CardLayout)getCardPanel().getLayout()).first(getCardPanel());
    }

    /**
     * Shows the last card added, the external-action panel with URL and parameters.
     */
    void externalCheckbox_Clicked() {
	((CardLayout)getCardPanel().getLayout()).last(getCardPanel());
    }

    /**
     * Built lazily and cached; the order of the two add calls sets which card first() and last()
     * select.
     */
    private JPanel getCardPanel() {
	if (cardPanel == null) {
	    cardPanel = new JPanel();
	    cardPanel.setLayout(new CardLayout());
	    cardPanel.setBackground(backgroundColor);
	    // CardLayout shows the first added card at the start, so the panel opens blank, matching
	    // Email being selected by default.
	    cardPanel.add(new JPanel(), "blank");
	    cardPanel.add(getExternalPanel(), "External");
	}
	return cardPanel;
    }

    /**
     * Requires methodGroup to exist already; init creates it before calling this getter.
     */
    private JPanel getEmailPanel() {
	if (emailPanel == null) {
	    emailPanel = new JPanel();
	    emailPanel.setLayout(new BoxLayout(emailPanel, BoxLayout.X_AXIS));
	    emailPanel.setBackground(backgroundColor);
	    emailComponents.addElement(emailPanel);

	    emailCheck = new JCheckBox("Email");
	    // Email is the default method; reset() restores this choice.
	    emailCheck.setSelected(true);
	    methodGroup.add(emailCheck);
	    emailCheck.addActionListener(this);

	    emailPanel.add(emailCheck);
	    emailPanel.add(Box.createHorizontalGlue());

	    externalCheck = new JCheckBox("External");
	    methodGroup.add(externalCheck);
	    externalCheck.setAlignmentY(JComponent.CENTER_ALIGNMENT);
	    externalCheck.addActionListener(this);
	    emailPanel.add(externalCheck);
	    emailPanel.add(Box.createHorizontalGlue());
	}
	return emailPanel;
    }

    /**
     * Builds the URL row, the name/value entry row with Add, and the parameter table with Remove,
     * and creates tableModel and tableSorter, so getNotifyConfig and the Add and Remove actions
     * depend on this having run.
     */
    private JPanel getExternalPanel() {
	if (externalPanel == null) {
	    externalPanel = new JPanel();
	    externalPanel.setLayout(new BoxLayout(externalPanel, BoxLayout.Y_AXIS));
	    externalPanel.setBackground(backgroundColor);
	    externalComponents.addElement(externalPanel);

	    JPanel urlPanel = new JPanel();
	    urlPanel.setLayout(new BoxLayout(urlPanel, BoxLayout.X_AXIS));
	    externalPanel.add(urlPanel);
	    externalComponents.addElement(urlPanel);
	    JComponent comp = new JLabel("URL: ");
	    comp.setAlignmentY(JComponent.CENTER_ALIGNMENT);
	    urlPanel.add(comp);
	    urlField = new JTextField("",40);
	    urlField.setAlignmentY(JComponent.CENTER_ALIGNMENT);
	    urlPanel.add(urlField);
	    urlPanel.add(Box.createHorizontalGlue());

	    JPanel paramLabelPanel = new JPanel();
	    paramLabelPanel.setLayout(new BoxLayout(paramLabelPanel, BoxLayout.X_AXIS));
	    externalPanel.add(paramLabelPanel);
	    externalComponents.addElement(paramLabelPanel);
	    comp = new JLabel("Parameters: ");
	    comp.setAlignmentY(JComponent.CENTER_ALIGNMENT);
	    comp.setAlignmentX(JComponent.LEFT_ALIGNMENT);
	    paramLabelPanel.add(comp);
	    paramLabelPanel.add(Box.createHorizontalGlue());

	    JPanel valuePanel = new JPanel();
	    valuePanel.setLayout(new BoxLayout(valuePanel, BoxLayout.X_AXIS));
	    externalPanel.add(valuePanel);
	    externalComponents.addElement(valuePanel);
	    JPanel nameValuePanel = new JPanel();
	    externalComponents.addElement(nameValuePanel);
	    nameValuePanel.setLayout(new FlowLayout());
	    valuePanel.add(nameValuePanel);

	    nameValuePanel.add(new JLabel("Name: "));
	    nameField = new JTextField("", 20);
	    nameValuePanel.add(nameField);
	    JPanel nameValuePanel2 = new JPanel();
	    externalComponents.addElement(nameValuePanel2);
	    nameValuePanel2.setLayout(new FlowLayout());
	    valuePanel.add(nameValuePanel2);
	    nameValuePanel2.add(new JLabel("Value: "));
	    valueField = new JTextField("", 20);
	    nameValuePanel2.add(valueField);

	    addButton = new JButton("Add");
	    addButton.setAlignmentY(JComponent.CENTER_ALIGNMENT);
	    addButton.setBackground(Color.green);
	    addButton.addActionListener(this);
	    valuePanel.add(Box.createHorizontalGlue());
	    valuePanel.add(addButton);
	    valuePanel.add(Box.createHorizontalGlue());

	    JPanel tablePanel = new JPanel();
	    tablePanel.setLayout(new BoxLayout(tablePanel, BoxLayout.X_AXIS));
	    externalPanel.add(tablePanel);
	    externalComponents.addElement(tablePanel);

	    tableModel =  new DefaultTableModel();
	    tableModel.addColumn("Name", new Vector());
	    tableModel.addColumn("Value", new Vector());
	    // The table is given the sorter rather than the model, so its row indices must be
	    // translated before they are used on tableModel.
	    tableSorter = new TableSorter(tableModel);

	    paramList = new JTable(tableSorter );
	    tableSorter.addMouseListenerToHeaderInTable(paramList);

	    tableModel.addTableModelListener(paramList);
	    tableSorter.addTableModelListener(paramList);

	    paramList.setBackground(Color.white);
	    paramList.setForeground(Color.black);
	    paramList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    paramList.setShowVerticalLines(true);
	    paramList.setShowHorizontalLines(true);

	    ListSelectionModel rowSM = paramList.getSelectionModel();
	    // The listener is called on selection changes; valueChanged only returns early while the
	    // selection is still adjusting.
	    rowSM.addListSelectionListener(this);
	    JScrollPane paramScroll = new JScrollPane(paramList);
	    paramScroll.setBorder(BorderFactory.createEtchedBorder());
	    paramScroll.setAlignmentY(JComponent.TOP_ALIGNMENT);

	    paramScroll.setVerticalScrollBarPolicy(
				 JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	    paramScroll.setPreferredSize(new Dimension(700, 100));
	    tablePanel.add(paramScroll);
	    tablePanel.add(Box.createHorizontalGlue());
	    removeButton = new JButton("Remove");
	    removeButton.setBackground(Color.yellow);
	    removeButton.addActionListener(this);
	    removeButton.setAlignmentY(JComponent.TOP_ALIGNMENT);
	    tablePanel.add(removeButton);
	    tablePanel.add(Box.createHorizontalGlue());
	}
	return externalPanel;
    }

    /**
     * The three frequency options share a local ButtonGroup, so only one of same-as-trigger, every
     * N tests, or every N periods can be selected.
     */
    private JPanel getFrequencyPanel() {

	if (frequencyPanel == null) {
	    frequencyPanel = new JPanel();
	    frequencyPanel.setLayout(new BoxLayout(frequencyPanel, BoxLayout.Y_AXIS));

	    frequencyPanel.setBorder(BorderFactory.createEtchedBorder());
	    frequencyPanel.setBackground(backgroundColor);
	    frequencyPanel.setAlignmentY(JComponent.CENTER_ALIGNMENT);
	    frequencyPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);

	    //**EVERY TRIGGER CHECK
	    ButtonGroup group = new ButtonGroup();
	    everyTriggerCheck = new JCheckBox("Same as Trigger Condition");
	    everyTriggerCheck.setAlignmentY(JComponent.CENTER_ALIGNMENT);
	    everyTriggerCheck.setAlignmentX(JComponent.LEFT_ALIGNMENT);
	    everyTriggerCheck.setSelected(true);
	    group.add(everyTriggerCheck);
	    frequencyPanel.add(everyTriggerCheck);

	    JPanel innerPanel1 = new JPanel();
	    innerPanel1.setLayout(new BoxLayout(innerPanel1, BoxLayout.X_AXIS));
	    innerPanel1.setBackground(backgroundColor);
	    innerPanel1.setAlignmentY(JComponent.CENTER_ALIGNMENT);
	    innerPanel1.setAlignmentX(JComponent.LEFT_ALIGNMENT);
	    frequencyPanel.add(innerPanel1);

	    //**TRIGGER PARAMETERS
	    multipleTriggerCheck = new JCheckBox("Every");
	    multipleTriggerCheck.setAlignmentY(JComponent.CENTER_ALIGNMENT);
	    multipleTriggerCheck.setAlignmentX(JComponent.LEFT_ALIGNMENT);
	    group.add(multipleTriggerCheck);
	    innerPanel1.add(multipleTriggerCheck);

	    countField = new JTextField("1", 2);
	    countField.setAlignmentY(JComponent.CENTER_ALIGNMENT);
	    countField.setAlignmentX(JComponent.LEFT_ALIGNMENT);
	    // Caps the field height at twice the font line height, keeping the preferred width; with a
	    // 16-pixel line the maximum height is 32, so the vertical BoxLayout does not stretch the
	    // field.
	    countField.setMaximumSize(new Dimension(countField.getMaximumSize().width, 1 * countField.getFontMetrics(countField.getFont()).getHeight()*2) );
	    innerPanel1.add(countField);
	    JLabel lab1 = new JLabel(" tests of trigger.  ");
	    lab1.setForeground(Color.black);
	    lab1.setAlignmentY(JComponent.CENTER_ALIGNMENT);
	    lab1.setAlignmentX(JComponent.LEFT_ALIGNMENT);
	    innerPanel1.add(lab1);
	    innerPanel1.add(Box.createHorizontalGlue());


	    //**PERIODIC NOTIFICATION
	    JPanel innerPanel2 = new JPanel();
	    innerPanel2.setLayout(new BoxLayout(innerPanel2, BoxLayout.X_AXIS));
	    innerPanel2.setBackground(backgroundColor);
	    innerPanel2.setAlignmentY(JComponent.CENTER_ALIGNMENT);
	    innerPanel2.setAlignmentX(JComponent.LEFT_ALIGNMENT);
	    frequencyPanel.add(innerPanel2);

	    periodicCheck = new JCheckBox("Every");
	    periodicCheck.setAlignmentY(JComponent.CENTER_ALIGNMENT);
	    periodicCheck.setAlignmentX(JComponent.LEFT_ALIGNMENT);
	    group.add(periodicCheck);
	    innerPanel2.add(periodicCheck);

	    unitNumberField = new JTextField("2", 2);
	    unitNumberField.setMaximumSize(new Dimension(unitNumberField.getMaximumSize().width, 1 * unitNumberField.getFontMetrics(unitNumberField.getFont()).getHeight()*2) );
	    unitNumberField.setAlignmentY(JComponent.CENTER_ALIGNMENT);
	    unitNumberField.setAlignmentX(JComponent.LEFT_ALIGNMENT);
	    innerPanel2.add(unitNumberField);

	    unitChoice = new JComboBox();
	    unitChoice.setAlignmentY(JComponent.CENTER_ALIGNMENT);
	    unitChoice.setAlignmentX(JComponent.LEFT_ALIGNMENT);
	    unitChoice.setFont(localFont);
	    unitChoice.setBackground(Color.white);
	    unitChoice.setForeground(Color.blue);
	    unitChoice.addItem("Choose time period");
	    unitChoice.addItem("hour(s)");
	    unitChoice.addItem("day(s)");
	    unitChoice.addItem("week(s)");
	    unitChoice.addItem("month(s)");
	    unitChoice.addItem("year(s)");
	    // Index 3 is "week(s)" among the six items added above; JComboBox throws
	    // IllegalArgumentException for an index out of range, and that case is ignored here.
	    try {
		unitChoice.setSelectedIndex(3);
	    }
	    catch (IllegalArgumentException iae) {}
	    innerPanel2.add(unitChoice);
	    innerPanel2.add(Box.createHorizontalGlue());
	}

	return frequencyPanel;
    }

    /**
     * Returns an empty string when Email is selected or the URL does not parse, and sets a status
     * message in the URL case. Needs init to have completed, since it reads externalCheck,
     * urlField and tableModel.
     */
    public String getNotifyConfig() {
	if (externalCheck.isSelected()) {
	    if (inExample) return notifyConfigString;
	    URL urlAddress = null;
	    try {
		// The URL constructor rejects text without a known protocol; any exception here goes to
		// the error branch.
		urlAddress = new URL(urlField.getText());
	    }
	    catch (Exception e) {
		manager.setStatus("Error in URL; please re-enter");
		return "";
	    }
	    StringBuffer retString = new StringBuffer();
	    retString.append("<NCONF USECQ=1>");
	    retString.append("\n");
	    retString.append("  <MODE URL=");
	    retString.append("\"");
	    retString.append(urlAddress.toString());
	    retString.append("\"");
	    retString.append(" CALL=\"POST\""); //The call method is always POST!
	    retString.append(" SUCCESS=\"done\"> ");
	    retString.append("EXTERNAL");
	    retString.append("\n");
	    retString.append("  </MODE>");
	    retString.append("\n");
	    retString.append("  <PARAMETER>");
	    retString.append("\n");

	    // Rows are read from the model, not the sorted view, so they appear in the order they were
	    // added. With URL u and one row (a, b) the result is the NCONF header, a MODE line with
	    // URL="u", CALL="POST" and SUCCESS="done" followed by EXTERNAL and the closing MODE tag,
	    // then PARAMETER containing a PARAM element named a with value b on its own line.
	    int rowCount = tableModel.getRowCount();
	    for (int pos = 0; pos < rowCount; pos++) {
		String name = (String)tableModel.getValueAt(pos, NAME);
		String value = (String)tableModel.getValueAt(pos, VALUE);
		retString.append("\n");
		retString.append("      <PARAM name=");
		retString.append(name);
		retString.append(">");
		retString.append("\n");
		retString.append(value);
		retString.append("\n");
		retString.append("      ");
		retString.append("</PARAM>");
		retString.append("\n");
	    }
	    retString.append("  ");
	    retString.append("</PARAMETER>");
	    retString.append("</NCONF>\t\t\t");
	    return retString.toString();
	}
	return "";
    }

    public String getTitle() {
	return "Specify Notification condition";
    }

    /**
     * Builds the sections top to bottom: title, Frequency header and panel, spacing, Method
     * header, method check boxes, then the card panel. Any exception during construction is
     * printed and the rest of the layout is skipped.
     */
    protected void init() {
	try {
	    if (localFont == null)
		localFont = new Font("timesRoman", Font.PLAIN, 14);
	    if (backgroundColor == null)
		backgroundColor = Color.lightGray;

	    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	    setBackground(backgroundColor);

	    titleLabel = new JLabel(getTitle());
	    titleLabel.setForeground(Color.black);
	    Font menuFont = new Font("timesRoman", Font.BOLD, 20);
	    titleLabel.setFont(menuFont);

	    JPanel titlePanel = new JPanel();
	    titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
	    titlePanel.add(Box.createHorizontalGlue());
	    titlePanel.add(titleLabel);
	    titlePanel.add(Box.createHorizontalGlue());
	    add(titlePanel);


	    // Has to be created before getEmailPanel runs, since that method adds both method check
	    // boxes to this group.
	    methodGroup = new ButtonGroup();

	    //First part
	    //1. frequency
	    JPanel frequencyHeaderPanel = new JPanel();
	    frequencyHeaderPanel.setLayout(new BoxLayout(frequencyHeaderPanel,
					 BoxLayout.X_AXIS));
	    frequencyHeaderPanel.add(new JLabel("Frequency"));
	    frequencyHeaderPanel.add(Box.createHorizontalGlue());
	    frequencyHeaderPanel.setBackground(new Color(253, 253, 180));
	    add(frequencyHeaderPanel);
	    JPanel frequencyContainer = new JPanel();
	    frequencyContainer.setLayout(new BorderLayout());
	    frequencyContainer.add("Center", getFrequencyPanel());
	    add(frequencyContainer);

	    // A fixed 25-pixel gap plus glue separates the frequency section from the method section.
	    add(Box.createRigidArea(new Dimension(0,25)));
	    add(Box.createVerticalGlue());

	    JPanel emailHeaderPanel = new JPanel();
	    emailHeaderPanel.setLayout(new BoxLayout(emailHeaderPanel,
					 BoxLayout.X_AXIS));
	    emailHeaderPanel.add(new JLabel("Method"));
	    emailHeaderPanel.setBackground(new Color(253, 253, 180));
	    emailHeaderPanel.add(Box.createHorizontalGlue());
	    add(emailHeaderPanel);
	    add(getEmailPanel());
	    // Added after getEmailPanel so the cards appear below the method check boxes; this call
	    // also builds the external panel and its table model.
	    add(getCardPanel());
	}
	catch (Exception ex) {
	    System.out.println("CQStateNotify error: " + ex);
	}
    }

    /**
     * Restores the Email method, shows the blank card and resets the counts and unit choice, where
     * index 0 is the "Choose time period" prompt; the URL field and parameter rows are left as
     * they are.
     */
    public void reset() {
	emailCheck.setSelected(true);
	emailCheckbox_Clicked();
	countField.setText("1");
	unitNumberField.setText("1");
	unitChoice.setSelectedIndex(0);
    }

    // the notification config string is element 16 of the example array
    public void setExample(Object[] objects) {
	// The stored string is used as is by getNotifyConfig from this point on, whenever External is
	// selected.
	setNotifyConfig((String)objects[16]);
	inExample = true;
    }

    /**
     * A null font is ignored; only the panel's own font changes, not localFont or the fonts
     * already set on child components.
     */
    public void setLocalFont(Font f) {
	if (f == null) return;
	setFont(f);
    }

    public void setNotifyConfig(String configString) {
	// Only stores the string; getNotifyConfig returns it once setExample has set inExample.
	notifyConfigString = configString;
    }

    public void valueChanged(ListSelectionEvent event) {
	if (event.getValueIsAdjusting()) return;
    }
}
