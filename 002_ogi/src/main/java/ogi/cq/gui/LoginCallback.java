/*
 * Receives login outcomes; FINISHED, REGISTER and ERROR name the result codes.
 */
package ogi.cq.gui;

import ogi.cq.entity.User;

public interface LoginCallback {
	public int FINISHED = 0;
	public int REGISTER = 1;
	public int ERROR = 2;
	public void loginCallback( LoginFrame instigator, User user, int button, int error);
}
