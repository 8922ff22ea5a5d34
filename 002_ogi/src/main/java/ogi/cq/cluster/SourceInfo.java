package ogi.cq.cluster;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * A data source CQs are built on, as one row of CQ_SOURCE holds it: its name and what connecting
 * to it takes (JDBC driver class, connection string, login, password). Relations, attributes and
 * attribute types come from the source database's own metadata.
 */
public class SourceInfo implements Serializable {

	private String name;
	private String driver;
	private String url;
	private String login;
	private String password;

	public SourceInfo(String name, String driver, String url, String login, String password) {
		this.name = name;
		this.driver = driver;
		this.url = url;
		this.login = login;
		this.password = password;
	}

	/**
	 * one SourceInfo for each row of a "select * from CQ_SOURCE"
	 */
	public static Vector initializeFromDB(ResultSet rs) throws SQLException {
		Vector sources = new Vector();
		while (rs.next()) {
			sources.addElement(new SourceInfo(rs.getString("NAME").trim(), rs.getString("DRIVER"),
					rs.getString("URL"), rs.getString("LOGIN"), rs.getString("PASSWD")));
		}
		return sources;
	}

	/**
	 * the sources listed in CQ_SOURCE of the CQ metadata database behind conn
	 */
	public static Vector initializeFromDB(Connection conn) throws SQLException {
		Statement stmt = conn.createStatement();
		try {
			ResultSet rs = stmt.executeQuery("select * from " + CQClusterImpl.CQ_SOURCE_TABLE);
			return initializeFromDB(rs);
		} finally {
			stmt.close();
		}
	}

	public String getName() {
		return name;
	}

	/**
	 * a new connection to the source; the caller closes it
	 */
	public Connection getConnection() throws SQLException {
		if (driver != null && !driver.trim().equals("")) {
			try {
				Class.forName(driver.trim());
			} catch (ClassNotFoundException e) {
				throw new SQLException("JDBC driver not found: " + driver);
			}
		}
		return DriverManager.getConnection(url, login, password);
	}

	/**
	 * the names of the tables of the source
	 */
	public Vector getRelations() {
		Vector result = new Vector();
		Connection conn = null;
		try {
			conn = getConnection();
			ResultSet rs = conn.getMetaData().getTables(null, conn.getSchema(), "%",
					new String[] {"TABLE"});
			while (rs.next())
				result.addElement(rs.getString("TABLE_NAME"));
			rs.close();
		} catch (SQLException e) {
			System.out.println("error in getting relations of " + name + ": " + e);
		} finally {
			close(conn);
		}
		return result;
	}

	/**
	 * the column names of a relation of the source
	 */
	public Vector getAttributes(String relation) {
		return getColumns(relation, "COLUMN_NAME");
	}

	/**
	 * the SQL type names of the columns of a relation, in the order of getAttributes
	 */
	public Vector getAttributeTypes(String relation) {
		return getColumns(relation, "TYPE_NAME");
	}

	private Vector getColumns(String relation, String what) {
		Vector result = new Vector();
		if (relation == null)
			return result;
		Connection conn = null;
		try {
			conn = getConnection();
			DatabaseMetaData md = conn.getMetaData();
			ResultSet rs = md.getColumns(null, conn.getSchema(), relation.trim(), "%");
			while (rs.next())
				result.addElement(rs.getString(what));
			rs.close();
		} catch (SQLException e) {
			System.out.println("error in getting attributes of " + name + "." + relation + ": " + e);
		} finally {
			close(conn);
		}
		return result;
	}

	private static void close(Connection conn) {
		try {
			if (conn != null)
				conn.close();
		} catch (SQLException e) {
		}
	}

	public String toString() {
		return "SourceInfo[" + name + ", " + driver + ", " + url + ", " + login + "]";
	}
}
