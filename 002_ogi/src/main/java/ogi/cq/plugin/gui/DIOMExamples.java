/*
 * Holds nine canned continual-query examples as three parallel tables: where-predicate token rows,
 * trigger token rows, and example rows whose predicate and trigger slots point at the rows with
 * the same index. The Examples getters return rows by 0-based index, and getExampleCount reports
 * the fixed count.
 */
package ogi.cq.plugin.gui;

public class DIOMExamples implements Examples {



    public static final String NEW_LINE = System.getProperty("line.separator");

    /**
     * Must equal the length of all three tables, which each have 9 rows; an index at or past a
     * table's length throws ArrayIndexOutOfBoundsException.
     */
    public static final int EXAMPLE_COUNT = 9;

    /**
     * Each row is a flat list of pairs: a kind marker from IQueryPanel, then its text, so even
     * positions hold markers and odd positions hold values. Row 0 reads TEST.AGE < 25, row 5 reads
     * (TEST.NAME LIKE 'd%' OR TEST.NAME LIKE 'h%') AND TEST.AGE > 10, and row 7 reads (STOCK.PRICE
     * - STOCK.HIGH) < 1. Rows 2 and 3 are equal, but each keeps its own slot so the indexes stay
     * aligned.
     */
    public static final Object[][] wherePredicates  ={
	//1
	{IQueryPanel.TABLE,"TEST.AGE",
	 IQueryPanel.OPERATOR,"<",
	 IQueryPanel.VALUE,"25"},
	//2
	{IQueryPanel.TABLE,"STOCK.SYMBOL",
	 IQueryPanel.OPERATOR,"=",
	 IQueryPanel.VALUE,"'IBM'"},
	//3
	{IQueryPanel.TABLE,"TEST.AGE",
	 IQueryPanel.OPERATOR,">",
	 IQueryPanel.VALUE,"0"},
	//4
	{IQueryPanel.TABLE,"TEST.AGE",
	 IQueryPanel.OPERATOR,">",
	 IQueryPanel.VALUE,"0"},
	//5
	{IQueryPanel.TABLE,"STOCK.SYMBOL",
	 IQueryPanel.OPERATOR,"LIKE",
	 IQueryPanel.VALUE,"'A%'"},
	//6
	{IQueryPanel.LPAREN,"(",
	 IQueryPanel.TABLE,"TEST.NAME",
	 IQueryPanel.OPERATOR,"LIKE",
	 IQueryPanel.VALUE,"'d%'",
	 IQueryPanel.LOGIC,"OR",
	 IQueryPanel.TABLE,"TEST.NAME",
	 IQueryPanel.OPERATOR,"LIKE",
	 IQueryPanel.VALUE,"'h%'",
	 IQueryPanel.RPAREN,")",
	 IQueryPanel.LOGIC,"AND",
	 IQueryPanel.TABLE,"TEST.AGE",
	 IQueryPanel.OPERATOR,">",
	 IQueryPanel.VALUE,"10"},
 	//7
	{IQueryPanel.TABLE,"TEST.AGE",
	 IQueryPanel.OPERATOR,">",
	 IQueryPanel.VALUE,"50"},
	//8
	{IQueryPanel.LPAREN,"(",
	 IQueryPanel.TABLE,"STOCK.PRICE",
	 IQueryPanel.ALGEBRA,"-",
	 IQueryPanel.TABLE,"STOCK.HIGH",
	 IQueryPanel.RPAREN,")",
	 IQueryPanel.OPERATOR,"<",
	 IQueryPanel.VALUE,"1"},
	//9
	{IQueryPanel.TABLE,"STOCK.PRICE",
	 IQueryPanel.OPERATOR,">",
	 IQueryPanel.VALUE,"1"}

    };

