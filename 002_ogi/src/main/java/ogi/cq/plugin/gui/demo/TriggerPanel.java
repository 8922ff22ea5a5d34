/*
 * Builds a Swing panel where a trigger condition is entered either as content (a condition
 * assembled from object types, properties, operators, values and keywords) or as time fields for
 * minute, hour, day of month, month and day of week. Content input is stored in cTriggerVec as
 * keyword/text pairs. Each accepted step moves currentState through the stateChange table and
 * pushes the previous state onto stateHistory, and updateContentTriggerField redraws the read-only
 * pane from the vector. Time fields are filled from EXAMPLES strings or by setTimeTrigger, which
 * turns an EVERY interval into CRON field lists, and getTriggerString reads the chosen mode back
 * as one string. The constructor runs init, which creates the components the other methods read,
 * so those methods depend on it having finished.
 */
package ogi.cq.plugin.gui.demo;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;
import java.util.Vector;

import ogi.cq.gui.GenericStatePanel;
import ogi.cq.gui.Manager;
import ogi.cq.log.Log;
import ogi.cq.plugin.gui.ITriggerPanel;
import ogi.cq.util.Pair;
import ogi.diom.util.GUI;

/**
 * Acts as the listener for the components it builds; typing in the value field is handled in
 * caretUpdate.
 */
public class TriggerPanel extends GenericStatePanel implements ITriggerPanel, ItemListener, ActionListener, ListSelectionListener, CaretListener {

  private Log              logger;
  private PluginState      manager;
  boolean                  tableValueChanging = false;
  /**
   * Row of stateChange for the content condition being built; it starts at 1 and is never set to
   * 0, because a looked-up 0 means the step is refused.
   */
  int                      currentState;
  /**
   * Holds the Integer state in effect before each pair was appended to cTriggerVec; both places
   * that append a pair push one entry here, and reset clears both together.
   */
  Vector                   stateHistory;

  JPanel                   cardPanel;
  JPanel                   timePanel;

  JPanel                   contentPanel;
  JCheckBox                contentCheckbox;
  JCheckBox                timeCheckbox;
  ButtonGroup              triggerGroup;

  JLabel                   contentLabel;

  protected JPanel         selectionPanel;
  protected JComboBox      groupChoice;
  protected JButton        avgButton, sumButton, minButton, maxButton, countButton;
  protected DefaultListModel tableModel;
  protected JList          tableList;
  protected DefaultListModel	columnModel;
  protected JList          columnList;
  protected DefaultListModel	operatorModel;
  protected JList          operatorList;
  protected JTextField     valueField;
  protected JButton        whereButton, andButton, orButton, notButton, backButton, clearButton;
  protected JTextPane      contentTriggerField;
  /**
   * Set after the first redraw of the content pane, so that only that redraw forces the whole
   * panel to revalidate and repaint.
   */
  protected boolean        updated = false;
  /**
   * Rendered into the text pane in vector order by updateContentTriggerField; setExample replaces
   * it with a new Vector, while reset empties it in place.
   */
  protected Vector         cTriggerVec;
  /* a pair (left:keyword, right:text) each entry in cTrigger vector */

  JTabbedPane tabPanel;
  JCheckBox            periodicCheckbox;
  JCheckBox            cronCheckbox;
  ButtonGroup          timeGroup;
  JPanel               NLPanel;
  JComboBox            NLChoice;
  JPanel  		   examplePanel;
  JLabel   		   minLabel, hourLabel, dayLabel, weekdayLabel, monthLabel;
  JComboBox		   examplePanelChoice;
  JTextField 		   minField, hourField, dayField, weekdayField, monthField;
  JPanel  		   cronPanel;
  JLabel   		   cronminLabel, cronhourLabel, crondayLabel, cronweekdayLabel, cronmonthLabel;
  JTextField 		   cronMinField, cronHourField, cronDayField, cronWeekdayField, cronMonthField;
  
  boolean epChoiceEvent = false;
  boolean nlChoiceEvent = false;
  /**
   * Set while exampleChoice_Selected moves both combo boxes to the same index, so a call arriving
   * during that sync does not start it again.
   */
  boolean selectingExampleChoice = false;
  /**
   * Index into EXAMPLES that is loaded when the time panel is first built.
   */
  private static final int DEFAULT_EXAMPLE = 3;

  /**
   * Units for the EVERY conversion in setTimeTrigger; a count too large for one unit is moved on
   * to the next unit in this order.
   */
  private static final int MINUTES = 0;
  private static final int HOURS   = 1;
  private static final int DAYS    = 2;
  private static final int MONTHS  = 3;
  
  // All those cards are defined here
  private static final int NL_PANEL      = 0;
  /**
   * These values are tab indices, so they must match the order in which createTimePanel adds its
   * tabs: natural language, examples, CRON.
   */
  private static final int EXAMPLE_PANEL = 1;
  private static final int CRON_PANEL    = 2;

  /**
   * Passes null colour and font, for which init substitutes light gray and a 14-point plain font.
   */
  public TriggerPanel(PluginState manager, Log logger) {
    this(manager, logger, null, null);
  }

  /**
   * localFont and backgroundColor are stored before init because init reads them to choose
   * defaults and style the components; currentState starts at 1, the same row that reset and
   * setExample start from.
   */
  public TriggerPanel(PluginState manager, Log logger, Color bgColor, Font font) {
    this.manager = manager;
    this.logger = logger;
    this.localFont = font;
    this.backgroundColor = bgColor;
    this.cTriggerVec = new Vector();
    this.stateHistory = new Vector();
    this.currentState = 1;

    init();
  }

  public void actionPerformed(ActionEvent e) {
  }

