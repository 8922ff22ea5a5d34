/*
 * Builds a Swing panel where the user picks when a continual query stops: either a count of hours,
 * days, weeks, months or years from now, or an exact date from a DatePicker. The constructor calls
 * init, which builds a title row, the "after" section and the "exact" section (the latter two
 * built lazily by getAfterPanel and getExactPanel), then selects the after mode.
 * afterCheckbox_Clicked and exactCheckbox_Clicked switch which section is enabled and recolor the
 * components recorded in afterComponents and exactComponents. getStopString turns the current
 * choice into a "month-day-year&hour:minute:00" string, and setStopCondition loads a "CRON&..." or
 * "AFTER&..." string back into the controls.
 */
package ogi.cq.plugin.gui.demo;

import com.ibm.webrunner.sdatepicker.DatePicker;
import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Vector;

import ogi.cq.gui.GenericStatePanel;
import ogi.cq.gui.ManagerState;
import ogi.cq.log.Log;

public class StopPanel extends GenericStatePanel 
    implements ActionListener {

    private Log logger;

    private ManagerState manager;
    
    /**
     * Both stay null until getAfterPanel and getExactPanel first run; those getters create and
     * cache them.
     */
    JPanel afterPanel, exactPanel;

    DatePicker datePicker;

    JCheckBox exactCheck, afterCheck;

    ButtonGroup stopGroup;

    JLabel yearLabel;
    JTextField yearField;

    JLabel monthLabel;
    JComboBox monthChoice;

    JLabel dayLabel;
    JComboBox dayChoice;

    JPanel timePanel;
    JLabel timeLabel;
    JTextField hourField;
    JLabel hourLabel;
    JTextField minField;

    JTextField numberField;
    JComboBox unitChoice;


    /**
     * Components recolored when the mode switches; getAfterPanel and getExactPanel fill them as
     * they build each section.
     */
    Vector exactComponents, afterComponents;
    
    /**
     * Passing null for the color and font makes init fall back to light gray and a 14-point plain
     * font.
     */
    public StopPanel( ManagerState manager, Log logger ) {
        this( manager, logger, null, null );
    }

    public StopPanel( ManagerState manager, Log logger, 
                      Color backgroundColor, Font localFont ) {
	this.manager = manager;
        this.logger = logger;
        this.backgroundColor = backgroundColor;
        this.localFont = localFont;
        
        // The vectors must exist before init runs, because init calls the panel getters, which add
        // to them.
        exactComponents = new Vector();
        afterComponents = new Vector();
        
        init();
    }

    public void actionPerformed( ActionEvent evt ) {
    }

    /**
     * Selects the look of the relative mode: the number and unit controls are enabled, the after
     * side turns light gray, the exact side turns gray and the date picker is disabled.
     */
    void afterCheckbox_Clicked() {

        numberField.setEnabled( true );
        unitChoice.setEnabled( true );
        // Going through the getter ensures the after panel exists before it is recolored; the
        // following lines can then use the field directly.
        getAfterPanel().setBackground( Color.lightGray );
        afterPanel.repaint();
        for (int i = 0; i < afterComponents.size(); i++) {
            ((Component)afterComponents.elementAt( i )).setBackground( Color.lightGray );
        }
        getExactPanel().setBackground( Color.gray );
        for (int i = 0; i < exactComponents.size(); i++) {
            ((Component)exactComponents.elementAt( i )).setBackground( Color.gray );
        }

            datePicker.setEnabled( false );

        // Relays out and redraws the exact panel so the new colors and the picker's disabled state
        // show at once.
        exactPanel.invalidate();
        exactPanel.validate();
        exactPanel.repaint();
    }

    /**
     * Mirror of afterCheckbox_Clicked: the number and unit controls are disabled, the exact side
     * is light gray and the picker is enabled; it also revalidates the whole panel.
     */
    void exactCheckbox_Clicked() {
        numberField.setEnabled( false );
        unitChoice.setEnabled( false );
        getAfterPanel().setBackground( Color.gray );
        afterPanel.repaint();
        for (int i = 0; i < afterComponents.size(); i++) {
            ((Component)afterComponents.elementAt( i )).setBackground( Color.gray );
        }
        getExactPanel().setBackground( Color.lightGray );
        for (int i = 0; i < exactComponents.size(); i++) {
            ((Component)exactComponents.elementAt( i )).setBackground( Color.lightGray );
        }

            datePicker.setEnabled( true );

        exactPanel.invalidate();
        exactPanel.validate();
        exactPanel.repaint();
        
        invalidate();
        validate();
    }

    /**
     * Builds, on first call only, a row holding the number field and the unit combo box, centered
     * by glue on both sides. The number starts at "2" and the unit at "hour(s)"; reset later
     * changes the number to "1". The unit order here is the index order getStopString relies on.
     */
    private JPanel getAfterPanel() {
        if (afterPanel == null) {
            afterPanel = new JPanel();
            afterPanel.setLayout( new BoxLayout( afterPanel, BoxLayout.X_AXIS ) );
            afterPanel.setBackground( backgroundColor );
            
            JPanel timePanel = new JPanel();
            timePanel.setBackground( backgroundColor );
            timePanel.setLayout( new FlowLayout() );
            afterComponents.addElement( timePanel );
            
            numberField = new JTextField("2", 10);
            numberField.setFont( localFont );
            numberField.setBackground( Color.white );
            numberField.setForeground( Color.blue );
            timePanel.add( numberField );
            unitChoice = new JComboBox();
            unitChoice.setFont( localFont );
            unitChoice.setBackground( Color.white );
            unitChoice.setForeground( Color.blue );
            unitChoice.addItem( "hour(s)" );
            unitChoice.addItem( "day(s)" );
            unitChoice.addItem( "week(s)" );
            unitChoice.addItem( "month(s)" );
            unitChoice.addItem( "year(s)" );
            try {
                unitChoice.setSelectedIndex( 0 );
            } catch (IllegalArgumentException iae) {
                System.out.println( "Illegal unitChoice selection" );
            }
            timePanel.add( unitChoice );
            afterPanel.add( Box.createHorizontalGlue() );
            afterPanel.add( timePanel );
            afterPanel.add( Box.createHorizontalGlue() );
        }
        return afterPanel;
    }
    
    /**
     * On first call creates the exact panel and its DatePicker and records both, so a mode switch
     * recolors the picker as well as its panel.
     */
    private JPanel getExactPanel() {
        if (exactPanel == null) {
            exactPanel = new JPanel();

            datePicker = new DatePicker();
            exactPanel.add( datePicker );

            exactPanel.setBackground( backgroundColor );
            exactComponents.addElement( exactPanel );
            exactComponents.addElement( datePicker );
        }
        return exactPanel;
    }

    /**
     * Turns the current choice into "M-D-YYYY&H:M:00" with no zero padding. Relative mode adds num
     * units to the current time, where a month counts as 28 days and a year as 365; for example 3
     * with "day(s)" (index 1) gives now plus 3 × 86,400,000 ms. Exact mode takes the picker's date
     * as it stands. Any exception yields the literal "ERROR".
     */
    public String getStopString() {
        try {
        long oneHour = 1000 * 60 * 60;
        long oneDay = oneHour * 24;
        long oneWeek = oneDay * 7;
        long oneMonth = oneWeek * 4;
        long oneYear = oneDay * 365;
        Date date = null;
        // The mode is read from the after check box's model; when it is not selected, the exact
        // date is used.
        if (afterCheck.getModel().isSelected()) {
            int num;
            String str = numberField.getText().trim();
            num = 1;
            try {
                num = Integer.parseInt( str );
            } catch (Exception e) {
                System.out.println("null numberField: "+e);
            }
            // Text that does not parse keeps num at 1, and a zero or negative value is raised to
            // 1, so the stop always lies at least one unit ahead.
            if (num < 1) num = 1;
            if (unitChoice.getSelectedIndex() == 0) {
                date = new Date( System.currentTimeMillis() + num * oneHour );
            } else if (unitChoice.getSelectedIndex() == 1) {
                date = new Date( System.currentTimeMillis() + num * oneDay );
            } else if (unitChoice.getSelectedIndex() == 2) {
                date = new Date( System.currentTimeMillis() + num * oneWeek );
            } else if (unitChoice.getSelectedIndex() == 3) {
                date = new Date( System.currentTimeMillis() + num * oneMonth );
            } else if (unitChoice.getSelectedIndex() == 4) {
                date = new Date( System.currentTimeMillis() + num * oneYear );
            } else {
                // No selection (index -1) falls through to a stop one year from now.
                date = new Date( System.currentTimeMillis() + oneYear );
            }
        } else {

            date = datePicker.getDate();

        }
        
        StringBuffer buf = new StringBuffer();
        Calendar cal = new GregorianCalendar();
        cal.setTime( date );
        buf.append( cal.get(Calendar.MONTH) + 1 );
        buf.append( '-' );
        buf.append( cal.get(Calendar.DATE) );
        buf.append( '-' );
        buf.append( cal.get(Calendar.YEAR) );
        buf.append( '&' );
        // Calendar.HOUR runs from 0 to 11, so adding 12 for PM gives a 24-hour value: 3:05 PM
        // prints as "15:5:00", noon as "12" and midnight as "0".
        if (cal.get(Calendar.AM_PM) == Calendar.PM) {
            buf.append( cal.get(Calendar.HOUR) + 12 );
        } else {
            buf.append( cal.get(Calendar.HOUR) );
        }
        buf.append( ':' );
        buf.append( cal.get(Calendar.MINUTE) );
        buf.append( ":00" );
        return buf.toString();
        } catch (Exception e) {
            System.out.println("Error in StopPanel.getStopString: "+e);
            return "ERROR";
        }
    }
    
    public String getTitle() {
        return "Specify Stop condition";
    }

    /**
     * Order matters: the defaults are set first so the getters can use them, the panels are built
     * before the check boxes and the alignment calls that refer to them, and afterCheckbox_Clicked
     * runs last because it needs numberField, unitChoice and datePicker. Any exception is only
     * printed, leaving a partly built panel.
     */
    protected void init() {
        try {
            if (localFont == null) {
                localFont = new Font("timesRoman", Font.PLAIN, 14);
            }

            if (backgroundColor == null) {
                backgroundColor = Color.lightGray;
            }
            
            setLayout( new BoxLayout(this, BoxLayout.Y_AXIS) );

            setBackground( backgroundColor );
            
            titleLabel = new JLabel( getTitle() );
            titleLabel.setForeground( Color.black );
            Font font = new Font("timesRoman", Font.BOLD, 20);
            titleLabel.setFont( font );
            JPanel tmpPanel = new JPanel();
            tmpPanel.setLayout( new BoxLayout( tmpPanel, BoxLayout.X_AXIS ) );
            tmpPanel.add( Box.createHorizontalGlue() );
            tmpPanel.add( titleLabel );
            tmpPanel.add( Box.createHorizontalGlue() );
            add( tmpPanel );
            
            afterPanel = getAfterPanel();
            exactPanel = getExactPanel();
            
            // The local group makes the two check boxes mutually exclusive.
            ButtonGroup stopGroup = new ButtonGroup();
            
            afterCheck = new JCheckBox( "Stop after..." );
            // Both check boxes are created disabled, and actionPerformed does nothing, so the mode
            // changes only through setStopCondition and reset.
            afterCheck.setEnabled( false );
            
            afterCheck.addActionListener( this );
            afterCheck.setForeground( Color.black );
            afterCheck.setBackground( new Color( 253, 253, 180 ) );
            afterCheck.setAlignmentY( 0 );
            // After mode is preselected, and afterCheckbox_Clicked at the end of init applies the
            // matching colors and enabled states.
            afterCheck.getModel().setSelected( true );
            stopGroup.add( afterCheck );
            
            JPanel simpAfterPanel = new JPanel();
            simpAfterPanel.setLayout( new BoxLayout( simpAfterPanel, BoxLayout.X_AXIS ) );
            simpAfterPanel.add( afterCheck );
            afterPanel.setAlignmentY( 0 );
            simpAfterPanel.add( Box.createHorizontalGlue() );
            
            simpAfterPanel.setBackground( new Color( 253, 253, 180 ) );
            
            add( simpAfterPanel );
            add( afterPanel );
            
            add( Box.createRigidArea(new Dimension(0,25)) );
            add( Box.createVerticalGlue() );

            exactCheck = new JCheckBox( "Stop at exactly..." );
            exactCheck.setEnabled( false );
            
            exactCheck.setForeground( Color.black );
            exactCheck.setBackground( new Color( 253, 253, 180 ) );
            exactCheck.addActionListener( this );
            exactCheck.setAlignmentY( 0 );
            stopGroup.add( exactCheck );
            
            JPanel simpExactPanel = new JPanel();
            simpExactPanel.setLayout( new BoxLayout( simpExactPanel, BoxLayout.X_AXIS ) );
            simpExactPanel.add( exactCheck );
            simpExactPanel.setBackground( new Color( 253, 253, 180 ) );
            exactPanel.setAlignmentY( 0 );
            simpExactPanel.add( Box.createHorizontalGlue() );
            add( simpExactPanel );
            
            add( exactPanel );
            
            add( Box.createVerticalGlue() );
            
            afterCheckbox_Clicked();
            
        } catch (Exception e) {
            System.out.println("CQStateStop error: "+e);
        }
    }
    
    /**
     * Returns to relative mode with a default of one hour.
     */
    public void reset() {
        afterCheckbox_Clicked();
        numberField.setText( "1" );
        unitChoice.setSelectedIndex( 0 );
    }

    /**
     * The example array's STOP_TRANSLATION slot must hold a stop-condition string; any other type
     * makes the cast throw ClassCastException.
     */
    public void setExample( Object[] example ) {
        setStopCondition( (String)example[Examples.STOP_TRANSLATION] );
    }

    /**
     * A null font is ignored. The date-field labels are updated only when yearLabel is non-null.
     */
    public void setLocalFont( Font font ) {
        if (font == null) return;
        localFont = font;
	super.setFont( font );

        exactCheck.setFont( localFont );
        afterCheck.setFont( localFont );
        
            if (yearLabel != null) {
            yearLabel.setFont( localFont );
            yearField.setFont( localFont );

            monthLabel.setFont( localFont );
            monthChoice.setFont( localFont );

            dayLabel.setFont( localFont );
            dayChoice.setFont( localFont );

            timeLabel.setFont( localFont );
            hourField.setFont( localFont );
            hourLabel.setFont( localFont );
            minField.setFont( localFont );
            }
        
            numberField.setFont( localFont );
            unitChoice.setFont( localFont );
    }
    
    /**
     * Accepts "CRON&year&month&day&hour&minute" or "AFTER&number&unit", with the type matched
     * case-insensitively. CRON tokens overwrite fields of the picker's current date one by one, so
     * missing trailing tokens keep the current values; the token order differs from
     * getStopString's output. For AFTER, "AFTER&3&day(s)" sets the number to 3 and selects index
     * 1. Any parse error is printed and the rest is skipped.
     */
    public void setStopCondition( String stopCondition ) {
        try {
        StringTokenizer stopTokenizer = new StringTokenizer(stopCondition, "&");
        if (stopTokenizer.hasMoreTokens()) {
            String type = stopTokenizer.nextToken();
            if (type.equalsIgnoreCase("CRON")) {
                exactCheckbox_Clicked();
                exactCheck.setSelected( true );
                // The date goes to the picker, the only exact-date field the panel builds.
                Calendar cal = new GregorianCalendar();
                cal.setTime( datePicker.getDate() );
                if (stopTokenizer.hasMoreTokens()) {
                    String year = stopTokenizer.nextToken();
                    cal.set( Calendar.YEAR, Integer.parseInt(year) );
                }
                if (stopTokenizer.hasMoreTokens()) {
                    String monthNum = stopTokenizer.nextToken();
                    // Months count from 1, as getStopString writes them.
                    cal.set( Calendar.MONTH, Integer.parseInt(monthNum) - 1 );
                }
                if (stopTokenizer.hasMoreTokens()) {
                    String dayNum = stopTokenizer.nextToken();
                    cal.set( Calendar.DATE, Integer.parseInt(dayNum) );
                }
                if (stopTokenizer.hasMoreTokens()) {
                    String hour = stopTokenizer.nextToken();
                    // The hour is read on a 24-hour clock, matching the hour getStopString writes.
                    cal.set( Calendar.HOUR_OF_DAY, Integer.parseInt(hour) );
                }
                if (stopTokenizer.hasMoreTokens()) {
                    String min = stopTokenizer.nextToken();
                    cal.set( Calendar.MINUTE, Integer.parseInt(min) );
                }
                // The picker changes only here, after every token has been parsed; a bad number
                // throws first and leaves the old date in place.
                datePicker.setDate( cal.getTime() );
            } else if (type.equalsIgnoreCase("AFTER")) {
                afterCheckbox_Clicked();
                afterCheck.setSelected( true );
                if (stopTokenizer.hasMoreTokens()) {
                    int num;
                    String str = stopTokenizer.nextToken();
                    num = 1;
                    try {
                        // A non-numeric count becomes 1, while zero or negative counts are stored
                        // as given; getStopString later raises them to 1.
                        num = Integer.parseInt( str );
                    } catch (Exception e) {
                    }
                    numberField.setText( num+"" );
                }
                if (stopTokenizer.hasMoreTokens()) {
                    String unit = stopTokenizer.nextToken();
                    // The unit must equal one of the combo box labels, ignoring case; an unknown
                    // unit leaves the current selection unchanged.
                    for (int i = 0; i < unitChoice.getItemCount(); i++) {
                        if (unit.equalsIgnoreCase((String)unitChoice.getItemAt( i ))) {
                            unitChoice.setSelectedIndex( i );
                            break;
                        }
                    }
                }
            } else {
                System.out.println("Error in setting Stop condition: bad type");
            }
        }
        } catch (Exception e) {
            System.out.println("Stop.setStopCondition error: "+e);
        }
    }
    
}// StopPanel
