/*
 * Serves CQ system statistics over HTTP, with GET and POST both handled by doAction according to
 * the "type" request parameter. For "history", it builds a date series and a matching value series
 * and writes them as a chart servlet tag into a newly numbered .shtml file in TMP_DIR. It then
 * answers with a page that refreshes to TMP_URL plus that file name, and starts a thread that is
 * handed the directory and file name. For any other type, it answers with the row count of
 * CQ_INFO, read through a fresh JDBC connection. init must run first, because it sets the temp
 * directory and URLs, applies any database overrides and registers the Oracle driver.
 */
package ogi.cq.plugin.gui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.jdbc.driver.OracleDriver;

public class CQSystemGraphServlet extends HttpServlet{
    private static int sleepTime = 100;
    private boolean foundDriver = false;
    RandomAccessFile logErrFile;
    PrintStream logErrStream;
    RandomAccessFile logOutFile; //location of the log file
    PrintStream logOutStream; 


    //Defining sql statements
    public static final String CURRENT_CQ_COUNT = "select count(*) from CQ_INFO";
    public static final String TOTAL_CQ_COUNT = "select count(*) from CQ_ARCHIVE";
    public static final String MIN_DATE = "select min(start_date) from CQ_ARCHIVE";
    public static final String CQ_ARCHIVE = "select * from CQ_ARCHIVE";
    public static final String TRIGGER_SUM = "select sum(triggercnt) from CQ_ARCHIVE";
    public static final String QUERY_SUM = "select sum(querycnt) from CQ_ARCHIVE";
    public static final String NOTIFICATION_SUM = "select sum(notificationcnt) from CQ_ARCHIVE";

    /**
     * All three are set in init from init parameters: TMP_DIR is where getTmpFile creates files,
     * TMP_URL is the prefix redirect puts before the file name, and BASE_URL goes into the base
     * href of generated pages.
     */
    private String TMP_DIR;
    private String TMP_URL;
    private String BASE_URL;

    public static final int TIME_OUT = 100000;
    /**
     * Indexed by Calendar.MONTH, which counts from 0, so index 2 yields "Mar" and a date is
     * formatted as, for example, 5-Mar- followed by the year.
     */
    public static final String[] translation = {
	"Jan",
	"Feb",
	"Mar",
	"Apr",
	"May", 
	"June", 
	"July", 
	"Aug",
	"Sept",
	"Oct", 
	"Nov", 
	"Dec"
    };

    private static final String DB_HOST = "203.0.113.15";
    private static final String DB_PORT = "1621";
    private static final String DB_SID = "db";
    private static final String DB_NAME = "cqmeta";
    private static final String DB_PASS = "DB_PASSWORD";
    /**
     * Oracle thin URL in host:port:sid form; init may replace it, and the user and password, from
     * init parameters.
     */
    private String dbURL = "jdbc:oracle:thin:@"+DB_HOST+":"+DB_PORT+":"+DB_SID;
    private String dbName = DB_NAME;
    private String dbPass = DB_PASS;

    public CQSystemGraphServlet() {
    }

    public void destroy() {
	super.destroy();
    }

    /**
     * The writer autoflushes on println, so each line of the reply is sent as it is written.
     */
    public void doAction(HttpServletRequest req,
			 HttpServletResponse res)
    {
	try {
	    String type= req.getParameter("type");
	    String height = req.getParameter("height");
	    String width = req.getParameter("width");
	    PrintWriter out = new PrintWriter(res.getOutputStream(),
					      true);
	    // A request without a type gets a plain-text error, and no temp file is created.
	    if (type == null) {
		res.setContentType("text/plain");
		out.println("Invalid input");
		out.println("Must include type of system statistics");
		out.flush();
		return;
	    }
	    
	    res.setContentType("text/html");
	    // Defaults are 300 high by 600 wide; parseInt throws on a null or non-numeric value and
	    // the default stays, so width=abc keeps 600.
	    int h = 300;
	    int w = 600;
	    try {
		h = Integer.parseInt(height);
	    }catch (Exception e) {}
	    try{
		w = Integer.parseInt(width);
	    } catch (Exception e) {}
	    
			
	    // Stays empty unless the history branch fills it through getTmpFile; the deletion step at
	    // the end runs only when it has content.
	    StringBuffer fileName = new StringBuffer();
	    if (type.equalsIgnoreCase("history")) {
		//need to grab datapoints
		Vector dates = new Vector();
		Vector data = new Vector();
		getDatesAndValues(dates,data);

		// Appends the chosen name to fileName, for example "_tmp_3.shtml".
		PrintWriter pwHtml = getTmpFile(fileName);

		printSSInclude(pwHtml,
			       w,
			       h,
			       dates,
			       data);
		// Closing flushes the page to disk before the browser is told to load it.
		pwHtml.close();
		redirect(out,
			 fileName.toString());
	    } else {
		// Any type other than "history" lands here, and the count is the whole body even though
		// the content type is text/html.
		int curLoad = getCurrentLoad();
		System.out.println("load = "+curLoad);
		out.println(curLoad);
	    }
	    //schedule deletion of the temporary file
	    if (fileName.length() > 0) {
	    // Runs on its own thread, so the response does not wait for it.
	    DeleteFile df = new DeleteFile(TMP_DIR,fileName.toString());
	    Thread t = new Thread(df);
	    t.start();
	    }
	}catch (Exception e) {
	    System.out.println("Something bad happened: "+e);
	    try {
		res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
	    } catch (Exception e2) {}
	}
    }