  public void caretUpdate(CaretEvent e) {
    // Only the value text field is handled; this runs whenever its caret moves, including on each
    // typed character.
    if (e.getSource() != valueField)
      return; 

    String valueS = valueField.getText();

    Object left = null;
    Pair pair;
    // The last pair decides whether typing edits an existing value or starts a new one; an empty
    // vector uses a throwaway pair whose null keyword forces the new-value path without being
    // stored.
    if (cTriggerVec.size() > 0)
      pair = (Pair)cTriggerVec.elementAt(cTriggerVec.size() -1);
    else
      pair = new Pair(null, null);
    // Comparison is by identity, so only a pair whose keyword is the VALUE object counts; repeated
    // keystrokes keep rewriting this one pair instead of appending one pair per character.
    if (pair.getLeft() == VALUE) {
      // Display the value in right 
      pair.setRight(valueS);
    }
    else {
      // A 0 in the table means a value is not allowed in the current state, so the text is ignored
      // and the pane is not redrawn.
      int nextState = stateChange[currentState][VALUE_STATE_CHANGE];
      if (nextState == 0)
        return;

      // The old state is saved before moving on, which keeps one history entry per appended pair.
      stateHistory.addElement(new Integer(currentState));
      currentState = nextState;
      Pair newPair = new Pair(VALUE, valueS);
      cTriggerVec.addElement(newPair);
    }

    updateContentTriggerField();
  }

  /**
   * Selecting the content box deselects the time box through triggerGroup and shows the card that
   * init registered as "content"; the event argument is not read, so callers pass null.
   */
  void contentCheckbox_Clicked(ActionEvent e) {
    contentCheckbox.setSelected(true);
    ((CardLayout)cardPanel.getLayout()).show(cardPanel, "content");
  }

  private JPanel createContentPanel() {
    // The contentPanel field is assigned before getSelectionPanel runs, because that method adds
    // its panel to contentPanel directly.
    contentPanel = new JPanel();
    contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
    contentPanel.setBorder(BorderFactory.createEtchedBorder());

    // 1st part : group functions
    contentPanel.add(createGroupContentPanel());
	
    // select panels
    contentPanel.add(getSelectionPanel());

    // WHERE, AND, OR, NOT, <, CLEAR panel
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    contentPanel.add(buttonPanel);

    whereButton = new JButton("WHERE");
    whereButton.addActionListener(this);
    buttonPanel.add(whereButton);

    // Glue on both sides of the AND/OR/NOT group keeps WHERE at the left edge and the yellow < and
    // Clear buttons at the right edge.
    buttonPanel.add(Box.createHorizontalGlue());

    andButton = new JButton("AND");
    andButton.addActionListener(this);
    buttonPanel.add(andButton);
    orButton = new JButton("OR");
    orButton.addActionListener(this);
    buttonPanel.add(orButton);
    notButton = new JButton("NOT");
    notButton.addActionListener(this);
    buttonPanel.add(notButton);

    buttonPanel.add(Box.createHorizontalGlue());

    backButton = new JButton("<");
    backButton.setBackground(Color.yellow);
    backButton.addActionListener(this);
    buttonPanel.add(backButton);
    clearButton = new JButton("Clear");
    clearButton.setBackground(Color.yellow);
    clearButton.addActionListener(this);
    buttonPanel.add(clearButton);

    // The condition pane is read-only: its text comes from cTriggerVec through
    // updateContentTriggerField, or is set directly by setContentTrigger.
    contentTriggerField = createTextPane();
    contentTriggerField.setEditable(false);
    JScrollPane jsp = new JScrollPane(contentTriggerField);
    contentPanel.add(jsp);

    return contentPanel;
  }
    
  private JPanel createGroupContentPanel() {
    // Lays out a single row: the label, the five group-function buttons, then glue that pushes
    // them to the left, with every item vertically centred.
    JPanel groupContentPanel = new JPanel();
    groupContentPanel.setLayout(new BoxLayout(groupContentPanel, BoxLayout.X_AXIS));
    JLabel groupContentLabel = new JLabel("Group Func. ");
    groupContentLabel.setForeground(Color.black);
    groupContentLabel.setAlignmentY(JComponent.CENTER_ALIGNMENT);
    groupContentPanel.add(groupContentLabel);
    countButton = new JButton("Count");
    countButton.addActionListener(this);
    countButton.setAlignmentY(JComponent.CENTER_ALIGNMENT);
    groupContentPanel.add(countButton);
    minButton = new JButton("MIN");
    minButton.addActionListener(this);
    minButton.setAlignmentY(JComponent.CENTER_ALIGNMENT);
    groupContentPanel.add(minButton);
    maxButton = new JButton("MAX");
    maxButton.addActionListener(this);
    maxButton.setAlignmentY(JComponent.CENTER_ALIGNMENT);
    groupContentPanel.add(maxButton);
    sumButton = new JButton("SUM");
    sumButton.addActionListener(this);
    sumButton.setAlignmentY(JComponent.CENTER_ALIGNMENT);
    groupContentPanel.add(sumButton);
    avgButton = new JButton("AVG");
    avgButton.addActionListener(this);
    avgButton.setAlignmentY(JComponent.CENTER_ALIGNMENT);
    groupContentPanel.add(avgButton);
    groupContentPanel.add(Box.createHorizontalGlue());
    return groupContentPanel;
  }
    
  private JTextPane createTextPane() {
    JTextPane textPane = new JTextPane();
		
    // Size 14 and SansSerif are set on the shared default style after regular is derived from it;
    // styles resolve attributes through their parent at use time, so regular and every style below
    // it still pick these values up.
    Style defaultStyle = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
    Style regular = textPane.addStyle("regular", defaultStyle);
        
    StyleConstants.setFontSize(defaultStyle, 14);
    StyleConstants.setFontFamily(defaultStyle, "SansSerif");
		
    // Each named style overrides one or two attributes of regular and inherits the rest; for
    // example "red" is bold, red and 14-point SansSerif.
    Style s = textPane.addStyle("italic", regular);
    StyleConstants.setItalic(s, true);

    s = textPane.addStyle("bold", regular);
    StyleConstants.setBold(s, true);

    s = textPane.addStyle("small", regular);
    StyleConstants.setFontSize(s, 10);
 
    s = textPane.addStyle("blue", regular);
    StyleConstants.setBold(s, true);
    StyleConstants.setForeground(s, Color.blue);

    s = textPane.addStyle("red", regular);
    StyleConstants.setBold(s, true);
    StyleConstants.setForeground(s, Color.red);

    s = textPane.addStyle("large", regular);
    StyleConstants.setFontSize(s, 16);

    return textPane;
  }

