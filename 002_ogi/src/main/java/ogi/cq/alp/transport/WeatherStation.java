/*
 * Shows a Swing form where the user picks a station code, a temperature, a wind value and a sky
 * description from fixed lists, and writes those choices into one row of a database table. Each
 * constructor runs initialize, which builds the component tree through lazy getters, makes this
 * object the listener for the frame and the Submit button, registers the Oracle JDBC driver and
 * shows the frame. Pressing Submit goes from actionPerformed to connEtoM1 to submit, which opens a
 * connection, runs three UPDATE statements keyed by the chosen code in one transaction and commits
 * them. Closing the window goes from windowClosing to connEtoC1 to dispose. Errors inside the
 * getters and the two connEto methods go to handleException, which drops them.
 */
package ogi.cq.alp.transport;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import java.awt.Container;
import java.awt.Window;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Acts as its own window listener and button listener, so both event paths dispatch through
 * methods of this one object.
 */
public class WeatherStation extends JFrame implements java.awt.event.WindowListener, java.awt.event.ActionListener {
	/**
	 * Each component field starts null and is filled on the first call of its getter. Later calls
	 * return the same instance, so the tree is built once however often the getters run.
	 */
	private JPanel ivjContentsPane = null;
	private BoxLayout ivjContentsPaneBoxLayout = null;
	private JLabel ivjLabel1 = null;
	private JLabel ivjLabel2 = null;
	private JLabel ivjLabel3 = null;
	private JLabel ivjLabel4 = null;
	private JPanel ivjPanel1 = null;
	private JPanel ivjPanel2 = null;
	private JPanel ivjPanel4 = null;
	private JPanel ivjPanel3 = null;
	private JButton ivjJButton1 = null;
	private JComboBox ivjJComboBox1 = null;
	private JComboBox ivjJComboBox2 = null;
	private JComboBox ivjJComboBox3 = null;
	private JComboBox ivjJComboBox4 = null;
	private JLabel ivjJLabel1 = null;
	private JPanel ivjJPanel1 = null;
	private JPanel ivjJPanel2 = null;
	/**
	 * The getters with matching names store their result in a local variable of the same name, so
	 * these fields keep their initial null.
	 */
	private BoxLayout ivjPanel1BoxLayout = null;
	private BoxLayout ivjPanel2BoxLayout = null;
	private BoxLayout ivjPanel3BoxLayout = null;
	private BoxLayout ivjPanel4BoxLayout = null;
	private JPanel ivjWeatherStationContentPane = null;
	private BoxLayout ivjWeatherStationContentPaneBoxLayout = null;
	
	/**
	 * Table name placed verbatim into each UPDATE that submit builds.
	 */
	public static final String WEATHER_TABLE = "updated_weather";

	/**
	 * This field is shared by all instances. submit assigns it on each call and closes it before
	 * returning.
	 */
	private static Connection connection = null;

	/**
	 * Passed to DriverManager.getConnection as the user name.
	 */
	private static final String DIOM_DB_NAME = "diom";

