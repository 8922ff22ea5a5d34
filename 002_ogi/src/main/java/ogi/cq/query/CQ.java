/*
 * Builds a continual query: SQL clause strings, a stop time and a subclass-supplied trigger,
 * serialized into a URL-encoded request for a CGI endpoint. Every clause setter and both clause
 * constructors end by calling updateSQL, so the sql field is always rebuilt from the five clause
 * strings. setStop, setStopString and the single-field setters fill the stop date strings.
 * getContent gathers user, source, name, trigger, stop, clause, timezone and notification
 * parameters, taking the trigger part from getTriggerContent. getURL appends that string to
 * ContentQueryCGI.
 */
package ogi.cq.query;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * CQ data structure: an SQL query structure,
 * a trigger type, and a stop condition.
 * CQ can be sent to the server as a CQ creation request
 **/
public abstract class CQ implements Serializable
{
    /******************
     * DATA MEMBERS
     *****************/
    //package-level access
    String cqName         = "";
    /**
     * Complete SELECT statement, overwritten as a whole by updateSQL rather than edited in place.
     */
    String sql        = "";
    String selectString   = "";
    String fromString     = "";
    String whereString    = "";
    String groupbyString  = "";
    String orderbyString  = "";
    /**
     * Stop date parts are kept as text and sent unchanged; they start empty so that getContent and
     * equals see "" when no stop time has been set.
     */
    String stopYear       = "";
    String stopMonth      = "";
    String stopDay        = "";
    String stopHour       = "";
    String stopMinute     = "";

    String userID;  //user's id & password for authentication
    String password;
    
    int stopValue;
    int stopUnit;
    
    /**
     * Unit codes run from 1 to 6, one above the matching index in unitChoice.
     */
    public static final int MINUTE = 1;
    public static final int HOUR   = 2;
    public static final int DAY    = 3;
    public static final int WEEK   = 4;
    public static final int MONTH  = 5;
    public static final int YEAR   = 6;
    
    /**
     * setStopString matches these labels case-insensitively, and the matching index picks the
     * duration: 0 is minutes and 5 is years.
     */
    public static final String[] unitChoice =
    {
        "minute(s)", "hour(s)", "day(s)", "week(s)", "month(s)", "year(s)"
    };

    //server addresses, hard-coded
    public static String CQcgi = "http://cq-server.example:8080/CQ/cgi-bin/";
    /**
     * getURL appends "?" and the getContent string to this base.
     */
    public static String ContentQueryCGI = "http://cq-server.example:8080/OpenCQDev/cgi-bin/installCQ_step2.cgi";

    /**
     * A null or blank value selects email notification in getContent; any other value is
     * URL-encoded and sent as the external notification configuration.
     */
    private String notifyConfig;
    /**
     * Chooses trigger_type C (true) or T (false) in getContent; ContentQuery sets it to true in
     * every constructor.
     */
    private boolean contentTrigger; 
    private String source = "";
    
    /**
     * Leaves every clause empty and sql as "" until a setter calls updateSQL.
     */
    public CQ()
    {
    }
    
    /******************
     * CONSTRUCTOR
     ******************/    
    public CQ(String[] selectItems, String[] fromTables, 
	       String whereItem, String orderbyItem, String groupbyItem )
    {
	// Any exception, such as an empty array failing at index length-1, is caught and printed,
	// leaving the later fields at their defaults and sql as "".
	try {
	    
	    //set up select clause
	    if ((selectItems.length == 1) && (selectItems[0].equals("*")))
	    {
		sql += "* ";
		// A single "*" item is used as the select clause exactly as given.
		selectString = "*";
	    }
	    else
	    {
	    
		StringBuffer s = new StringBuffer();	    
		// The loop stops one item short so the last item is added without a trailing separator:
		// {"title","author","year"} becomes "title, author, year".
		for (int i = 0; i < selectItems.length -1; i++)	
		{
		    s.append(selectItems[i]);
		    s.append(", ");
		}		
		s.append(selectItems[selectItems.length -1]);
		selectString = s.toString();
	    }

	    //set up from clause
	    StringBuffer f = new StringBuffer();
	    for (int i = 0; i < fromTables.length -1; i++)	
	    {
		f.append(fromTables[i]);
		f.append(", ");
	    }		
	    f.append(fromTables[fromTables.length -1]);
	    fromString = f.toString();
	    
	    //set other clauses
	    whereString = whereItem;

	    // A null or empty value keeps the default "", so updateSQL leaves out the ORDER BY clause.
	    if ((orderbyItem!= null) && !orderbyItem.equals(""))
		orderbyString = orderbyItem;

	    if ((groupbyItem != null) && !groupbyItem.equals(""))
	    	groupbyString = groupbyItem;

	    //get SQL query string
	    updateSQL();
	    
	} catch (Exception e) {
	    System.out.println("StandardQuery.new error: " + e);
	}
    }
    
