/*
 * Forwards checks and registrations to the DBaccess given through setDB, and turns any exception
 * into a false check or an error message.
 */
package ogi.cq.server;

import java.applet.Applet;

import ogi.cq.entity.User;
import ogi.cq.log.Log;

/**
 * Does its work through the DBaccess it was given; a failed call counts as a failed check or
 * registration.
 */
public class DatabaseAdapterImpl implements DatabaseAdapter {

	protected Applet applet;
	protected Log logger;
	protected DBaccess db;

	public DatabaseAdapterImpl() {
	}

	public void setApplet(Applet applet) {
		this.applet = applet;
	}

	public void setLog(Log log) {
		this.logger = log;
	}

	public void setDB(DBaccess db) {
		this.db = db;
	}

	public boolean checkID(String id, String password) {
		try {
			return db.checkID(id, password);
		} catch (Exception e) {
			log("checkID failed: " + e);
			return false;
		}
	}

	public String register(User user, String firstName, String lastName) {
		try {
			return db.register(user, firstName, lastName);
		} catch (Exception e) {
			log("register failed: " + e);
			// If setDB was never called, the null db throws here and is caught, so this message is
			// returned; it holds no "Thank", which callers read as failure.
			return "Error in connecting to Server: " + e;
		}
	}

	protected void log(String s) {
		if (logger != null)
			logger.log(1, s);
	}
}