    /**
     * Uses the same marker and value pairs with ITriggerPanel markers. Row 1 adds a WHERE marker
     * followed by a predicate, and row 5 compares one aggregate with another. Row 6 is a single
     * "&"-separated string rather than pairs, in the same form as the lifetime strings in the
     * example rows.
     */
    public static final Object[][] trigger = {
	//1
	{ITriggerPanel.TABLE,"TEST.AGE",
	 ITriggerPanel.OPERATOR, "INCBY",
	 ITriggerPanel.VALUE,"1"},
	//2
	{ITriggerPanel.TABLE,"STOCK.HIGH",
	 ITriggerPanel.OPERATOR, "CHANGES",
	 ITriggerPanel.WHERE,"WHERE",
	 ITriggerPanel.TABLE,"STOCK.SYMBOL",
	 ITriggerPanel.OPERATOR, "=",
	 ITriggerPanel.VALUE,"'IBM'"},
	//3
	{ITriggerPanel.TABLE,"TEST.AGE",
	 ITriggerPanel.OPERATOR, "INCBYP",
	 ITriggerPanel.VALUE,"10"},
	//4
	{ITriggerPanel.TABLE,"TEST.AGE",
	 ITriggerPanel.OPERATOR, "DECBYP",
	 ITriggerPanel.VALUE,"20"},
	//5
	{ITriggerPanel.GROUP,   "MAX",
	 ITriggerPanel.TABLE,    "TEST.AGE", 
	 ITriggerPanel.OPERATOR,">",
	 ITriggerPanel.VALUE,"50"},
	//6	
	{ITriggerPanel.GROUP,   "SUM",
	 ITriggerPanel.TABLE,"TEST.AGE",
	 ITriggerPanel.OPERATOR,">=",
	 ITriggerPanel.GROUP,"MAX",
	 ITriggerPanel.TABLE,"STOCK.PRICE"},
	//7
	{"EVERY&10&minute(s)"},
	//8
	{ITriggerPanel.TABLE,   "STOCK.PRICE", 
	 ITriggerPanel.OPERATOR,"CHANGES"},
	//9
	{ITriggerPanel.GROUP,    "AVG",
	 ITriggerPanel.TABLE,     "STOCK.VOLUME",
	 ITriggerPanel.OPERATOR,  "CHANGES"}
    };

