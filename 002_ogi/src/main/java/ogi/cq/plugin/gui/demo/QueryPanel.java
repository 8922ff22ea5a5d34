/*
 * Builds a Swing form that gathers the clauses of an SQL query on five tabs (Select, Conditions,
 * Other, EXAMPLES, Help) above a styled, read-only pane showing the assembled query. The working
 * state is kept in a few shared structures: the selected-column list model, `fromList` (table
 * names held as keys), `whereVec` (ordered key/text `Pair`s for the WHERE part), and
 * `currentState`/`stateHistory`, which track a walk through the inherited `stateChange` table.
 * `setExample` and `reset` fill or empty these structures and then call `updateQueryField` to
 * redraw the pane. `getQuery` joins the same pieces into one SELECT statement, parses it with Zql
 * and caches the result until `reset` or `setExample` clears it. The action, caret and
 * list-selection callbacks are empty, so buttons and list clicks change no state here. Picking an
 * example only fills the name and description fields and hands the example array to the manager.
 */
package ogi.cq.plugin.gui.demo;

import Zql.ParseException;
import Zql.ZQuery;
import Zql.ZqlParser;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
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

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import ogi.cq.gui.GenericStatePanel;
import ogi.cq.gui.WindowKiller;
import ogi.cq.log.CQLog;
import ogi.cq.log.Log;
import ogi.cq.plugin.gui.IQueryPanel;
import ogi.cq.plugin.gui.SingleEntryListModel;
import ogi.cq.util.Pair;
import ogi.diom.util.GUI;

/**
 * This is a GUI for defining SQL statements in a clause-by-clause way
 */
