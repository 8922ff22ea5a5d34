package ogi.cq.plugin;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Vector;

import ogi.diom.util.Base64;

/**
 * One continuous query's settings and run counters. It travels either as a single '|' separated
 * line (see toWebString and fromWebString) or as parallel name/value vectors, and both paths must
 * agree on which field is which.
 */
public class CQInfo implements Serializable{ 
    private String id;
    private Date startDate;
    private Date endDate;
	private int interval;
    private String userID;
    private String name;
    private String type;
    private String sources;
    private String query;
    private String trigger;
    private String notifyCondition;
    private String notifyMode;
    private String notifyConfiguration;
    private Date lastEvalDate;
    private Date lastNotifyDate;
    public int LastNotifyNumber;
    public int evalNumber;
    public int timezone;
    private String startUpTime;
    private int status;
    /**
     * Constructor for CQInfo.
     */
    public CQInfo() {
	super();
    }
    /**
     * Sets only the id, the two dates and the interval; every other field stays null or 0.
     */
    public CQInfo(String cqid, Date from, Date until, int freq){
	super();
	id=cqid;
	startDate=from;
	endDate=until;
	interval=freq;
    }
    
    /**
     * The name at index i labels the value at index i, matched without regard to case, and unknown
     * names are skipped. valueparams must be at least as long as cqnames or elementAt throws. The
     * interval is never set here, and 'installDate' and 'stopCond' fill startDate and endDate.
     */
    public CQInfo(Vector cqnames, Vector valueparams){
	super();
	// With either vector null, every field is left unset.
	if((cqnames==null)||(valueparams==null))return;
	// Nulls are replaced inside the caller's own vectors so the toString calls below cannot throw,
	// and callers see their vectors altered.
	for(int j=0;j<cqnames.size();j++){
	    if(cqnames.elementAt(j)==null)cqnames.setElementAt("",j);
	}
	for(int j=0;j<valueparams.size();j++){
	    if(valueparams.elementAt(j)==null)valueparams.setElementAt("",j);
	}
	for(int i=0;i<cqnames.size();i++){
	    if(cqnames.elementAt(i).toString().equalsIgnoreCase("cqid")){
		setId(valueparams.elementAt(i).toString());
            } else if(cqnames.elementAt(i).toString().equalsIgnoreCase("userid")){
		setUserID(valueparams.elementAt(i).toString());
            } else if(cqnames.elementAt(i).toString().equalsIgnoreCase("name")){
		setName(valueparams.elementAt(i).toString());
            } else if(cqnames.elementAt(i).toString().equalsIgnoreCase("Type")){
		setType(valueparams.elementAt(i).toString());
            } else if(cqnames.elementAt(i).toString().equalsIgnoreCase("sources")){
		setSources(valueparams.elementAt(i).toString());
            } else if(cqnames.elementAt(i).toString().equalsIgnoreCase("status")){
		setStatus(valueparams.elementAt(i).toString());
            } else if(cqnames.elementAt(i).toString().equalsIgnoreCase("query")){
		setQuery(valueparams.elementAt(i).toString());
            } else if(cqnames.elementAt(i).toString().equalsIgnoreCase("triggerCond")){
		setTrigger(valueparams.elementAt(i).toString());
            } else if(cqnames.elementAt(i).toString().equalsIgnoreCase("stopCond")){
		// A blank stop condition gives the current time; see setEndDate(String).
		setEndDate(valueparams.elementAt(i).toString());
            } else if(cqnames.elementAt(i).toString().equalsIgnoreCase("notifycond")){
		setNotifyCondition(valueparams.elementAt(i).toString());
            } else if(cqnames.elementAt(i).toString().equalsIgnoreCase("notifymode")){
		setNotifyMode(valueparams.elementAt(i).toString());
            } else if(cqnames.elementAt(i).toString().equalsIgnoreCase("notifyconf")){
		setNotifyConfiguration(valueparams.elementAt(i).toString());
            } else if(cqnames.elementAt(i).toString().equalsIgnoreCase("installDate")){
                setStartDate(valueparams.elementAt(i).toString());
            } else if(cqnames.elementAt(i).toString().equalsIgnoreCase("lastevalDate")){
                setLastEvalDate(valueparams.elementAt(i).toString());
            } else if(cqnames.elementAt(i).toString().equalsIgnoreCase("lastnotifyDate")){
                setLastNotifyDate(valueparams.elementAt(i).toString());
            } else if(cqnames.elementAt(i).toString().equalsIgnoreCase("lastnotifyNum")){
                setLastNotifyNumber(valueparams.elementAt(i).toString());
            } else if(cqnames.elementAt(i).toString().equalsIgnoreCase("evalnum")){
                setEvalNumber(valueparams.elementAt(i).toString());
            } else if(cqnames.elementAt(i).toString().equalsIgnoreCase("timezone")){
                // Timezone has its own fallback chain; see setTimezone(String).
                setTimezone(valueparams.elementAt(i).toString());
            }
        }
    }