  private JPanel createTimePanel() {
    timePanel = new JPanel();
    timePanel.setLayout(new GridBagLayout());
    timePanel.setBorder(BorderFactory.createEtchedBorder());
    tabPanel = new JTabbedPane();
    // The tabbed pane fills the whole time panel, with a weight of 100 in both directions.
    GUI.addComponent(timePanel, tabPanel, 1, 1, 10, 10, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 100.0, 100.0);

    //PANEL-1: Natural Language Panel: give user choices to enter timing info
    NLPanel = new JPanel();
    NLPanel.setLayout(new GridBagLayout());

    NLChoice = new JComboBox();;
    NLChoice.setFont(localFont);
    NLChoice.setBackground(Color.white);
    NLChoice.setForeground(Color.blue);

    // NLChoice and examplePanelChoice list the same EXAMPLES labels in the same order, so one
    // index selects the same example in both.
    for (int i = 0; i < EXAMPLES.length; i++)
      NLChoice.addItem(EXAMPLES[i][0]);
    NLChoice.addItemListener(this);

    // Put NLChoice in first row, over 2 columns
    GUI.addComponent(NLPanel, NLChoice, 3, 1, 2, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 5.0, 1.0);

    //PANEL-2: Examples Panel (each timing information is displayed in seperate textbox)
    examplePanel = new JPanel();
    examplePanel.setLayout(new GridBagLayout());

    examplePanelChoice = new JComboBox();
    for (int i = 0; i < EXAMPLES.length; i++)
      examplePanelChoice.addItem(EXAMPLES[i][0]);
    examplePanelChoice.setFont(localFont);
    examplePanelChoice.setBackground(Color.white);
    examplePanelChoice.setForeground(Color.blue);
    examplePanelChoice.addItemListener(this);
    // Put it in the first row over 4 columns WEST
    GUI.addComponent(examplePanel, examplePanelChoice, 1, 1, 4, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1.0, 1.0);	  
    // Rows run minute, hour, day of week, day of month, month, while EXAMPLES strings and
    // getTriggerString use minute, hour, day of month, month, day of week; values are matched to
    // fields by name, not by row.
    minLabel = new JLabel("Min (0-59):");
    minLabel.setForeground(Color.black);
    minLabel.setFont(localFont);
    //              ( at , ay,wx,wy, fill, anchor, weightx, weighty)
    GUI.addComponent(examplePanel, minLabel, 2, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, 1.0, 1.0);
    minField = new JTextField("");	
    minField.setFont(localFont);
    minField.setBackground(Color.white);
    minField.setForeground(Color.blue);
    GUI.addComponent(examplePanel, minField, 3, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 10.0, 1.0);

    hourLabel = new JLabel("Hour (0-23):");
    hourLabel.setForeground(Color.black);
    hourLabel.setFont(localFont);
    GUI.addComponent(examplePanel, hourLabel , 2, 3, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, 1.0, 1.0);
    hourField = new JTextField("");
    hourField.setFont(localFont);
    hourField.setBackground(Color.white);
    hourField.setForeground(Color.blue);
    GUI.addComponent(examplePanel, hourField , 3, 3, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 10.0, 1.0);

    weekdayLabel = new JLabel("Day of Week (0-6):");
    weekdayLabel.setForeground(Color.black);
    weekdayLabel.setFont(localFont);
    GUI.addComponent(examplePanel, weekdayLabel , 2, 4, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, 1.0, 1.0);
    weekdayField = new JTextField("");
    weekdayField.setFont(localFont);
    weekdayField.setBackground(Color.white);
    weekdayField.setForeground(Color.blue);
    GUI.addComponent(examplePanel, weekdayField , 3, 4, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 10.0, 1.0);

    dayLabel = new JLabel("Day of Month (1-31):");
    dayLabel.setForeground(Color.black);
    dayLabel.setFont(localFont);
    GUI.addComponent(examplePanel, dayLabel , 2, 5, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, 1.0, 1.0);
    dayField = new JTextField("");
    dayField.setFont(localFont);
    dayField.setBackground(Color.white);
    dayField.setForeground(Color.blue);
    GUI.addComponent(examplePanel, dayField , 3, 5, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 10.0, 1.0);

    monthLabel = new JLabel("Month (1-12):");
    monthLabel.setForeground(Color.black);
    monthLabel.setFont(localFont);
    GUI.addComponent(examplePanel, monthLabel , 2, 6, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, 1.0, 1.0);
    monthField = new JTextField("");
    monthField.setFont(localFont);
    monthField.setBackground(Color.white);
    monthField.setForeground(Color.blue);
    GUI.addComponent(examplePanel, monthField , 3, 6, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 10.0, 1.0);

    //PANEL 3: CRON (CRON expression to set trigger condition)
    cronPanel = new JPanel();
    // The CRON tab repeats the five rows of the Examples tab with its own text fields, which
    // exampleChoice_Selected and setTimeTrigger fill in.
    cronPanel.setLayout(new GridBagLayout());
    cronminLabel = new JLabel("Min (0-59):");
    cronminLabel.setForeground(Color.black);
    cronminLabel.setFont(localFont);
    //              ( at , ay,wx,wy, fill, anchor, weightx, weighty)
    GUI.addComponent(cronPanel, cronminLabel , 2, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, 1.0, 1.0);
    cronMinField = new JTextField("");	
    cronMinField.setFont(localFont);
    cronMinField.setBackground(Color.white);
    cronMinField.setForeground(Color.blue);
    GUI.addComponent(cronPanel, cronMinField , 3, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 10.0, 1.0);
    cronhourLabel = new JLabel("Hour (0-23):");
    cronhourLabel.setForeground(Color.black);
    cronhourLabel.setFont(localFont);
    GUI.addComponent(cronPanel, cronhourLabel , 2, 3, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, 1.0, 1.0);
    cronHourField = new JTextField("");
    cronHourField.setFont(localFont);
    cronHourField.setBackground(Color.white);
    cronHourField.setForeground(Color.blue);
    GUI.addComponent(cronPanel, cronHourField , 3, 3, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 10.0, 1.0);
    cronweekdayLabel = new JLabel("Day of Week (0-6):");
    cronweekdayLabel.setForeground(Color.black);
    cronweekdayLabel.setFont(localFont);
    GUI.addComponent(cronPanel, cronweekdayLabel , 2, 4, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, 1.0, 1.0);
    cronWeekdayField = new JTextField("");
    cronWeekdayField.setFont(localFont);
    cronWeekdayField.setBackground(Color.white);
    cronWeekdayField.setForeground(Color.blue);
    GUI.addComponent(cronPanel, cronWeekdayField , 3, 4, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 10.0, 1.0);
    crondayLabel = new JLabel("Day of Month (1-31):");
    crondayLabel.setForeground(Color.black);
    crondayLabel.setFont(localFont);
    GUI.addComponent(cronPanel, crondayLabel , 2, 5, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, 1.0, 1.0);
    cronDayField = new JTextField("");
    cronDayField.setFont(localFont);
    cronDayField.setBackground(Color.white);
    cronDayField.setForeground(Color.blue);
    GUI.addComponent(cronPanel, cronDayField , 3, 5, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 10.0, 1.0);
    cronmonthLabel = new JLabel("Month (1-12):");
    cronmonthLabel.setFont(localFont);
    cronmonthLabel.setForeground(Color.black);
    GUI.addComponent(cronPanel, cronmonthLabel , 2, 6, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, 1.0, 1.0);
    cronMonthField = new JTextField("");
    cronMonthField.setFont(localFont);
    cronMonthField.setBackground(Color.white);
    cronMonthField.setForeground(Color.blue);
    GUI.addComponent(cronPanel, cronMonthField , 3, 6, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 10.0, 1.0);
    // Empty labels spanning both columns on rows 7 and 9 act as spacers around the hint line.
    JLabel cronspacer1 = new JLabel("");
    GUI.addComponent(cronPanel, cronspacer1 , 2, 7, 2, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 10.0, 1.0);
    JLabel cronExample = new JLabel("See the examples for the syntax of CRON expressions");
    cronExample.setForeground(Color.black);
    cronExample.setFont(localFont);
    GUI.addComponent(cronPanel, cronExample , 2, 8, 2, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 10.0, 1.0);
    JLabel cronspacer2 = new JLabel("");
    GUI.addComponent(cronPanel, cronspacer2 , 2, 9, 2, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 10.0, 1.0);

    // Called only after all ten time fields and both combo boxes exist, since it sets both combo
    // boxes and may write to any of the fields.
    exampleChoice_Selected(DEFAULT_EXAMPLE);
	
    // Adding the tabs in this order gives them the indices 0, 1 and 2 that NL_PANEL, EXAMPLE_PANEL
    // and CRON_PANEL name; the Examples tab starts selected.
    tabPanel.add("Natural Language Examples", NLPanel);
    tabPanel.add("Examples",examplePanel);
    tabPanel.add("CRON",cronPanel);
    tabPanel.setSelectedComponent(examplePanel);
    return timePanel;
  }
  private void exampleChoice_Selected(int choice) {
    // An index at or past the end of EXAMPLES is reported, and nothing changes.
    if(choice>=EXAMPLES.length){
      System.out.println("error: example number too high");
      return;
    }
	
    // guard against re-entering while both choices are being synchronized
    if(selectingExampleChoice == false){
      selectingExampleChoice = true;
      NLChoice.setSelectedIndex(choice);
      examplePanelChoice.setSelectedIndex(choice);
      selectingExampleChoice = false;
    }
    // The example's second column is split on "&" into minute, hour, day of month, month and day
    // of week, and each token is copied to both the example field and the CRON field; a field with
    // no token keeps its old text. StringTokenizer drops empty tokens, so a string such as
    // "0&8&&&1" sets minute 0, hour 8 and day of month 1.
    StringTokenizer tok = new StringTokenizer(EXAMPLES[choice][1], "&");
    String s;
    if (tok.hasMoreTokens()) {
      s = tok.nextToken();
      minField.setText(s);
      cronMinField.setText(s);
    }; 
    if (tok.hasMoreTokens()) {
      s = tok.nextToken();
      hourField.setText(s);
      cronHourField.setText(s);
    }
    if (tok.hasMoreTokens()) {
      s = tok.nextToken();
      dayField.setText(s);
      cronDayField.setText(s);
    }
    if (tok.hasMoreTokens()) {
      s = tok.nextToken();
      monthField.setText(s);
      cronMonthField.setText(s);
    }
    if (tok.hasMoreTokens()) {
      s = tok.nextToken();
      weekdayField.setText(s);
      cronWeekdayField.setText(s);
    }  
  }
  /**
   * Content triggering is reported before init has created the checkbox.
   */
  public boolean getContentTrigger() {
    if (contentCheckbox != null)
      return contentCheckbox.isSelected();
    else
      return true;
  }

