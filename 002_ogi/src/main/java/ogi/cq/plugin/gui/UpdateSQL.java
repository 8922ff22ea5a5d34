/*
 * Keeps a per-id counter row in configured data source tables and renders CQ details as HTML
 * pages. init loads a properties file into the system properties and derives servlet URLs. It then
 * calls getSources, which reads SourceInfo entries from the meta database into sourceTable keyed
 * by name; the methods that touch data tables take their connection from the entry found there, so
 * init must run first. update builds an increment statement, inserts a template row the first time
 * an id is seen (tracked in idTable), then runs the increment, while endUpdate deletes that row
 * and forgets the id. displayCQ and refresh write whole HTML pages to a caller's PrintWriter.
 */
package ogi.cq.plugin.gui;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import ogi.cq.cluster.SourceInfo;
import ogi.cq.time.Time;

/**
 * Implementing Time makes its HOUR constant available unqualified, which printUpdatedCQ uses as
 * the recent-update window.
 */
public class UpdateSQL implements Time {

    private static int sleepTime = 100;

    public static final String service = "UpdateService";

    private boolean updated = false;

    // keys are the id's of cq's, values are the date of the last update
    private Hashtable updateTable;
    /**
     * Read by printUpdatedCQ to print a count beside each recent id; it expects Integer values
     * under the same keys as updateTable.
     */
    private Hashtable updateCountTable;  // counts number of times cq has been updated.
    /**
     * Holds each id for which this instance has already inserted a row, with an empty string as
     * value; update inserts only when the id is absent and endUpdate removes it. It lives in
     * memory only, so a new instance starts empty.
     */
    private Hashtable idTable;  // is the id of this row in the dbserver table?
    /**
     * SourceInfo entries read from the meta database by getSources; after getSources it is never
     * null, and it is empty when loading failed.
     */
    private Vector sources;
    /**
     * Index of sources by SourceInfo.getName(); a later entry with a duplicate name replaces the
     * earlier one. An unknown name yields null, and the getConnection call that follows then
     * throws.
     */
    private Hashtable sourceTable;
    
	// SQL Statements
    public static final String ID_QUERY = "select id_seq.nextval from dual";
	public static final String AMMUNITION_QUERY =
		"select * from ammunition where dodic = 'TEST'";
    
    public static final String CQ_QUERY = "select * from cq_info where cqid = '";