    /**
     * Takes the select clause as one string and trims it; a null select throws inside the try, is
     * printed, and leaves sql as "".
     */
    public CQ(String select, String[] fromTables, String whereItem, String orderbyItem, String groupbyItem )
    {
	try {
	    
	    //set up select clause
	    selectString = select.trim();
	    
	    //set up from clause
	    StringBuffer f = new StringBuffer();
	    for (int i = 0; i < fromTables.length -1; i++)	
	    {
		f.append(fromTables[i]);
		f.append(", ");
	    }		
	    f.append(fromTables[fromTables.length -1]);
	    fromString = f.toString();
	    
	    //set other clauses
	    whereString = whereItem;

	    if ((orderbyItem!= null) && !orderbyItem.equals(""))
		orderbyString = orderbyItem;

	    if ((groupbyItem != null) && !groupbyItem.equals(""))
	    	groupbyString = groupbyItem;
	    
	    //get SQL query string
	    updateSQL();
	    
	} catch (Exception e) {
	    System.out.println("StandardQuery.new error: " + e);
	}

    }
    
    /**
     * Requires the same runtime class, then compares sql and the trigger (null-safe) and the five
     * stop strings. User, source, name, notification settings and stopValue/stopUnit are not
     * compared; the clause strings count only through sql.
     */
    public boolean equals(Object o)
    {
    	if (this == o) return true;
  	if (o == null || getClass() != o.getClass()) return false;

	ContentQuery test = (ContentQuery) o;

  	if ((sql != null) && !sql.equals(test.getSQL())) return false;
	if ((sql == null) && (test.getSQL() != null)) return false;
	if ((getTrigger() != null) && !getTrigger().equals(test.getTrigger())) return false;
	if ((getTrigger() == null) && (test.getTrigger() != null)) return false;

	// The stop strings are compared without null checks, so this object's stop fields must not be
	// null here.
	if (!stopYear.equals(test.getStopYear())) return false;
	if (!stopMonth.equals(test.getStopMonth())) return false;
	if (!stopDay.equals(test.getStopDay())) return false;
	if (!stopHour.equals(test.getStopHour())) return false;
	if (!stopMinute.equals(test.getStopMinute())) return false;

	return true;
    }

