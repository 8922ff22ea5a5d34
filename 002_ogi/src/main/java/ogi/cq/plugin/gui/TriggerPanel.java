/*
 * Builds a Swing panel on which a trigger is set either by content or by time; two check boxes in
 * one button group switch a CardLayout between the two cards. In content mode, most handlers for
 * condition buttons, list picks and value edits either rewrite the last (kind, text) Pair in
 * cTriggerVec when it has the same kind, or take a move from currentState in the stateChange
 * table, push the old state on stateHistory and append a new Pair; the pane is then redrawn from
 * cTriggerVec. In time mode, tabs hold minute, hour, day, month and weekday fields, filled from
 * EXAMPLES or by setTimeTrigger and read back by getTriggerString.
 */
package ogi.cq.plugin.gui;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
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
import java.awt.Component;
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
import ogi.cq.plugin.gui.demo.TestTriggerState;
import ogi.cq.util.Pair;
import ogi.diom.util.GUI;

/**
 * Acts as the listener for its own widgets; every handler tells widgets apart by comparing the
 * event source by identity, so each widget field must be assigned before its listener can fire.
 */
public class TriggerPanel extends GenericStatePanel implements ITriggerPanel, ItemListener, ActionListener, ListSelectionListener, CaretListener {
    private Log logger;
    /**
     * Source of relation names, attribute names and, when not null, the operator list.
     */
    private PluginState manager;
    // if there is a current change in table value, the columns need to
    // be repopulated, and no where-clause needs to be generated
    boolean tableValueChanging = false;
    // instance variables for GUI state-machine
    int currentState;
    /**
     * Stack of Integer states, pushed each time a handler takes a transition and popped by the "<"
     * button to restore currentState; currentState above indexes rows of stateChange and starts at
     * 1, the value Clear and reset also return to.
     */
    Vector stateHistory;

    /**
     * Holds the "content" and "time" cards; the check box handlers show them by those names.
     */
    JPanel cardPanel;
    JPanel timePanel;
    JPanel contentPanel;
    JCheckBox contentCheckbox;
    JCheckBox timeCheckbox;
    /**
     * Keeps at most one of the two mode check boxes selected; getTriggerString tests the time box
     * first.
     */
    ButtonGroup triggerGroup;
    JLabel contentLabel;

    // content panel buttons
    // group function buttons
    protected JPanel selectionPanel;
    protected JComboBox groupChoice;
    protected JButton avgButton;
    protected JButton sumButton;
    protected JButton minButton;
    protected JButton maxButton;
    protected JButton countButton;
    // table/select list (left)
    protected DefaultListModel tableModel;
    protected JList tableList;
    // attribute/column list (middle)
    protected DefaultListModel columnModel;
    protected JList columnList;
    // operator list (middle, right)
    protected DefaultListModel operatorModel;
    protected JList operatorList;
    // value field (right)
    protected JTextField valueField;

    protected JButton whereButton;
    protected JButton andButton;
    protected JButton orButton;
    protected JButton notButton;
    protected JButton backButton;
    protected JButton clearButton;

    protected JTextPane contentTriggerField;
    /**
     * Set by the first redraw of the trigger pane; only that first redraw also revalidates and
     * repaints the whole panel.
     */
    protected boolean updated = false;
    /**
     * Ordered Pair entries of (kind, display text); kinds are compared with == against WHERE,
     * GROUP, LOGIC, COLUMN, OPERATOR, VALUE and TABLE, so a Pair must hold those very objects to
     * be matched.
     */
    protected Vector cTriggerVec;
    // time panel GUI widgets
    JTabbedPane tabPanel;
    JCheckBox periodicCheckbox;
    JCheckBox cronCheckbox;
    ButtonGroup timeGroup;

    JPanel NLPanel;
    JComboBox NLChoice;
    JPanel examplePanel;
    // time descriptor labels for the example panel
    JLabel minLabel;
    JLabel hourLabel;
    JLabel dayLabel;
    JLabel weekdayLabel;
    JLabel monthLabel;

    JComboBox examplePanelChoice;
    // example panel "reaction" fields
    JTextField minField;
    JTextField hourField;
    JTextField dayField;
    JTextField weekdayField;
    JTextField monthField;

    JPanel cronPanel;
    // cron panel reaction fields
    JLabel cronminLabel;
    JLabel cronhourLabel;
    JLabel crondayLabel;
    JLabel cronweekdayLabel;
    JLabel cronmonthLabel;
    JTextField cronMinField;
    JTextField cronHourField;
    JTextField cronDayField;
    JTextField cronWeekdayField;
    JTextField cronMonthField;

    /**
     * Each flag is set while its combo box pushes its index to the other box, so the event that
     * push fires does not push the index back again.
     */
    boolean epChoiceEvent=false;
    boolean nlChoiceEvent=false;
    // Guards against the NL and Example choices setting
    // each other's selection in a loop.
    boolean selectingExampleChoice=false;

    /**
     * Index into EXAMPLES loaded into both combo boxes and both sets of time fields when the time
     * card is built.
     */
    private static final int DEFAULT_EXAMPLE=3;

    /**
     * Unit codes used only inside setTimeTrigger; a larger unit is reached by carrying over from a
     * smaller one.
     */
    private static final int MINUTES=0;
    private static final int HOURS=1;
    private static final int DAYS=2;
    private static final int MONTHS=3;

    /**
     * Tab indices; they match the order in which createTimePanel adds the natural language,
     * examples and CRON tabs, so reordering the tabs means changing these.
     */
    private static final int NL_PANEL=0;
    private static final int EXAMPLE_PANEL=1;
    private static final int CRON_PANEL=2;

    /**
     * Passes null colour and font, which init replaces with light gray and a 14 point timesRoman
     * font.
     */
    public TriggerPanel(PluginState m, Log l) {
        this(m, l, null, null);
    }

    public TriggerPanel(PluginState m, Log l, Color bg, Font f) {
        this.manager = m;
        this.logger = l;

        // localFont and backgroundColor are read by init, so they are stored before it runs.
        localFont = f;
        backgroundColor = bg;
        cTriggerVec = new Vector();
        stateHistory = new Vector();
        currentState = 1;
        init();
    }

