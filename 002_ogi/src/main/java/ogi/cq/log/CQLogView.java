package ogi.cq.log;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Observable;
import java.util.Vector;

import ogi.cq.gui.Spinner;
import ogi.cq.util.Pair;

/**
Default GUI view of a log.
*/
public class CQLogView extends JFrame implements LogView, ActionListener, Serializable {

	/////////////////////////////////
	//   D A T A  M E M B E R S 
	/////////////////////////////////
	
	LogModel model;
	
	/**
	 * Highest level shown. The buttons and level() keep it within 0 to 9, which matches the
	 * indices of indentArray.
	 */
	int currentLogLevel = 0;
	String titleString = "Log";
	Color backgroundColor;
	
	JPanel borderPanel1;
	JTextArea logField;
	JScrollPane textScroller;
	
	JButton upButton, downButton;
	
	JTextField logLevelField;
	JTextField status;  //field for messages
	Spinner spinner;
	
	JButton closeButton;
	
	Vector components;  //components whose heights are subtracted from the scroller's height
	
	/**
	 * Indexed by a line's level. Level n above 0 gets 2n+1 spaces; for example, level 4 gets 9.
	 */
	final static String[] indentArray = {	"",
											"   ",
											"     ",
											"       ",
											"         ",
											"           ",
											"             ",
											"               ",
											"                 ",
											"                   " 
										};  //could put this in the model
	
	boolean debugging = false;
	
	/////////////////////////////////////////////
	//   C O N S T R U C T O R S
	/////////////////////////////////////////////
	
	public CQLogView(LogModel model, Color backgroundColor) {
		this(model, "Log", backgroundColor );
	}
	
	
	/**
	 * The model must be an Observable, or the cast below throws ClassCastException. A null title
	 * becomes "Log" and a null colour becomes lightGray. The frame title is reset from titleString
	 * in init.
	 */
	public CQLogView(LogModel model, String title, Color backgroundColor) {
	
		super(title);
		
		if (model == null)
			throw new IllegalArgumentException("Null model");
		this.model = model;
		
		((Observable) this.model).addObserver(this);
		
		if(title==null)
			this.titleString = "Log";
		else
			this.titleString = title;
			
		if(backgroundColor==null)
			this.backgroundColor = Color.lightGray;
		else
			this.backgroundColor = backgroundColor;
		
		init();	
		
	}
	
	////////////////////////////////////////////
	////////////////////////////////////////////
	////////////////////////////////////////////
		
	/**
	 Electric button dispatcher	
	*/
	public void actionPerformed(ActionEvent e) {
		// A source matches at most one button, so separate ifs are enough.
		if (e.getSource() == upButton)
			upButton_Clicked();
		if (e.getSource() == downButton)
			downButton_Clicked();
		if (e.getSource() == closeButton)
			closeButton_Clicked();
		return;
	}
	
	/**
	Resize the scrolling text area
	*/
	private void adjustScrollHeight() {
		// Gives the text scroller the frame height minus the other panels' heights. For example, a
		// 480-pixel frame with panels preferring 120 pixels in total leaves a preferred height of
		// 360. The maximum uses the larger of the two remainders.
		if (textScroller == null)
			return;
		int preferred = 0;
		int maximum = 0;

		for(int i = 0; i < components.size(); i++){
			preferred += ((Component)components.elementAt(i)).getPreferredSize().height;
			maximum += ((Component)components.elementAt(i)).getMaximumSize().height;
		}

		textScroller.setMaximumSize(new Dimension(getSize().width, 
			Math.max(getSize().height - maximum, getSize().height - preferred)));

		textScroller.setPreferredSize(new Dimension(getSize().width, getSize().height - preferred));

	}
	
	/**
	 * Only hides the frame; it stays registered with the model and keeps the log, so show()
	 * restores it.
	 */
	void closeButton_Clicked() {
		try {
			spinner.startSpinning();
			debug("log view frame:  close button clicked");
			setVisible( false ); 
			spinner.stopSpinning();
		} catch (Exception e) {
			debug( "log viewer.close exception: " + e );
		}
	}

	//This could be used for printing debug objects.
	public void debug(String str) {
		if (debugging)
			System.err.println( str );
	}
	
