package ogi.cq.alp.install;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

import ogi.cq.gui.InfoDialog;
import ogi.cq.gui.Spinner;
import ogi.cq.log.Log;
import ogi.cq.log.OutLog;

// it reads from a configScript and executes the tasks step by step

public class ConfigGUI
	extends JFrame
	implements java.awt.event.ActionListener, ListSelectionListener, TaskListener {
		
	/**
	 * Script file name used when main gets no argument.
	 */
	public static final String DEFAULT_PROPERTIES = "configScript";

	/**
	 * Keys are task names; values are the comment text gathered above each task line.
	 */
	Hashtable description;  // map task to description
	/**
	 * Holds only task lines "name=command", in file order; list entry i, result tab i and
	 * finishedTask[i] all refer to element i.
	 */
	private Vector configLines;	 // introductory info and tasks
	/**
	 * Sized in loadScript after reading, so its length is zero when the script cannot be read.
	 */
	boolean[] finishedTask;	 // mark which task is done
	Hashtable tasks;		// map task name to task
	Hashtable results;	   // map task name to result jtextarea of excuting
	/**
	 * Keys are TaskExecuter instances, so taskFinished can map the event source back to its list
	 * index.
	 */
	Hashtable taskMap;		 // map task executer to index in list
	
	int taskCount = 0; // counter on tasks for result tabs

	Log logger;
	JPanel mainPanel;
	JPanel titlePanel;
	JPanel taskPanel;
	JList taskList;
	JTextArea taskDescription;
	JPanel resultPanel;
	JTabbedPane resultTab;
	JPanel buttonPanel;
	JButton nextButton;
	JButton backButton;
	JButton checkButton;
	JButton cancelButton;
	JPanel contiguousPanel;
	JCheckBox contCheck;
	JPanel statusPanel;
	JTextField status;
	Spinner spinner;   // task executing indicator
	JDialog exitDialog;
	JButton okExitButton;
	JButton cancelExitButton;

	/**
	 * True while constructing, so valueChanged ignores the initial selection made in getTaskPanel,
	 * which fires before taskDescription is created.
	 */
	boolean beginning;  // flag for initial selection
	int completed = 0;  // index for last completed task
	/**
	 * Milliseconds passed to Thread.sleep between tasks.
	 */
	int timeout;   // pause before running the next task in a standard install
	public static final int DEFAULT_TIMEOUT = 1000;

	public ConfigGUI(String config) {
		this(config, "CQ Configuration");
	}

	public ConfigGUI(String config, String title) {
		super(title);
		description = new Hashtable();
		configLines = new Vector();
		taskMap = new Hashtable();
		beginning = true;
		// Must run before initialize, because getTaskPanel builds the list from configLines.
		loadScript(config);
		initialize();
		setSize(640,480);
		try {
			// Every executer gets this logger, so it must exist before the first task runs;
			// autoflush true flushes on each println.
			logger = new OutLog(new PrintWriter(new FileWriter("config.log"), true));
		} catch (Exception e) {
			System.out.println("Failed to create log");
			logger = new OutLog();
		}
		beginning = false;
	}
	
	/** process the button pressing events
	  */
	public void actionPerformed(java.awt.event.ActionEvent e) {
		if (e.getSource() == nextButton) {
			runNextTask();
		} else if (e.getSource() == backButton) { 
			previous();
		} else if (e.getSource() == checkButton) { 
			checkTasks();
		} else if (e.getSource() == cancelButton) {
			// Cancel exits at once only when every task is finished, which includes an empty
			// script.
			boolean notCompleted = false;
			for (int i = 0; i < finishedTask.length; i++) {
				if (!finishedTask[i]) {
					notCompleted = true;
					break;
				}
			}
			if (!notCompleted) {
				// in this case, not unfinished tasks everything configured
				finish();
			} else {
				// The dialog is modal, so show blocks until OK or Cancel is pressed.
				getExitDialog().show();
			}
		} else if (e.getSource() == okExitButton) {
			setVisible(false);
			dispose();
			System.exit(0);
		} else if (e.getSource() == cancelExitButton) {
			getExitDialog().setVisible(false);
		}
	}	

	/** add a task to the task table and prepare area for results
	  */
	private void addTask(String taskName, String task) {
		if (tasks == null) {
			tasks = new Hashtable();
		}
		tasks.put(taskName, task);

		if (results == null) {
			results = new Hashtable();
		}
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		JTextArea resultViewer = new JTextArea();
		panel.add(new JScrollPane(resultViewer), BorderLayout.CENTER);
		results.put(taskName, resultViewer);

		// Tabs are numbered from 1 and added in reading order, so tab i belongs to configLines
		// element i.
		taskCount++;
		// Creates resultTab if needed, since this runs during loadScript before the content pane
		// exists.
		getResultPanel();
		resultTab.add("Task " + taskCount, panel);
	}

	/** bring up an info dialog if not all tasks are finished
	  */
	protected void checkTasks() {
		boolean fail = false;
		// Only the first unfinished task is reported, numbered from 1.
		for (int i = 0; i < finishedTask.length; i++) {
			if (!finishedTask[i]) {
				(new InfoDialog("Task " + (i + 1) + "has not been finished", this)).show();
				fail = true;
				break;
			}
		}
		if (!fail) {
			finish();
		}
	}

	/** execute a specific task by index of the task in the list
	  * show results in a tab panel
	 */
	protected void executeTask(int index) {
		// Also makes this a no-op when the script had no tasks.
		if (index < 0 || index >= finishedTask.length)
			return;
		String configLine = configLines.elementAt(index).toString();
		// Name is cut at the first '=' exactly as in loadScript, so the lookups match the stored
		// keys.
		String taskName = configLine.substring(0, configLine.indexOf("=")).trim();
		String task = (String) tasks.get(taskName);
		System.out.println(task);
		JTextArea result = (JTextArea) results.get(taskName);
		if (result == null)
			System.out.println("error in getting description for " + taskName);
		if (task == null)
			System.out.println("error in getting task for " + taskName);
		
		// A finished task is never rerun; a note is appended to its result area instead.
		if (!finishedTask[index]) {
			nextButton.setEnabled(false);
			
			TaskExecuter executer = new TaskExecuter(taskName, task, result);
			executer.addTaskListener(this);
			executer.setLogger(logger);
			// Recorded before the thread starts so taskFinished can always find the index.
			taskMap.put(executer, new Integer(index));
			// The task runs on its own thread, so this method returns immediately.
			Thread te = new Thread(executer);
			te.start();
		} else {
			result.append("\nTask already completed");
		}		
	}

	/** pop up an info dialog saying all tasks finished and exit
	  */
	protected void finish() {
		(new InfoDialog("All tasks completed", this)).show();
		setVisible(false);    // hide the Frame
		dispose();            // free the system resources
		System.exit(0);
	}

	/** initialize the button panel and return it
	  */
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			try {
				buttonPanel = new JPanel();
				buttonPanel.setName("buttonPanel");
				buttonPanel.setLayout(new FlowLayout());
				
				cancelButton = new JButton("Cancel");
				cancelButton.addActionListener(this);
				cancelButton.setBackground(Color.red);
				buttonPanel.add(cancelButton);
				
				backButton = new JButton("Back");
				backButton.addActionListener(this);
				backButton.setEnabled(false);
				buttonPanel.add(backButton);
				
				nextButton = new JButton("Next");
				nextButton.addActionListener(this);
				nextButton.setBackground(Color.green);
				buttonPanel.add(nextButton);
				
				checkButton = new JButton("Finish");
				checkButton.addActionListener(this);
				checkButton.setBackground(Color.orange);
				checkButton.setEnabled(false);
				buttonPanel.add(checkButton);
			
			} catch (Throwable e) {
				System.out.println("error in getting button panel: " + e);
			}
		}
		return buttonPanel;
	}

	/** initialize the contiguous panel and return it
	  */
	private JPanel getContiguousPanel() {
		if (contiguousPanel == null) {
			try {
				contiguousPanel = new JPanel();
				contiguousPanel.setName("contiguousPanel");
				contiguousPanel.setLayout(new FlowLayout());
				
				contCheck = new JCheckBox("Standard Install (uncheck to proceed step by step)");
				contCheck.getModel().setSelected(true);
				contiguousPanel.add(contCheck);
			
			} catch (Throwable e) {
				System.out.println("error in getting contiguous panel: " + e);
			}
		}
		return contiguousPanel;
	}

	private JDialog getExitDialog() {
		if (exitDialog == null) {
			try {
				exitDialog = new JDialog();
				exitDialog.setName("ExitDialog");
				exitDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				exitDialog.setModal(true);
				exitDialog.setTitle("Exit Dialog");
				JPanel jPanel2 = new JPanel();
				jPanel2.setName("JPanel2");
				jPanel2.setLayout(new BorderLayout());
				JLabel exitLabel = new JLabel();
				exitLabel.setName("ExitLabel");
				exitLabel.setText("Do you really want to exit? You will need to configure JCQ later for it to run properly.");
				jPanel2.add(exitLabel, BorderLayout.CENTER);
				JPanel jPanel = new JPanel();
				jPanel.setLayout(new FlowLayout());
				okExitButton = new JButton();
				okExitButton.setText("OK");
				okExitButton.addActionListener(this);
				jPanel.add(okExitButton);
				cancelExitButton = new JButton();
				cancelExitButton.setText("Cancel");
				cancelExitButton.addActionListener(this);
				jPanel.add(cancelExitButton);
				jPanel2.add(jPanel, BorderLayout.SOUTH);
				// exitDialog is already assigned here, so this call just returns it.
				getExitDialog().setContentPane(jPanel2);
				exitDialog.pack();
			} catch (Exception e) {
				System.out.println("Error in get Exit dialog: " + e);
				e.printStackTrace();
			}
		}
		return exitDialog;
	}

	/** initialize the main content panel and return it
	  */
	private JPanel getJFrameContentPane() {
		if (mainPanel == null) {
			try {
				mainPanel = new JPanel();
				mainPanel.setName("JFrameContentPane");
				mainPanel.setLayout(new BorderLayout());
				mainPanel.add(getTitlePanel(), BorderLayout.NORTH);
				JSplitPane jsp = new JSplitPane(JSplitPane.VERTICAL_SPLIT, getTaskPanel(), getResultPanel());
				mainPanel.add(jsp, BorderLayout.CENTER);
				
				JPanel southPanel = new JPanel();
				southPanel.setLayout(new BorderLayout());
				
				southPanel.add(getContiguousPanel(), BorderLayout.NORTH);
				southPanel.add(getButtonPanel(), BorderLayout.CENTER);
				southPanel.add(getStatusPanel(), BorderLayout.SOUTH);
				
				mainPanel.add(southPanel, BorderLayout.SOUTH);
				
			} catch (Throwable e) {
				System.out.println("error in creating main content panel");
			}
		}
		return mainPanel;
	}

	/** get the panel containing tabs for task results
	  */
	private JPanel getResultPanel() {
		if (resultPanel == null) {
			try {
				resultPanel = new JPanel();
				resultPanel.setName("resultPanel");
				resultPanel.setLayout(new BorderLayout());
				resultPanel.add(new JLabel("Result of configuration task"), BorderLayout.NORTH);
				resultTab = new JTabbedPane();
				resultPanel.add(resultTab, BorderLayout.CENTER);
				
			} catch (Throwable e) {
				System.out.println("error in getting result panel: " + e);
			}
		}
		return resultPanel;
	}

	private JPanel getStatusPanel() {
		if (statusPanel == null) {
			try {
				statusPanel = new JPanel();
				statusPanel.setName("statusPanel");
				statusPanel.setLayout(new BoxLayout(statusPanel, BoxLayout.X_AXIS));
				
				status = new JTextField("status");
				status.setBackground(Color.lightGray);
				status.setEditable(false);
				statusPanel.add(status);
				
				spinner = new Spinner();
				statusPanel.add(spinner);
			
			} catch (Throwable e) {
				System.out.println("error in getting status panel: " + e);
			}
		}
		return statusPanel;
	}

	/** initialize the task panel and return it
	  *   the task panel lists the tasks and their descriptions
	  *   the descriptions are from a table indexed by task names in taskList
	  */
	private JPanel getTaskPanel() {
		if (taskPanel == null) {
			try {
				JPanel panel1 = new JPanel();
				panel1.setLayout(new BorderLayout());
				JLabel label1 = new JLabel("Task List");
				Font font = new Font("serif", Font.BOLD, 20);
				label1.setFont(font);
				label1.setForeground(Color.blue);
				panel1.add(label1, BorderLayout.NORTH);
				taskList = new JList();
				taskList.setModel(new DefaultListModel());
				taskList.addListSelectionListener(this);
				for (int i = 0; i < configLines.size(); i++) {
					String configLine = configLines.elementAt(i).toString();
					String taskName = configLine.substring(0, configLine.indexOf("=")).trim();
					// Entries look like "1) name"; valueChanged strips through the first ')' to
					// recover the name.
					String element = (i + 1) + ") " + taskName;
					((DefaultListModel) taskList.getModel()).addElement(element);
				}
				// Selects the first task; the listener fires now but does nothing because
				// beginning is true.
				taskList.getSelectionModel().setSelectionInterval(0, 0);  
				panel1.add(taskList, BorderLayout.CENTER);
				
				JPanel panel2 = new JPanel();
				panel2.setLayout(new BorderLayout());
				label1 = new JLabel("Task Description");
				label1.setFont(font);
				label1.setForeground(Color.blue);
				panel2.add(label1, BorderLayout.NORTH);
				taskDescription = new JTextArea();
				panel2.add(taskDescription, BorderLayout.CENTER);
				
				JSplitPane jsp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, panel1, panel2);
				
				taskPanel = new JPanel();
				taskPanel.setLayout(new BorderLayout());
				taskPanel.add(jsp, BorderLayout.CENTER);
				taskPanel.setName("taskPanel");
			
			} catch (Throwable e) {
				System.out.println("error in getting task panel: " + e);
			}
		}
		return taskPanel;
	}

	/** initialize the title panel and return it
	  */
	private JPanel getTitlePanel() {
		if (titlePanel == null) {
			try {
				titlePanel = new JPanel();
				titlePanel.setName("TitlePanel");
				titlePanel.setLayout(new FlowLayout());
				Font font = new Font("sansserif", Font.BOLD, 36);
				JLabel label = new JLabel("CQ Configuration");
				label.setFont(font);
				label.setForeground(Color.black);
				titlePanel.add(label);
			} catch (Throwable e) {
				System.out.println("error in getting title panel: " + e);
			}
		}
		return titlePanel;
	}

	private void initialize() {
		setName("Configuration Script");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setContentPane(getJFrameContentPane());
		setDescription(0);
	}
	
	/** load configuration script
	  * results are descriptions in a table indexed by taskname
	  * a vector of tasks
	  * and names of the tasks
	  */
	public void loadScript(String config) {
		System.out.println("load script from: " + config);
		LineNumberReader lineReader = null;
		try {
			lineReader = new LineNumberReader(new FileReader(config));
			if (lineReader == null) {
				System.out.println("null reader");
			}			
			StringBuffer text = new StringBuffer();			
			String line;
			
			line = lineReader.readLine();
			// An optional first line "pause:<ms>" sets timeout; "pause:500" and "pause: 500" give 500.
			if (line != null && line.trim().startsWith("pause")) {
				String pause = line.trim().substring(line.trim().indexOf(":") + 1).trim();
				int val = DEFAULT_TIMEOUT;
				try {
					val = Integer.parseInt(pause);
				} catch (NumberFormatException e) {}   // take default value
				timeout = val;
				line = lineReader.readLine();
			} else {
				timeout = DEFAULT_TIMEOUT;
			}
			
			int num = -1;  // num of lines read
			while (line != null) {
				num++;
				line = line.trim();
				
				// lines that are not tasks go into the next task's description
				int index = line.indexOf("=");
				// '#' lines add their text without '#' plus a newline; blank lines add nothing;
				// lines with no '=' or starting with '=' are added as is, without a newline.
				if (line.startsWith("#") || line.equals("") || index <= 0) {
					if (line.startsWith("#"))
						text.append(line.substring(1));
					else if (index <= 0)
						text.append(line);
					if (line.startsWith("#")) {
						text.append('\n');
					}
					line = lineReader.readLine();
					continue;
				}
				configLines.addElement(line);  // add to the vec of tasks
				
				// get task name and the command portion	
				String taskName = line.substring(0, index).trim();
				addTask(taskName, line.substring(index + 1).trim());  // add task and its places for results
				// The description is the text gathered since the previous task line, and comment
				// lines after the last task are dropped. A repeated name overwrites tasks, results
				// and description, yet both lines stay in configLines and both get tabs.
				description.put(taskName, text.toString());
				
				text.setLength(0);  // reset
				line = lineReader.readLine();
			}
		} catch (FileNotFoundException e) {
			System.out.println("File " + config + " not found: " + e);
		} catch (IOException e) {
			System.out.println("IO Exception in loading properties: " + e);
		} finally {
			if (lineReader != null) {
				try {
					lineReader.close();
				} catch (IOException e) {}
			}
		}
		// Outside the try, so the array exists even when the file is missing.
		finishedTask = new boolean[configLines.size()];
	}
	
	public static void main(String[] args) {
		try {
			String configFile = DEFAULT_PROPERTIES;
			if (args.length > 0)
				configFile = args[0];
			ConfigGUI aConfigGUI;
			aConfigGUI = new ConfigGUI(configFile);

			aConfigGUI.setVisible(true);
		} catch (Throwable exception) {
			System.err.println("Exception occurred in main() of ConfigGUI");
			exception.printStackTrace(System.out);
		}
	}

	/**
	  * set the selection to the previous task
	  * if it's the first task, set the backButton to false
	  * and checkButton to false
	  */
	protected void previous() {
		int index = taskList.getSelectedIndex();
		// At the first task the selection stays where it is.
		if (index > 0) {
			index--;
		} else {
			backButton.setEnabled(false);
		}
		// Finish is always disabled after stepping back.
		checkButton.setEnabled(false);

		taskList.setSelectedIndex(index);
		setDescription(index);
	}

	/** run all the unfinished tasks
	  */
	protected void runAllTasks() {
		for (int i = 0; i < finishedTask.length; i++) {
			if (!finishedTask[i])
				executeTask(i);
		}
	}
	
	/** start doing the next task
	  * only enabled when the current one finished
	  */
	protected void runNextTask() {
		int index = taskList.getSelectedIndex();
		System.out.println(index);
		if (index < 0)
			return;
		nextButton.setEnabled(false);

		try {
			// Advances the selection; after the last task the selection is cleared and Finish is
			// enabled.
			if ((index + 1) < taskList.getModel().getSize()) {
				taskList.setSelectedIndex(index + 1);
				nextButton.setEnabled(false);
				setDescription(index + 1);
				backButton.setEnabled(true);
			} else {
				taskList.clearSelection();
				nextButton.setEnabled(false);
				setDescription(-1);
				backButton.setEnabled(false);
				checkButton.setEnabled(true);
			}
		} catch (Exception e) {
			System.out.println("error: " + e);
		}
		executeTask(index);  // do the indicated task
		// Shows the tab of the task just started, since tab and list indexes match.
		resultTab.setSelectedIndex(index);
	}
	
	/** set the description according to current selection
	  */
	protected void setDescription(int index) {
		if (index >= 0 && index < configLines.size()) {
			String configLine = configLines.elementAt(index).toString();
			String taskName = configLine.substring(0, configLine.indexOf("=")).trim();
			String desc = (String) description.get(taskName);
			if (desc != null) {
				taskDescription.setText(desc);
			} else {
				taskDescription.setText("");
			}
		} else {
			taskDescription.setText("");
		}
	}

	/** implements TaskListener
	  * the source set the flag according to the status of doing the task
	  * and run next task in the list
	  */
	public void taskFinished(TaskEvent event) {
		if (event.getFailed()) {
			System.out.println("Task failed");
			// to retry, revert to previous
			int index = taskList.getSelectedIndex();
			// runNextTask has already moved the selection one past the failed task, so stepping
			// back reselects it. After the last task the selection is -1, so it wraps to the last
			// task, which is the one that failed.
			if (index > 0)
				index--;
			else
				index = taskList.getModel().getSize() - 1;
			taskList.setSelectedIndex(index);
			setDescription(index);
			
			backButton.setEnabled(true);
			checkButton.setEnabled(false);
		} else {
			System.out.println("Task succeeded");
			// if standard install, start the next task
			Object source = event.getSource();
			// The source must be an executer registered in executeTask, otherwise indexInt is
			// null.
			Integer indexInt = (Integer) taskMap.get(source);
			int index = indexInt.intValue();
			finishedTask[index] = true;
			completed = index;
			nextButton.setEnabled(true);	
			// Standard install: wait timeout ms, then run the task after this one.
			if (contCheck.getModel().isSelected()) {
				// means proceed to next task
				if ((index + 1) < taskList.getModel().getSize()) {
					// Selection must sit on index + 1 because runNextTask runs whatever is
					// selected.
					taskList.setSelectedIndex(index + 1);
				} else {
					taskList.clearSelection();
				}
				try {
					// The sleep blocks whichever thread delivered this event.
					java.lang.Thread.sleep(timeout);
				} catch (Exception ex) {}
				runNextTask();
			}
		}
		// Next is re-enabled after both failure and success.
		nextButton.setEnabled(true);
	}
	
	/** listens for the selection in the task list
	  * Note it fires twice for each selection
	  */
	public void valueChanged(ListSelectionEvent lse) {
		if (!beginning) {
			// This is the currently selected index, or -1 when nothing is selected.
			int index = taskList.getSelectedIndex();
			if (index >= 0) {
				String text = ((DefaultListModel) taskList.getModel()).getElementAt(index).toString().trim();
				text = text.substring(text.indexOf(")") + 1).trim();
				String desc = (String) description.get(text);
				taskDescription.setText(desc);
			} else {
				taskDescription.setText("");
			}

			// Back and Next are enabled past the first task. At task 0 Finish is disabled. With no
			// selection Finish is enabled and Next disabled.
			if (index > 0) {
				backButton.setEnabled(true);
				checkButton.setEnabled(false);
				nextButton.setEnabled(true);
			} else {
				backButton.setEnabled(false);
				if (index == 0)
					checkButton.setEnabled(false);
				else  {// if not task selected
					checkButton.setEnabled(true);
					nextButton.setEnabled(false);
				}
			}
			// Tab index equals list index; -1 clears the tab selection.
			resultTab.setSelectedIndex(index);
		} 
	}	   
}
