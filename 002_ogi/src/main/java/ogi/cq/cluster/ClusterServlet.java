/*
 * Turns browser requests into calls on one cluster object and writes the results back as
 * plain-text lines. init loads a property file into the JVM system properties and rewrites the
 * servlet-name properties into full URLs. It then creates the cluster that every request shares.
 * GET and POST both go to doAction, which picks the work by the "action" parameter and hands off
 * to a helper or inline loop. formQuery relies on init having already turned QUERYSERVLET into a
 * full URL.
 */
package ogi.cq.cluster;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ogi.cq.plugin.CQArchiveInfo;
import ogi.cq.plugin.CQExecution;
import ogi.cq.plugin.CQInfo;
import ogi.cq.plugin.InvalidCQException;

///////////////////////////////////////////////////////////////////////////
/**
 *	This servlet reads and writes messages from a web browser using URLs.
 */
public class ClusterServlet extends HttpServlet {
	private static int		sleepTime	= 100; //milliseconds
	private String			service		= "/CQCluster";
	/**
	 * Assigned only at the end of init and shared by all request threads. If init fails earlier it
	 * stays null, and any action that reaches it throws, which doAction reports as an ERROR line.
	 */
	private CQClusterImpl	cluster;

	// history size used when no valid count is requested
	public static final int	DEFAULT_HISTORY_SIZE	= 500;

	/**
	 * Checks userid, password and cqid in that order and stops at the first missing or blank one
	 * with a single ERROR line. Only cqid is trimmed before the call, and the last argument is
	 * always 0. A RemoteException is not caught here and goes to doAction's handler.
	 */
	private void deleteCQ (HttpServletRequest request,PrintWriter p_out)
		throws java.rmi.RemoteException
	{
		String userID = request.getParameter("userid");
		String password = request.getParameter("pword");
		String cqid = request.getParameter("cqid");

		if (userID == null || userID.trim().equals("")) {
			p_out.println("ERROR: must specify userid when deleting CQ");
			return;
		}

		if (password == null || password.trim().equals("")) {
			p_out.println("ERROR: must specify password when deleting CQ");
			return;
		}

		if (cqid == null || cqid.trim().equals("")) {
			p_out.println("ERROR: must specify cqid when deleting CQ");
			return;
		}

		if (cluster.deleteCQ(userID, password, cqid.trim(), 0)) {
			p_out.println("success");
		} else {
			p_out.println("failed to delete CQ: " + cqid);
		}
	}

	/**
	 * Cleans up this servlet.
	 */
	public void destroy()
	{
		super.destroy();
	}