  /**
   * Without a manager the static OPERATORS array is copied into a new Vector in order; otherwise
   * the manager's own operator Vector is used.
   */
  private Vector getOperators() {
    Vector op;
    if (manager == null) { 
      op = new Vector();
      for (int i = 0; i < ITriggerPanel.OPERATORS.length; i++)
        op.addElement(ITriggerPanel.OPERATORS[i]);
    }
    else {
      op = manager.getTriggerOperators();
    }

    return op;
  }

  private JPanel getSelectionPanel() {
    // The panel is built once and cached, so later calls return the same panel.
    if (selectionPanel == null) {
      selectionPanel = new JPanel();
      selectionPanel.setLayout(new BoxLayout(selectionPanel, BoxLayout.X_AXIS));
      // This needs contentPanel to exist. createContentPanel adds the returned panel again, which
      // Swing handles by removing the panel from the same parent and re-adding it, so it appears
      // only once.
      contentPanel.add(selectionPanel);

      // object type list
			
      JPanel tablePanel = new JPanel();
      tablePanel.setLayout(new BoxLayout(tablePanel, BoxLayout.Y_AXIS));
      selectionPanel.add(tablePanel);
      JLabel tableLabel = new JLabel("Object Type");
      tableLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
      tableLabel.setForeground(Color.black);
      tablePanel.add(tableLabel);
      // Object types come from the manager's relations, while the property list starts empty.
      tableList = new JList(manager.getRelations());
      tableList.setForeground(Color.blue);
      tableList.addListSelectionListener(this);
      JScrollPane tableListSP = new JScrollPane(tableList);
      tableListSP.setAlignmentX(JComponent.LEFT_ALIGNMENT);
      tablePanel.add(tableListSP);
			
      // object property list

      JPanel columnPanel = new JPanel();
      columnPanel.setLayout(new BoxLayout(columnPanel, BoxLayout.Y_AXIS));
      selectionPanel.add(columnPanel);
      JLabel fieldLabel = new JLabel("Object Property");
      fieldLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
      fieldLabel.setForeground(Color.black);
      columnPanel.add(fieldLabel);
			
      columnList = new JList();
      columnList.setForeground(Color.blue);
      columnList.addListSelectionListener(this);
      JScrollPane columnListSP = new JScrollPane(columnList);
      columnListSP.setAlignmentX(JComponent.LEFT_ALIGNMENT);
      columnPanel.add(columnListSP);

      // operator list

      JPanel operatorPanel = new JPanel();
      operatorPanel.setLayout(new BoxLayout(operatorPanel, BoxLayout.Y_AXIS));
      // Rigid 10-pixel gaps separate the operator and value columns, and the glue after the value
      // column takes the spare width.
      selectionPanel.add(Box.createRigidArea(new Dimension(10,0)));
      selectionPanel.add(operatorPanel);
      JLabel operatorLabel = new JLabel("Operator");
      operatorLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
      operatorLabel.setForeground(Color.black);
      operatorPanel.add(operatorLabel);
      operatorList = new JList(getOperators());
      operatorList.setForeground(Color.blue);
      operatorList.addListSelectionListener(this);
      // Only the operator list is limited to a single selection; the type and property lists keep
      // JList's default multiple selection.
      operatorList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      JScrollPane operatorListSP = new JScrollPane(operatorList);
      operatorListSP.setAlignmentX(JComponent.LEFT_ALIGNMENT);
      operatorPanel.add(operatorListSP);
			
      // value text field
			
      JPanel valuePanel = new JPanel();
      valuePanel.setLayout(new BoxLayout(valuePanel, BoxLayout.Y_AXIS));
      selectionPanel.add(Box.createRigidArea(new Dimension(10,0)));
      selectionPanel.add(valuePanel);
      selectionPanel.add(Box.createHorizontalGlue());
      JLabel valueLabel = new JLabel("Value");
      valueLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
      valueLabel.setForeground(Color.black);
      valuePanel.add(valueLabel);

      valueField = new JTextField("");
      valueField.setForeground(Color.blue);
      valueField.setAlignmentX(JComponent.LEFT_ALIGNMENT);
      // Typing here drives caretUpdate, which appends or updates the VALUE pair.
      valueField.addCaretListener(this);
      // Only display a two lines tall
      valueField.setMaximumSize(new Dimension(valueField.getMaximumSize().width, 
                                              valueField.getFontMetrics(valueField.getFont()).getHeight()*2));
      valuePanel.add(valueField);
      valuePanel.add(Box.createVerticalGlue());
    }
    return selectionPanel;
  }

