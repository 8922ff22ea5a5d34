/*
 * Builds an SQL query step by step in a Swing panel and shows the growing text in a styled preview
 * pane. The Select tab pairs a table list with a column list, and its buttons copy "TABLE.COLUMN"
 * strings into selectModel. The Conditions tab adds (type marker, text) Pairs to whereVec as
 * columns, operators, values and AND are chosen. Each new entry must be allowed by the stateChange
 * table for currentState, and the previous state is pushed onto stateHistory so the "<-" button
 * can undo one step. After each edit, updateFromList rebuilds the FROM tables from column
 * prefixes, updateQueryField redraws the preview, and getQuery joins the clauses and parses them
 * with ZqlParser.
 */
package ogi.cq.plugin.gui;

import Zql.ParseException;
import Zql.ZQuery;
import Zql.ZqlParser;

import javax.swing.AbstractListModel;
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
import javax.swing.ScrollPaneConstants;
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
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.DataInputStream;
import java.io.StringBufferInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import ogi.cq.gui.GenericStatePanel;
import ogi.cq.gui.WindowKiller;
import ogi.cq.log.CQLog;
import ogi.cq.log.Log;
import ogi.cq.plugin.gui.demo.TestTriggerState;
import ogi.cq.util.Pair;
import ogi.diom.util.GUI;

/**
 * UI for allowing the user to create a simple query. The query can be:
 * <UL>
 *  <LI> SELECT a list of table attributes
 *  <LI> FROM a list of table (relations)
 *  <LI> WHERE a predicates
 *  <LI> GROUP BY an aggregation expression
 *  <LI> ORDER BY an expression
 * </UL>
 */