public class QueryPanel  extends GenericStatePanel 
  implements IQueryPanel, ItemListener, ActionListener, 
  ListSelectionListener, CaretListener{


  /**
   * Never null after construction: when no logger is passed, a `CQLog` with debug output turned on
   * is used.
   */
  protected Log logger;
  
  /** The manager class that handles query relations and operators */
  private PluginState manager;
  
  /** The query built from the clauses, created on first request */
  protected ZQuery query;
  
  /** Children panels */
  protected JPanel borderPanel;
  /**
   * Built once by `getCQNamePanel` and reused on later calls.
   */
  protected JPanel cqNamePanel;
  /**
   * Read-only for the user; `itemStateChanged` and `setCQName` fill it, `getCQName` reads it, and
   * it stays null until `getCQNamePanel` runs.
   */
  protected JTextField cqNameField;
  /**
   * Tabs are added in the order Select, Conditions, Other, EXAMPLES, Help, so their indices are 0
   * to 4; `EXAMPLE_TAB` and `TABBED_PANELS` depend on that order.
   */
  protected JTabbedPane tabPanel;
  /**
   * Built once by `getHelpPanel`.
   */
  protected JPanel helpPanel;
  /**
   * Built once by `getExamplePanel`.
   */
  protected JPanel examplePanel;

  /**
   * Built once by `getSelectPanel`; holds the table list, column list, four arrow buttons and the
   * chosen-column list.
   */
  protected JPanel selectPanel;
  /**
   * Shows `manager.getRelations()` and allows only one row to be selected at a time.
   */
  protected JList selectTableList;
  protected DefaultListModel selectTableModel;
  protected JList selectColumnList;
  protected DefaultListModel selectColumnModel;
  /**
   * This and the other three arrow buttons send their clicks to `actionPerformed`, which ignores
   * them.
   */
  protected JButton selectAddAllButton;
  protected JButton selectAddButton;
  protected JButton selectRemoveButton;
  protected JButton selectRemoveAllButton;
  /**
   * `getSELECT`, `setSelect` and `updateFromList` all reach the chosen columns through this list's
   * model, not through `selectModel` directly.
   */
  protected JList selectList;
  /**
   * The `SingleEntryListModel` installed on `selectList`; `reset` and `setExample` empty it with
   * `removeAllElements`.
   */
  protected DefaultListModel selectModel;
  
  /**
   * Built once by `getWherePanel`; holds the table, column, operator and value inputs and the
   * logic buttons.
   */
  protected JPanel wherePanel;
  protected JList whereTableList;
  protected DefaultListModel whereTableModel;
  protected JList whereColumnList;
  protected DefaultListModel whereColumnModel;
  /**
   * Filled from `getOperators`, which falls back to the built-in `OPERATORS` when there is no
   * manager.
   */
  protected JList operatorList;
  protected DefaultListModel operatorModel;
  /**
   * Registers this panel as caret listener; `caretUpdate` is empty.
   */
  protected JTextField valueField;
  protected JButton andButton;
  protected JButton orButton;
  /**
   * `orButton`, `notButton`, `lpButton` and `rpButton` start disabled; `andButton`, `backButton`
   * and `clearButton` start enabled.
   */
  protected JButton notButton;
  protected JButton lpButton;
  protected JButton rpButton;
  protected JButton clearButton;
  protected JButton backButton;
  
  /**
   * Not editable, and `setGroupby` ignores its argument, so only `reset` ever writes this field
   * (to the empty string).
   */
  protected JTextField groupByField;
  /**
   * Not editable; like the group-by field, only `reset` writes to it.
   */
  protected JTextField orderByField;
  /**
   * Item 0 is the differential result and item 1 is the current result; `setResultFormat` relies
   * on that order.
   */
  protected JComboBox resultFormatChoice;

  /**
   * Created by `createTextPane` inside `getFullQueryPanel`; `updateQueryField` rewrites its whole
   * document on each call.
   */
  protected JTextPane queryField;

  /**
   * Only the keys are read (by `getFROM`), so repeated table names collapse to one; `setFrom`
   * stores the name as its own value and `updateFromList` stores "". Hashtable key order is
   * unspecified, so FROM may list tables in a different order than they were given.
   */
  Hashtable fromList;
  /**
   * Ordered `Pair`s of a key (an `IQueryPanel` constant, compared by reference) and the text to
   * show; the text already carries its own spacing and line breaks, so `getPredicates` just
   * concatenates the right sides.
   */
  Vector whereVec;
  /**
   * Index 0 is a placeholder, so example i sits at index i + 1.
   */
  JComboBox chooseExampleComboBox;
  JTextArea queryDescriptionField;
  JTextArea triggerDescriptionField;
  JTextArea stopDescriptionField;
  
  boolean selectTableValueChanging=false;
  boolean whereTableValueChanging=false;
  
  /**
   * Row index into the inherited `stateChange` table; the constructor, `reset` and `setPredicates`
   * all start it at 1.
   */
  int currentState;
  /**
   * One `Integer` for every pair accepted by `setPredicates`: the state that was current before
   * that pair was added.
   */
  Vector stateHistory;
  
  /**
   * Set by the first `updateQueryField` call so that the forced layout pass and repaint happen
   * only once.
   */
  boolean updated=false;
  
  /**
   * Supplies the example rows; `getExamplePanel` reads the count once, when the panel is built.
   */
  protected Examples examples;
  
  /**
   * Number of tabs `init` creates; `setSelectedTab` accepts only indices 0 to 4, and
   * `TABBED_PANELS - 1` is the index of the Help tab.
   */
  public static final int TABBED_PANELS=5;
  /**
   * Matches the EXAMPLES tab being the fourth tab added in `init`.
   */
  public static final int EXAMPLE_TAB=3;
  
   
  /**
  * QueryPanel constructor 
  * @param manager handles query relations and operators
  * @param examples is where to get example CQ definitions
  */
  public QueryPanel(PluginState manager, Examples examples){
    // Delegates with no logger, color or font, so the full constructor builds a debug `CQLog`.
    this(manager, examples, null, null, null);
  
  }


  /**
  * QueryPanel constructor 
  * @param manager handles query relations and operators
  * @param examples is where to get example CQ definitions
  * @param logger is used for printing
  */
  public QueryPanel(PluginState manager, Examples examples, Log logger){
    // Delegates with no color or font.
    this(manager, examples, logger, null, null);


  }


  /**
   * QueryPanel constructor 
   * @param manager handles query relations and operators
   * @param examples is where to get example CQ definitions
   * @param logger is used for printing
   * @param backgroundColor is the background color to use
   * @param localFont is the local font to use
   */
  public QueryPanel(PluginState manager, Examples examples, Log logger, Color backgroundColor, Font localFont) {
    
    // Any exception during setup is caught and logged here. The logger is assigned first, so it is
    // available when the catch block runs.
    try {
      
      this.manager=manager;
      this.examples = examples;
      if(logger!=null)
          this.logger=logger;
      else {
          this.logger = new CQLog();
          this.logger.setDebug(true);
      }
            
      // `init` later overwrites both of these with light gray and a 14-point serif font, so the
      // arguments do not last past construction.
      this.backgroundColor=backgroundColor;
      this.localFont=localFont;
        
      // These collections must exist before `reset`, `getFROM`, `setFrom` or `setExample` can be
      // used.
      fromList = new Hashtable();
      whereVec = new Vector();
      stateHistory = new Vector();
        
        
      // Builds the whole component tree. `getSelectPanel` and `getWherePanel` call
      // `manager.getRelations()`, so a null manager makes `init` stop partway and log the error.
      init();

      // Set after `init`, so the panel starts in state 1 whatever `init` did.
      currentState= 1;
      
    }
    catch(Exception e){
      // Reached only if an exception escapes `init`, which already catches its own exceptions, or
      // comes from the assignments above.
      this.logger.debug("bibQuery statepanel new error: "+e);
    }
  }

  

  /**
   * Inner panels fire Action events which we ignore.
   * This is here in case someone wants to override it.
   * @param e is the action event
   * */
  public void actionPerformed(ActionEvent e) {
      // do nothing	   
  }

  /**
   * Caret events are ignored
   * @param ev is the caret event
   */
  public void caretUpdate(CaretEvent ev){

  }
  


    /** 
     * Create the text pane that shows the full query, with its named styles
     */
    private JTextPane createTextPane(){
	// Every style added below has "regular" as its parent, so each one inherits the font family
	// and size set on the default style.
	JTextPane result = new JTextPane();
	Style defaultStyle 
	    = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
	// "regular" adds no attributes of its own; it resolves everything through the shared default
	// style.
	Style regular = result.addStyle("regular", defaultStyle);
	// Changes the default style of the global default `StyleContext`, which other components using
	// that style also see; here it gives every named style a 14-point SansSerif base.
	StyleConstants.setFontSize(defaultStyle, 14);
	StyleConstants.setFontFamily(defaultStyle,"SansSerif");

	// Each named style overrides only what it sets itself: for example, "small" changes the size
	// to 10 but keeps the SansSerif family from its parent chain.
	Style s = result.addStyle("italic", regular);
	StyleConstants.setItalic(s, true);

	s = result.addStyle("bold", regular);
	StyleConstants.setBold(s, true);

	s = result.addStyle("small", regular);
	StyleConstants.setFontSize(s, 10);

	// "blue" and "red" are both bold and differ only in color.
	s = result.addStyle("blue", regular);
	StyleConstants.setBold(s, true);
	StyleConstants.setForeground(s, Color.blue);

	s = result.addStyle("red", regular);
	StyleConstants.setBold(s, true);
	StyleConstants.setForeground(s, Color.red);

	s = result.addStyle("large", regular);
	StyleConstants.setFontSize(s, 16);

	return result;
  }


  /**
   * Get CQ name entered by user
   * @return the CQ name entered by user
   */
  public String getCQName(){
      // Returns "" until `getCQNamePanel` has created the field.
      if(cqNameField!=null){
          return cqNameField.getText();
      }
      return "";
  }





  /**
   * Get the panel for specifying a name for the CQ
   * @return the panel for specifying a name for the CQ
   */
  private JPanel getCQNamePanel(){
    // Built once; later calls return the same panel and `cqNameField` is not recreated.
    if( cqNamePanel==null){
        try{
            cqNamePanel = new JPanel();
            cqNamePanel.setLayout(new FlowLayout());
            JLabel cqLabel = new JLabel("[CQ Name]: ");
            cqLabel.setFont(new Font("serif", Font.BOLD, 14));
            cqLabel.setForeground(Color.black);
            cqNamePanel.add(cqLabel);
            cqNameField = new JTextField(40);
            cqNameField.setForeground(Color.blue);
            cqNameField.setBackground(Color.white);
            // Not editable, so the name only changes through `setCQName` or by choosing an
            // example.
            cqNameField.setEditable(false);
            cqNamePanel.add(cqNameField);

        }
        catch(Exception e){
            // On failure, the partly built panel is still returned.
            System.out.println("Error in creating CQName panel: "+e);
            e.printStackTrace();
        }
    }
    return cqNamePanel;
  }

  /** 
   * Get the panel for choosing example CQs and viewing their descriptions.
   * @return the panel for choosing example CQs
   */
  private JPanel getExamplePanel(){

    try {

      // Built once; the example list is read only at this point.
      if(examplePanel==null){

        //Create the panel
        examplePanel = new JPanel();
        examplePanel.setLayout(new BoxLayout(examplePanel, BoxLayout.Y_AXIS));

        Container examplePanelItem = new JPanel();
        examplePanelItem.setLayout(new BoxLayout(examplePanelItem, BoxLayout.X_AXIS));

        Component label = new JLabel("Choose Example ");
        ((JLabel)label).setForeground(Color.black);

        chooseExampleComboBox = new JComboBox();
        // The action listener gets clicks that `actionPerformed` ignores; the work happens in the
        // item listener added below.
        chooseExampleComboBox.addActionListener(this);
        // The placeholder takes index 0, which `itemStateChanged` skips and later offsets by one.
        chooseExampleComboBox.addItem("Select an example");
        int numExamples = examples.getExampleCount();
        for (int i = 0; i < numExamples; i++)
            chooseExampleComboBox.addItem(examples.getExample(i)[Examples.EXAMPLE_NAME]);


        // Added after the combo box is filled, so the selection events that `addItem` fires while
        // the first item goes in never reach `itemStateChanged`.
        chooseExampleComboBox.addItemListener(this);

        examplePanelItem.add( label );
        examplePanelItem.add( chooseExampleComboBox );
        examplePanelItem.add( Box.createHorizontalGlue() );

        examplePanel.add( examplePanelItem );

        Container descriptionPanel = new JPanel();
        descriptionPanel.setLayout(new GridBagLayout());

        Font boldFont = new Font("dialog", Font.BOLD, 14 );

        label = new JLabel("CQ Component  ");
        ((JLabel)label).setForeground(Color.black);
        label.setFont(boldFont);
        GUI.add(descriptionPanel, label, 1, 1, 
            1,1,
            GridBagConstraints.BOTH, GridBagConstraints.CENTER, 
            10.0, 50.0);



        label = new JLabel("Description");
        ((JLabel)label).setForeground(Color.black);
        label.setFont(boldFont);
        GUI.add(descriptionPanel, label, 2, 1, 
            5,1,
            GridBagConstraints.BOTH, GridBagConstraints.CENTER, 
            50.0, 50.0);

        label = new JLabel("Query: ");
        ((JLabel)label).setForeground(Color.black);
        GUI.add(descriptionPanel, label, 1, 2, 
            1,1,
            GridBagConstraints.BOTH, GridBagConstraints.CENTER, 
            1.0, 50.0);

        // This and the trigger and stop areas are written by `itemStateChanged` and emptied by
        // `reset`.
        queryDescriptionField = new JTextArea();
        queryDescriptionField.setForeground(Color.blue);
        queryDescriptionField.setWrapStyleWord(true);
        queryDescriptionField.setLineWrap(true);
        JScrollPane sp = new JScrollPane(queryDescriptionField);			
        GUI.add(descriptionPanel, sp, 2, 2, 
            5,3,
            GridBagConstraints.BOTH, GridBagConstraints.CENTER, 
            50.0, 50.0);


        label = new JLabel("Trigger: ");
        ((JLabel)label).setForeground(Color.black);
        GUI.add(descriptionPanel, label, 1, 5, 
            1,1,
            GridBagConstraints.BOTH, GridBagConstraints.CENTER, 
            1.0, 50.0);

        triggerDescriptionField = new JTextArea();
        triggerDescriptionField.setForeground(Color.blue);
        triggerDescriptionField.setWrapStyleWord(true);
        triggerDescriptionField.setLineWrap(true);
        sp = new JScrollPane(triggerDescriptionField);			
        GUI.add(descriptionPanel, sp, 2, 5, 
            5,3,
            GridBagConstraints.BOTH, GridBagConstraints.CENTER, 
            50.0, 50.0);
        label = new JLabel("Stop: ");
        ((JLabel)label).setForeground(Color.black);
        GUI.add(descriptionPanel, label, 1, 8, 
            1,1,
            GridBagConstraints.BOTH, GridBagConstraints.CENTER, 
            1.0, 50.0);

        stopDescriptionField = new JTextArea();
        stopDescriptionField.setForeground(Color.blue);
        stopDescriptionField.setWrapStyleWord(true);
        stopDescriptionField.setLineWrap(true);
        sp = new JScrollPane(stopDescriptionField);			
        // Unlike the query and trigger areas, the stop area is one row tall and fills only
        // horizontally.
        GUI.add(descriptionPanel, sp, 2, 8, 
            5,1,
            GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 
            50.0, 50.0);

        examplePanel.add(descriptionPanel);

      }


    }
    catch(Exception e){
        // Both catch blocks return whatever `examplePanel` holds, which may be a partly built
        // panel.
        System.out.println("error in getExamplePanel: "+e);
        e.printStackTrace();
    }
    catch(Throwable e){
        System.out.println("error in getExamplePanel: "+e);
        e.printStackTrace();
    }

    return examplePanel;

  }


  /**
   * Get the FROM clause in the query definition
   * @return the FROM clause in the query definition
   */
  public String getFROM(){
      // Joins every key followed by ", " and then cuts off the last two characters: keys EMP and
      // DEPT give "EMP, DEPT, " and then "EMP, DEPT" (in Hashtable order). With no keys it returns
      // null rather than "".
      try{
          StringBuffer strBuff = new StringBuffer();
          Enumeration e = fromList.keys();
          while(e.hasMoreElements()){
              strBuff.append((String)e.nextElement());
              strBuff.append(", ");
          }
          if(strBuff.length()>0){
              strBuff.setLength(strBuff.length()-2);
          }
          else return null;
          return strBuff.toString();
      }
      catch(Exception exc){
          // On any exception it logs and returns null, as it does when the list is empty.
          logger.debug("Error in QueryPanel.getFrom: "+exc);
      }
      return null;
  }



  /**
   * Returns panel for all query definition 
   */
  private JPanel getFullQueryPanel(){

    // Not cached: each call builds a new pane and replaces `queryField`, so it should run only
    // once, from `init`.
    JLabel label = new JLabel("Full Query: ");
    label.setFont(new Font("timesRoman", Font.BOLD, 14));
    label.setForeground(Color.black);

    // Must be created before `updateQueryField` runs, because that method reads its document and
    // named styles.
    queryField = createTextPane();
    queryField.setEditable(false);
    JScrollPane sp = new JScrollPane(queryField);

    JPanel subPanel = new JPanel();
    subPanel.setLayout(new BoxLayout(subPanel, BoxLayout.Y_AXIS));

    subPanel.add(Box.createVerticalStrut(10));

    Container tempPanel = new JPanel();
    tempPanel.setLayout(new BoxLayout(tempPanel, BoxLayout.X_AXIS));

    tempPanel.add(Box.createHorizontalGlue());
    tempPanel.add(label);
    tempPanel.add(Box.createHorizontalGlue());
    subPanel.add(tempPanel);

    subPanel.add(Box.createVerticalStrut(5));
    subPanel.add(sp);


    return subPanel;
  }


  /**
   * Get groupBy clause
   * @return the groupBy clause
   */
  public String getGroupby() {
    // Returns "" until `reset` runs, because nothing else writes the field.
    return groupByField.getText();
  }
      


  /**
   * Get the GROUP BY clause panel
   * @return the GROUP BY clause panel
   */
  private JPanel getGroupByPanel(){
    // Not cached: each call creates a new `groupByField`, replacing the one the getter reads.
    JLabel groupByLabel = new JLabel("[Group By]: ");
    groupByLabel.setForeground(Color.black);
    groupByLabel.setFont(localFont);
    groupByLabel.setAlignmentX(Component.LEFT_ALIGNMENT); 
    groupByField = new JTextField(40);
    groupByField.setFont(localFont);
    groupByField.setEditable(false);
    groupByField.setForeground(Color.blue);
    groupByField.setBackground(Color.white);
    JPanel groupPanel = new JPanel();
    groupPanel.setLayout(new BoxLayout(groupPanel, BoxLayout.X_AXIS));
    groupPanel.add(groupByLabel);
    groupPanel.add(groupByField);
    groupPanel.add(Box.createGlue()); 
    return groupPanel;
  }


  /**
   * Get the helpPanel 
   * @return the helpPanel
   */
  private JPanel getHelpPanel(){

    try {

     // Built once; the help text is fixed and not editable through any method here.
     if(helpPanel==null){

      helpPanel = new JPanel();
      helpPanel.setLayout(new BorderLayout());

      JTextArea tempText = new JTextArea();
      tempText.setForeground(Color.blue);
      tempText.setWrapStyleWord(true);
      tempText.setLineWrap(true);
      JScrollPane tempScroll = new JScrollPane(tempText);
      // The vertical scroll bar is always shown, even when the text fits.
      tempScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      helpPanel.add(BorderLayout.CENTER, tempScroll);

      tempText.append("NOTE: THIS IS ONLY A DEMONSTARTATION OF CQ CAPABILITIES");
      tempText.append(NEW_LINE);
      tempText.append("* Select a CQ from one of the examples. The example query definition will appear at the bottom of the Specify Query frame (enlarge the frame if it does not show)");
      tempText.append(NEW_LINE);
      tempText.append("* Click \"Next->\" to view, trigger, stop, and notification conditions");
      tempText.append(NEW_LINE);
      tempText.append("* Click \"Finish\" to install the example CQ and view the installation log.");
      tempText.append(NEW_LINE);
      tempText.append("Later you may view the execution history of the CQ from the CQ statistics screen");
      tempText.append(NEW_LINE);
      tempText.append("To install a normal CQ, please use the standard software");
      tempText.append(NEW_LINE);
      tempText.append(NEW_LINE);
      tempText.append(NEW_LINE);
      tempText.append("To specify the data returned for a query:");
      tempText.append(NEW_LINE);
      tempText.append("-----------------------------------------");
      tempText.append(NEW_LINE);
      tempText.append("1) Select an object from the object list.");
      tempText.append(NEW_LINE);
      tempText.append("2) Select relevant attributes from the object property list.");
      tempText.append(NEW_LINE);
      tempText.append("3) Click the \">\" button to confirm your selection.");
      tempText.append(NEW_LINE);
      tempText.append(NEW_LINE);
      tempText.append(NEW_LINE);
      tempText.append("To specify the selection conditions for a query:");
      tempText.append(NEW_LINE);
      tempText.append("------------------------------------------------");
      tempText.append(NEW_LINE);
      tempText.append("1) Click the conditions tab.");
      tempText.append(NEW_LINE);
      tempText.append("2) Select relevant attributes from the object property list.");
      tempText.append(NEW_LINE);
      tempText.append("3) Select operator and value for that attribute.");
      tempText.append(NEW_LINE);
      tempText.append("4) For muliple attributes, click the AND button.");
      tempText.append(NEW_LINE);
      tempText.append("To correct a mistake, or change your entry, click the \"<\" button to go back one stage, or click the \"Clear\" button to remove all conditions");


     }
    }
    catch(Exception e){
        System.out.println("error in gethelpPanel: "+e);
        e.printStackTrace();
    }
    catch(Throwable e){
        System.out.println("error in gethelpPanel: "+e);
        e.printStackTrace();
    }

    return helpPanel;

  }
  
  /**
   * Get the list of operators
   * @return the list of operators
   */    
  private Vector getOperators(){
    // Without a manager the operator list comes from the built-in `OPERATORS` constant, one
    // element per entry. Otherwise the manager's own `Vector` is returned as it is.
    Vector result;
    if(manager==null){
      result = new Vector();
      for(int i=0; i<OPERATORS.length; i++){
          result.addElement(OPERATORS[i]);
      }
      return result;
    }
    else {
      result = manager.getQueryOperators();
      return result;
    }
  }

  /**
   * Get orderBy clause
   * @return the orderBy clause
   */
  public String getOrderby(){
    // Like `getGroupby`, this returns "" unless something writes the field directly.
    return orderByField.getText();
  }

  /**
   * Get the Order By clause panel
   * @return the Order By clause panel
   */
  private JPanel getOrderByPanel(){

    // Not cached: each call creates a new `orderByField`.
    JLabel orderByLabel = new JLabel("[Order By]: ");
    orderByLabel.setForeground(Color.black);
    orderByLabel.setFont(localFont);
    orderByLabel.setAlignmentX(Component.LEFT_ALIGNMENT); 
    orderByField = new JTextField(40);
    orderByField.setEditable(false);
    orderByField.setFont(localFont);
    orderByField.setForeground(Color.blue);
    orderByField.setBackground(Color.white);
    JPanel orderByPanel = new JPanel();
    orderByPanel.setLayout(new BoxLayout(orderByPanel, BoxLayout.X_AXIS));
    orderByPanel.add(orderByLabel);
    orderByPanel.add(orderByField);
    orderByPanel.add(Box.createHorizontalGlue()); 
    return orderByPanel;

  }

  /**
   * Get Predicates clause
   * @return the Predicates clause
   */
  public String getPredicates(){
    // No separators are added, because `setPredicates` has already padded the pieces: right sides
    // "EMP.SAL", " > " and "100" give "EMP.SAL > 100". An empty `whereVec` gives "".
    StringBuffer strBuff = new StringBuffer();
    Pair pair;
    int vecSize = whereVec.size();
    for(int i=0; i<whereVec.size(); i++){
        pair = (Pair)whereVec.elementAt(i);
        strBuff.append((String)pair.getRight());
    }
    return strBuff.toString();
  }


  /**
   * Get Query clause
   * @return the Query clause
   * @exception ParseException if we can't make a valid one
   */
  public ZQuery getQuery() throws ParseException
    {
        // The query is parsed once and kept until reset or setExample clears it.
        if(query==null){
            // Only a `ParseException` is caught and re-thrown; any other exception passes out to
            // the caller, and `query` stays null, so the next call rebuilds and parses again.
            try{
                // With columns EMP.NAME and EMP.SAL, table EMP and predicate "EMP.SAL > 100", the
                // text becomes "SELECT EMP.NAME, EMP.SAL FROM EMP WHERE EMP.SAL > 100;".
                StringBuffer strBuff = new StringBuffer("SELECT ");
                strBuff.append(getSELECT());
                strBuff.append(" FROM "); 
                strBuff.append(getFROM());
                String temp = getPredicates();
                // WHERE is added only when the predicates contain more than whitespace, so a query
                // with no conditions has no WHERE keyword.
                if(temp!=null && !temp.trim().equals("")){
                    strBuff.append(" WHERE "); 
                    strBuff.append(temp);
                }
                // The trailing semicolon ends the statement for the Zql parser's `readStatement`.
                strBuff.append(";");
                temp = null;
                // This stream turns each character into one byte by keeping its low eight bits,
                // and the parser reads from those bytes.
                InputStream is = new StringBufferInputStream(strBuff.toString());
                DataInputStream dis = new DataInputStream(is);
                ZqlParser parser = new ZqlParser(dis);
                query= (ZQuery)parser.readStatement();
            }
            catch(ParseException e){
                // The parser's own message is replaced by a single generic one, so the position of
                // the error is lost.
                throw new ParseException
                ("Invalid Query: please check syntax for missing or malformed clauses");
            }
        }
        return query;
    }



  /**
   * Get the ResultFormatPanel for selecting the query result format
   * @return the ResultFormatPanel for selecting the query result format
   */
  private JPanel getResultFormatPanel(){
    // Not cached: each call creates a new `resultFormatChoice`.
    JLabel formatLabel = new JLabel("[Query result format]: ");
    formatLabel.setForeground(Color.black);
    formatLabel.setFont(localFont);
    formatLabel.setAlignmentX(Component.LEFT_ALIGNMENT); 
    resultFormatChoice = new JComboBox();
    // The order of these two items is what `setResultFormat` means by index 0 and index 1.
    resultFormatChoice.addItem("Differential result since last execution");
    resultFormatChoice.addItem("Current Query result");
    resultFormatChoice.setFont(localFont);
    resultFormatChoice.setForeground(Color.blue);
    resultFormatChoice.setBackground(Color.white);
    JPanel formatPanel = new JPanel();
    formatPanel.setLayout(new BoxLayout(formatPanel, BoxLayout.X_AXIS));
    formatPanel.add(formatLabel);
    formatPanel.add(resultFormatChoice);
    formatPanel.add(Box.createHorizontalGlue()); 
    return formatPanel;
}

  /**
   * Get SELECT Clause
   * @return SELECT Clause
   */
  public String getSELECT(){
    // Reads the list through `selectList.getModel()`, so `init` must have built `selectList`. For
    // example, "EMP.NAME" and "EMP.SAL" give "EMP.NAME, EMP.SAL", and an empty list gives "".
    StringBuffer strBuff = new StringBuffer();
    AbstractListModel model = (AbstractListModel)selectList.getModel();
    int size = model.getSize();
    for(int i=0; i<size; i++){
        strBuff.append((String)model.getElementAt(i));
        strBuff.append(", ");
    }
    if(size>0){
        // Cuts off the last ", " only when at least one item was appended.
        strBuff.setLength(strBuff.length()-2);
    }
    return strBuff.toString();

    }


  /**
   * Get the selectPanel
   * @return the selectPanel
   */
  private JPanel getSelectPanel(){
    // Built once; the relation lists are read from the manager only at this point.
    if(selectPanel==null){

        JLabel selectLabel = new JLabel("SELECT:");
        selectLabel.setForeground(Color.black);
        selectLabel.setFont(localFont);
        selectLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        Container selectSubPanel = new JPanel();
        selectSubPanel.setLayout(new BoxLayout(selectSubPanel, BoxLayout.X_AXIS));
        selectSubPanel.add(selectLabel);
        selectSubPanel.add(Box.createHorizontalGlue());


        Container tempPanel1 = new JPanel();
        tempPanel1.setLayout(new BoxLayout(tempPanel1, BoxLayout.Y_AXIS));
        JLabel tempLabelTable = new JLabel("Object Type");
        tempLabelTable.setAlignmentX(Component.LEFT_ALIGNMENT);
        tempLabelTable.setForeground(Color.black);
        tempPanel1.add(tempLabelTable);
        // Needs a non-null manager, unlike `getOperators`, which has a fallback.
        selectTableList = new JList(manager.getRelations());
        selectTableList.setFont(localFont);
        selectTableList.setForeground(Color.blue);
        selectTableList.setBackground(Color.white);
        // Only one table can be selected at a time here, while the column list keeps JList's
        // default multiple selection.
        selectTableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        selectTableList.addListSelectionListener(this);
        JScrollPane tempScroll = new JScrollPane(selectTableList);
        tempScroll.setAlignmentX(Component.LEFT_ALIGNMENT);
        tempPanel1.add(tempScroll);

        Container tempPanel2 = new JPanel();
        tempPanel2.setLayout(new BoxLayout(tempPanel2, BoxLayout.Y_AXIS));
        tempLabelTable = new JLabel("Object Property");
        tempLabelTable.setAlignmentX(Component.LEFT_ALIGNMENT);
        tempLabelTable.setForeground(Color.black);
        tempPanel2.add(tempLabelTable);
        selectColumnList = new JList();
        selectColumnList.setForeground(Color.blue);
        selectColumnList.addListSelectionListener(this);
        tempScroll = new JScrollPane(selectColumnList);
        tempScroll.setAlignmentX(Component.LEFT_ALIGNMENT);
        tempPanel2.add(tempScroll);

        Container tempPanel3 = new JPanel();
        tempPanel3.setLayout(new BoxLayout(tempPanel3, BoxLayout.Y_AXIS));
        tempLabelTable = new JLabel("Confirm");
        tempLabelTable.setAlignmentX(Component.LEFT_ALIGNMENT);
        tempLabelTable.setForeground(Color.black);
        tempPanel3.add(tempLabelTable);
        JPanel tempPanel4 = new JPanel();
        tempPanel4.setLayout(new GridLayout(4, 1));
        selectAddAllButton = new JButton(">>");
        selectAddAllButton.addActionListener(this);
        selectAddButton = new JButton(">");
        selectAddButton.addActionListener(this);
        selectRemoveButton = new JButton("<");
        selectRemoveButton.addActionListener(this);
        selectRemoveAllButton = new JButton("<<");
        selectRemoveAllButton.addActionListener(this);
        // The buttons are laid out as ">", ">>", "<", "<<", not in the order they were created.
        tempPanel4.add(selectAddButton);
        tempPanel4.add(selectAddAllButton);
        tempPanel4.add(selectRemoveButton);
        tempPanel4.add(selectRemoveAllButton);			
        tempPanel4.setAlignmentX(Component.LEFT_ALIGNMENT);
        tempPanel3.add(tempPanel4);

        Container tempPanel5 = new JPanel();
        tempPanel5.setLayout(new BoxLayout(tempPanel5, BoxLayout.Y_AXIS));
        tempLabelTable = new JLabel(" ");
        tempLabelTable.setForeground(Color.black);
        tempPanel5.add(tempLabelTable);
        selectList = new JList();
        // `setSelect` adds the parsed column names to this model, and `reset` and `setExample`
        // empty it.
        selectModel = new SingleEntryListModel();
        selectList.setModel(selectModel);
        selectList.setFont(localFont);
        selectList.setForeground(Color.blue);
        selectList.setBackground(Color.white);
        tempPanel5.add(new JScrollPane(selectList));	


        Container tempPanel6 = new JPanel();
        tempPanel6.setLayout(new BoxLayout(tempPanel6, BoxLayout.X_AXIS));
        tempPanel6.add(tempPanel1);
        tempPanel6.add(tempPanel2);
        tempPanel6.add(tempPanel3);
        tempPanel6.add(tempPanel5);

        selectPanel = new JPanel();
        selectPanel.setLayout(new BoxLayout(selectPanel, BoxLayout.Y_AXIS));
        selectPanel.add(tempPanel6);

    }
    return selectPanel;
  }


  /**
   * Get the title of this panel
   * @return the title of this panel
   */
  public String getTitle(){
      // Shown as the label text in `getTitlePanel`.
      return "Specify Query";
  }

    private JPanel getTitlePanel(){
	// `titlePanel` is inherited; it is built once and reused on later calls.
	if(titlePanel==null){
	    
	    try{
		titlePanel = new JPanel();
		
		
		titlePanel.setLayout(new FlowLayout());
		Font titleFont = new Font("serif", Font.BOLD, 20);
		FontMetrics fontMetrics = getFontMetrics(titleFont);
		
		// The title font's ascent plus descent.
		int titleHeight = fontMetrics.getAscent() + fontMetrics.getDescent();    
		
		String title = getTitle();
		JLabel titleLabel = new JLabel(title);
		titlePanel.add(titleLabel);		
		titleLabel.setFont(titleFont);
		titleLabel.setForeground(Color.black);
		titleLabel.setBackground(backgroundColor);

	    }
	    catch(Exception e){
		logger.debug("getTitlePanel init error: "+e);
		e.printStackTrace();
	    }
	}
	return titlePanel;
    }
  


  /**
   * Get WHERE Panel
   * @return WHERE Panel
   */
  private JPanel getWherePanel(){
  
    // Built once; later calls reuse the same controls.
    if(wherePanel==null){

        wherePanel = new JPanel();
        wherePanel.setLayout(new BoxLayout(wherePanel, BoxLayout.Y_AXIS));

        JLabel whereLabel = new JLabel("[WHERE]: ");
        whereLabel.setForeground(Color.black);
        whereLabel.setFont(localFont);
        whereLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        Container tempPanel0 = new JPanel();
        tempPanel0.setLayout(new BoxLayout(tempPanel0, BoxLayout.X_AXIS));
        tempPanel0.add(whereLabel);
        tempPanel0.add(Box.createHorizontalGlue());			


        Container tempPanel1 = new JPanel();
        tempPanel1.setLayout(new BoxLayout(tempPanel1, BoxLayout.X_AXIS));

        Container tempPanel1Left1 = new JPanel();
        tempPanel1Left1.setLayout(new BoxLayout(tempPanel1Left1, BoxLayout.Y_AXIS));
        tempPanel1.add(tempPanel1Left1);
        JLabel tempLabelTable = new JLabel("Object Type");
        tempLabelTable.setAlignmentX(Component.LEFT_ALIGNMENT);
        tempLabelTable.setForeground(Color.black);
        tempPanel1Left1.add(tempLabelTable);
        // Needs a non-null manager, like the table list on the Select tab.
        whereTableList = new JList(manager.getRelations());
        whereTableList.setForeground(Color.blue);
        whereTableList.setAlignmentX(Component.LEFT_ALIGNMENT);
        whereTableList.addListSelectionListener(this);
        JScrollPane tempScroll = new JScrollPane(whereTableList);
        tempScroll.setAlignmentX(Component.LEFT_ALIGNMENT);
        tempPanel1Left1.add(tempScroll);

        Container tempPanel1Left2 = new JPanel();
        tempPanel1Left2.setLayout(new BoxLayout(tempPanel1Left2, BoxLayout.Y_AXIS));
        tempPanel1.add(Box.createRigidArea(new Dimension(10, 0)));
        tempPanel1.add(tempPanel1Left2);
        tempLabelTable = new JLabel("Object Property");
        tempLabelTable.setAlignmentX(Component.LEFT_ALIGNMENT);
        tempLabelTable.setForeground(Color.black);
        tempPanel1Left2.add(tempLabelTable);
        whereColumnList = new JList();
        whereColumnList.setForeground(Color.blue);
        whereColumnList.setAlignmentX(Component.LEFT_ALIGNMENT);
        whereColumnList.addListSelectionListener(this);
        tempScroll = new JScrollPane(whereColumnList);
        tempScroll.setAlignmentX(Component.LEFT_ALIGNMENT);
        tempPanel1Left2.add(tempScroll);

        Container tempPanel1Right1 = new JPanel();
        tempPanel1Right1.setLayout(new BoxLayout(tempPanel1Right1, BoxLayout.Y_AXIS));
        tempPanel1.add(Box.createRigidArea(new Dimension(10, 0)));
        tempPanel1.add(tempPanel1Right1);
        tempLabelTable = new JLabel("Operator");
        tempLabelTable.setAlignmentX(Component.LEFT_ALIGNMENT);
        tempLabelTable.setForeground(Color.black);
        tempPanel1Right1.add(tempLabelTable);
        // Passes the operator vector to the JList.
        operatorList = new JList(this.getOperators()); 
        operatorList.setForeground(Color.blue);
        operatorList.addListSelectionListener(this);
        operatorList.setAlignmentX(Component.LEFT_ALIGNMENT);
        tempScroll = new JScrollPane(operatorList);
        tempScroll.setAlignmentX(Component.LEFT_ALIGNMENT);
        tempPanel1Right1.add(tempScroll);

        Container tempPanel1Right2 = new JPanel();
        tempPanel1Right2.setLayout(new BoxLayout(tempPanel1Right2, BoxLayout.Y_AXIS));
        tempPanel1.add(Box.createRigidArea(new Dimension(10, 0)));
        tempPanel1.add(tempPanel1Right2);
        tempPanel1.add(Box.createHorizontalGlue());

        tempLabelTable = new JLabel("Value");
        tempLabelTable.setAlignmentX(Component.LEFT_ALIGNMENT);
        tempLabelTable.setForeground(Color.black);
        tempPanel1Right2.add(tempLabelTable);
        valueField = new JTextField("");
        valueField.setForeground(Color.blue);
        valueField.setAlignmentX(Component.LEFT_ALIGNMENT);
        // Caret events go to `caretUpdate`, which is empty, so typing a value does not update any
        // state.
        valueField.addCaretListener(this); 
        tempPanel1Right2.add(valueField);			
        tempPanel1Right2.add(Box.createVerticalGlue());

        wherePanel.add(tempPanel1);

        Container buttonPanel2 = new JPanel();
        buttonPanel2.setLayout(new BoxLayout(buttonPanel2, BoxLayout.X_AXIS));

        // Created disabled, as are ")", "OR" and "NOT"; nothing shown here enables them.
        lpButton = new JButton("(");
        lpButton.addActionListener(this);
        lpButton.setEnabled(false);
        buttonPanel2.add(lpButton);

        rpButton = new JButton(")");
        rpButton.addActionListener(this);			
        rpButton.setEnabled(false);
        buttonPanel2.add(rpButton);

        buttonPanel2.add(Box.createHorizontalGlue());			
        andButton = new JButton("AND");
        andButton.addActionListener(this);
        buttonPanel2.add(andButton);			

        orButton = new JButton("OR");
        orButton.addActionListener(this);
        orButton.setEnabled(false);
        buttonPanel2.add(orButton);

        notButton = new JButton("NOT");
        notButton.addActionListener(this);
        notButton.setEnabled(false);
        buttonPanel2.add(notButton);

        buttonPanel2.add(Box.createHorizontalGlue());			
        // Both yellow buttons send their clicks to `actionPerformed`, which ignores them.
        backButton = new JButton("<-");
        backButton.setBackground(Color.yellow);
        backButton.addActionListener(this);
        buttonPanel2.add(backButton);

        clearButton = new JButton("Clear");
        clearButton.setBackground(Color.yellow);
        clearButton.addActionListener(this);
        buttonPanel2.add(clearButton);

        wherePanel.add(buttonPanel2);


    }
    return wherePanel;

  }
  


  /**
   * Initialize the query panel
   */
  protected void init(){

    try {

      // Replaces the font and color passed to the constructor; the sub-panels built below use this
      // font.
      localFont= new Font("serif", Font.PLAIN, 14);
      this.setBorder(BorderFactory.createEtchedBorder());
      backgroundColor=Color.lightGray;
      this.setLayout(new BorderLayout());
      this.setBackground(backgroundColor);
      // `setBackground` was already given a non-null color just above, so the override's null
      // guard is not hit here.
      this.add(getTitlePanel(), BorderLayout.NORTH);

      JPanel centerPanel = new JPanel();
      centerPanel.setLayout(new BorderLayout());
      centerPanel.setBorder(BorderFactory.createEtchedBorder());

      this.add(centerPanel, BorderLayout.CENTER);
      // The CQ name row sits above both the tabs and the full-query pane.
      centerPanel.add(getCQNamePanel(), BorderLayout.NORTH);

      //Create tabbed panels for select and conditions
      tabPanel = new JTabbedPane();
      // Tabs are added in index order 0 to 4; `EXAMPLE_TAB` and `TABBED_PANELS - 1` index into
      // this order.
      tabPanel.add("Select",getSelectPanel());
      tabPanel.add("Conditions", getWherePanel());

      //Create other panel
      Container cont = new JPanel();
      cont.setLayout(new BoxLayout(cont, BoxLayout.Y_AXIS));
      cont.add(Box.createVerticalGlue());
      cont.add(getGroupByPanel());
      cont.add(Box.createVerticalGlue());
      cont.add(getOrderByPanel());
      cont.add(Box.createVerticalGlue());
      cont.add(getResultFormatPanel());
      cont.add(Box.createVerticalGlue());
      // The group-by, order-by and result-format rows are spaced apart with vertical glue.
      tabPanel.add("Other", cont);

      //Create Examples panel
      tabPanel.addTab("EXAMPLES", getExamplePanel());
      // Uses index 3, which must stay the EXAMPLES tab.
      tabPanel.setBackgroundAt(EXAMPLE_TAB, Color.blue);
      tabPanel.setForegroundAt(EXAMPLE_TAB, Color.white);

      
      //Create Help Panel
      tabPanel.addTab("Help", getHelpPanel());
      // Uses index 4, the Help tab, which is added last.
      tabPanel.setBackgroundAt(TABBED_PANELS-1, Color.green);

      tabPanel.setMinimumSize(new Dimension(100,100));
      tabPanel.setPreferredSize(new Dimension(700,275));

      // `getFullQueryPanel` creates `queryField` here, so `updateQueryField` works only once this
      // line has run.
      JSplitPane splitPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT, tabPanel, getFullQueryPanel() );

      splitPane.setAlignmentX(Component.LEFT_ALIGNMENT); 

      centerPanel.add(splitPane, BorderLayout.CENTER);      

    }
    catch(Exception e){
      // Setup stops at the first failure; every component created before that point stays in
      // place.
      logger.debug("QueryPanel init error: "+e); 
    }
  }


  /**
   * Fill in predetermined fields with ready made query example.
   * @param e is the item event
   */
  public void itemStateChanged(ItemEvent e){

    // Events from sources other than the example combo box are ignored.
    if(e.getSource() == chooseExampleComboBox){
      int index = chooseExampleComboBox.getSelectedIndex();
      // Index 0 (the placeholder) and out-of-range indices do nothing; choosing list index 2 loads
      // example 1.
      if(index>0 && index<=examples.getExampleCount()){
          index--; //Account for default 0 element in the list
          cqNameField.setText((String)examples.getExample(index)[Examples.EXAMPLE_NAME]);
          queryDescriptionField.setText((String)examples.getExample(index)[Examples.QUERY_DESCRIPTION]);
          triggerDescriptionField.setText((String)examples.getExample(index)[Examples.TRIGGER_DESCRIPTION]);
          stopDescriptionField.setText((String)examples.getExample(index)[Examples.STOP_DESCRIPTION]);
          // The query clauses are left to the manager; this method itself fills only the name and
          // the three description areas.
          manager.setExample(examples.getExample(index));
      }
          
    }
 }

  /**
   * for testing the query panel
   * @param args unused
   */
  public static void main(String[] args){

    // Stand-alone demo: builds the panel with a `TestTriggerState` and no examples, then packs and
    // shows it in a frame.
    JFrame f = new JFrame();
    JPanel queryPanel = new QueryPanel( 
					new TestTriggerState(), null);

    f.getContentPane().add("Center",  queryPanel);
    // `WindowKiller.get()` is attached to the frame as its window listener.
    f.addWindowListener(WindowKiller.get());
    f.pack();
    f.show();
  }


  /**
   * Make the Query Panel display its initial state
   */
  public void reset(){
    // Needs `init` to have completed: every field used here is dereferenced without a null check.
    cqNameField.setText("");
    groupByField.setText("");
    orderByField.setText("");
    fromList.clear();
    whereVec.removeAllElements();
    // Clearing the cache makes the next `getQuery` call parse again from the cleared clauses.
    query=null;
    currentState=1;
    stateHistory.removeAllElements();
    // Selecting index 0 fires `itemStateChanged`, which ignores the placeholder, so no example is
    // loaded.
    chooseExampleComboBox.setSelectedIndex(0);
    queryDescriptionField.setText("");
    triggerDescriptionField.setText("");
    stopDescriptionField.setText("");  
    selectModel.removeAllElements();
    // With both sources empty, the FROM list is rebuilt as empty.
    updateFromList();
    // Redraws the pane as just the SELECT, FROM and WHERE keywords.
    updateQueryField();
  }

  /**
   * Sets the background color; null is ignored
   * @param color is the background color
   */
  public void setBackground(Color color){
    
    // Null colors are dropped, so `super.setBackground` is never called with null.
    if(color==null) return;
        
        super.setBackground(color);
        // `borderPanel` may not exist yet, so it is updated only when it is non-null.
        if(borderPanel!=null) borderPanel.setBackground(color);
    }

  /**
   * Sets the CQ name
   * @param uid is the CQ name
   */
  public void setCQName(String uid){
      // Does nothing until `getCQNamePanel` has built the field.
      if(cqNameField!=null){
          cqNameField.setText(uid);
      }
  }

  /**
   * Sets Query with an example query
   * @param example is the example query
   */
  public void setExample(Object[] example){

      // The example must be an `Object[]` laid out by the `Examples` index constants, with an
      // `Object[]` at `WHERE_CLAUSE`, because `setPredicates` reads its length.
      setCQName((String)example[Examples.EXAMPLE_NAME]);
      selectModel.removeAllElements();
      fromList.clear();
      // Clears the cached parse so `getQuery` rebuilds the query from the new clauses.
      query=null;
      // FROM is filled before SELECT, and `setSelect` redraws with the new columns and tables
      // while `whereVec` still holds the old predicates.
      setFrom((String)example[Examples.FROM_CLAUSE]);
      setSelect((String)example[Examples.SELECT_CLAUSE]);
      // Replaces `whereVec`, `stateHistory` and `currentState`, so the old predicates do not need
      // clearing first.
      setPredicates((Object[])example[Examples.WHERE_CLAUSE]);
      // A second redraw so the pane shows the predicates just loaded.
      updateQueryField();
      // These two calls do nothing, so the order-by and group-by fields keep their current text.
      setOrderby((String)example[Examples.ORDERBY_CLAUSE]);
      setGroupby((String)example[Examples.GROUPBY_CLAUSE]);
      setResultFormat((String)example[Examples.RESULT_FORMAT]);


  }


  /**
   * Sets From clause of the query
   * @param from is the from clause
   */
  public void setFrom(String from){
      // A null or blank clause leaves `fromList` as it is.
      if(from==null || from.trim().equals("") ) return;
      // Tokens are not trimmed: "EMP, DEPT" stores "EMP" and " DEPT", so `getFROM` returns "EMP,
      // DEPT" (in Hashtable order). A repeated name is stored once.
      StringTokenizer st = new StringTokenizer(from, ",");
      String temp;
      while(st.hasMoreElements()){
          temp = (String)st.nextElement();
          fromList.put(temp, temp);
      }
  }


  /**
   * Sets Groupby clause; does nothing
   * @param groupbyClause is the groupby clause
   */
  public void setGroupby(String groupbyClause){
    // The argument is ignored, so `groupByField` keeps its text.
    return;
  }

  /**
   * Sets the font used in query Panel
   * @param f is the font to use
   */
  public void setLocalFont(Font f){
      // Null is ignored; otherwise the component's own font is set, not the `localFont` field used
      // when the sub-panels are built.
      if(f==null) return;
      super.setFont(f);
  }


  /**
   * Sets Orderby clause; does nothing
   * @param orderbyClause is the orderby clause
   */
  public void setOrderby(String orderbyClause){
    // The argument is ignored, so `orderByField` keeps its text.
    return;
  }


  /**
   * Set Predicates from an array format to the internal VEC format/rep.
   * @param predicates is the query clause
   */
  public void setPredicates(Object[] predicates){

    // New vectors are created rather than cleared.
    whereVec = new Vector();
    stateHistory=new Vector();
    Pair thisPair;
    // This walk starts in state 1.
    currentState = 1;
    // nextState is reset for each pair, so a key that matches none of the branches below is
    // rejected.
    int nextState=0;
    String value;
    Object key;
    // The array is read as key/value pairs: the key at i and its text at i + 1. A trailing key
    // with no value ends the loop.
    for(int i=0; i<predicates.length; i++){
        key = predicates[i];
        nextState=0;
        // The pre-increment moves i onto the value, so together with the loop's own i++ each pass
        // uses two slots; [OPERATOR, ">", VALUE, "100"] runs two passes, with i at 0 and then 2.
        if(predicates.length>i+1)
            value=(String)predicates[++i];
        else break;
        // Keys are compared by reference, so they must be the `IQueryPanel` constant objects
        // themselves, not equal copies.
        if(key==IQueryPanel.TABLE){
            // A zero entry in the `stateChange` table marks a move that is not allowed from the
            // current state, and the pair is dropped below.
            nextState = stateChange[currentState][TC_STATE_CHANGE];
        }
        else if(key==IQueryPanel.GROUP){
            // GROUP, WHERE, LPAREN and RPAREN all take `stateChange[0][0]` whatever the current
            // state is.
            nextState = stateChange[0][0];
        }
        else if(key==IQueryPanel.OPERATOR){
            nextState = stateChange[currentState][OP_STATE_CHANGE];
            // Operators are padded with spaces, so ">" is stored as " > " and `getPredicates`
            // needs no separators.
            value = " "+value+" ";
        }
        else if(key==IQueryPanel.VALUE){
            nextState = stateChange[currentState][VALUE_STATE_CHANGE];
        }
        else if(key==IQueryPanel.LOGIC){
            nextState = stateChange[currentState][ANDOR_STATE_CHANGE];
            // "AND" is stored as a line break, four spaces and "AND ", which puts each condition
            // on its own indented line in the pane.
            value = NEW_LINE+"    "+value+" ";
        }
        else if(key==IQueryPanel.WHERE){
            nextState = stateChange[0][0];
            value = NEW_LINE+"    "+value+" ";
        }
        else if(key==IQueryPanel.LPAREN){
            nextState = stateChange[0][0];
        }
        else if(key==IQueryPanel.RPAREN){
            nextState = stateChange[0][0];
        }
        else if(key==IQueryPanel.ALGEBRA){
            nextState = stateChange[currentState][ALGEBRA_STATE_CHANGE];
            // Algebra operators get the same space padding as comparison operators.
            value = " "+value+" ";
        }

        // A rejected pair changes nothing; an accepted one records the old state, moves to the new
        // state and appends the pair.
        if(nextState!=0){
            stateHistory.addElement(new Integer(currentState));
            currentState = nextState;
            thisPair = new Pair(key, value);
            whereVec.addElement(thisPair);
        }
    }


    return;
  }


  /**
   * Sets result/execution format of the query onto result format panel
   * @param format is the example query format
   */

  public void setResultFormat(String format){
      // Trims and ignores case: " Exe " selects index 1 (current result); null or any other text
      // selects index 0 (differential).
      if(format==null || !format.trim().equalsIgnoreCase("EXE") ){
          resultFormatChoice.setSelectedIndex(0);
      }
      else{
          resultFormatChoice.setSelectedIndex(1);
      }
  }


  /**
   * Sets Select clause onto  select panel
   * @param select is the example query select clause
   */
  public void setSelect(String select){

      // A null or blank clause adds nothing and skips the redraw.
      if(select==null || select.trim().equals("") ) return;
      // Tokens are not trimmed: "EMP.NAME, EMP.SAL" adds "EMP.NAME" and " EMP.SAL" as two entries.
      StringTokenizer st = new StringTokenizer(select, ",");
      Object item;
      DefaultListModel selectModel;
      while(st.hasMoreElements()){
          item =st.nextElement();
          selectModel = (DefaultListModel)selectList.getModel();
          selectModel.addElement(item);
      }
      // Redraws once, after all the columns have been added.
      updateQueryField();
  
  }


  /**
   * Set the tab at the given index as active
   */
  public void setSelectedTab(int index){
      // Indices outside 0 to 4 are ignored, not passed to the tabbed pane.
      if(index<0 || index>=TABBED_PANELS) return;
      tabPanel.setSelectedIndex(index);
  }

  /**
   * Sets Where clause; does nothing
   * @param predicatesClause is the where clause
   */
  public void setWhere(String predicatesClause){
    // The argument is ignored; predicates are loaded only through `setPredicates`.
    return;
  }


 /** 
  * Component has been switched to by user
  */
  public void switchTo(){
      // Adds no behavior of its own beyond the superclass.
      super.switchTo();
  }


  
  /** 
   * Update from list 
   */
  private void updateFromList(){

    // Rebuilds the table set from what is currently chosen, not from what `setFrom` stored
    // earlier.
    fromList.clear();
    AbstractListModel model = (AbstractListModel)selectList.getModel();
    int size = model.getSize();
    String item;
    String right;
    String temp;
    int dotIndex;
    for(int i=0; i<size; i++){
        item=(String)model.getElementAt(i);
        // The table is the text before the first dot, trimmed and upper-cased: " emp .name" gives
        // "EMP". Items with no dot are skipped.
        dotIndex = item.indexOf(".");
        if(dotIndex<0 || dotIndex>=item.length()) continue;
        right = item.substring(0,dotIndex).trim();
        right = right.toUpperCase();
        // The value is "", because only the keys are read.
        fromList.put(right,"");
    }

    Pair pair;
    int vecSize = whereVec.size();
    for(int i=0; i<vecSize; i++){
        pair = (Pair)whereVec.elementAt(i);
        // Only COLUMN pairs add tables; operators, values and logic pairs are skipped.
        if(pair.getLeft()==IQueryPanel.COLUMN){
            temp = (String)pair.getRight();
            dotIndex = temp.indexOf(".");
            if(dotIndex<0 || dotIndex>=temp.length()) continue;
            right = temp.substring(0, dotIndex).trim();
            right = right.toUpperCase();
            fromList.put(right,"");
        }
    }
  }



    /** 
     * Update the full query field, i.e., everything except group and order by
     */
    private void updateQueryField(){

	// The whole document is rebuilt on every call: cleared, then appended piece by piece.
	Document doc = queryField.getDocument();
	try{
	    doc.remove(0, doc.getLength());
	    // Keywords use `initStyles[5]`, list text uses `initStyles[1]`, and operators, parentheses
	    // and algebra use `initStyles[6]`.
	    doc.insertString(0, "SELECT ", queryField.getStyle(IQueryPanel.initStyles[5]));
	    doc.insertString(doc.getLength(), getSELECT(), queryField.getStyle(IQueryPanel.initStyles[1]));
	    doc.insertString(doc.getLength(), NEW_LINE+"FROM ", queryField.getStyle(IQueryPanel.initStyles[5]));
	    // When no table is known, `getFROM` returns null; the document skips null text, so the
	    // FROM line stays empty.
	    doc.insertString(doc.getLength(), getFROM(), queryField.getStyle(IQueryPanel.initStyles[1]));
	    doc.insertString(doc.getLength(), NEW_LINE+"WHERE ", queryField.getStyle(IQueryPanel.initStyles[5]));
	
	    Pair pair;
	    int vecSize = whereVec.size();
	    // Each pair is appended in order using the style picked by its key; any key not listed,
	    // such as VALUE, TABLE or COLUMN, falls through to the plain list style.
	    for(int i=0; i<vecSize; i++){
		pair = (Pair)whereVec.elementAt(i);
		if(pair.getLeft()==IQueryPanel.WHERE){
		    doc.insertString(doc.getLength(), (String)pair.getRight(), queryField.getStyle(IQueryPanel.initStyles[5]));
		}
		else if(pair.getLeft()==IQueryPanel.GROUP){
		    doc.insertString(doc.getLength(), (String)pair.getRight(), queryField.getStyle(IQueryPanel.initStyles[5]));
		}
		else if(pair.getLeft()==IQueryPanel.OPERATOR){
		    doc.insertString(doc.getLength(), (String)pair.getRight(), queryField.getStyle(IQueryPanel.initStyles[6]));
		}
		else if (pair.getLeft()==IQueryPanel.LPAREN || pair.getLeft()==IQueryPanel.RPAREN){
		    doc.insertString(doc.getLength(), (String)pair.getRight(), queryField.getStyle(IQueryPanel.initStyles[6]));
		}
		else if(pair.getLeft()==IQueryPanel.LOGIC){
		    doc.insertString(doc.getLength(), (String)pair.getRight(), queryField.getStyle(IQueryPanel.initStyles[5]));
		}
		else if(pair.getLeft()==IQueryPanel.ALGEBRA){
		    doc.insertString(doc.getLength(), (String)pair.getRight(), queryField.getStyle(IQueryPanel.initStyles[6]));
		}
		else{
		    doc.insertString(doc.getLength(), (String)pair.getRight(), queryField.getStyle(IQueryPanel.initStyles[1]));
		}
	    }


	    // The forced layout pass and repaint happen only on the first successful update.
	    if(!updated){
		invalidate();
		validate();
		repaint();
		updated=true;
	    }

	}
	catch(Exception e){
	    // An insertion failure is printed, and the document keeps whatever text was inserted
	    // before it.
	    System.out.println("Error in updating query field: "+e);
	}
    }
  

  /** List selection events are ignored */
  public void valueChanged(ListSelectionEvent event){
  }


  
}