    /**
     * Reads the positional format written by toWebString: 19 fields in the same order.
     * StringTokenizer drops empty tokens, so '||' would shift every later field one place left,
     * and writers must put a space in empty fields. Fields missing from the end keep their
     * defaults.
     */
    public static CQInfo fromWebString(String str) {
	CQInfo cq = new CQInfo();
	StringTokenizer tokens = new StringTokenizer(str, "|");
	if(tokens.hasMoreTokens())
	    cq.id = tokens.nextToken();
	if(tokens.hasMoreTokens()){
	    String datestr = tokens.nextToken();
	    try{
		// A blank ' ' date fails Long.parseLong, so a null date written out comes back as the
		// epoch, Date(0), not as null.
		cq.startDate = new Date(Long.parseLong(datestr));
	    } catch(NumberFormatException ne){
		System.out.println("error in parsing start date for cq :"+cq.id);
		cq.startDate=new Date(0);
	    }
	}
	if(tokens.hasMoreTokens()){
	    String datestr = tokens.nextToken();
	    try{
		cq.endDate = new Date(Long.parseLong(datestr));
	    } catch(NumberFormatException ne){
		System.out.println("error in parsing end date for cq :"+cq.id);
		cq.endDate=new Date(0);
	    }
	}
	if(tokens.hasMoreTokens()){
	    String freqstr = tokens.nextToken();
	    try{
		// Number fields fall back to 0 after printing a message when parsing fails.
		cq.interval = Integer.parseInt(freqstr);
	    } catch(NumberFormatException ne){
		System.out.println("error in parsing interval for cq :"+cq.id);
		cq.interval = 0;
	    }
	}
	// Text fields are Base64 in the line, and a blank ' ' is handed to decode as it is.
	if(tokens.hasMoreTokens())
	    cq.userID=Base64.decode(tokens.nextToken());
	if(tokens.hasMoreTokens())
	    cq.name=Base64.decode(tokens.nextToken());
	if(tokens.hasMoreTokens())
	    cq.type=Base64.decode(tokens.nextToken());
	if(tokens.hasMoreTokens())
	    cq.sources=Base64.decode(tokens.nextToken());
	if(tokens.hasMoreTokens())
	    cq.query=Base64.decode(tokens.nextToken());
	if(tokens.hasMoreTokens())
	    cq.trigger=Base64.decode(tokens.nextToken());
	if(tokens.hasMoreTokens())
	    cq.notifyCondition=Base64.decode(tokens.nextToken());
	if(tokens.hasMoreTokens())
	    cq.notifyMode=Base64.decode(tokens.nextToken());
	if(tokens.hasMoreTokens())
	    cq.notifyConfiguration=Base64.decode(tokens.nextToken());
	if(tokens.hasMoreTokens()){
	    String lastev = tokens.nextToken();
	    try{
		cq.lastEvalDate = new Date(Long.parseLong(lastev));
	    } catch(NumberFormatException ne){
		System.out.println("error in parsing last eval date for cq :"+cq.id);
		cq.lastEvalDate=new Date(0);
	    }
	}
	if(tokens.hasMoreTokens()){
	    String lastev = tokens.nextToken();
	    try{
		// Unlike the other dates, a blank last-notify field leaves the date null, so a null
		// survives a round trip.
		if(lastev!=null && !lastev.trim().equals(""))
		    cq.lastNotifyDate = new Date(Long.parseLong(lastev));
	    } catch(NumberFormatException ne){
		System.out.println("error in parsing last notify date for cq :"+cq.id);
		cq.lastNotifyDate=new Date(0);
	    }
	}
	if(tokens.hasMoreTokens()){
	    String lastnotif = tokens.nextToken();
	    try{
		cq.LastNotifyNumber = Integer.parseInt(lastnotif);
	    } catch(NumberFormatException ne){
		System.out.println("error in parsing last notify number for cq :"+cq.id);
		cq.LastNotifyNumber = 0;
	    }
	}
	if(tokens.hasMoreTokens()){
	    String evals = tokens.nextToken();
	    try{
		cq.evalNumber = Integer.parseInt(evals);
	    } catch(NumberFormatException ne){
		System.out.println("error in parsing eval num for cq :"+cq.id);
		cq.evalNumber = 0;
	    }
	}
	if(tokens.hasMoreTokens()){
	    String timez = tokens.nextToken();
	    try{
		cq.timezone = Integer.parseInt(timez);
	    } catch(NumberFormatException ne){
		System.out.println("error in parsing timezone for cq :"+cq.id);
		cq.timezone = 0;
	    }
	}
	if(tokens.hasMoreTokens()){
	    String st = tokens.nextToken();
	    try{
		// Integer.parseInt rejects surrounding whitespace, including a line separator left on the
		// last field, and status then becomes 0.
		cq.status = Integer.parseInt(st);
	    } catch(NumberFormatException ne){
		System.out.println("error in parsing status for cq :"+cq.id);
		cq.status = 0;
	    }
	}
	return cq;
    }