	/**
	 * Reads every known parameter up front. Only the missing-action branch and a few inline
	 * actions use these locals; the helpers read the request again themselves. Any exception
	 * thrown below, including remote failures and a null cluster, ends in the catch block.
	 */
	public void doAction (	HttpServletRequest request,
							HttpServletResponse response)
	{
		try {
			// get parameters from request
			String action = request.getParameter("action");
			String userID = request.getParameter("userid");
			String password = request.getParameter("pword");
			String source = request.getParameter("source");
			String cqid = request.getParameter("cqid");
			String relation = request.getParameter("relation");
			String cqName = request.getParameter("cqName");
			String select = request.getParameter("select");
			String from = request.getParameter("from");
			String where = request.getParameter("where");
			String group = request.getParameter("groupBy");
			String orderBy = request.getParameter("orderBy");
			String trigger = request.getParameter("trigger");
			String triggerType = request.getParameter("triggerType");
			String notify = request.getParameter("notify");
			String stop = request.getParameter("stop");

			// prepare writer
			PrintWriter p_out =
				new PrintWriter(response.getOutputStream(), true);
			// The writer flushes on each println, so lines written before an early return still
			// reach the client without the final flush.
			response.setContentType("text/plain");

			// With no action, every parameter is echoed back exactly as received, one per line
			// with a <br> marker, and nothing else runs.
			if (action == null || action.trim().equals("")) {
				p_out.println("ERROR: must specify action");
				p_out.println(
					" <br>action: " + action);
				p_out.println(
					"<br>userid:  " + userID);
				p_out.println(
					" <br>pword: " + password);
				p_out.println(
					" <br>source: " + source);
				p_out.println(
					" <br>cqid: " + cqid);
				p_out.println(
					" <br>relation: " + relation);
				p_out.println(	" <br>cqName: " + cqName);
				p_out.println(	" <br>select: " + select);
				p_out.println(	" <br>from: " + from);
				p_out.println(	" <br>where: " + where);
				p_out.println(	" <br>groupBy: " 
					+ group);
				p_out.println(	" <br>orderBy: " + orderBy);
				p_out.println(	" <br>trigger: " + trigger);
				p_out.println(	" <br>triggerType: " + triggerType);
				p_out.println(
					" <br>notify: " + notify);
				p_out.println(	" <br>stop: " + stop);
				return;
			}

			// The action tests are separate ifs, not else-ifs, so every comparison is evaluated.
			// Because the names all differ, at most one branch fires. An unknown action falls
			// through to the flush and produces an empty body.
			if (action.trim().equalsIgnoreCase("getAttributes")) {
				getAttributes(request,p_out);
			}
			
			if (action.trim().equalsIgnoreCase("getAttributeTypes")) {
				getAttributeTypes(request,p_out);
			}
			

			if (action.trim().equalsIgnoreCase("getCQHistory")) 
			{
				// Each non-null archive entry writes its own text to the response; null entries
				// are skipped without any output.
				Vector	vec = cluster.getCQHistory();

				for (int i = 0; i < vec.size(); i++) 
				{
					CQArchiveInfo p = (CQArchiveInfo)vec.elementAt(i);
					if (p != null) 
					{
						p.toWebString(p_out);
					}
				}
			}
			

			if (action.trim().equalsIgnoreCase("getCQInfo")) 
			{
				Vector	vec = cluster.getCQInfo();

				// A null result is logged and replaced with an empty vector, so the client gets an
				// empty body instead of an error.
				if(vec == null)
				{
					System.out.println("WARNING " +
						"CQINFO vec is null");
					vec = new Vector();
				}

				for (int i = 0; i < vec.size(); i++) 
				{
					CQInfo p = (CQInfo)vec.elementAt(i);
					if (p != null) 
					{
						p.toWebString(p_out);
					}
					else
					{
						System.out.println("p is null)");
					}
				}
			}
			

			if (action.trim().equalsIgnoreCase("getIndividualCQHistory"))
			{
				getIndividualCQHistory(request,p_out);
			}

			
			if (action.trim().equalsIgnoreCase("getQueryOperators"))  {
				Vector v = cluster.getQueryOperators();
				for (int i=0; i<v.size(); i++) {
					p_out.println(v.elementAt(i));
				}
			}
			

			if (action.trim().equalsIgnoreCase("getTriggerOperators"))  {
				Vector v = cluster.getTriggerOperators();
				for (int i = 0; i < v.size(); i++) {
					p_out.println(v.elementAt(i));
				}
			}
			

			if (action.trim().equalsIgnoreCase("getSources"))  {
				getSources(p_out);
			}
			

			if (action.trim().equalsIgnoreCase("getRelations")) {
				// Here the source is passed on untrimmed, unlike in getAttributes.
				if (source == null || source.trim().equals("")) {
					p_out.println("ERROR: must specify source when requesting attirbutes");
					return;
				}

				Vector v = cluster.getRelations(source);
				for (int i = 0; i < v.size(); i++) {
					p_out.println(v.elementAt(i));
				}
			}
			

			// Always answers with the fixed unsupported line, whatever parameters are given.
			if (action.trim().equalsIgnoreCase("getSchema")) {
				p_out.println("schema info not supported");
			}
			

			if (action.trim().equalsIgnoreCase("installCQ")) {
				installCQ(request,p_out);
			}
			

			if (action.trim().equalsIgnoreCase("formQuery")) {
				formQuery(request,p_out);
			}
			

			// Only the userid is checked; when one is present the reply is still a fixed
			// unsupported message.
			if (action.trim().equalsIgnoreCase("listCQ")) {
				if (userID == null || userID.trim().equals("")) {
					p_out.println("ERROR: must specify userid when requesting CQ listing for user");
					return;
				}
				else {
					p_out.println("lsit CQ not currently supported");
				}
			}
			

			if (action.trim().equalsIgnoreCase("validateUser")) 
			{
				if (userID == null || userID.trim().equals("")) 
				{
					p_out.println("ERROR: must specify userid " +
						"when validating user");
					return;
				}

				if (password == null || password.trim().equals("")) 
				{
					p_out.println("ERROR: must specify password " +
						"when validating user");
					return;
				}

				// Both fields must be non-blank before the cluster is asked. The boolean answer
				// becomes either "success" or a failure line naming the user.
				if (cluster.validateUser(userID, password)) 
				{
					p_out.println("success");
				} 
				else 
				{
					p_out.println("failed to validate user: " + userID);
				}
			}
			

			if (action.trim().equalsIgnoreCase("registerUser")) 
			{
				registerUser (request,p_out);
			}
			

			if (action.trim().equalsIgnoreCase("deleteCQ")) 
			{
				deleteCQ (request,p_out);
			}
			

			// Reached only on paths that did not return early.
			p_out.flush();
		} catch (Exception e) 
		{
			System.out.println("error: " + e);
			e.printStackTrace();
			// Opens a second writer on the same output stream. Because p_out flushes per line, any
			// lines written before the failure come first and the ERROR line follows them.
			try
			{
				PrintWriter err =
					new PrintWriter(response.getOutputStream(), true);
				err.println("ERROR: " + e);
			}
			catch (Exception e2)
			{
				e2.printStackTrace();
			}
		}
	}

