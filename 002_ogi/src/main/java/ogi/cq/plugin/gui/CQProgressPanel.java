/*
 * Shows the execution progress of one CQInfo: a title with its ID, the start and end dates, a
 * progress bar with percent text, and counts of required and completed trigger tests. The
 * constructor runs init first to compute the trigger counts from the interval and time span. It
 * then runs initGUI to build the labels, copies the dates and calls updateGUI. Each setter stores
 * a value and calls updateGUI, which refreshes only the date and count labels. The bar and percent
 * text keep the values computed from the clock at construction.
 */
package ogi.cq.plugin.gui;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.text.SimpleDateFormat;

import ogi.cq.plugin.CQInfo;

public class CQProgressPanel extends JPanel {
    
    CQInfo info;
    
    JLabel startDateLabel;
    JLabel endDateLabel;
    
    JLabel totalTriggerLabel;
    JLabel completedTriggerLabel;
    
    JProgressBar progressBar;
    JLabel percentLabel;
    
    int maxWidth = 640;
    int maxHeight = 120;
    
    private long totalTriggers;
    private long completedTriggers;
    
    SimpleDateFormat dateFormat = new SimpleDateFormat();
    
    private java.util.Date startDate;
    private java.util.Date endDate;
    
    /**
     * The order matters: initGUI displays the counts that init computes, and updateGUI writes to
     * labels that only exist after initGUI.
     */
    public CQProgressPanel(CQInfo info) {
        this.info = info;
        
        init();
        
        initGUI();
        
        startDate = this.info.getStartDate();
        endDate = this.info.getEndDate();
        
        updateGUI();
    }
    
    
    public long getCompetedTriggers() {
        return completedTriggers;
    }
    
    public java.util.Date getEndDate() {
        return endDate;
    }
    
    public java.util.Date getStartDate() {
        return startDate;
    }
    
    public long getTotalTriggers() {
        return totalTriggers;
    }
    
    /**
     * Counts triggers in whole seconds divided by the interval. For example, a 3600 s span with a
     * 300 s interval gives 12 required, and 700 s elapsed gives 700 / 300 = 2 completed. Before
     * the start, elapsed time is negative, so the count is clamped to 0. The completed count is
     * not capped at the total and keeps growing after the end date.
     */
    private void init() {
        
        int interval = info.getInterval();

        // A non-positive interval falls back to 300 seconds, which keeps the divisions below from
        // dividing by zero.
        if ( interval <= 0 )
            interval = 5 * 60; // default of 5 min

        long startTime = info.getStartDate().getTime();
        long totalTime = info.getEndDate().getTime() - startTime;

        // The cast to int limits spans to Integer.MAX_VALUE seconds.
        int intSecs = (int) (totalTime / 1000);
        totalTriggers = intSecs / interval;

        long currentTime = System.currentTimeMillis() - startTime;

        int totalSecs = (int) (currentTime / 1000);

       int triggersExecuted = totalSecs / interval;
       completedTriggers = Math.max(0, triggersExecuted);
    }
    