  public String getTitle() {
    return "Specify Trigger condition";
  }

  public String getTriggerString() {
    // There are three outcomes: the joined time fields when time triggering is selected, the
    // content pane's plain text when content triggering is selected, and a fixed fallback string
    // otherwise.
    String timeTrigger = "";
    String con = "&&";
    if (timeCheckbox.isSelected()) { 
      // timing information
      if ((tabPanel.getSelectedComponent() == examplePanel) || (tabPanel.getSelectedComponent() == NLPanel)) {
	// The natural language tab has no fields of its own, so it reads the example fields. The five
	// values are joined by "&&", so fields 0, 8, 1, empty, empty give "0&&8&&1&&&&".
	timeTrigger += minField.getText().trim() + con;
	timeTrigger += hourField.getText().trim() + con;
	timeTrigger += dayField.getText().trim() + con;
	timeTrigger += monthField.getText().trim() + con;
	timeTrigger += weekdayField.getText().trim();
      }
      else {
	if (tabPanel.getSelectedComponent() == cronPanel) {
	  timeTrigger += cronMinField.getText().trim() + con;
	  timeTrigger += cronHourField.getText().trim() + con;
	  timeTrigger += cronDayField.getText().trim() + con;
	  timeTrigger += cronMonthField.getText().trim() + con;
	  timeTrigger += cronWeekdayField.getText().trim();
	}
	else {
	  // Reached only when the selected tab is none of the three tabs built in createTimePanel.
	  timeTrigger = "&&&&&&0&&";
	}
      }
    }
    else if (contentCheckbox.isSelected()) {
      //content trigger
      timeTrigger = contentTriggerField.getText();
    } 
    else {
      timeTrigger = "&&&&&&0&&";
    }

    return timeTrigger;
  }

