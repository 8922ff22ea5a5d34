/*
 * Shows the execution history of one continual query in a window. It fetches up to count execution
 * records from the plugin, turns them into parallel per-evaluation arrays of timing and CPU load
 * values, and plots them as charts spread over tabs. The constructor runs init, which calls
 * initHistory (fetch records, clear the chart cache, build the arrays) before any lazy chart
 * getter runs, because each chart's datasets hold whichever arrays exist when that chart is first
 * built. Button and checkbox events restyle, rescale or hide the window through actionPerformed.
 */
package ogi.cq.plugin.gui;

import com.objectspace.jgl.OrderedMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javachart.chart.AreaChart;
import javachart.chart.Background;
import javachart.chart.Chart;
import javachart.chart.Dataset;
import javachart.chart.Gc;
import javachart.chart.LineChart;

import ogi.cq.plugin.CQExecution;
import ogi.cq.plugin.CQInfo;
import ogi.cq.plugin.IContinualQueryPlugin;

/**
 * Display CQ History for a single CQ
 */
public class CQHistoryPanel extends JPanel implements ActionListener {

	IContinualQueryPlugin plugin;
	String cqid;
	CQInfo info;
	/**
	 * Progress panel built from info, shown above the chart tabs.
	 */
	CQProgressPanel infoPanel;	

	/**
	 * Parallel per-evaluation series, all the same length and indexed alike: x holds evaluation
	 * numbers, y total time, y1 the remaining system overhead, y2 trigger, y3 query, y4 external,
	 * y5 notification, and y6 to y8 the 1, 5 and 15 minute load averages.
	 */
	double[] x;
	double[] y;
	double[] y1;
	double[] y2;
	double[] y3;
	double[] y4;
	double[] y5;
	double[] y6;
	double[] y7;
	double[] y8;

	/**
	 * Frame that init fills with this panel and that the close button hides; it must be non-null
	 * before construction.
	 */
	JFrame parent;

	/**
	 * Execution records as returned by the plugin, filled by initHistory.
	 */
	Vector   history;
	String userId;
	JLabel   userIDLabel;

	JTabbedPane tabPane;

	JPanel overviewChart;
	JPanel evalChart;
	JPanel systemChart;
	JPanel triggerChart;
	JPanel queryChart;
	JPanel notificationChart;
	JPanel externalChart;
	JPanel cpuLoadChart1;
	JPanel cpuLoadChart2;
	JPanel cpuLoadChart3;
	/**
	 * Lazily built by getCharts; the six timing charts come first and the three CPU load charts
	 * last.
	 */
	GraphPanel[] chartArray;

	JButton closeButton;
	JButton refreshButton;
	JButton colorButton;
	/**
	 * Index into colors, advanced by the color button.
	 */
	int currentColor = 0;
	JButton scaleButton;
	/**
	 * Scale toggle state: -1 means auto scale, 0 means a fixed common axis. Each click adds one,
	 * and a value above 0 wraps back to -1.
	 */
	int currentScale = -1;
	JCheckBox threeDCheckbox;
	/**
	 * Starts true and is then set to the 3D checkbox state; setChartColors uses it to decide which
	 * color goes to lines and which to fills.
	 */
	boolean twoD = true;

	public final static Color colors[] = {Color.blue, Color.green, 
		Color.black, Color.yellow, Color.pink, Color.orange, Color.red, 
		Color.magenta, Color.cyan, Color.gray};
	public final static int scales[] = {10, 15, 20, 50, 100, 250, 500, 1000};

	/**
	 * The default number of history entries to read
	 */
	public static final int DEFAULT_HISTORY_COUNT = 500;

	/**
	 * The maximum number of history entries to read
	 */
	private int count = DEFAULT_HISTORY_COUNT;