    /**
     * Replaces any null field with "" before encoding, which changes the object itself. It then
     * joins key=value pairs with "&" in a fixed order. It returns null if an exception escapes the
     * builder.
     */
    public String getContent()
    {
        String adds=null;

	try{

	    if (source == null)
		source = "";
	    if (userID == null)
		userID = "";
	    if (password == null)
		password = "";
	    if (stopYear == null)
		stopYear = "";
	    if (stopMonth == null)
		stopMonth = "";
	    if (stopDay == null)
		stopDay = "";
	    if (stopHour == null)
		stopHour = "";
	    if (stopMinute == null)
		stopMinute = "";
	    if (selectString == null)
		selectString = "";
	    if (fromString == null)
		fromString = "";
	    if (whereString == null)
		whereString = "";
	    if (groupbyString == null)
		groupbyString = "";
	    if (orderbyString == null)
		orderbyString = "";
	    if (notifyConfig == null)
		notifyConfig = "";
	    
	    StringBuffer buff = new StringBuffer();
	    
	    buff.append("user=");
	    // The one-argument URLEncoder.encode uses the platform default charset and turns spaces
	    // into "+", so "a b" becomes "a+b".
	    buff.append(URLEncoder.encode(userID));        buff.append("&");
	    buff.append("passwd=");
	    buff.append(URLEncoder.encode(password));       buff.append("&");

	    buff.append("datasrc="); 
	    buff.append(URLEncoder.encode(source)); buff.append("&");
	    
	    buff.append("cqname=");
	    buff.append(URLEncoder.encode(cqName)); buff.append("&");

	    //adding trigger type 
	    if (contentTrigger)
		buff.append("trigger_type=C");
	    else 
		buff.append("trigger_type=T");

	    buff.append(getTriggerContent()); buff.append("&");
	    
	    buff.append("stop_year=");
	    buff.append(URLEncoder.encode(stopYear));       buff.append("&");

	    buff.append("stop_month=");
	    buff.append(URLEncoder.encode(stopMonth));      buff.append("&");

	    buff.append("stop_day=");
	    buff.append(URLEncoder.encode(stopDay));        buff.append("&");

	    buff.append("stop_hour=");
	    buff.append(URLEncoder.encode(stopHour));       buff.append("&");

	    buff.append("stop_min=");
	    buff.append(URLEncoder.encode(stopMinute));     buff.append("&");

	    buff.append("select=");
	    buff.append(URLEncoder.encode(selectString));   buff.append("&");

	    buff.append("from=");
	    buff.append(URLEncoder.encode(fromString));     buff.append("&");

	    buff.append("where=");
	    buff.append(URLEncoder.encode(whereString));    buff.append("&");
	    
	    buff.append("groupby="); 
	    buff.append(URLEncoder.encode(groupbyString));  buff.append("&");
	    
	    buff.append("orderby=");
	    buff.append(URLEncoder.encode(orderbyString));  buff.append("&");
	    //timezone offset in hours, sent as an absolute value
	    Calendar cal = Calendar.getInstance();
	    java.util.TimeZone tz = cal.getTimeZone();
	    int offset = (tz.getRawOffset()/(60*60*1000));
	    buff.append("timezone="); buff.append(Math.abs(offset)); buff.append("&");
	    
	    // Email mode sends an empty nconfig as the last parameter, with no trailing "&".
	    if (notifyConfig == null || notifyConfig.trim().equals(""))
	    {
		//EMAIL
		buff.append("ntype=n_trigger&nmode=email&nconfig=");
	    }
	    else
	    {
		//external notification
		System.out.println("ntype=N_trigger");
		buff.append("ntype=n_trigger");
		buff.append("&nmode=external");
		buff.append("&nconfig=");
		buff.append(URLEncoder.encode(notifyConfig));
	    }
	    
	    adds = buff.toString();
	}
	catch (Exception e) {
	    System.out.println("error in ContentQuery.getContent: " + e);
	}

	return adds;
    }

    public boolean getContentTrigger()
    {
	return contentTrigger;
    }
    
    /**
     * Builds an NCONF block with a fixed MODE URL and POST call, plus one PARAM element for each
     * table entry. Keys and values are inserted without escaping, and their order follows the
     * Hashtable enumeration. Keys and values must be Strings or the casts throw
     * ClassCastException.
     */
    public static String getCQNotificationConfiguration(Hashtable parameters)
    {
	StringBuffer answer = new StringBuffer();
	
	answer.append("<NCONF USECQ=1>\n");
	answer.append("  <MODE URL=");
	answer.append("\"http://cq-server.example:10399/ALP/notify\"");
	
	answer.append(" CALL=\"POST\"");
	answer.append(" SUCCESS=\"done\"> ");
	answer.append("EXTERNAL\n");
	answer.append("  </MODE>");
	answer.append("\n");
	answer.append("  <PARAMETER>\n");
	
	Enumeration keys = parameters.keys();
	while (keys.hasMoreElements())
	{
	    String key = (String)keys.nextElement();
	    String value = (String)parameters.get(key);
	    
	    answer.append("\n      <PARAM name=");
	    answer.append(key);
	    answer.append(">\n");
	    answer.append(value);
	    answer.append("\n      </PARAM>\n");
	}

	answer.append("  </PARAMETER>");
	answer.append("</NCONF>\t\t\t");       

	return answer.toString();
    }