    /**
     * Returns the endDate.
     * @return Date
     */
    public Date getEndDate() {
	return endDate;
    }

    /**
     * Returns the evalNumber.
     * @return int
     */
    public int getEvalNumber() {
	return evalNumber;
    }

    /**
     * Returns the id.
     * @return String
     */
    public String getId() {
	return id;
    }

    /**
     * Returns the interval.
     * @return int
     */
    public int getInterval() {
	return interval;
    }

    /**
     * Returns the lastEvalDate.
     * @return Date
     */
    public Date getLastEvalDate() {
	return lastEvalDate;
    }

    /**
     * Returns the lastNotifyDate.
     * @return Date
     */
    public Date getLastNotifyDate() {
	return lastNotifyDate;
    }

   /**
     * Returns the LastNotifyNumber.
     * @return int
     */
    public int getLastNotifyNumber() {
	return LastNotifyNumber;
    }

    /**
     * Returns the name.
     * @return String
     */
    public String getName() {
	return name;
    }

    /**
     * Returns the notifyCondition.
     * @return String
     */
    public String getNotifyCondition() {
	return notifyCondition;
    }

    /**
     * Returns the notifyConfiguration.
     * @return String
     */
    public String getNotifyConfiguration() {
	return notifyConfiguration;
    }

    /**
     * Returns the notifyMode.
     * @return String
     */
    public String getNotifyMode() {
	return notifyMode;
    }

    /**
     * Returns the query.
     * @return String
     */
    public String getQuery() {
	return query;
    }

    /**
     * Returns the sources.
     * @return String
     */
    public String getSources() {
	return sources;
    }

    /**
     * Returns the startDate.
     * @return Date
     */
    public Date getStartDate() {
	return startDate;
    }

    /**
     * Returns the status.
     * @return int
     */
    public int getStatus() {
	return status;
    }

    /**
     * Returns the timezone.
     * @return int
     */
    public int getTimezone() {
	return timezone;
    }

    /**
     * Returns the trigger.
     * @return String
     */
    public String getTrigger() {
	return trigger;
    }

    /**
     * Returns the type.
     * @return String
     */
    public String getType() {
	return type;
    }

    /**
     * Returns the userID.
     * @return String
     */
    public String getUserID() {
	return userID;
    }
    /**
     * Parses a sample line and prints it back through toString and toWebString so the two forms
     * can be compared by eye.
     */
    public static void main(String[] args){
	String in = "2323|920602763721|952135283725|300|Q1E=|dGltZV90cmlnZ2VyX0NR| |ZGlvbQ==|c2VsZWN0IFVJQywgTElOLCBEVF9FRkYsIEFVVEhfUVRZLCBFUkMsIEZJTExfT0JKLCBORVRfUE9TLCBSUVJfUVRZIGZyb20gYWxwX3VuaXRfZXF1aXBfYXV0aCB3aGVyZSBycXJfcXR5ID4gMTA=|MCYmMCYmMSw4LDE1LDIyLDI5JiYmJg==| | | |920534400000| |0|1|8";
	System.out.println(in);
	CQInfo cq = CQInfo.fromWebString(in);
	System.out.println(cq);
	System.out.println(cq.toWebString());
    }
    /**
     * Sets the endDate.
     * @param endDate The endDate to set
     */
    public void setEndDate(String endDate) {
	// Blank means the current time. Other text goes to stringToDate, whose NumberFormatException
	// is not caught here.
	if(endDate==null || endDate.trim().equals(""))
	    this.endDate=new Date();
	else
	    this.endDate = stringToDate(endDate);
    }