	void downButton_Clicked() {
		try {
			spinner.startSpinning();
			debug("Log View Frame: down button clicked");
			currentLogLevel--;
			// Wraps from 0 to 9, so repeated presses cycle through all ten levels.
			if (currentLogLevel < 0)
				currentLogLevel = 9;
			logLevelField.setText(String.valueOf( currentLogLevel ));
			// The refresh is queued on the event thread. The spinner is stopped before the queued
			// refresh runs.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {   refresh();  }
			});
			spinner.stopSpinning();
		} catch (Exception e) {
			debug( "log viewer.down exception: " + e );
		}
	}
	
	/**
	Called from the constructor.
	*/
	void init() {
	
		//create the component vector
		components = new Vector();	
	
		// Get the content pane and set its layout
		JPanel contentPane = (JPanel) getContentPane();
		
		contentPane.setLayout(new BorderLayout());

		// Set the background color of the frame
		if(backgroundColor==null)
			backgroundColor = Color.lightGray;
		setBackground(backgroundColor);
		contentPane.setBackground(backgroundColor);
		
		// Set default size
		setSize(640, 480);
		
		////////////////////////////////
		// Make North Panel
		////////////////////////////////
		JPanel northPanel = new JPanel();
		northPanel.setLayout(new BoxLayout(northPanel, BoxLayout.X_AXIS));
		
		// Set background color
		northPanel.setBackground(backgroundColor);
		contentPane.add("North", northPanel);
		
		// Add label on top of window
		JLabel topJLabel = new JLabel( titleString );
		
		// Set font, style, and size of title
		topJLabel.setFont(new Font("timesRoman", Font.BOLD, 24));
		
		// Set foreground color
		topJLabel.setForeground(Color.black);

		// Add title to panel to gain top border(s)
		northPanel.add(Box.createHorizontalGlue());
		northPanel.add(topJLabel);
		northPanel.add(Box.createHorizontalGlue());

		// Panels listed in components have their heights subtracted from the scroller by
		// adjustScrollHeight.
		components.addElement(northPanel);
		
		////////////////////////////////////////////
		// Make border panel -- CENTER
		////////////////////////////////////////////
		borderPanel1 = new JPanel();
		borderPanel1.setBorder( BorderFactory.createEtchedBorder() );
		borderPanel1.setLayout( new BorderLayout() );
		borderPanel1.setBackground( backgroundColor );
		contentPane.add( "Center", borderPanel1);
		
		//////////////////////////////////////////////
		// Make the log text field
		//////////////////////////////////////////////
		logField = new JTextArea( );
		logField.setForeground( Color.blue );
		logField.setBackground( Color.lightGray );
		textScroller = new JScrollPane( logField );
		textScroller.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS );
        textScroller.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
		borderPanel1.add("Center", textScroller  );
		
		//////////////////////////////////////////////
		//  make the repeater panel
		//////////////////////////////////////////////
		JPanel repeaterPanel = new JPanel();
		repeaterPanel.setLayout( new FlowLayout() );
		repeaterPanel.setBackground( backgroundColor );
		repeaterPanel.setAlignmentX( (float) 0.5);
		repeaterPanel.setAlignmentY( (float) 0.5);
		 
		borderPanel1.add("South", repeaterPanel  );
		
		//////////////////////////////////
		//   make the log level field
		//////////////////////////////////
		JLabel logLevelLabel = new JLabel("Log Level:");
		logLevelLabel.setForeground(Color.black);
		logLevelLabel.setAlignmentX((float) 0.5);
		logLevelLabel.setAlignmentY((float) 0.5);
		
		repeaterPanel.add( logLevelLabel );
		
		//make log level field & set related fields 
		logLevelField = new JTextField("0", 3);
		logLevelField.setBorder( BorderFactory.createEtchedBorder() );
		// Caps the field at 25 pixels wide while keeping its own maximum height.
		logLevelField.setMaximumSize(new Dimension(25,
			logLevelField.getMaximumSize().height));
		logLevelField.setAlignmentX( (float) 0.5);
		logLevelField.setAlignmentY( (float) 0.5);
		// Read-only; the level changes only through the buttons or level().
		logLevelField.setEditable( false );
		logLevelField.setForeground( Color.blue );
		logLevelField.setBackground( Color.gray );
		
		repeaterPanel.add( logLevelField  );
		
		upButton = new JButton("+");
		upButton.addActionListener( (ActionListener) this);
		repeaterPanel.add( upButton  );
		
		downButton = new JButton("-");
		downButton.addActionListener( (ActionListener) this);
		repeaterPanel.add( downButton  );
		
		// set the maximum table panel size now
		repeaterPanel.setMaximumSize(new Dimension(
			repeaterPanel.getMaximumSize().width, 
			Math.max( Math.max(	logLevelLabel.getMaximumSize().height, 
								logLevelField.getMaximumSize().height),
					  Math.max( downButton.getMaximumSize().height, 
						 		upButton.getMaximumSize().height )) ));
		
		//add repeaterPanel to component vector
		components.addElement(repeaterPanel);
		
		//////////////////////////////////
		//   make the south panel
		//////////////////////////////////
		JPanel southPanel = new JPanel();
		southPanel.setBorder( BorderFactory.createEtchedBorder() );
		southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.Y_AXIS));
		contentPane.add("South", southPanel);
		
		//make subpanel
		JPanel holderPanel = new JPanel();
		holderPanel.setLayout(new BoxLayout(holderPanel, BoxLayout.X_AXIS));
		southPanel.add(holderPanel);
		
		
		status = new JTextField("");
		status.setBorder( BorderFactory.createEtchedBorder() );
		status.setEditable(false);
		status.setBackground(Color.lightGray);
		status.setForeground(Color.red);
		holderPanel.add(status);
		
		spinner = new Spinner();
		spinner.setBorder( BorderFactory.createEtchedBorder() );
		spinner.setBackground(Color.lightGray);
		spinner.setForeground(Color.red);
		holderPanel.add(spinner);
		
		closeButton = new JButton("Close");
		closeButton.setBackground(Color.red);
		closeButton.setAlignmentX((float) 0.5);
		closeButton.setAlignmentY((float) 0.5);

		closeButton.addActionListener( (ActionListener) this);
		southPanel.add(closeButton);
		
		components.addElement(southPanel);	
		
		// Set the frame title
		setTitle(titleString);
		
		// Adjust text contents scroller's height vs other components
		adjustScrollHeight();
		
		return;
	}
	
	/**
	Get  this layed out properly
	*/
	public void invalidate() {
		// Scroller sizes are recomputed on every invalidation, so the next layout uses the current
		// frame size.
		super.invalidate();
		adjustScrollHeight() ;
	}
	
	/**
	Jump to the given level.  The default view would display lines of log <= this level.
	@param level 
	*/
	public void level(int level) {
		// Out-of-range levels are clamped to 0 or 9 here, whereas the buttons wrap around.
		try {
			spinner.startSpinning();
			currentLogLevel = level;
			if (currentLogLevel < 0)
				currentLogLevel = 0;
			if (currentLogLevel > 9)
				currentLogLevel = 9 ;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {   refresh();  }
			});
			spinner.stopSpinning();
		} catch (Exception e) {
			debug( "log viewer.up exception: " + e );
		}
	}
	
	/**
	Refresh the view from the model
	*/
	private void refresh() {
	
		try {
		
			// The whole text is rebuilt from the filtered model each time. For example, with lines
			// at levels 0 and 2 and a current level of 1, only the level-0 line shows.
			logLevelField.setText(String.valueOf( currentLogLevel ));
			Vector v = model.getLog(currentLogLevel);
			int level;
			String logLine;
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < v.size(); i++) {
				level = ((Integer) ((Pair) v.elementAt(i)).getLeft()).intValue();
				logLine = (String) ((Pair) v.elementAt(i)).getRight();
				// A negative stored level throws here; the catch below then leaves the previous
				// text in place.
				sb.append( indentArray[level] );
				sb.append( logLine );
				sb.append("\n");
			}
			
			logField.setText(sb.toString());
			 
		} catch (Exception e) {
			debug( "Log viewer.refresh exception: " + e );
		}
	}
	
	/**
	Determines whether or not to print debug statements 
	for development or other supporting text (not for external reporting of errors)
	@param debug
	*/
	public void setDebug(boolean debug) {
		debugging = debug; 	
	}
	
	void upButton_Clicked() {
		try {
			spinner.startSpinning();
			debug("Log View frame: up button clicked");
			// Wraps from 9 to 0; the level field is updated later, by refresh.
			currentLogLevel++;
			if (currentLogLevel > 9)
				currentLogLevel = 0;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {   refresh();  }
			});
			spinner.stopSpinning();
			
		} catch (Exception e) {
			debug( "log viewer.up exception: " + e );
		}
	}
	
	///////////////////////////////////////////////////
	///////////////////////////////////////////////////
	///////////////////////////////////////////////////

	/**
	Implement the Observer interface
	@param o the Observed object
	@param arg argument
	*/
	public void update(Observable o, Object arg) {
		try {
			// Model updates arrive on whichever thread logged, so refresh is queued onto the event
			// thread.
			if (o == model)  {  //update called from the model
                SwingUtilities.invokeLater(new Runnable() {
                	public void run() {refresh(); }
                });
			}
		} catch (Exception e) {
			System.out.println( "CQLogView update error:" + e );
		}
	}
	
	/**
	 * Sizes are set before the layout pass so that the pass uses them.
	 */
	public void validate() {
		adjustScrollHeight();
		super.validate();
	}
}
