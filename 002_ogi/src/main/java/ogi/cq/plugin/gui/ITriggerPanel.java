package ogi.cq.plugin.gui;

/**
 * Constants shared by the trigger panels: styles, aggregate and change operators, schedule
 * examples, symbol tags and the trigger state table.
 */
public interface ITriggerPanel
{

    /**
     * Define the pre-defined styles that we use in the applet
     */
     public static final String[] initStyles = {"large", "regular", "italic",
        "bold", "small", "blue", "red"};

     /**
      * Positions in initStyles, the same as in IQueryPanel.
      */
     public static final int LARGE       = 0;
     public static final int REGULAR     = 1;
     public static final int ITALIC      = 2;
     public static final int BOLD        = 3;
     public static final int SMALL       = 4;
     public static final int BLUE        = 5;
     public static final int RED         = 6;


     //Aggregate operations
     public static final String GROUP_OPERATORS[] = {
         	"AVG", "SUM", "MIN","MAX", "COUNT" 
     };

     //SinceLastEvaluation operations
     public static final String OPERATORS[] = {
	 "CHANGES","INCBY", "DECBY", "INCBYP","DECBYP", 
	 "<", "<=","=",">=", ">", "<>","LIKE" 
     };

     //Schedule examples: display text and '&'-separated time fields
     public static final String[][] EXAMPLES = {
			    //run every 10 minutes
			    {"Every 10 minutes", "0,10,20,30,40,50& & & & & &"},

			    //every hour
			    {"Every hour", " 0& & & & &&"},


			    //every day at 3 a.m.
			    {"Every day at 3 a.m.", " 0&3& & & &&&&"},

			    //every week
			    {"Every week", " 0&0& & &6&&&"},
			    
			    	//every month
			    {"Every month", " 0&0&0& &0&"},

			    //every Monday at 8:00 a.m.
			    {"Every Monday at 8:00 a.m.", " 0& 8 &  &  & 1&&"},
			    
			    //every Friday at noon
			    {"Every Friday at noon", " 0&12& & &5&&"},

			    //every weekday at 4:30 p.m.
			    {"Every weekday at 4:30 p.m.", " 30& 16& & &1-5&&"},

			    //every weekend at 0:00 a.m.
			    {"Every weekend", " 0& 0& & &0,6&&"},
			    
			    };


    /**
     * Defines the groups of symbols in a query.
     */

     public static final Integer GROUP               = new Integer(0);
     /**
      * Same numbers as the IQueryPanel tags but distinct Integer objects, so tags from the two
      * interfaces match only with equals(), not ==.
      */
     public static final Integer TABLE               = new Integer(1);
     public static final Integer COLUMN              = new Integer(2);
     public static final Integer OPERATOR            = new Integer(3);
     public static final Integer VALUE               = new Integer(4);
     public static final Integer LOGIC               = new Integer(5);
     public static final Integer WHERE               = new Integer(6);

     public static final String NEW_LINE = System.getProperty("line.separator");


    /**
     * Rows of stateChange: the next state is stateChange[state][event], e.g. STATE1 with
     * TC_STATE_CHANGE gives 3, and STATE3 with CHANGES_STATE_CHANGE gives 7.
     */
    final static int STATE1  = 1;
    final static int STATE2  = 2;
    final static int STATE3  = 3;
    final static int STATE4  = 4;
    final static int STATE5  = 5;
    final static int STATE6  = 6;
    final static int STATE7  = 7;
    final static int STATE8  = 8;
    /**
     * Same value as STATE8, so both name one row.
     */
    final static int WHERE_STATE =8;
    final static int STATE9  = 9;
    final static int STATE10  = 10;
    final static int STATE11 = 11;
    final static int STATE12 = 12;
    final static int STATE13  = 13;

     /**
     * Defines the different types of state machine plugin events.
     */
    final static int GF_STATE_CHANGE             = 0;
    /**
     * Columns differ from IQueryPanel: here TC is 1 and OP is 2, and every row has seven entries,
     * one per event 0 to 6.
     */
    final static int TC_STATE_CHANGE             = 1;
    final static int OP_STATE_CHANGE             = 2;
    /**
     * AND/OR is the only event that leads back to an earlier row: from STATE7 to 1 and from
     * STATE13 to 8.
     */
    final static int ANDOR_STATE_CHANGE          = 3;
    final static int WHERE_STATE_CHANGE          = 4;
    final static int CHANGES_STATE_CHANGE        = 5;
    final static int VALUE_STATE_CHANGE          = 6;


    /**
     * This is the STATE CHANGE TABLE for the HTML State Machine Plugin
     * The states are along the vertical axis, while the events are along the horizontal axis.
     */
    final static int[][] stateChange = {
                                /*GF0      TC1  OP2  AO3   W4    CH5   V6*/
        /* STATE0, Group     */             { 0  ,  0, 0  ,   0 ,   0 ,   0 ,  0 } ,
        /* STATE1, Table     */             { 2  ,  3, 0  ,   0 ,   0 ,   0 ,  0 } ,
        /* STATE2, WHERE     */             { 0  ,  3, 0  ,   0 ,   0 ,   0 ,  0 } ,
        /* STATE3, OPERATOR  */             { 0  ,  0, 4  ,   0 ,   0 ,   7 ,  0 } ,
        /* STATE4, VALUE     */             { 6  ,  7, 0  ,   0 ,   0 ,   0 ,  7 } ,
        /* STATE5, END       */             { 0  ,  0, 0  ,   0 ,   0 ,   0 ,  0 } ,
        /* STATE6, ALt OPER  */             { 0  ,  7, 0  ,   0 ,   0 ,   0 ,  0 } ,   
        /* STATE7, ALT TABLE */             { 0  ,  0, 0  ,   1 ,   8 ,   0 ,  0 } ,

        /* STATE8, notAA3Tab */             { 9  , 10, 0  ,   0 ,   0 ,   0 ,  0 } ,
        /* STATE9, notAA3Gr  */             { 0  , 10, 0  ,   0 ,   0 ,   0 ,  0 } ,
        /* STATE10, noW4C    */             { 0  ,  0, 11 ,   0 ,   0 ,   0 ,  0 } ,

        /* STATE11,  */             { 12 , 13, 0  ,   0 ,   0 ,   0 , 13 } ,
        /* STATE12,  */             { 0  , 13, 0  ,   0 ,   0 ,   0 ,  0 } ,
        /* STATE13,  */             { 0  ,  0, 0  ,   8 ,   0 ,   0 ,  0 } ,
    };


}