    public String getFrom()
    {
	return fromString;
    }

    public String getGroupby()
    {
	return groupbyString;
    }

    //========= name related ==================
    public String getName()
    {
	return cqName;
    }

    public String getNotifyConfig()
    {
	return notifyConfig;
    }

    public String getOrderby()
    {
	return orderbyString;
    }
    
    public String getPassword()
    {
	return password;
    }

    public String getSelect()
    {
	return selectString;
    }

    public String getSource()
    {
	return source;
    }
    
    public String getSQL()
    {
	return sql;
    }

    public String getStopDay()
    {
	return stopDay;
    }

    public String getStopHour()
    {
	return stopHour;
    }

    public String getStopMinute()
    {
	return stopMinute;
    }

    public String getStopMonth()
    {
	return stopMonth;
    }

    public int getStopUnit()
    {
	return stopUnit;
    }

    public int getStopValue()
    {
	return stopValue;
    }

    public String getStopYear()
    {
	return stopYear;
    }

    public abstract String getTrigger();
    public abstract String getTriggerContent();

    /**
     * If getContent returns null, string concatenation puts the text "null" after "?". A malformed
     * URL is printed and null is returned.
     */
    public URL getURL()
    {
	URL url = null;

	try {	
	    String fullURLString = ContentQueryCGI + "?" + getContent();

	    try{
		url = new URL(fullURLString);
	    } catch (MalformedURLException e) {
		System.out.println("bad URL in time query: " + e);
	    }

	} catch (Exception e) {
	    System.out.println("error in getting URL in TimeQuery: " + e);
	}

	return url;
    }

    public String getURLString()
    {
	return null;
    }

    public String getUser() 
    {
	return userID;
    }

    public String getWhere()
    {
	return whereString;
    }  

    /**
     * Combines hashes with multiplier 37. For example, sql "" (hash 0) and trigger "x" (hash 120)
     * with both stop ints at 0 give 0, then 120, then 4440, then 164280. A null sql or trigger
     * throws NullPointerException.
     */
    public int hashCode()
    {
        int result = 0;

        result = 37*result + sql.hashCode();
        result = 37*result + getTrigger().hashCode();
        result = 37*result + stopValue;
        result = 37*result + stopUnit;
	
	return result;
    }

    /**
     * Builds and prints three sample ContentQuery objects and then prints the request content of
     * the last one.
     */
    public static void main(java.lang.String[] args)
    {
	ContentQuery q = new ContentQuery();

	//=========================
	q.setUser("Tester");
	q.setSelect("*");
	q.setWhere("(owner <> 'tester') AND src_id = 1");
	q.setFrom("BIB_INFO");
	// Empty tokens between "&&" are skipped, so this sets month 11, day 27, year 1997, hour 11 and
	// minute 50.
	q.setStop("11&27&1997&&11&50");
	q.setTrigger("&&&&&&&&0");
	q.setGroupby("owner");
	q.setOrderby("category");
	
	System.out.println(q);

	//----------------------test content groupBy orderBy-----------
	System.out.println("\n\n\n-----------------------------\n\n\n");

	q = new ContentQuery();
	q.setUser("Tester");
	q.setSelect("*");
	q.setFrom("BIB_INFO");
	q.setWhere("(owner <> 'tester') AND src_id = 1");
	q.setGroupby("owner");
	q.setOrderby("category");
	Calendar cal = Calendar.getInstance();

	// Calendar.MONTH counts from 0, so 1 is added to match the month numbers setStop expects.
	q.setStop((cal.get(Calendar.MONTH)+1) + "&"
		  +  cal.get(Calendar.DAY_OF_MONTH) + "&"
		  +  cal.get(Calendar.YEAR) + "&"
		  +  cal.get(Calendar.HOUR_OF_DAY) + "&"
		  +  cal.get(Calendar.MINUTE));  
	q.setTrigger("EVERY&10&minute(s)");

	System.out.println(q);

	//-------------test TIME every -------------------------------
	System.out.println("\n\n\n-----------------------------\n\n\n");
	//second sample
	q = new ContentQuery();
	q.setUser("Tester");
	q.setSelect("*");
	q.setFrom("BIB_INFO");
	q.setWhere("(owner <> 'tester') AND src_id = 1");
	q.setGroupby("owner");
	q.setOrderby("category");
	q.setStop((cal.get(Calendar.MONTH)+1) + "&"
		  +  cal.get(Calendar.DAY_OF_MONTH) + "&"
		  +  cal.get(Calendar.YEAR) + "&"
		  +  cal.get(Calendar.HOUR_OF_DAY) + "&"
		  +  cal.get(Calendar.MINUTE));

	q.setTrigger("CRON&30&8&&&&&");
	System.out.println(q);

	System.out.println(q.getContent());
    }

