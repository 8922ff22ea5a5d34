package ogi.cq.cluster;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** Interface for a log to send messages to */

public interface ClusterLog extends Remote {
    /** A log will need a single public method log() */
    public void log(String logString) throws RemoteException;
}
