package ogi.cq.server;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;

/**
 * The user server, bound as BibServer in the RMI registry:
 * AccessFactoryImpl &lt;host&gt; &lt;RMIport&gt; &lt;property file&gt;. The property file gives
 * METADBDRIVER, METADBCONNSTR, CQDBLOGIN and CQPASS of the CQ metadata database.
 */
public class AccessFactoryImpl extends UnicastRemoteObject implements AccessFactory {

	public AccessFactoryImpl() throws RemoteException {
		super();
	}

	public DBaccess getAccess() throws RemoteException {
		return new DBaccessImpl();
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 3) {
			System.out.println("Usage: AccessFactoryImpl <host> <RMIport> <property File>");
			System.exit(0);
		}
		int port = Integer.parseInt(args[1]);
		Properties wProperties = new Properties(System.getProperties());
		BufferedInputStream wIn = new BufferedInputStream(new FileInputStream(args[2]));
		try {
			wProperties.load(wIn);
		} finally {
			wIn.close();
		}
		System.setProperties(wProperties);
		Class.forName(System.getProperty("METADBDRIVER"));
		InetAddress inetAdd = InetAddress.getByName(args[0]);
		Naming.rebind("//" + inetAdd.getHostAddress() + ":" + port + "/BibServer",
			new AccessFactoryImpl());
		System.out.println("/BibServer bound in registry at port " + port);
	}
}