	/**
	 * Accepts an identifier only if, after trimming, it is non-empty and made of letters, digits,
	 * '_', '$', '#' or '.', so schema.tbl passes while "tbl; x" or "a b" fails. Null returns true,
	 * so an absent optional column is not rejected here.
	 */
	private static boolean isSqlName(String name) {
		if (name == null) return true;
		name = name.trim();
		if (name.length() == 0) return false;
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_' && c != '$' && c != '#' && c != '.') return false;
		}
		return true;
	}

	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. it's
	 * becomes it''s. Null passes through as null.
	 */
	private static String sqlEscape(String s) {
		if (s == null) return null;
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\'') buf.append('\'');
			buf.append(c);
		}
		return buf.toString();
	}

	/**
	 * Replaces the five HTML-significant characters with entities, e.g. a<b & 'c' becomes a&lt;b
	 * &amp; &#39;c&#39;. Null comes back as null, which PrintWriter.print writes as the text null.
	 */
	private static String htmlEscape(String s) {
		if (s == null) return null;
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '<': buf.append("&lt;"); break;
				case '>': buf.append("&gt;"); break;
				case '&': buf.append("&amp;"); break;
				case '"': buf.append("&quot;"); break;
				case '\'': buf.append("&#39;"); break;
				default: buf.append(c);
			}
		}
		return buf.toString();
	}

	/**
	 * Inserts a new row for id using the statement from getAddRow, which opens its own connection
	 * to read the table; this method then takes a second connection to execute it. Failures,
	 * including an unknown sourceNm whose null source fails at getConnection, are printed and not
	 * rethrown.
	 */
	public void addRow(
		String sourceNm,
		String id,
		String tableNm,
		String idColumn,
		String colToIncrement) {
		System.out.println("addRow: ");
		SourceInfo source = (SourceInfo) sourceTable.get(sourceNm);
		System.out.println("source: " + source);
		Connection db_connection = null;
		Statement db_statement = null;
		ResultSet db_result = null;
		try {
			db_connection = source.getConnection();
			db_statement = db_connection.createStatement();
			String query =
				getAddRow(sourceNm, id, tableNm, idColumn, colToIncrement);
			System.out.println("Add this row: " + query);
			// execute returns true only when the statement yields a ResultSet, so a successful
			// insert normally prints false.
			boolean ok = db_statement.execute(query);
						System.out.println(ok);
			db_statement.close();
			db_connection.close();
		} catch (Exception ex) {
			// only print error at first level - don't want exceptions from clean-up
			try {
				if (db_result != null) db_result.close();
				if (db_statement != null) db_statement.close();
				if (db_connection != null) db_connection.close();
			} catch (Exception clean_up_ex) {
			}
			System.out.println("error in adding row: " + ex);
			ex.printStackTrace();
		}
	}
	/**
	 * Writes a complete HTML page for one CQ. It reads the cq_info rows whose cqid equals id from
	 * the meta database named by the METADB and CQ system properties that init loads, and prints
	 * one table per matching row, with every database value passed through htmlEscape.
	 */
	public void displayCQ(PrintWriter out, String id) {

		// Display results for this CQ

		out.println("<HTML><HEAD><TITLE>CQ information</TITLE></HEAD>");
		out.println("<BODY><h1>Information for CQ " + htmlEscape(id) + "</h1>");

		Connection db_connection = null;
		PreparedStatement db_statement = null;
		ResultSet db_result = null;

		try {
	// Loads the JDBC driver class by name so DriverManager can find it; if the property is unset,
	// Class.forName throws and the page stops after its heading.
	Class.forName(System.getProperty("METADBDRIVER"));
    db_connection = DriverManager.getConnection(System.getProperty("METADBCONNSTR"), System.getProperty("CQDBLOGIN"), System.getProperty("CQPASS"));
    // The id is bound as a parameter rather than concatenated, so any quotes in it are sent as
    // data.
    db_statement = db_connection.prepareStatement("select * from cq_info where cqid = ?");

			// execute query for this CQ
			db_statement.setString(1, id);
			db_result = db_statement.executeQuery();
			boolean info = false;
			while (db_result.next()) {
				info = true;
				out.println(
					"<table border=\"0\" cellpadding=\"10\" width=\"100%\">");
				out.println("  <tr>");
				out.println(
					"    <td width=\"26%\"><strong>CQ Name:</strong></td>");
				out.print("    <td width=\"74%\">");
				out.print(htmlEscape(db_result.getString("NAME")));
				out.println("</td>");
				out.println("  </tr>");
				out.println("  <tr>");
				out.println(
					"    <td width=\"26%\"><strong>Installation Date:</strong></td>");
				out.print("    <td width=\"74%\">");
				out.print(htmlEscape(db_result.getString("INSTALLDATE")));
				out.println("</td>");
				out.println("  </tr>");
				out.println("  <tr>");
				out.println("    <td width=\"26%\"><strong>Query:</strong></td>");
				out.print("    <td width=\"74%\">");
				out.print(htmlEscape(db_result.getString("QUERY")));
				out.println("</td>");
				out.println("  </tr>");
				out.println("  <tr>");
				out.println(
					"    <td width=\"26%\"><strong>Trigger:</strong></td>");
				out.print("    <td width=\"74%\">");
				out.print(htmlEscape(db_result.getString("TRIGGERCOND")));
				out.println("</td>");
				out.println("  </tr>");
				out.println("  <tr>");
				out.println("    <td width=\"26%\"><strong>Stop:</strong></td>");
				out.print("    <td width=\"74%\">");
				out.print(htmlEscape(db_result.getString("STOPCOND")));
				out.println("</td>");
				out.println("  </tr>");
				out.println("</table>");
				out.println(
					"<p><a href=\"http://cq-host.example:8888/~team/CQresult/"
						+ "CQjtav"
						+ id
						+ "_report.html\">View Results</a>");
				out.println("</p><br>");
			}
			// info stays false only when no row matched the id.
			if (info == false) {
				out.println("<h2> No CQ matches that ID</h2>");
			}
			// Closes the body and html tags; on an exception above this is skipped and the error
			// goes only to standard output.
			printTail(out);

			db_result.close();
			db_statement.close();
			db_connection.close();
		} catch (Exception ex) {
			// only print error at first level - don't want exceptions from clean-up
			try {
				if (db_result != null) db_result.close();
				if (db_statement != null) db_statement.close();
				if (db_connection != null) db_connection.close();
			} catch (Exception clean_up_ex) {
			}
			System.out.println("error in getting CQInfo: " + ex);
			ex.printStackTrace();
		}
	}
	/**
	 * Deletes the row built by getDeleteRow for id, then drops id from idTable so the next update
	 * for it inserts a fresh row.
	 */
	public void endUpdate(
		String sourceNm,
		String id,
		String tableNm,
		String idColumn,
		String colToIncrement,
		PrintWriter out) {
		System.out.println("endUpdate: ");
		String removal =
			getDeleteRow(sourceNm, id, tableNm, idColumn, colToIncrement);
		SourceInfo source = (SourceInfo) sourceTable.get(sourceNm);
		Connection db_connection = null;
		Statement db_statement = null;
		ResultSet db_result = null;

		try {
		   db_connection = source.getConnection();
		   db_statement = db_connection.createStatement();
		   db_statement.execute(removal);
		   db_statement.close();
		   db_connection.close();

		} catch (Exception ex) {
			System.out.println(
				"error in getting query operators: " + ex);
			ex.printStackTrace();
		} finally {
			try {
				if (db_result != null) db_result.close();
				if (db_statement != null) db_statement.close();
				if (db_connection != null) db_connection.close();
			} catch (Exception clean_up_ex) {
			}
		}
		// The id is forgotten and done is written even when the delete failed.
		idTable.remove(id);
		out.println("done");
	}

	/**
	 * Builds, without executing, an insert that copies the first existing row of tableNm as a
	 * template. idColumn gets the quoted id, colToIncrement gets 0, and every other column keeps
	 * its template value. Returns null when source or table is blank, the table name fails
	 * isSqlName, or reading the table throws.
	 */
	public String getAddRow(
		String sourceNm,
		String id,
		String tableNm,
		String idColumn,
		String colToIncrement) {
		System.out.println("Get add row");
		String query = null;
		Vector columns = new Vector();
		Vector values = new Vector();

		if ((sourceNm == null
			|| sourceNm.trim().equals(""))
			|| (tableNm == null
					|| tableNm.trim().equals("")) || !isSqlName(tableNm)) {
			System.out.println("null input");
			return (query);
		}
		// Blank optional names become null; equalsIgnoreCase(null) is false, so such a column
		// matches nothing below and gets no special value.
		if (idColumn != null && idColumn.trim().equals("")) {
			idColumn = null;
		}
		if (colToIncrement != null && colToIncrement.trim().equals("")) {
			colToIncrement = null;
		}
		SourceInfo source = (SourceInfo) sourceTable.get(sourceNm);
		Connection db_connection = null;
		Statement db_statement = null;
		ResultSet db_result = null;

		try {
			db_connection = source.getConnection();
			db_statement = db_connection.createStatement();
			// The whole table is selected only for its column metadata and first row; no later row
			// is read.
			db_result =
				db_statement.executeQuery("Select * from " + tableNm);
			ResultSetMetaData md = db_result.getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				System.out.println(md.getColumnName(i));
				columns.addElement(md.getColumnName(i));
			}
			// use the first existing row as a template for the new one
			if (db_result.next()) {
				System.out.println("rs.next()");
				for (int i = 0; i < md.getColumnCount(); i++) {
					System.out.println(values);
					System.out.println(i);
					String value = db_result.getString(i + 1);
					System.out.println(value);
					// SQL NULLs are kept as empty strings so every index holds a String.
					if (value == null) {
						value = "";
					}
					values.addElement(value);
				}
			}

			// If the table was empty, values is empty, and each column other than the id and
			// counter columns is written as null.
			StringBuffer query_buff = new StringBuffer();
			query_buff.append("insert into ");
			query_buff.append(tableNm.trim());
			query_buff.append(" (");
			for (int i = 0; i < columns.size(); i++) {
				query_buff.append(columns.elementAt(i).toString());
				query_buff.append(", ");
			}
			// Drops the comma and space after the last column name.
			query_buff.setLength(query_buff.length() - 2);
			query_buff.append(") values (");
			System.out.println(query_buff);
			for (int i = 0; i < columns.size(); i++) {
				System.out.println("column name: " + (columns.elementAt(i)));
				// Matching ignores case, so idColumn nsn matches a metadata name NSN.
				if (columns
					.elementAt(i)
					.toString()
					.equalsIgnoreCase(idColumn)) {
					System.out.println("id field");
					query_buff.append("'").append(sqlEscape(id)).append("'");
				} else if (
					columns
						.elementAt(i)
						.toString()
						.equalsIgnoreCase(colToIncrement)) {
					System.out.println("value field");
					// The counter starts at 0; the increment that update runs next makes it 1.
					query_buff.append("0");
				} else if (i < values.size() && values.elementAt(i) != null) {
					System.out.println("not null");
					String str =
							values
							.elementAt(i)
							.toString()
							.trim();
					System.out.println("str: " + str);
					// Only Types.NUMERIC is written bare, with an empty value as null; any other
					// type, integer types included, is quoted. Example: template row NSN='A1',
					// QTY_DI=5, NAME=O'Neil with idColumn nsn, colToIncrement qty_di and id 1234
					// gives values ('1234', 0, 'O''Neil').
					if (md.getColumnType(i+1) == Types.NUMERIC) {
						System.out.println("numeric field");
						query_buff.append(str.equals("") ? "null" : str);
					} else {
						System.out.println("NO numeric field");
						query_buff.append("'");
						query_buff.append(sqlEscape(str));
						query_buff.append("'");
					}
				} else {
					System.out.println("null");
					query_buff.append("null");
				}
				query_buff.append(", ");
				System.out.println(query_buff);
			}
			// Removes the separator after the last value before closing the list.
			query_buff.setLength(query_buff.length() - 2);
			System.out.println(query_buff);
			query_buff.append(")");
			System.out.println(query_buff);
			query = query_buff.toString();
			System.out.println(query);
		} catch (Exception ex) {
			System.out.println("error in building add row: " + ex);
			ex.printStackTrace();
		} finally {
			try {
				if (db_result != null) db_result.close();
				if (db_statement != null) db_statement.close();
				if (db_connection != null) db_connection.close();
			} catch (java.sql.SQLException ex) {
			}
		}
		System.out.println(query);
		return query;
	}
	/**
	 * Builds, without executing, delete from tableNm where idColumn = 'id' with quotes in the id
	 * doubled; ammunition, nsn, 1234 gives delete from ammunition where nsn = '1234'. Returns null
	 * for a blank source or table or for a name that fails isSqlName.
	 */
	public String getDeleteRow(
		String sourceNm,
		String id,
		String tableNm,
		String idColumn,
		String colToIncrement) {
		System.out.println("getDeleteRow()");
		String query = null;

		if ((sourceNm == null
			|| sourceNm.trim().equals(""))
			|| (tableNm == null
					|| tableNm.trim().equals(""))) {
			return (query);
		}
		if (idColumn != null && idColumn.trim().equals("")) {
			idColumn = null;
		}
		if (colToIncrement != null && colToIncrement.trim().equals("")) {
		  colToIncrement = null;
		}
		SourceInfo source = (SourceInfo) sourceTable.get(sourceNm);
		Connection db_connection = null;
		Statement db_statement = null;
		ResultSet db_result = null;

		try {
			if (!isSqlName(tableNm) || !isSqlName(idColumn)) {
				return query;
			}
			StringBuffer query_buff = new StringBuffer();
			query_buff.append("delete from ");
			query_buff.append(tableNm.trim());
			query_buff.append(" where ");
			query_buff.append(idColumn);
			query_buff.append(" = '");
			query_buff.append(sqlEscape(id));
			query_buff.append("'");
			query = query_buff.toString();
			System.out.println(query);
		} catch (Exception ex) {
		} finally {
			try {
				if (db_result != null) db_result.close();
				if (db_statement != null) db_statement.close();
				if (db_connection != null) db_connection.close();
			} catch (java.sql.SQLException ex) {
			}
		}
		return query;
	}
	/**
	 * Same statement shape as getDeleteRow, but table, column and id are inserted exactly as
	 * given, with no trimming, name check or quote doubling.
	 */
	public String getRemoveRow(String table, String column, String id) {
		StringBuffer qbuf = new StringBuffer();
		qbuf.append("delete from ");
		qbuf.append(table);
		qbuf.append(" where ");
		qbuf.append(column);
		qbuf.append(" = '");
		qbuf.append(id);
		qbuf.append("'");

		return qbuf.toString();
	}
	public String getServletInfo() {
		return "ALP/CQ update Servlet";
	}
	/**
	 * Connects to the meta database using the METADBDRIVER, METADBCONNSTR, CQDBLOGIN and CQPASS
	 * system properties and lets SourceInfo.initializeFromDB build the source list. It then
	 * rebuilds sourceTable from that list on every call, whether or not loading succeeded.
	 */
	protected void getSources() {
		Connection db_connection = null;
		Statement db_statement = null;
		ResultSet db_result = null;
		try {
			System.out.println(System.getProperty("METADBDRIVER"));
			Class.forName(System.getProperty("METADBDRIVER"));
			System.out.println(System.getProperty("METADBCONNSTR"));
			System.out.println(System.getProperty("CQDBLOGIN"));
			db_connection =
				DriverManager.getConnection(
					System.getProperty("METADBCONNSTR"),
					System.getProperty("CQDBLOGIN"),
					System.getProperty("CQPASS"));
			sources = SourceInfo.initializeFromDB(db_connection);
			db_connection.close();

		} catch (Exception ex) {
			// only print error at first level - don't want exceptions from clean-up
			try {
				if (db_result != null) db_result.close();
				if (db_statement != null) db_statement.close();
				if (db_connection != null) db_connection.close();
			} catch (Exception clean_up_ex) {
			}
			System.out.println(
				"error in getting sources in testSQLServer: " + ex);
			ex.printStackTrace();
		}
		// A failed load keeps any list from an earlier call; only null is replaced by an empty
		// Vector.
		if (sources == null) {
			// just make things empty to try to limit the number of exceptions
			sources = new Vector();
		}
		sourceTable = new Hashtable();
		for (int i = 0; i < sources.size(); i++) {
			SourceInfo temp = (SourceInfo) sources.elementAt(i);
			sourceTable.put(temp.getName(), temp);
			System.out.println(temp);
			System.out.println(temp.getName());
		}
	}

	/**
	 * Builds, without executing, an increment statement: ammunition, nsn, qty_di, 1234 gives
	 * update ammunition set qty_di = qty_di+1 where nsn = '1234'. Returns null for a blank source
	 * or table or for a name that fails isSqlName.
	 */
	public String getUpdateRow(
		String sourceNm,
		String id,
		String tableNm,
		String idColumn,
		String colToIncrement) {
		String query = null;

		if ((sourceNm == null
			|| sourceNm.trim().equals(""))
			|| (tableNm == null
					|| tableNm.trim().equals(""))) {
			return (query);
		}
		if (idColumn != null && idColumn.trim().equals("")) {
			idColumn = null;
		}
		if (colToIncrement != null && colToIncrement.trim().equals("")) {
			colToIncrement = null;
		}
		SourceInfo source = (SourceInfo) sourceTable.get(sourceNm);
		Connection db_connection = null;
		Statement db_statement = null;
		ResultSet db_result = null;

		try {
			if (!isSqlName(tableNm) || !isSqlName(idColumn) || !isSqlName(colToIncrement)) {
				return query;
			}
			StringBuffer query_buff = new StringBuffer();
			query_buff.append("update ");
			query_buff.append(tableNm.trim());
			query_buff.append(" set ");
			query_buff.append(colToIncrement);
			query_buff.append(" = ");
			query_buff.append(colToIncrement);
			query_buff.append("+1 where ");
			query_buff.append(idColumn);
			query_buff.append(" = '");
			query_buff.append(sqlEscape(id));
			query_buff.append("'");
			query = query_buff.toString();
			System.out.println(query);
		} catch (Exception ex) {
		} finally {
			try {
				if (db_result != null) db_result.close();
				if (db_statement != null) db_statement.close();
				if (db_connection != null) db_connection.close();
			} catch (java.sql.SQLException ex) {
			}
		}
		return query;
	}
	/**
	 * Loads the properties file into the system properties, publishes the INSTALLPATH and
	 * QUERYSERVLET URLs, loads the sources and creates the three tracking tables. Any exception is
	 * printed and swallowed; if it occurs before the tables are created they stay null, and a
	 * later update throws at idTable.
	 */
	public void init(String prop_file, String prop_path) {
		try {
			if (prop_file == null || prop_file.trim().equals("")) {
				prop_file = "cqconfig.ini";
			}
			if (prop_path == null || prop_path.trim().equals("")) {
				prop_path = System.getProperty("server.root");
			}
			String separator = System.getProperty("file.separator");
			// Example: prop_path /opt/cq with the default file gives /opt/cq/cqconfig.ini where
			// the separator is /.
			prop_path += separator + prop_file;
			System.out.println("prop file path: " + prop_path);
		System.out.println("prop file: " + prop_file);
			// With a missing or unreadable file, loadProperties leaves the system properties
			// unchanged and init goes on with them.
			String retval = loadProperties(prop_path);
			StringBuffer qurlStr = new StringBuffer("http://");
			qurlStr.append(InetAddress.getLocalHost().getHostAddress());
			qurlStr.append(":");
			qurlStr.append(System.getProperty("CQSRVPORT"));
			qurlStr.append("/servlet/");
			StringBuffer curlStr = new StringBuffer(qurlStr.toString());
			curlStr.append(System.getProperty("INSTALLSERVLET"));
			System.out.println("CQ INSTALL PATH: " + curlStr);
            System.getProperties().put("INSTALLPATH", curlStr.toString());
			System.out.println("CQ INSTALL PATH: " + System.getProperty("INSTALLPATH"));
            qurlStr.append(System.getProperty("QUERYSERVLET"));
            System.out.println("QueryServlet: " + qurlStr);
            // QUERYSERVLET is overwritten in place, so it must hold only the servlet name when
            // init runs; a second init in the same JVM would prefix the already full URL.
            System.getProperties().put("QUERYSERVLET", qurlStr.toString());
            System.out.println("QueryServlet: " + System.getProperty("QUERYSERVLET"));
			// Must run before any table method, since they resolve the source name through
			// sourceTable.
			getSources();
			updateTable = new Hashtable();
			updateCountTable = new Hashtable();
			idTable = new Hashtable();

			System.out.println(" finished init update SQL");
 		} catch (Exception ex) {
			System.out.println("error in init UpdateServlet: " + ex);
			ex.printStackTrace();
			return;
		}
	}
	/**
	 * Reads the file into a Properties whose defaults are the current system properties, then
	 * installs it as the system properties, so entries in the file override and other keys fall
	 * back. Inherited values are reachable only through getProperty, not through Hashtable get.
	 * Returns null on success or an error message on failure, in which case the system properties
	 * are not replaced.
	 */
	public static String loadProperties(String propertyFile) {
		try {
			Properties localProperties =
				new Properties(System.getProperties());
			BufferedInputStream in =
				new BufferedInputStream(new FileInputStream(propertyFile));
			try {
				localProperties.load(in);
			} finally {
				in.close();
			}
			System.setProperties(localProperties);
		} catch (FileNotFoundException ex) {
			return new String("ERROR:  Could not open: " + propertyFile);
		} catch (IOException ex) {
			return new String("loadProperties " + ex);
		}
		return null;
	}
	/**
	 * Expects the property file name and its directory, then runs one update against the jtav
	 * source and writes the reply to standard output.
	 */
	public static void main(String[] args) {
		if (args.length == 2) {
			UpdateSQL us = new UpdateSQL();
			us.init(args[0], args[1]);
			PrintWriter out = new PrintWriter(System.out);
			us.update("jtav", "1234", "ammunition", "nsn", "qty_di", out);
			// A PrintWriter over System.out does not flush by itself, so without this the done
			// line may not appear.
			out.flush();

		} else {
			System.out.println("property file, property directory");
		}
	}

	/**
	 * Writes the closing banner table and the body and html end tags; displayCQ and the early
	 * exits of refresh use it to finish their pages.
	 */
	public void printTail(PrintWriter out) {
		out.println(
			"<table align=\"left\" border=\"0\" width=\"100%\">");
		out.println("  <tr>");
		out.println(
			"    <td><table align=\"left\" border=\"0\" cellpadding=\"2\">");
		out.println("      <tr>");
		out.println(
			"        <td><a href=\"http://www.lab.example/~member/CQ/\" target=\"_parent\"><img");
		out.println(
			"        src=\"http://www.lab.example/~member/pictures/banner_2.gif\" width=\"120\" height=\"25\"");
		out.println(
			"        align=\"middle\" valign=\"bottom\" border=\"0\"> <img align=\"middle\" border=\"0\"");
		out.println(
			"        SRC=\"http://www.lab.example/~member/pictures/home.gif\" alt=\"CQ Home Page\"></a> </td>");
		out.println(
			"        <td><a href=\"http://www.lab.example\"><img ALIGN=\"middle\" ALT=\"Lab\"");
		out.println(
			"        SRC=\"http://www.lab.example/~member/pictures/Logos/lab.gif\"></a></td>");
		out.println(
			"        <td><a href=\"http://www.lab.example/group/\"><img ALIGN=\"BOTTOM\" ALT=\"Lab-Group\" width=\"46\"");
		out.println(
			"        height=\"46\" SRC=\"http://www.lab.example/~member/pictures/Logos/group-logo-small.gif\"></a> </td>");
		out.println("      </tr>");
		out.println("    </table>");
		out.println("    </td>");
		out.println("  </tr>");
		out.println("  <tr>");
		out.println("    <td><p align=\"left\"><font size=\"-1\">Last Update <br>");
		out.println(
			"    Mar. 1999 <a href=\"mailto:contact@lab.example\">contact@lab.example</a> </font></td>");
		out.println("  </tr>");
		out.println("</table>");
		out.println("</body>");
		out.println("</html>");
	}
	/**
	 * Writes a heading and one link per id in updateTable whose last update lies within HOUR of
	 * now, followed by its count from updateCountTable when one is present. HOUR is added to
	 * getTime() values, so it is read in milliseconds. Older entries are removed during the scan,
	 * so the table shrinks as it is read.
	 */
	public void printUpdatedCQ(PrintWriter out) {
		out.println("<H2>The following CQ's, installed by user JTAV, have been updated in the last hour:</H2>");
		out.println("<h3>");
		Date current = new Date();
		Enumeration keys = updateTable.keys();
		while (keys.hasMoreElements()) {
			String cq = (String) keys.nextElement();
			Date lastUpdate = (Date) updateTable.get(cq);
			if (lastUpdate.getTime() + HOUR > current.getTime()) {
				// print a link to this cq
			out.print("<a href=\"http://cq-host.example:10499/UpdateServlet?action=display&id=");
			out.print(cq);
			out.println("\">");
				out.print(cq);
				out.println("</a>");
				Integer count = (Integer) updateCountTable.get(cq);
				if (count != null) {
					out.print("(");
					out.print(count);
					out.print(")");
				}
				out.println(", ");
				System.out.print(
					cq + " has been updated/notified: ");
			} else {
				// enough time has elapsed, drop it from the table
				updateTable.remove(cq);
			}
		}
		out.println("</h3>");

		out.println("<hr>");
	}
	/**
	 * Writes an HTML page listing the rows of tableNm whose idColumn equals id, one numbered row
	 * per record, followed by a signature block. A blank source or table, a blank idColumn, or a
	 * name that fails isSqlName ends the page early through printTail. The id is bound as a
	 * parameter, and table and column names are concatenated only after isSqlName accepts them.
	 */
	public void refresh(
		String sourceNm,
		String id,
		String tableNm,
		String idColumn,
		String colToIncrement,
		PrintWriter out) {

		int i;
		Connection db_connection = null;
		PreparedStatement db_statement = null;
		ResultSet db_result = null;

		out.println("<HTML><HEAD><TITLE>Query Results</TITLE></HEAD><BODY>");
		if ((sourceNm == null
			|| sourceNm.trim().equals(""))
			|| (tableNm == null
					|| tableNm.trim().equals(""))) {
			out.println("<b>source not specified OR table not specified</b>");
			printTail(out);
			return;
		}
		if ((idColumn != null && idColumn.trim().equals(""))) {
			out.println("<b>id not specified </b>");
			printTail(out);
			return;
		}

		if (!isSqlName(tableNm) || !isSqlName(idColumn)) {
			out.println("<b>invalid table or column name</b>");
			printTail(out);
			return;
		}
		out.println("<H2>Test Query results</H2>");
		out.println("<center><table border=2>");
		out.println("<th bgcolor=\"cyan\" align = middle>#</th>");

		SourceInfo source = (SourceInfo) sourceTable.get(sourceNm);

		try {
			db_connection = source.getConnection();

			String query =
				"Select * from " + tableNm + " WHERE " + idColumn + " =?";
			System.out.println("QUERY: " + query);
			db_statement = db_connection.prepareStatement(query);
			db_statement.setString(1, id);
			db_result = db_statement.executeQuery();
			ResultSetMetaData md = db_result.getMetaData();
			int num_columns = md.getColumnCount();
			int id_column = 0;

			// display columns
			for (i = 1; i <= num_columns; i++) {
				out.print("<th bgcolor=\"yellow\">");
				out.print(md.getColumnName(i));
				if (md.getColumnName(i).trim().equalsIgnoreCase(idColumn))
					id_column = i;
				out.println("</th>");
			}
			out.println("<tr>");

			int result_row = 1;
			// display rows
			while (db_result.next()) {
				i = 0;
				// new_cq is reset to true for each row and never cleared, so every cell is printed
				// in red.
				boolean new_cq = true;

				// write result row number
					out.print("<tr><td bgcolor=cyan> ");
				out.print(result_row);
				out.println("</td>");
				// print database values
				for (i = 1; i <= num_columns; i++) {
					out.print("<td>");

					// Format update in red
					if (new_cq)
						out.print("<font color=\"#FF0000\">");
					// Cell values are escaped so that markup stored in the table shows as text.
					out.print(htmlEscape(db_result.getString(i)));
					if (new_cq)
						out.print("</font>");

					out.print("</td>");
				}
				out.print("</tr>");
				result_row++;
			}
			out.println("</table></center>");

			if (db_result != null)
				db_result.close();
			if (db_statement != null)
				db_statement.close();
			if (db_connection != null)
				db_connection.close();
		} catch (Exception ex) {
			System.out.println("Error in refresh: " + ex);
			ex.printStackTrace();
			out.println("Error in printing query results");
		} finally {
			try {
				if (db_result != null) db_result.close();
				if (db_statement != null) db_statement.close();
				if (db_connection != null) db_connection.close();
			} catch (java.sql.SQLException ex) {
			}
		}
		// The signature is written after both success and failure.
		out.println("<!-- SIGNATURE STARTS -->");
		out.println("<hr>");
		out.println("<address>");
		out.println("<a href=\"http://www.lab.example/group/CQ/\">");
		out.println(
			"<img align=top src=\"http://www.lab.example/group/CQ/gif/CQ.gif\" width=50 height=30>");
		out.println("</a>");
		out.println(
			"<a href=\"http://www.lab.example/group/CQ\">CQ System</a>");
		out.println(",  CQ project team member,");
		out.println(
			"<a href=\"mailto:contact@lab.example\">contact@lab.example</a>");
		out.println("</address>");
		out.println("<!-- SIGNATURE ENDS -->");
		out.println("</body></html>");

	}
	/**
	 * Increments colToIncrement for id, first inserting a template row through addRow when idTable
	 * does not yet hold id. The statement is built before the insert but executed after it, so the
	 * row exists when it runs. Example: the first update for 1234 inserts qty_di 0 and raises it
	 * to 1, and a second call skips the insert and gives 2. done is written even if the statement
	 * fails.
	 */
	public void update(
		String sourceNm,
		String id,
		String tableNm,
		String idColumn,
		String colToIncrement,
		PrintWriter out) {
					System.out.println("update: ");
				String query =
					getUpdateRow(sourceNm, id, tableNm, idColumn, colToIncrement);
				System.out.println(query);

		if (idTable.get(id) == null) {
			addRow(sourceNm, id, tableNm, idColumn, colToIncrement);
			// The id is marked even when addRow failed, so no further insert is tried for it until
			// endUpdate removes it.
			idTable.put(id, "");
		}
		SourceInfo source = (SourceInfo) sourceTable.get(sourceNm);
		Connection db_connection = null;
		Statement db_statement = null;
		ResultSet db_result = null;

		try {
			db_connection = source.getConnection();
			db_statement = db_connection.createStatement();
			db_statement.execute(query);
			db_statement.close();
			db_connection.close();

		} catch (Exception ex) {
			// only print error at first level - don't want exceptions from clean-up
			try {
				if (db_result != null) db_result.close();
				if (db_statement != null) db_statement.close();
				if (db_connection != null) db_connection.close();
			} catch (Exception clean_up_ex) {
			}
			System.out.println(
				"error in getting query operators: " + ex);
			ex.printStackTrace();
		}
		out.println("done");
	}

}
