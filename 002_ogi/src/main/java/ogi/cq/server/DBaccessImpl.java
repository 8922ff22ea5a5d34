/*
 * Checks logins against user_info of the CQ metadata database and adds rows to it for remote
 * clients. Each call opens its own connection through getMetaConnection, uses prepared statements
 * and closes them in its finally block, so nothing is held between calls. SQL failures are printed
 * and become a false check or an error message instead of being thrown.
 */
package ogi.cq.server;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import ogi.cq.entity.User;

/**
 * Checks and registers users in user_info of the CQ metadata database, as the cluster's
 * validateUser and registerUser read and write it. The database comes from the properties
 * METADBCONNSTR, CQDBLOGIN and CQPASS.
 */
public class DBaccessImpl extends UnicastRemoteObject implements DBaccess {

	public DBaccessImpl() throws RemoteException {
		super();
	}

	/**
	 * Reads the connection settings from system properties on every call, so they must already be
	 * set (AccessFactoryImpl.main sets them from its property file) before the first client call.
	 */
	protected Connection getMetaConnection() throws SQLException {
		return DriverManager.getConnection(System.getProperty("METADBCONNSTR"),
			System.getProperty("CQDBLOGIN"), System.getProperty("CQPASS"));
	}

	public boolean checkID(String id, String password) throws RemoteException {
		boolean valid = false;
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = getMetaConnection();
			stmt = conn.prepareStatement("select passwd from user_info where id = ?");
			stmt.setString(1, id);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				// Both sides are trimmed, so a stored "abc " matches a given "abc". If several
				// rows share the id, any one matching row makes the check pass.
				if (rs.getString("PASSWD").trim().equals(password.trim())) {
					valid = true;
					break;
				}
			}
		} catch (SQLException ex) {
			System.out.println("error in validating user: " + ex);
		} finally {
			try {
				if (stmt != null) stmt.close();
				if (conn != null) conn.close();
			} catch (SQLException ex) {
			}
		}
		return valid;
	}

	public String register(User user, String firstName, String lastName) throws RemoteException {
		Connection conn = null;
		PreparedStatement stmt = null;
		PreparedStatement ps = null;
		try {
			conn = getMetaConnection();
			stmt = conn.prepareStatement("select id from user_info where id = ?");
			stmt.setString(1, user.getId());
			// An existing id ends the call with this message before any insert; the finally block
			// still closes the statement and connection.
			if (stmt.executeQuery().next())
				return "The login ID " + user.getId() + " is already taken. Please choose another.";
			ps = conn.prepareStatement("insert into user_info (ID, PASSWD, TITLE, FIRSTNAME, LASTNAME, EMAILADDR, SUBDATE) values (?, ?, ?, ?, ?, ?, sysdate)");
			ps.setString(1, user.getId());
			ps.setString(2, user.getPassword());
			ps.setString(3, user.getPrefix());
			ps.setString(4, firstName);
			ps.setString(5, lastName);
			ps.setString(6, user.getEmail());
			ps.executeUpdate();
			return "Thank you for registering, " + user.getName().trim() + ".";
		} catch (SQLException ex) {
			System.out.println("error in registering user: " + ex);
			return "Error in registering user: " + ex.getMessage();
		} finally {
			try {
				if (ps != null) ps.close();
				if (stmt != null) stmt.close();
				if (conn != null) conn.close();
			} catch (SQLException ex) {
			}
		}
	}
}