  protected void init() {
    try {
      // Defaults fill in whatever the constructor received as null.
      if (localFont == null)
        localFont = new Font("timesRoman", Font.PLAIN, 14);
      if (backgroundColor == null)
        backgroundColor = Color.lightGray;
      this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      setBackground(backgroundColor);

      // title
      titleLabel = new JLabel("Specify Trigger condition");
      Font titleFont = new Font("timesRoman", Font.BOLD, 20);
      titleLabel.setFont(titleFont);
      titleLabel.setForeground(Color.black);

      JPanel titlePanel = new JPanel();
      titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
      titlePanel.add(Box.createHorizontalGlue());
      titlePanel.add(titleLabel);
      titlePanel.add(Box.createHorizontalGlue());
      add(titlePanel);

      // end of title

      // content based trigger vs timing trigger
      JPanel checkboxpanel = new JPanel();
      checkboxpanel.setLayout(new BoxLayout(checkboxpanel, BoxLayout.X_AXIS));
      checkboxpanel.setBackground(new Color(253,253,180));
      checkboxpanel.setBorder(BorderFactory.createEtchedBorder());
      add(checkboxpanel);

      // The two boxes share a ButtonGroup, so selecting one clears the other. Both boxes are
      // disabled, so the mode is switched only from code, through contentCheckbox_Clicked and
      // timeCheckbox_Clicked.
      triggerGroup = new ButtonGroup();
      // Content is selected at start, so getTriggerString returns the content text until a time
      // trigger is set.
      contentCheckbox = new JCheckBox("Content based triggering", true);
      contentCheckbox.setBackground(new Color(253,253,180));
      triggerGroup.add(contentCheckbox);
      contentCheckbox.setFont(localFont);
      contentCheckbox.addActionListener(this);
      contentCheckbox.setEnabled(false);
      checkboxpanel.add(contentCheckbox);
      timeCheckbox = new JCheckBox("Time based triggering", false);
      timeCheckbox.setBackground(new Color(253,253,180));
      triggerGroup.add(timeCheckbox);
      timeCheckbox.setFont(localFont);
      timeCheckbox.addActionListener(this);
      timeCheckbox.setEnabled(false);
      checkboxpanel.add(timeCheckbox);
      checkboxpanel.add(Box.createHorizontalGlue());
      // end of checkboxes
		
      cardPanel = new JPanel();
      // The card names "content" and "time" must match the strings shown by the two *_Clicked
      // methods.
      CardLayout cards = new CardLayout();
      cardPanel.setLayout(cards);
      cardPanel.setBackground(backgroundColor);

      add(cardPanel);
      // createContentPanel and createTimePanel store their panels in fields, which are added here
      // as cards; any exception during construction is only printed, which leaves the panel partly
      // built.
      createContentPanel();
      cardPanel.add("content", contentPanel);
      createTimePanel();
      cardPanel.add("time", timePanel);

    }
    catch (Exception e) {
      System.out.println("error in init TriggerPanel: " + e);
    }
  }

  public void itemStateChanged(ItemEvent e) {
  }

  /**
   * Builds a Manager dialog around a TestTriggerState and shows it; any exception is printed.
   */
  public static void main(String[] args) {

    try {
      Manager dlg = new Manager(null, new TestTriggerState(), "Installing Continual Query");
      dlg.show();
    }
    catch (Exception e) {
      System.out.println("exception: " + e);
    }
  }

  /**
   * Returns to the natural language tab and example 0, and clears the content condition back to
   * state 1; the selected trigger mode is left as it is.
   */
  public void reset() {
    tabPanel.setSelectedIndex(0);
    exampleChoice_Selected(0);   
    this.currentState = 1;
    stateHistory.removeAllElements();
    cTriggerVec.removeAllElements();
    updateContentTriggerField();
  }

  public void setContentTrigger(String con) {
    // Switches to the content card and writes the text straight into the pane. cTriggerVec is not
    // updated, so the next redraw from the vector, such as one caused by typing a value, replaces
    // this text.
    try {
      contentCheckbox_Clicked(null);
      contentTriggerField.setText(con);
    }
    catch (Exception e) {
      System.out.println("Trigger.setContentTrigger error: " + e);
    }
  }

  public void setExample(Object[] values){
    // New vectors replace the old content condition before the new one is built, and lastState
    // starts at row 1.
    cTriggerVec = new Vector();
    stateHistory = new Vector();
    int lastState = 1;
    int nextState = 0;
    try {
      // values is indexed by Examples.TRIGGER_TYPE for the type word and by
      // Examples.TRIGGER_TRANSLATION for the condition array.
      String type = (String)values[Examples.TRIGGER_TYPE];
      Object[] condition = (Object[])values[Examples.TRIGGER_TRANSLATION];

      // The types T, EVERY and CRON, compared ignoring case and surrounding blanks, are time
      // triggers whose first condition element is handed to setTimeTrigger; any other type is read
      // as a content condition.
      if (type.trim().equalsIgnoreCase("T") || type.trim().equalsIgnoreCase("EVERY") || type.trim().equalsIgnoreCase("CRON") ) {
        // time based trigger
        timeCheckbox_Clicked(null);
        setTimeTrigger((String)condition[0]);
      }
      else { // content trigger
        contentCheckbox_Clicked(null);
        // The condition is a flat array of keyword, text pairs. Each pass reads the keyword, then
        // advances i to its text, and an unpaired keyword at the end stops the loop. For example,
        // {TABLE, "t", OPERATOR, "CHANGES"} appends "t" if row 1 allows a table, then forces state
        // 7 and appends " CHANGES ".
        for (int i = 0; i < condition.length; i++) {
          Object o = condition[i];
          if (i+1 < condition.length)
            i++;
          else
            break;
          String label = (String)condition[i];
          if (o == ITriggerPanel.TABLE) {
            nextState = stateChange[lastState][TC_STATE_CHANGE];
          }
          else if (o == ITriggerPanel.GROUP) {
            nextState = stateChange[lastState][GF_STATE_CHANGE];
          }
          else if (o == ITriggerPanel.OPERATOR) {
            // special treatment for CHANGES...
            if(label.trim().equalsIgnoreCase("CHANGES"))
              nextState = 7;
            else
              nextState = stateChange[lastState][OP_STATE_CHANGE];
            // Operators are padded with a space on each side so they stand apart from their
            // neighbours in the pane.
            label = " " + label + " ";
          }
          else if (o == ITriggerPanel.VALUE) { // value
            nextState = stateChange[lastState][VALUE_STATE_CHANGE];
          }
          else if (o == ITriggerPanel.LOGIC) { // Logical AND, OR
            nextState = stateChange[lastState][ANDOR_STATE_CHANGE];
            // AND/OR and WHERE each start a new indented line in the rendered condition.
            label = NEW_LINE + "    " + label + " ";
          }
          else if (o == ITriggerPanel.WHERE) {
            nextState = stateChange[lastState][WHERE_STATE_CHANGE];
            label = NEW_LINE + "    " + label + " ";
          }


          // A 0 transition drops this pair without changing the state, so an entry out of order is
          // skipped rather than ending the load.
          if (nextState == 0) {
            continue;
          }
          stateHistory.addElement(new Integer(lastState));
          lastState = nextState;
          Pair newPair = new Pair(o, label);
          cTriggerVec.addElement(newPair);
        }
        // The state reached by the last accepted pair becomes the live state, so typing a value
        // afterwards continues from it.
        currentState = lastState;
        updateContentTriggerField();
      }
    } catch (Exception e) {
      System.out.println("error in setting example in trigger:" + e);
    }
  }

