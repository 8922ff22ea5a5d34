/*
 * Builds the Swing editor for a CQ as a subclass of QueryPanel. init stacks a title, a CQ name row
 * and a vertical split pane. The top of the split is a tabbed pane with Select, Conditions, Other,
 * EXAMPLES and Help tabs, and the bottom is the full query panel. The example tab lists entries
 * from Examples in a combo box; choosing one fills three description areas and passes the chosen
 * example to manager. reset and setResultFormat act on components that only exist once init has
 * built them, so init must run first.
 */
package ogi.cq.plugin.gui;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;

import ogi.cq.log.Log;
import ogi.diom.util.GUI;

public class CQQueryPanel extends QueryPanel {
  public CQQueryPanel(PluginState state, Examples examples){ super(state, examples); }
  public CQQueryPanel(PluginState state, Examples examples, Log logger){ super(state, examples, logger); }
  public CQQueryPanel(PluginState state, Examples examples, Log logger, Color c, Font f){
    super(state, examples, logger, c, f);
  }
  
  /**
   * Returns an empty string until getCQNamePanel has created the field, so a caller that runs
   * before init gets "" instead of a NullPointerException.
   */
  public String getCQName(){
    if (cqNameField != null){
      return cqNameField.getText();
    }
    else {
      return "";
    }
  }

  /** Panel allowing the CQ name to be edited.
    */
  protected JPanel getCQNamePanel(){
    JLabel titleLabel =  new JLabel("[CQ Name]: ");
    titleLabel.setFont(new Font("timesRoman", Font.BOLD, 14));
    titleLabel.setForeground(Color.black);
    // Each call creates a new field and replaces cqNameField, so getCQName and reset only see the
    // field from the most recent panel; init calls this once.
    cqNameField = new JTextField(40);
    cqNameField.setFont(localFont);
    cqNameField.setForeground(Color.blue);
    cqNameField.setBackground(Color.white);

    JPanel allPanel = new JPanel();
    allPanel.setLayout(new BoxLayout(allPanel, BoxLayout.X_AXIS));
    allPanel.add(titleLabel);
    allPanel.add(cqNameField); 
    allPanel.add(Box.createHorizontalGlue());
    return allPanel;
  }
 
  //****************************************************
  // overriden methods
  //****************************************************