	/**
	 * GET and POST are handled the same way, so parameters may come from the query string or a
	 * form body.
	 */
	public void doGet (	HttpServletRequest request,
						HttpServletResponse response)
		throws ServletException,IOException
	{
		doAction(request,response);
	}

	public void doPost (HttpServletRequest request,
						HttpServletResponse response)
		throws ServletException,IOException
	{
		doAction(request,response);
	}
	
	/**
	 * Answers with a URL that the client is meant to follow, not with query results. The source
	 * goes into the login value unencoded, while the query clause is URL-encoded with the platform
	 * default charset.
	 */
	private void formQuery (HttpServletRequest request,PrintWriter p_out)
		throws java.rmi.RemoteException
	{
	    System.out.println ("ClusterServlet formQuery ()");
	    String source = request.getParameter("source");
	    String queryClause = request.getParameter("query");
    
	    if (source == null || source.trim().equals("")) {
	      p_out.println("ERROR: must specify source when submitting query");
	      return;
	    }
	    if (queryClause == null || queryClause.trim().equals("")) {
	      p_out.println("ERROR: must specify query clause when submitting query");
	      return;
	    }
    
	    //  assemble url
	    StringBuffer query = new StringBuffer(System.getProperty("QUERYSERVLET"));
	    // Example: with source "db1" and query "a b", the printed line is the full QUERYSERVLET
	    // URL followed by "?login=db1&query=a+b&type=htmldelay". If QUERYSERVLET is unset, the
	    // StringBuffer constructor above throws NullPointerException, which doAction reports.
	    query.append("?");
	    query.append("login=");
	    query.append(source);
	    query.append("&");
	    query.append("query=");
	    query.append(URLEncoder.encode(queryClause));
	    query.append("&");
	    query.append("type=htmldelay");
    
	    //  this "printouts" will "redirect" the user's browser
	    p_out.println (query);
	    System.out.println (query);
	  }
	  
	
	/**
	 * Both source and relation are required and trimmed. The cluster's answer is printed one
	 * element per line.
	 */
	private void getAttributes (	HttpServletRequest request,PrintWriter p_out)
		throws java.rmi.RemoteException
	{
		String source = request.getParameter("source");
		String r = request.getParameter("relation");
		System.out.println("get attributes: " + source + ", " + r);

		if (source == null || source.trim().equals("")) 
		{
			p_out.println("ERROR: must specify source when requesting attirbutes");
			return;
		}
		if (r == null || r.trim().equals("")) {
			p_out.println("ERROR: must specify relation when requesting attirbutes");
			return;
		}

		Vector v = cluster.getAttributes(source.trim(), r.trim());

		for (int i = 0; i < v.size(); i++) {
			p_out.println(v.elementAt(i));
		}
	}