public class QueryPanel extends GenericStatePanel
	implements IQueryPanel, ItemListener, ActionListener, ListSelectionListener, CaretListener {

	/**
	 * Supplies the relation names, each relation's attributes and the operator list, and receives
	 * the example chosen in the EXAMPLES tab. getSelectPanel and getWherePanel call it without a
	 * null check.
	 */
	protected PluginState manager;
	/**
	 * Holds the statement returned by the last successful getQuery call.
	 */
	protected ZQuery query;
	protected Log logger;
	protected Examples examples;
	/**
	 * Row index into stateChange. It is 1 after construction, clear, reset and the start of
	 * setPredicates.
	 */
	protected int currentState;
	/**
	 * Stack of earlier states as Integer objects. Every path that appends to whereVec pushes
	 * exactly one entry here, so the two stay the same length and the back button pops one of
	 * each.
	 */
	protected Vector stateHistory;
	protected JPanel borderPanel;
	protected JTextField cqNameField;
	protected JPanel examplePanel, helpPanel;

	/** Panel for the SELECT clause. */
	protected JPanel selectPanel;

	/** Table list for SELECT clause. */
	protected JList selectTableList;
	protected DefaultListModel selectTableModel;
	/** Column list for SELECT clause. */
	protected JList selectColumnList;
	protected DefaultListModel selectColumnModel;
	/** Add all button. */
	protected JButton selectAddAllButton;
	/** Add button. */
	protected JButton selectAddButton;
	/** Remove button. */
	protected JButton selectRemoveButton;
	/** Remove all button. */
	protected JButton selectRemoveAllButton;
	/** List box of selected columns for SELECT. */
	protected JList selectList;
	protected DefaultListModel selectModel;

	protected JPanel wherePanel;
	/** Table list for WHERE clause. */
	protected JList whereTableList;
	protected DefaultListModel whereTableModel;

	/** Column list for WHERE clause. */
	protected JList whereColumnList;
	protected DefaultListModel whereColumnModel;

	/** Operator list for WHERE clause. */
	protected JList operatorList;
	protected DefaultListModel operatorModel;

	/** Value field for WHERE clause. */
	protected JTextField valueField;
	protected JButton andButton;
	protected JButton orButton;
	protected JButton notButton;
	protected JButton lpButton;
	protected JButton rpButton;
	protected JButton clearButton;
	protected JButton backButton;

	protected JTextField groupByField;

	protected JTextField orderByField;

	protected JComboBox resultFormatChoice;
	protected JTextPane queryField;

	/**
	 * Keys are upper-cased table names used as the FROM list. Values are unused ("" or the key
	 * itself), and key order follows Hashtable enumeration rather than insertion order.
	 */
	protected Hashtable fromList;
	/**
	 * Each Pair's left side is a type marker compared by identity (COLUMN, OPERATOR, VALUE, LOGIC
	 * and so on). Its right side is display text with its own spacing, so joining the texts in
	 * order yields the WHERE clause.
	 */
	protected Vector whereVec; // Vector of string pairs
	protected JComboBox chooseExampleComboBox;
	protected JTextArea queryDescriptionField;

	/**
	 * True while the select column list's model is being replaced, so selection events raised by
	 * that swap are ignored.
	 */
	protected boolean selectTableValueChanging = false;
	protected boolean whereTableValueChanging = false;
	/**
	 * Makes updateQueryField invalidate, validate and repaint the panel only on its first call.
	 */
	protected boolean updated = false;

	public QueryPanel(PluginState manager, Examples examples) {
		this(manager, examples, null, null, null);
	}

	public QueryPanel(PluginState manager, Examples examples, Log l) {
		this(manager, examples, l, null, null);
	}

	/**
	 * Sets the logger first so the catch below can always report. Null colour or font arguments
	 * are stored as given, and setBackground later ignores a null colour.
	 */
	public QueryPanel(PluginState manager, Examples examples, Log l, Color backgroundColor, Font localFont) {
		super();
		try {
			this.manager = manager;
			this.examples = examples;
			// Without a supplied log, a CQLog with debug output turned on is created.
			if (l != null) {
				this.logger = l;
			} else {
				this.logger = new CQLog();
				this.logger.setDebug(true);
			}
			this.backgroundColor = backgroundColor;
			this.localFont = localFont;
			// These collections must exist before init, because building the panels and the first
			// preview reads them.
			fromList = new Hashtable();
			whereVec = new Vector();
			stateHistory = new Vector();
			init();
			// Set after init, so the start state is 1 even if init failed partway. An exception
			// anywhere above is only logged, which can leave the panel partly built.
			currentState = 1;
		} catch (Exception e) {
			logger.debug("bibQuery statepanel new error: " + e);
		}
	}

	/**
	 * Handles the WHERE AND/OR buttons, back, clear and the four SELECT transfer buttons. Every
	 * branch ends by refreshing the FROM tables and/or the preview so they match the new model
	 * state.
	 */
	public void actionPerformed(ActionEvent e) {
		String s, tableName;
		int i, n;
		Pair p;

		if ((e.getSource() == andButton) || (e.getSource() == orButton)) {
			// Connective text is NEW_LINE, four spaces, the button label and a space, for example
			// NEW_LINE + "    AND ".
			s = NEW_LINE + "    " + ((JButton) e.getSource()).getText() + " ";
			p = null;
			if (whereVec.size() > 0) {
				p = (Pair) whereVec.elementAt(whereVec.size() - 1);
			} else {
				p = new Pair(null, null);
			}
			// If the last entry is already a connective, only its text is replaced, so clicking
			// AND then OR leaves a single OR. On an empty whereVec a blank Pair stands in, and it
			// never matches.
			if (p.getLeft() == LOGIC) {
				p.setRight(s);
			} else {
				// A zero entry in stateChange means the step is not allowed from the current
				// state, and the click is ignored without any change.
				int nextState = stateChange[currentState][ANDOR_STATE_CHANGE];
				if (nextState == 0)
					return;
				stateHistory.addElement(new Integer(currentState));
				currentState = nextState;
				p = new Pair(LOGIC, s);
				whereVec.addElement(p);
			}
			updateQueryField();
		} else if (e.getSource() == backButton) {
			// Undoes one condition step by removing the last whereVec entry and restoring the
			// state saved when it was added. It does nothing unless both stacks are non-empty.
			if ((whereVec.size() > 0) && (stateHistory.size() > 0)) {
				whereVec.removeElementAt(whereVec.size() - 1);
				currentState = ((Integer) stateHistory.elementAt(stateHistory.size() - 1)).intValue();
				stateHistory.removeElementAt(stateHistory.size() - 1);
				updateFromList();
				updateQueryField();
			}
		} else if (e.getSource() == clearButton) {
			// Fresh vectors replace the old ones, so every condition and all saved states are
			// dropped and the state returns to 1.
			stateHistory = new Vector();
			currentState = 1;
			whereVec = new Vector();
			updateFromList();
			updateQueryField();

		} else if (e.getSource() == selectAddAllButton) {
			// Prefixes every column of the current column model with the selected table name, for
			// example table EMP with columns NAME, ID adds "EMP.NAME" and "EMP.ID".
			tableName = (String) selectTableList.getSelectedValue();
			AbstractListModel model = (AbstractListModel) selectColumnList.getModel();
			n = model.getSize();
			for (i = 0; i < n; i++) {
				s = tableName + "." + (String) model.getElementAt(i);
				selectModel.addElement(s);
			}
			updateFromList();
			updateQueryField();

		} else if (e.getSource() == selectAddButton) {
			tableName = (String) selectTableList.getSelectedValue();
			// Only the highlighted columns are added, each qualified with the selected table name.
			Object[] vec = selectColumnList.getSelectedValues();

			for (i = 0; i < vec.length; i++) {
				s = tableName + "." + (String) vec[i];
				selectModel.addElement(s);
			}
			updateFromList();
			updateQueryField();

		} else if (e.getSource() == selectRemoveButton) {
			// getSelectedIndex gives the lowest selected row, so one entry is removed per click. A
			// value of -1 means nothing is selected and nothing changes.
			i = selectList.getSelectedIndex();
			if (i >= 0) {
				selectModel.removeElementAt(i);
				updateFromList();
				updateQueryField();
			}
		} else if (e.getSource() == selectRemoveAllButton) {
			selectModel.removeAllElements();
			updateFromList();
			updateQueryField();
		}
	}

	/**
	 * Runs on every caret event in the value field, including typing and moving the cursor, and
	 * copies the field's whole text into the condition list.
	 */
	public void caretUpdate(CaretEvent e) {
		String s;
		Pair p;

		if (e.getSource() == valueField) {
			s = valueField.getText();
			p = null;

			if (whereVec.size() > 0) {
				p = (Pair) whereVec.elementAt(whereVec.size() - 1);
			} else {
				p = new Pair(null, null);
			}

			// While the last entry is a VALUE, each keystroke rewrites that same entry. Otherwise
			// a new VALUE entry is added only if stateChange allows it, which can add an empty
			// value just by clicking into the field.
			if (p.getLeft() == VALUE) {
				p.setRight(s);
			} else {
				int nextState = stateChange[currentState][VALUE_STATE_CHANGE];
				if (nextState == 0)
					return;
				stateHistory.addElement(new Integer(currentState));
				currentState = nextState;
				p = new Pair(VALUE, s);
				whereVec.addElement(p);
			}
			updateQueryField();
		}
	}

	/**
	 * Creates the preview pane and registers named styles on it ("regular", "italic", "bold",
	 * "small", "blue", "red", "large"). updateQueryField looks these up by name through
	 * initStyles.
	 */
	protected JTextPane createTextPane() {
		JTextPane pane;
		Style regular;
		StyleContext sc;

		pane = new JTextPane();
		sc = StyleContext.getDefaultStyleContext();

		Style def = sc.getStyle(StyleContext.DEFAULT_STYLE);
		regular = pane.addStyle("regular", def);
		// def is the parent of "regular", so "regular" and every style derived from it inherit
		// this 14-point SansSerif setting.
		StyleConstants.setFontSize(def, 14);
		StyleConstants.setFontFamily(def, "SansSerif");

		Style s = pane.addStyle("italic", regular);
		StyleConstants.setItalic(s, true);

		s = pane.addStyle("bold", regular);
		StyleConstants.setBold(s, true);

		s = pane.addStyle("small", regular);
		StyleConstants.setFontSize(s, 10);

		s = pane.addStyle("blue", regular);
		StyleConstants.setBold(s, true);
		StyleConstants.setForeground(s, Color.blue);

		s = pane.addStyle("red", regular);
		StyleConstants.setBold(s, true);
		StyleConstants.setForeground(s, Color.red);

		s = pane.addStyle("large", regular);
		StyleConstants.setFontSize(s, 16);

		return pane;
	}

	/**
	 * Built once and cached in examplePanel. Later calls return the same panel, and after an
	 * exception the field may hold a partly filled panel.
	 */
	protected JPanel getExamplePanel() {
		if (examplePanel != null) {
			return examplePanel;
		}

		try {
			examplePanel = new JPanel();
			examplePanel.setLayout(new BoxLayout(examplePanel, BoxLayout.Y_AXIS));

			JPanel chooseExampleChoicePanel = new JPanel();
			chooseExampleChoicePanel.setLayout(new BoxLayout(chooseExampleChoicePanel, BoxLayout.X_AXIS));
			JLabel l = new JLabel("Choose Example ");
			l.setForeground(Color.black);
			chooseExampleChoicePanel.add(l);

			chooseExampleComboBox = new JComboBox();
			chooseExampleComboBox.addActionListener(this);
			// Index 0 is a placeholder, so combo index i refers to example i - 1. itemStateChanged
			// applies this offset.
			chooseExampleComboBox.addItem("Select an example");
			int i, n = examples.getExampleCount();
			for (i = 0; i < n; i++) {
				chooseExampleComboBox.addItem(examples.getExample(i)[Examples.EXAMPLE_NAME]);
			}
			// The item listener is added only after the items, so filling the box does not trigger
			// itemStateChanged. Action events from the box reach actionPerformed, which has no
			// branch for it.
			chooseExampleComboBox.addItemListener(this);
			chooseExampleChoicePanel.add(chooseExampleComboBox);
			chooseExampleChoicePanel.add(Box.createHorizontalGlue());
			examplePanel.add(chooseExampleChoicePanel);

			JPanel descriptionPanel = new JPanel();
			descriptionPanel.setLayout(new GridBagLayout());
			Font f = new Font("dialog", Font.BOLD, 14);
			l = new JLabel("Description");
			l.setForeground(Color.black);
			l.setFont(f);
			GUI.add(descriptionPanel, l, 2, 1, 5, 1, GridBagConstraints.BOTH, 10, 50, 50);

			l = new JLabel("Query: ");
			l.setForeground(Color.black);
			GUI.add(descriptionPanel, l, 1, 2, 1, 1, GridBagConstraints.BOTH, 10, 1, 50);
			queryDescriptionField = new JTextArea();
			queryDescriptionField.setForeground(Color.blue);
			queryDescriptionField.setWrapStyleWord(true);
			queryDescriptionField.setLineWrap(true);

			GUI.add(descriptionPanel, new JScrollPane(queryDescriptionField), 2, 2, 5, 3, GridBagConstraints.BOTH, 10, 50, 50);

			examplePanel.add(descriptionPanel);
			
			return examplePanel;

		} catch (Exception e) {
			System.out.println("error in getExamplePanel: " + e);
			e.printStackTrace();
		} catch (Throwable ex) {
			System.out.println("error in getExamplePanel: " + ex);
			ex.printStackTrace();
		}

		return examplePanel;
	}

	/**
	 * Joins the fromList keys with ", " and cuts the final separator, for example keys EMP and
	 * DEPT give "EMP, DEPT" in Hashtable order. It returns null when there are no tables or the
	 * join fails.
	 */
	public String getFROM() {
		String s;
		StringBuffer sb;

		try {
			sb = new StringBuffer();
			for (Enumeration en = fromList.keys(); en.hasMoreElements();) {
				s = (String) en.nextElement();
				sb.append(s);
				sb.append(", ");
			}

			// An empty buffer means fromList has no keys, which is reported as null rather than
			// "".
			if (sb.length() <= 0) {
				return null;
			}
			sb.setLength(sb.length() - 2);
			return sb.toString();

		} catch (Exception e) {
			logger.debug("Error in QueryPanel.getFrom: " + e);
			return null;
		}
	}

	/**
	 * Builds the "Full Query" header and the scrollable preview pane, and stores that pane in
	 * queryField for updateQueryField.
	 */
	protected JPanel getFullQueryPanel() {
		JPanel p;

		JLabel label = new JLabel("Full Query: ");
		label.setFont(new java.awt.Font("timesRoman", Font.BOLD, 14));
		label.setForeground(Color.black);

		queryField = createTextPane();
		JScrollPane fullQueryPanePanel = new JScrollPane(queryField);

		p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
		p.add(Box.createVerticalStrut(10));

		JPanel gluePanel = new JPanel();
		gluePanel.setLayout(new BoxLayout(gluePanel, BoxLayout.X_AXIS));
		gluePanel.add(Box.createHorizontalGlue());
		gluePanel.add(label);
		gluePanel.add(Box.createHorizontalGlue());
		p.add(gluePanel);
		p.add(Box.createVerticalStrut(5));
		p.add(fullQueryPanePanel);
		return p;
	}

	public String getGroupby() {
		return groupByField.getText();
	}

	protected JPanel getGroupByPanel() {
		JLabel lbl = new JLabel("[Group By]: ");
		lbl.setForeground(Color.black);
		lbl.setFont(localFont);
		lbl.setAlignmentX((float) 0.0);
		groupByField = new JTextField(40);
		groupByField.setFont(localFont);
		groupByField.setForeground(Color.blue);
		groupByField.setBackground(Color.white);
		JPanel groupByPanel = new JPanel();
		groupByPanel.setLayout(new BoxLayout(groupByPanel, BoxLayout.X_AXIS));
		groupByPanel.add(lbl);
		groupByPanel.add(groupByField);
		groupByPanel.add(Box.createGlue());
		return groupByPanel;
	}

	/**
	 * Built once and cached like the example panel. It holds a read-only style help text in a
	 * scroll pane whose vertical bar is always shown.
	 */
	protected JPanel getHelpPanel() {
		JTextArea helpField;
		JScrollPane helpPane;

		try {
			if (helpPanel != null) {
				return helpPanel;
			}

			helpPanel = new JPanel();
			helpPanel.setLayout(new BorderLayout());

			helpField = new JTextArea();
			helpField.setForeground(Color.blue);
			helpField.setWrapStyleWord(true);
			helpField.setLineWrap(true);
			helpPane = new JScrollPane(helpField);
			helpPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			helpPanel.add("Center", helpPane);

			helpField.append("To specify the data returned for a query:");
			helpField.append(NEW_LINE);
			helpField.append("-----------------------------------------");
			helpField.append(NEW_LINE);
			helpField.append("1) Select an object from the object list.");
			helpField.append(NEW_LINE);
			helpField.append("2) Select relevant attributes from the object property list.");
			helpField.append(NEW_LINE);
			helpField.append("3) Click the \">\" button to confirm your selection.");
			helpField.append(NEW_LINE);
			helpField.append(NEW_LINE);
			helpField.append(NEW_LINE);
			helpField.append("To specify the selection conditions for a query:");
			helpField.append(NEW_LINE);
			helpField.append("------------------------------------------------");
			helpField.append(NEW_LINE);
			helpField.append("1) Click the conditions tab.");
			helpField.append(NEW_LINE);
			helpField.append("2) Select relevant attributes from the object property list.");
			helpField.append(NEW_LINE);
			helpField.append("3) Select operator and value for that attribute.");
			helpField.append(NEW_LINE);
			helpField.append("4) For muliple attributes, click the AND button.");
			helpField.append(NEW_LINE);
			helpField.append("To correct a mistake, or change your entry, click the \"<\" button to go back one stage, ");
			helpField.append("or click the \"Clear\" button to remove all conditions");

			return helpPanel;

		} catch (Exception e) {
			System.out.println("error in gethelpPanel: " + e);
			e.printStackTrace();
		} catch (Throwable ex) {
			System.out.println("error in gethelpPanel: " + ex);
			ex.printStackTrace();
		}

		return helpPanel;
	}

	/**
	 * With no manager, the operator list comes from the OPERATORS array. Otherwise it is the
	 * manager's vector, used as returned.
	 */
	protected Vector getOperators() {
		Vector v;

		if (manager == null) {
			v = new Vector();
			for (int i = 0; i < OPERATORS.length; i++) {
				v.addElement(OPERATORS[i]);
			}
			return v;
		}

		v = manager.getQueryOperators();
		return v;
	}

	public String getOrderby() {
		return orderByField.getText();
	}

	protected JPanel getOrderByPanel() {
		JLabel lbl = new JLabel("[Order By]: ");
		lbl.setForeground(Color.black);
		lbl.setFont(localFont);
		lbl.setAlignmentX((float) 0.0);
		orderByField = new JTextField(40);
		orderByField.setFont(localFont);
		orderByField.setForeground(Color.blue);
		orderByField.setBackground(Color.white);
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(lbl);
		panel.add(orderByField);
		panel.add(Box.createHorizontalGlue());

		return panel;
	}

	/**
	 * Concatenates the text of every whereVec entry in order. Spacing is already inside each text,
	 * for example " EMP.ID" + " = " + "5" gives " EMP.ID = 5".
	 */
	public String getPredicates() {
		StringBuffer buf;
		Pair p;

		buf = new StringBuffer();
		int i, n = whereVec.size();

		for (i = 0; i < whereVec.size(); i++) {
			p = (Pair) whereVec.elementAt(i);
			buf.append((String) p.getRight());
		}

		return buf.toString();
	}

	/**
	 * Assembles "SELECT <columns> FROM <tables>[ WHERE <predicates>];" from the current model and
	 * parses it with ZqlParser.
	 */
	public ZQuery getQuery() throws ParseException {
		// The query is parsed afresh on every call, so later edits change the returned value.
		query = null;
		if (query == null) {
			try {
				StringBuffer buf = new StringBuffer("SELECT ");

				buf.append(getSELECT());
				buf.append(" FROM ");

				buf.append(getFROM());
				String s = getPredicates();

				// The WHERE keyword is added only when the predicate text is not blank.
				if ((s != null) && (!s.trim().equals(""))) {
					buf.append(" WHERE ");
					buf.append(s);
				}

				buf.append(";");

				ZqlParser parser = null;

				parser = new ZqlParser(new DataInputStream(new StringBufferInputStream(buf.toString())));

				query = (ZQuery) parser.readStatement();

			} catch (ParseException e) {
				// The parser's own message is replaced by a fixed one, so the position of the
				// syntax error is not passed to the caller.
				throw new ParseException("Invalid Query: please check syntax for missing or malformed clauses");
			}
		}
		return query;
	}

	/**
	 * Joins the selected-columns list with ", ", for example ["EMP.NAME", "EMP.ID"] gives
	 * "EMP.NAME, EMP.ID". An empty list gives "".
	 */
	public String getSELECT() {
		StringBuffer sb;
		String s;

		sb = new StringBuffer();
		AbstractListModel model = (AbstractListModel) selectList.getModel();
		int i, n = model.getSize();

		for (i = 0; i < n; i++) {
			s = (String) model.getElementAt(i);
			sb.append(s);
			sb.append(", ");
		}

		// The final ", " is removed only when at least one element was added, which keeps an empty
		// buffer from being cut to a negative length.
		if (n > 0) {
			sb.setLength(sb.length() - 2);
		}

		return sb.toString();
	}

	/**
	 * Built once and cached. The result is a row of four columns: tables, their properties, the
	 * transfer buttons, and the chosen "TABLE.COLUMN" entries.
	 */
	protected JPanel getSelectPanel() {
		JPanel p, listP;

		if (selectPanel != null) {
			return selectPanel;
		}

		JLabel lbl = new JLabel("SELECT:");
		lbl.setForeground(Color.black);
		lbl.setFont(localFont);
		lbl.setAlignmentX((float) 0.0);
		p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		p.add(lbl);
		p.add(Box.createHorizontalGlue());

		// For tables
		listP = new JPanel();
		listP.setLayout(new BoxLayout(listP, BoxLayout.Y_AXIS));
		lbl = new JLabel("Object Type");
		lbl.setAlignmentX((float) 0.0);
		lbl.setForeground(Color.black);
		listP.add(lbl);
		// The table list is filled once from manager.getRelations(). Selecting a table replaces
		// the column list's model in valueChanged.
		selectTableList = new JList(manager.getRelations());
		selectTableList.setFont(localFont);
		selectTableList.setForeground(Color.blue);
		selectTableList.setBackground(Color.white);
		// Single selection keeps one table name as the prefix for the columns added by the
		// transfer buttons.
		selectTableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		selectTableList.addListSelectionListener(this);
		JScrollPane fromScrollPane = new JScrollPane(selectTableList);
		fromScrollPane.setAlignmentX((float) 0.0);
		listP.add(fromScrollPane);

		// For columns
		JPanel listP2 = new JPanel();
		listP2.setLayout(new BoxLayout(listP2, BoxLayout.Y_AXIS));
		lbl = new JLabel("Object Property");
		lbl.setAlignmentX((float) 0.0);
		lbl.setForeground(Color.black);
		listP2.add(lbl);
		selectColumnList = new JList();
		selectColumnList.setForeground(Color.blue);
		selectColumnList.addListSelectionListener(this);
		JScrollPane selectScrollPane = new JScrollPane(selectColumnList);
		selectScrollPane.setAlignmentX((float) 0.0);
		listP2.add(selectScrollPane);

		// Now for the buttons
		JPanel listP3 = new JPanel();
		listP3.setLayout(new BoxLayout(listP3, BoxLayout.Y_AXIS));
		lbl = new JLabel("Confirm");
		lbl.setAlignmentX((float) 0.0);
		lbl.setForeground(Color.black);
		listP3.add(lbl);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridLayout(4, 1));
		selectAddAllButton = new JButton(">>");
		selectAddAllButton.addActionListener(this);
		selectAddButton = new JButton(">");
		selectAddButton.addActionListener(this);
		selectRemoveButton = new JButton("<");
		selectRemoveButton.addActionListener(this);
		selectRemoveAllButton = new JButton("<<");
		selectRemoveAllButton.addActionListener(this);
		buttonPanel.add(selectAddButton);
		buttonPanel.add(selectAddAllButton);
		buttonPanel.add(selectRemoveButton);
		buttonPanel.add(selectRemoveAllButton);
		buttonPanel.setAlignmentX((float) 0.0);
		listP3.add(buttonPanel);

		// For the columns data items selected
		JPanel listP4 = new JPanel();
		listP4.setLayout(new BoxLayout(listP4, BoxLayout.Y_AXIS));
		lbl = new JLabel(" ");
		lbl.setForeground(Color.black);
		listP4.add(lbl);
		selectList = new JList();
		// setSelect casts this model to DefaultListModel and updateFromList reads it, so any
		// replacement model must be a DefaultListModel of strings.
		selectModel = new SingleEntryListModel();
		selectList.setModel(selectModel);
		selectList.setFont(localFont);
		selectList.setForeground(Color.blue);
		selectList.setBackground(Color.white);
		listP4.add(new JScrollPane(selectList));

		// Add all elements together
		JPanel listP5 = new JPanel();
		listP5.setLayout(new BoxLayout(listP5, BoxLayout.X_AXIS));
		listP5.add(listP);
		listP5.add(listP2);
		listP5.add(listP3);
		listP5.add(listP4);

		selectPanel = new JPanel();
		selectPanel.setLayout(new BoxLayout(selectPanel, BoxLayout.Y_AXIS));
		selectPanel.add(listP5);
		return selectPanel;
	}

	public String getTitle() {
		return "Specify Query";
	}

	/**
	 * Built once and cached. It lays out table, column, operator and value inputs, then the
	 * connective, back and Clear buttons. Each input feeds the condition list through valueChanged
	 * or caretUpdate.
	 */
	protected JPanel getWherePanel() {
		JLabel lbl;
		JPanel p, listP;
		JScrollPane fromScrollPane;

		if (wherePanel != null) {
			return wherePanel;
		}

		wherePanel = new JPanel();
		wherePanel.setLayout(new BoxLayout(wherePanel, BoxLayout.Y_AXIS));
		lbl = new JLabel("[WHERE]: ");
		lbl.setForeground(Color.black);
		lbl.setFont(localFont);
		lbl.setAlignmentX((float) 0.0);
		p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		p.add(lbl);
		p.add(Box.createHorizontalGlue());

		listP = new JPanel();
		listP.setLayout(new BoxLayout(listP, BoxLayout.X_AXIS));

		// For tables
		JPanel whereTablePanel = new JPanel();
		whereTablePanel.setLayout(new BoxLayout(whereTablePanel, BoxLayout.Y_AXIS));
		listP.add(whereTablePanel);
		lbl = new JLabel("Object Type");
		lbl.setAlignmentX((float) 0.0);
		lbl.setForeground(Color.black);
		whereTablePanel.add(lbl);
		// This table list allows multiple selection, unlike the select one, but valueChanged reads
		// only getSelectedValue.
		whereTableList = new JList(manager.getRelations());
		whereTableList.setForeground(Color.blue);
		whereTableList.setAlignmentX((float) 0.0);
		whereTableList.addListSelectionListener(this);
		fromScrollPane = new JScrollPane(whereTableList);
		fromScrollPane.setAlignmentX((float) 0.0);
		whereTablePanel.add(fromScrollPane);

		// For columns
		JPanel listP2 = new JPanel();
		listP2.setLayout(new BoxLayout(listP2, BoxLayout.Y_AXIS));
		listP.add(Box.createRigidArea(new Dimension(10, 0)));
		listP.add(listP2);

		lbl = new JLabel("Object Property");
		lbl.setAlignmentX((float) 0.0);
		lbl.setForeground(Color.black);
		listP2.add(lbl);
		whereColumnList = new JList();
		whereColumnList.setForeground(Color.blue);
		whereColumnList.setAlignmentX((float) 0.0);
		whereColumnList.addListSelectionListener(this);
		JScrollPane whereScrollPane = new JScrollPane(whereColumnList);
		whereScrollPane.setAlignmentX((float) 0.0);
		listP2.add(whereScrollPane);

		// For operators
		JPanel listP3 = new JPanel();
		listP3.setLayout(new BoxLayout(listP3, BoxLayout.Y_AXIS));
		listP.add(Box.createRigidArea(new Dimension(10, 0)));
		listP.add(listP3);
		lbl = new JLabel("Operator");
		lbl.setAlignmentX((float) 0.0);
		lbl.setForeground(Color.black);
		listP3.add(lbl);
		// Operator entries come from getOperators, and a selection is padded with spaces before it
		// is added to the condition.
		operatorList = new JList(getOperators());
		operatorList.setForeground(Color.blue);
		operatorList.addListSelectionListener(this);
		operatorList.setAlignmentX((float) 0.0);
		JScrollPane operatorScrollPane = new JScrollPane(operatorList);
		operatorScrollPane.setAlignmentX((float) 0.0);
		listP3.add(operatorScrollPane);

		// For values
		JPanel listP4 = new JPanel();
		listP4.setLayout(new BoxLayout(listP4, BoxLayout.Y_AXIS));
		listP.add(Box.createRigidArea(new Dimension(10, 0)));
		listP.add(listP4);
		listP.add(Box.createHorizontalGlue());
		lbl = new JLabel("Value");
		lbl.setAlignmentX((float) 0.0);
		lbl.setForeground(Color.black);
		listP4.add(lbl);
		valueField = new JTextField("");
		valueField.setForeground(Color.blue);
		valueField.setAlignmentX((float) 0.0);
		// A caret listener is used instead of an action listener, so the condition updates as the
		// user types and not only on Enter.
		valueField.addCaretListener(this);
		listP4.add(valueField);
		listP4.add(Box.createVerticalGlue());

		wherePanel.add(listP);

		// For buttons
		JPanel listP5 = new JPanel();
		listP5.setLayout(new BoxLayout(listP5, BoxLayout.X_AXIS));
		lpButton = new JButton("(");
		lpButton.addActionListener(this);
		// The parenthesis, OR and NOT buttons start disabled, and nothing in this panel enables
		// them.
		lpButton.setEnabled(false);
		listP5.add(lpButton);
		rpButton = new JButton(")");
		rpButton.addActionListener(this);
		rpButton.setEnabled(false);
		listP5.add(rpButton);
		listP5.add(Box.createHorizontalGlue());
		andButton = new JButton("AND");
		andButton.addActionListener(this);
		listP5.add(andButton);
		orButton = new JButton("OR");
		orButton.addActionListener(this);
		orButton.setEnabled(false);
		listP5.add(orButton);
		notButton = new JButton("NOT");
		notButton.addActionListener(this);
		notButton.setEnabled(false);
		listP5.add(notButton);
		listP5.add(Box.createHorizontalGlue());
		backButton = new JButton("<-");
		backButton.setBackground(Color.yellow);
		backButton.addActionListener(this);
		listP5.add(backButton);
		clearButton = new JButton("Clear");
		clearButton.setBackground(Color.yellow);
		clearButton.addActionListener(this);
		listP5.add(clearButton);
		wherePanel.add(listP5);

		return wherePanel;
	}

	/**
	 * Lays out the tabs Select, Conditions, Other, EXAMPLES and Help above the full-query preview
	 * in a vertical split pane.
	 */
	protected void init() {
		JSplitPane splitPane;
		JTabbedPane tabbedPane;
		JPanel p;

		try {
			super.init();
			this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			this.setBackground(backgroundColor);

			// holds the split pane of tabs and full query view
			JPanel upperPanel = new JPanel();
			upperPanel.setLayout(new BorderLayout());
			this.add(upperPanel);

			// the tabbed panes
			tabbedPane = new JTabbedPane();
			// getSelectPanel and getWherePanel call manager.getRelations(), so a null manager
			// throws here and the catch leaves the remaining tabs unbuilt.
			tabbedPane.add("Select", getSelectPanel());

			tabbedPane.add("Conditions", getWherePanel());

			p = new JPanel();
			p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
			p.add(Box.createVerticalGlue());
			p.add(getGroupByPanel());
			p.add(Box.createVerticalGlue());
			p.add(getOrderByPanel());
			p.add(Box.createVerticalGlue());
			tabbedPane.add("Other", p);

			tabbedPane.addTab("EXAMPLES", getExamplePanel());
			// Indices 3 and 4 are the EXAMPLES and Help tabs only because of the order they are
			// added in. Inserting or moving a tab recolours the wrong one.
			tabbedPane.setBackgroundAt(3, Color.blue);
			tabbedPane.setForegroundAt(3, Color.white);

			tabbedPane.addTab("Help", getHelpPanel());
			tabbedPane.setBackgroundAt(4, Color.green);

			splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tabbedPane, getFullQueryPanel());
			splitPane.setAlignmentX((float) 0.0);

			upperPanel.add("Center", splitPane);

		} catch (Exception e) {
			// Failures are only logged, and the constructor still goes on to set the start state.
			logger.debug("QueryPanel init error: " + e);
		}
	}

	/**
	 * Maps the chosen combo index to its example, shows the description, and passes the example to
	 * the manager. For example, index 3 loads examples.getExample(2).
	 */
	public void itemStateChanged(ItemEvent ie) {
		int i;

		if (ie.getSource() == chooseExampleComboBox) {
			i = chooseExampleComboBox.getSelectedIndex();
			// Index 0, the placeholder, and out-of-range indices are ignored. This is why reset
			// can select index 0 without loading anything.
			if((i > 0) && (i <= examples.getExampleCount())) {
				i--;
				queryDescriptionField.setText((String) examples.getExample(i)[Examples.QUERY_DESCRIPTION]);
				manager.setExample(examples.getExample(i));
			}
		}
	}

	/** Stub to test this panel only. */
	public static void main(String[] args) {
		JFrame frame;
		QueryPanel p;
		frame = new JFrame();
		// The test frame uses a TestTriggerState as the PluginState and passes no Examples object.
		p = new QueryPanel(new TestTriggerState(), null);
		frame.getContentPane().add("Center", p);
		frame.addWindowListener(WindowKiller.get());
		frame.pack();
		frame.show();
	}

	/** Resets all the elements of the panel to their empty or default state. */
	public void reset() {
		// cqNameField is null-checked, but the other widgets must already have been built by init
		// or this method throws.
		if (cqNameField != null)
			cqNameField.setText("");
		groupByField.setText("");
		orderByField.setText("");
		fromList.clear();
		whereVec.removeAllElements();
		currentState = 1;
		stateHistory.removeAllElements();
		// Setting the placeholder index fires itemStateChanged, which ignores index 0, so no
		// example is loaded.
		chooseExampleComboBox.setSelectedIndex(0);
		queryDescriptionField.setText("");
		selectModel.removeAllElements();
		updateFromList();
		updateQueryField();
	}

	public void setBackground(Color c) {
		// A null colour is ignored, which keeps the default background when the constructor
		// received none. borderPanel is checked because it may not be assigned.
		if (c == null)
			return;
		super.setBackground(c);
		if (borderPanel != null)
			borderPanel.setBackground(c);
	}

	/** Sets the example query described by the given object. */
	public void setExample(Object[] ex) {
		// The array ex is indexed by the Examples clause constants. The select and FROM lists are
		// emptied before the example's own clauses are loaded.
		selectModel.removeAllElements();
		fromList.clear();
		// No updateFromList call follows, so the preview shows the example's FROM tokens. The next
		// call to updateFromList replaces them with tables taken from the columns.
		setFrom((String) ex[Examples.FROM_CLAUSE]);
		setSelect((String) ex[Examples.SELECT_CLAUSE]);
		setPredicates((Object[]) ex[Examples.WHERE_CLAUSE]);
		setOrderby((String) ex[Examples.ORDERBY_CLAUSE]);
		setGroupby((String) ex[Examples.GROUPBY_CLAUSE]);
		// setPredicates does not redraw the preview, so this final refresh shows the rebuilt WHERE
		// text.
		updateQueryField();
	}

	/** Inserts the From clause described by a string list of comma
	 * separated table names. */
	public void setFrom(String from) {
		StringTokenizer st;
		Object obj;

		if ((from == null) || (from.trim().equals(""))) {
			return;
		}

		// Splits on commas without trimming, so "EMP, DEPT" stores "EMP" and " DEPT". Each token
		// is both key and value.
		st = new StringTokenizer(from, ",");
		while (st.hasMoreElements()) {
			obj = st.nextElement();
			fromList.put(obj, obj);
		}
	}

	public void setGroupby(String group) {
		// NOT IMPLEMENTED
	}

	/**
	 * Changes the component font only. The localFont field used when the sub-panels were built is
	 * left as it is.
	 */
	public void setLocalFont(Font f) {
		if (f == null)
			return;
		super.setFont(f);
	}

	public void setOrderby(String ord) {
		// NOT IMPLEMENTED
	}

	/** Inserts the Where predicates described by an array of (type, text) object pairs.
	 * The type of the object is used to update the Query state. */
	public void setPredicates(Object[] pred) {
		// Replaces the whole condition list and state history with entries read from pred, which
		// holds alternating marker and text elements, for example {OPERATOR, "=", VALUE, "5"}.
		Object obj;
		int i, nextState;
		String text;
		Pair p;
		currentState = 1;

		whereVec = new Vector();
		stateHistory = new Vector();

		// The loop takes two elements per step, the marker at i and its text at i + 1, so i
		// advances by two each pass.
		for (i = 0; i < pred.length; i++) {
			obj = pred[i];
			nextState = 0;

			// A trailing marker with no text after it is dropped.
			if(pred.length <= (i + 1)) {
				break;
			}
			
			text = (String) pred[i+1];
			i++;

			// Markers are matched by identity, so they must be the same constant objects and not
			// equal copies. Unmatched markers leave nextState at 0 and their pair is skipped.
			if (obj == TABLE) {
				nextState = stateChange[currentState][TC_STATE_CHANGE];
			} else if (obj == GROUP) {
				// GROUP, WHERE, LPAREN and RPAREN all look up row 0, column 0 of stateChange
				// whatever the current state is.
				nextState = stateChange[0][0];
			} else if (obj == OPERATOR) {
				nextState = stateChange[currentState][OP_STATE_CHANGE];
				// Operators are padded with spaces to match the text added by the operator list,
				// for example "=" becomes " = ".
				text = " " + text + " ";
			} else if (obj == VALUE) {
				nextState = stateChange[currentState][VALUE_STATE_CHANGE];
			} else if (obj == LOGIC) {
				nextState = stateChange[currentState][ANDOR_STATE_CHANGE];
				// Connectives get the same NEW_LINE and four-space indent that the AND/OR buttons
				// produce.
				text = NEW_LINE + "    " + text + " ";
			} else if (obj == WHERE) {
				nextState = stateChange[0][0];
				text = NEW_LINE + "    " + text + " ";
			} else if (obj == LPAREN) {
				nextState = stateChange[0][0];
			} else if (obj == RPAREN) {
				nextState = stateChange[0][0];
			} else if (obj == ALGEBRA) {
				nextState = stateChange[currentState][ALGEBRA_STATE_CHANGE];
				text = " " + text + " ";
			}

			// Only transitions allowed by the table are recorded, and each one pushes the previous
			// state so the back button can undo entries loaded from an example too.
			if (nextState != 0) {
				stateHistory.addElement(new Integer(currentState));
				currentState = nextState;
				p = new Pair(obj, text);
				whereVec.addElement(p);
			}
		}
	}

	/** Inserts the Select clause described by a string list of comma
	 * separated values. */
	public void setSelect(String select) {
		StringTokenizer st;
		Object obj;

		if ((select == null) || (select.trim().equals(""))) {
			return;
		}

		// Each comma-separated token is added without trimming, so "EMP.NAME, EMP.ID" yields
		// "EMP.NAME" and " EMP.ID". updateFromList trims the table part later.
		st = new StringTokenizer(select, ",");
		while (st.hasMoreElements()) {
			obj = st.nextElement();
			((DefaultListModel) selectList.getModel()).addElement(obj);
		}
		// Only the preview is refreshed here. fromList is not rebuilt from these columns.
		updateQueryField();
	}

	public void setWhere(String where) {
		// NOT Implemented.
	}

	public void switchTo() {
		super.switchTo();
	}

	/** Rebuilds the from table list from the tables of the selected and condition columns. */
	protected void updateFromList() {
		String s;
		Pair p;
		int i, j, n;

		// The FROM set is rebuilt from scratch, so a table drops out once no selected column or
		// condition column uses it.
		fromList.clear();

		AbstractListModel model = (AbstractListModel) selectList.getModel();
		n = model.getSize();

		for (i = 0; i < n; i++) {
			s = (String) model.getElementAt(i);
			// The table is the text before the first '.', trimmed and upper-cased, for example "
			// emp.name" gives "EMP". Entries without a dot add nothing, and repeats collapse into
			// one key.
			j = s.indexOf(".");
			if ((j >= 0) && (j < s.length())) {
				s = s.substring(0, j).trim().toUpperCase();
				fromList.put(s, "");
			}
		}

		// Only entries marked COLUMN add tables here. Operators, values and other marker types are
		// ignored.
		n = whereVec.size();
		for (i = 0; i < n; i++) {
			p = (Pair) whereVec.elementAt(i);
			if (p.getLeft() == COLUMN) {
				s = (String) p.getRight();
				j = s.indexOf(".");
				if ((j >= 0) && (j < s.length())) {
					s = s.substring(0, j).trim().toUpperCase();
					fromList.put(s, "");
				}
			}
		}
	}

	/**
	 * Redraws the whole preview from the current model. Keywords and connectives use
	 * initStyles[5], operators, parentheses and algebra use initStyles[6], and everything else
	 * uses initStyles[1].
	 */
	protected void updateQueryField() {
		Document d = queryField.getDocument();
		Pair p;
		int i, n;

		try {
			// The document is cleared first, and every later insert appends at d.getLength(), so
			// the pieces appear in clause order.
			d.remove(0, d.getLength());

			d.insertString(0, "SELECT ", queryField.getStyle(initStyles[5]));
			d.insertString(d.getLength(), getSELECT(), queryField.getStyle(initStyles[1]));
			d.insertString(d.getLength(), NEW_LINE + "FROM ", queryField.getStyle(initStyles[5]));
			d.insertString(d.getLength(), getFROM(), queryField.getStyle(initStyles[1]));

			d.insertString(d.getLength(), NEW_LINE + "WHERE ", queryField.getStyle(initStyles[5]));
			// "WHERE " is always written, even when the condition list is empty.
			for (i = 0, n = whereVec.size() ; i < whereVec.size(); i++) {
				p = (Pair) whereVec.elementAt(i);
				if (p.getLeft() == WHERE) {
					d.insertString(d.getLength(), (String) p.getRight(), queryField.getStyle(initStyles[5]));
				} else if (p.getLeft() == GROUP) {
					d.insertString(d.getLength(), (String) p.getRight(), queryField.getStyle(initStyles[5]));
				} else if (p.getLeft() == OPERATOR) {
					d.insertString(d.getLength(), (String) p.getRight(), queryField.getStyle(initStyles[6]));
				} else if ((p.getLeft() == LPAREN) || ((p.getLeft() == RPAREN))) {
					d.insertString(d.getLength(), (String) p.getRight(), queryField.getStyle(initStyles[6]));
				} else if (p.getLeft() == LOGIC) {
					d.insertString(d.getLength(), (String) p.getRight(), queryField.getStyle(initStyles[5]));
				} else if (p.getLeft() == ALGEBRA) {
					d.insertString(d.getLength(), (String) p.getRight(), queryField.getStyle(initStyles[6]));
				} else {
					d.insertString(d.getLength(), (String) p.getRight(), queryField.getStyle(initStyles[1]));
				}
			}

			// The first redraw forces a layout pass so the pane sizes to its content. Later
			// redraws rely on the document updating itself.
			if (!updated) {
				this.invalidate();
				this.validate();
				this.repaint();
				updated = true;
			}

		} catch (Exception e) {
			System.out.println("Error in updating query field: " + e);
		}
	}

	/**
	 * Routes list selections. A table choice reloads the matching column list from the manager,
	 * while a condition column or operator choice adds or rewrites an entry in whereVec.
	 */
	public void valueChanged(ListSelectionEvent e) {
		String s, tableName;
		int i;
		DefaultListModel dlm;

		if (e.getSource() == selectTableList) {
			// Replacing the column model fires selection events on selectColumnList, and this flag
			// makes that branch return early.
			selectTableValueChanging = true;
			tableName = (String) selectTableList.getSelectedValue();
			dlm = new DefaultListModel();
			selectColumnList.setModel(dlm);

			Vector v = manager.getAttributes(tableName);
			for (i = 0; i < v.size(); i++) {
				dlm.addElement(v.elementAt(i));
			}
			selectTableValueChanging = false;
			getSelectPanel().invalidate();
			getSelectPanel().validate();
		} else if (e.getSource() == selectColumnList) {
			// Selecting a select-side column has no effect on the query. Columns are added only
			// through the transfer buttons.
			if (selectTableValueChanging)
				return;
			s = " " + selectTableList.getSelectedValue() +
				"." + selectColumnList.getSelectedValue();
		}

		// Changing the condition table only reloads its columns and refreshes FROM. No condition
		// entry is added until a column is picked.
		if (e.getSource() == whereTableList) {
			whereTableValueChanging = true;
			tableName = (String) whereTableList.getSelectedValue();
			dlm = new DefaultListModel();
			whereColumnList.setModel(dlm);
			Vector v = manager.getAttributes(tableName);
			for (i = 0; i < v.size(); i++) {
				dlm.addElement(v.elementAt(i));
			}
			updateFromList();
			whereTableValueChanging = false;
			return;
		} else if (e.getSource() == whereColumnList) {
			if (whereTableValueChanging) {
				return;
			}

			// Condition columns start with a space and are qualified by the selected table, for
			// example " EMP.ID". updateFromList later reads the table from this text.
			String text = " " + whereTableList.getSelectedValue() +
				"." + whereColumnList.getSelectedValue();

			Pair p;
			p = null;

			if (whereVec.size() > 0) {
				p = (Pair) whereVec.elementAt(whereVec.size() - 1);
			} else {
				p = new Pair(null, null);
			}

			// Picking another column right after a column replaces it instead of adding a second
			// column, so the state does not change.
			if (p.getLeft() == COLUMN) {
				p.setRight(text);
			} else {
				// A zero transition means a column is not allowed at this point, for example
				// directly after another step the table forbids, and the click is ignored.
				int newState = stateChange[currentState][TC_STATE_CHANGE];
				if (newState == 0) {
					return;
				}
				stateHistory.addElement(new Integer(currentState));
				currentState = newState;
				p = new Pair(COLUMN, text);
				whereVec.addElement(p);
			}
			updateFromList();
			updateQueryField();

		} else if (e.getSource() == operatorList) {
			// Padded with spaces so the joined predicate reads, for example, " EMP.ID = 5".
			String text = " " + (String) operatorList.getSelectedValue() + " ";

			Pair p;
			p = null;

			if (whereVec.size() > 0) {
				p = (Pair) whereVec.elementAt(whereVec.size() - 1);
			} else {
				p = new Pair(null, null);
			}

			// Choosing another operator right after an operator rewrites the last entry. Otherwise
			// a new operator entry is added only if the state table allows it.
			if (p.getLeft() == OPERATOR) {
				p.setRight(text);
			} else {
				int newState = stateChange[currentState][OP_STATE_CHANGE];
				if (newState == 0) {
					return;
				}
				stateHistory.addElement(new Integer(currentState));
				currentState = newState;
				p = new Pair(OPERATOR, text);
				whereVec.addElement(p);
			}

			updateQueryField();
		}
	}
}
