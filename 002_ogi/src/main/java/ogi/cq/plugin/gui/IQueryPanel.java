package ogi.cq.plugin.gui;

/**
 * Constants shared by the query panels: WHERE operators, symbol group tags, text styles and the
 * state table.
 */
public interface IQueryPanel
{

    /**
     *  All the operators allowed in a "where" clause. ALL must be 
     * declared in this array so the Combo boxes have them as options.
     * YOU MAY NEED TO ADD THE OPERATION TO the stateChange array.
     */
     public static final String OPERATORS[] = {
         	"<", "<=","=",">=", ">", "<>","LIKE"
     };

    /**
     * Defines the groups of symbols in a query.
     */
     public static final Integer GROUP               = new Integer(0);
     /**
      * These are Integer objects so a tag can sit in an Object array beside its text, as in
      * JTAVExamples.wherePredicates.
      */
     public static final Integer TABLE               = new Integer(1);
     public static final Integer COLUMN              = new Integer(2);   
     public static final Integer OPERATOR            = new Integer(3);   
     public static final Integer VALUE               = new Integer(4);   
     public static final Integer LOGIC               = new Integer(5);   
     public static final Integer WHERE               = new Integer(6);   
     public static final Integer LPAREN              = new Integer(7);  
     public static final Integer RPAREN              = new Integer(8);  
     public static final Integer ALGEBRA             = new Integer(9);     		

     /**
      * Read once, when the interface is first initialized.
      */
     public static final String NEW_LINE = System.getProperty("line.separator");

    /**
     * Define the pre-defined styles that we use in the applet
     */
     public static final String[] initStyles = {"large", "regular", "italic",
        "bold", "small", "blue", "red"};

     /**
      * Positions in initStyles; each must match its name there, e.g. BLUE = 5 is "blue".
      */
     public static final int LARGE       = 0;
     public static final int REGULAR     = 1;
     public static final int ITALIC      = 2;
     public static final int BOLD        = 3;
     public static final int SMALL       = 4;
     public static final int BLUE        = 5;
     public static final int RED         = 6;     

     /**
      * Rows of stateChange: the next state is stateChange[state][event], e.g. STATE2 with
      * OP_STATE_CHANGE gives 3.
      */
     final static int STATE1  = 1;
     final static int STATE2  = 2;
     final static int STATE3  = 3;
     final static int STATE4  = 4;
     final static int STATE5  = 5;
     final static int STATE6  = 6;

     
    /**  Defines the types of state machine plugin events.  */
     final static int TC_STATE_CHANGE             = 0;
     /**
      * Columns of stateChange, in the order of its header comment; renumbering one shifts every
      * row.
      */
     final static int OP_STATE_CHANGE             = 1;
     final static int VALUE_STATE_CHANGE          = 2;
    final static int ANDOR_STATE_CHANGE          = 3;
    final static int ALGEBRA_STATE_CHANGE        = 4;



    
    /** This is the STATE CHANGE TABLE for the HTML State Machine Plugin
     * The states are along the vertical axis, while the events are along the horizontal axis.
     */
    final static int[][] stateChange = {
                                //TC_STATE    OP_STATE    VALUE_STATE         ANDOR_STATE    ALGEBRA_STATE
        /* STATE0 */             { 0         ,0          ,0                   ,0             , 0          ,0        } ,
        /* STATE1 */             { 2         ,0          ,0                   ,0             , 0                  } ,
        /* STATE2 */             { 0         ,3          ,0                   ,0             , 5                  } ,
        /* STATE3 */             { 4         ,0          ,4                   ,0             ,  0                 } ,
        /* STATE4 */             { 0         ,0          , 0                  ,1             , 6                  } ,
        /* STATE5 */             { 2         ,0          , 2                  ,0             , 0                  } ,
        /* STATE6 */             { 4         ,0          , 4                  ,0             , 0                  } ,    };


     

}