    /**
     * Routes clicks by event source: the two check boxes switch cards, and the condition buttons
     * edit cTriggerVec through the state machine before the pane is redrawn.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == contentCheckbox) {
            contentCheckbox_Clicked(e);
        } else if (e.getSource() == timeCheckbox) {
            timeCheckbox_Clicked(e);
        } else if (e.getSource() == andButton || e.getSource() == orButton) {
            String v = null;
            // States below 8 show the words AND and OR; from state 8 on the symbols ^ and v are
            // used instead. Either way the text starts a new indented line.
            if (currentState < 8) {
                if (e.getSource() == andButton) {
                    v = NEW_LINE + "    AND ";
                } else if (e.getSource() == orButton) {
                    v = NEW_LINE + "    OR ";
                }
            } else {
                if (e.getSource() == andButton) {
                    v = NEW_LINE + "    ^ ";
                } else if (e.getSource() == orButton) {
                    v = NEW_LINE + "    v ";
                }
            }
            Pair p;
            Object newState = null;
            // With no entries, a Pair of nulls matches no kind, so the code below always takes the
            // transition path.
            if (cTriggerVec.size() > 0) {
                p = (Pair) cTriggerVec.elementAt(cTriggerVec.size() - 1);
            } else { p = new Pair(null, null); }
            // Pressing AND then OR swaps the text of the last LOGIC entry in place, with no new
            // state or history entry, so one "<" still removes the whole connective.
            if (p.getLeft() == LOGIC) {
                p.setRight(v);
            } else {
                // A zero in the table means the move is not allowed from this state, and the click
                // is ignored with nothing changed.
                int s = stateChange[currentState][ANDOR_STATE_CHANGE];
                if (s == 0) return;
                stateHistory.addElement(new Integer(currentState));
                currentState = s;
                p = new Pair(LOGIC, v);
                cTriggerVec.addElement(p);
            }
            updateContentTriggerField();
        } else if (e.getSource() == whereButton) { // where button is clicked
            // The move is checked and taken, with the old state pushed, before the last entry is
            // examined; a repeated WHERE then only rewrites that entry's text.
            int s = stateChange[currentState][WHERE_STATE_CHANGE];
            if (s == 0) return;
            stateHistory.addElement(new Integer(currentState));
            currentState = s;
            String v = NEW_LINE + "WHERE ";
            Pair p;
            Object newState = null;
            if (cTriggerVec.size() > 0) {
                p = (Pair) cTriggerVec.elementAt(cTriggerVec.size() - 1);
            } else { p = new Pair(null, null); }
            if (p.getLeft() == WHERE) {
                p.setRight(v);
            } else {
                p = new Pair(WHERE, v);
                cTriggerVec.addElement(p);
            }
            updateContentTriggerField();
        } else if (e.getSource() == countButton || e.getSource() == minButton ||
            e.getSource() == maxButton || e.getSource() == sumButton ||
            e.getSource() == avgButton) { // group function button is clicked.
            // Uses the button's own label, so the MIN button gives " MIN ("; valueChanged appends
            // ") " to a column when the state saved before the latest entry is 2 or 9.
            String v = " " + ((JButton) e.getSource()).getText() + " (";
            Pair p;
            Object newState = null;
            if (cTriggerVec.size() > 0) {
                p = (Pair) cTriggerVec.elementAt(cTriggerVec.size() - 1);
            } else { p = new Pair(null, null); }
            // A second function click replaces the last GROUP text, so MIN then MAX leaves just "
            // MAX (".
            if (p.getLeft() == GROUP) {
                p.setRight(v);
            } else {
                int s = stateChange[currentState][GF_STATE_CHANGE];
                if (s == 0) return;
                stateHistory.addElement(new Integer(currentState));
                currentState = s;
                p = new Pair(GROUP, v);
                cTriggerVec.addElement(p);
            }
            updateContentTriggerField();
        } else if (e.getSource() == backButton) {
            // Needs both an entry and a saved state; the last entry and the last saved state are
            // popped together.
            if (cTriggerVec.size() > 0 && stateHistory.size() > 0) {
                cTriggerVec.removeElementAt(cTriggerVec.size() - 1);
                currentState = ((Integer) stateHistory.elementAt(stateHistory.size() - 1)).intValue();
                stateHistory.removeElementAt(stateHistory.size() - 1);
                updateContentTriggerField();
            }
        } else if (e.getSource() == clearButton) {
            // Fresh vectors replace the old ones, currentState returns to 1 and the pane is
            // redrawn empty.
            stateHistory = new Vector();
            currentState = 1;
            cTriggerVec = new Vector();
            updateContentTriggerField();
        }
    }

    /**
     * Called when the caret in the value field moves; updates the value
     * part of the content trigger.
     */
    public void caretUpdate(CaretEvent e) {
        // Every caret move in the value field, including a click with no edit, rewrites a VALUE
        // entry at the end with the field's whole current text.
        if (e.getSource() != valueField) return;
        Pair p;
        Object newState = null;
        String v = valueField.getText();
        if (cTriggerVec.size() > 0) {
            p = (Pair) cTriggerVec.elementAt(cTriggerVec.size() - 1);
        } else { p = new Pair(null, null); }
        // Typing into an existing VALUE entry never changes the state; after another kind of entry
        // a VALUE move from the current state is needed, or the text is not added at all.
        if (p.getLeft() == VALUE) {
            p.setRight(v);
        } else {
            int s = stateChange[currentState][VALUE_STATE_CHANGE];
            if (s == 0) return;
            stateHistory.addElement(new Integer(currentState));
            currentState = s;
            p = new Pair(VALUE, v);
            cTriggerVec.addElement(p);
        }
        updateContentTriggerField();
    }

    /**
     * Also called with a null event by setContentTrigger and setExample; selecting the box keeps
     * the check boxes in step with the card shown.
     */
    void contentCheckbox_Clicked(ActionEvent event){
        contentCheckbox.setSelected(true);
        CardLayout cl = (CardLayout)(cardPanel.getLayout());
        cl.show(cardPanel, "content");
    }