    public void doGet(HttpServletRequest req,
		      HttpServletResponse   res) 
	throws ServletException, java.io.IOException
    {
	doAction(req,res);
    }

    public void doPost(HttpServletRequest req,
		       HttpServletResponse res)
	throws ServletException, java.io.IOException{
	doAction(req,res);
    }


    /**
     * Opens a new connection on each call and keeps the value of the last row read; a missing
     * driver, an unreachable database or any SQL error yields 0, the same value as an empty
     * CQ_INFO.
     */
    private int getCurrentLoad() {
	Connection dbCon = null;
	try {
	    dbCon = DriverManager.getConnection(dbURL,
                         dbName,
                         dbPass);
	    Statement dbState = dbCon.createStatement();
	    ResultSet result = dbState.executeQuery(CURRENT_CQ_COUNT);
	    int current = 0;
	    while (result.next()) {
		current = result.getInt(1);
	    }
	    result.close();
	    dbState.close();
	    dbCon.close();
	    System.out.println("current load: "+current);
	    return current;
	} catch (Exception e) {
	    //problems return 0	
	    try { if (dbCon != null) dbCon.close(); } catch (SQLException sqle) {}
	    return 0;
	}
    }

    /**
     * Fills both vectors in step with 400 entries each: dates start today and move forward one day
     * per entry, and value i is Math.random()*i rounded, so it lies in 0..i and the first value is
     * always 0.
     */
    private void getDatesAndValues(Vector dates,
				    Vector ys){
	//dummy data
	Calendar now = new GregorianCalendar();
	for(int i = 0; i <400; i++) {
	    StringBuffer date = new StringBuffer();
	    date.append(now.get(Calendar.DAY_OF_MONTH));
	    date.append("-");
	    date.append(translation[now.get(Calendar.MONTH)]);
	    date.append("-");
	    date.append(now.get(Calendar.YEAR));
	    dates.addElement(date.toString());
	    //add one day 
	    now.add(Calendar.DAY_OF_MONTH,1);
	}
	for(int i = 0; i <400; i++) {
	    ys.addElement(String.valueOf((int)Math.rint(Math.random()*(i))));
	}

    }



    public String getServletInfo() {
	return "CQ System State Grapher";
    }


    /**
     * Probes _tmp_0.shtml, _tmp_1.shtml and so on in TMP_DIR until createNewFile succeeds; an
     * IOException, such as when TMP_DIR does not exist, returns null.
     */
    private  PrintWriter getTmpFile(StringBuffer sb) {
	int iterNum;
	int maxIter = Integer.MAX_VALUE; 
	File f = null;
	String fileNameRoot = "_tmp_";
	String ext = ".shtml";
	String fileSep;
	String fileup;
	String pathname = TMP_DIR;
	fileSep = System.getProperty("file.separator");
	// The prefix goes in before the search; the number and extension are added only once a file
	// has been claimed.
	sb.append("_tmp_");
	
	//look for a file that is not used
	try {
	    for(iterNum = 0; iterNum < maxIter; iterNum++) {
		fileup = fileNameRoot + iterNum;
		f = new File(pathname + fileSep + fileup + ext);
		System.out.println("filetester: "+f);
		if (f == null) {
		    System.err.println("ERROR: GraphServlet: getTmpFile: "+
				       " Couldnt get a Test file");
		    System.err.println("       iternum = " + iterNum);
		    return  null;
		}
		// createNewFile returns false when the name exists and creates the file atomically
		// otherwise, so two concurrent requests cannot claim the same number.
		if (f.createNewFile()) {
		    //we have found our file
		    break;
		}

	    }
	    if (f == null) {
		System.err.println("GraphServlet:  Too many iterations for saving file:");
		System.err.println("          Abandoning the writing of the htmlfile");
		return null;
	    } else {
		String id = String.valueOf(iterNum);
		sb.append(iterNum);
		sb.append(ext);
		System.out.println("id: "+id);
		
		// The returned writer has no autoflush, so the caller must close it for the content to
		// reach the file.
		FileOutputStream fos = new FileOutputStream(f);
		return new PrintWriter(fos);
	    }
	    
	    
	}catch (IOException  ioe) {
	    System.err.println("GraphServlet:getTmpFile:"+
			       ioe);
	    return  null;
	}
    }

