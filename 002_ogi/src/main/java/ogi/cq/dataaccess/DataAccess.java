package ogi.cq.dataaccess;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpUtils;

import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.statement.Statements;
import net.sf.jsqlparser.statement.select.Select;
import oracle.jdbc.driver.OracleDriver;

public class DataAccess extends HttpServlet
{
	private static int sleepTime = 100;

	/**
	 * The number of rows to return if not specified in the call
	 */
	public static final int DEFAULT_PAGE_SIZE = 50;

	public void destroy()
	{
		super.destroy();
	}

	/**
	 * Responds to queries on a database
	 * 
	 * @param req the http request so its params can be parsed
	 * @param res the http response for sending back the output
	 */
	public void doAction(HttpServletRequest req, HttpServletResponse res)
	{
		try {
			PrintWriter out =
				new PrintWriter(res.getOutputStream(), true /* autoFlush */
			);
			
			res.setContentType("text/html");
			
			String source = req.getParameter("source");			
			String toreturn = req.getParameter("type");
			String select = req.getParameter("select");
			String from = req.getParameter("from");
			String where = req.getParameter("where");
			String groupby = req.getParameter("groupby");
			String orderby = req.getParameter("orderby");
			String start = req.getParameter("start");
			String range = req.getParameter("range");

			if (toreturn == null) {
				toreturn = "";
			}

			if (where == null) {
				where = "";
			}
			if (groupby == null) {
				groupby = "";
			}
			if (orderby == null) {
				orderby = "";
			}
			if (	(select == null) ||
				(select.trim().equals("")) ||
				(from == null) ||
				(from.trim().equals(""))) {
				if (toreturn.equalsIgnoreCase ("html")) {
					this.printError(
						out,
						"SELECT and FROM clause cannot be null"
					);
				}
				else {
					out.println("&&\nSELECT and FROM clause cannot be null");
				}

				return;
			}

			int ps = 0;
			int com = 50;
			try {
				ps = Integer.parseInt (start);
			}
			catch (NumberFormatException ne) {
			}
			try {
				com = Integer.parseInt (range);
			}
			catch (NumberFormatException ne) {
			}
			if (ps < 0) {
				ps = 0;
			}
			if (com < 1) {
				com = DEFAULT_PAGE_SIZE;
			}
			
			Connection conn = null;
			Statement stmt = null;
			ResultSet rset = null;
					
			try {
				Class.forName (System.getProperty("SRCDBDRIVER"));
				String loginstr = source.toUpperCase().trim() + "DBLOGIN";
				String passstr = source.toUpperCase().trim() + "PASS";
				String login = System.getProperty(loginstr);
				String pass = System.getProperty(passstr);
				conn = DriverManager.getConnection(System.getProperty("SRCDBCONNSTR"), login, pass);
				stmt = conn.createStatement();
				
				StringBuffer sqlbuf = new StringBuffer ();
				sqlbuf.append ("SELECT ");
				sqlbuf.append (select);
				sqlbuf.append (" FROM ");
				sqlbuf.append (from);
				if ((where != null) && (!where.trim().equals(""))) {
					sqlbuf.append (" WHERE ");
					sqlbuf.append (where);
				}
				if ((groupby != null) && (!groupby.trim().equals(""))) {
					sqlbuf.append (" GROUP BY ");
					sqlbuf.append (groupby);
				}
				if ((orderby != null) && (!orderby.trim().equals(""))) {
					sqlbuf.append (" ORDER BY ");
					sqlbuf.append (orderby);
				}
				// The clauses may make one SELECT statement and nothing more.
				Statements parsed = CCJSqlParserUtil.parseStatements(sqlbuf.toString());
				if (parsed.size() != 1 || !(parsed.get(0) instanceof Select))
					throw new SQLException("Only one SELECT statement can be run");
				rset = stmt.executeQuery (sqlbuf.toString());
				
				ResultSetMetaData rsmd = rset.getMetaData();
				int columnCount = rsmd.getColumnCount();
				
				if (toreturn.trim().equalsIgnoreCase ("html")) {
					res.setContentType ("text/html");
					this.printHTMLResults(out, req, rset, rsmd, source, select, from, where, orderby, groupby, ps, com);
					toreturn = "html";
				}
				else if (toreturn.trim().equalsIgnoreCase ("line")) {
					res.setContentType ("text/plain");			
					this.printLineResults(out, rset, rsmd);
					toreturn = "html";
				}
				else if (toreturn.trim().equalsIgnoreCase ("RAW")) {
					res.setContentType ("text/plain");
					this.printRawResults(out, rset, columnCount);
					toreturn = "raw";
				}
				else { // html is the defualt
					res.setContentType ("text/html");
					this.printHTMLResults(out, req, rset, rsmd, source, select, from, where, orderby, groupby, ps, com);
					toreturn = "html";
				}
			}			
			catch (Exception e) {
				if (!toreturn.trim().equalsIgnoreCase ("line") && !toreturn.trim().equalsIgnoreCase ("raw")) {
					res.setContentType ("text/html");
					this.printError(out, e.getMessage());
				}
				else {
					out.println("&&");
				}
				System.out.println("SQLException");
				System.err.println("Sam: error: " + e);
				e.printStackTrace();
			}
			finally {

				try {
					if (rset != null) {
						rset.close();
					}
					if (stmt != null) {
						stmt.close();
					}
					if (conn != null) {
						conn.close();
					}
				}	
				catch (SQLException e) {

					// Do nothing
				}
			}

			out.flush();
		}	
		catch (IOException ioe) {
		}
	}
	public void doGet(HttpServletRequest req, HttpServletResponse res)
					throws ServletException, IOException
	{
		this.doAction(req, res);
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res)
				 throws ServletException, IOException
	{
		this.doAction(req, res);
	}