	/**
	 * Same checks and output format as getAttributes, but asks the cluster for attribute types
	 * instead of names.
	 */
	private void getAttributeTypes (HttpServletRequest request,PrintWriter p_out)
		throws java.rmi.RemoteException
	{
		String source = request.getParameter("source");
		String r = request.getParameter("relation");
		
		System.out.println("get attribute types: " + source + ", " + r);

		if (source == null || source.trim().equals("")) 
		{
			p_out.println("ERROR: must specify source when requesting attirbutes");
			return;
		}
		if (r == null || r.trim().equals("")) {
			p_out.println("ERROR: must specify relation when requesting attirbutes");
			return;
		}

		Vector v = cluster.getAttributeTypes(source.trim(), r.trim());

		for (int i = 0; i < v.size(); i++) {
			p_out.println(v.elementAt(i));
		}
	}


	/**
	 * Only cqid is required; count is optional. This method declares no checked exceptions, so a
	 * failure inside the cluster call reaches doAction as an unchecked exception.
	 */
	private void getIndividualCQHistory(	HttpServletRequest	request,
											PrintWriter p_out)
	{
		String	cqID 	= request.getParameter("cqid");
		String	count	= request.getParameter("count");	


		if (cqID == null || cqID.trim().equals(""))
		{
			p_out.println("ERROR: must specify cqid when requesting history");	
			return;
		}

		// Example: count=20 asks for 20 entries, while a missing count or count=abc leaves 500.
		// Zero or negative numbers are passed through unchanged.
		int historyCount = DEFAULT_HISTORY_SIZE;

		try
		{
			historyCount = Integer.parseInt(count);
		}
		catch(NullPointerException npe)
		{
			// do nothing
		}
		catch(NumberFormatException nfe)
		{
			// do nothing
		}
	
		Vector	vec = cluster.getIndividualCQHistory(cqID.trim(),historyCount);

		// Each entry is cast to CQExecution without a null check. A null or other element throws,
		// and doAction reports it after the entries already written.
		for(int i=0;i<vec.size();i++)
		{
			((CQExecution)vec.elementAt(i)).toWebString(p_out);
		}
	}



	///////////////////////////////////////////////////////////////////////////
	/**
	** This method returns a short textual description of the servlet.
	*/

	public String getServletInfo()
	{
		return "ALP/CQ Cluster Servlet";
	}

	/**
	 * Prints the cluster's source list, one element per line.
	 */
	private void getSources(PrintWriter p_out) 
		throws java.rmi.RemoteException
	{
		Vector v = cluster.getSources();
		for (int i=0;i<v.size();i++)
		{
			p_out.println(v.elementAt(i));
		}
	}
  
