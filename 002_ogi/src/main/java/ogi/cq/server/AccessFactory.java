package ogi.cq.server;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The user server, bound as BibServer: hands each client its DBaccess.
 */
public interface AccessFactory extends Remote {

	public DBaccess getAccess() throws RemoteException;
}