  /**
   *  @param  f   the local font to use
   */
  public void setLocalFont(Font f) {
    // A null font is ignored. The other fields must already exist, so this is called after init;
    // contentLabel, periodicCheckbox and cronCheckbox are checked for null because init does not
    // create them.
    if (f == null)
      return;
    super.setFont(f);
    localFont = f;
    contentCheckbox.setFont(localFont);	  
    timeCheckbox.setFont(localFont);
    if (contentLabel != null)
      contentLabel.setFont(localFont);
    if (periodicCheckbox != null)
      periodicCheckbox.setFont(localFont);
    if (cronCheckbox != null)
      cronCheckbox.setFont(localFont);
    NLChoice.setFont(localFont);
	
    minLabel.setFont(localFont);
    hourLabel.setFont(localFont);
    dayLabel.setFont(localFont);
    weekdayLabel.setFont(localFont);
    monthLabel.setFont(localFont);
    minField.setFont(localFont);
    hourField.setFont(localFont);
    dayField.setFont(localFont);
    weekdayField.setFont(localFont);
    monthField.setFont(localFont);
    cronminLabel.setFont(localFont);
    cronhourLabel.setFont(localFont);
    crondayLabel.setFont(localFont);
    cronweekdayLabel.setFont(localFont);
    cronmonthLabel.setFont(localFont);
    cronMinField.setFont(localFont);
    cronHourField.setFont(localFont);
    cronDayField.setFont(localFont);
    cronWeekdayField.setFont(localFont);
    cronMonthField.setFont(localFont);
  }

