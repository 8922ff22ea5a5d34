package ogi.cq.server;

import java.rmi.Remote;
import java.rmi.RemoteException;

import ogi.cq.entity.User;

/**
 * The remote access of the user server: checks and registers users in user_info of the CQ
 * metadata database.
 */
public interface DBaccess extends Remote {

	public boolean checkID(String id, String password) throws RemoteException;

	public String register(User user, String firstName, String lastName) throws RemoteException;
}