  protected JPanel getExamplePanel(){

    try{

      // The panel is built lazily, once, and later calls return the same instance; if construction
      // throws, the trace is printed and whatever examplePanel holds at that point is returned.
      if (examplePanel == null){

        examplePanel = new JPanel();
        examplePanel.setLayout(new BoxLayout(examplePanel,BoxLayout.Y_AXIS));
        JPanel chooseExamplePanel = new JPanel();
        chooseExamplePanel.setLayout(new BoxLayout(chooseExamplePanel,BoxLayout.X_AXIS));
        JLabel label = new JLabel("Choose Example ");
        label.setForeground(Color.black);
        chooseExamplePanel.add(label);
        chooseExampleComboBox = new JComboBox();
        // This object is registered as both action listener and item listener; selection handling
        // happens in itemStateChanged.
        chooseExampleComboBox.addActionListener(this);
        // The placeholder takes combo index 0, so example i sits at combo index i+1, which
        // itemStateChanged undoes by subtracting one.
        chooseExampleComboBox.addItem("Select an example");
        int length = examples.getExampleCount();
        for (int index = 0; index < length; index++)
          chooseExampleComboBox.addItem((examples.getExample(index)[Examples.EXAMPLE_NAME]));
        chooseExampleComboBox.addItemListener(this);
        chooseExamplePanel.add(chooseExampleComboBox);
        chooseExamplePanel.add(Box.createHorizontalGlue());
        examplePanel.add(chooseExamplePanel);

        JPanel exampleDescrip = new JPanel();
        exampleDescrip.setLayout(new GridBagLayout());

        int span = 1;
        
        Font fnt = new Font("dialog", Font.BOLD, 14);
        JLabel componentLabel = new JLabel("CQ Component  ");
        componentLabel.setForeground(Color.black);
        componentLabel.setFont(fnt);
      
        GUI.add(exampleDescrip, componentLabel,
                1, 1, 1, span, 
                1, 10,
                10.0, 50.0);

        JLabel descriptionLabel = new JLabel("Description");
        descriptionLabel.setForeground(Color.black);
        descriptionLabel.setFont(fnt);
      
        GUI.add(exampleDescrip, descriptionLabel,
                2, 1, 5, span, 
                1, 10,
                50.0, 50.0);

        // Query info

        label = new JLabel("Query: ");
        label.setForeground(Color.black);
      
        GUI.add(exampleDescrip, label,
                1, 2, 1, 1, 
                1, 10,
                1.0, 50.0);

        // Kept in a field rather than a local so that itemStateChanged can fill it and reset can
        // clear it; the same holds for the trigger and stop areas.
        queryDescriptionField = new JTextArea();
        queryDescriptionField.setForeground(Color.blue);
        queryDescriptionField.setWrapStyleWord(true);
        queryDescriptionField.setLineWrap(true);
        JScrollPane queryScrollPane = new JScrollPane(queryDescriptionField);

        GUI.add(exampleDescrip, queryScrollPane,
                2, 2, 5, 3, 
                1, 10,
                50.0, 50.0);
 
        // OK, trigger info

        label = new JLabel("Trigger: ");
        label.setForeground(Color.black);
      
        GUI.add(exampleDescrip, label,
                1, 5, 1, 1, 
                1, 10,
                1.0, 50.0);

        triggerDescriptionField = new JTextArea();
        triggerDescriptionField.setForeground(Color.blue);
        triggerDescriptionField.setWrapStyleWord(true);
        triggerDescriptionField.setLineWrap(true);
        JScrollPane triggerScrollPane = new JScrollPane(triggerDescriptionField);

        GUI.add(exampleDescrip, triggerScrollPane,
                2, 5, 5, 3, 
                1, 10,
                50.0, 50.0);
 
        // OK, stop info

        label = new JLabel("Stop: ");
        label.setForeground(Color.black);
      
        GUI.add(exampleDescrip, label,
                1, 8, 1, 1, 
                1, 10,
                1.0, 50.0);

        stopDescriptionField = new JTextArea();
        stopDescriptionField.setForeground(Color.blue);
        stopDescriptionField.setWrapStyleWord(true);
        stopDescriptionField.setLineWrap(true);
        JScrollPane stopScrollPane = new JScrollPane(stopDescriptionField);

        GUI.add(exampleDescrip, stopScrollPane,
                2, 8, 5, 1, 
                2, 10,
                50.0, 50.0);

        examplePanel.add(exampleDescrip);
      }
    }catch (Exception e){
      System.out.println("error in getExamplePanel: "+e);
      e.printStackTrace();
    }catch (Throwable e){
      System.out.println("error in getExamplePanel: "+e);

      e.printStackTrace();
    }
    return examplePanel;
  }