    /**
     * Sets the endDate.
     * @param endDate The endDate to set
     */
    public void setEndDate(Date endDate) {
	this.endDate = endDate;
    }

    /**
     * Sets the evalNumber.
     * @param evalNumber The evalNumber to set
     */
    public void setEvalNumber(int evalNumber) {
	this.evalNumber = evalNumber;
    }

    /**
     * Sets the evalNumber.
     * @param evalNumber The evalNumber to set
     */
    public void setEvalNumber(String evalNumber) {
	// Blank counts as 0, and unparseable text gives 0 with a printed message. Only the blank check
	// trims, so ' 5' fails parseInt and gives 0.
	if(evalNumber==null || evalNumber.trim().equals(""))
	    evalNumber="0";
	int out=0;
	try{
	    out=Integer.parseInt(evalNumber);
	} catch(NumberFormatException e){
	    System.out.println("error in parsing number in CQInfo: "+e);
	}
	this.evalNumber = out;
    }

    /**
     * Sets the id.
     * @param id The id to set
     */
    public void setId(String id) {
	this.id = id;
    }

    /**
     * Sets the interval.
     * @param interval The interval to set
     */
    public void setInterval(int interval) {
	this.interval = interval;
    }

    /**
     * Sets the interval.
     * @param interval The interval to set
     */
    public void setInterval(String interval) {
	// Same rules as setEvalNumber(String).
	if(interval==null || interval.trim().equals(""))
	    interval="0";
	int out=0;
	try{
	    out=Integer.parseInt(interval);
	} catch(NumberFormatException e){
	    System.out.println("error in parsing number in CQInfo: "+e);
        }
	this.interval = out;
    }

    /**
     * Sets the lastEvalDate.
     * @param lastEvalDate The lastEvalDate to set
     */
    public void setLastEvalDate(String lastEvalDate) {
	// Same rules as setEndDate(String).
	if(lastEvalDate==null||lastEvalDate.trim().equals(""))
	    this.lastEvalDate = new Date();
	else
	    this.lastEvalDate = stringToDate(lastEvalDate);
    }

    /**
     * Sets the lastEvalDate.
     * @param lastEvalDate The lastEvalDate to set
     */
    public void setLastEvalDate(Date lastEvalDate) {
	this.lastEvalDate = lastEvalDate;
    }

    /**
     * Sets the lastNotifyDate.
     * @param lastNotifyDate The lastNotifyDate to set
     */
    public void setLastNotifyDate(String lastNotifyDate) {
	// Same rules as setEndDate(String).
	if(lastNotifyDate==null||lastNotifyDate.trim().equals(""))
	    this.lastNotifyDate = new Date();
	else
	    this.lastNotifyDate = stringToDate(lastNotifyDate);
    }

    /**
     * Sets the lastNotifyDate.
     * @param lastNotifyDate The lastNotifyDate to set
     */
    public void setLastNotifyDate(Date lastNotifyDate) {
	this.lastNotifyDate = lastNotifyDate;
    }

  /**
     * Sets the LastNotifyNumber.
     * @param LastNotifyNumber The LastNotifyNumber to set
     */
    public void setLastNotifyNumber(int LastNotifyNumber) {
	this.LastNotifyNumber = LastNotifyNumber;
    }

    /**
     * Sets the LastNotifyNumber.
     * @param LastNotifyNumber The LastNotifyNumber to set
     */
    public void setLastNotifyNumber(String LastNotifyNumber) {
	// Same rules as setEvalNumber(String).
	if(LastNotifyNumber==null || LastNotifyNumber.trim().equals(""))
	    LastNotifyNumber="0";
	int out=0;
	try{
	    out=Integer.parseInt(LastNotifyNumber);
	} catch(NumberFormatException e){
	    System.out.println("error in parsing number in CQInfo: "+e);
        }
	this.LastNotifyNumber = out;
    }

    /**
     * Sets the name.
     * @param name The name to set
     */
    public void setName(String name) {
	this.name = name;
    }