	/**
	 * Initializes this servlet.
	 */
	public void init(ServletConfig config) throws ServletException 
	{
		// always do this first, then look for site config
		super.init(config);

		// Steps run in order: find the property file, load it into system properties, build the
		// servlet URLs from those properties, then create the cluster. Any exception is only
		// logged, so the servlet still starts, possibly with cluster left null.
		try 
		{
      		String propertyFile = getInitParameter("propertyFile");
      		if (propertyFile == null || propertyFile.trim().equals(""))
      		{
        		// Used only to form the default path below; an explicit propertyFilePath is taken
        		// as the whole file path.
        		propertyFile = "cqconfig.ini";
      		}

      		//  NOTE: propertyFilePath is *NOT* trailing "/"
      		String propertyFilePath = getInitParameter("propertyFilePath");
      		if (propertyFilePath == null || propertyFilePath.trim().equals(""))
      		{
        		String separator = System.getProperty("file.separator");
        		// Example: with server.root "/srv/web" and separator "/", the path becomes
        		// "/srv/web/../cqconfig.ini".
        		propertyFilePath = 
          			System.getProperty("server.root")
          			+ separator + ".."
          			+ separator + propertyFile;
      		}
      		System.out.println("prop file: "+ propertyFilePath);

      		// A successful load returns null, so "null" is printed. A failed load does not stop
      		// init; missing properties then appear as the text "null" inside the URLs built below.
      		String errorStr = loadProperties(propertyFilePath);
      		System.out.println(errorStr);

      		// initialize install servlet
      		StringBuffer installURL   
				= new StringBuffer("http://");
      		installURL.append(
        		java.net.InetAddress.getLocalHost().getHostAddress());
      		installURL.append(":");
      		installURL.append(System.getProperty("CQSRVPORT"));
      		
			installURL.append("/servlet/");
      		String baseURL = installURL.toString();
      		
			installURL = new StringBuffer(baseURL);
      		installURL.append(System.getProperty("INSTALLSERVLET"));

      		System.out.println("CQ INSTALL PATH: " +installURL );
      		// INSTALLPATH is a new property. The three below overwrite their own short-name
      		// property with the full URL, so after init the short names are gone.
      		System.getProperties().put("INSTALLPATH",installURL.toString());
      		System.out.println("CQ INSTALL PATH: "
        		+System.getProperty("INSTALLPATH"));

			// initialize query servlet
      		StringBuffer queryURL   = new StringBuffer(baseURL);
      		queryURL.append(System.getProperty("QUERYSERVLET"));

      		System.out.println("QueryServlet: " + queryURL);
      		System.getProperties().put(	"QUERYSERVLET",
									  	queryURL.toString());
      		System.out.println("QueryServlet: "
        		+System.getProperty("QUERYSERVLET"));
			
			// initialize browse servlet
      		StringBuffer browseURL  = new StringBuffer(baseURL);
      		browseURL.append(System.getProperty("BROWSESERVLET"));
      		
			System.out.println("BrowseServlet: " + browseURL);
      		System.getProperties().put(	"BROWSESERVLET",
										browseURL.toString());
      		System.out.println(	"BrowseServlet: "
        		+System.getProperty("BROWSESERVLET"));
			
			// initialize delete servlet
      		StringBuffer deleteURL  = new StringBuffer(baseURL);
      		deleteURL.append(System.getProperty("DELETESERVLET"));
      		
			System.out.println("DeleteServlet: " + deleteURL);
      		System.getProperties().put(	"DELETESERVLET",
										deleteURL.toString());
      		System.out.println(	"deleteServlet: "
        		+System.getProperty("DELETESERVLET"));

			// create cluster 
			cluster = new CQClusterImpl ();
			System.out.println(" 14 finished init Cluster servlet");
		} 
		catch (Exception e) 
		{
			System.out.println("error in init ClusterServlet: " + e);
			e.printStackTrace();
		}
	}