	/////////////////////////////////////////////////////////
	public CQHistoryPanel(IContinualQueryPlugin plugin, String cqid, CQInfo info, int count, JFrame p) {
		// init needs every field set first, because it reads plugin, cqid, info, count and parent.
		this.plugin = plugin;
		this.cqid = cqid;
		this.info = info;
		this.parent = p;
		this.count = count;
		this.history = new Vector();
		init();
	}
	/////////////////////////////////////////////////////////
	public CQHistoryPanel(IContinualQueryPlugin plugin, String cqid, CQInfo info, JFrame p) {
		this(plugin, cqid, info, DEFAULT_HISTORY_COUNT, p);
	}
	/////////////////////////////////////////////////////////
	public void actionPerformed(ActionEvent e) {
		// Close, refresh and 3D are handled as one if-else chain; color and scale are tested on
		// their own afterward.
		if (e.getSource() == closeButton) {

			parent.setVisible(false);

		}
		else if (e.getSource() == refreshButton) {
			System.out.println("Refresh information is unavailable");
		}
		else if (e.getSource() == threeDCheckbox) {
			// Applies the new mode to all nine charts. The overview chart is not in getCharts, so
			// it is updated separately below, without a repaint.
			twoD = threeDCheckbox.isSelected();
			GraphPanel[] charts = getCharts();
			for (int i = 0; i < charts.length; i++) {
				charts[i].setThreeD(twoD);
				// Recoloring is needed because setChartColors swaps line and fill colors depending
				// on twoD.
				setChartColors(charts[i].getChart(), Color.black, colors[currentColor]);
				charts[i].repaint();
			}
			((GraphPanel)getOverviewChart()).setThreeD(twoD);
		}

		if (e.getSource()==colorButton) {
			// Wraps around the ten entries of colors, e.g. 9 becomes (9 + 1) % 10 = 0.
			currentColor = (currentColor + 1) % colors.length;
			GraphPanel[] charts = getCharts();
			for (int i = 0; i < charts.length; i++) {
				setChartColors(charts[i].getChart(), Color.black, colors[currentColor]);
				charts[i].repaint();
			}			
		}
		if (e.getSource() == scaleButton) {
			currentScale++;
			// A second click takes currentScale from 0 to 1, which restores auto scaling and
			// resets the state to -1.
			if (currentScale > 0) {
				currentScale = -1;
				GraphPanel[] charts = getCharts();

				// charts.length - 3 is 6, so only the timing charts are rescaled and the three CPU
				// load charts keep their own axes.
				for (int i = 0; i < charts.length - 3; i++) {
					charts[i].getChart().getYAxis().scale();
					charts[i].getChart().getYAxis().setAxisStart(0.0);
					charts[i].repaint();
				}

				return;
			}

			// The ceiling comes from the total time chart, which bounds every part time, with a
			// floor of 10.
			double maxValue = 10;

			GraphPanel gp = (GraphPanel) getEvalChart();
			Chart chart = gp.getChart();
			Dataset[] datasets = chart.getDatasets();
			for (int i = 0; i < datasets.length; i++) {
				if (datasets[i] != null)
					maxValue = Math.max(maxValue, datasets[i].maxY());
			}
			// Adds 10% headroom, e.g. a largest total of 250 ms gives Math.round(275.0) = 275 as
			// the shared axis end.
			double scaleEnd = Math.round(maxValue * 1.1);

			GraphPanel[] charts = getCharts();

			for (int i = 0; i < charts.length - 3; i++) {
				chart = charts[i].getChart();
				chart.getYAxis().setAxisEnd(scaleEnd);
				chart.getYAxis().setAxisStart(0.0);
				charts[i].repaint();
			}
			return;
		}
	}
	/////////////////////////////////////////////////////////
	private void fiddleChart(Chart chart) {

		// Styling shared by all line charts. It runs after the dataset is added, so the axis
		// scaling sees the data.
		chart.setThreeD(false);
		Background b = chart.getBackground();
		b.setTitleColor(Color.blue);
		Gc gc = b.getGc();
		gc.setLineColor(Color.red);
		gc.setMarkerColor(Color.green);
		gc.setFillColor(Color.gray);

		chart.getXAxis().setTitleString("CQ Evaluation Number");
		chart.getYAxis().setLabelAngle(270);
		chart.getYAxis().setTitleRotated(true);
		// Keeps zero on the visible Y range even when every value is positive.
		chart.getYAxis().setAxisStart(Math.min(chart.getYAxis().getAxisStart(), 0.0));
		chart.getYAxis().scale();
		chart.getYAxis().setLabelPrecision(1);
		// Freezes the range that scale() just computed so later repaints keep it. The start is
		// clamped to 0 again because scale() may move it.
		chart.getYAxis().setAutoScale(false);
		chart.getYAxis().setAxisStart(Math.min(chart.getYAxis().getAxisStart(), 0.0));
		chart.getYAxis().setNumMajTicks(4);
		chart.getYAxis().setMajTickLength(1);
		chart.getYAxis().setLabelAngle(90);
		chart.getXAxis().scale();
		chart.getXAxis().setAutoScale(false);
		chart.getXAxis().setAxisStart(0.0);
		chart.getXAxis().setMajTickLength(1);
	}
	////////////////////////////////////////////////////////
	public GraphPanel[] getCharts() {
		if (chartArray == null) {
			// Cached after the first call. The order matters, since the scale handler skips the
			// last three entries.
			chartArray = new GraphPanel[9];		
			chartArray[0] = (GraphPanel) getSystemChart();
			chartArray[1] = (GraphPanel) getEvalChart();
			chartArray[2] = (GraphPanel) getTriggerChart();
			chartArray[3] = (GraphPanel) getQueryChart();
			chartArray[4] = (GraphPanel) getExternalChart();
			chartArray[5] = (GraphPanel) getNotificationChart();
			chartArray[6] = (GraphPanel) getCPULoadChart1();
			chartArray[7] = (GraphPanel) getCPULoadChart2();
			chartArray[8] = (GraphPanel) getCPULoadChart3();
		}	
		return chartArray;
	}
	/////////////////////////////////////////////////////////
	public int getCount() {
		return count;
	}
	/////////////////////////////////////////////////////////
	public JPanel getCPULoadChart1() {
		if (cpuLoadChart1 == null) {
			Chart chart = new LineChart("CQ Trigger Execution History");
			cpuLoadChart1 = new GraphPanel(chart);
			// The dataset keeps the y6 array as it stands at this moment, so initArrays must have
			// run already.
			chart.addDataset(new Dataset("CQ Trigger History", x, y6, chart.getGlobals()));

			// Colors go on before fiddleChart. The same pattern applies to the other chart
			// getters.
			setChartColors(chart, Color.blue, Color.black);
	
			chart.getBackground().setTitleString("CPU Load average last minute");
			
			fiddleChart(chart);
		}
		return cpuLoadChart1;
	}
	/////////////////////////////////////////////////////////
	public JPanel getCPULoadChart2() {
		if (cpuLoadChart2 == null) {
			Chart chart = new LineChart("CQ Trigger Execution History");
			cpuLoadChart2 = new GraphPanel(chart);
			chart.addDataset(new Dataset("CQ Trigger History", x, y7, chart.getGlobals()));

			setChartColors(chart, Color.blue, Color.black);
	
			chart.getBackground().setTitleString("CPU Load average last 5 minutes");
			
			fiddleChart(chart);
		}
		return cpuLoadChart2;
	}
	/////////////////////////////////////////////////////////
	public JPanel getCPULoadChart3() {
		if (cpuLoadChart3 == null) {
			Chart chart = new LineChart("CQ Trigger Execution History");
			cpuLoadChart3 = new GraphPanel(chart);
			chart.addDataset(new Dataset("CQ Trigger History", x, y8, chart.getGlobals()));

			setChartColors(chart, Color.blue, Color.black);
	
			chart.getBackground().setTitleString("CPU Load average last 15 minutes");
			
			fiddleChart(chart);
		}
		return cpuLoadChart3;
	}
	/////////////////////////////////////////////////////////
	public JPanel getEvalChart() {
		if (evalChart == null) {
			Chart chart = new LineChart("CQ Execution History");
			evalChart = new GraphPanel(chart);
			// The Y values are total evaluation times; the scale button derives its shared axis
			// end from this chart.
			chart.addDataset(new Dataset("CQ Evaluation History", x, y, chart.getGlobals()));

			setChartColors(chart, Color.blue, Color.black);

			chart.getBackground().setTitleString("Total Time (msec)");
			
			
			fiddleChart(chart);
		}
		return evalChart;
	}
	/////////////////////////////////////////////////////////
	public JPanel getExternalChart() {
		if (externalChart == null) {
			Chart chart = new LineChart("CQ External Wrapper History");
			externalChart = new GraphPanel(chart);
			chart.addDataset(new Dataset("CQ Trigger History", x, y4, chart.getGlobals()));

			setChartColors(chart, Color.blue, Color.black);
	
			chart.getBackground().setTitleString("External Wrapper Time (msec)");
			
			fiddleChart(chart);
		}
		return externalChart;
	}
	/////////////////////////////////////////////////////////
	public JPanel getNotificationChart() {
		if (notificationChart == null) {
			Chart chart = new LineChart("CQ Notification History");
			notificationChart = new GraphPanel(chart);
			chart.addDataset(new Dataset("CQ Evaluation History", x, y5, chart.getGlobals()));

			setChartColors(chart, Color.blue, Color.black);
	
			chart.getBackground().setTitleString("Notification Time (msec)");
			
			fiddleChart(chart);
		}
		return notificationChart;
	}
	/////////////////////////////////////////////////////////
	public JPanel getOverviewChart() {
		if (overviewChart == null) {

			// Stacked area chart of the five part times. The Dataset objects a to e only carry
			// fill colors, while the areas drawn come from the addDataSet calls below.
			AreaChart chart = new AreaChart("CQ Execution History Overview");
	
			overviewChart = new GraphPanel(chart);

			Dataset a = new Dataset("CQ System Time", x, y1, chart.getGlobals());
			a.getGc().setFillColor(Color.blue);
			Dataset b = new Dataset("CQ Trigger Time", x, y2, chart.getGlobals());
			b.getGc().setFillColor(Color.green);
			Dataset c = new Dataset("CQ Query Time", x, y3, chart.getGlobals());
			c.getGc().setFillColor(Color.red);
			Dataset d = new Dataset("CQ External Time", x, y4, chart.getGlobals());
			d.getGc().setFillColor(Color.magenta);
			Dataset e = new Dataset("CQ Notification Time", x, y5, chart.getGlobals());
			e.getGc().setFillColor(Color.cyan);

			// Every series here is paired with the chart's own X values, not with the evaluation
			// numbers in x.
			chart.addDataSet("System overhead", y1);
			chart.addDataSet("External time", y4);
			chart.addDataSet("Trigger time", y2);
			chart.addDataSet("Query time", y3);
			chart.addDataSet("Notification time", y5);

			Dataset[] dds = new Dataset[5];
			dds[0] = a;
			dds[1] = b;
			dds[2] = c;
			dds[3] = d;
			dds[4] = e;

			double maxValue = a.maxY() + b.maxY() + c.maxY() + d.maxY() + e.maxY();

			chart.getBackground().setTitleString("Total Time (msec)");

			chart.setLegendVisible(true);
			chart.getLegend().setVerticalLayout(false);
			double lLX = chart.getLegend().getLlX();
			double lLY = chart.getLegend().getLlY();
			double uRX = chart.getLegend().getUrX();
			chart.getLegend().setUrY();

			// Moves the horizontal legend to the lower-left corner of the chart.
			chart.getLegend().setLlX(0);
			chart.getLegend().setLlY(0);

			chart.setThreeD(false);
			Background b2 = chart.getBackground();
			b2.setTitleColor(Color.blue);
			Gc gc = b2.getGc();
			gc.setLineColor(Color.red);
			gc.setMarkerColor(Color.green);
			gc.setFillColor(Color.gray);

			chart.getXAxis().setTitleString("CQ Evaluation Number");
			chart.getYAxis().scale();
			chart.getYAxis().setLabelPrecision(1);
			// Same freezing of the Y range as in fiddleChart.
			chart.getYAxis().setAutoScale(false);
			chart.getYAxis().setAxisStart(Math.min(chart.getYAxis().getAxisStart(), 0.0));
			chart.getYAxis().setNumMajTicks(4);
			chart.getYAxis().setMajTickLength(1);
			chart.getYAxis().setLabelAngle(90);

			chart.getXAxis().scale();
			chart.getXAxis().setAutoScale(false);
			chart.getXAxis().setAxisStart(0.0);
			chart.getXAxis().setMajTickLength(1);
			chart.getXAxis().setNumMajTicks(10);
			// X labels are hidden, leaving ten unlabeled major ticks.
			chart.getXAxis().setLabelVis(false);
		}
		return overviewChart;
	}
	/////////////////////////////////////////////////////////
	public JPanel getQueryChart() {
		if (queryChart == null) {
			Chart chart = new LineChart("CQ Query History");
			queryChart = new GraphPanel(chart);
			chart.addDataset(new Dataset("CQ Query History", x, y3, chart.getGlobals()));

			setChartColors(chart, Color.blue, Color.black);
	
			chart.getBackground().setTitleString("Query Time (msec)");
			fiddleChart(chart);
		}
		return queryChart;
	}
	/////////////////////////////////////////////////////////
	public JPanel getSystemChart() {
		if (systemChart == null) {
			Chart chart = new LineChart("CQ System overhead History");
			systemChart = new GraphPanel(chart);

			chart.addDataset(new Dataset("CQ System Overhead History", x, y1, chart.getGlobals()));
			setChartColors(chart, Color.blue, Color.black);

			chart.getBackground().setTitleString("System overhead Time (msec)");

			
			fiddleChart(chart);
		}
		return systemChart;
	}
	/////////////////////////////////////////////////////////
	public JPanel getTriggerChart() {
		if (triggerChart == null) {
			Chart chart = new LineChart("CQ Trigger Execution History");
			triggerChart = new GraphPanel(chart);
			chart.addDataset(new Dataset("CQ Trigger History", x, y2, chart.getGlobals()));

			setChartColors(chart, Color.blue, Color.black);
	
			chart.getBackground().setTitleString("Trigger Time (msec)");
			
			fiddleChart(chart);
		}
		return triggerChart;
	}
	///////////////////////////////////////////////////////////
	private void init() {
		// Stacks the progress panel, the tabs and the button row vertically.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		infoPanel = new CQProgressPanel(info);
		infoPanel.setBorder(BorderFactory.createEtchedBorder());
		add(infoPanel);

		// Must come before the chart getters below, because it fills the arrays they read and
		// clears any cached charts.
		initHistory();

		// With no history, no tabs are built and only the progress panel and buttons are shown.
		if (history != null && history.size() > 0) {

			tabPane = new JTabbedPane();

			add(tabPane);

			JPanel main = new JPanel();
			main.setLayout(new BoxLayout(main, BoxLayout.Y_AXIS));
			tabPane.add("Overview", main);
			main.add(getOverviewChart());

			JPanel main1 = new JPanel();
			main1.setLayout(new BoxLayout(main1, BoxLayout.Y_AXIS));
			tabPane.add("Page 1", main1);
			main1.add(getEvalChart());
			main1.add(getSystemChart());

			JPanel main2 = new JPanel();
			main2.setLayout(new BoxLayout(main2, BoxLayout.Y_AXIS));
			tabPane.add("Page 2", main2);
			main2.add(getTriggerChart());
			main2.add(getQueryChart());

			JPanel main3 = new JPanel();
			main3.setLayout(new BoxLayout(main3, BoxLayout.Y_AXIS));
			tabPane.add("Page 3", main3);
			main3.add(getExternalChart());
			main3.add(getNotificationChart());

			JPanel main4 = new JPanel();
			main4.setLayout(new BoxLayout(main4, BoxLayout.Y_AXIS));
			tabPane.add("CPU Load", main4);
			main4.add(getCPULoadChart1());
			main4.add(getCPULoadChart2());
			main4.add(getCPULoadChart3());
		}
		
		// Button row with glue between the controls so they spread across the width.
		JPanel buttons = new JPanel();		
		buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));

		add(buttons);

		refreshButton = new JButton("Refresh");
		refreshButton.setBackground(Color.green);
		refreshButton.addActionListener(this);
		
		colorButton = new JButton("Color");
		colorButton.addActionListener(this);

		threeDCheckbox = new JCheckBox("3D");
		threeDCheckbox.setSelected(false);
		threeDCheckbox.addActionListener(this);

		scaleButton = new JButton("Scale");
		scaleButton.setBackground(Color.yellow);
		scaleButton.addActionListener(this);
				
		closeButton = new JButton("Close");
		closeButton.setBackground(Color.red);
		closeButton.addActionListener(this);

		buttons.add(colorButton);
		buttons.add(Box.createHorizontalGlue());

		buttons.add(threeDCheckbox);
		buttons.add(Box.createHorizontalGlue());

		buttons.add(scaleButton);
		buttons.add(Box.createHorizontalGlue());

		buttons.add(closeButton);

		// The panel inserts itself into the parent frame, so the caller only has to show the
		// frame.
		parent.getContentPane().add(this);

		parent.setTitle("Execution history for CQ " + cqid);
		parent.pack();
		// A narrow packed frame is enlarged to 640 by 600.
		if (parent.getSize().width < 640)
			parent.setSize(640, 600);
	}
	/////////////////////////////////////////////////////////
	private void initArrays() {
	
		// put values in ordered hashtable - for ordering.
		OrderedMap map = new OrderedMap();

		// Keying by evaluation number lets the loop below read the executions in key order instead
		// of fetch order. The map holds one entry per evaluation number.
		for (int i = 0; i < history.size(); i++) {
			CQExecution execution = (CQExecution) history.elementAt(i);
			map.put(new Integer(execution.getEvaluationNumber()), execution);
		}

		// Sized by the record count. If the map has fewer entries, the trailing slots stay 0.
		x = new double[history.size()];
		y = new double[history.size()];
		y1 = new double[history.size()];
		y2 = new double[history.size()];
		y3 = new double[history.size()];
		y4 = new double[history.size()];
		y5 = new double[history.size()];
		y6 = new double[history.size()];
		y7 = new double[history.size()];
		y8 = new double[history.size()];

		Enumeration enume = map.keys();

		String startUpTime;

		for (int i = 0; enume.hasMoreElements(); i++) {
			Object obj = enume.nextElement();
		
			CQExecution execution = (CQExecution) map.get(obj);
			int evalNumber = ((Integer)obj).intValue();
			long begin = execution.getEvaluationStart();
			long end = execution.getEvaluationEnd();
			x[i] = (double) evalNumber;
			// A span counts only when its start is positive and not after its end, e.g. start 1000
			// and end 1250 give 250 ms; otherwise it is 0.
			if (begin <=0 || begin > end)
				y[i] = (double) 0;
			else
				y[i] = (double) (end-begin);

			begin = execution.getTriggerStart();
			end = execution.getTriggerEnd();
			if (begin <= 0 || begin > end)
				y2[i] = (double) 0;
			else
				y2[i] = (double) (end-begin);

			begin = execution.getQueryStart();
			end = execution.getQueryEnd();
			if (begin <= 0 || begin > end)
				y3[i] = (double) 0;
			else
				y3[i] = (double) (end-begin);

			// External time is stored as a single duration, not as a start and end pair.
			begin = execution.getExtTime();
			if (begin <= 0)
				y4[i] = (double) 0;
			else
				y4[i] = (double) begin;

			begin = execution.getNotifyStart();
			end = execution.getNotifyEnd();
			if (begin <= 0 || begin > end)
				y5[i] = (double) 0;
			else
				y5[i] = (double) (end-begin);
			// Overhead is what the measured parts leave of the total, e.g. 250 - 40 - 120 - 30 -
			// 20 = 40. A negative result is clamped to 0 below.
			y1[i] = y[i] - y2[i] - y3[i] - y4[i] - y5[i];

			if (y1[i] < 0)
				y1[i] = (double) 0;

			// extract the 'up time' information
			startUpTime = execution.getStartUpTime();

			// -1.0 marks a load value that could not be parsed.
			double load1 = -1.0, load5 = -1.0, load15 = -1.0;

			// scan up after 'load'
			int index1 = startUpTime.indexOf("load");

			// Skips past the "load average:" label, then reads two comma-terminated numbers and a
			// final one running to the end of the string. Double.valueOf ignores the surrounding
			// spaces. If parsing stops partway, the values already read are kept and the rest stay
			// -1.0.
			try {

				// When "load" is absent, indexOf gives -1, so parsing starts at a meaningless
				// offset and normally ends in one of the caught exceptions.
				index1 += "load average:".length();
				int index2 = startUpTime.indexOf(",", index1);
				load1 = Double.valueOf(startUpTime.substring(index1, index2)).doubleValue();

				index1 = index2+1;
				index2 = startUpTime.indexOf(",", index1);
				load5 = Double.valueOf(startUpTime.substring(index1, index2)).doubleValue();

				index1 = index2+1;
				index2 = startUpTime.length();
				load15 = Double.valueOf(startUpTime.substring(index1, index2)).doubleValue();
			}
			catch (NumberFormatException e) {
				System.out.println("error in parsing up time: " + e);
			}
			catch (StringIndexOutOfBoundsException sioobe) {
				// ignore it
			}

			// A failed parse stores -1.0, which the CPU load charts plot like any other value.
			y6[i] = load1;
			y7[i] = load5;
			y8[i] = load15;
		}
	}
	/////////////////////////////////////////////////////////
	private void initHistory() {

		// Fetches at most count records for this query.
		history = plugin.getIndividualCQHistory(cqid, count);

		// Takes the user id from the first record. An empty vector throws here, and the catch
		// swallows it, leaving userId unchanged.
		try {
			CQExecution e = (CQExecution) history.elementAt(0);
			if (e != null)
				userId = e.getUserId();
		}
		catch (Exception e) {}

		// flush chart cache
		overviewChart = null;
		// Cached charts still hold the old arrays, so they are dropped to make the getters rebuild
		// them from the new ones.
		evalChart = null;
		systemChart = null;
		triggerChart = null;
		queryChart = null;
		notificationChart = null;
		externalChart = null;
		cpuLoadChart1 = null;
		cpuLoadChart2 = null;
		cpuLoadChart3 = null;

		// With a null history, the arrays keep their previous values, which are null on first
		// construction.
		if (history != null)
			initArrays();
	}
	/////////////////////////////////////////////////////////
	private void setChartColors(Chart chart, Color min, Color max) {
		// Gives each dataset its own Gc, creating one from the chart globals when it has none, so
		// colors can be set per dataset.
		Dataset[] datasets = chart.getDatasets();
		if (datasets != null) {
			for (int i = 0; i < datasets.length; i++) {
				Dataset dataset = datasets[i];
				if (dataset != null) {
					Gc gc = dataset.getGc();
					if (gc == null) {
						gc = new Gc(chart.getGlobals());
						dataset.setGc(gc);
					}
					// With twoD false, lines get max and fills get min; otherwise the two are
					// swapped. The getters pass blue and black, and the event handler passes black
					// and the current palette color.
					if (twoD == false) {
						gc.setLineColor(max);
						gc.setFillColor(min);
					}
					else {
						gc.setLineColor(min);
						gc.setFillColor(max);
					}
				}//if (dataset != null)
			}
		}
	}
	/////////////////////////////////////////////////////////
	public void setCount(int newCount) {
		// Read only by initHistory, so changing it after construction does not fetch the history
		// again.
		count = newCount;
	}
	/////////////////////////////////////////////////////////	
}