    /**
     * Each example row has 17 entries in fixed positions: name, description, trigger text,
     * lifetime text, selected fields, from-table, where row, where and when granularity, the
     * "DIFF" and "Content events" settings, evaluate text, termination text, currency, trigger
     * row, lifetime as "AFTER&n&unit(s)", and a URL. Readers rely on these positions, so an
     * insertion shifts every later slot. Currency is "C" in most rows, "T" in row 6 and "c" in row
     * 7.
     */
    public static final Object[][] examples = { 
	{
	    "Age monitor",// query name
	    "Notify me when the age of anyone less than 25 increases "+
	    "(i.e., they have a birthday)",
	    //query description
	    "Check whenever an age increases", //  Trigger description
	    "After one year", //Lifetime description
	    "*", //last Field value (this is a specific for this demo)
	    "TEST", //from
	    //where predicate
	    DIOMExamples.wherePredicates[0],
	    //where granularity
	    "",
	    //when granularity
	    "",

	    
	    "DIFF", //Trigger Every
	    "Content events", //TriggerWhen
	    "Every minute", //Evaluate
	    "After 1 year", //Termination
	    "C", //currency
	   DIOMExamples.trigger[0], //trigger
	    "AFTER&1&year(s)",
	    "http://www.cq-demo.example/"
	},
	{
	    "Stock change",// query name
	    "Update me whenever IBM's stock price changes",//query description
	    "Check whenever the stock's high value changes", //when 
	    "After one month", //lifetime
	    "*", //value
	    "STOCK",
	    DIOMExamples.wherePredicates[1],
	    "",""
	    ,   "DIFF", //Trigger Every
	    "Content events", //TriggerWhen
	    "Every minute", //Evaluate
	    "After 1 month", //Termination
	    "C", //currency
	    DIOMExamples.trigger[1],
	    "AFTER&1&month(s)",
	    "http://www.cq-demo.example/"
	},
	{
	    "Age monitor 2",// query name
	    "Notify me when the age of anyone increases by 10%"+
	    "(i.e., they have a birthday)",//descr
	    "Check whenever an age increases by 10%", //  TRIGGER
	    "After one week", 
	    "*",
	    "TEST",
	    DIOMExamples.wherePredicates[2],

	    "",""
	    ,   "DIFF", //Trigger Every
	    "Content events", //TriggerWhen
	    "Every minute", //Evaluate
	    "After 1 week", //Termination
	    "C", //currency
	    DIOMExamples.trigger[2],
	    "AFTER&1&week(s)",
	    "http://www.cq-demo.example/"
	    
	},
	{
	    "Age monitor 3",// query name
	    "Notify me when the age of anyone decreases by 20% (fountain of youth?)",//descr
	    "Check whenever an age decreases by 20%", //  TRIGGER
	    "After one week", 
	    "*",
	    "TEST",
	    DIOMExamples.wherePredicates[3],

	    "",""
	    ,   "DIFF", //Trigger Every
	    "Content events", //TriggerWhen
	    "Every minute", //Evaluate
	    "After 1 week", //Termination
	    "C", //currency
	    DIOMExamples.trigger[3],
	    "AFTER&1&week(s)",
	    "http://www.cq-demo.example/"
	    
	},
	{
	    "Random monitor",// query name
	    "Notify me all the companies with name starting with 'A'",
	    "Check if the maximum age of a person is greater then 50",
	    "After one year", 
	    "symbol, companyname", //value
	    "STOCK", //From
	    //where is one function with one parameter
	    DIOMExamples.wherePredicates[4],
	    "",""
	    ,   "DIFF", //Trigger Every
	    "Content events", //TriggerWhen
	    "Every minute", //Evaluate
	    "After 1 year", //Termination
	    "C", //currency
	    DIOMExamples.trigger[4],
	    "AFTER&1&year(s)",
	    "http://www.cq-demo.example/"
	},
	{
	    "Age/Price monitor",// query name

	    "Notify me with the name and respective age of each person that has a name that begins with 'd' or 'h' and that is at least 10 years old",//description
	    "Check if the sum of the TEST.AGE(s) are greater than or equal to the maximum STOCK.PRICE",
	    "After one year", 
	    "NAME, AGE", //value
	    "TEST", //from
	    //where predicate
	    DIOMExamples.wherePredicates[5],
	    "",""
	    ,    "DIFF", //Trigger Every
	    "Content events", //TriggerWhen
	    "Every 10 minutes", //Evaluate
	    "After 1 year", //Termination
	    "C", //currency
	    DIOMExamples.trigger[5],
	    "AFTER&1&year(s)",
	    "http://www.cq-demo.example/"
	},
	{
	    "Simple monitor",// query name
	    "Notify me who are the people that are older than 50",
	    "Every 10 minutes",
	    "After one year", 
	    "NAME, AGE", //value
	    "TEST", //from
	    //where is one function with one parameter
	    DIOMExamples.wherePredicates[6],
	    "",""
	    ,    "DIFF", //Trigger Every
	    "Content events", //TriggerWhen
	    "Every 10 minutes", //Evaluate
	    "After 1 year", //Termination
	    "T", //currency
	    DIOMExamples.trigger[6],
	    "AFTER&1&year(s)",
	    "http://www.cq-demo.example/"
	    
	},
	{
	    "Price Watch monitor",// query name
	    "Notify me the companies with stock price that are close to the maximum price",
	    "Check if the PRICE value of any company changes",
	    "After one year", 
	    "SYMBOL, COMPANYNAME, PRICE", //value
	    "STOCK", //From
	    DIOMExamples.wherePredicates[7],
	    "",""
	    ,    "DIFF", //Trigger Every
	    "Content events", //TriggerWhen
	    "Every 10 minutes", //Evaluate
	    "After 1 year", //Termination
	    "c", //currency
	    DIOMExamples.trigger[7],
	    "AFTER&1&year(s)",
	    "http://www.cq-demo.example/"
	},
	{
	    "Volume Watch monitor",// query name
	    "Notify me with the companies' names and their volume",
	    "Check if the average of VOLUME from the companies change",
	    "After one week", 
	    "COMPANYNAME, VOLUME", //value
	    "STOCK", //From
	    DIOMExamples.wherePredicates[8],
	    "",""
	    ,    "DIFF", //Trigger Every
	    "Content events", //TriggerWhen
	    "Every 10 minutes", //Evaluate
	    "After 1 year", //Termination
	    "C", //currency
	    DIOMExamples.trigger[8],
	    "AFTER&1&week(s)",
	    "http://www.cq-demo.example/"
	}
	
	
    };

    /**
     * Returns the stored array itself rather than a copy, so changes made by a caller show up for
     * every later caller.
     */
    public Object[] getExample(int num) {
	return examples[num];
    }

    public int getExampleCount() {
	return EXAMPLE_COUNT;
    }

    /**
     * getTrigger(n) returns the same array object that getExample(n) holds at position 14.
     */
    public Object[] getTrigger(int num) {
	return trigger[num];
    }

    public Object[] getWhere(int num) {
	return wherePredicates[num];
    }
}
