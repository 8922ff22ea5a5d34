package ogi.cq.plugin.gui;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

import javachart.chart.Background;
import javachart.chart.Chart;
import javachart.chart.DAreaChart;
import javachart.chart.Dataset;
import javachart.chart.DateAxis;
import javachart.chart.DateLineChart;
import javachart.chart.Gc;

import ogi.cq.gui.Spinner;
import ogi.cq.log.Log;
import ogi.cq.plugin.CQArchiveInfo;
import ogi.cq.plugin.CQInfo;
import ogi.cq.plugin.IContinualQueryPlugin;
import ogi.cq.time.Time;
import ogi.cq.util.Pair;

/**
 * Statistics window for the continual query system: a "Current Statistics" tab with a sortable
 * table of CQs, and an "Execution History" tab with three day-binned area charts (active,
 * installed, ended). Without a plugin it shows generated sample data.
 */
public class StatFrame extends JFrame implements 
    ActionListener, 
    ListSelectionListener,
    Time {
    
    protected Log logger;
    protected IContinualQueryPlugin plugin;
    
    
    // more GUI elements
    // (1) current stat panel 
    protected JTabbedPane tabPanel;
    protected JPanel currentPanel;
    protected JPanel historyPanel;
    protected JLabel currentLabel;
    protected JLabel historyLabel;
    protected JButton closeButton;
    protected JButton helpButton;
    protected String title;
    protected Color backgroundColor;
    protected Font localFont;
    protected CQInfoTableModel tableModel;
    protected TableSorter tableSorter;
    protected JTable cqInfoList;
    protected Vector cqinfo;
    protected JButton individualButton;
    protected JButton definitionButton;
    protected Hashtable definitionList;

    // more GUI elements
    // (2) individual stat panel
    protected JPanel infoPanel;
    protected CardLayout infoPanelLayout;
    protected Hashtable infoPanelList;

    // history info
    protected Vector historyInfo;
    protected Vector activeCQHistory;
    protected Vector installCQHistory;
    protected Vector endCQHistory;
    protected JFrame historyHelp;
    protected JButton hhCloseButton;
    protected JFrame currentHelp;
    protected JButton chCloseButton;
    protected JCheckBox threeDCheckbox;
    protected JButton colorButton;
    protected Date startDate;
    protected Date endDate;
    protected JTextField status;
    protected Spinner spinner;
    protected JButton refreshButton;

    // charts
    protected GraphPanel endCQHistoryChart;
    protected GraphPanel installHistoryChart;
    protected GraphPanel activeHistoryChart;
    protected GraphPanel [] chartArray;

    // parameter text field
    protected JTextField countTextField;

    // newline string
    public static final String NEW_LINE = System.getProperty("line.separator");

    // history chart options
    protected boolean twoD;
    /**
     * Index into colors; the Color button advances it modulo colors.length, so it stays within
     * 0..9.
     */
    protected int currentColor;

    // colors
    public static final Color [] colors = {Color.blue, Color.green, 
	Color.black, Color.yellow, Color.pink, Color.orange, Color.red, 
	Color.magenta, Color.cyan, Color.gray};

    /** History count */
    public static final int DEFAULT_HISTORY_COUNT = 500;
    
    /** Constructor with a specific font and background
	@param plugin The cq plugin
	@param logger The logger to write log message
	@param backgroundColor The background color of this frame
	@param localFont The font to be used for display
	@param title The title of this frame
    */
    public StatFrame(IContinualQueryPlugin plugin, Log logger, 
		     Color backgroundColor, Font localFont, String title) {
	super(title);
	this.plugin = plugin;
	this.logger = logger;
	this.backgroundColor = backgroundColor;
	this.localFont = localFont;
	this.title = title;
	// init() reads plugin, backgroundColor and localFont, so every field must be assigned before
	// this call.
	init();
    }

    /** Constructor using default font and background
	@param plugin The cq plugin
	@param log The logger to write log message
	@param title The title of this frame
    */
    public StatFrame(IContinualQueryPlugin plugin, Log log, String title) {
	this(plugin, log, null, null, title);
    }

    /** Respond to button actions */
    public void actionPerformed(ActionEvent e) {
	
	// Identity comparison on the event source: each button is registered with this one listener,
	// so the branches must test every source that calls addActionListener(this).
	if (e.getSource() == closeButton) {
	    this.setVisible(false);
	} else if (e.getSource() == individualButton) {
	    // Fetching history can be slow, so it runs on a new thread rather than the AWT thread. The
	    // button stays disabled until reset() re-enables it, which keeps a second click from
	    // starting another fetch.
	    status.setText("Retrieving execution information for selected CQ");
	    spinner.startSpinning();
	    individualButton.setEnabled(false);
	    Runnable doIt = new Runnable() {
		public void run() {
		    individualHistoryClicked();
		}
	    };
	    (new Thread(doIt)).start();
	} else if (e.getSource() == refreshButton) {
	    // Same pattern as above. refresh0() re-enables the button and stops the spinner on the AWT
	    // thread.
	    status.setText("Refreshing Statistics...");
	    spinner.startSpinning();
	    refreshButton.setEnabled(false);
	    Runnable doIt = new Runnable() {
		public void run() {
		    refresh();
		}
	    };
	    (new Thread(doIt)).start();
	} else if (e.getSource() == definitionButton) {
	    status.setText("Definition of selected CQ");
	    // Runs directly on the AWT thread: the definition is built from table data already in
	    // memory.
	    definitionClicked();
	} else if (e.getSource() == helpButton) {
	    if (tabPanel.getSelectedComponent() == historyPanel) {
		getHistoryHelp().setVisible(true);
	    } else {
		getCurrentHelp().setVisible(true);
	    }
	} else if (e.getSource() == hhCloseButton) {
	    getHistoryHelp().setVisible(false);
	} else if (e.getSource() == chCloseButton) {
	    getCurrentHelp().setVisible(false);
	} else if (e.getSource() == colorButton) {
	    // Wraps after the last palette entry: from 9 the next press gives 0 (blue).
	    currentColor++;
	    currentColor %= colors.length;
	    GraphPanel panels [] = getCharts();
	    for (int i = 0; i < panels.length; i++) {
		Chart chart = panels[i].getChart();
		setChartColors(chart, Color.black, colors[currentColor]);
		panels[i].repaint();
	    }
	} else if (e.getSource() == threeDCheckbox) {
	    // twoD is the inverse of the checkbox. Colors are reapplied after switching so each chart
	    // redraws in the current palette entry.
	    twoD = !threeDCheckbox.isSelected();
	    GraphPanel panels [] = getCharts();
	        
	    for (int i = 0; i < panels.length; i++) {
		panels[i].setThreeD(!twoD);
		Chart chart = panels[i].getChart();
		setChartColors(chart, Color.black, colors[currentColor]);
		panels[i].repaint();
	    }
	}
    }

    /**
     * Opens, or reopens, the definition frame for the selected row. Frames are cached per CQ id in
     * definitionList, so each is built only once. refresh() does not clear this cache.
     */
    public void definitionClicked() {
	int num = cqInfoList.getSelectedRow();
	if (num < 0) {
	    reset();
	    return;
	}
	// The selected row is a view index into the sorter, so the id is read through tableSorter, not
	// tableModel. Column 1 holds the CQ id.
	String cqId = (String)tableSorter.getValueAt(num, 1);
	if (cqId == null) {
	    reset();
	    return;
	}
	
	// make sure the definition list is instantiated
	if (definitionList == null) {
	    definitionList = new Hashtable();
	}
	
	// try to find the definition frame for the id
	Object definitionFrame = null;
	definitionFrame = (JFrame)definitionList.get(cqId);
	
	// if the definition frame is null, we need to create one
	if (definitionFrame == null) {
	    CQInfo cqinfo = tableModel.getCQInfo(cqId);
	    CQDefinitionPanel cqdp = new CQDefinitionPanel(cqinfo);
	    definitionFrame = cqdp;
	    // set the size
	    cqdp.setSize(640, 480);
	    definitionList.put(cqId, definitionFrame);
	}
	
	// make the definition frame visible
	((JFrame)definitionFrame).setVisible(true);
	spinner.stopSpinning();
	reset();
    }

    /** Create a new history chart with the currently available history
	info. */
    public GraphPanel getActiveHistoryChart() {
	// Lazily created. The field is assigned before updateActiveHistory() runs, because that method
	// calls this getter again; assigning it afterwards would recurse without end.
	if (activeHistoryChart == null) {

	    // create a new area chart
	    Chart chart = new DAreaChart("CQ Execution History");
	    chart.getBackground().setTitleString("Number of Active CQs");
	    chart.setThreeD(false);

	    // set the color of the title
	    Background background = chart.getBackground();
	    background.setTitleColor(Color.blue);

	    activeHistoryChart = new GraphPanel(chart);
	    Gc gc = background.getGc();
	    gc.setLineColor(Color.red);
	    gc.setMarkerColor(Color.green);
	    gc.setFillColor(Color.gray);
	    updateActiveHistory();
	}
	return activeHistoryChart;
    }

    /** Return the panel containing the chart, or a label, depending on 
	whether there is enough history available */
    public JPanel getActiveHistoryPanel() {
	// Requires getHistoryInfo() to have run; without a plugin the three series are its sample
	// history. An empty history yields a label instead of a chart.
	if (activeCQHistory.size() > 0) {
	    return getActiveHistoryChart();
	} else {
	    JPanel panel = new JPanel();
	    panel.add(new JLabel("No history available"));
	    return panel;
	}
    }

    /** Get the charts in this stat frame */
    public GraphPanel[] getCharts() {
	// Fixed order: 0 = active, 1 = install, 2 = end. Calling this builds all three charts even
	// when their panels show "No history available".
	if (chartArray == null) {
	    chartArray = new GraphPanel[3];
	    chartArray[0] = getActiveHistoryChart();
	    chartArray[1] = getInstallHistoryChart();
	    chartArray[2] = getEndCQHistoryChart();
	}
	return chartArray;
    }

    /** Get a text field for the number of trigger tests to display */
    private JTextField getCountTextField() {
	if (countTextField == null) {
	    // Seeded with DEFAULT_HISTORY_COUNT (500). The text is parsed only when a CQ's history
	    // frame is first created.
	    countTextField = new JTextField(String.valueOf(DEFAULT_HISTORY_COUNT));
	}
	return countTextField;
    }

    /** Return a frame used to explain the current panel */
    public JFrame getCurrentHelp() {	
	if (currentHelp == null) {
	    String helpTitle = "Help -- CQ Status Window";
	    currentHelp = new JFrame(helpTitle);
	    JPanel panel = (JPanel) currentHelp.getContentPane();
	    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
	    Font titleFont = new Font("timesRoman", Font.BOLD, 20);
	    JLabel titleLabel = new JLabel(helpTitle);
	    titleLabel.setFont(titleFont);
	    titleLabel.setForeground(Color.blue);
	    JPanel titlePanel = new JPanel();
	    titlePanel.setLayout(new FlowLayout());
	    titlePanel.add(titleLabel);
	    panel.add(titlePanel);
	    panel.add(Box.createRigidArea(new Dimension(20, 20)));
	    JTextArea helpText = new JTextArea();
	    helpText.setEditable(false);
	    helpText.append("These continual queries are currently active ");
	    helpText.append("in the CQ system.  You may click on any one of ");
	    helpText.append("the CQ's to view the execution status and ");
	    helpText.append("statistics of this continual query, including: ");
	    helpText.append(NEW_LINE);
	    helpText.append("* the total execution time, ");
	    helpText.append(NEW_LINE);
	    helpText.append("* the number of trigger tests completed, ");
	    helpText.append(NEW_LINE);
	    helpText.append("* the number of successful trigger tests, ");
	    helpText.append("namely the number of query executions, and ");
	    helpText.append(NEW_LINE);
	    helpText.append("* the number of notifications sent out ");
	    helpText.append("(when the specified update threshold is reached)");
	    helpText.append(NEW_LINE);
	    helpText.append(NEW_LINE);
	    helpText.append("The color in this list represents the status of ");
	    helpText.append("the CQ.  CQ's that have an error or have been ");
	    helpText.append("disabled are displayed in red.  Those that ");
	    helpText.append("are just installed and have not been ");
	    helpText.append("initialized are displayed in black.  Running "); 
	    helpText.append("CQ's are blue. ");
	    
	    helpText.setLineWrap(true);
	    helpText.setWrapStyleWord(true);
	    JScrollPane scrollPane = new JScrollPane(helpText);
	    scrollPane.setVerticalScrollBarPolicy(
			 JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	    scrollPane.setHorizontalScrollBarPolicy(
	        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	    scrollPane.setPreferredSize(new Dimension(250, 250));
	    panel.add(scrollPane);
	    helpText.setFont(new Font("timesRoman", Font.PLAIN, 15));
	    JPanel buttonPanel = new JPanel();
	    buttonPanel.setLayout(new FlowLayout());
	    chCloseButton = new JButton("Close");
	    chCloseButton.setBackground(Color.red);
	    chCloseButton.addActionListener(this);
	    buttonPanel.add(chCloseButton);
	    panel.add(buttonPanel);
	    currentHelp.setSize(640, 480);
	}
	return currentHelp;
    }

    /** Return the JPanel containing the current status of the statistics
	window */
    public JPanel getCurrentPanel() {
	// Built once. With a plugin, the label shows the number of CQs. Without one, the table is
	// filled with getFakeCQInfo() and the label keeps its bare text.
	if (currentPanel == null) {
	    // create the current panel
	    currentPanel = new JPanel();
	    currentPanel.setLayout(new BoxLayout(currentPanel, BoxLayout.Y_AXIS));
	    currentPanel.setBackground(backgroundColor);

	    // create a label for the current load
	    currentLabel = new JLabel("Current Load: ");
	    JPanel jp = new JPanel();
	    jp.setLayout(new BoxLayout(jp, BoxLayout.X_AXIS));
	    jp.add(Box.createHorizontalGlue());
	    jp.add(currentLabel);
	    jp.add(Box.createHorizontalGlue());
	    currentPanel.add(jp);
	    
	    // get the cq info
	    if (plugin != null) {
		cqinfo = plugin.getCQInfo();
		currentLabel.setText(
		    (currentLabel.getText()) + String.valueOf(cqinfo.size()));
	    } else {
		cqinfo = getFakeCQInfo();
	    }

	    // create the table model for this table
	    tableModel = new CQInfoTableModel(cqinfo);
	    
	    // create the table sorter for this table
	    tableSorter = new TableSorter(tableModel);

	    // create the JTable for the window
	    cqInfoList = new JTable(tableSorter);
	    cqInfoList.setDefaultRenderer(String.class, 
					  new CQInfoTableRenderer());
	    tableSorter.addMouseListenerToHeaderInTable(cqInfoList);
	    tableModel.addTableModelListener(cqInfoList);
	    tableModel.addTableModelListener(cqInfoList);
	    cqInfoList.setBackground(Color.white);
	    cqInfoList.setForeground(Color.black);
	    // Single selection, because the history and definition actions act on exactly one row.
	    cqInfoList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    cqInfoList.setShowVerticalLines(true);
	    cqInfoList.setShowHorizontalLines(true);
	    cqInfoList.getSelectionModel().addListSelectionListener(this);
	    cqInfoList.setForeground(Color.blue);
	    
	    // put the table in a scroll pane
	    JScrollPane tableScrollPane = new JScrollPane(cqInfoList);
	    tableScrollPane.setBorder(
		 BorderFactory.createBevelBorder(BevelBorder.LOWERED));
	    currentPanel.add(tableScrollPane);

	    // add ones to give details of a particular one
	    JPanel panel = new JPanel();
	    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
	    individualButton = new JButton("Get Execution History");
	    individualButton.addActionListener(this);
	    individualButton.setBackground(Color.green);
	    panel.add(individualButton);
	    panel.add(Box.createHorizontalGlue());

	    // add a button for getting the definition of the selected 
	    // continual query
	    definitionButton = new JButton("CQ Definition");
	    definitionButton.addActionListener(this);
	    definitionButton.setBackground(Color.blue);
	    definitionButton.setForeground(Color.white);
	    panel.add(definitionButton);
	    currentPanel.add(panel);
	    
	    // add other parameters
	    Container container = new JPanel();
	    container.setLayout(new FlowLayout());
	    JLabel countLabel = new JLabel("Retrieve at most ");
	    container.add(countLabel);
	    container.add(getCountTextField());
	    container.add(new JLabel(" executions of CQ"));
	    currentPanel.add(container);

	}
	return currentPanel;
    }

    /** Get the chart containing the history of how many CQs are terminated */
    public GraphPanel getEndCQHistoryChart() {
	// As with the active chart, the field is assigned before updateEndCQHistory(), which calls
	// this getter.
	if (endCQHistoryChart == null) {
	    // create a new area chart
	    Chart chart = new DAreaChart("CQ Execution History -- End");
	    chart.getBackground().setTitleString("CQ Termination Rate");
	    chart.setThreeD(false);

	    // set the color of the title
	    Background background = chart.getBackground();
	    background.setTitleColor(Color.blue);

	    endCQHistoryChart = new GraphPanel(chart);
	    Gc gc = background.getGc();
	    gc.setLineColor(Color.red);
	    gc.setMarkerColor(Color.green);
	    gc.setFillColor(Color.gray);
	    updateEndCQHistory();
	}
	return endCQHistoryChart;
    }

    /** Return the panel containing the info on CQ termination, or a label
	if there is no history available. */
    public JPanel getEndCQHistoryPanel() {
	if (endCQHistory.size() > 0) {
	    return getEndCQHistoryChart();
	}
	JPanel panel = new JPanel();
	panel.add(new JLabel("No history available"));
	return panel;
    }

    public Date getEndDate() {
	return endDate;
    }

    /** Return a vector to fill the table with fake data */
    private Vector getFakeCQInfo() {
	// Ten sample CQs. Entry i starts one year ago plus i days and ends i*100 days from now. For
	// example, i = 3 starts one year ago plus 3 days and ends 300 days from now.
	Vector v = new Vector();
	for (int i = 0; i < 10; i++) {
	    GregorianCalendar gc = new GregorianCalendar();
	    gc.add(Calendar.YEAR, -1);
	    gc.add(Calendar.DATE, i);
	    
	    GregorianCalendar late = new GregorianCalendar();
	    late.add(Calendar.DATE, i * 100);
	    CQInfo info = new CQInfo();
	    info.setSources("source");
	    info.setName("fake #" + i);
	    info.setId(String.valueOf(i));
	    info.setStartDate(gc.getTime());
	    info.setEndDate(late.getTime());
	    info.setInterval(1000);
	    v.addElement(info);
	}
	return v;
    }

    /** Create a chart object that plots the history info */
    public GraphPanel getHistoryChart() {
	// Expects historyInfo to hold Pair(Long millis, Integer count) elements, as the no-plugin
	// branch of getHistoryInfo() produces. The x values are epoch milliseconds as doubles, and a
	// null count plots as 0.
	DAreaChart chart = new DAreaChart("CQ Execution History");
	chart.setThreeD(false);
	Background background = chart.getBackground();
	background.setTitleColor(Color.blue);
	Gc gc = background.getGc();
	gc.setLineColor(Color.red);
	gc.setMarkerColor(Color.green);
	gc.setFillColor(Color.gray);
	getHistoryInfo();
	
	// put the history info into the dataset
	double xdata [] = new double[historyInfo.size()];
	double ydata [] = new double[historyInfo.size()];
	for (int i = 0; i < historyInfo.size(); i++) {
	    Pair pair = (Pair) historyInfo.elementAt(i);
	    Long left = (Long) pair.getLeft();
	    Integer right = (Integer) pair.getRight();
	    xdata[i] = left.doubleValue();
	    if (right == null) {
		ydata[i] = 0.0;
	    } else {
		ydata[i] = right.doubleValue();
	    }
	}
	chart.addDataset(new Dataset("CQ History", xdata, ydata, 
				    chart.getGlobals()));

	// need to do some coloring here
	Dataset datasets [] = chart.getDatasets();
	if (datasets != null) {
	    for (int i = 0; i < datasets.length; i++) {
		Dataset data = datasets[i];
		if (data != null) {
		    Gc datagc = data.getGc();
		    if (datagc == null) {
			datagc = new Gc(chart.getGlobals());
			data.setGc(datagc);
		    }
		    datagc.setLineColor(Color.black);
		    datagc.setMarkerColor(Color.green);
		    datagc.setFillColor(Color.blue);
		}
	    }
	}

	chart.getXAxis().setTitleString("Date");
	chart.getYAxis().setTitleRotated(true);
	chart.getXAxis().setTitleRotated(true);
	return new GraphPanel(chart);
    }

    /** Create a date line chart object that plots the history info. */
    public GraphPanel getHistoryChart4() {
	// Same data handling as getHistoryChart(), drawn as a DateLineChart with its own colors and a
	// y-axis title.
	DateLineChart chart = new DateLineChart("CQ Execution History");
	chart.setThreeD(false);
	Background background = chart.getBackground();
	background.setTitleColor(Color.blue);
	Gc gc = background.getGc();
	gc.setLineColor(Color.red);
	gc.setMarkerColor(Color.green);
	gc.setFillColor(Color.gray);
	
	// put the history info into the dataset
	getHistoryInfo();
	double xdata [] = new double[historyInfo.size()];
	double ydata [] = new double[historyInfo.size()];
	for (int i = 0; i < historyInfo.size(); i++) {
	    Pair pair = (Pair) historyInfo.elementAt(i);
	    Long left = (Long) pair.getLeft();
	    Integer right = (Integer) pair.getRight();
	    xdata[i] = left.doubleValue();
	    if (right == null) {
		ydata[i] = 0.0;
	    } else {
		ydata[i] = right.doubleValue();
	    }
	}
	chart.addDataset(new Dataset("CQ History", xdata, ydata, 
				     chart.getGlobals()));

	// need to do some coloring here
	Dataset datasets [] = chart.getDatasets();
	if (datasets != null) {
	    for (int i = 0; i < datasets.length; i++) {
		Dataset data = datasets[i];
		if (data != null) {
		    Gc datagc = data.getGc();
		    if (datagc == null) {
			datagc = new Gc(chart.getGlobals());
			data.setGc(datagc);
		    }
		    datagc.setLineColor(Color.red);
		    datagc.setMarkerColor(Color.blue);
		    datagc.setFillColor(Color.yellow);
		}
	    }
	}

	chart.getXAxis().setTitleString("Date");
	chart.getYAxis().setTitleString("Number of Active CQs");
	chart.getYAxis().setTitleRotated(true);
	chart.getXAxis().setTitleRotated(true);

	return new GraphPanel(chart);
    }

    /** Return a frame that describes the history graph */
    public JFrame getHistoryHelp() {
	// Reads startDate and endDate, which only getHistoryPanel() sets. Any exception while building
	// is printed. The frame built up to that point is kept, sized and returned.
	if (historyHelp == null) {
	    try {
		String helpTitle = " Help -- CQ Execution History";
		historyHelp = new JFrame(helpTitle);
		JPanel panel = (JPanel) historyHelp.getContentPane();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		Font titleFont = new Font("timesRoman", Font.BOLD, 20);
		JLabel titleLabel = new JLabel(helpTitle);
		titleLabel.setFont(titleFont);
		titleLabel.setForeground(Color.blue);
		JPanel titlePanel = new JPanel();
		titlePanel.setLayout(new FlowLayout());
		titlePanel.add(titleLabel);
		panel.add(titlePanel);
		panel.add(Box.createRigidArea(new Dimension(20, 20)));
		JTextArea helpText = new JTextArea();
		helpText.setEditable(false);
		helpText.append("These three graphs display ");
		helpText.append(NEW_LINE);
		helpText.append("(1) the number of ");
		helpText.append("continual queries installed on a given date ");
		helpText.append(NEW_LINE);
		helpText.append("(2) the number of CQ's active on a given date ");
		helpText.append(NEW_LINE);
		helpText.append("(3) the number of CQ's that ended on a ");
		helpText.append("given date ");
		helpText.append(NEW_LINE);
		helpText.append("The graphs cover the dates between ");
		
		java.text.DateFormat df = new SimpleDateFormat();
		helpText.append(df.format(startDate));
		helpText.append(" and ");
		helpText.append(df.format(endDate));

		helpText.setLineWrap(true);
		helpText.setWrapStyleWord(true);
		JScrollPane scrollPane = new JScrollPane(helpText);
		scrollPane.setVerticalScrollBarPolicy(
			     JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setHorizontalScrollBarPolicy(
	JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setPreferredSize(new Dimension(250, 250));
		panel.add(scrollPane);
		helpText.setFont(new Font("timesRoman", Font.PLAIN, 15));
		JPanel panel2 = new JPanel();
		panel2.setLayout(new FlowLayout());
		hhCloseButton = new JButton("Close");
		hhCloseButton.setBackground(Color.red);
		hhCloseButton.addActionListener(this);
		panel2.add(hhCloseButton);
		panel.add(panel2);
	    }
	    catch (Exception ex) {
		System.out.println("error in creating help for history info. :" + ex);
	    }
	    if (historyHelp != null)
		historyHelp.setSize(640, 480);
	}
	return historyHelp;
    }

    /** Get the history info from the database/ plugin */
    private void getHistoryInfo() {
	// Computed only once per null historyInfo; refresh() clears the field to force recomputation.
	// With a plugin, historyInfo holds CQArchiveInfo entries and is turned into three day-binned
	// series.
	if ((plugin != null) && (historyInfo == null)) {
	    historyInfo = plugin.getCQHistory();
	    
	    // find the earliest start and latest end times
	    long earliest = Long.MAX_VALUE;
	    long latest = 0;
	    for (int i = 0; i < historyInfo.size(); i++) {
		CQArchiveInfo info = (CQArchiveInfo)historyInfo.elementAt(i);
		long start = info.getStartDate().getTime();
		long end = info.getEndDate().getTime();
		if (start < earliest)
		    earliest = start;
		if (end > latest)
		    latest = end;
	    }
	    
	    activeCQHistory = new Vector();
	    installCQHistory = new Vector();
	    endCQHistory = new Vector();
	    // The bin width is the length of the calendar day that starts at the earliest instant:
	    // normally 86,400,000 ms, but 23 or 25 hours if that day has a daylight-saving change.
	    // That width is then used for every bin.
	    Calendar earlyStart = new GregorianCalendar();
	    earlyStart.setTime(new Date(earliest));

	    Calendar earlyEnd = new GregorianCalendar();
	    earlyEnd.setTime(new Date(earliest));
	    earlyEnd.add(Calendar.DATE, 1);

	    long delta = (earlyEnd.getTime().getTime()) - 
		(earlyStart.getTime().getTime());
	    
	    // One bin per step from earliest up to, but not including, latest. For example, earliest
	    // at Jan 1 00:00 and latest at Jan 3 12:00 give bins at Jan 1, Jan 2 and Jan 3. Counts
	    // start as null until the pass below fills them.
	    for (long i = earliest; i < latest; i += delta) {
		activeCQHistory.addElement(new Pair(new Long(i), null));
		installCQHistory.addElement(new Pair(new Long(i), null));
		endCQHistory.addElement(new Pair(new Long(i), null));
	    }
	    
	    // now go through the list of active and install times
	    for (int i = 0; i < activeCQHistory.size(); i++) {
		int count = 0, installCount = 0, endCount = 0;
		Pair pair = (Pair)activeCQHistory.elementAt(i);
		Pair installPair = (Pair)installCQHistory.elementAt(i);
		Pair endPair = (Pair)endCQHistory.elementAt(i);
		long now = ((Long)pair.getLeft()).longValue();

		// go through the archive info and see if there are any that
		// are active or installed
		for (int j = 0; j < historyInfo.size(); j++) {
		    CQArchiveInfo info = (CQArchiveInfo)historyInfo.elementAt(j);
		    long start = info.getStartDate().getTime();
		    long end = info.getEndDate().getTime();

		    // check active
		    if ((start <= now) && (end >= now)) {
			count++;
		    }
		    
		    // check end
		    if (end >= now && end <= now + DAY) {
			endCount++;
		    }

		    // check install
		    if (start >= now && start <= now + DAY) {
			installCount++;
		    }		    
		}

		// now update the count in the pair
		pair.setRight(new Integer(count));
		installPair.setRight(new Integer(installCount));
		endPair.setRight(new Integer(endCount));
	    }
	} else if (historyInfo == null) {
	    System.out.println("get history info from random data");
	    historyInfo = new Vector();
	    for (int i = 0; i < 100; i++) {
		GregorianCalendar gc = new GregorianCalendar();
		gc.add(Calendar.YEAR, -1);
		gc.add(Calendar.DATE, i);
		historyInfo.addElement(new Pair(new Long(gc.getTime().getTime()), 
						new Integer((int)(Math.random() * i))));
	    }	    
	    activeCQHistory = installCQHistory = endCQHistory = historyInfo;
	}
    }

    /** Return a panel containing the information about the last chart */
    public JPanel getHistoryPanel() {

	    // Built once. Each chart sub-panel is either a chart or a "No history available" label,
	    // depending on whether its series is empty.
	    if (historyPanel == null) {

		// create the history panel
		historyPanel = new JPanel();
		historyPanel.setLayout(new BoxLayout(historyPanel, 
						     BoxLayout.Y_AXIS));
		historyPanel.setBackground(backgroundColor);
		
		// create a label
		JLabel historyLabel = new JLabel("CQ Status history graph");
		JPanel label = new JPanel();
		label.setLayout(new BoxLayout(label, BoxLayout.X_AXIS));
		label.add(Box.createHorizontalGlue());
		label.add(historyLabel);
		label.add(Box.createHorizontalGlue());
		historyPanel.add(label);
		
		// get the chart info
		JPanel activeHistoryPanel = getActiveHistoryPanel();
		JPanel installHistoryPanel = getInstallHistoryPanel();
		JPanel endCQHistoryPanel = getEndCQHistoryPanel();

		// write the date range on top of the JPanel
		if (historyInfo.size() > 0) {
		    // Takes the start of the first archive entry and the end of the last entry in the
		    // plugin's order. This also sets startDate and endDate for getHistoryHelp(). A failure
		    // here is printed, and the panel is built without the date row.
		    try {
			CQArchiveInfo info = 
			    (CQArchiveInfo)historyInfo.elementAt(0);
			CQArchiveInfo info2 = 
			    (CQArchiveInfo)historyInfo.elementAt(historyInfo.size() - 1);	    
			this.startDate = info.getStartDate();
			this.endDate = info2.getEndDate();

			DateFormat df = new SimpleDateFormat();
			JLabel startLabel = new JLabel("Start date: " 
						   + df.format(startDate));
			JLabel endLabel = new JLabel("End date: " + 
						     df.format(endDate));
			JPanel panel = new JPanel();
			panel.setLayout(new BoxLayout(panel,
						      BoxLayout.X_AXIS));
			panel.add(Box.createRigidArea(new Dimension(5, 0)));
			panel.add(startLabel);
			panel.add(Box.createHorizontalGlue());
			panel.add(endLabel);
			panel.add(Box.createRigidArea(new Dimension(5, 0)));
			historyPanel.add(panel);
		    } catch (Exception e) {
			System.out.println(
		   "error in initializing history start/ end dates: " + e);
		    }

		}

		// add all the panels into the history panel
		JPanel p1 = new JPanel();
		JPanel p2 = new JPanel();
		p1.setLayout(new BoxLayout(p1, BoxLayout.X_AXIS));
		p2.setLayout(new BoxLayout(p2, BoxLayout.X_AXIS));

		// The active chart gets a row of its own. The install and end charts share the second row.
		p1.add(activeHistoryPanel);
		p2.add(installHistoryPanel);
		p2.add(endCQHistoryPanel);

		historyPanel.add(p1);
		historyPanel.add(p2);

		// add a panel with a few buttons
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

		// add a button for changing the color
		colorButton = new JButton("Color");
		colorButton.addActionListener(this);
		panel.add(colorButton);

		// add a checkbox to the bottom panel for determining
		// if the chart is two or three dimensions
		threeDCheckbox = new JCheckBox("3D");
		threeDCheckbox.addActionListener(this);
		panel.add(Box.createHorizontalGlue());
		panel.add(threeDCheckbox);
		panel.add(Box.createHorizontalGlue());
		historyPanel.add(panel);
	    }    
        return historyPanel;
    }

    /**
     * Returns null if the URL cannot be constructed.
     */
    private URL getHistoryURL() {
	try {
	    return new URL("http://www.cqsystem.example/DISC/CQ/gif/BaseCQ.gif");
	} catch (Exception e) {
	    System.out.println("error in getting history graph URL");
	    return null;
	}
    }

    /**
     * The field is assigned before updateInstallHistoryChart(), which calls this getter.
     */
    public GraphPanel getInstallHistoryChart() {
	if (installHistoryChart == null) {
	    // create a new area chart
	    Chart chart = new DAreaChart("CQ Execution History");
	    chart.getBackground().setTitleString("CQ Installation Rate");
	    chart.setThreeD(false);
	    
	    // set the color of the title
	    Background background = chart.getBackground();
	    background.setTitleColor(Color.blue);
	    
	    installHistoryChart = new GraphPanel(chart);
	    Gc gc = background.getGc();
	    gc.setLineColor(Color.red);
	    gc.setMarkerColor(Color.green);
	    gc.setFillColor(Color.gray);
	    updateInstallHistoryChart();
	}
	return installHistoryChart;
    }

    /** Return the panel containing the chart of installed CQs */
    public JPanel getInstallHistoryPanel() {
	if (installCQHistory.size() > 0) {
	    return getInstallHistoryChart();
	} else {
	    JPanel panel = new JPanel();
	    panel.add(new JLabel("No history available"));
	    return panel;
	}
    }

    public Date getStartDate() {
	return startDate;
    }

    /**
     * Overrides the frame's title getter, so a null title reads as "CQ System Stats".
     */
    public String getTitle() {
	if (title == null)
	    return "CQ System Stats";
	return title;
    }

    /**
     * Reads the whole response line by line with the platform default charset. Every line,
     * including the last, ends with '\n' whatever the original line ending was.
     */
    private String getURLContents(URL url) throws IOException {
	URLConnection c = url.openConnection();
	InputStreamReader ir = new InputStreamReader(c.getInputStream());
	try {
	    LineNumberReader reader = new LineNumberReader(ir);
	    StringBuffer buf = new StringBuffer();
	    String line = reader.readLine();
	    while (line != null) {
		buf.append(line).append('\n');
		line = reader.readLine();
	    }
	    return buf.toString();
	} finally {
	    ir.close();
	}
    }

    /** For the selected CQ, find the history frame and display it */
    public void individualHistoryClicked() {
	int num = cqInfoList.getSelectedRow();
	if (num < 0) {
	    reset();
	    return;
	}
	String cqId = (String)tableSorter.getValueAt(num, 1);
	if (cqId == null) {
	    reset();
	    return;
	}

	// make sure that the map is instantiated
	if (infoPanelList == null) {
	    infoPanelList = new Hashtable();
	}
	
	// see if we already have a history frame for this one
	Object infoPanel = null;
	infoPanel = (JFrame)infoPanelList.get(cqId);

	// if the info panel is null, we need to create one 
	if (infoPanel == null) {

	    // get how many archive info we should show
	    int count = DEFAULT_HISTORY_COUNT;
	    try {
		count = Integer.parseInt(
                            getCountTextField().getText()); 
	    } catch (NumberFormatException nfe) {}

	    JFrame frame = new JFrame();
	    // The CQHistoryPanel is not stored here. It is handed the new frame to fill, and only the
	    // frame is cached.
	    new CQHistoryPanel(plugin, cqId, 
	           tableModel.getCQInfo(cqId), count, frame);
	    infoPanel = frame;
	    infoPanelList.put(cqId, infoPanel);
	}

	// set the corresponding history frame to be visible
	((JFrame)infoPanel).setVisible(true);
	spinner.stopSpinning();
	reset();
    }

    /**
     * Order matters. History data must exist before getHistoryPanel() checks the series sizes.
     * getCurrentPanel() creates individualButton, which the selection at the end triggers through
     * valueChanged(). Any exception is printed, and the window is left partly built.
     */
    private void init() {
	try {
	    // get the history info
	    getHistoryInfo();
	    
	    // set defaults if necessary
	    if (localFont == null) {
		localFont = new Font("timesRoman", Font.PLAIN, 14);
	    }
	    if (backgroundColor == null) {
		backgroundColor = Color.lightGray;
	    }
	    
	    // create the main panel and set the background
	    Container cp = this.getContentPane();
	    cp.setLayout(new BoxLayout(cp, BoxLayout.Y_AXIS));
	    cp.setBackground(backgroundColor);
	    
	    // create a new label that will be placed on the top of the window
	    JLabel titleLabel = new JLabel(getTitle());
	    titleLabel.setFont(new Font("timesRoman", Font.BOLD, 20));
	    JPanel labelPanel = new JPanel();
	    labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.X_AXIS));
	    labelPanel.add(Box.createHorizontalGlue());
	    labelPanel.add(titleLabel);
	    labelPanel.add(Box.createHorizontalGlue());
	    cp.add(labelPanel);
	    JPanel chartPanel = getHistoryPanel();
	    JPanel currentPanel = getCurrentPanel();
	    
	    // create a tabbed pane
	    tabPanel = new JTabbedPane();
	    tabPanel.add("Current Statistics", currentPanel);
	    tabPanel.add("Execution History", chartPanel);
	    cp.add(tabPanel);
	    // The window opens on the history tab even though the current tab was added first.
	    tabPanel.setSelectedComponent(chartPanel);
	    
	    // create a small text area for feedback
	    JPanel statusPanel = new JPanel();
	    statusPanel.setLayout(new BoxLayout(statusPanel, BoxLayout.X_AXIS));

	    cp.add(statusPanel);
	    status = new JTextField("Status");
	    status.setForeground(Color.blue);
	    status.setBackground(Color.lightGray);
	    // Caps the status field at two text lines so the vertical BoxLayout does not stretch it.
	    status.setMaximumSize(new Dimension(
		status.getMaximumSize().width, 
		status.getFontMetrics(status.getFont()).getHeight() * 2));
	    status.setEditable(false);
	    statusPanel.add(status);
	    spinner = new Spinner();
	    statusPanel.add(spinner);
	    
	    // panel for help, close, and refresh buttons
	    JPanel panel2 = new JPanel();
	    panel2.setLayout(new BoxLayout(panel2, BoxLayout.X_AXIS));
	    cp.add(panel2);
	    
	    // a help button
	    helpButton = new JButton("Help");
	    helpButton.setBackground(Color.green);
	    helpButton.addActionListener(this);
	    panel2.add(helpButton);
	    
	    // refresh button to get the latest info
	    refreshButton = new JButton("Refresh");
	    refreshButton.setBackground(Color.orange);
	    refreshButton.addActionListener(this);
	    panel2.add(Box.createHorizontalGlue());
	    panel2.add(refreshButton);
	    
	    // close button
	    closeButton = new JButton("Close");
	    closeButton.setBackground(Color.red);
	    closeButton.addActionListener(this);
	    panel2.add(Box.createHorizontalGlue());
	    panel2.add(closeButton);
	    
	    // getModel() is the sorter. Preselecting row 0 lets the history and definition buttons act
	    // without the user clicking a row first.
	    if (cqInfoList.getModel().getRowCount() > 0) {
		cqInfoList.getSelectionModel().setSelectionInterval(0,0);
	    } 
	} catch (Exception e) {
	    System.out.println("CQStats error: " + e);
	    e.printStackTrace();
	}
    }
    
    
    public static void main(String [] args) {
	// A null plugin and logger exercise the sample-data paths for both the table and the history.
	StatFrame test = new StatFrame(null, null, null, null, "Test Stats");
	test.pack();
	test.setVisible(true);
    }

    /** Reset the information in the window */
    public void refresh() {
	// create new data
	infoPanelList = new Hashtable();
	historyInfo = null;
	getHistoryInfo();
	cqinfo = null;
	cqinfo = (plugin != null) ? plugin.getCQInfo() : getFakeCQInfo();

	SwingUtilities.invokeLater(
	    new Runnable() {
		public void run() {
		    refresh0();
		}
	    });
    }

    /** Do the actual refresh within the AWT thread */
    private void refresh0() {
	
	// Only the table model receives the new CQ list. The charts keep the datasets they were built
	// with.
	tableModel.setCQInfo(cqinfo);
	refreshButton.setEnabled(true);
	status.setText("");
	spinner.stopSpinning();
    }

    /** Clear the status text and re-enable the history button */
    public void reset() {
	// Posted to the AWT thread because callers run on worker threads.
	SwingUtilities.invokeLater(
	    new Runnable() {
		public void run() {
		    reset0();
		}
	    });
    }

    /** Reset the monitor, but be sure to run this from the awt thread */
    private void reset0() {
	status.setText("");
	individualButton.setEnabled(true);
    }

    /**
     * Sets the line and fill color of every dataset, giving any dataset without a Gc a new one
     * from the chart globals. The backgroundColor parameter becomes the fill and shadows the field
     * of the same name.
     */
    private void setChartColors(Chart chart, Color datasetColor, 
				Color backgroundColor) {
 	Dataset datasets [] = chart.getDatasets();
	if (datasets != null) {
	    for (int i = 0; i < datasets.length; i++) {
		Dataset data = datasets[i];
		if (data != null) {
		    Gc datagc = data.getGc();
		    if (datagc == null) {
			datagc = new Gc(chart.getGlobals());
			data.setGc(datagc);
		    }
		    datagc.setLineColor(datasetColor);
		    datagc.setFillColor(backgroundColor);
		}
	    }
	}
    }
/** Set the local font to the parameter */
    public void setLocalFont(Font localFont) {
	// A null font is ignored. Only the frame's own font changes; the localFont field is left as it
	// was.
	if (localFont == null)
	    return;
	super.setFont(localFont);
    }

    /** Show the current stats tab */
    public void showCurrentStats() {
	
	// Does nothing until init() has built the tabs.
	if (currentPanel == null || tabPanel == null)
	    return;
	tabPanel.setSelectedComponent(currentPanel);
    }

    /** Switch to the execution history panel */
    public void showExecutionHistory() {
	// Assumes init() has completed, since tabPanel is dereferenced without a check.
	tabPanel.setSelectedComponent(historyPanel);
    }

    /** Update the area chart that gives information on active CQs */
    private void updateActiveHistory() {
	// Called once, at chart creation. Each call appends another dataset through addDataset. The
	// axes are pointed at the new dataset so they scale to its range.
	Chart chart = getActiveHistoryChart().getChart();
	
	double xdata [] = new double[activeCQHistory.size()];
	double ydata [] = new double[activeCQHistory.size()];
	for (int i = 0; i < activeCQHistory.size(); i++) {
	    Pair pair = (Pair) activeCQHistory.elementAt(i);
	    Long left = (Long) pair.getLeft();
	    Integer right = (Integer) pair.getRight();
	    xdata[i] = left.doubleValue();
	    if (right == null) {
		ydata[i] = 0.0;
	    } else {
		ydata[i] = right.doubleValue();
	    }
	}
	Dataset dataset = new Dataset("CQ History", xdata, ydata, 
				    chart.getGlobals());
	Dataset datasets [] = new Dataset[1];
	datasets[0] = dataset;

	chart.getYAxis().setDatasets(datasets);
	chart.getXAxis().setDatasets(datasets);
 
	chart.addDataset(dataset);

	// need to do some coloring here
	Dataset allDatasets [] = chart.getDatasets();
	if (allDatasets != null) {
	    for (int i = 0; i < allDatasets.length; i++) {
		Dataset data = allDatasets[i];
		if (data != null) {
		    Gc datagc = data.getGc();
		    if (datagc == null) {
			datagc = new Gc(chart.getGlobals());
			data.setGc(datagc);
		    }
		    datagc.setLineColor(Color.black);
		    datagc.setMarkerColor(Color.green);
		    datagc.setFillColor(Color.blue);
		}
	    }
	}
        
	// set the titles
	chart.getXAxis().setTitleString("Date");
	chart.getYAxis().setTitleString("Number of CQs");
	chart.getYAxis().setTitleRotated(true);
	chart.getXAxis().setTitleRotated(true);
    }

    /** update the end chart. */
    private void updateEndCQHistory() {

	// Unlike the other two charts, this one replaces its x axis with a DateAxis over the dataset,
	// so ticks read as dates rather than raw milliseconds.
	Chart chart = getEndCQHistoryChart().getChart();
	double xdata [] = new double[endCQHistory.size()];
	double ydata [] = new double[endCQHistory.size()];
	for (int i = 0; i < endCQHistory.size(); i++) {
	    Pair pair = (Pair) endCQHistory.elementAt(i);
	    Long left = (Long) pair.getLeft();
	    Integer right = (Integer) pair.getRight();
	    xdata[i] = left.doubleValue();
	    if (right == null) {
		ydata[i] = 0.0;
	    } else {
		ydata[i] = right.doubleValue();
	    }
	}
	
	// place the terminated CQ history into the chart
	Dataset dataset = new Dataset("CQ History", xdata, ydata, 
				      chart.getGlobals());
	Dataset datasets [] = new Dataset[1];
	datasets[0] = dataset;

	// set the xaxis to be a date
	chart.setXAxis(new DateAxis(datasets, true, chart.getPlotarea()));

	chart.getYAxis().setDatasets(datasets);

	chart.addDataset(dataset);

	// need to do some coloring here
	Dataset allDatasets [] = chart.getDatasets();
	if (allDatasets != null) {
	    for (int i = 0; i < allDatasets.length; i++) {
		Dataset data = allDatasets[i];
		if (data != null) {
		    Gc datagc = data.getGc();
		    if (datagc == null) {
			datagc = new Gc(chart.getGlobals());
			data.setGc(datagc);
		    }
		    datagc.setLineColor(Color.black);
		    datagc.setMarkerColor(Color.green);
		    datagc.setFillColor(Color.red);
		}
	    }
	}

	chart.getXAxis().setTitleString("Date");
	chart.getYAxis().setTitleString("Number of CQs");
	chart.getYAxis().setTitleRotated(true);
	chart.getXAxis().setTitleRotated(true);
    }

    /** update the install chart. */
    private void updateInstallHistoryChart() {
	// Keeps the chart's numeric x axis and rescales it to the install series, so the x values show
	// as epoch milliseconds.
	Chart chart = getInstallHistoryChart().getChart();
	double xdata [] = new double[installCQHistory.size()];
	double ydata [] = new double[installCQHistory.size()];
	for (int i = 0; i < installCQHistory.size(); i++) {
	    Pair pair = (Pair) installCQHistory.elementAt(i);
	    Long left = (Long) pair.getLeft();
	    Integer right = (Integer) pair.getRight();
	    xdata[i] = left.doubleValue();
	    if (right == null) {
		ydata[i] = 0.0;
	    } else {
		ydata[i] = right.doubleValue();
	    }
	}
	Dataset dataset = new Dataset("CQ History", xdata, ydata, 
				      chart.getGlobals());
	Dataset datasets [] = new Dataset[1];
	datasets[0] = dataset;
	
	// do not use the DateAxis for the installed CQs
	chart.getYAxis().setDatasets(datasets);
	chart.getXAxis().setDatasets(datasets);

	chart.addDataset(dataset);

	// need to do some coloring here
	Dataset allDatasets [] = chart.getDatasets();
	if (allDatasets != null) {
	    for (int i = 0; i < allDatasets.length; i++) {
		Dataset data = allDatasets[i];
		if (data != null) {
		    Gc datagc = data.getGc();
		    if (datagc == null) {
			datagc = new Gc(chart.getGlobals());
			data.setGc(datagc);
		    }
		    datagc.setLineColor(Color.green);
		    datagc.setMarkerColor(Color.black);
		    datagc.setFillColor(Color.blue);
		}
	    }
	}

	chart.getXAxis().setTitleString("Date");
	chart.getYAxis().setTitleString("Number of CQs");
	chart.getYAxis().setTitleRotated(true);
	chart.getXAxis().setTitleRotated(true);
    }

    // re-enable the history button when the table selection changes
    public void valueChanged(ListSelectionEvent e) {
	// Any selection change re-enables the history button, including the preselection done at the
	// end of init().
	individualButton.setEnabled(true);
    }

}