	/**
	 * Passed as the password argument of that same call.
	 */
	private static final String DIOM_DB_PASS = "<DB_PASSWORD>";

/**
 * Creates the weather station frame.
 */
public WeatherStation() {
	super();
	// initialize also packs and shows the frame, so construction alone makes the frame visible.
	initialize();
}
/**
 * Creates the weather station frame with the given title.
 * @param title java.lang.String
 */
public WeatherStation(String title) {
	super(title);
	initialize();
}
/**
 * Submits the selected weather when the button is pressed.
 */
public void actionPerformed(java.awt.event.ActionEvent e) {
	// The source test ensures that only clicks on the cached Submit button instance lead to a
	// database write.
	if (e.getSource() == getJButton1()) 
		connEtoM1(e);
}
/**
 * connEtoC1:  (WeatherStation.window.windowClosing(java.awt.event.WindowEvent) --> WeatherStation.dispose()V)
 * @param arg1 java.awt.event.WindowEvent
 */
private void connEtoC1(java.awt.event.WindowEvent arg1) {
	try {
		// dispose releases the frame's native resources; any exception is passed to
		// handleException and so is dropped.
		this.dispose();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoM1:  (JButton1.action.actionPerformed(java.awt.event.ActionEvent) --> WeatherStation.submit()V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoM1(java.awt.event.ActionEvent arg1) {
	try {
		// submit handles its own SQLException, so only other throwables, such as runtime
		// exceptions, arrive here, and they are dropped silently.
		submit();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Return the ContentsPane property value.
 * @return javax.swing.JPanel
 */
private JPanel getContentsPane() {
	if (ivjContentsPane == null) {
		try {
			// The field is assigned before setLayout runs, so getContentsPaneBoxLayout, which
			// calls back into this getter, receives this same panel instead of recursing.
			ivjContentsPane = new JPanel();
			ivjContentsPane.setName("ContentsPane");
			ivjContentsPane.setPreferredSize(new java.awt.Dimension(168,19));
			ivjContentsPane.setLayout(getContentsPaneBoxLayout());
			// Width can stretch without bound while height stays at 19, so in a vertical box the
			// row widens but never grows taller.
			ivjContentsPane.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE,19));
			ivjContentsPane.setMinimumSize(new java.awt.Dimension(168,19));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjContentsPane;
}
/**
 * Return the ContentsPaneBoxLayout property value.
 * @return javax.swing.BoxLayout
 */
private BoxLayout getContentsPaneBoxLayout() {
	// A new layout is built on every call; nothing is cached between calls.
	BoxLayout ivjContentsPaneBoxLayout = null;
	try {
		/* Create part */
		ivjContentsPaneBoxLayout = new BoxLayout(getContentsPane(), BoxLayout.X_AXIS);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	};
	return ivjContentsPaneBoxLayout;
}
/**
 * Return the JButton1 property value.
 * @return javax.swing.JButton
 */
private JButton getJButton1() {
	if (ivjJButton1 == null) {
		try {
			ivjJButton1 = new JButton();
			ivjJButton1.setName("JButton1");
			// actionPerformed identifies the button by object identity, not by this text, so the
			// label can change freely.
			ivjJButton1.setText("Submit");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJButton1;
}
/**
 * Return the JComboBox1 (city selection) property value.
 * @return javax.swing.JComboBox
 */
private JComboBox getJComboBox1() {
	if (ivjJComboBox1 == null) {
		try {
			ivjJComboBox1 = new JComboBox();
			ivjJComboBox1.setName("JComboBox1");
			// user code begin {1}
			ivjJComboBox1.addItem("KELP");
			ivjJComboBox1.addItem("KOKC");
			ivjJComboBox1.addItem("KLNK");
			// user code end
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJComboBox1;
}
/**
 * Return the JComboBox2 property value.
 * @return javax.swing.JComboBox
 */
private JComboBox getJComboBox2() {
	if (ivjJComboBox2 == null) {
		try {
			ivjJComboBox2 = new JComboBox();
			ivjJComboBox2.setName("JComboBox2");
			// user code begin {1}
			ivjJComboBox2.addItem("-10");
			ivjJComboBox2.addItem("0");
			ivjJComboBox2.addItem("10");
			ivjJComboBox2.addItem("20");
			ivjJComboBox2.addItem("30");
			ivjJComboBox2.addItem("40");
			ivjJComboBox2.addItem("50");
			ivjJComboBox2.addItem("60");
			ivjJComboBox2.addItem("70");
			ivjJComboBox2.addItem("80");
			ivjJComboBox2.addItem("90");
			ivjJComboBox2.addItem("100");
			ivjJComboBox2.addItem("110");
			ivjJComboBox2.addItem("120");
			// user code end
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJComboBox2;
}
/**
 * Return the JComboBox3 property value.
 * @return javax.swing.JComboBox
 */
private JComboBox getJComboBox3() {
	if (ivjJComboBox3 == null) {
		try {
			ivjJComboBox3 = new JComboBox();
			ivjJComboBox3.setName("JComboBox3");
			// user code begin {1}
			ivjJComboBox3.addItem("0");
			ivjJComboBox3.addItem("10");
			ivjJComboBox3.addItem("20");
			ivjJComboBox3.addItem("30");
			ivjJComboBox3.addItem("40");
			ivjJComboBox3.addItem("50");
			ivjJComboBox3.addItem("60");
			// user code end
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJComboBox3;
}
/**
 * Return the JComboBox4 property value.
 * @return javax.swing.JComboBox
 */
private JComboBox getJComboBox4() {
	if (ivjJComboBox4 == null) {
		try {
			ivjJComboBox4 = new JComboBox();
			ivjJComboBox4.setName("JComboBox4");
			// user code begin {1}
			ivjJComboBox4.addItem("Clear");
			ivjJComboBox4.addItem("Cloudy");
			ivjJComboBox4.addItem("Thunderstorm");
			ivjJComboBox4.addItem("Windy");
			ivjJComboBox4.addItem("Blizzard");
			// user code end
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJComboBox4;
}
/**
 * Return the JLabel1 property value.
 * @return javax.swing.JLabel
 */
private JLabel getJLabel1() {
	if (ivjJLabel1 == null) {
		try {
			ivjJLabel1 = new JLabel();
			ivjJLabel1.setName("JLabel1");
			ivjJLabel1.setText("Weather Station -- change weather");
			ivjJLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
			ivjJLabel1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel1;
}
/**
 * Return the JPanel1 property value.
 * @return javax.swing.JPanel
 */
private JPanel getJPanel1() {
	if (ivjJPanel1 == null) {
		try {
			ivjJPanel1 = new JPanel();
			ivjJPanel1.setName("JPanel1");
			ivjJPanel1.setToolTipText("Panel");
			// Children are stacked vertically, so the order of the add calls below is the
			// top-to-bottom order on screen.
			ivjJPanel1.setLayout(new BoxLayout(ivjJPanel1, BoxLayout.Y_AXIS));
			ivjJPanel1.add(getJLabel1(), null);
			ivjJPanel1.add(getPanel1(), null);
			ivjJPanel1.add(getPanel2(), null);
			ivjJPanel1.add(getPanel3(), null);
			ivjJPanel1.add(getPanel4(), null);
			ivjJPanel1.add(getJPanel2(), null);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJPanel1;
}
/**
 * Return the JPanel2 property value.
 * @return javax.swing.JPanel
 */
private JPanel getJPanel2() {
	if (ivjJPanel2 == null) {
		try {
			ivjJPanel2 = new JPanel();
			ivjJPanel2.setName("JPanel2");
			// getJPanel2() returns the field assigned just above, so this call does not recurse.
			ivjJPanel2.setLayout(new BoxLayout(getJPanel2(), BoxLayout.X_AXIS));
			// The name is passed as a constraint. BoxLayout ignores constraints, so only the
			// insertion order matters.
			getJPanel2().add(getJButton1(), getJButton1().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJPanel2;
}
/**
 * Return the Label1 property value.
 * @return javax.swing.JLabel
 */
private JLabel getLabel1() {
	if (ivjLabel1 == null) {
		try {
			ivjLabel1 = new JLabel();
			ivjLabel1.setName("Label1");
			// Preferred, minimum and maximum sizes are all 38 by 15, which fixes every row label
			// to the same width so the combo boxes in all rows start at the same x position.
			ivjLabel1.setPreferredSize(new java.awt.Dimension(38,15));
			ivjLabel1.setText("City");
			ivjLabel1.setMaximumSize(new java.awt.Dimension(38,15));
			ivjLabel1.setMinimumSize(new java.awt.Dimension(38,15));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel1;
}
/**
 * Return the Label2 property value.
 * @return javax.swing.JLabel
 */
private JLabel getLabel2() {
	if (ivjLabel2 == null) {
		try {
			ivjLabel2 = new JLabel();
			ivjLabel2.setName("Label2");
			ivjLabel2.setPreferredSize(new java.awt.Dimension(38,15));
			ivjLabel2.setText("Temp");
			ivjLabel2.setMaximumSize(new java.awt.Dimension(38,15));
			ivjLabel2.setMinimumSize(new java.awt.Dimension(38,15));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel2;
}
/**
 * Return the Label3 property value.
 * @return javax.swing.JLabel
 */
private JLabel getLabel3() {
	if (ivjLabel3 == null) {
		try {
			ivjLabel3 = new JLabel();
			ivjLabel3.setName("Label3");
			ivjLabel3.setPreferredSize(new java.awt.Dimension(38,15));
			ivjLabel3.setText("Wind");
			ivjLabel3.setMaximumSize(new java.awt.Dimension(38,15));
			ivjLabel3.setMinimumSize(new java.awt.Dimension(38,15));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel3;
}
/**
 * Return the Label4 property value.
 * @return javax.swing.JLabel
 */
private JLabel getLabel4() {
	if (ivjLabel4 == null) {
		try {
			ivjLabel4 = new JLabel();
			ivjLabel4.setName("Label4");
			ivjLabel4.setPreferredSize(new java.awt.Dimension(38,15));
			ivjLabel4.setText("Description");
			ivjLabel4.setMaximumSize(new java.awt.Dimension(38,15));
			ivjLabel4.setMinimumSize(new java.awt.Dimension(38,15));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel4;
}
/**
 * Return the Panel1 property value.
 * @return javax.swing.JPanel
 */
private JPanel getPanel1() {
	if (ivjPanel1 == null) {
		try {
			ivjPanel1 = new JPanel();
			ivjPanel1.setName("Panel1");
			ivjPanel1.setLayout(getPanel1BoxLayout());
			ivjPanel1.setAlignmentY(0.47368422f);
			// Rows stretch across the width but stay 19 pixels high inside the vertical JPanel1.
			ivjPanel1.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE,19));
			ivjPanel1.setPreferredSize(new java.awt.Dimension(168,19));
			ivjPanel1.setMinimumSize(new java.awt.Dimension(168,19));
			ivjPanel1.add(getLabel1(), null);
			// getPanel1() returns the field assigned above, so the call does not rebuild the
			// panel.
			getPanel1().add(getJComboBox1(), getJComboBox1().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjPanel1;
}
/**
 * Return the Panel1BoxLayout property value.
 * @return javax.swing.BoxLayout
 */
private BoxLayout getPanel1BoxLayout() {
	BoxLayout ivjPanel1BoxLayout = null;
	try {
		/* Create part */
		ivjPanel1BoxLayout = new BoxLayout(getPanel1(), BoxLayout.X_AXIS);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	};
	return ivjPanel1BoxLayout;
}
/**
 * Return the Panel2 property value.
 * @return javax.swing.JPanel
 */
private JPanel getPanel2() {
	if (ivjPanel2 == null) {
		try {
			ivjPanel2 = new JPanel();
			ivjPanel2.setName("Panel2");
			ivjPanel2.setLayout(getPanel2BoxLayout());
			ivjPanel2.setAlignmentY(0.47368422f);
			ivjPanel2.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE,19));
			ivjPanel2.setPreferredSize(new java.awt.Dimension(126,19));
			ivjPanel2.setMinimumSize(new java.awt.Dimension(126,19));
			getPanel2().add(getLabel2(), getLabel2().getName());
			ivjPanel2.add(getJComboBox2(), null);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjPanel2;
}
/**
 * Return the Panel2BoxLayout property value.
 * @return javax.swing.BoxLayout
 */
private BoxLayout getPanel2BoxLayout() {
	BoxLayout ivjPanel2BoxLayout = null;
	try {
		/* Create part */
		ivjPanel2BoxLayout = new BoxLayout(getPanel2(), BoxLayout.X_AXIS);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	};
	return ivjPanel2BoxLayout;
}
/**
 * Return the Panel3 property value.
 * @return javax.swing.JPanel
 */
private JPanel getPanel3() {
	if (ivjPanel3 == null) {
		try {
			ivjPanel3 = new JPanel();
			ivjPanel3.setName("Panel3");
			ivjPanel3.setLayout(getPanel3BoxLayout());
			ivjPanel3.setAlignmentY(0.47368422f);
			ivjPanel3.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE,19));
			ivjPanel3.setPreferredSize(new java.awt.Dimension(42,19));
			ivjPanel3.setMinimumSize(new java.awt.Dimension(42,19));
			getPanel3().add(getLabel3(), getLabel3().getName());
			getPanel3().add(getJComboBox3(), getJComboBox3().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjPanel3;
}
/**
 * Return the Panel3BoxLayout property value.
 * @return javax.swing.BoxLayout
 */
private BoxLayout getPanel3BoxLayout() {
	BoxLayout ivjPanel3BoxLayout = null;
	try {
		/* Create part */
		ivjPanel3BoxLayout = new BoxLayout(getPanel3(), BoxLayout.X_AXIS);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	};
	return ivjPanel3BoxLayout;
}
/**
 * Return the Panel4 property value.
 * @return javax.swing.JPanel
 */
private JPanel getPanel4() {
	if (ivjPanel4 == null) {
		try {
			ivjPanel4 = new JPanel();
			ivjPanel4.setName("Panel4");
			ivjPanel4.setLayout(getPanel4BoxLayout());
			ivjPanel4.setAlignmentY(0.47368422f);
			ivjPanel4.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE,19));
			ivjPanel4.setPreferredSize(new java.awt.Dimension(84,19));
			ivjPanel4.setMinimumSize(new java.awt.Dimension(84,19));
			getPanel4().add(getLabel4(), getLabel4().getName());
			getPanel4().add(getJComboBox4(), getJComboBox4().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjPanel4;
}
/**
 * Return the Panel4BoxLayout property value.
 * @return javax.swing.BoxLayout
 */
private BoxLayout getPanel4BoxLayout() {
	BoxLayout ivjPanel4BoxLayout = null;
	try {
		/* Create part */
		ivjPanel4BoxLayout = new BoxLayout(getPanel4(), BoxLayout.X_AXIS);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	};
	return ivjPanel4BoxLayout;
}
/**
 * Return the WeatherStationContentPane property value.
 * @return javax.swing.JPanel
 */
private JPanel getWeatherStationContentPane() {
	if (ivjWeatherStationContentPane == null) {
		try {
			ivjWeatherStationContentPane = new JPanel();
			ivjWeatherStationContentPane.setName("WeatherStationContentPane");
			ivjWeatherStationContentPane.setPreferredSize(new java.awt.Dimension(168,19));
			// getWeatherStationContentPaneBoxLayout calls back into this getter and receives the
			// instance already stored in the field.
			ivjWeatherStationContentPane.setLayout(getWeatherStationContentPaneBoxLayout());
			ivjWeatherStationContentPane.setMaximumSize(new java.awt.Dimension(2147483647,2147483647));
			ivjWeatherStationContentPane.setMinimumSize(new java.awt.Dimension(168,19));
			ivjWeatherStationContentPane.setBounds(0, 0, 0, 0);
			// A Swing component can have only one parent, so adding a child here removes it from
			// whichever container held it before.
			getWeatherStationContentPane().add(getJPanel1(), getJPanel1().getName());
			getWeatherStationContentPane().add(getContentsPane(), getContentsPane().getName());
			getWeatherStationContentPane().add(getJLabel1(), getJLabel1().getName());
			ivjWeatherStationContentPane.add(getPanel1(), null);
			ivjWeatherStationContentPane.add(getPanel2(), null);
			ivjWeatherStationContentPane.add(getPanel3(), null);
			ivjWeatherStationContentPane.add(getPanel4(), null);
			getWeatherStationContentPane().add(getJPanel2(), getJPanel2().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjWeatherStationContentPane;
}
/**
 * Return the WeatherStationContentPaneBoxLayout property value.
 * @return javax.swing.BoxLayout
 */
private BoxLayout getWeatherStationContentPaneBoxLayout() {
	BoxLayout ivjWeatherStationContentPaneBoxLayout = null;
	try {
		/* Create part */
		ivjWeatherStationContentPaneBoxLayout = new BoxLayout(getWeatherStationContentPane(), BoxLayout.Y_AXIS);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	};
	return ivjWeatherStationContentPaneBoxLayout;
}
/**
 * Called whenever the part throws an exception; ignores it.
 * @param exception java.lang.Throwable
 */
private void handleException(Throwable exception) {
}
/**
 * Initializes connections
 */
private void initConnections() {
	// Because the frame listens to itself, windowClosing is routed on to connEtoC1.
	this.addWindowListener(this);
	// getJButton1 returns the same cached instance that sits in JPanel2, so the identity test in
	// actionPerformed matches clicks on the visible button.
	getJButton1().addActionListener(this);
}
/**
 * Initialize the class.
 */
private void initialize() {
	// Numbered markers are written to standard output to show how far initialization got.
	System.out.println("1");
	Container container = getContentPane();
	System.out.println("2");
	// Only JPanel1 and its children are placed in the frame's content pane.
	container.add(getJPanel1());
	System.out.println("3");
	initConnections();
	System.out.println("4");
	/* Register the oracle driver */
	try {
		// The driver is registered again for every frame constructed. A SQLException is ignored
		// here, but a missing driver class raises an error that escapes the constructor.
		DriverManager.registerDriver(new oracle.jdbc.driver.OracleDriver());
	} catch (SQLException e) {
	}
	// pack sizes the frame from the preferred sizes set in the getters, and must run before the
	// frame is shown.
	this.pack();
	this.setVisible(true);
}
/**
 * Starts the application.
 */
public static void main(String[] args) {
	try {
		// The constructor already shows the frame, so the later setVisible(true) makes no further
		// visible change.
		WeatherStation aWeatherStation = new WeatherStation("Weather Station");
		try {
			// The closer class named here is looked up by reflection and given the frame. If it is
			// absent or any step fails, the inner catch drops the error, and the frame still
			// closes through its own windowClosing handler.
			Class aCloserClass = Class.forName("com.ibm.uvm.abt.edit.WindowCloser");
			Class[] parmTypes = { Window.class };
			Object[] parms = {aWeatherStation};
			java.lang.reflect.Constructor aCtor = aCloserClass.getConstructor(parmTypes);
			aCtor.newInstance(parms);
		} catch (java.lang.Throwable exception) {
		}
		//Call the required methods and display the frame 
		aWeatherStation.setVisible(true);
	} catch (Throwable exception) {
		// Only failures from construction or showing reach this point. The message goes to
		// standard error, but the stack trace goes to standard output.
		System.err.println("Exception occurred in main() of java.awt.Frame");
		exception.printStackTrace(System.out);
	}
}
// api for JDBC

public void submit() {
	// Reads the four selections and issues one UPDATE per column for the chosen city, all inside
	// one transaction on a newly opened connection.
	System.out.println("begin submit");
	try {

		// The URL comes from the system property WeatherStation.url when it is set, and from the
		// built-in default otherwise. A successful call replaces whatever the shared field held
		// before.
		connection = DriverManager.getConnection(System.getProperty("WeatherStation.url", "jdbc:oracle:thin:@db.example:1621:db"),
			DIOM_DB_NAME, DIOM_DB_PASS);
		// With auto-commit off, none of the three updates becomes visible to other sessions until
		// commit runs on the success path.
		connection.setAutoCommit(false);

		Statement stmt = connection.createStatement();
		// The common prefix "update updated_weather set " is copied into each of the three
		// statement buffers below.
		StringBuffer buffer = new StringBuffer("update "); 
		buffer.append(WEATHER_TABLE);
		buffer.append(" set ");
		String city = (String)getJComboBox1().getSelectedItem();

		// Example: city KOKC with temperature 20 yields update updated_weather set temp = '20'
		// where city = 'KOKC'.
		StringBuffer temp = new StringBuffer(buffer.toString());
		temp.append("temp = '");
		temp.append((String) getJComboBox2().getSelectedItem());
		temp.append("'");
		temp.append(" where city = '");
		temp.append(city);
		temp.append("'");

		// Same shape for the wind column; for example, KLNK with 30 yields ... set wind = '30'
		// where city = 'KLNK'.
		StringBuffer wind = new StringBuffer(buffer.toString());
		wind.append("wind = '");
		wind.append((String) getJComboBox3().getSelectedItem());
		wind.append("'");
		wind.append(" where city = '");
		wind.append(city);
		wind.append("'");

		// Same shape again; for example, KELP with Cloudy yields ... set descrip = 'Cloudy' where
		// city = 'KELP'.
		StringBuffer descrip = new StringBuffer(buffer.toString());
		descrip.append("descrip = '");
		descrip.append((String) getJComboBox4().getSelectedItem());
		descrip.append("'");
		descrip.append(" where city = '");
		descrip.append(city);
		descrip.append("'");

		System.out.println("begin execute");
		System.out.println(temp.toString());
		// Each update runs as its own statement inside one transaction. If a later statement fails,
		// the catch below rolls back the columns already updated and reports the error.
		stmt.execute(temp.toString());
		System.out.println(wind.toString());
		stmt.execute(wind.toString());
		System.out.println(descrip.toString());
		stmt.execute(descrip.toString());
		// A city with no matching row updates zero rows without error, so commit succeeds and the
		// table is unchanged.
		connection.commit();
		System.out.println("end execute");
		stmt.close();
		// The finally block calls close again. Calling close on a JDBC Connection that is already
		// closed has no effect.
		connection.close();
	} catch (SQLException e) {
		// Catches SQL failures from any step between getConnection and commit.
		System.out.println("error in execute statement: " + e);
		try {
			// The null test covers the case where no connection has ever been opened in this
			// process.
			if (connection != null)
				connection.rollback();
		} catch (SQLException ex) {
		}
		// The dialog is modal and parented to this frame. It blocks the thread that called submit,
		// which is the event thread when the call comes from the button.
		JOptionPane.showMessageDialog(this, "Submit failed: " + e.getMessage());
	} finally {
		try {
			// Runs on both success and failure; any SQLException thrown by close is dropped.
			if (connection != null)
				connection.close();
		} catch (SQLException ex) {
		}
	}
	System.out.println("end submit");
}


	/**
	 * These empty handlers are required by WindowListener; only windowClosing does any work.
	 */
	public void windowActivated(java.awt.event.WindowEvent e) {}

	public void windowClosed(java.awt.event.WindowEvent e) {}

	public void windowClosing(java.awt.event.WindowEvent e) {
		// Only closing events whose source is this frame lead to dispose.
		if (e.getSource() == WeatherStation.this) 
			connEtoC1(e);
	}

	public void windowDeactivated(java.awt.event.WindowEvent e) {}

	public void windowDeiconified(java.awt.event.WindowEvent e) {}

	public void windowIconified(java.awt.event.WindowEvent e) {}

	public void windowOpened(java.awt.event.WindowEvent e) {}
}
