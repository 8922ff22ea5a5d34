/*
 * Builds a Swing screen where a user sets how often a notification fires and how it is sent, and
 * turns the external-method settings into a tagged configuration string. The constructors store
 * colours and font, then call init, which lays out the title, the frequency panel, the method
 * checkbox row and a card panel that holds the external URL and name/value parameter table.
 * getNotifyConfig reads the method checkbox, URL field and table model to build its output.
 * Calling setExample or setNotifyConfig stores a ready-made string, which getNotifyConfig returns
 * instead once the example flag is set.
 */
package ogi.cq.plugin.gui.demo;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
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
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ogi.cq.gui.GenericStatePanel;
import ogi.cq.gui.ManagerState;
import ogi.cq.log.Log;
import ogi.cq.plugin.gui.TableSorter;

/**
 * Configures the Notify screen of the GUI
 * @aIndex ( GUI configuration panel )
 */
public class NotifyPanel extends GenericStatePanel
	implements ActionListener, ListSelectionListener {
	
	// ==========================================
	//
	// Class
	//
	// ==========================================

	/**
	 * For Logging
	 */
	private Log logger;
	/**
	 * Used here only to show a status message when the URL typed for the external method cannot be
	 * parsed.
	 */
	private ManagerState manager;
	
	// Email Frequency Components
	JPanel frequencyPanel;		// The panel on the screen
	/**
	 * Holds the row with the Email and External checkboxes, not any email settings.
	 */
	JPanel emailPanel;

	/**
	 * All three frequency checkboxes share one ButtonGroup created in getFrequencyPanel, so
	 * selecting one clears the others; all start disabled.
	 */
	JCheckBox everyTriggerCheck;	// Every trigger test
	JCheckBox multipleTriggerCheck;	// Every N tests of trigger
	JTextField countField;			// N
	JCheckBox periodicCheck;		// Every M (units)
	JTextField unitNumberField;		// M
	JComboBox unitChoice;			// Unit

	// Integrated email and external method framework
	JCheckBox emailCheck;
	JCheckBox externalCheck;
	/**
	 * Created in init before getEmailPanel runs; getEmailPanel adds both method checkboxes to it
	 * and would throw a NullPointerException if it were still null.
	 */
	ButtonGroup methodGroup;
	/**
	 * Card order matters: the blank card is added first and the external card last, and the click
	 * handlers switch with first() and last() rather than by card name.
	 */
	JPanel cardPanel; // Holds all the components for email and external methods
	JPanel externalPanel;

	// External
	JTextField urlField;
	JTextField nameField;
	JTextField valueField;
	JButton addButton;
	JButton removeButton;
	JTable paramList;
	/**
	 * Holds the parameter rows in insertion order; getNotifyConfig reads this model directly, so
	 * sorting the visible table does not change the output order.
	 */
	DefaultTableModel tableModel;
	/**
	 * The JTable displays rows through this sorter, which wraps tableModel.
	 */
	TableSorter tableSorter;

	// Local variables

	// True if screen shows example condition
	boolean inExample = false;

	// All notify configuration info
	String notifyConfigString;
	
	/**
	 * Collect the panels built for each method. The constructor creates both vectors before init,
	 * because the panel getters add to them while building.
	 */
	Vector emailComponents;
	Vector externalComponents;

	public static final String[] units =
		{ "Hour(s)", "Day(s)", "Week(s)", "Month(s)" };

	/**
	 * Column indices into tableModel, matching the order of the two addColumn calls in
	 * getExternalPanel.
	 */
	public static final int NAME = 0;
	public static final int VALUE = 1;

	// ==========================================
	//
	// Class Implementation
	//
	// ==========================================

	public NotifyPanel(ManagerState manager, Log logger) {
		// Passes null colour and font; init replaces each null with a default.
		this(manager,logger,null,null);
	}

	/**
	 * Fields are assigned before init because init reads backgroundColor and localFont, and the
	 * getters it calls add to the two component vectors.
	 */
	public NotifyPanel(ManagerState manager, Log logger, Color clrBackground,
		Font localFont
		) {
		this.manager = manager;
		this.logger = logger;
		this.backgroundColor = clrBackground;
		this.localFont = localFont;
		emailComponents = new Vector();
		externalComponents = new Vector();
		init();
	}

	public void actionPerformed(ActionEvent evt) {
	}

	/**
	 * Shows the first card, the empty panel; reset calls this to return the card area to the email
	 * view.
	 */
	void emailCheckbox_Clicked()
	{
		CardLayout cl = (CardLayout)(getCardPanel().getLayout());
		cl.first(getCardPanel()); // Show "no parameters required"
	}

	void externalCheckbox_Clicked()
	{
		CardLayout cl = (CardLayout)(getCardPanel().getLayout());
		cl.last(getCardPanel()); // Show parameter stuff
	}

	/**
	 * Built once and cached. Building it also builds the external panel through getExternalPanel,
	 * and because the empty panel is added first, CardLayout shows that card initially.
	 */
	private JPanel getCardPanel()
	{
		if (cardPanel==null)
		{
			cardPanel = new JPanel();
			cardPanel.setLayout(new CardLayout());
			cardPanel.setBackground(backgroundColor);
			cardPanel.add(new JPanel(),"blank"); // Leave empty panel for email
			cardPanel.add(getExternalPanel(),"External");
		}	
		return cardPanel;	
	}		

	/**
	 * Built once. Both checkboxes sit in methodGroup, so at most one is selected; Email starts
	 * selected, and both are disabled, so users cannot toggle them.
	 */
	private JPanel getEmailPanel() {
		if (emailPanel == null) {
			emailPanel = new JPanel();
			emailPanel.setLayout(new BoxLayout(emailPanel, BoxLayout.X_AXIS));
			emailPanel.setBackground(backgroundColor);
			emailComponents.addElement(emailPanel);

			emailCheck = new JCheckBox("Email");
			emailCheck.setSelected(true);
			emailCheck.setEnabled(false);
			// methodGroup must already exist, which init guarantees by creating it before calling
			// this getter.
			methodGroup.add(emailCheck);
			emailCheck.addActionListener(this);
			emailPanel.add(emailCheck);
			emailPanel.add(Box.createHorizontalGlue());

			externalCheck = new JCheckBox("External");
			externalCheck.setEnabled(false);
			methodGroup.add(externalCheck);
			externalCheck.setAlignmentY(Component.CENTER_ALIGNMENT);

			externalCheck.addActionListener(this);

			emailPanel.add(externalCheck);
			emailPanel.add(Box.createHorizontalGlue());

		}
		return emailPanel;
	}

	/**
	 * Built once, top to bottom: a URL row, a "Parameters" label row, a name/value entry row with
	 * the Add button, then the parameter table with the Remove button beside it.
	 */
	private JPanel getExternalPanel() {
		if (externalPanel == null) {
			externalPanel = new JPanel();
			externalPanel.setLayout(new BoxLayout(externalPanel, BoxLayout.Y_AXIS));
			externalPanel.setBackground(backgroundColor);
			externalComponents.addElement(externalPanel);


			// Create the "URL: " panel
			JPanel getURLPanel = new JPanel();
			getURLPanel.setLayout(new BoxLayout(getURLPanel, BoxLayout.X_AXIS));
			externalPanel.add(getURLPanel);
			externalComponents.addElement(getURLPanel);
				JLabel label = new JLabel("URL: ");
				label.setAlignmentY(Component.CENTER_ALIGNMENT);
				getURLPanel.add(label);
				// The 40 sets only the preferred width in columns; the field does not limit how
				// much text is entered.
				urlField = new JTextField("", 40);
				urlField.setAlignmentY(Component.CENTER_ALIGNMENT);
				getURLPanel.add(urlField);
				getURLPanel.add(Box.createHorizontalGlue());

			// Create the "Parameter: " label panel
			JPanel getSpecificationPanel = new JPanel();
			getSpecificationPanel.setLayout(new BoxLayout(getSpecificationPanel, BoxLayout.X_AXIS));
			externalPanel.add(getSpecificationPanel);
			externalComponents.addElement(getSpecificationPanel);
				JLabel getSpecification = new JLabel("Parameters: ");
				getSpecification.setAlignmentY(Component.CENTER_ALIGNMENT);
				getSpecification.setAlignmentX(Component.LEFT_ALIGNMENT);
				getSpecificationPanel.add(getSpecification);
				getSpecificationPanel.add(Box.createHorizontalGlue());

			// Create the Name-Value panel
			JPanel axv = new JPanel();
			axv.setLayout( new BoxLayout(axv, BoxLayout.X_AXIS ));
			externalPanel.add(axv);
			externalComponents.addElement(axv);
				JPanel pnName = new JPanel();
				externalComponents.addElement(pnName);
				pnName.setLayout(new FlowLayout());
				axv.add(pnName);

				JLabel labName = new JLabel("Name: ");
				pnName.add(labName);
				nameField = new JTextField("", 20);
				pnName.add(nameField);

				JPanel pnValue = new JPanel();
				externalComponents.addElement(pnValue);
				pnValue.setLayout(new FlowLayout());
				axv.add(pnValue);

				JLabel labValue = new JLabel("Value: ");
				pnValue.add(labValue);
				valueField =    new JTextField("",  20);
				pnValue.add(valueField);
				addButton = new JButton("Add");
				addButton.setAlignmentY(Component.CENTER_ALIGNMENT);
				addButton.setBackground(Color.green);
				addButton.addActionListener(this);

			// Glue on both sides of Add keeps the button centred in the leftover width of the row.
			axv.add(Box.createHorizontalGlue());
			axv.add(addButton);
			axv.add(Box.createHorizontalGlue());

			// Create the parameter list
			JPanel paramListPanel = new JPanel();
			paramListPanel.setLayout(new BoxLayout(paramListPanel, BoxLayout.X_AXIS));
			externalPanel.add(paramListPanel);
			externalComponents.addElement(paramListPanel);

				// Two columns backed by empty vectors, so the table starts with zero rows and
				// getNotifyConfig emits no PARAM entries until rows exist.
				tableModel = new DefaultTableModel();
				tableModel.addColumn("Name",new Vector());
				tableModel.addColumn("Value",new Vector());
				tableSorter = new TableSorter(tableModel);
				paramList = new JTable(tableSorter);
				tableSorter.addMouseListenerToHeaderInTable(paramList);
				// The table listens to both the raw model and the sorter, so it hears changes from
				// either source.
				tableModel.addTableModelListener(paramList);
				tableSorter.addTableModelListener(paramList);
				paramList.setBackground(Color.white);
				paramList.setForeground(Color.black);
				paramList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				paramList.setShowVerticalLines(true);
				paramList.setShowHorizontalLines(true);
				// Selection events go to valueChanged on this panel; single-selection mode means
				// at most one row is selected at a time.
				paramList.getSelectionModel().addListSelectionListener(this);
			JScrollPane scrollPane = new JScrollPane(paramList);
			scrollPane.setBorder(BorderFactory.createEtchedBorder());
			scrollPane.setAlignmentY(Component.TOP_ALIGNMENT);
			// Keeping the scrollbar always visible stops the table width from jumping once the
			// rows outgrow the 100-pixel preferred height.
			scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			scrollPane.setPreferredSize(new Dimension ( 700, 100 ));

			paramListPanel.add(scrollPane);
			paramListPanel.add(Box.createHorizontalGlue());

				// To remove a parameter:
				removeButton = new JButton("Remove");
				removeButton.setBackground(Color.yellow);
				removeButton.addActionListener(this);
				removeButton.setAlignmentY(Component.TOP_ALIGNMENT);
			paramListPanel.add(removeButton);
			paramListPanel.add(Box.createHorizontalGlue());
		}
		return externalPanel;
	}

	/**
	 * Built once: a vertical panel with three mutually exclusive choices, "Same as Trigger
	 * Condition", every N tests, and every M time units.
	 */
	private JPanel getFrequencyPanel() {
		if (frequencyPanel == null) {
			frequencyPanel = new JPanel();

			frequencyPanel.setLayout(
				new BoxLayout(frequencyPanel, BoxLayout.Y_AXIS));
			frequencyPanel.setBorder(BorderFactory.createEtchedBorder());
			frequencyPanel.setBackground(backgroundColor);

			frequencyPanel.setAlignmentY(Component.CENTER_ALIGNMENT);
			frequencyPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

			// Local group; it stays attached to the three checkboxes after this method returns,
			// which is what keeps them exclusive.
			ButtonGroup group = new ButtonGroup();

			everyTriggerCheck =
				new JCheckBox("Same as Trigger Condition");
			everyTriggerCheck.setEnabled(false);
			everyTriggerCheck.setAlignmentY(Component.CENTER_ALIGNMENT);
			everyTriggerCheck.setAlignmentX(Component.LEFT_ALIGNMENT);
			everyTriggerCheck.setSelected(true);
			group.add(everyTriggerCheck);
			frequencyPanel.add(everyTriggerCheck);

			JPanel multiplePanel = new JPanel();
			multiplePanel.setLayout(
				new BoxLayout(multiplePanel, BoxLayout.X_AXIS));
			multiplePanel.setBackground(backgroundColor);
			multiplePanel.setAlignmentY(Component.CENTER_ALIGNMENT);
			multiplePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			frequencyPanel.add(multiplePanel);

			multipleTriggerCheck = new JCheckBox("Every");
			multipleTriggerCheck.setEnabled(false);
			multipleTriggerCheck.setAlignmentY(Component.CENTER_ALIGNMENT);
			multipleTriggerCheck.setAlignmentX(Component.LEFT_ALIGNMENT);
			group.add(multipleTriggerCheck);
			multiplePanel.add(multipleTriggerCheck);

			countField = new JTextField("1", 2 );
			countField.setAlignmentY(Component.CENTER_ALIGNMENT);
			countField.setAlignmentX(Component.LEFT_ALIGNMENT);
			// Caps the height at twice the font's line height, keeping the width limit, so the
			// vertical BoxLayout does not stretch the field to fill spare space.
			countField.setMaximumSize(
				new Dimension(
					countField.getMaximumSize().width,
					2*countField.getFontMetrics(
						countField.getFont()
					).getHeight())
				);
			multiplePanel.add(countField);

			JLabel tests = new JLabel(" tests of trigger.  ");
			tests.setForeground(Color.black);
			tests.setAlignmentY(Component.CENTER_ALIGNMENT);
			tests.setAlignmentX(Component.LEFT_ALIGNMENT);
			multiplePanel.add(tests);
			multiplePanel.add(Box.createHorizontalGlue());


			JPanel periodicPanel = new JPanel();
			periodicPanel.setLayout(
				new BoxLayout( periodicPanel, BoxLayout.X_AXIS ));
			periodicPanel.setBackground(backgroundColor);
			periodicPanel.setAlignmentY(Component.CENTER_ALIGNMENT);
			periodicPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			frequencyPanel.add(periodicPanel);

			periodicCheck = new JCheckBox("Every");
			periodicCheck.setEnabled(false);
			periodicCheck.setAlignmentY(Component.CENTER_ALIGNMENT);
			periodicCheck.setAlignmentX(Component.LEFT_ALIGNMENT);
			group.add(periodicCheck);
			periodicPanel.add(periodicCheck);

			unitNumberField = new JTextField("2", 2 );
			unitNumberField.setMaximumSize(
				new Dimension(
					unitNumberField.getMaximumSize().width,
					(2) * unitNumberField.getFontMetrics(
						unitNumberField.getFont()).getHeight())
				);
			unitNumberField.setAlignmentY(Component.CENTER_ALIGNMENT);
			unitNumberField.setAlignmentX(Component.LEFT_ALIGNMENT);
			periodicPanel.add(unitNumberField);

			unitChoice = new JComboBox();
			unitChoice.setAlignmentY( Component.CENTER_ALIGNMENT );
			unitChoice.setAlignmentX( Component.LEFT_ALIGNMENT );
			unitChoice.setFont(localFont);
			unitChoice.setBackground(Color.white);
			unitChoice.setForeground(Color.blue);
			// Index 0 is a prompt, and indices 1 to 5 are the units, hour to year.
			unitChoice.addItem("Choose time period");
			unitChoice.addItem("hour(s)");
			unitChoice.addItem("day(s)");
			unitChoice.addItem("week(s)");
			unitChoice.addItem("month(s)");
			unitChoice.addItem("year(s)");

			try
			{
				// With six items, index 3 selects "week(s)". JComboBox throws
				// IllegalArgumentException for an out-of-range index, and the empty catch keeps
				// the default selection in that case.
				unitChoice.setSelectedIndex( 3 );
			}
			catch ( IllegalArgumentException e )
			{}
			periodicPanel.add(unitChoice);
			periodicPanel.add(Box.createHorizontalGlue());
		}
		return frequencyPanel;
	}

	/**
	 * Fetches the notification configuration string
	 * @return java.lang.String
	 */
	public String getNotifyConfig() {
		// Returns "" unless External is selected. In example mode it returns the stored string,
		// otherwise it builds the config from the URL and the table rows. With one row a=1 the
		// output is the NCONF and MODE lines, then "  <PARAMETER>\n\n      <PARAM name=a>\n1\n
		// </PARAM>\n  </PARAMETER></NCONF>" followed by three tabs.
		String returnValue = "";

		if (externalCheck.isSelected()) {
			if (!inExample) {
				// Validate the URL before building the configuration
				java.net.URL notificationURL =  null;
				try {
					notificationURL =  new java.net.URL(urlField.getText());
				}
				catch(Exception e)
				{
					// Any parse failure sets the status and returns the same empty string that the
					// email case returns.
					manager.setStatus("Error in URL; please re-enter");
					return "";
				}
				StringBuffer buf = new StringBuffer();
				buf.append("<NCONF USECQ=1>\n");
				buf.append("  <MODE URL=");
				buf.append("\"");
				// Writes the URL as java.net.URL prints it, placed inside double quotes.
				buf.append(notificationURL.toString());
				buf.append("\"");
				buf.append(" CALL=\"POST\"");
				buf.append(" SUCCESS=\"done\"> ");
				buf.append("EXTERNAL\n");

				buf.append("  </MODE>");
				buf.append("\n");
				buf.append("  <PARAMETER>\n");

				String key;
				String value;
				// Each name is written after "name=" without quotes and each value as element
				// text, both exactly as stored in the model.
				int max=tableModel.getRowCount();
				for ( int i=0; i<max; i++)
				{
					key=(String)tableModel.getValueAt(i,NAME);
					value=(String)tableModel.getValueAt(i,VALUE);
					buf.append("\n");
					buf.append("      <PARAM name=");
					buf.append(key);
					buf.append(">\n");
					buf.append(value);
					buf.append("\n      </PARAM>\n");
				}

				buf.append("  </PARAMETER>");
				buf.append("</NCONF>\t\t\t");
				returnValue =  buf.toString();
			} else {
				// Whatever was last passed to setNotifyConfig, including null.
				returnValue =  notifyConfigString;
			}
		}
		return returnValue;
	}

	/**
	 * Returns the title of the screen
	 * @return java.lang.String
	 */
	public String getTitle() {
		// init uses this text for the bold title label.
		return "Specify Notification condition";
	}

	/**
	 * Creates the screen
	 */
	protected void init() {
		// Any exception is printed to standard output and stops the layout, so components after
		// the failing step are not added.
		try {
			// Defaults apply only when the constructor received null.
			if (localFont == null)
				localFont = new Font("timesRoman", Font.PLAIN, 14);
			if (backgroundColor == null) backgroundColor = Color.lightGray;
	
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			setBackground(backgroundColor);
	
			titleLabel = new JLabel(getTitle());
			titleLabel.setForeground(Color.black);
			java.awt.Font f = new java.awt.Font("timesRoman", Font.BOLD, 20);
			titleLabel.setFont(f);
	
			JPanel pnTitle = new JPanel();
			pnTitle.setLayout(
				new BoxLayout(pnTitle, BoxLayout.X_AXIS));
			pnTitle.add(Box.createHorizontalGlue());
			pnTitle.add(titleLabel);
			pnTitle.add(Box.createHorizontalGlue());
	
			add(pnTitle);
	
			methodGroup = new ButtonGroup();

			JPanel frequencyBanner = new JPanel();
			frequencyBanner.setLayout(new BoxLayout(frequencyBanner, BoxLayout.X_AXIS));
			frequencyBanner.add(new JLabel("Frequency"));
			frequencyBanner.add(Box.createHorizontalGlue());
			// Both banners use this same pale background to mark section headings.
			frequencyBanner.setBackground(new Color(0xfd, 0xfd, 0xb4));
			add(frequencyBanner);

			JPanel pnFrequencyPanel = new JPanel();
			pnFrequencyPanel.setLayout(new BorderLayout());
			pnFrequencyPanel.add("Center", getFrequencyPanel());
			add(pnFrequencyPanel);
	
			// A fixed 25-pixel gap plus glue separate the frequency section from the method
			// section.
			add(Box.createRigidArea(new Dimension(0, 25)));
			add(Box.createVerticalGlue());
	
			JPanel methodBanner = new JPanel();
			methodBanner.setLayout(new BoxLayout(methodBanner, BoxLayout.X_AXIS));
			methodBanner.add(new JLabel("Method"));
			methodBanner.setBackground(new Color(0xfd, 0xfd, 0xb4));
			methodBanner.add(Box.createHorizontalGlue());
			add(methodBanner);
			add(getEmailPanel());
			add(getCardPanel());
		} catch (Exception e) {
			System.out.println("CQStateNotify error: " + e);
		}
	}

	/**
	 * Reset the screen
	 */
	public void reset() {
		// Shows the blank card and resets the count, unit number and unit prompt; checkbox
		// selections, table rows and the example flag keep their values.
		emailCheckbox_Clicked();	
		countField.setText("1");
		unitNumberField.setText("1");
		unitChoice.setSelectedIndex(0);
	}

	/**
	 * Sets the example to display
	 * @param example java.lang.Object[]
	 */
	public void setExample(Object[] example) {
		// The entry at Examples.NOTIFY_CONFIG must be a String or the cast throws
		// ClassCastException. The flag is set after the string is stored.
		String full = (String)example[Examples.NOTIFY_CONFIG];
		setNotifyConfig(full);
		inExample = true;
	}

	/**
	 * Sets the font for the screen
	 * @param font java.awt.Font
	 */
	public void setLocalFont(Font font) {
		// A null font is ignored. Only this panel's own font changes; the localFont field keeps
		// its value.
		if (font == null) {
			return;
		}
		super.setFont(font);
	}

	/**
	 * Sets the notification configuration to display
	 * @param notifyConfig java.lang.String
	 */
	public void setNotifyConfig(String notifyConfig) {
		// Only stores the string; nothing on screen changes, and getNotifyConfig reads it only
		// while the example flag is set.
		notifyConfigString = notifyConfig;
	}
	
	/**
	 * Returns early while a selection is still adjusting, so only the final event of a drag
	 * reaches the end of the method.
	 */
	public void valueChanged(ListSelectionEvent event)
	{
		// Ignore extra messages
		if (event.getValueIsAdjusting()) return;
	}

}
