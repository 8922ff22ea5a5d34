package ogi.cq.cluster;

import java.io.PrintWriter;

/** Log to write to stdout or a PrintWriter */
public class ClusterOutLog implements ClusterLog {
    PrintWriter out;

    /** Create an ClusterLog linked to stdout */
    public ClusterOutLog() {
	// Autoflush is on, so each println reaches stdout immediately instead of waiting for the
	// buffer.
	out = new PrintWriter(System.out, true);
    }

    /** Create a log linked to a PrintWriter */
    public ClusterOutLog(PrintWriter out) {
	this.out = out;
    }

    /** Write a message */

    public void log(String logString) {
	out.println(logString);
    }
}