    private void initGUI() {
        
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS) );
        
        // Caps how far a BoxLayout parent can stretch this panel.
        this.setMaximumSize(new Dimension(maxWidth, maxHeight) );
        
        // title
        JPanel headingPanel = new JPanel();
        headingPanel.setLayout( new BoxLayout(headingPanel, BoxLayout.X_AXIS) );
        
        JLabel titleLabel = new JLabel( (new StringBuffer("Execution Status for CQ "))
            .append(info.getId()).toString() );
        titleLabel.setFont( new Font("timesRoman", Font.BOLD, 20) );
        titleLabel.setForeground(Color.red);
        
        // Glue on both sides centers the title horizontally.
        headingPanel.add( Box.createHorizontalGlue() );
        headingPanel.add(titleLabel);
        headingPanel.add( Box.createHorizontalGlue() );
        
        add(headingPanel);
        
        // dates components
        JPanel datePanel = new JPanel();
        datePanel.setLayout( new BoxLayout(datePanel, BoxLayout.X_AXIS) );
        this.add(datePanel);
        
        // start date
        JLabel startLabel = new JLabel("Start: ");
        startLabel.setForeground(Color.black);
        // Uses the default SimpleDateFormat pattern for the locale, not the fixed pattern of the
        // table model.
        startDateLabel = new JLabel( dateFormat.format(info.getStartDate()));
        startDateLabel.setBorder( BorderFactory.createRaisedBevelBorder() );
        
        datePanel.add(startLabel);
        datePanel.add(startDateLabel);
        
        // Glue, strut and glue together keep at least 25 px between the start and end dates and
        // share any extra width.
        datePanel.add( Box.createHorizontalGlue() );
        datePanel.add( Box.createHorizontalStrut(25) );
        datePanel.add( Box.createHorizontalGlue() );
        
        // end date
        JLabel endLabel = new JLabel("End: ");
        endLabel.setForeground(Color.black);
        endDateLabel = new JLabel( dateFormat.format(info.getEndDate()));
        endDateLabel.setBorder( BorderFactory.createRaisedBevelBorder() );
        
        datePanel.add(endLabel);
        datePanel.add(endDateLabel);
        
        // space
        this.add( Box.createVerticalGlue() );
        this.add( Box.createVerticalStrut(25) );
        this.add( Box.createVerticalGlue() );
        
        // compute completion percentage
        long startTime = info.getStartDate().getTime();
        long totalTime = info.getEndDate().getTime() - startTime;
        
        int interval = info.getInterval();
        
        double secsTotalTime = (double) totalTime / interval / 1000;
        
        long currentTime = System.currentTimeMillis() - startTime;
        double secsCurrentTime = (double) currentTime / interval / 1000;
        
        int percentage = (int)Math.round( (double) (currentTime * 100) / totalTime );
        
        // progress bar
        JPanel progressBarPanel = new JPanel();
        progressBarPanel.setLayout( new BoxLayout(progressBarPanel, BoxLayout.X_AXIS) );
        this.add(progressBarPanel);
        
        // The default range model pins values outside 0..100 to the ends, so the bar is empty
        // before the start and full after the end.
        progressBar = new JProgressBar();
        progressBar.setMaximum(100);
        progressBar.setMinimum(0);
        progressBar.setValue(percentage);
        
        progressBarPanel.add(Box.createHorizontalGlue() );
        progressBarPanel.add(progressBar);
        
        // progress percent label
        percentLabel = new JLabel();
        // The text is clamped the same way the table model clamps its percentage.
        if ( percentage < 0 )
            percentLabel.setText("0% complete");
        else if ( percentage > 100 )
            percentLabel.setText("100% complete");
        else
            percentLabel.setText( (new StringBuffer()).append(percentage)
                .append("% complete").toString() );
                
        progressBarPanel.add(Box.createHorizontalStrut(5) );
        progressBarPanel.add(percentLabel);
        
        progressBarPanel.add(Box.createHorizontalGlue() );
        
        // total and completed trigger tests
        JPanel triggerPanel = new JPanel();
        triggerPanel.setLayout( new BoxLayout(triggerPanel, BoxLayout.X_AXIS) );
        this.add(triggerPanel);
        
        JLabel totalTriggersLabel = new JLabel("Trigger Tests Required: ");
        // Starts with the counts from init; updateGUI replaces this text whenever a setter runs.
        totalTriggerLabel = new JLabel( String.valueOf(totalTriggers) );
        
        double triggersCompleted;
        if (secsCurrentTime < 0 )
            triggersCompleted = 0;
            
        JLabel completedTriggersLabel = new JLabel("Trigger Tests Completed: ");
        completedTriggerLabel = new JLabel( String.valueOf(completedTriggers) );
        
        triggerPanel.add(totalTriggersLabel);
        triggerPanel.add(totalTriggerLabel);
        
        triggerPanel.add( Box.createHorizontalGlue() );
        
        triggerPanel.add(completedTriggersLabel);
        triggerPanel.add(completedTriggerLabel);
    }
    
    /**
     * Builds a record spanning one year before and after now and shows the panel in a packed
     * frame.
     */
    public static void main(String[] args) {
        
        java.util.Date startDate = new java.util.Date();
        startDate.setYear( startDate.getYear() - 1);
        
        java.util.Date endDate = new java.util.Date();
        endDate.setYear( endDate.getYear() + 1 );
        
        // test case
        CQInfo info = new CQInfo("1023", startDate, endDate, 1000);
        
        CQProgressPanel panel = new CQProgressPanel(info);
        
        JFrame frame = new JFrame();
        frame.getContentPane().add(panel);
        
        frame.pack();
        frame.show();
        
    }
    
    /**
     * Stores the count and refreshes the labels; the progress bar and percent text are not
     * recomputed.
     */
    public void setCompetedTriggers(int completedTriggers) {
        this.completedTriggers = completedTriggers;
        
        updateGUI();
    }
    
    public void setCompetedTriggers(long completedTriggers) {
        this.completedTriggers = completedTriggers;
                
        updateGUI();
    }
    
    /**
     * Changing a date does not recompute the trigger counts or the percentage; call the trigger
     * setters to keep them consistent.
     */
    public void setEndDate(java.util.Date endDate) {
        this.endDate = endDate;
        
        updateGUI();
    }
    
    public void setStartDate(java.util.Date startDate) {
        this.startDate = startDate;
        
        updateGUI();
    }
    
    public void setTotalTriggers(int totalTriggers) {
        this.totalTriggers = totalTriggers;
        
        updateGUI();
    } 
    
    public void setTotalTriggers(long totalTriggers) {
        this.totalTriggers = totalTriggers;
        
        updateGUI();
    }
    
    /**
     * Refreshes the two date labels and the trigger count labels. A null date leaves the previous text in place.
     */
    private void updateGUI() {
        
        if ( startDate != null )
            startDateLabel.setText( dateFormat.format(startDate) );
        
        if ( endDate != null )
            endDateLabel.setText( dateFormat.format(endDate) );
        
        totalTriggerLabel.setText( String.valueOf(totalTriggers) );
        completedTriggerLabel.setText( String.valueOf(completedTriggers) );
            
    }
    
    
}