    public void setContentTrigger(boolean value)
    {
	contentTrigger = value;
    }
    
    /******************
     * SET METHOD
     *****************/    
    public void setFrom(String[] fromTables)
    {
	try {
	    StringBuffer f = new StringBuffer();
	    for (int i = 0; i < fromTables.length -1; i++)	
	    {
		f.append(fromTables[i]);
		f.append(", ");
	    }		
	    f.append(fromTables[fromTables.length -1]);
	    fromString = (f.toString()).replace('\n',' ');
	    updateSQL();
	    
	} catch (Exception e) {
	    System.out.println("standard query.setfrom([]) error: " + e);
	}
    }

    public void setFrom(String fromItem)
    {
	// Unlike the array version, a null argument throws a NullPointerException that is not caught
	// here.
	fromString = fromItem.replace('\n',' ').trim();
	updateSQL();
    }

    public void setGroupby(String item)
    {
	groupbyString = item.replace('\n',' ').trim();
	updateSQL();
    }

    public void setName(String value)
    {
	// The only setter that maps null to "", which keeps getContent's encoding of cqName from
	// receiving null.
	if (value == null)
	    cqName = "";
	else
	    cqName = value.replace('\n',' ').trim();
    }

    public void setNotifyConfig(String value)
    {
	notifyConfig = value;
    }

    public void setOrderby(String item)
    {
	orderbyString = item.replace('\n',' ').trim();
	updateSQL();
    }

    public void setPassword(String aPassword)
    {
	password = aPassword;
    }
    
    public void setSelect(String[] selectItems)
    {
	
	try {
	    if ((selectItems.length == 1) && (selectItems[0].equals("*")))
	    {
		sql += "* ";
		selectString = "*";
	    }
	    else {
		StringBuffer s = new StringBuffer();	    
		for (int i = 0; i < selectItems.length -1; i++)	
		{
		    s.append(selectItems[i]);
		    s.append(", ");
		}		
		s.append(selectItems[selectItems.length -1]);
		selectString = (s.toString()).replace('\n',' ');
	    }
	    updateSQL();
	    
	} catch (Exception e) {
	    System.out.println("standard query.setSelect([]) error: " + e);
	}
    }

    public void setSelect(String selectItem)
    {
	selectString = selectItem.trim().replace('\n',' ');
	updateSQL();
    }
    
    public void setSource(String sourceName)
    {
	source = sourceName;
    }

    /**
     * Tokens are split on "&", "-" and ":", and runs of delimiters collapse.
     * "11-27-1997&&11:50:00" gives month 11, day 27, year 1997, hour 11 and minute 50, and the
     * seconds token is ignored. Missing tokens leave the earlier values unchanged.
     */
    public void setStop(String cond)
    {
	//parse cond
	StringTokenizer st = new StringTokenizer(cond, "&-:");
    
	if (st.hasMoreTokens()) 
	    stopMonth = st.nextToken();
	
	if (st.hasMoreTokens()) 
	    stopDay = st.nextToken();
	
	if (st.hasMoreTokens()) 
	    stopYear = st.nextToken();
	
	if (st.hasMoreTokens()) 
	    stopHour = st.nextToken();
	
	if (st.hasMoreTokens()) 
	    stopMinute = st.nextToken();
    }

