package ogi.cq.alp.install;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * An interface used to edit a properties file. Lines starting with "*" are
 * configurable and get their own page; comment lines above a property become
 * its description.
 */
public class EditConfig extends JFrame implements ListSelectionListener, ActionListener, CaretListener {
    ConfigListener listener;
    public static final String DEFAULT_PROPERTIES = "defaults.ini";
    public static final String CONFIG_PROPERTIES = "config.ini";
    Hashtable description;
    private String configFile = CONFIG_PROPERTIES;
    private Properties defaultProperties;
    // contains lines of text from a config file
    private Vector lines, configLines;
    Vector configPanelVector;
    Vector valueFieldVector;
    JPanel titlePanel;
    JPanel cardPanel;
    JPanel cardControlPanel;
    JPanel descriptionLabelPanel;
    JPanel descriptionPanel;
    JPanel buttonPanel;
    private JButton startButton = null;
    private JButton previousButton = null;
    private JButton nextButton = null;
    private JButton summaryButton = null;
    private JButton ivjCancelButton = null;
    private JLabel ivjDescriptionLabel = null;
    private JPanel ivjJFrameContentPane = null;
    private JLabel titleLabel = null;
    private JScrollPane ivjJScrollPane1 = null;
    private JButton ivjOkButton = null;
    private JTable ivjScrollPaneTable = null;
    private JTextArea ivjDescriptionField = null;
    private JButton ivjResetButton = null;
    JDialog exitDialog;
    JButton okExitButton;
    JButton cancelExitButton;
    boolean saved = false;
    int componentCount;
    int currentCard;

    /**
     * Creates the editor from the given defaults file.
     */
    public EditConfig(String defaultsFile) {
        this(defaultsFile, "Configuration Initialization");
    }

    /**
     * Creates the editor from the given defaults file with the given title.
     */
    public EditConfig(String defaultsFile, String title) {
        // call parent constructor
        super(title);

        // initialize hash table and vectors
        description = new Hashtable();
        // loadDefaults below appends to lines and configLines. initialize then builds one page per
        // configLines entry and fixes componentCount. So these must be created first and loaded
        // before initialize runs, and the pages are not rebuilt afterwards.
        lines = new Vector();
        configLines = new Vector();
        configPanelVector = new Vector();
        valueFieldVector = new Vector();

        // load default properties
        this.loadDefaults(defaultsFile);

        // initialize swing objects
        initialize();

        // reset panel to defaults
        resetToDefaults();

        // set initial description text, find description from
        // properties file.
        setDescription();

    }

    /**
     * Invoked when an action occurs. Changes pane based on actions
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == getResetButton())
            connEtoC1();
        if (e.getSource() == getCancelButton()) {
            // if did not save, ask what to do
            if (saved) {
                // Only a successful save sets saved, so an unsaved session always goes through the
                // exit dialog.
                exit();
            } else {
                ((Dialog) getExitDialog()).show();
            }

        }
        if (e.getSource() == getOkButton()) {
            connEtoC3();
        }
        if (e.getSource() == getStartButton()) {
            startButtonClicked();
        }
        if (e.getSource() == getPreviousButton()) {
            previousButtonClicked();
        }
        if (e.getSource() == getNextButton()) {
            nextButtonClicked();
        }
        if (e.getSource() == getSummaryButton()) {
            summaryButtonClicked();
        }
        // okExitButton and cancelExitButton are created only inside getExitDialog. Before the
        // dialog is first built they are null and never match the event source.
        if (e.getSource() == okExitButton) {
            // hide dialog and exit
            ((Component) this.getExitDialog()).setVisible(false);
            exit();
        }
        if (e.getSource() == cancelExitButton) {
            // just hide the dialog box
            ((Component) this.getExitDialog()).setVisible(false);
        }
    }

    public void addConfigListener(ConfigListener listener) {
        // Only one listener is kept; a second call replaces the first.
        this.listener = listener;
    }

    /**
     * Copies every value field into column 1 of the summary table on each caret move. Field i and
     * table row i both follow configLines order, which keeps this mapping right. Save then reads
     * the values from the table, not from the fields.
     */
    public void caretUpdate(CaretEvent catEvt) {
        // get table model
        DefaultTableModel model = (DefaultTableModel) this.getScrollPaneTable().getModel();
        // get text from the value fields
        for (int i = 0; i < valueFieldVector.size(); i++) {
            // put text into the value column
            model.setValueAt(((JTextField) valueFieldVector.elementAt(i)).getText(), i, 1);

        }
    }