    private JPanel createContentPanel() {
        // contentPanel is assigned before getSelectionPanel runs, because that method adds its
        // panel to contentPanel.
        contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel,BoxLayout.Y_AXIS));
        contentPanel.setBorder(BorderFactory.createEtchedBorder());
        // Rows stack top to bottom: group functions, the relation, property, operator and value
        // pickers, the WHERE and logic buttons, then the trigger pane.
        contentPanel.add(createGroupContentPanel());
        contentPanel.add(getSelectionPanel());

        JPanel whenPanel = new JPanel();
        whenPanel.setLayout(new BoxLayout(whenPanel, BoxLayout.X_AXIS));
        contentPanel.add(whenPanel);
        // Every condition button reports to actionPerformed, which tells them apart by identity.
        whereButton = new JButton("WHERE");
        whereButton.addActionListener(this);
        whenPanel.add(whereButton);
        whenPanel.add(Box.createHorizontalGlue());

        andButton = new JButton("AND");
        andButton.addActionListener(this);
        whenPanel.add(andButton);
        orButton = new JButton("OR");
        orButton.addActionListener(this);
        whenPanel.add(orButton);
        notButton = new JButton("NOT");
        notButton.addActionListener(this);
        whenPanel.add(notButton);
        whenPanel.add(Box.createHorizontalGlue());
        backButton = new JButton("<");
        backButton.setBackground(Color.yellow);
        backButton.addActionListener(this);
        whenPanel.add(backButton);
        clearButton = new JButton("Clear");
        clearButton.setBackground(Color.yellow);
        clearButton.addActionListener(this);
        whenPanel.add(clearButton);

        // The pane shows what updateContentTriggerField writes from cTriggerVec; text typed into
        // it directly is lost at the next redraw.
        contentTriggerField = createTextPane();
        JScrollPane scrollPanel = new JScrollPane(contentTriggerField);
        contentPanel.add(scrollPanel);
        return contentPanel;
    }

    private JPanel createGroupContentPanel() {
        JPanel groupContentPanel = new JPanel();
        groupContentPanel.setLayout(new BoxLayout(groupContentPanel, BoxLayout.X_AXIS));
        JLabel groupLabel = new JLabel("Group Func. ");
        groupLabel.setForeground(Color.black);
        groupLabel.setAlignmentY(Component.CENTER_ALIGNMENT);
        groupContentPanel.add(groupLabel);
        countButton = new JButton("Count");
        countButton.addActionListener(this);
        countButton.setAlignmentY(Component.CENTER_ALIGNMENT);
        groupContentPanel.add(countButton);
        minButton = new JButton("MIN");
        minButton.addActionListener(this);
        minButton.setAlignmentY(Component.CENTER_ALIGNMENT);
        groupContentPanel.add(minButton);
        maxButton = new JButton("MAX");
        maxButton.addActionListener(this);
        maxButton.setAlignmentY(Component.CENTER_ALIGNMENT);
        groupContentPanel.add(maxButton);
        sumButton = new JButton("SUM");
        sumButton.addActionListener(this);
        sumButton.setAlignmentY(Component.CENTER_ALIGNMENT);
        groupContentPanel.add(sumButton);
        avgButton = new JButton("AVG");
        avgButton.addActionListener(this);
        avgButton.setAlignmentY(Component.CENTER_ALIGNMENT);
        groupContentPanel.add(avgButton);
        groupContentPanel.add(Box.createHorizontalGlue());
        return groupContentPanel;
    }

    /**
     * Creates the pane with named styles regular, italic, bold, small, blue, red and large, the
     * last six derived from regular.
     */
    private JTextPane createTextPane() {
        JTextPane textPane = new JTextPane();

        // Standard text styles
        Style def =
            StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
        Style regular = textPane.addStyle("regular", def);
        // Size and family are set on the default style itself after regular is made; regular and
        // every style below inherit them because they resolve through it.
        StyleConstants.setFontSize(def, 14);
        StyleConstants.setFontFamily(def, "SansSerif");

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

        Style larger = textPane.addStyle("large", regular);
        StyleConstants.setFontSize(larger, 16);

        return textPane;
    }

    private JPanel createTimePanel() {
        timePanel = new JPanel();
        timePanel.setLayout(new GridBagLayout());
        timePanel.setBorder(BorderFactory.createEtchedBorder());

////////////////////////////////////////////////////
/////////// New Sub-Time Panel /////////////////////
////////////////////////////////////////////////////
        tabPanel = new JTabbedPane();
        GUI.addComponent(timePanel, tabPanel, 1, 1, 10, 10, GridBagConstraints.BOTH,
                             10, 100, 100);

// --------- NL Panel -------------------------------------------
        NLPanel = new JPanel();
        NLPanel.setLayout(new GridBagLayout());

        NLChoice = new JComboBox();
        NLChoice.setFont(localFont);
        NLChoice.setBackground(Color.white);
        NLChoice.setForeground(Color.blue);
        // Both combo boxes list the first column of EXAMPLES, so one index means the same example
        // in each; listeners are added after filling, so adding items fires no handler.
        for (int i=0; i<EXAMPLES.length; i++) {
            NLChoice.addItem(EXAMPLES[i][0]);
        }
        NLChoice.addItemListener(this);
        GUI.addComponent(NLPanel, NLChoice, 3, 1, 2, 1, GridBagConstraints.HORIZONTAL,
                         GridBagConstraints.CENTER,
                         5, 1);

// --------- Example Panel --------------------------------------
        examplePanel = new JPanel();
        examplePanel.setLayout(new GridBagLayout());

        examplePanelChoice = new JComboBox();
        for (int i=0; i<EXAMPLES.length; i++) {
            examplePanelChoice.addItem(EXAMPLES[i][0]);
        }
        examplePanelChoice.setFont(localFont);
        examplePanelChoice.setBackground(Color.white);
        examplePanelChoice.setForeground(Color.blue);
        examplePanelChoice.addItemListener(this);
        // top line, leaves a spot off to the left
        GUI.addComponent(examplePanel, examplePanelChoice, 1, 1, 4, 1,
                         GridBagConstraints.HORIZONTAL,
                         GridBagConstraints.WEST,
                         1, 1);

        // Rows on screen run minute, hour, weekday, day, month, while tokens fill minute, hour,
        // day, month, weekday; the orders differ, so match fields by name, not position.
        minLabel = new JLabel("Min (0-59):");
        minLabel.setForeground(Color.black);
        minLabel.setFont(localFont);
        GUI.addComponent(examplePanel, minLabel, 2, 2, 1, 1,
                         GridBagConstraints.NONE,
                         GridBagConstraints.WEST,
                         1, 1);
        minField = new JTextField("");
        minField.setFont(localFont);
        minField.setBackground(Color.white);
        minField.setForeground(Color.blue);
        GUI.addComponent(examplePanel, minField, 3, 2, 1, 1,
                         GridBagConstraints.HORIZONTAL,
                         GridBagConstraints.WEST,
                         10, 1);
        //----------------
        hourLabel = new JLabel("Hour (0-23):");
        hourLabel.setForeground(Color.black);
        hourLabel.setFont(localFont);
        GUI.addComponent(examplePanel, hourLabel, 2, 3, 1, 1,
                         GridBagConstraints.NONE,
                         GridBagConstraints.WEST,
                         1, 1);
        hourField = new JTextField("");
        hourField.setFont(localFont);
        hourField.setBackground(Color.white);
        hourField.setForeground(Color.blue);
        GUI.addComponent(examplePanel, hourField, 3, 3, 1, 1,
                         GridBagConstraints.HORIZONTAL,
                         GridBagConstraints.WEST,
                         10, 1);
        //----------------
        weekdayLabel = new JLabel("Day of Week (0-6):");
        weekdayLabel.setForeground(Color.black);
        weekdayLabel.setFont(localFont);
        GUI.addComponent(examplePanel, weekdayLabel, 2, 4, 1, 1,
                         GridBagConstraints.NONE,
                         GridBagConstraints.WEST,
                         1, 1);
        weekdayField = new JTextField("");
        weekdayField.setFont(localFont);
        weekdayField.setBackground(Color.white);
        weekdayField.setForeground(Color.blue);
        GUI.addComponent(examplePanel, weekdayField, 3, 4, 1, 1,
                         GridBagConstraints.HORIZONTAL,
                         GridBagConstraints.WEST,
                         10, 1);
        //----------------
        dayLabel = new JLabel("Day of Month (1-31):");
        dayLabel.setForeground(Color.black);
        dayLabel.setFont(localFont);
        GUI.addComponent(examplePanel, dayLabel, 2, 5, 1, 1,
                         GridBagConstraints.NONE,
                         GridBagConstraints.WEST,
                         1, 1);
        dayField = new JTextField("");
        dayField.setFont(localFont);
        dayField.setBackground(Color.white);
        dayField.setForeground(Color.blue);
        GUI.addComponent(examplePanel, dayField, 3, 5, 1, 1,
                         GridBagConstraints.HORIZONTAL,
                         GridBagConstraints.WEST,
                         10, 1);
        //----------------
        monthLabel = new JLabel("Month (1-12):");
        monthLabel.setForeground(Color.black);
        monthLabel.setFont(localFont);
        GUI.addComponent(examplePanel, monthLabel, 2, 6, 1, 1,
                         GridBagConstraints.NONE,
                         GridBagConstraints.WEST,
                         1, 1);
        monthField = new JTextField("");
        monthField.setFont(localFont);
        monthField.setBackground(Color.white);
        monthField.setForeground(Color.blue);
        GUI.addComponent(examplePanel, monthField, 3, 6, 1, 1,
                         GridBagConstraints.HORIZONTAL,
                         GridBagConstraints.WEST,
                         10, 1);

// --------- CRON Panel -----------------------------------------
        cronPanel = new JPanel();
        cronPanel.setLayout(new GridBagLayout());

        // The CRON tab repeats the five fields with the same labels; exampleChoice_Selected writes
        // each example into both sets, while setTimeTrigger writes only these.
        cronminLabel = new JLabel("Min (0-59):");
        cronminLabel.setForeground(Color.black);
        cronminLabel.setFont(localFont);
        GUI.addComponent(cronPanel, cronminLabel, 2, 2, 1, 1,
                         GridBagConstraints.NONE,
                         GridBagConstraints.WEST,
                         1, 1);
        cronMinField = new JTextField("");
        cronMinField.setFont(localFont);
        cronMinField.setBackground(Color.white);
        cronMinField.setForeground(Color.blue);
        GUI.addComponent(cronPanel, cronMinField, 3, 2, 1, 1,
                         GridBagConstraints.HORIZONTAL,
                         GridBagConstraints.WEST,
                         10, 1);
        //----------------
        cronhourLabel = new JLabel("Hour (0-23):");
        cronhourLabel.setForeground(Color.black);
        cronhourLabel.setFont(localFont);
        GUI.addComponent(cronPanel, cronhourLabel, 2, 3, 1, 1,
                         GridBagConstraints.NONE,
                         GridBagConstraints.WEST,
                         1, 1);
        cronHourField = new JTextField("");
        cronHourField.setFont(localFont);
        cronHourField.setBackground(Color.white);
        cronHourField.setForeground(Color.blue);
        GUI.addComponent(cronPanel, cronHourField, 3, 3, 1, 1,
                         GridBagConstraints.HORIZONTAL,
                         GridBagConstraints.WEST,
                         10, 1);
        //----------------
        cronweekdayLabel = new JLabel("Day of Week (0-6):");
        cronweekdayLabel.setForeground(Color.black);
        cronweekdayLabel.setFont(localFont);
        GUI.addComponent(cronPanel, cronweekdayLabel, 2, 4, 1, 1,
                         GridBagConstraints.NONE,
                         GridBagConstraints.WEST,
                         1, 1);
        cronWeekdayField = new JTextField("");
        cronWeekdayField.setFont(localFont);
        cronWeekdayField.setBackground(Color.white);
        cronWeekdayField.setForeground(Color.blue);
        GUI.addComponent(cronPanel, cronWeekdayField, 3, 4, 1, 1,
                         GridBagConstraints.HORIZONTAL,
                         GridBagConstraints.WEST,
                         10, 1);
        //----------------
        crondayLabel = new JLabel("Day of Month (1-31):");
        crondayLabel.setForeground(Color.black);
        crondayLabel.setFont(localFont);
        GUI.addComponent(cronPanel, crondayLabel, 2, 5, 1, 1,
                         GridBagConstraints.NONE,
                         GridBagConstraints.WEST,
                         1, 1);
        cronDayField = new JTextField("");
        cronDayField.setFont(localFont);
        cronDayField.setBackground(Color.white);
        cronDayField.setForeground(Color.blue);
        GUI.addComponent(cronPanel, cronDayField, 3, 5, 1, 1,
                         GridBagConstraints.HORIZONTAL,
                         GridBagConstraints.WEST,
                         10, 1);
        //----------------
        cronmonthLabel = new JLabel("Month (1-12):");
        cronmonthLabel.setFont(localFont);
        cronmonthLabel.setForeground(Color.black);
        GUI.addComponent(cronPanel, cronmonthLabel, 2, 6, 1, 1,
                         GridBagConstraints.NONE,
                         GridBagConstraints.WEST,
                         1, 1);
        cronMonthField = new JTextField("");
        cronMonthField.setFont(localFont);
        cronMonthField.setBackground(Color.white);
        cronMonthField.setForeground(Color.blue);
        GUI.addComponent(cronPanel, cronMonthField, 3, 6, 1, 1,
                         GridBagConstraints.HORIZONTAL,
                         GridBagConstraints.WEST,
                         10, 1);

        JLabel temp;
        temp = new JLabel("");
        GUI.addComponent(cronPanel, temp, 2, 7, 2, 1,
                         GridBagConstraints.HORIZONTAL,
                         GridBagConstraints.WEST,
                         10, 1);
        temp = new JLabel("See the examples for the syntax of CRON expressions");
        temp.setForeground(Color.black);
        temp.setFont(localFont);
        GUI.addComponent(cronPanel, temp, 2, 8, 2, 1,
                         GridBagConstraints.HORIZONTAL,
                         GridBagConstraints.WEST,
                         10, 1);
        temp = new JLabel("");
        GUI.addComponent(cronPanel, temp, 2, 9, 2, 1,
                         GridBagConstraints.HORIZONTAL,
                         GridBagConstraints.WEST,
                         10, 1);


////////////////////////////////////////////////////
/////////// ComboBox Selection /////////////////////
////////////////////////////////////////////////////

        exampleChoice_Selected(DEFAULT_EXAMPLE);

////////////////////////////////////////////////////
/////////// SubPanels to TabPanel //////////////////
////////////////////////////////////////////////////

        tabPanel.add("Natural Language Examples", NLPanel);
        // The default example was loaded just above, once both combo boxes and all ten fields
        // exist, since it writes into all of them. Adding order fixes the indices 0, 1 and 2 that
        // NL_PANEL, EXAMPLE_PANEL and CRON_PANEL rely on.
        tabPanel.add("Examples", examplePanel);
        tabPanel.add("CRON", cronPanel);
        // The examples tab is shown first; reset later switches to the natural language tab.
        tabPanel.setSelectedComponent(examplePanel);

        return timePanel;
    }

    /**
     * Loads example index into both combo boxes and both sets of time fields. An index past the
     * end prints an error and changes nothing.
     */
    private void exampleChoice_Selected(int index) {
        if (index>=EXAMPLES.length) {
            System.out.println("error: example number too high");
            return;
        }
        // While the flag is set, item events fired by setSelectedIndex re-enter this method
        // through itemStateChanged but skip this block, so the two boxes do not keep setting each
        // other.
        if (!selectingExampleChoice) {
            selectingExampleChoice=true;
            NLChoice.setSelectedIndex(index);
            examplePanelChoice.setSelectedIndex(index);
            selectingExampleChoice=false;
        }

        // The second column of an example is its time text with '&' between fields. Runs of '&'
        // count as one separator and give no empty tokens, so "0&&9" puts 0 in minute and 9 in
        // hour; a field beyond the last token keeps its earlier text.
        StringTokenizer st = new StringTokenizer(EXAMPLES[index][1], "&");
        if (st.hasMoreTokens()) {
            String s = st.nextToken(); minField.setText(s); cronMinField.setText(s);
        }
        if (st.hasMoreTokens()) {
            String s = st.nextToken(); hourField.setText(s); cronHourField.setText(s);
        }
        if (st.hasMoreTokens()) {
            String s = st.nextToken(); dayField.setText(s); cronDayField.setText(s);
        }
        if (st.hasMoreTokens()) {
            String s = st.nextToken(); monthField.setText(s); cronMonthField.setText(s);
        }
        if (st.hasMoreTokens()) {
            String s = st.nextToken(); weekdayField.setText(s); cronWeekdayField.setText(s);
        }
    }

    /**
     * True before the check box exists, so content mode is the default answer.
     */
    public boolean getContentTrigger() {
        if (contentCheckbox != null) {
            return contentCheckbox.isSelected();
        } else {
            return true;
        }
    }

    /**
     * Without a manager the built-in OPERATORS array is copied into a Vector; otherwise the
     * manager's list is used as given.
     */
    private Vector getOperators() {
        Vector operators;
        if (manager == null) {
            operators = new Vector();
            for (int i = 0; i < OPERATORS.length; i++) operators.addElement(OPERATORS[i]);
        } else {
            operators = manager.getTriggerOperators();
        }
        return operators;
    }

    /**
     * Built once and cached; later calls, such as the revalidation in valueChanged, return the
     * same panel. It adds itself to contentPanel, so contentPanel must exist first.
     */
    private JPanel getSelectionPanel() {
        if (selectionPanel == null) {
            selectionPanel = new JPanel();
            selectionPanel.setLayout(new BoxLayout(selectionPanel, BoxLayout.X_AXIS));
            contentPanel.add(selectionPanel);
            // table list
            JPanel panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            selectionPanel.add(panel);
            JLabel label = new JLabel("Object Type");
            label.setAlignmentX(LEFT_ALIGNMENT);
            label.setForeground(Color.black);
            panel.add(label);
            // Relations are read from the manager once, when the list is built.
            tableList = new JList(manager.getRelations());
            tableList.setForeground(Color.blue);
            tableList.addListSelectionListener(this);
            JScrollPane tListPane = new JScrollPane(tableList);
            tListPane.setAlignmentX(LEFT_ALIGNMENT);
            panel.add(tListPane);
            // column list
            panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            selectionPanel.add(panel);
            label = new JLabel("Object Property");
            label.setAlignmentX(LEFT_ALIGNMENT);
            label.setForeground(Color.black);
            panel.add(label);
            // Starts empty; valueChanged gives it a new model each time a relation is picked.
            columnList = new JList();
            columnList.setForeground(Color.blue);
            columnList.addListSelectionListener(this);
            JScrollPane cListPane = new JScrollPane(columnList);
            cListPane.setAlignmentX(LEFT_ALIGNMENT);
            panel.add(cListPane);
            // operator list
            panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            selectionPanel.add(Box.createRigidArea(new Dimension(10, 0)));
            selectionPanel.add(panel);
            label = new JLabel("Operator");
            label.setAlignmentX(LEFT_ALIGNMENT);
            label.setForeground(Color.black);
            panel.add(label);
            operatorList = new JList(getOperators());
            operatorList.setForeground(Color.blue);
            operatorList.addListSelectionListener(this);
            // Single selection, so each pick names exactly one operator for valueChanged.
            operatorList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            JScrollPane opListPane = new JScrollPane(operatorList);
            opListPane.setAlignmentX(LEFT_ALIGNMENT);
            panel.add(opListPane);
            // value field
            panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            selectionPanel.add(Box.createRigidArea(new Dimension(10, 0)));
            selectionPanel.add(panel);
            selectionPanel.add(Box.createHorizontalGlue());
            label = new JLabel("Value");
            label.setAlignmentX(LEFT_ALIGNMENT);
            label.setForeground(Color.black);
            panel.add(label);
            valueField = new JTextField("");
            valueField.setForeground(Color.blue);
            valueField.setAlignmentX(LEFT_ALIGNMENT);
            // Caret events, not document events, drive the VALUE entry through caretUpdate.
            valueField.addCaretListener(this);
            // Caps the height at two text lines so the BoxLayout column does not stretch the
            // field; the width limit is left as it was.
            valueField.setMaximumSize(new Dimension(valueField.getMaximumSize().width, 
                valueField.getFontMetrics(valueField.getFont()).getHeight() * 2));
            panel.add(valueField);
            panel.add(Box.createVerticalGlue());
        }
        return selectionPanel;
    }

    public String getTitle() {
        return "Specify Trigger condition";
    }

    /**
     * In time mode the five fields of the visible tab are trimmed and joined with "&&" in minute,
     * hour, day, month, weekday order; with minute 0, hour 9 and the rest blank the result is
     * "0&&9&&&&&&". In content mode it is the pane's plain text.
     */
    public String getTriggerString() {
        String returnValue = "";
        if (timeCheckbox.isSelected()) {
            // The natural language tab has no fields of its own, so it reports the examples tab's
            // fields, which exampleChoice_Selected fills from the same choice.
            if ((tabPanel.getSelectedComponent() == examplePanel) ||
                (tabPanel.getSelectedComponent() == NLPanel)) {
                String mins    = minField.getText().trim();
                String hours   = mins   + "&&" + hourField.getText().trim();
                String days    = hours  + "&&" + dayField.getText().trim();
                String months  = days   + "&&" + monthField.getText().trim();
                String weekdays= months + "&&" + weekdayField.getText().trim();
                return weekdays;
            } else if (tabPanel.getSelectedComponent() == cronPanel) {
                String cronmins    = cronMinField.getText().trim();
                String cronhours   = cronmins   + "&&" + cronHourField.getText().trim();
                String crondays    = cronhours  + "&&" + cronDayField.getText().trim();
                String cronmonths  = crondays   + "&&" + cronMonthField.getText().trim();
                String cronweekdays= cronmonths + "&&" + cronWeekdayField.getText().trim();
                return cronweekdays;
            } else { // default
                // Returned when no known tab is selected; the same fixed string is returned when
                // neither mode is selected.
                return "&&&&&&0&&";
            }
        } else if (contentCheckbox.isSelected()) {
            returnValue = contentTriggerField.getText();
        } else {
            returnValue = "&&&&&&0&&";
        }
        return returnValue;
    }

    /**
     * Builds the widget tree in order: title, the two mode check boxes, then the card panel with
     * the content card and the time card. Any exception is printed and construction goes on,
     * leaving later widgets null.
     */
    protected void init() {
        try {
            // Defaults apply only when the constructor got null.
            if (localFont == null) localFont = new Font("timesRoman", Font.PLAIN, 14);
            if (backgroundColor == null) backgroundColor = Color.lightGray;

            this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            this.setBackground(backgroundColor);
            titleLabel = new JLabel("Specify Trigger condition");
            Font font = new Font("timesRoman", Font.BOLD, 20);
            titleLabel.setFont(font);
            titleLabel.setForeground(Color.black);
            JPanel tPanel = new JPanel();
            tPanel.setLayout(new BoxLayout(tPanel, BoxLayout.X_AXIS));
            tPanel.add(Box.createHorizontalGlue());
            tPanel.add(titleLabel);
            tPanel.add(Box.createHorizontalGlue());
            this.add(tPanel);

            JPanel selectPanePane = new JPanel();
            selectPanePane.setLayout(new BoxLayout(selectPanePane, BoxLayout.X_AXIS));
            selectPanePane.setBackground(new Color(253, 253, 180));
            selectPanePane.setBorder(BorderFactory.createEtchedBorder());
            this.add(selectPanePane);
            triggerGroup = new ButtonGroup();
            contentCheckbox = new JCheckBox("Content based triggering", true);
            contentCheckbox.setBackground(new Color(253, 253, 180));
            triggerGroup.add(contentCheckbox);
            contentCheckbox.setFont(localFont);
            contentCheckbox.addActionListener(this);
            selectPanePane.add(contentCheckbox);
            timeCheckbox = new JCheckBox("Time based triggering", false);
            timeCheckbox.setBackground(new Color(253, 253, 180));
            triggerGroup.add(timeCheckbox);
            timeCheckbox.setFont(localFont);
            timeCheckbox.addActionListener(this);
            selectPanePane.add(timeCheckbox);
            selectPanePane.add(Box.createHorizontalGlue());
            cardPanel = new JPanel();
            CardLayout cl = new CardLayout();
            cardPanel.setLayout(cl);
            cardPanel.setBackground(backgroundColor);
            this.add(cardPanel);
            // Each builder assigns its panel field, which the next line adds to the card panel
            // under the name the check box handlers show.
            createContentPanel();
            cardPanel.add("content", contentPanel);
            createTimePanel();
            cardPanel.add("time", timePanel);
        } catch (Exception e) {
            System.out.println("error in init TriggerPanel: " + e);
        }
    }

    /**
     * Either combo box copies its index to the other, then loads that example. The flag stays set
     * while the other box's event runs, so that event does not copy the index back; it is cleared
     * after loading.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == NLChoice) {
            int index = NLChoice.getSelectedIndex();
            // only let the selection propagate one way between the two choices
            if (!nlChoiceEvent) {
                nlChoiceEvent=true;
                examplePanelChoice.setSelectedIndex(index);
            }
            exampleChoice_Selected(index);
            nlChoiceEvent=false;
        }
        if (e.getSource() == examplePanelChoice) {
            int index = examplePanelChoice.getSelectedIndex();
            if (!epChoiceEvent) {
                epChoiceEvent=true;
                NLChoice.setSelectedIndex(index);
            }
            exampleChoice_Selected(index);
            epChoiceEvent=false;
        }
    }

    /**
     * Standalone demo: opens a Manager built with a TestTriggerState.
     */
    public static void main(String[] args) {
        try {
            Manager main = new Manager(null, new TestTriggerState(), "Installing Continual Query");
            main.show();
        } catch (Exception e) {
            System.out.println("exception: " + e);
        }
    }

    /**
     * Returns to the natural language tab with example 0 loaded and the content condition emptied;
     * unlike Clear it empties the existing vectors in place.
     */
    public void reset() {
        tabPanel.setSelectedIndex(NL_PANEL);
        exampleChoice_Selected(0);
        // instance variables for GUI state-machine
        currentState = 1;

        stateHistory.removeAllElements();
        cTriggerVec.removeAllElements();
        updateContentTriggerField();
    }

    /**
     * Shows the content card and puts the given text straight into the pane. cTriggerVec and
     * currentState are left as they were, so the next redraw caused by an edit replaces this text
     * with the entries.
     */
    public void setContentTrigger(String trigger) {
        try {
            contentCheckbox_Clicked(null);
            contentTriggerField.setText(trigger);
        } catch (Exception e) {
            System.out.println("Trigger.setContentTrigger error: " + e);
        }
    }

    /**
     * example[13] holds the trigger type and example[14] holds its data. For a time type,
     * element 0 of the data is the time string; otherwise the data alternates kind and text.
     */
    public void setExample(Object[] example) {
        // Time types T, EVERY and CRON go to setTimeTrigger with the first data element. Other
        // types are read as (kind, text) pairs, each run through stateChange like a user action;
        // the final state is kept and the pane redrawn. Any exception, such as a bad cast, is
        // printed and ends the load.
        cTriggerVec = new Vector();
        stateHistory = new Vector();
        // s is the state while replaying, t the target of the current pair's move.
        int s = 1, t = 0;
        // element 13 names the trigger type, element 14 holds its tokens
        try {
            String type = (String)example[Examples.TRIGGER_TYPE];
            Object[] condition = (Object[])example[Examples.TRIGGER_TRANSLATION];
            if ((type.trim().equalsIgnoreCase("T")) ||
                (type.trim().equalsIgnoreCase("EVERY")) ||
                (type.trim().equalsIgnoreCase("CRON")) )
            {
                timeCheckbox_Clicked(null);
                setTimeTrigger((String)(condition[0]));
            } else {
                contentCheckbox_Clicked(null);
                for (int i = 0; i < condition.length; i++) {
                    Object o = condition[i];
                    // A trailing kind with no text after it is dropped.
                    if (condition.length <= i + 1) break;
                    String v = (String) condition[++i];
                    if (o == TABLE) t = stateChange[s][TC_STATE_CHANGE];
                    else if (o == GROUP) t = stateChange[s][GF_STATE_CHANGE];
                    else if (o == OPERATOR) {
                        // CHANGES jumps straight to state 7 instead of a table lookup;
                        // valueChanged also moves to state 7 when an operator entry in state 4
                        // becomes CHANGES.
                        if (v.trim().equalsIgnoreCase("CHANGES")) t = 7;
                        else t = stateChange[s][OP_STATE_CHANGE];
                        // Operators are padded with spaces, while logic and WHERE words start a
                        // new line indented four spaces.
                        v = " " + v + " ";
                    } else if (o == VALUE) t = stateChange[s][VALUE_STATE_CHANGE];
                    else if (o == LOGIC) {
                        t = stateChange[s][ANDOR_STATE_CHANGE];
                        v = NEW_LINE + "    " + v + " ";
                    } else if (o == WHERE) {
                        t = stateChange[s][WHERE_STATE_CHANGE];
                        v = NEW_LINE + "    " + v + " ";
                    }
                    // A pair whose move is 0 is skipped with its text, and the state stays where
                    // it was.
                    if (t != 0) {
                        stateHistory.addElement(new Integer(s));
                        s = t;
                        Pair p = new Pair(o, v);
                        cTriggerVec.addElement(p);
                    }
                }
                currentState = s;
                updateContentTriggerField();
            }
        } catch (Exception e) {
            System.out.println("error in setting example in trigger:" + e);
        }
    }

    /**
     * Ignores null. Applies the font to the check boxes, NLChoice and the time labels and fields;
     * the three optional widgets are checked for null first, the rest must already exist.
     */
    public void setLocalFont(Font f) {
        if (f == null) return;
        super.setFont(f);
        localFont = f;
        contentCheckbox.setFont(localFont);
        timeCheckbox.setFont(localFont);
        if (contentLabel != null) contentLabel.setFont(localFont);
        if (periodicCheckbox != null) periodicCheckbox.setFont(localFont);
        if (cronCheckbox != null) cronCheckbox.setFont(localFont);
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

    /**
     * Fills the CRON tab from time text whose fields are separated by '&'. Text starting with
     * EVERY, then a count and a unit, is first turned into five CRON fields and then handled like
     * text starting with CRON; any other first word prints an error.
     */
    public void setTimeTrigger(String example) {
        // Converts frequency expressions ("EVERY") to CRON expressions
        try {
            StringTokenizer st = new StringTokenizer(example, "&");
            if (st.hasMoreTokens()) {
                String step1 = st.nextToken();
                // A missing or unparsable count means 1, and a missing or unknown unit word leaves
                // the unit at hours.
                if (step1.equalsIgnoreCase("EVERY")) {
                    tabPanel.setSelectedIndex(CRON_PANEL);
                    StringBuffer generatedCRON = new StringBuffer();
                    int units=1;
                    if (st.hasMoreTokens()) {
                        String number=st.nextToken();
                        try {
                            units=Integer.parseInt(number);
                        } catch (Exception e) {
                            units=1;
                        }
                    }
                    int type=HOURS;
                    if (st.hasMoreTokens()) {
                        String timerep = st.nextToken();
                        if (timerep.trim().equalsIgnoreCase("minutes")) {
                            type=MINUTES;
                        } else if (timerep.trim().equalsIgnoreCase("minute(s)")) {
                            type=MINUTES;
                        } else if (timerep.trim().equalsIgnoreCase("hour(s)")) {
                            type=HOURS;
                        } else if (timerep.trim().equalsIgnoreCase("day(s)")) {
                            type=DAYS;
                        } else if (timerep.trim().equalsIgnoreCase("month(s)")) {
                            type=MONTHS;
                        }
                    }

                    // MINUTES (at least five-minute intervals)
                    if (type==MINUTES) {
                        // Sixty minutes or more carries over as whole hours, dropping the
                        // remainder: 90 minutes becomes 1 hour. Below that the minute list steps
                        // from 0, so 15 gives "0,15,30,45", and a step below 5 is raised to 5.
                        int hours = units/60;
                        if (hours<=0) {
                            int repminutes = units%60;
                            if (repminutes<5) {
                                repminutes=5;
                            }
                            for (int i=0; i<60; i+=repminutes) {
                                generatedCRON.append(i).append(",");
                            }
                            // Drops the trailing comma, then adds separators after the minute
                            // field; the tokenizer skips the empty fields, so the other four CRON
                            // fields end up cleared.
                            generatedCRON.setLength(generatedCRON.length()-1);
                            generatedCRON.append("&&&&&&&&");
                        } else {
                            units = hours;
                            type = HOURS; // carry over to hours
                        }
                    }
                    // HOURS
                    if (type==HOURS) {
                        // Twenty-four hours or more carries over as whole days: 48 hours becomes 2
                        // days. Otherwise minute is 0 and the hour list steps from 0, so 6 gives
                        // "0&0,6,12,18"; zero or negative counts use a step of 1.
                        int days = units/24;
                        if (days<=0) {
                            int rephours = units%24;
                            if (rephours<1) {
                                rephours = 1;
                            }
                            generatedCRON.append("0&");
                            for (int i=0; i<24; i+=rephours) {
                                generatedCRON.append(i).append(",");
                            }
                            generatedCRON.setLength(generatedCRON.length()-1);
                            generatedCRON.append("&&&&&&");
                        } else {
                            units = days;
                            type = DAYS; // carry over to days
                        }
                    }
                    // DAYS
                    if (type==DAYS) {
                        int dayUnits = units;
                        // Thirty-one days or more carries over as whole months. Otherwise minute
                        // and hour are 0 and the day list starts at 1 and stays below 31: 10 days
                        // gives "1,11,21", and 2 days, as from 48 hours, gives 1,3,...,29.
                        int months = dayUnits/31;
                        if (months>0) {
                            units = months;
                            type = MONTHS;
                        } else {
                            int repdays = dayUnits%31;
                            if (repdays<1) {
                                repdays = 1;
                            }
                            generatedCRON.append("0&0&");
                            for (int i=1; i<31; i+=repdays) {
                                generatedCRON.append(i).append(",");
                            }
                            generatedCRON.setLength(generatedCRON.length()-1);
                            generatedCRON.append("&&&&");
                        }
                    }
                    // MONTHS
                    if (type==MONTHS) {
                        // Minute and hour are 0, day of month is 1, and the month list starts at
                        // 1: 3 months gives "1,4,7,10", and 40 days, carried over as 1 month,
                        // gives every month from 1 to 12.
                        int repmonths = units;
                        // Twelve or more months is capped at a step of 12. From a start of 1, the
                        // list is then just "1".
                        if (repmonths / 12 > 0) {
                            repmonths=12;
                        }
                        if (repmonths<1) {
                            repmonths=1;
                        }
                        generatedCRON.append("0&0&1&");
                        for (int i=1; i<=12; i+=repmonths) {
                            generatedCRON.append(i).append(",");
                        }
                        generatedCRON.setLength(generatedCRON.length()-1);
                        generatedCRON.append("&&");
                    }

                    // parse the generated expression as a CRON trigger
                    step1 = "CRON";
                    st = new StringTokenizer(generatedCRON.toString(), "&");
                }
                if (step1.equalsIgnoreCase("CRON")) {
                    tabPanel.setSelectedIndex(CRON_PANEL);
                    // Tokens fill minute, hour, day, month, weekday in that order. A field with no
                    // token left is cleared, so no value from an earlier example survives.
                    if (st.hasMoreTokens()) {
                        String s = st.nextToken();
                        cronMinField.setText(s);
                    } else {
                        cronMinField.setText("");
                    }
                    if (st.hasMoreTokens()) {
                        String s = st.nextToken();
                        cronHourField.setText(s);
                    } else {
                        cronHourField.setText("");
                    }
                    if (st.hasMoreTokens()) {
                        String s = st.nextToken();
                        cronDayField.setText(s);
                    } else {
                        cronDayField.setText("");
                    }
                    if (st.hasMoreTokens()) {
                        String s = st.nextToken();
                        cronMonthField.setText(s);
                    } else {
                        cronMonthField.setText("");
                    }
                    if (st.hasMoreTokens()) {
                        String s = st.nextToken();
                        cronWeekdayField.setText(s);
                    } else {
                        cronWeekdayField.setText("");
                    }
                } else {
                    System.out.println("Error in Trigger condition: bad type");
                }
            }
        } catch (Exception e) {
            System.out.println("Trigger.setTriggerCondition error: " + e);
        }
    }

    /**
     * Takes an example number as text; a non-number prints an error here, and an index past the
     * end is reported by exampleChoice_Selected.
     */
    public void setTriggerCondition(String exampleNum) {
        try {
            exampleChoice_Selected(Integer.parseInt(exampleNum));
        } catch (Exception e) {
            System.out.println("Trigger.setTriggerCondition error: " + e);
        }
    }

    /**
     * Time counterpart of contentCheckbox_Clicked, also called with a null event by setExample.
     */
    void timeCheckbox_Clicked(ActionEvent event) {
        timeCheckbox.setSelected(true);
        CardLayout cl = (CardLayout)(cardPanel.getLayout());
        cl.show(cardPanel,"time");
    }

    /**
     * Redraws the whole pane from cTriggerVec on every change: WHERE, GROUP and LOGIC text share
     * initStyles[5], operators use initStyles[6], and columns, values and any other kind use
     * initStyles[1].
     */
    private void updateContentTriggerField() {
        StringBuffer triggerpanel = new StringBuffer();
        contentTriggerField.setText(triggerpanel.toString());
        Document doc = contentTriggerField.getDocument();
        try {
            // Text is appended at the current end, so entries appear in vector order.
            doc.remove(0, doc.getLength());
            int i = cTriggerVec.size();
            for (i = 0; i < cTriggerVec.size(); i++) {
                Pair p = (Pair)cTriggerVec.elementAt(i);
                if (p.getLeft() == WHERE) {
                    doc.insertString(doc.getLength(), (String)p.getRight(), contentTriggerField.getStyle(initStyles[5]));
                } else if (p.getLeft() == GROUP) {
                    doc.insertString(doc.getLength(), (String)p.getRight(), contentTriggerField.getStyle(initStyles[5]));
                } else if (p.getLeft() == OPERATOR) {
                    doc.insertString(doc.getLength(), (String)p.getRight(), contentTriggerField.getStyle(initStyles[6]));
                } else if (p.getLeft() == LOGIC) {
                    doc.insertString(doc.getLength(), (String)p.getRight(), contentTriggerField.getStyle(initStyles[5]));
                } else {
                    doc.insertString(doc.getLength(), (String)p.getRight(), contentTriggerField.getStyle(initStyles[1]));
                }
            }
            // The first redraw also lays out and repaints the whole panel; later redraws skip
            // this.
            if (!updated) {
                invalidate();
                validate();
                repaint();
                updated = true;
            }
        } catch (Exception e) {
            System.out.println("Error in updating query field: " + e);
        }
    }

    public void valueChanged(ListSelectionEvent evt) {
        if (evt.getSource() == tableList) {
            // Setting a new column model clears the column selection, which may fire valueChanged
            // for columnList; the flag makes that call do nothing, so picking a relation adds no
            // entry.
            tableValueChanging = true;
            String table = (String) tableList.getSelectedValue();
            // columns need to be repopulated
            DefaultListModel columnModel = new DefaultListModel();
            columnList.setModel(columnModel);
            Vector names = manager.getAttributes(table);
            for (int i = 0; i < names.size(); i++) 
                columnModel.addElement(names.elementAt(i));
            // Revalidates the cached selection panel so the new column list is laid out.
            getSelectionPanel().invalidate();
            getSelectionPanel().validate();
            tableValueChanging = false;
        }
        // a change of table should not update the query box
        else if (evt.getSource() == columnList && !tableValueChanging) {
            // qualify the column with its table, so columns with the same name can be told apart
            String s = " " + tableList.getSelectedValue() + "." + columnList.getSelectedValue();
            // i is the state saved before the latest entry, or 0 with no history. For saved states
            // 2 and 9 the column is followed by ") ": with relation orders and column price, s
            // becomes " orders.price) ".
            int i = 0;
            if (stateHistory.size() > 0) {
                i = ((Integer) stateHistory.elementAt(stateHistory.size() - 1)).intValue();
            }
            if (i == 2 || i == 9) {
                s = s + ") ";
            }
            Pair p;
            if (cTriggerVec.size() > 0) {
                p = (Pair) cTriggerVec.elementAt(cTriggerVec.size() - 1);
            } else { p = new Pair(null, null); }
            // Picking another column right after a column only replaces that entry's text.
            if (p.getLeft() == COLUMN) {
                p.setRight(s);
            } else {
                int n = stateChange[currentState][TC_STATE_CHANGE];
                if (n == 0) return;
                stateHistory.addElement(new Integer(currentState));
                currentState = n;
                p = new Pair(COLUMN, s);
                cTriggerVec.addElement(p);
            }
            updateContentTriggerField();
        }
        else if (evt.getSource() == operatorList) {
            String s = " " + (String) operatorList.getSelectedValue() + " ";
            Pair p;
            Object newState = null;
            if (cTriggerVec.size() > 0) {
                p = (Pair) cTriggerVec.elementAt(cTriggerVec.size() - 1);
            } else { p = new Pair(null, null); }
            if (p.getLeft() == OPERATOR) {
                // Switching an existing operator to or from CHANGES moves directly between states
                // 4 and 7 without touching history; in other states only the text changes.
                if (s.trim().equalsIgnoreCase("CHANGES")) {
                    if (currentState == 4) currentState = 7;
                } else {
                    if (currentState == 7) currentState = 4;
                }
                p.setRight(s);
            } else {
                int n;
                // A new CHANGES entry uses its own column of the table; every other operator uses
                // the common operator column.
                if (s.trim().equalsIgnoreCase("CHANGES")) n = stateChange[currentState][CHANGES_STATE_CHANGE];
                else n = stateChange[currentState][OP_STATE_CHANGE];
                if (n == 0) return;
                stateHistory.addElement(new Integer(currentState));
                currentState = n;
                p = new Pair(OPERATOR, s);
                cTriggerVec.addElement(p);
            }
            updateContentTriggerField();
        }
    }
};
