package ogi.cq.gui;

import java.applet.Applet;

/**
 * Starts Home in an applet host. Home finds the user server (BibServer) on the host of this
 * applet's code base, at the RMI port of its "Server" parameter.
 */
public class HomeApplet extends Applet {

	public void init() {
		new Home(this).show();
	}
}