    /**
     * Sets the notifyCondition.
     * @param notifyCondition The notifyCondition to set
     */
    public void setNotifyCondition(String notifyCondition) {
	this.notifyCondition = notifyCondition;
    }

    /**
     * Sets the notifyConfiguration.
     * @param notifyConfiguration The notifyConfiguration to set
     */
    public void setNotifyConfiguration(String notifyConfiguration) {
	this.notifyConfiguration = notifyConfiguration;
    }

    /**
     * Sets the notifyMode.
     * @param notifyMode The notifyMode to set
     */
    public void setNotifyMode(String notifyMode) {
	this.notifyMode = notifyMode;
    }

    /**
     * Sets the query.
     * @param query The query to set
     */
    public void setQuery(String query) {
	this.query = query;
    }

    /**
     * Sets the sources.
     * @param sources The sources to set
     */
    public void setSources(String sources) {
	this.sources = sources;
    }

    /**
     * Sets the startDate.
     * @param startDate The startDate to set
     */
    public void setStartDate(String startDate) {
	// Same rules as setEndDate(String).
	if(startDate==null || startDate.trim().equals(""))
	    this.startDate = new Date();
	else
	    this.startDate = stringToDate(startDate);
    }

    /**
     * Sets the startDate.
     * @param startDate The startDate to set
     */
    public void setStartDate(Date startDate) {
	this.startDate = startDate;
    }

    /**
     * Sets the status.
     * @param status The status to set
     */
    public void setStatus(int status) {
	this.status = status;
    }

    /**
     * Sets the status.
     * @param status The status to set
     */
    public void setStatus(String status) {
	// Same rules as setEvalNumber(String).
	if(status==null || status.trim().equals(""))
	    status="0";
	int out=0;
	try{
	    out=Integer.parseInt(status);
	} catch(NumberFormatException e){
	    System.out.println("error in parsing number in CQInfo: "+e);
        }
	this.status = out;
    }

    /**
     * Sets the timezone.
     * @param timezone The timezone to set
     */
    public void setTimezone(int timezone) {
	this.timezone = timezone;
    }

    /**
     * Sets the timezone, falling back to the "timezone" system property
     * and then to 0 when the value cannot be parsed.
     * @param timezone The timezone to set
     */
    public void setTimezone(String timezone) {
	// Only null goes straight to the property; an empty or malformed string reaches it through the
	// catch. When the property is unset, Integer.parseInt(null) throws NumberFormatException as
	// well, and the result ends at 0.
	if(timezone==null)
	    timezone = System.getProperties().getProperty("timezone");
	try{
	    this.timezone = Integer.parseInt(timezone);
	} catch(NumberFormatException ne){
	    timezone=System.getProperties().getProperty("timezone");
	    try{
		this.timezone = Integer.parseInt(timezone);
	    } catch(NumberFormatException ne2){
		this.timezone=0;
	    }
	}
    }

    /**
     * Sets the trigger.
     * @param trigger The trigger to set
     */
    public void setTrigger(String trigger) {
	this.trigger = trigger;
    }

    /**
     * Sets the type.
     * @param type The type to set
     */
    public void setType(String type) {
	this.type = type;
    }

    /**
     * Sets the userID.
     * @param userID The userID to set
     */
    public void setUserID(String userID) {
	this.userID = userID;
    }

    /**
     * Parses "year-month-day hour:minutes"; missing parts keep the current time's values.
     */
    private static Date stringToDate(String datestr){
	if(datestr==null) return new Date();
	// Any of '-', ' ' and ':' separates fields, so '2000 3 5 14 30' reads the same as '2000-03-05
	// 14:30'. Seconds and milliseconds always keep the current time's values.
	StringTokenizer tokens = new StringTokenizer(datestr, "- :");
	String year=null, month=null, day=null, hour=null, minutes=null;
	if(tokens.hasMoreTokens()) year = tokens.nextToken();
	if(tokens.hasMoreTokens()) month = tokens.nextToken();
	if(tokens.hasMoreTokens()) day = tokens.nextToken();
	if(tokens.hasMoreTokens()) hour = tokens.nextToken();
	if(tokens.hasMoreTokens()) minutes = tokens.nextToken();
	// Uses the JVM default time zone; the timezone field plays no part here. The calendar is
	// lenient, so out-of-range values roll over: day 32 of January becomes February 1.
	Calendar cal = new GregorianCalendar();
	// Calendar months start at 0, so '03' sets MONTH 2, which is March. Non-numeric parts throw
	// NumberFormatException to the caller.
	if(month!=null)cal.set(Calendar.MONTH, Integer.parseInt(month) - 1);
	if(day!=null)cal.set(Calendar.DATE, Integer.parseInt(day));
	if(year!=null)cal.set(Calendar.YEAR, Integer.parseInt(year));
	if(hour!=null){
	    int hr = Integer.parseInt(hour);
	    // 24-hour input is split into HOUR (0-11) and AM_PM: 14 gives 2 PM, 12 gives 0 PM (noon),
	    // and 0 gives 0 AM. Values of 24 and above do not roll into the next day; 25 gives 1 PM.
	    cal.set(Calendar.HOUR, hr % 12);
	    if(hr<12) cal.set(Calendar.AM_PM, Calendar.AM);
	    else cal.set(Calendar.AM_PM, Calendar.PM);
	}
	if(minutes!=null)cal.set(Calendar.MINUTE, Integer.parseInt(minutes));
	return cal.getTime();
    }

