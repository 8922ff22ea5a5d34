package ogi.cq.plugin.gui;

/** defines an interface for a set of example CQ's.
*   This lets the example applet support multiple example sets.
*/
public interface Examples {

    /** CQ names i.e., temperature alerts
    */
    public static final int EXAMPLE_NAME = 0;
    
    /** describe the query
    */
    public static final int QUERY_DESCRIPTION = 1;
    
    /** describe the Trigger
    */
    public static final int TRIGGER_DESCRIPTION = 2;
    
    /** describe the Stop
    */
    public static final int STOP_DESCRIPTION = 3;
    
    /** these represent the query
    */
    public static final int SELECT_CLAUSE = 4;
    public static final int FROM_CLAUSE = 5;
    public static final int WHERE_CLAUSE = 6;
    public static final int GROUPBY_CLAUSE = 7;
    public static final int ORDERBY_CLAUSE = 8;

    /** list of strings describing the views for the query
    */
    public static final int RESULT_FORMAT = 9;
    
    /** the formatted event, ie. format(event)
    */
    public static final int TRIGGER_SOURCE = 10;
    
    /** the rule to evaluate when an event arrives
    */
    public static final int TRIGGER_CONDITION = 11;
    
    /** defines when the CQ stops
    */
    public static final int STOP_CONDITION = 12;
    
    /** defines what type of trigger this is
    */
    public static final int TRIGGER_TYPE = 13;
    
    /** defines the translator (package) for the trigger
    */
    public static final int TRIGGER_TRANSLATION = 14;
    
    /** defines the translator (package) for stop
    */
    public static final int STOP_TRANSLATION = 15;
    
    /** defines the notify information
    */
    public static final int NOTIFY_CONFIG = 16;

    /** number of example CQ's
    */
    int getExampleCount();
    
    /** get the fields of an example, indexed by the constants above
    */
    Object[] getExample(int exampleID);
    
    /** get the WHERE clause for this example
    */
    Object[] getWhere(int example);
    
    /** get the Trigger info for this example
    */
    Object[] getTrigger(int example);
}
