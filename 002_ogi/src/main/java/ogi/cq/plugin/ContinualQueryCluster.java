/*
 * Java RMI interface offering the cluster's continual-query operations, with lookup, install,
 * delete, history and user calls mirroring the plugin's. Every method declares RemoteException for
 * transport failures. addCQMap pairs a query id with a CQRemotePlugin. deleteCQ takes an extra int
 * type, and DELETE, DISABLE and DEMODELETE are the interface's int constants 0 to 2. installCQ
 * takes a ClusterLog where the plugin's overload takes a StringLog.
 */
package ogi.cq.plugin;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

import ogi.cq.cluster.ClusterLog;

public interface ContinualQueryCluster extends Remote{
    public static final String SERVICE_NAME="/CQCluster";
    public static final int DELETE=0;
    public static final int DISABLE=1;
    public static final int DEMODELETE=2;
    
    public void addCQMap(String cqid,CQRemotePlugin plugin) throws RemoteException;
    
    public boolean deleteCQ(String userid,String pword,String cqid,int type) throws RemoteException;
    
    /**
     * These two lookups take the table name first and the source uri second, the reverse of the
     * plugin's argument order.
     */
    public Vector getAttributes(String tableName,String uri) throws RemoteException;
    
    public Vector getAttributeTypes(String tableName,String uri) throws RemoteException;
    
    public String getCQ(String userid,String pword,String cqid) throws RemoteException;
    
    public Vector getCQHistory() throws RemoteException;
    
    public Vector getCQInfo() throws RemoteException;
    
    public Vector getIndividualCQHistory(String cqid,int mostRecentX) throws RemoteException;
    
    public Vector getQueryOperators() throws RemoteException;
    
    public Vector getRelations(String uri) throws RemoteException;
    
    public Vector getSchema(String uri) throws RemoteException;
    
    public Vector getSources() throws RemoteException;
    
    public Vector getTriggerOperators() throws RemoteException;
    
    
    public String installCQ(ClusterLog log, String mailaddress, String userid, String pword, String cqname, String select, String from, String where, String groupby, String orderby, String trigger, boolean istriggerContinual, String notification, String stoppage) throws InvalidCQException,RemoteException;
    
    public Vector listCQ(String uri) throws RemoteException;
    
    public void notifyCQUpdate(String cqid,String url) throws RemoteException;
      
    public boolean registerUser(String userid,String pword, String title, String fname, String lname, String email, String duration) throws RemoteException;
    
    public boolean validateUser(String userid,String pword) throws RemoteException;  
    
}