    /**
     * TMP_DIR, TMP_URL and BASE_URL come from servlet init parameters and are null when not
     * configured. DB_URL, DB_NAME and DB_PASS, when given, replace the load count's Oracle
     * address, user and password. A failed driver registration is only logged, and later load queries then return
     * 0.
     */
    public void init(ServletConfig config) throws ServletException{
	// Must come first: getInitParameter reads through the stored ServletConfig.
	super.init(config);
	TMP_DIR = getInitParameter("TMP_DIR");
	TMP_URL = getInitParameter("TMP_URL");
	BASE_URL = getInitParameter("BASE_URL");
	if (getInitParameter("DB_URL") != null) dbURL = getInitParameter("DB_URL");
	if (getInitParameter("DB_NAME") != null) dbName = getInitParameter("DB_NAME");
	if (getInitParameter("DB_PASS") != null) dbPass = getInitParameter("DB_PASS");
	
	System.out.println(TMP_DIR);
	System.out.println(TMP_URL);
	System.out.println(BASE_URL);
	
	//initialize the JDBC components
        try {
            DriverManager.registerDriver(new OracleDriver());
        } catch (SQLException sqle) {
           System.out.println("Error: unable to load Oracle driver: "+sqle);
        }
	System.out.println("finished init for Graph Servlet");
    }

    /**
     * Runs without a container, so init never runs; it only prints a sample column-chart page with
     * value 3, height 200 and width 400 to standard output, taking BASE_URL from a system property
     * with a fallback.
     */
    public static void main(String[] args) {
	PrintWriter out = new PrintWriter(System.out, true);
	CQSystemGraphServlet cqsgs = new CQSystemGraphServlet();
	cqsgs.BASE_URL=System.getProperty("BASE_URL", "http://203.0.113.15:10299");
	cqsgs.printCurrentLoad(out,
			       200,
			       400,
			       3);

    }

    /**
     * Parameter order is height then width, the reverse of printSSInclude; the single value
     * becomes the only point of dataset 0 for the indColumnApp chart servlet.
     */
    private void printCurrentLoad(PrintWriter out,			   
			int h,
			int w,
			int value) {
	out.println("<html>");
	out.println("<body>");
  	out.println("<base href=\"" + BASE_URL + "/\">");	
	out.println("<SERVLET code=javachart.servlet.indColumnApp>");
	out.print("\t<param name=width value=");
	out.print(w);
	out.println(">");
	out.print("\t<param name=height value=");
	out.print(h);
	out.println(">");
	out.println("\t<param name=backgroundColor value=\"lightGray\">");
	out.print("\t<param name=dataset0yValues value=\"");
	out.print(value);
	out.println("\">");
	out.println("\t<param name=dataset0Color value=\"green\">");
	out.println("</SERVLET>");
	out.println("</body>");
	out.println("</html>");
    }

    /**
     * Each series is written with a comma and newline after every element but the last, so dates
     * a, b, c become "a,", "b,", "c"; empty vectors give empty parameter values.
     */
    private void printSSInclude(PrintWriter out,
			      int w, 
			      int h,
			      Vector dates,
			      Vector ys) {
	out.println("<html>");
	out.print("<base href=\"");
	out.print(BASE_URL);
	out.println("\">");
	out.println("<center>");
	out.println("<servlet code=javachart.servlet.dateAreaApp>");
	out.print("<param name=width value=\"");
	out.print(w);
	out.println("\">");
	out.print("<param name=height value=\"");
	out.print(h);
	out.println("\">");
	out.println("<param name=dataset0dateValues VALUE=\"");
	for(int i = 0; i < dates.size() - 1; i ++){
	    out.print((String)dates.elementAt(i));
	    out.println(",");
	}
	if (dates.size() > 0)
	    out.print((String)dates.elementAt(dates.size()-1));
	out.println("\">");
	out.println("<param name=dataset0yValues VALUE=\"");
	for (int i=0; i < ys.size() - 1; i++){
	    out.print((String)ys.elementAt(i));
	    out.println(",");
	}
	if (ys.size() > 0)
	    out.print((String)ys.elementAt(ys.size()-1));
	out.println("\">");
	out.println("<param name=dataset0Color value=\"blue\">");
	out.println("\t<param name=legendLlX value=\"10\">");
	out.println("\t<param name=dataset0Name value=\"CQ System load\">");
	out.println("</servlet>");
	out.println("</html>");
    }

    /**
     * TMP_URL is joined to the file name with nothing in between, so it must end with a separator,
     * for example ".../tmp/" plus "_tmp_0.shtml"; the zero-second refresh sends the browser there,
     * and the link is a fallback.
     */
    private void redirect(PrintWriter out, String fileName){
	StringBuffer newURL = new StringBuffer();
	newURL.append(TMP_URL);
	newURL.append(fileName);
	out.println("<HTML><HEAD>");
	out.print("<META HTTP-EQUIV=\"Refresh\" CONTENT=\"0;URL=");
	out.print(newURL);
	out.println("\">");
	out.println("<TITLE>Loading CQ System graph</TITLE>");
	out.println("</HEAD>");
	out.println("<BODY>");

	out.println("<H2>Loading CQ System Graph.....</H2>");
	out.println("<p><a href=\""+newURL+"\">");

	out.println("Click here to continue if browser freezes </a>");


	out.println("</BODY> </HTML>");

    }

}