    public void setStopDay(String item)
    {
	stopDay = item.replace('\n',' ');
    }

    public void setStopHour(String item)
    {
	stopHour = item.replace('\n',' ');
    }

    public void setStopMinute(String item)
    {
	stopMinute = item.replace('\n',' ');
    }

    public void setStopMonth(String item)
    {
	stopMonth = item.replace('\n',' ');
    }


    /**
     * A CRON string reads year, month, day, hour and minute, which is a different order from
     * setStop. An AFTER string takes an amount and a unit label and stores an absolute time
     * counted from now. Any other type prints a message and is then passed whole to setStop, whose
     * first token is the type word.
     */
    public void setStopString(String str)
    {
	String amount = null;
	int    unitIndex = 0;
	String type = null;
	
	try{
	    StringTokenizer st = new StringTokenizer(str, "&");

	    if (st.hasMoreTokens())
	    {
		type = st.nextToken();

		if (type.equalsIgnoreCase("CRON"))//date
		{
		    //read Date fields
		    if (st.hasMoreTokens())
			stopYear = st.nextToken();
		    if (st.hasMoreTokens())
			stopMonth = st.nextToken();
		    if (st.hasMoreTokens())
			stopDay = st.nextToken();
		    if (st.hasMoreTokens())
			stopHour = st.nextToken();
		    if (st.hasMoreTokens())
			stopMinute = st.nextToken();
		    
		}
		else if (type.equalsIgnoreCase("AFTER"))
		{
		    // A missing or non-numeric amount becomes 1, and amount is stored again as the parsed
		    // number's text.
		    int intAmount = 1;//default value

		    if (st.hasMoreTokens())
		    {
			amount = st.nextToken();
			try {
			    intAmount = Integer.parseInt(amount);
			} catch (Exception e) {
			    // no number field, set to default=1
			}
    
			amount = String.valueOf(intAmount);
		    }

		    if (st.hasMoreTokens())
		    {
			String unit = st.nextToken();
		
			// A unit label that does not match leaves unitIndex at 0, which means minutes.
			// "AFTER&2&hour(s)" gives amount "2" and unitIndex 1.
			for (int i=0; i<unitChoice.length; i++)
			{
			    if (unit.equalsIgnoreCase(unitChoice[i]))
				{
				    unitIndex = i;
				    break;
				}
			}
		    }
		}
		else
		{
		    System.out.println("Error in setting Stop condition: bad type");
		}	
	    }
      	} catch (Exception e) {
	    System.out.println("Stop.setStopCondition error: " + e);
	}
	//----------------------------------------------------

	try {

	    // Month is treated as 4 weeks (28 days) and year as 365 days. Long arithmetic keeps values
	    // such as yearMS = 31,536,000,000 from overflowing an int.
	    long minuteMS = 60000L;
	    long hourMS = 3600000L;
	    long dayMS = hourMS*24L;
	    long weekMS = dayMS*7L;
	    long monthMS = weekMS*4L;
	    long yearMS = dayMS*365L;

	    // If the string was null or empty, type is still null here; the resulting
	    // NullPointerException is caught and printed, and no stop field changes.
	    if (type.equalsIgnoreCase("AFTER"))
	    {
		Date date = null;
		int intAmount = 1;
	     
		try{
		    intAmount = Integer.parseInt(amount);
		}  catch (Exception e) {
		    System.out.println("null numberField: " + e);
		}
		
		// With no amount token, amount is null, parseInt throws, and intAmount stays 1. Zero or
		// negative amounts are raised to 1.
		if (intAmount < 1)
		    intAmount = 1;    
   
		// For "AFTER&2&hour(s)" this branch chain adds 2 × 3,600,000 = 7,200,000 ms to the current
		// time.
		if (unitIndex == 0)
		{
		    date = new Date(System.currentTimeMillis() + minuteMS*intAmount);
		}
		else if (unitIndex == 1)
		    {
			date = new Date(System.currentTimeMillis() + hourMS*intAmount);
		    }
		else if (unitIndex == 2)
		    {
			date = new Date(System.currentTimeMillis() + dayMS*intAmount);
		    }
		else if (unitIndex == 3)
		    {
			date = new Date(System.currentTimeMillis() + weekMS*intAmount);
		    }
		else if (unitIndex == 4)
		    {
			date = new Date(System.currentTimeMillis() + monthMS*intAmount);
		    }
		else if (unitIndex == 5)
		    {
			date = new Date(System.currentTimeMillis() + yearMS*intAmount);
		    }
		else
		    date = new Date(System.currentTimeMillis() + yearMS);


		// Date's month counts from 0 and its year from 1900, and both are read in the default time
		// zone.
		stopMonth = String.valueOf(date.getMonth()+1);
		stopDay   = String.valueOf(date.getDate());
		stopYear  = String.valueOf(date.getYear()+1900);
		stopHour  = String.valueOf(date.getHours());
		stopMinute= String.valueOf(date.getMinutes());
	
		StringBuffer answerBuffer = new StringBuffer();
	
		answerBuffer.append(stopMonth).append("-");   
		answerBuffer.append(stopDay).append("-");
		answerBuffer.append(stopYear).append("&&");
		answerBuffer.append(stopHour).append(":");    
		answerBuffer.append(stopMinute).append(":00"); 
		answerBuffer.toString();
	    }
	    else if (!type.equalsIgnoreCase("CRON")){
		setStop(str);
	    }
	} catch (Exception e) {
	    System.out.println("Error in StopPanel.getStopString: " + e);
	}

    }    