    /**
     * Connection from ResetButton's action event to this.resetToDefaults()
     */
    private void connEtoC1() {
        try {
            this.resetToDefaults();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Calls this.exit(), passing any failure to handleException.
     */
    private void connEtoC2() {
        try {
            this.exit();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Connection from OkButton's action event to this.saveFile()
     */
    private void connEtoC3() {
        try {
            this.saveFile();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Hides the frame.
     */
    public void exit() {
        // Only hides the frame; nothing here disposes it or ends the program.
        this.setVisible(false);
    }

    protected void fireConfigurationSaved() {
        if (listener != null) {
            listener.configSaved(this);
        }
    }

    /**
     * Return the ButtonPanel property value.
     * 
     * @return JPanel
     */
    private JPanel getButtonPanel() {
        if (buttonPanel == null) {
            try {
                buttonPanel = new JPanel();
                buttonPanel.setName("Button Panel");
                buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
                // buttonPanel is already assigned above, so these self-calls return it instead of
                // recursing. The field must be set before any of them.
                this.getButtonPanel().add(Box.createHorizontalGlue());
                this.getButtonPanel().add(getOkButton());
                this.getButtonPanel().add(Box.createHorizontalGlue());
                this.getButtonPanel().add(getResetButton());
                this.getButtonPanel().add(Box.createHorizontalGlue());
                this.getButtonPanel().add(getCancelButton());
                this.getButtonPanel().add(Box.createHorizontalGlue());
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return buttonPanel;
    }

    /**
     * Return the CancelButton property value.
     * 
     * @return JButton
     */
    private JButton getCancelButton() {
        if (ivjCancelButton == null) {
            try {
                ivjCancelButton = new JButton();
                ivjCancelButton.setName("CancelButton");
                ivjCancelButton.setText("Close");
                ivjCancelButton.setBackground(new java.awt.Color(255, 0, 0));
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjCancelButton;
    }

    private JPanel getCardControlPanel() {
        if (cardControlPanel == null) {
            try {
                cardControlPanel = new JPanel();
                cardControlPanel.setName("CardControlPanel");
                cardControlPanel.setLayout(new BoxLayout(cardControlPanel, BoxLayout.X_AXIS));
                // Same as the button panel: cardControlPanel is assigned before these self-calls.
                this.getCardControlPanel().add(getStartButton());
                this.getCardControlPanel().add(Box.createHorizontalGlue());
                this.getCardControlPanel().add(getPreviousButton());
                this.getCardControlPanel().add(Box.createHorizontalGlue());
                this.getCardControlPanel().add(getNextButton());
                this.getCardControlPanel().add(Box.createHorizontalGlue());
                this.getCardControlPanel().add(getSummaryButton());
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return cardControlPanel;
    }

    /**
     * Return the CardPanel property value.
     * 
     * @return JPanel
     */
    private JPanel getCardPanel() {
        if (cardPanel == null) {
            try {
                cardPanel = new JPanel();
                cardPanel.setName("JFrameContentPane");
                cardPanel.setLayout(new java.awt.CardLayout());
                for (int i = 0; i < configLines.size(); i++) {
                    JPanel configPanel = getConfigPanel(i);
                    // Cards are added in configLines order with the summary last. Card i therefore
                    // shows property i, and last() shows the summary. summaryButtonClicked and
                    // setDescription rely on this order.
                    cardPanel.add(configPanel, new StringBuffer().append("Config").append(i).toString());
                }
                // add summary in last
                cardPanel.add(this.getJScrollPane1(), "Summary");

            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return cardPanel;
    }

    /**
     * @return java.lang.String
     */
    public java.lang.String getConfigFile() {
        return configFile;
    }

    /**
     * Returns the page for the configurable property at the given index,
     * creating it on first use.
     * 
     * @return JPanel
     */
    private JPanel getConfigPanel(int index) {
        // ensure space in vector
        configPanelVector.ensureCapacity(index);
        // Pads with nulls so that elementAt and setElementAt are valid for index. For example,
        // with 0 elements and index 2, three nulls are added.
        for (int i = configPanelVector.size(); i <= index; i++)
            configPanelVector.addElement(null);

        // get jpanel that is config panel.
        JPanel configPanel = (JPanel) configPanelVector.elementAt(index);
        // if not created yet, create now
        if (configPanel == null) {
            try {
                configPanel = new JPanel();
                configPanel.setName("JFrameContentPane");
                configPanel.setLayout(new BoxLayout(configPanel, BoxLayout.Y_AXIS));
                configPanel.setBorder(BorderFactory.createEtchedBorder());
                configPanel.add(Box.createRigidArea(new Dimension(0, 30)));

                // row holding the label and field columns
                JPanel tablePanel = new JPanel();
                tablePanel.setLayout(new BoxLayout(tablePanel, BoxLayout.X_AXIS));
                configPanel.add(tablePanel);

                // get property names and value sides
                JPanel labelPanel = new JPanel();
                labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.Y_AXIS));
                JPanel fieldPanel = new JPanel();
                fieldPanel.setLayout(new BoxLayout(fieldPanel, BoxLayout.Y_AXIS));

                // add label and field
                tablePanel.add(labelPanel);
                tablePanel.add(Box.createRigidArea(new Dimension(10, 0)));
                tablePanel.add(fieldPanel);

                // add a label to the panel
                JLabel label = new JLabel("Property Name: ");
                label.setForeground(java.awt.Color.black);
                labelPanel.add(label);
                labelPanel.add(Box.createRigidArea(new Dimension(0, 10)));

                // get name of property
                int lineNumber = ((Integer) configLines.elementAt(index)).intValue();
                String line = lines.elementAt(lineNumber).toString();
                // The name runs up to the first "=" and is not trimmed, so "port = 80" shows as
                // "port ".
                String propertyName = line.substring(0, line.indexOf("="));

                // insert property name into second column
                JLabel propertyLabel = new JLabel(propertyName);
                propertyLabel.setForeground(java.awt.Color.black);
                propertyLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
                fieldPanel.add(propertyLabel);
                fieldPanel.add(Box.createRigidArea(new Dimension(0, 10)));

                // add a second label to panel
                label = new JLabel("Value: ");
                label.setForeground(java.awt.Color.black);
                labelPanel.add(label);

                // insert text field into second column
                JTextField field = getValueField(index);
                field.setAlignmentX(Component.LEFT_ALIGNMENT);
                fieldPanel.add(field);

                // set panel in vector
                configPanelVector.setElementAt(configPanel, index);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return configPanel;
    }

    /**
     * @return java.util.Properties
     */
    public Properties getDefaultProperties() {
        return defaultProperties;
    }

    /**
     * Return the DescriptionField property value.
     * 
     * @return JTextArea
     */
    private JTextArea getDescriptionField() {
        if (ivjDescriptionField == null) {
            try {
                ivjDescriptionField = new JTextArea("");
                ivjDescriptionField.setName("DescriptionField");
                ivjDescriptionField.setEditable(false);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjDescriptionField;
    }

    /**
     * Return the DescriptionLabel property value.
     * 
     * @return JLabel
     */
    private JLabel getDescriptionLabel() {
        if (ivjDescriptionLabel == null) {
            try {
                ivjDescriptionLabel = new JLabel();
                ivjDescriptionLabel.setName("DescriptionLabel");
                ivjDescriptionLabel.setText("Description");
                ivjDescriptionLabel.setFont(new java.awt.Font("sansserif", 1, 20));
                ivjDescriptionLabel.setForeground(new java.awt.Color(0, 0, 0));
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjDescriptionLabel;
    }

    /**
     * @return JPanel
     */
    private JPanel getDescriptionLabelPanel() {
        if (descriptionLabelPanel == null) {
            try {
                descriptionLabelPanel = new JPanel();
                descriptionLabelPanel.setName("descriptionLabelPanel");
                descriptionLabelPanel.setLayout(new java.awt.FlowLayout());
                this.getDescriptionLabelPanel().add(getDescriptionLabel());
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return descriptionLabelPanel;
    }

    /**
     * @return JPanel
     */
    private JPanel getDescriptionPanel() {
        if (descriptionPanel == null) {
            try {
                descriptionPanel = new JPanel();
                descriptionPanel.setName("DescriptionPanel");
                descriptionPanel.setLayout(new BoxLayout(descriptionPanel, BoxLayout.Y_AXIS));
                this.getDescriptionPanel().add(getDescriptionLabelPanel());
                JScrollPane scrollPane = new JScrollPane(getDescriptionField());
                this.getDescriptionPanel().add(scrollPane);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return descriptionPanel;
    }

    /**
     * Return the ExitDialog property value.
     * 
     * @return JDialog
     */
    private JDialog getExitDialog() {
        if (exitDialog == null) {
            try {
                exitDialog = new JDialog();
                exitDialog.setName("ExitDialog");
                exitDialog.setDefaultCloseOperation(2);
                // The dialog is modal, so show() in actionPerformed blocks until OK or Cancel
                // hides it.
                exitDialog.setModal(true);
                exitDialog.setTitle("Exit Dialog");

                JPanel jPanel2 = new JPanel();
                jPanel2.setName("JPanel2");
                jPanel2.setLayout(new java.awt.BorderLayout());

                JLabel exitLabel = new JLabel();
                exitLabel.setName("ExitLabel");
                exitLabel.setText("You have not saved. Do you really want to exit? Editting is not complete.");
                jPanel2.add(exitLabel, "Center");

                JPanel jPanelTemp1 = new JPanel();
                jPanelTemp1.setLayout(new java.awt.FlowLayout());

                okExitButton = new JButton();
                okExitButton.setText("OK");
                okExitButton.addActionListener(this);
                jPanelTemp1.add(okExitButton);

                cancelExitButton = new JButton();
                cancelExitButton.setText("Cancel");
                cancelExitButton.addActionListener(this);
                jPanelTemp1.add(cancelExitButton);

                jPanel2.add(jPanelTemp1, "South");

                // exitDialog is already assigned at this point, so this returns it rather than
                // building a second dialog.
                getExitDialog().setContentPane(jPanel2);
                exitDialog.pack();

            } catch (Exception ivjExc) {
                System.out.println(new StringBuffer().append("Error in get Exit dialog: ").append(ivjExc).toString());
                ivjExc.printStackTrace();
            }
        }
        return exitDialog;
    }

    /**
     * Return the JFrameContentPane property value.
     * 
     * @return JPanel
     */
    private JPanel getJFrameContentPane() {
        if (ivjJFrameContentPane == null) {
            try {
                ivjJFrameContentPane = new JPanel();
                ivjJFrameContentPane.setName("JFrameContentPane");
                ivjJFrameContentPane.setLayout(new BoxLayout(ivjJFrameContentPane, BoxLayout.Y_AXIS));
                this.getJFrameContentPane().add(getTitlePanel());
                this.getJFrameContentPane().add(getCardControlPanel());
                JPanel centerPanel = new JPanel();
                centerPanel.setLayout(new BorderLayout());
                // The cards sit above the description panel, which setDescription and valueChanged
                // fill for the current property.
                centerPanel.add("Center", new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, this.getCardPanel(), this.getDescriptionPanel()));
                this.getJFrameContentPane().add(centerPanel);
                this.getJFrameContentPane().add(getButtonPanel());
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJFrameContentPane;
    }

    /**
     * Return the JScrollPane1 property value.
     * 
     * @return JScrollPane1 property value
     */
    private JScrollPane getJScrollPane1() {
        if (ivjJScrollPane1 == null) {
            try {
                ivjJScrollPane1 = new JScrollPane();
                ivjJScrollPane1.setName("JScrollPane1");
                ivjJScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
                ivjJScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
                this.getJScrollPane1().setViewportView(this.getScrollPaneTable());
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJScrollPane1;
    }

    /**
     * @return JButton
     */
    private JButton getNextButton() {
        if (nextButton == null) {
            try {
                nextButton = new JButton();
                nextButton.setName("nextButton");
                nextButton.setText("Next");
                nextButton.setBackground(Color.cyan);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return nextButton;
    }

    /**
     * Return the OkButton property value.
     * 
     * @return JButton
     */
    private JButton getOkButton() {
        if (ivjOkButton == null) {
            try {
                ivjOkButton = new JButton();
                ivjOkButton.setName("OkButton");
                ivjOkButton.setText("Save");
                ivjOkButton.setBackground(new java.awt.Color(0, 204, 0));
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjOkButton;
    }

    /**
     * @return JButton
     */
    private JButton getPreviousButton() {
        if (previousButton == null) {
            try {
                previousButton = new JButton();
                previousButton.setName("previousButton");
                previousButton.setText("Previous");
                previousButton.setBackground(Color.cyan);
                // Starts disabled because the frame opens on card 0.
                previousButton.setEnabled(false);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return previousButton;
    }

    /**
     * Return the ResetButton property value.
     * 
     * @return JButton
     */
    private JButton getResetButton() {
        if (ivjResetButton == null) {
            try {
                ivjResetButton = new JButton();
                ivjResetButton.setName("ResetButton");
                ivjResetButton.setText("Reset");
                ivjResetButton.setBackground(new java.awt.Color(255, 255, 0));
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjResetButton;
    }

    /**
     * Return the ScrollPaneTable property value.
     * 
     * @return JTable
     */
    private JTable getScrollPaneTable() {
        if (ivjScrollPaneTable == null) {
            try {
                ivjScrollPaneTable = new JTable();
                ivjScrollPaneTable.setName("ScrollPaneTable");
                // getJScrollPane1 and this method call each other. Each assigns its field before
                // making the other call, so the second call returns the object already stored
                // instead of recursing.
                this.getJScrollPane1().setColumnHeaderView(ivjScrollPaneTable.getTableHeader());
                this.getJScrollPane1().getViewport().setBackingStoreEnabled(true);
                ivjScrollPaneTable.setAutoCreateColumnsFromModel(false);
                ivjScrollPaneTable.setAutoCreateColumnsFromModel(true);

                // add listener telling when row has been selected
                ivjScrollPaneTable.getSelectionModel().addListSelectionListener(this);

                // retrieve model
                DefaultTableModel mytable = (DefaultTableModel) ivjScrollPaneTable.getModel();
                // add columns to table
                mytable.addColumn("Property");
                mytable.addColumn("Value");
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjScrollPaneTable;
    }

    /**
     * @return JButton
     */
    private JButton getStartButton() {
        if (startButton == null) {
            try {
                startButton = new JButton();
                startButton.setName("StartButton");
                startButton.setText("Start");
                startButton.setBackground(Color.cyan);
                // Starts disabled because the frame opens on card 0.
                startButton.setEnabled(false);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return startButton;
    }

    /**
     * Return the SummaryButton property value.
     * 
     * @return JButton
     */
    private JButton getSummaryButton() {
        if (summaryButton == null) {
            try {
                summaryButton = new JButton();
                summaryButton.setName("summaryButton");
                summaryButton.setText("Summary");
                summaryButton.setBackground(Color.cyan);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return summaryButton;
    }

    private JLabel getTitleLabel() {
        if (titleLabel == null) {
            try {
                titleLabel = new JLabel();
                titleLabel.setName("JLabel1");
                titleLabel.setFont(new java.awt.Font("sansserif", 1, 24));
                titleLabel.setText("Configuration Initialization");
                titleLabel.setForeground(new java.awt.Color(0, 0, 0));
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return titleLabel;
    }

    private JPanel getTitlePanel() {
        if (titlePanel == null) {
            try {
                titlePanel = new JPanel();
                titlePanel.setName("TitlePanel");
                titlePanel.setLayout(new java.awt.FlowLayout());
                this.getTitlePanel().add(this.getTitleLabel());
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return titlePanel;
    }

    /**
     * Returns the value field for the configurable property at the given
     * index, creating it on first use.
     * 
     * @return JTextField
     */
    private JTextField getValueField(int index) {
        // ensure space in vector
        valueFieldVector.ensureCapacity(index);
        // Same padding as getConfigPanel. The field is cached, so the page and caretUpdate work on
        // the same field for each index.
        for (int i = valueFieldVector.size(); i <= index; i++)
            valueFieldVector.addElement(null);

        // get the text field for this index
        JTextField valueField = (JTextField) valueFieldVector.elementAt(index);
        // if not created yet, create now
        if (valueField == null) {
            try {
                valueField = new JTextField();
                // get value
                int lineNumber = ((Integer) configLines.elementAt(index)).intValue();
                String line = lines.elementAt(lineNumber).toString();
                int equalsIndex = line.indexOf("=");
                String value = null;
                // The value stays null when "=" is the first or last character, as in "port=" or
                // "=5".
                if (equalsIndex > 0 && line.length() > (equalsIndex + 1))
                    value = line.substring(equalsIndex + 1);

                // set text of field
                valueField.setText(value);

                // add caret listener to field
                valueField.addCaretListener(this);
                // add to vector
                valueFieldVector.setElementAt(valueField, index);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return valueField;

    }

    /**
     * Called whenever the part throws an exception; the exception is ignored.
     * 
     * @param exception
     *            java.lang.Throwable
     */
    private void handleException(java.lang.Throwable exception) {
    }

    /**
     * Initializes connections
     */
    private void initConnections() {
        this.getResetButton().addActionListener(this);
        this.getCancelButton().addActionListener(this);
        this.getOkButton().addActionListener(this);

        // add listener for control buttons
        this.getStartButton().addActionListener(this);
        this.getPreviousButton().addActionListener(this);
        this.getNextButton().addActionListener(this);
        this.getSummaryButton().addActionListener(this);
    }

    /**
     * Initialize the class.
     */
    private void initialize() {
        this.setName("EditConfig");
        this.setDefaultCloseOperation(2);
        this.setContentPane(getJFrameContentPane());
        initConnections();

        // set component count and initial card to 0;
        componentCount = this.getCardPanel().getComponentCount();
        currentCard = 0;
        setDescription();

        this.pack();
    }

    /**
     * @param defaultsFile
     *            java.lang.String
     */
    protected void loadDefaults(String defaultsFile) {
        this.setDefaultProperties(this.loadProperties(defaultsFile));
    }

    /**
     * Reads the file line by line, fills lines, configLines and description, and returns its
     * properties by name (without the "*"). Each line is trimmed before any test, so an indented
     * "  *port=80" still counts as configurable.
     */
    public Properties loadProperties(String filename) {
        // read in properties
        Properties properties = new Properties();
        try {
            // create file reader
            LineNumberReader reader = new LineNumberReader(new FileReader(filename));
            try {

            if (reader == null)
                System.out.println("null reader");

            // get the next line
            StringBuffer descriptionBuffer = new StringBuffer();
            String line = reader.readLine();

            // keep track of line number
            int lineNumber = -1;

            // lines gains exactly one element per file line, whichever branch runs, so lineNumber
            // is always that line's index in lines. configLines stores these indexes, and every
            // later lookup by name or value depends on that match.
            while (line != null) {
                // increment line number
                lineNumber++;

                // trim line
                line = line.trim();

                // put into array
                int equals = line.indexOf("=");
                // A line counts as description text when it starts with "#", is empty, or has no
                // "=" after its first character. For example, "# listen port" and "timeout" are
                // text, and so is "=5", because its "=" is at index 0. Every other line is a
                // property. A leading "*" makes it configurable, and it is stored without the "*",
                // so "*port=80" is kept as "port=80". The gathered text is tied to the next
                // property of either kind, then cleared.
                if (line.startsWith("#") || line.equals("") || equals <= 0) {
                    // put lines into properties
                    lines.addElement(line);

                    // store comments lines here, followed by a line feed
                    if (line.startsWith("#")) {
                        descriptionBuffer.append(line.substring(0));
                        descriptionBuffer.append('\n');
                    }
                    // do not add empty lines
                    else if (!line.equals("")) {
                        descriptionBuffer.append(line);
                        descriptionBuffer.append('\n');
                    }

                } // if this is a "configurable" line, add it to the panels
                else {
                    // store property name
                    String propName = null;
                    // put into array
                    // look for * that denotes configurable property
                    if (line.startsWith("*")) {
                        // put lines into properties
                        lines.addElement(line.substring(1));
                        // put into the configLines
                        configLines.addElement(new Integer(lineNumber));
                        // get the name of the property
                        propName = line.substring(1, equals).trim();
                    } else {
                        // put lines into properties
                        lines.addElement(line);
                        // get the name of the property
                        propName = line.substring(0, equals).trim();
                    }

                    properties.put(propName, line.substring(equals + 1).trim());
                    // tie description
                    description.put(propName, descriptionBuffer.toString());
                    // reset description
                    descriptionBuffer.setLength(0);
                }

                // get the next line
                line = reader.readLine();
            }
            } finally {
                reader.close();
            }
        } catch (FileNotFoundException e) {
            System.out.println(new StringBuffer().append("File ").append(filename).append(" not found: ").append(e).toString());
        } catch (IOException e) {
            System.out.println(new StringBuffer().append("IO Exception in loading properties: ").append(e).toString());
        }

        return properties;
    }

    /**
     * Starts the application.
     * 
     * @param args
     *            An array of command-line arguments
     */
    public static void main(java.lang.String[] args) {
        try {
            // The first argument names the defaults file to read and the second the file Save
            // writes; both are optional.
            String defaultsFile = DEFAULT_PROPERTIES;
            // see if user has specified another defaults file
            if (args.length > 0)
                defaultsFile = args[0];

            EditConfig aEditConfig;
            aEditConfig = new EditConfig(defaultsFile);
            aEditConfig.setVisible(true);

            // see if user has specified config file
            if (args.length > 1) {
                // configFile is read only in saveFile, so setting it after the frame is shown
                // still applies to the next Save.
                aEditConfig.setConfigFile(args[1]);
            }
        } catch (java.lang.Throwable exception) {
            System.err.println("Exception occurred in main() of EditConfig");
            exception.printStackTrace(System.out);
        }
    }

    private void nextButtonClicked() {
        // get layout and move to next entry
        ((CardLayout) this.getCardPanel().getLayout()).next(this.getCardPanel());
        // increment current card
        currentCard = (currentCard + 1) % componentCount;
        setDescription();

        // check to see if this is the last entry
        if (currentCard == (componentCount - 1)) {
            // There is nothing after the summary card, so Next and Summary are turned off here.
            // Start and Previous are turned back on below.
            this.getNextButton().setEnabled(false);
            this.getSummaryButton().setEnabled(false);
        }

        // enable control buttons
        this.getStartButton().setEnabled(true);
        this.getPreviousButton().setEnabled(true);
    }

    private void previousButtonClicked() {
        // get layout and move to previous entry
        ((CardLayout) this.getCardPanel().getLayout()).previous(this.getCardPanel());
        // decrement current card
        currentCard = (currentCard - 1) % componentCount;
        if (currentCard < 0)
            currentCard += componentCount;
        setDescription();

        // check to see if we are at the beginning
        if (currentCard == 0) {
            this.getStartButton().setEnabled(false);
            this.getPreviousButton().setEnabled(false);
        }

        // enable control buttons
        this.getNextButton().setEnabled(true);
        this.getSummaryButton().setEnabled(true);
    }

    /**
     * Refills the summary table from the configurable lines.
     */
    protected void resetToDefaults() {

        // get model of JTable
        DefaultTableModel model = (DefaultTableModel) this.getScrollPaneTable().getModel();

        // REMOVE ALL CURRENT ROWS
        while (model.getRowCount() > 0) {
            model.removeRow(0);
        }

        Vector values = new Vector(configLines.size());
        // read through configLines only those lines configurable
        for (int i = 0; i < configLines.size(); i++) {
            // new vector to hold table row
            Vector row = new Vector(2);

            // get index of real line in properties file
            int lineNumber = ((Integer) configLines.elementAt(i)).intValue();
            // get property from file.
            String line = lines.elementAt(lineNumber).toString();
            // get name
            String propName = line.substring(0, line.indexOf("=")).trim();
            // get value
            String propValue = line.substring(line.indexOf("=") + 1);

            // The value is not trimmed here, so "port = 80" becomes "port" and " 80". saveFile
            // trims them when writing.
            row.addElement(propName);
            row.addElement(propValue);
            values.addElement(propValue);

            System.out.println(row);

            // add row to table
            model.addRow(row);
        }

        // put the same values back into the value fields
        for (int i = 0; i < values.size(); i++)
            getValueField(i).setText((String) values.elementAt(i));
    }

    /**
     * Writes all lines, with the edited values, to the config file, then
     * notifies the listener and closes.
     */
    public void saveFile() {
        // The edits are written into lines itself, so after a save, Reset shows the saved values
        // rather than those first read from the file. The PrintWriter flushes on each println, so
        // closing fw alone writes everything. On an IOException, saved is not set and the frame
        // stays open.
        try {
            // open a writer to the config file, false means don't append
            OutputStreamWriter fw = new FileWriter(configFile, false);
            // print writer
            PrintWriter pw = new PrintWriter(fw, true);

            // get model of JTable
            DefaultTableModel model = (DefaultTableModel) this.getScrollPaneTable().getModel();
            // STEP 1: read in table and replace original lines with
            // values
            for (int i = 0; i < model.getRowCount(); i++) {
                // get index of real line in properties file
                int lineNumber = ((Integer) configLines.elementAt(i)).intValue();
                // create new StringBuffer
                StringBuffer b = new StringBuffer();
                // Row i belongs to configLines entry i, because resetToDefaults adds rows in that
                // order. Name and value are trimmed and joined with " = ", so a row holding "port
                // " and " 80" is written as "port = 80". The rebuilt line has no leading "*".
                b.append(model.getValueAt(i, 0).toString().trim());
                b.append(" = ");
                b.append(model.getValueAt(i, 1).toString().trim());
                // set value of line element to new buffer
                lines.setElementAt(b, lineNumber);
            }

            // STEP 2: write Vector line by line to file
            for (int i = 0; i < lines.size(); i++)
                pw.println(lines.elementAt(i).toString());
            boolean writeFailed = pw.checkError();

            // close file
            fw.close();
            if (writeFailed)
                throw new IOException("could not write " + configFile);

            // set saved to true
            saved = true;

            // saved is set first so that a later Close skips the exit dialog. The listener is told
            // before the frame is hidden.
            this.fireConfigurationSaved();
            this.exit();

        } catch (IOException ioe) {
            System.out.println(new StringBuffer().append("error occurred while writing file: ").append(ioe).toString());
        }
    }

    /**
     * @param newConfigFile
     *            String
     */
    public void setConfigFile(String newConfigFile) {
        configFile = newConfigFile;
    }

    /**
     * @param newDefaultProperties
     *            java.util.Properties
     */
    public void setDefaultProperties(Properties newDefaultProperties) {
        // A new Properties is made on each call, so earlier defaults are dropped, and a null
        // argument leaves it empty.
        defaultProperties = new Properties();
        // put in defaults
        if (newDefaultProperties != null) {
            Enumeration e = newDefaultProperties.propertyNames();
            while (e.hasMoreElements()) {
                String key = (String) e.nextElement();
                // Keys ending in "_description", in any letter case, go to the description table
                // under the text before the last "_". For example, "port_description" maps to
                // "port" and "PORT_DESCRIPTION" to "PORT". put replaces any description already
                // stored for that name.
                if (key.toLowerCase().endsWith("_description")) {
                    String endkey = key.substring(0, key.lastIndexOf("_"));
                    System.out.println(endkey);
                    description.put(endkey, newDefaultProperties.getProperty(key));
                } else {
                    defaultProperties.put(key, newDefaultProperties.getProperty(key));
                }
            }
        }
    }

    /**
     * Shows the description of the property on the current card.
     */
    protected void setDescription() {
        // An index at or past configLines.size() can only be the summary card, which has no single
        // property to describe.
        if (currentCard < configLines.size()) {
            // get index of real line in properties file
            int lineNumber = ((Integer) configLines.elementAt(currentCard)).intValue();
            // get property from file.
            String line = lines.elementAt(lineNumber).toString();
            // get name
            String propName = line.substring(0, line.indexOf("=")).trim();
            System.out.println(new StringBuffer().append("NAME: |").append(propName).append("|").toString());

            // set text of description field
            String descriptionText = (String) description.get(propName);
            System.out.println(new StringBuffer().append("DESC: ").append(descriptionText).toString());
            if (descriptionText != null)
                this.getDescriptionField().setText(descriptionText);
            else
                this.getDescriptionField().setText("");

        } else {
            this.getDescriptionField().setText("");
        }
    }

    /**
     * Card 0 is the first property page, so Start and Previous are off there.
     */
    private void startButtonClicked() {
        // get layout and move to first entry
        ((CardLayout) this.getCardPanel().getLayout()).first(this.getCardPanel());
        currentCard = 0;
        setDescription();

        // enable control buttons
        this.getStartButton().setEnabled(false);
        this.getPreviousButton().setEnabled(false);
        this.getNextButton().setEnabled(true);
        this.getSummaryButton().setEnabled(true);
    }

    /**
     * componentCount - 1 is the summary card, added last in getCardPanel, so Next and Summary are
     * off there.
     */
    private void summaryButtonClicked() {
        // get layout and move to last entry
        ((CardLayout) this.getCardPanel().getLayout()).last(this.getCardPanel());
        // set to last card
        currentCard = componentCount - 1;
        setDescription();

        // enable control buttons
        this.getStartButton().setEnabled(true);
        this.getPreviousButton().setEnabled(true);
        this.getNextButton().setEnabled(false);
        this.getSummaryButton().setEnabled(false);
    }

    /**
     * The row used is the one now selected. The description is looked up by that row's name
     * exactly as shown in column 0.
     */
    public void valueChanged(ListSelectionEvent lse) {
        // retrieve selected row
        int index = this.getScrollPaneTable().getSelectedRow();
        System.out.println(index);
        // if a row has been selected, set description
        if (index >= 0 && index < this.getScrollPaneTable().getRowCount()) {
            // retrieve model
            DefaultTableModel model = (DefaultTableModel) this.getScrollPaneTable().getModel();
            // retrieve name
            String name = (String) model.getValueAt(index, 0);
            // get the header description
            String descriptionText = (String) description.get(name);
            // set text of description field
            this.getDescriptionField().setText(descriptionText);
        }
        // else clear field
        else {
            this.getDescriptionField().setText("");
        }

    }
}