	/**
	 * Required fields are userid, password, source, select, from, trigger, triggerType and stop,
	 * checked in that order, and the first missing one ends the request. cqName is passed through
	 * unchecked and may be null.
	 */
	private void installCQ (	HttpServletRequest request,
								PrintWriter p_out)
		throws java.rmi.RemoteException
	{	
	    System.out.println ("ClusterServlet installCQ ()");
	    String userID = request.getParameter("userid");
	    String password = request.getParameter("pword");
	    String source = request.getParameter("source");
	    String cqid = request.getParameter("cqid");
	    String relation = request.getParameter("relation");
	    String cqName = request.getParameter("cqName");
	    String select = request.getParameter("select");
	    String from = request.getParameter("from");
	    String where = request.getParameter("where");
	    String group = request.getParameter("groupBy");
	    String orderBy = request.getParameter("orderBy");
	    String trigger = request.getParameter("trigger");
	    String triggerType = request.getParameter("triggerType");
	    String notify = request.getParameter("notify");
	    String stop = request.getParameter("stop");

      	if (userID == null || userID.trim().equals("")) 
      	{
			p_out.println("ERROR: must specify userid when installing CQ");
			return;
      	}

      	if (password == null || password.trim().equals("")) 
      	{
        	p_out.println("ERROR: must specify password when installing CQ");
        	return;
      	}

      	if (source == null || source.trim().equals("")) 
      	{
        	p_out.println("ERROR: must specify source when installing CQ");
        	return;
      	}

      	if (select == null || select.trim().equals("")) {
        	p_out.println("ERROR: must specify select clause when installing CQ");
        	return;
      	}

      	if (from == null || from.trim().equals("")) 
      	{
        	p_out.println("ERROR: must specify from clause when installing CQ");
        	return;
      	}

      	// The optional where, orderBy, groupBy and notify values become empty strings, so the
      	// cluster never receives null for them.
      	if (where == null) 
			where = "";

      	if (orderBy == null) 
			orderBy = "";
      
      	if (group == null) 
			group = "";

      	if (trigger == null || trigger.trim().equals("")) 
      	{
        	p_out.println("ERROR: must specify trigger when installing CQ");
        	return;
      	}

      	if (triggerType == null || triggerType.trim().equals("")) 
      	{
        	p_out.println("ERROR: must specify trigger type when installing CQ");
        	return;
      	}

      	if (notify == null) 
			notify = "";

      	if (stop == null || stop.trim().equals("")) 
      	{
        	p_out.println("ERROR: must specify stop when installing CQ");
        	return;
      	}

      	// Example: triggerType "t" or "T" gives timeTrigger=false, while any other non-blank
      	// value, such as "N", gives true.
      	boolean timeTrigger = true;
      	if (triggerType.equalsIgnoreCase("T")) 
			timeTrigger = false;
     
      	try 
		{ 
			// An invalid query is reported with print, without a newline. Other exceptions, such
			// as a RemoteException, go to doAction's handler.
			cluster.installCQ( 	
				new ClusterOutLog(p_out),
          		source, userID, password, cqName, select, from, 
          		where, group, orderBy, trigger, timeTrigger, notify, stop);
		}
		catch (InvalidCQException ex)
		{
			p_out.print("Invalid CQ: " + ex.toString());
		}
      	
		source.toUpperCase().trim();
		return;
	}


	
	///////////////////////////////////////////////////////////////////////////

  	public static String loadProperties (String propFileName) 
  	{
    	// Builds a Properties whose defaults are the current system properties, loads the file on
    	// top, and installs the result as the JVM's system properties. Keys in the file therefore
    	// take priority, and other keys still resolve through the defaults. The stream is closed
    	// even when the load fails. The method returns null on success and an error message
    	// otherwise.
    	try 
		{
      		Properties sysprops = new Properties(System.getProperties());
      		FileInputStream in = new FileInputStream(propFileName);
      		try
      		{
      			sysprops.load(new BufferedInputStream(in));
      		}
      		finally
      		{
      			in.close();
      		}
      		System.setProperties(sysprops);
      		return null;// NORMAL RETURN
    	} 
		catch (FileNotFoundException e) 
		{
      		return new String("ERROR:  "
        		+"Could not open: "+propFileName);
    	} 
		catch (IOException e) 
		{
      		return new String("loadProperties " +e);
    	}
  	}
  
	/**
	 * Requires userid, password and email, in that order. Title and names default to empty
	 * strings. A missing duration becomes "1y", but a blank duration is passed on as it is.
	 */
	private void registerUser (HttpServletRequest request,PrintWriter p_out)
		throws java.rmi.RemoteException
	{
		String userID = request.getParameter("userid");
		String password = request.getParameter("pword");
		String title = request.getParameter("title");
		String fname = request.getParameter("fname");
		String lname = request.getParameter("lname");
		String email = request.getParameter("email");
		String duration = request.getParameter("duration");

		if (userID == null || userID.trim().equals("")) {
			p_out.println("ERROR: must specify userid when registering user");
			return;
		}

		if (password == null || password.trim().equals("")) {
			p_out.println("ERROR: must specify password when registering user");
			return;
		}

		if (email == null || email.trim().equals("")) {
			p_out.println("ERROR: must specify email when registering user");
			return;
		}

		if (title == null) {
			title = "";
		}

		if (fname == null) {
			fname = "";
		}

		if (lname == null) {
			lname = "";
		}

		if (duration == null) {
			duration = "1y";
		}

		if (cluster.registerUser(userID, password, title, fname, lname, email, duration)) {
			p_out.println("success");
		} else {
			p_out.println("failed to register user: " + userID);
		}
	}	
}