    public void setStopYear(String item)
    {
	stopYear = item.replace('\n',' ');
    }

    public abstract void setTrigger(String trigger);

    public void setUser(String user) 
    {
	// A null user throws a NullPointerException here.
	userID = user.trim().replace('\n',' ');
    }

    public void setWhere(String item)
    {
	whereString = item.trim().replace('\n',' ');
	updateSQL();
    }

    /**
     * Lists sql, trigger, the stop fields and notifyConfig, one per line; null values print as
     * "null".
     */
    public String toString()
    {
    
	return sql + "\n" + getTrigger() + "\n" + stopYear + "\n"
	    + stopMonth + "\n" + stopDay + "\n" + stopHour + "\n" + stopMinute + "\n" + notifyConfig;
    }

    /************
     * PRIVATE
     ***********/
    /*
     * MUST CALL to create a standard SQL request
     *
     * update sql statement
     */	
    private void updateSQL()
    {
	// Always emits SELECT and FROM, and adds WHERE, GROUP BY and ORDER BY in that order, each only
	// when non-empty. Select "*", from "BIB_INFO" and where "src_id = 1" give "SELECT * FROM
	// BIB_INFO WHERE src_id = 1". A null select or from leaves "SELECT  FROM ". Assigning a clause
	// field directly does not refresh sql.
	try {
	    StringBuffer b = new StringBuffer("SELECT ");
	    
	    if (selectString != null)
		b.append(selectString);
	    
	    b.append(" FROM ");
	    if (fromString!= null)
		b.append(fromString);
	    
	    if ((whereString != null) && !whereString.equals(""))
	    {
		b.append(" WHERE ");
		b.append(whereString);
	    }
	    if ((groupbyString != null) && !groupbyString.equals(""))
	    {
		b.append(" GROUP BY ");
		b.append(groupbyString);
	    }
	    if ((orderbyString != null)&& !orderbyString.equals(""))
	    {
		b.append(" ORDER BY ");
		b.append(orderbyString);
	    }
	    
	    sql = b.toString();
	    
	} catch (Exception e) {
	    System.out.println("standardQuery updateSQL error: " + e);
	}		
    }        
}