    /**
     * Requires startDate and endDate to be non-null, because it calls toString on both.
     */
    public String toString(){
	StringBuffer sb = new StringBuffer();
	sb.append("\nCQ: ");
	sb.append(id);
	sb.append("\n");
	sb.append(startDate.toString());
	sb.append("\n");
	sb.append(endDate.toString());
	return sb.toString();
    }
	
    /**
     * Returns the line written by toWebString(PrintWriter), including its trailing line separator.
     */
    public String toWebString() {
	StringWriter out = new StringWriter();
	toWebString(new PrintWriter(out));
	return out.toString();
    }
	
	
    /**
     * Writes the 19 fields in the order fromWebString reads them. Null or blank values become a
     * single space so that no field is empty and StringTokenizer keeps the positions. The id and
     * the numbers are written raw, so the id must not contain '|'. Text fields are Base64-encoded.
     */
    public void toWebString(PrintWriter out) {
	if(id==null || id.trim().equals(""))
	    out.print(" ");
	else
	    out.print(id);
	out.print("|");
	if(startDate!=null)
	    out.print(startDate.getTime());
	else
	    out.print(" ");
	out.print("|");
	if(endDate!=null)
	    out.print(endDate.getTime());
	else
	    out.print(" ");
	out.print("|");
	out.print(interval);
	out.print("|");
	if(userID!=null && !userID.trim().equals(""))
	    out.print(Base64.encode(userID));
	else
	    out.print(" ");
	out.print("|");
	if(name!=null && !name.trim().equals(""))
	    out.print(Base64.encode(name));
	else
	    out.print(" ");
	out.print("|");
	if(type!=null && !type.trim().equals(""))
	    out.print(Base64.encode(type));
	else
	    out.print(" ");
	out.print("|");
	if(sources!=null && !sources.trim().equals(""))
	    out.print(Base64.encode(sources));
	else
	    out.print(" ");
	out.print("|");
	if(query!=null && !query.trim().equals(""))
	    out.print(Base64.encode(query));
	else
	    out.print(" ");
	out.print("|");
	if(trigger!=null && !trigger.trim().equals(""))
	    out.print(Base64.encode(trigger));
	else
	    out.print(" ");
	out.print("|");
	if(notifyCondition!=null && !notifyCondition.trim().equals(""))
	    out.print(Base64.encode(notifyCondition));
	else
	    out.print(" ");
	out.print("|");
	if(notifyMode!=null && !notifyMode.trim().equals(""))
	    out.print(Base64.encode(notifyMode));
	else
	    out.print(" ");
	out.print("|");
	if(notifyConfiguration!=null && !notifyConfiguration.trim().equals(""))
	    out.print(Base64.encode(notifyConfiguration));
	else
	    out.print(" ");
	out.print("|");
	if(lastEvalDate!=null)
	    out.print(lastEvalDate.getTime());
	else
	    out.print(" ");
	out.print("|");
	if(lastNotifyDate!=null)
	    out.print(lastNotifyDate.getTime());
	else
	    out.print(" ");
	out.print("|");
	out.print(LastNotifyNumber);
	out.print("|");
	out.print(evalNumber);
	out.print("|");
	out.print(timezone);
	out.print("|");
	// println ends the record with a line separator, which must be stripped before the line goes
	// to fromWebString or status reads as 0.
	out.println(status);
    }
}
