package ogi.cq.plugin.gui;

/**
 * Example continuous queries over the JTAV data sources.
 */

public class JTAVExamples implements Examples {

	//definitions for Examples.java
	
	public static final String NEW_LINE = System.getProperty("line.separator");
	
	// Example Selections
    public static final int EXAMPLE_COUNT = 11;

    /**
     * The WHERE clause of each example, as alternating pairs of an IQueryPanel group tag and its
     * text: TABLE with a column, OPERATOR with an operator, VALUE with a literal. Row i belongs to
     * examples[i], so rows must stay in the same order as the examples. Texts are kept as written,
     * with surrounding spaces, so " > " and " 10000" are not equal to ">" and "10000" unless
     * trimmed. Some columns carry no table prefix, as in row 10, "QTY_OH".
     */
    public static final Object[][] wherePredicates = {
	
	 //Asset CQ:  (NOT AA3 )ammo Monitor
    {IQueryPanel.TABLE, "AMMUNITION.QTY_OH_SERV", IQueryPanel.OPERATOR, "<", IQueryPanel.VALUE, "100"},
      
    //Asset CQ:   Asset monitor 1
    {IQueryPanel.TABLE, "UNIT_EQUIP_ASSETS.QTY_OH", IQueryPanel.OPERATOR, ">", IQueryPanel.VALUE, " 10000"},
    //Asset CQ:   Asset monitor 2
     
    {IQueryPanel.TABLE, "UNIT_EQUIP_ASSETS.QTY_OH", IQueryPanel.OPERATOR, ">", IQueryPanel.VALUE, "10000"},

    
    //Asset CQ: (NOT AA3 )ammo replenish   2
    {IQueryPanel.TABLE, "AMMUNITION.QTY_OH_SERV", IQueryPanel.OPERATOR, "<", IQueryPanel.VALUE, "1000"},


    //Asset CQ:(NOT AA3)  NEW SHipment Monitor 3 
    {IQueryPanel.TABLE, "AMMUNITION.QTY_DI", IQueryPanel.OPERATOR, "<", IQueryPanel.VALUE, "100"},
      
      //Asset CQ:  asset monitor 1
    {IQueryPanel.TABLE, "UNIT_EQUIP_ASSETS.QTY_OH", IQueryPanel.OPERATOR, " > ", IQueryPanel.VALUE, "10000"},
      

    
//Asset CQ: asset monitor 2
    
    {IQueryPanel.TABLE, "UNIT_EQUIP_ASSETS.QTY_OH", IQueryPanel.OPERATOR,   " > ", IQueryPanel.VALUE, "10000"},
    
       // LOW Ammo Watch
    
    {IQueryPanel.TABLE, "QTY_OH_SERV", IQueryPanel.OPERATOR, " < ", IQueryPanel.VALUE, "1000"},
      
      
    //NEW SHipment Monitor
    {IQueryPanel.TABLE, "AMMUNITION.QTY_DI", IQueryPanel.OPERATOR, " < ", IQueryPanel.VALUE, "100"},
      

    //Inventory STorage Monitor
    {IQueryPanel.TABLE, "INV_STORAGE.CURRENT_INVENTORY", IQueryPanel.OPERATOR, " < ", IQueryPanel.VALUE, "10"},
    
    //Superfluous asset monitor

    
    {IQueryPanel.TABLE, "QTY_OH", IQueryPanel.OPERATOR, " > ", IQueryPanel.VALUE, "10000"}


   
};

    
    /**
     * The broker condition of each example; row i belongs to examples[i]. Rows 1 to 4 hold one
     * string: EVERY, a count and a unit separated by '&'. For example, row 3, "EVERY&1&hour(s)",
     * is an hourly check. The other rows pair ITriggerPanel tags with text, as wherePredicates
     * does: a column, an operator from ITriggerPanel.OPERATORS and an optional VALUE. After that
     * comes either WHERE followed by a further predicate, or LOGIC "OR" followed by one. Only the
     * time rows have a single element, so length tells the two forms apart.
     */
    public static final Object[][] trigger = {
    
     		//Change CQ: Ammo Monitor 
		{ITriggerPanel.TABLE,         "AMMUNITION.QTY_DI",	ITriggerPanel.OPERATOR,  "CHANGES"},
		
		//Time CQ: Asset Monitor
		{"EVERY&7&day(s)"},
       
      //Time CQ: asset monotor 2
		{"EVERY&1&day(s)"},
	 
		

      	//Time CQ: Low Ammo Watch
		{"EVERY&1&hour(s)"},
       

      	//Time CQ: Ammo Shipment Monitor
		{"EVERY&7&day(s)"},
       
      

      	//Cont CQ: Asset Monitor
		{ITriggerPanel.TABLE,         "UNIT_EQUIP_ASSETS.QTY_OH",	ITriggerPanel.OPERATOR,  "CHANGES",  ITriggerPanel.WHERE,  "WHERE",
						 ITriggerPanel.TABLE,         "UNIT_EQUIP_ASSETS.QTY_OH",	ITriggerPanel.OPERATOR,  " > " , 
         						ITriggerPanel.VALUE, "10000"},
	

      //Cont CQ: asset monitor2
		{ITriggerPanel.TABLE,         "UNIT_EQUIP_ASSETS.QTY_OH",	ITriggerPanel.OPERATOR,  "DECBY",ITriggerPanel.VALUE, "1" , 
																			ITriggerPanel.WHERE,  "WHERE",
																			ITriggerPanel.TABLE,         "UNIT_EQUIP_ASSETS.QTY_OH",	ITriggerPanel.OPERATOR,  " > ", 
																			ITriggerPanel.VALUE, "10000"},
	   

      	//Cont CQ: Low Ammo Alert
		{ITriggerPanel.TABLE,         "AMMUNITION.QTY_OH_SERV",	ITriggerPanel.OPERATOR,  "DECBY",ITriggerPanel.VALUE, "1", 
																	ITriggerPanel.WHERE, "WHERE",
																	ITriggerPanel.TABLE,  "AMMUNITION.QTY_OH_SERV",   ITriggerPanel.OPERATOR,  " < ",ITriggerPanel.VALUE, "1000"},
    

      	//Cont CQ: Ammo Shipment monitor
		{ITriggerPanel.TABLE,         "AMMUNITION.QTY_DI",	ITriggerPanel.OPERATOR,  "INCBY", ITriggerPanel.VALUE, "1"},
      
       
     	//CQ: Complex: Inventory Storage 
		{ITriggerPanel.TABLE,        "UNIT_EQUIP_AUTH.AUTH_QTY" ,	ITriggerPanel.OPERATOR,  "CHANGES", ITriggerPanel.LOGIC, "OR",
			ITriggerPanel.TABLE,        "UNIT_EQUIP_AUTH.AUTH_QTY",  			ITriggerPanel.OPERATOR,  ">", 
							ITriggerPanel.VALUE, "10"},

       
    
     	//CQ: Complex: Superfluous already has Assets
		{ITriggerPanel.TABLE,        "UNIT_EQUIP_AUTH.AUTH_QTY" ,	ITriggerPanel.OPERATOR,  "DECBY",
												ITriggerPanel.VALUE, "1"},

  
  };
    /**
     * One row per example, read by position, so every row must keep the same 17 fields in this
     * order: name, scenario, query text, termination text, select list, from table, where row,
     * group by, aggregates, semantics, three badge texts, table flag, trigger row, drill-down
     * termination and drill-down URL. Index 6 and index 14 hold the very arrays wherePredicates[i]
     * and trigger[i], not copies, so a change made through one is seen through the other. The
     * time-based examples 1 to 4 use table flag "T", the rest "C". The drill-down termination uses
     * the same '&' layout as the triggers, e.g. "AFTER&1&year(s)". Scenario texts break lines with
     * NEW_LINE, so the stored text depends on the platform. A comma after the last field of a row
     * adds no element.
     */
    public static final Object[][] examples = {
        {
        /* name */
        "Ammunition Monitor",

        /* scenario */
        "List the quantity due in and the quantity on hand of all "+NEW_LINE+
        "ammuntiion where servicable quantity onhand is less than 100",

        /* query */
        "Check whenever the quantity due in for an item changes",

        /* termination condition */
        "After one year",

	/* select */
        "AMMUNITION.QTY_DI, AMMUNITION.NSN, AMMUNITION.DODIC, AMMUNITION.QTY_OH_SERV",
       
	/* from */
	"AMMUNITION",
	
        /* where */
        wherePredicates[0],
        
	/* group by */
	"",

	/* aggregates */
	"",

	/* semantics */
	"DIFF",

	/* datasource badges */
	"Ammunition table",

	"QTY_DI changes",

        "After 1 year",

	/* data source table (valid) */
	"C",

	/* broker conditions*/
	trigger[0],

	/* drill down */
	"AFTER&12&month(s)", "http://demo.example/"
   },

   /*
    * Example 1
    */
   {
        /* name */
        "Time Based CQ -- Asset Monitor 1",

        /* scenario */
        "Find all equipment asset records"+NEW_LINE+
	"where the quantity onhand of any item is more than"+NEW_LINE+"10000 units.",

       /* query */
       "Weekly",

        /* termination condition */
       "Stop after one year",

       "UIC, NIIN, AUTH_LIN, QTY_OH, RECTYPE, JLOG_SYS_DATE, DATA_SRC",

       //from
       "UNIT_EQUIP_ASSETS",

       //where
       wherePredicates[1],

       "",     // group by
       "",     // aggregates

       // semantics
       "DIFF",

       /* datasource badges */
       /* first badge*/
       "Time events",

       /* second badge*/
       "Every week",

       /* third badge */
       "After 1 year",

       /* table location */
       "T",

       /*broker conditions*/
       trigger[1],
       
       //drilldown-term-conditions
       "AFTER&1&year(s)",
       
       /* drill down url*/
       "http://demo.example/demo/example1Finished.html"
   },
 /**
  * Example 2:
  */
    {
       "Time Based CQ -- Asset monitor 2",
       "Monitor the unit equipment assets and notify me "+NEW_LINE+
       "when the quantity on hand exceeds 10000. ",
       "Check every day",
       "Stop after one year",
       /*select clause*/
       "UIC, NIIN, AUTH_LIN, COND_CD, OP_CD, QTY_OH, RECTYPE",
       /*from clause*/
       "UNIT_EQUIP_ASSETS",
       wherePredicates[2],

       /*group by & aggregates*/
       "",
       "",
       /* semantics*/
       "DIFF",
       //  data source badges
       //  first badge
       "Time events",
       // second badge
       "Every day",
       //third Badge
       "After 1 year",
       /* table location*/
       "T",
       trigger[2],
       "AFTER&1&year(s)",
       /* drill down url*/
      "http://demo.example/demo/example2Finished.html"
  },

 
  
  /**
   * Example 3:
   */
    {
        "Time Based CQ -- Low Ammunition Warning",
        "Monitor the ammunition inventory and notify me "+NEW_LINE+
	"if the quantity on hand of any item falls below 1000. ",

        //QUERY
        "Within 1 hour",

        //TERMINATION BOX
        "Stop in four months",
        
        /*select clause*/
         "DODAAC_WARS, DODIC, NSN, QTY_OH_SERV, QTY_DI, SVC_NO",
       
       "AMMUNITION",
        wherePredicates[3],

	"", // group by
	"", // aggregates

	//  semantics
	"DIFF",
	//  data source badges
	//  first badge
        "Time events",
        // second badge
        "Every hour",
        //third Badge
        "After 4 months",
       
	/* table location*/
	"T",
	trigger[3],
	"AFTER&4&month(s)",
	/* drill down url*/ 
	"http://demo.example/demo/example3Finished.html" 
   
   
    
   },
     /**
      * Example 4:
      */
		{
			/* name */
			"Time Based CQ -- New Ammunition Shipment Monitor",

			/* scenario */
			"Notify me when there is a new ammunition shipment "+NEW_LINE+"of less than 100 units due in.",

			/* query */
			"Check every week",

			/* termination condition */
			 "Keep checking for the next 7 months. ",

			/* select */
			"DODAAC_WARS, DODIC, NSN, QTY_OH_SERV, QTY_DI, SVC_NO",

			/* from */
			"AMMUNITION",

			/* where */
			wherePredicates[4],

			/* group by */
			"",

			/* aggregate operations */
			"",

			/* semantics */
			"DIFF",

			/* datasource badges */
			/* first badge*/
			 "Time events",

			/* second badge*/
			 "Every week",

			/* third badge */
			"After 7 months",

			/* table location */
			"T",

			/*broker conditions*/
			trigger[4],

			//drilldown-term-conditions
			"AFTER&7&month(s)",

			/* drill down url*/
			"http://demo.example/demo/example7Finished.html",
   },

       /**
        * Example 5:
        */
       {
		/* name */
		"Content Based CQ -- Asset monitor 1",

		/* scenario */
		 "Show all equipment asset records "+NEW_LINE+
		"where quantity onhand is more than 10000 units",

		/* query */
		 "Whenever the quantity onhand of any item changes",

		/* termination condition */
		   "Stop after one year",

		/* select */
		  "UIC, NIIN, AUTH_LIN, QTY_OH, RECTYPE, JLOG_SYS_DATE, DATA_SRC",

		/* from items */
"UNIT_EQUIP_ASSETS",

		/* where condition */
		wherePredicates[5],
		
		/* group by items*/
		"",

		/* aggregate select items */
		"",

		/* semantics */
		 "DIFF",

		/* badge description  first  badge*/
		"Equipment assets table",

		/*second badge*/
		"QTY_OH changes",

		/* third badge */
		"After 1 year",
		
	
		/* valid table */
		"C",		

        	/*broker conditions*/
		trigger[5],

		//drilldown-term-conditions
		"AFTER&1&year(s)",

		/* drill down url*/
		 "http://demo.example/demo/example1Finished.html",
   },
        /**
         * Example 6:
         */
	{
		/* name */
		"Content Based CQ -- Asset monitor 2",

		/* scenario */
		"Report all items in the unit equipment assets "+NEW_LINE+
		"where the quantity on hand is more than 10000",

		/* query */
		 "When the quantity on hand drops.",

		/* termination condition */
		"Stop after one year",

		/* select */
		 "UIC, NIIN, AUTH_LIN, COND_CD, OP_CD, QTY_OH, RECTYPE",

		/* from items */
	"UNIT_EQUIP_ASSETS",

		/* where condition */
		wherePredicates[6],

		/* group by items */	
		"",

		/* aggregate select items */
		"",

		/* semantics */
		"DIFF",

		/* badge description */

		/* first  badge*/
		"Unit equipment assets",

		/*second badge*/
		"QTY_OH decreases",

		/* third badge */
		"After 1 year",
	
		/* valid table */
		"C",		

        
		/*broker conditions*/
		trigger[6],

		//drilldown-term-conditions
		"AFTER&1&year(s)",

		/* drill down url*/
		"http://demo.example/demo/example3Finished.html",
   },
    /**
     * Example 7:
     */
	{
		/* name */
		"Content Based CQ -- Low Ammunition Warning",

		/* scenario */
		"Monitor the ammunition inventory and notify me the "+NEW_LINE+
		"up-to-date ammunition inventory level for all the items "+NEW_LINE+"whose quantity onhand falls below 1000",

		/* query */
		"Whenever the quantity onhand of any item falls below 1000.",

		/* termination condition */
		"Stop in four weeks",

		/* select */
		"DODAAC_WARS, DODIC, NSN, QTY_OH_SERV, QTY_DI, SVC_NO",

		/* from items */
"AMMUNITION",

		/* where condition */
		wherePredicates[7],
       
		/* group by */
		"",

		/* aggregates */
		"",

		/* semantics */
		"DIFF",
		
		/* badge description */
		/* first  badge*/
		"Ammo Stock Report",
		
		/*second badge*/
		"QTY_OH_SERV < 1000",

		/* third badge */
		"After 4 weeks",
	
		/* valid table */
		"C",		

		
		/*broker conditions*/
		trigger[7],

		//drilldown-term-conditions
		"AFTER&4&week(s)",

		/* drill down url*/
		"http://demo.example/demo/example4Finished.html",
	},
  
   /**
    * Example 8:
    */
   {
		/* name */
		"Content Based CQ -- New Ammunition Shipment Monitor",

		/* scenario */
		"List all new ammunition shipments "+NEW_LINE+"where less than 100 units are due in.",

		/* query */
		"Whenever a shipment arrives",

		/* termination condition */
		"Keep checking for the next 7 months. ",

		/* select */
		 "DODAAC_WARS, DODIC, NSN, QTY_OH_SERV, QTY_DI, SVC_NO",

		/* from items */
		"AMMUNITION" ,

		/* where condition */
		wherePredicates[8],

		/* group by */
		"",

		/* aggregates */
		"",

		/* semantics */
	   	"DIFF",
		
		/* badge description */
		/* first  badge*/
		"JTAV ammo stock report",
		
		/*second badge*/
		"QTY_DI changes",

		/* third badge */
		"After 7 months",
	
		/* valid table */
		"C",		

		
		/*broker conditions*/
		trigger[8],

		//drilldown-term-conditions
		"AFTER&7&month(s)",

		/* drill down url*/
		"http://demo.example/demo/example7Finished.html",
   },
/**
 * Example 9:  Inventory Storage Information
 */
   {
		/* name */
		"Complex CQ -- Inventory Storage & Authorization Monitor",

		/* scenario */
		"Show inventory level of all items "+NEW_LINE+"where the current inventory is less than 10",

		/* query */
		"Whenever a new authorization comes in "+NEW_LINE+
                "or a current authorization quantity changes "+NEW_LINE+
                "or the authorization quantity for an item is "+NEW_LINE+"greater than 10",

		/* termination condition */
		 "Stop reporting changes after one year",

		/* select */
		"INV_STORAGE.DODAAC, INV_STORAGE.RIC, INV_STORAGE.ACTIVITY_NAME, INV_STORAGE.PORT_CODE, INV_STORAGE.PRODUCT_CODE, INV_STORAGE.UNIT_OF_ISSUE, INV_STORAGE.NSN, INV_STORAGE.PRODUCT_CATGRY_CODE, INV_STORAGE.INVENTORY_DATE, INV_STORAGE.PRIOR_WEEKS_RECEIPT, INV_STORAGE.PRIOR_WEEKS_ISSUE, INV_STORAGE.CURRENT_INVENTORY, INV_STORAGE.CURRENT_STORAGE_CAP, INV_STORAGE.PROJECTED_28_DAY_REC, INV_STORAGE.PROJECTED_28_DAY_ISS, INV_STORAGE.STATE_NAME",

		/* from items*/
		"INV_STORAGE",

		/* where condition */
		wherePredicates[9],

		/* group by */
		"",

		/* aggregates */
		"",

		/* semantics */
		"DIFF",
		
		/* badge description */
		/* first  badge*/
		"Equipment Authorization",
		
		/*second badge*/
		"UNIT_EQUIP_AUTH.AUTH_QTY CHANGES OR UNIT_EQUIP_AUTH.AUTH_QTY > 10",

		/* third badge */
		"After 1 year",
		
		/* valid table */
		"C",		

		
		/*broker conditions*/
		trigger[9],

		//drilldown-term-conditions
		"AFTER&1&year(s)",

		/* drill down url*/
		"http://demo.example/demo/example11Finished.html",
	},
/**
  * Example 10:
*/
   {
		/* name */
		"Complex CQ -- Oversupply Monitor",

		/* scenario */
		"Show all equipment assets " +NEW_LINE+"where the available quantity is greater than 10000",

		/* query */
		"Whenever the authorized quantity of an item decreases in "+NEW_LINE+"unit equipment authorization",

		/* termination condition */
		"Stop after seven months",

		/* select */
		"UNIT_EQUIP_ASSETS.UIC, UNIT_EQUIP_ASSETS.NIIN, UNIT_EQUIP_ASSETS.AUTH_LIN, UNIT_EQUIP_ASSETS.QTY_OH, UNIT_EQUIP_ASSETS.RECTYPE, UNIT_EQUIP_ASSETS.DATA_SRC",

		/* from */
		"UNIT_EQUIP_ASSETS",

		/* where condition */
		wherePredicates[10],

		/* group by */
		"",

		/* aggregates */
		"",

		/* semantics */
		"DIFF",
		
		/* badge description */
		/* first  badge*/
		"Unit Equipment assets",
		
		/*second badge*/
		"UNIT_EQUIP_AUTH.AUTH_QTY decreases",

		/* third badge */
		"After seven months",
	
		/* valid table */
		"C",		

	
		/*broker conditions*/
		trigger[10],

		//drilldown-term-conditions
		"AFTER&7&month(s)",

		/* drill down url*/
		"http://demo.example/demo/example11Finished.html",
	},
};


    /**
     * Returns the shared row itself, so a caller that changes it changes the example for every
     * later caller. index must be 0 to EXAMPLE_COUNT - 1; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public Object[] getExample(int index) {
        return examples[index];
    }

   /**
    * A fixed count rather than examples.length, so it must be kept equal to the row count of
    * examples, wherePredicates and trigger, which is 11 for each. A larger value lets callers ask
    * for rows that do not exist.
    */
   public int getExampleCount() {
        return EXAMPLE_COUNT;
    }

   /**
    * Same row as getExample(index)[14]; the same index range applies.
    */
   public Object[] getTrigger(int index) {
	return trigger[index];
    }
    
   /**
    * Same row as getExample(index)[6]; the same index range applies.
    */
   public Object[] getWhere(int index) {
	return wherePredicates[index];
    }
}