	public String getServletInfo()
	{
		return "ALP/CQ Cluster Servlet";
	}

	/**
	 * Registers the Oracle Database Driver and loads the property file
	 * 
	 * @throws ServletException if the servlet cannot be initialized
	 */
	public void init(ServletConfig config) throws ServletException
	{
		super.init(config);
		try {
			// Register the OracleDriver
			DriverManager.registerDriver(new OracleDriver());
		}
		catch (java.sql.SQLException e) {
			System.out.println("error in loading driver");
		}
		try{
			String propfile=getInitParameter("propertyFile");
			System.out.println("prop file: "+propfile);
			String err = loadProperties(propfile);			
			
			System.out.println(err);
			
			System.out.println(" finished init DataAccess servlet");
		}
		catch (Exception e) {
			System.out.println("error in init DataAccess: "+e);
			e.printStackTrace();
		}
	}
	/**
	 * Loads a properties file and sets them
	 * 
	 * @param fName the file to load
	 * @return any errors messages encountered
	 */
	public static String loadProperties(String fName)
	{
	    Properties            tempProp;
	    BufferedInputStream   bi = null;
	    try{
		tempProp = new Properties(System.getProperties());
		bi = new BufferedInputStream(new FileInputStream(fName));
		tempProp.load(bi);
		System.setProperties(tempProp);
		return null;
	    }
	    catch(FileNotFoundException e){
		return new String("ERROR:  Could not open: " + fName);
	    }
	    catch(IOException e){
		return new String("loadProperties " + e);
	    }
	    finally {
		if (bi != null) {
		    try {
			bi.close();
		    }
		    catch (IOException e) {
		    }
		}
	    }

	}
	/**
	 * Prints the end of the respons
	 * 
	 * @param out the printwritter to return the Html text
	 */
	protected void printEndOfResults (PrintWriter out) {

		out.println("<hr>");
		out.println("<b>No More Results</b>");

	}
	/**
	 * prints that a bad error occured
	 * 
	 * @param out stream to print Html error to
	 * @param whathappen the error that occured
	 */
	private void printError(PrintWriter out, String whathappen)
	{
		out.println ("<HTML><HEAD><TITLE>Query Error</TITLE></HEAD><BODY>");
		out.println(
			"<H1><img src=http://www.cqsite.example/DISC/CQ/gif/warning.gif> CQ System Error</H1> <HR>"
		);
		out.println("<b> ");
		out.println(escapeHtml(whathappen) + "</b> ");
		out.println("</BODY></HTML>");

	}

