package ogi.cq.server;

import java.applet.Applet;

import ogi.cq.entity.User;
import ogi.cq.log.Log;

/**
 * The client side of the user server: the login and registration frames check and register
 * users through it.
 */
public interface DatabaseAdapter {

	public void setApplet(Applet applet);

	public void setLog(Log log);

	/** Sets the remote access of the user server that does the work. */
	public void setDB(DBaccess db);

	/** True when the id is known and the password matches it. */
	public boolean checkID(String id, String password);

	/** Registers the user; the answer holds "Thank" on success, or says why it failed. */
	public String register(User user, String firstName, String lastName);
}
