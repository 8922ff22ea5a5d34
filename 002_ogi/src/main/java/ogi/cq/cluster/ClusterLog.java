package ogi.cq.cluster;

/** Interface for a log to send messages to */

public interface ClusterLog {
    /** A log will need a single public method log() */
    public void log(String logString);
}