	/**
	 * Escapes text for use inside HTML; null becomes "null"
	 * 
	 * @param text the text to escape
	 * @return the escaped text
	 */
	private static String escapeHtml(String text)
	{
		String value = String.valueOf(text);
		StringBuffer buf = new StringBuffer(value.length());
		for (int k = 0; k < value.length(); k++) {
			char c = value.charAt(k);
			switch (c) {
			case '&':
				buf.append("&amp;");
				break;
			case '<':
				buf.append("&lt;");
				break;
			case '>':
				buf.append("&gt;");
				break;
			case '"':
				buf.append("&quot;");
				break;
			case '\'':
				buf.append("&#39;");
				break;
			default:
				buf.append(c);
			}
		}
		return buf.toString();
	}

	/**
	 * Print the results of the query as html
	 * 
	 * @param out the stream to return the html data to
	 * @param request the http request, used for the next form's action
	 * @param rset The resultset from the query
	 * @param rsmd the metadata from the resultset
	 * @param source the source
	 * @param select the <code> SELECT </code> part of the query
	 * @param from the <code> FROM </code> part of the query
	 * @param where The <code> WHERE </code> portion of the query 
	 * @param orderby the <code> ORDER BY </code> part of the query
	 * @param groupby the <code> GROUP BY </code> part of the query
	 * @param ps the start of where to get 
	 * @param com how many rows to get
	 * @throws SQLException if a serious sql error cocurs
	 */
	protected void printHTMLResults(
		PrintWriter out,
		HttpServletRequest request,
		ResultSet rset,
		ResultSetMetaData rsmd,
		String source,
		String select,
		String from,
		String where,
		String orderby,
		String groupby,
		int ps,
		int com)
		throws SQLException
	{
		int count;

		int columnCount = rsmd.getColumnCount();

		// Now we actually process the data here 

		out.println("<HTML><HEAD><TITLE>Query Results</TITLE></HEAD><BODY>");
		this.printTableHeader(out, rsmd);

		count = 1;

		for (int q = 0; q < ps; ++q) {
			rset.next();
		}
		while (count <= com && rset.next()) {
			if ((count % 10) == 0) {
				out.println("</table>");
				this.printTableHeader(out, rsmd);
			}
			this.printRow(out, rset, columnCount, count + ps);
			count++;
			out.println("<tr>");
		}
		out.println("</table></center>");
		// Check For new Results
		if (rset.next()) {
			this.printNextForm(
				out,
				request,
				source,
				select,
				from,
				where,
				orderby,
				groupby,
				ps,
				com
			);
		}
		else {
			this.printEndOfResults(out);
		}
		printSignature(out);
	}
	/**
	 * prints the data from the result set
	 * 
	 * @param out the stream to put the data to
	 * @param rset the resultset to the query
	 * @param rsmd the metadata for the rs
	 */
	protected void printLineResults(PrintWriter out, ResultSet rset, ResultSetMetaData rsmd)
		throws SQLException
	{
		int columnCount = rsmd.getColumnCount();

		out.println(columnCount);

		for (int k = 1; k <= columnCount; k++) {
			out.println(rsmd.getColumnName(k));
		}
		//We actually make the calls here

		while (rset.next()) {
			for (int k = 1; k <= columnCount; k++) {
				String data = rset.getString(k);
				if (data != null) {
					out.println(data);
				}
				else {
					out.println("");
				}
			}
		}
	}
	/**
	 * prints the "next button" form. The next button goes back to the beginning
	 * of the servlet but passes along the parameters
	 * 
	 * @param out the stream to put the html on
	 * @param request the http request, used for the form's action
	 * @param source the source 
	 * @param select "SELECT" part of the query
	 * @param from the "FROM" part of the query
	 * @param where the "WHERE" part of the query
	 * @param orderby the "ORDER BY" part of the query
	 * @param groupby the "GROUP BY" part of the query
	 * @param ps the start in the result set
	 * @param com how many rows to get
	 */
	private void printNextForm(
		PrintWriter out,
		HttpServletRequest request,
		String source,
		String select,
		String from,
		String where,
		String orderby,
		String groupby,
		int ps,
		int com)
	{
		out.println(	"<form method=\"POST\" action=\""+
				HttpUtils.getRequestURL(request).toString()+
				"\">");
		out.println("<p><input type=\"submit\" value=\"Next\" name=\"B1\"></p>");
		out.println("<input type=hidden name=\"type\" value=html>");
		out.println("<input type=hidden name=\"source\" value=\""+escapeHtml(source)+"\">");
		out.println("<input type=hidden name=\"select\" value=\""+escapeHtml(select)+"\">");
		out.println("<input type=hidden name=\"from\" value=\""+escapeHtml(from)+"\">");
		out.println("<input type=hidden name=\"where\" value=\""+escapeHtml(where)+"\">");
		out.println("<input type=hidden name=\"groupby\" value=\""+escapeHtml(groupby)+"\">");
		out.println("<input type=hidden name=\"orderby\" value=\""+escapeHtml(orderby)+"\">");
		out.println("<input type=hidden name=\"start\" value=" + (ps + com) + ">");
		out.println("<input type=hidden name=\"range\" value=" + com + ">");
		out.println("</form>");
	}
	/**
	 * prints just the body of the data from the query. All values are seperated
	 * with the '&&' string.
	 * 
	 * @param out our stream to print the data onto
	 * @param rset the result set from the query
	 * @param columnCount the number of columns in the result set
	 */
	protected void printRawResults(PrintWriter out, ResultSet rset, int columnCount)
		throws SQLException
	{
		while (rset.next()) {
			// process a row
			for (int k = 1; k <= columnCount; k++) {
				String data = rset.getString(k);
				if (data != null) {
					out.print(data);
				}
				if (k < columnCount) {
					out.print("&&");
				}
			}
			out.print("\n");
		}
	}
	/**
	 * Drops one row of data into a table
	 * 
	 * @param out stream to put the data into
	 * @param rset the resultset from the query
	 * @param columnCount number of columns in the result set
	 * @param count the row number shown before the data
	 * @throws SQLException if going thorugh the resultSet has an error
	 */
	private void printRow(PrintWriter out, ResultSet rset, int columnCount, int count)
		throws SQLException
	{
		out.println("<td bgcolor=cyan> " + count + "</td>");
		for (int k = 1; k <= columnCount; k++) {
			out.print("<td>");
			String data = rset.getString(k);
			if (data != null) {
				out.print(escapeHtml(data));
			}
			out.print("</td>");
		}
	}
	/**
	 * prints the siganture of the servlet it is html and contains links to the
	 * main page. It also contains the <code> </html></code> tag so make sure
	 * that the end is actully at the end of the document
	 */
	protected void printSignature(PrintWriter out)
	{
		out.println("<!-- SIGNATURE STARTS -->");
		out.println("<hr>");
		out.println("<address>");
		out.println("<a href=\"http://www.cqsite.example/DISC/CQ/\">");
		out.println(
			"<img align=top src=\"http://www.cqsite.example/DISC/CQ/gif/CQ.gif\" width=50 height=30>"
		);
		out.println("</a>");
		out.println("<a href=\"http://www.cqsite.example/DISC/CQ\">CQ Project</a>");
		out.println("<a href=\"mailto:cq@cqsite.example\">cq@cqsite.example</a>");
		out.println("</address>");
		out.println("<!-- SIGNATURE ENDS -->");
		out.println("</body></html>");
		out.flush();
	}

	/**
	 * prints the table header info is the columns
	 * 
	 * @param out the stream to put the html on
	 * @param rsmd the metadata from the resultset
	 */
	private void printTableHeader(PrintWriter out, ResultSetMetaData rsmd)
		throws SQLException
	{
		int columnCount = rsmd.getColumnCount();
		out.println("<center><table border=2>");
		out.println("<th bgcolor=\"cyan\" align = middle>#</th>");
		for (int k = 1; k <= columnCount; k++) {
			out.println(
				"<th bgcolor=\"yellow\">" + escapeHtml(rsmd.getColumnName(k)) + "</th>"
			);
		}
		out.println("<tr>");
	}

}