  public void setTimeTrigger(String con){
    try {
      // Fields in con are separated by "&". The first token is the type, EVERY or CRON, and any
      // other type is reported without changing the fields.
      StringTokenizer tok = new StringTokenizer(con, "&");
      if (tok.hasMoreTokens()) {
        String type = tok.nextToken();
        // silently convert EVERY to CRON
        if (type.equalsIgnoreCase("EVERY")) {
          tabPanel.setSelectedIndex(CRON_PANEL);
          // Build CRON from EVERY 
          StringBuffer cron = new StringBuffer();
          // An EVERY value carries a count and a unit; a missing or unparsable count stays 1.
          int denominator = 1;
          int unit = HOURS;
          if (tok.hasMoreTokens()) {
            String s = tok.nextToken();
            try {
              denominator = Integer.parseInt(s);
            }
            catch (Exception e) {}
          }
          if (tok.hasMoreTokens()) {
            String s = tok.nextToken();
            // Only these five spellings are recognized, ignoring case and blanks; any other word,
            // or no word at all, leaves the unit at hours.
            if (s.trim().equalsIgnoreCase("minutes")) {
              unit = MINUTES;
            }
            else if (s.trim().equalsIgnoreCase("minute(s)")) {
              unit = MINUTES;
            }
            else if (s.trim().equalsIgnoreCase("hour(s)")) {
              unit = HOURS;
            }
            else if (s.trim().equalsIgnoreCase("day(s)")) {
              unit = DAYS;
            }
            else if (s.trim().equalsIgnoreCase("month(s)")) {
              unit = MONTHS;
            }
          }
          // If minutes are requested, first check if we can use
          // it with just minutes 
          if (unit == MINUTES) {
            int d = denominator / 60;
            if (d > 0) {
              // divider too big, recalculate with hours
              unit = HOURS;
              denominator = d;
            } 
            else {
              // Below 60 the count is the step between listed minutes, raised to at least 5:
              // EVERY&15&minutes gives "0,15,30,45", and a count of 3 gives 0,5,...,55.
              int remainder = (denominator % 60);
              if (remainder < 5) remainder = 5;
              for (int i = 0; i < 60; i += remainder)
                cron.append(i).append(",");
              // The trailing comma is cut before the empty separators are appended; only the
              // minute token survives tokenizing, so the other CRON fields are cleared.
              cron.setLength(cron.length() - 1);
              cron.append("&&&&&&&&");
            }
          }
          if (unit == HOURS) {
            // A count of 24 hours or more becomes whole days.
            int d = denominator / 24;
            if (d > 0) {
              unit = DAYS;
              denominator = d;
            } 
            else {
              // Minute is fixed at 0 and hours step from 0: EVERY&6&hour(s) yields "0&0,6,12,18"
              // followed by empty separators.
              int remainder = (denominator % 24);
              if (remainder < 1) remainder = 1;        
              cron.append("0&");	
              for (int i = 0; i < 24; i += remainder)
                cron.append(i).append(",");
              cron.setLength(cron.length() - 1);
              cron.append("&&&&&&");	         
            }
          }
          if (unit == DAYS) {
            int days = denominator;
            // Day counts of 31 or more are passed on as months, counted in whole 31-day
            // blocks.
            int d = days / 31;
            if (d > 0) {
              unit = MONTHS;
              denominator = d;
            }
            else {
              // Days step from 1 up to 30, because the loop stops before 31; a count of 7 lists
              // 1,8,15,22,29 with minute and hour both 0.
              int remainder = (days % 31);
              if (remainder < 1) remainder = 1;        
              cron.append("0&0&");	
              for (int i = 1; i < 31; i += remainder)
                cron.append(i).append(",");
              cron.setLength(cron.length() - 1);
              cron.append("&&&&");	         
            }
          }
          if (unit == MONTHS) {
            // Twelve months or more fold to a step of 12, which lists only month 1; a step of 3
            // gives "0&0&1&1,4,7,10".
            int d = denominator / 12;
            if (d > 0)
              denominator = 12;

            // A count below 1 is raised to 1, which lists all twelve months; minute 0, hour 0 and
            // day 1 are fixed.
            if (denominator < 1) denominator = 1;        
            cron.append("0&0&1&");	
            for (int i = 1; i <= 12; i += denominator) {
              cron.append(i).append(",");
            }
            cron.setLength(cron.length() - 1);
            cron.append("&&");	         
          }	
          // The generated string is tokenized again as a CRON value, so the branch below fills the
          // fields exactly as it does for an explicit CRON trigger.
          type = "CRON";
          tok = new StringTokenizer(cron.toString(), "&");
        } 
        // Tokens fill the fields in the order minute, hour, day of month, month, day of week, and
        // any field left without a token is cleared. StringTokenizer skips empty tokens, so "a&&b"
        // yields two tokens, not three.
        if (type.equalsIgnoreCase("CRON")){
          tabPanel.setSelectedIndex(CRON_PANEL);
          String s;
          if (tok.hasMoreTokens()) {
            s = tok.nextToken();
            cronMinField.setText(s);
          }
          else
            cronMinField.setText("");
          if (tok.hasMoreTokens()) {
            s = tok.nextToken();
            cronHourField.setText(s);
          }
          else
            cronHourField.setText("");
          if (tok.hasMoreTokens()) {
            s = tok.nextToken();
            cronDayField.setText(s);
          }
          else
            cronDayField.setText("");
          if (tok.hasMoreTokens()) {
            s = tok.nextToken();
            cronMonthField.setText(s);
          }
          else
            cronMonthField.setText("");
          if (tok.hasMoreTokens()) {
            s = tok.nextToken();
            cronWeekdayField.setText(s);
          }
          else
            cronWeekdayField.setText("");
        }	
        else {
          System.out.println("Error in Trigger condition: bad type");
		    } 
      }
    }
    catch (Exception e) {
      System.out.println("Trigger.setTriggerCondition error: " + e);
    }
  }

  public void setTriggerCondition(String con){
    // con must be a decimal example index. A non-number is caught and printed, and an index past
    // the end of EXAMPLES is rejected by exampleChoice_Selected.
    try {
      // fill in example choice with number, other panels follow
      exampleChoice_Selected(Integer.parseInt(con));
    }
    catch (Exception e) {
      System.out.println("Trigger.setTriggerCondition error: " + e);
    }
  }

  /**
   * Works like contentCheckbox_Clicked, but selects the time box and shows the "time" card.
   */
  void timeCheckbox_Clicked(ActionEvent e) {
    timeCheckbox.setSelected(true);
    ((CardLayout)cardPanel.getLayout()).show(cardPanel, "time");
  }

  private void updateContentTriggerField() {  
    StringBuffer buffer= new StringBuffer();

    // Clearing through setText and then removing the whole document leaves the pane empty before
    // the pairs are inserted again.
    contentTriggerField.setText(buffer.toString());
    
    Document d = contentTriggerField.getDocument();

    try {
      d.remove(0, d.getLength());

      // Pairs are inserted in vector order, each with a style chosen by keyword identity: WHERE,
      // GROUP and LOGIC share initStyles[5], OPERATOR uses initStyles[6], and any other keyword,
      // such as TABLE or VALUE, uses initStyles[1].
      if (cTriggerVec.size() > 0) {
        for (int i = 0; i < cTriggerVec.size(); i++) {
          Pair p = (Pair)cTriggerVec.elementAt(i);
          if (p.getLeft() == ITriggerPanel.WHERE) {
            d.insertString(d.getLength(), (String)p.getRight(), contentTriggerField.getStyle(initStyles[5]));
          }
          else if (p.getLeft() == ITriggerPanel.GROUP) {
            d.insertString(d.getLength(), (String)p.getRight(), contentTriggerField.getStyle(initStyles[5]));
          }
          else if (p.getLeft() == ITriggerPanel.OPERATOR) {
            d.insertString(d.getLength(), (String)p.getRight(), contentTriggerField.getStyle(initStyles[6]));
          }
          else if (p.getLeft() == ITriggerPanel.LOGIC) {
            d.insertString(d.getLength(), (String)p.getRight(), contentTriggerField.getStyle(initStyles[5]));
          }
          else
            d.insertString(d.getLength(), (String)p.getRight(), contentTriggerField.getStyle(initStyles[1]));
        }
      }

      // Only the first redraw revalidates and repaints the whole panel; later text changes repaint
      // the pane through its document.
      if(updated == false) {
        this.invalidate();
        this.validate();
        this.repaint();
        updated = true;
      }
    }
    catch(Exception e) {
      System.out.println("Error in updating query field: " + e);
    }
  }

  /**
   * @see ListSelectionListener#valueChanged
   */
  public void valueChanged(ListSelectionEvent e) {
  }
}