  /** Panel giving help in using the tool. */
  protected JPanel getHelpPanel(){

    try{

      // Same lazy, build-once pattern as getExamplePanel; the help text is appended only on the
      // first call, so it is never duplicated.
      if (helpPanel == null){

        helpPanel = new JPanel();
        helpPanel.setLayout(new BorderLayout());

        JTextArea instructionField = new JTextArea();
        instructionField.setForeground(Color.blue);
        instructionField.setWrapStyleWord(true);
        instructionField.setLineWrap(true);
        JScrollPane scrollPane = new JScrollPane(instructionField);
        scrollPane.setVerticalScrollBarPolicy(
          JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        // The string-constraint form of add with BorderLayout; "Center" matches
        // BorderLayout.CENTER.
        helpPanel.add("Center", scrollPane);

        // add text explaining how to build a query
        instructionField.append("To specify the data returned for a query:");
        instructionField.append(NEW_LINE);
        instructionField.append("-----------------------------------------");
        instructionField.append(NEW_LINE);
        instructionField.append("1) Select an object from the object list.");
        instructionField.append(NEW_LINE);
        instructionField.append("2) Select relevant attributes from the object property list.");
        instructionField.append(NEW_LINE);
        instructionField.append("3) Click the \">\" button to confirm your selection.");
        instructionField.append(NEW_LINE);
        instructionField.append(NEW_LINE);
        instructionField.append(NEW_LINE);
        instructionField.append("To specify the selection conditions for a query:");
        instructionField.append(NEW_LINE);
        instructionField.append("------------------------------------------------");
        instructionField.append(NEW_LINE);
        instructionField.append("1) Click the conditions tab.");
        instructionField.append(NEW_LINE);
        instructionField.append("2) Select relevant attributes from the object property list.");
        instructionField.append(NEW_LINE);
        instructionField.append("3) Select operator and value for that attribute.");
        instructionField.append(NEW_LINE);
        instructionField.append("4) For muliple attributes, click the AND button.");
        instructionField.append(NEW_LINE);
        // The final line has no trailing NEW_LINE.
        instructionField.append("To correct a mistake, or change your entry, click the \"<\" button to go back one stage, or click the \"Clear\" button to remove all conditions");
      }
    }catch (Exception e){
      System.out.println("error in gethelpPanel: "+e);
      e.printStackTrace();
    }catch (Throwable e){
      System.out.println("error in gethelpPanel: "+e);
      e.printStackTrace();
    }
    return helpPanel;
  }

  protected JPanel getResultFormatPanel(){

    JLabel label =  new JLabel("[Query result format]: ");
    label.setForeground(Color.black);
    label.setFont(localFont);
    label.setAlignmentX((float) 0.0);

    // Item order is significant: setResultFormat selects by index, where 0 is the differential
    // result and 1 is the current result.
    resultFormatChoice = new JComboBox();
    resultFormatChoice.addItem("Differential result since last execution");
    resultFormatChoice.addItem("Current Query result");

    resultFormatChoice.setFont(localFont);
    resultFormatChoice.setForeground(Color.blue);
    resultFormatChoice.setBackground(Color.white);

    JPanel allPanel = new JPanel();
    allPanel.setLayout(new BoxLayout(allPanel, BoxLayout.X_AXIS));
    allPanel.add(label);
    allPanel.add(resultFormatChoice);
    allPanel.add(Box.createHorizontalGlue());
    return allPanel;

  }


  //****************************************************
  // overriden methods
  //****************************************************

  protected void init(){

    try{
		setLocalFont(new Font("timesRoman", Font.PLAIN, 14));

		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		// Calling setLayout twice with the same vertical BoxLayout leaves the second one in
		// effect.
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createEtchedBorder());		
		setBackground(Color.lightGray);

		titleLabel =  new JLabel(getTitle());
		Font titleLabelFont = new Font("timesRoman", Font.BOLD, 20);
		titleLabel.setFont(titleLabelFont);
		titleLabel.setForeground(Color.black);
		titleLabel.setBackground(backgroundColor);

	 	JPanel titlePanel = new JPanel();
		titlePanel.setLayout(new FlowLayout());

		titlePanel.add(titleLabel);

		// Title row height is the font's ascent plus descent; for example, ascent 18 and descent 5
		// give 23 for the minimum and preferred heights and 46 for the maximum, which keeps the
		// vertical BoxLayout from stretching the title row.
		FontMetrics fontMetrics = getFontMetrics(titleLabelFont);
		int fontLength = fontMetrics.getAscent()+fontMetrics.getDescent();
		titlePanel.setMinimumSize(new Dimension(titleLabel.getMinimumSize().width, 
												fontLength));
		titlePanel.setPreferredSize(new Dimension(titleLabel.getPreferredSize().width,
												fontLength));
		titlePanel.setMaximumSize(new Dimension(titleLabel.getMaximumSize().width,
												2*fontLength));

		add(titlePanel);

		add(getCQNamePanel());

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		add(mainPanel);

		// Tabs get indices in insertion order: Select 0, Conditions 1, Other 2, EXAMPLES 3, Help
		// 4. The setBackgroundAt and setForegroundAt calls below rely on these positions, so
		// adding a tab earlier in this sequence shifts their targets.
		JTabbedPane tabbedPane = new JTabbedPane();

		// The full query panel goes in the lower part of the split pane.

		tabbedPane.add("Select", getSelectPanel());
		tabbedPane.add("Conditions", getWherePanel());

		JPanel otherPanel = new JPanel();
		otherPanel.setLayout(new BoxLayout(otherPanel,BoxLayout.Y_AXIS));
		otherPanel.add(Box.createVerticalGlue());
		otherPanel.add(getGroupByPanel());
		otherPanel.add(Box.createVerticalGlue());
		otherPanel.add(getOrderByPanel());
		otherPanel.add(Box.createVerticalGlue());
		otherPanel.add(getResultFormatPanel());
		otherPanel.add(Box.createVerticalGlue());
		tabbedPane.add("Other", otherPanel);

		tabbedPane.addTab("EXAMPLES", getExamplePanel());
		tabbedPane.setBackgroundAt(3, Color.blue);
		tabbedPane.setForegroundAt(3, Color.white);

		tabbedPane.addTab("Help", getHelpPanel());
		tabbedPane.setBackgroundAt(4, Color.green);
		
		// Places the tabs above the full query panel in a vertical split, so both stay visible
		// while the user switches tabs.
		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tabbedPane, getFullQueryPanel());
		splitPane.setAlignmentX(0.0f);
		mainPanel.add("Center", splitPane);

	}catch (Exception e){
	  // Only Exception is caught here, and only logged at debug level; on failure the panel keeps
	  // whatever components were already added.
	  logger.debug("QueryPanel init error: "+e);
	}
  }

  public void itemStateChanged(ItemEvent e){
	// Events from any other source are ignored.
	if (e.getSource() ==  chooseExampleComboBox){

		int selected = chooseExampleComboBox.getSelectedIndex();

		// Index 0 is the placeholder and yields nothing, as does any index past the example count.
		// Otherwise the index is shifted to the example's position: combo index 3 loads example 2.
		if (selected <= 0 || selected > examples.getExampleCount()) return;
		else selected--;

		// Each description element of the example array is cast to String, so a non-String value
		// there raises a ClassCastException.
		queryDescriptionField.setText((String) (examples.getExample(selected)[Examples.QUERY_DESCRIPTION]));
		triggerDescriptionField.setText((String) (examples.getExample(selected)[Examples.TRIGGER_DESCRIPTION]));
		stopDescriptionField.setText((String) (examples.getExample(selected)[Examples.STOP_DESCRIPTION]));
		// The whole example array is handed to manager after the three description areas are
		// filled.
		manager.setExample(examples.getExample(selected));
	}
  }

  /** ******************************************************************************
    * Method name:  reset
    * Description:  Helper method to re-initialise the panel.
    */ 
  public void reset() {

	// Assumes init has run; before that, cqNameField and the example components are null and this
	// line throws.
	cqNameField.setText("");

	groupByField.setText("");
	orderByField.setText("");
	fromList.clear();
	whereVec.removeAllElements();
 
	// Restarts the state counter at 1 and empties its history.
	currentState = 1;
	stateHistory.removeAllElements();
	// Moving the combo back to the placeholder can fire itemStateChanged, which returns early for
	// index 0, so no example is loaded.
	chooseExampleComboBox.setSelectedIndex(0);

	queryDescriptionField.setText("");
	triggerDescriptionField.setText("");
	stopDescriptionField.setText("");

	// The select model, FROM list and WHERE vector are emptied before updateFromList and
	// updateQueryField, so those two rebuild their displays from empty data.
	selectModel.removeAllElements();
	updateFromList();
	updateQueryField();
  }

  public void setResultFormat(String format){
    // Only "EXE" (after trimming, ignoring case) picks index 1, the current result; null or any
    // other string picks index 0, the differential result. For example, " exe " gives 1 and "DIFF"
    // gives 0.
    if (format == null || !(format.trim().equalsIgnoreCase("EXE"))){
      resultFormatChoice.setSelectedIndex(0);
    }
    else{
      resultFormatChoice.setSelectedIndex(1);
    }
  }

  /**
   * Package-private, and null until getExamplePanel has run; itemStateChanged fills these two and
   * reset clears them, together with queryDescriptionField.
   */
  JTextArea triggerDescriptionField;
  JTextArea stopDescriptionField;
}
