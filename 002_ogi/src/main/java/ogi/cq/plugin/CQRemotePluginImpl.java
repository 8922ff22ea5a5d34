/*
 * Acts as an RMI-exported proxy between a local continual-query plugin and a remote
 * ContinualQueryCluster. initialize stores a host and an optional port. load resolves that host
 * and looks up the cluster in the RMI registry, and most query, user and CQ methods then forward
 * straight to that cluster. initialize must run before load, and load must succeed before any
 * forwarding method, because cluster stays null until then. Each installCQ hands this object to
 * the cluster and sets the shared stringLog that log and printLogText write to, which is why the
 * two overloads are synchronized against each other.
 */
package ogi.cq.plugin;

import java.net.InetAddress;
import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import ogi.cq.cluster.ClusterLog;

public class CQRemotePluginImpl extends UnicastRemoteObject implements CQRemotePlugin, ClusterLog, Remote{

  private String host;
  private String port;
  /**
   * Appended after the registry address in load; the leading slash separates the binding name from
   * "address" or "address:port".
   */
  private String service = "/CQCluster";
  /**
   * Receives the notifyCQUpdate calls; only the one-argument constructor sets it, so with the
   * no-argument constructor it stays null.
   */
  private IContinualQueryPlugin parent;
  /**
   * Null until load finishes its registry lookup; every forwarding method dereferences it.
   */
  private ContinualQueryCluster cluster;
  /**
   * Replaced on every installCQ call; while null, messages sent to log and printLogText are
   * dropped.
   */
  StringLog stringLog;

  /**
   * Still exports the object, since UnicastRemoteObject's constructor runs implicitly here.
   */
  public CQRemotePluginImpl() throws RemoteException {

  }

  public CQRemotePluginImpl(IContinualQueryPlugin p) throws RemoteException {
    super();
    parent = p;
  }

  // deletion is not supported by this plugin
  public boolean deleteCQ(String username, String password, String cqid) throws RemoteException {
     return false;
  }

  public Vector getAttributes(String tablename, String username) throws RemoteException {
     return cluster.getAttributes(tablename, username);
  }

  public Vector getAttributeTypes(String tablename, String username) throws RemoteException {
     return cluster.getAttributeTypes(tablename, username);
  }

  public String getCQ(String username, String password, String cqid) throws RemoteException {
    return cluster.getCQ(username, password, cqid);
  }

  public Vector getCQHistory() throws RemoteException {
    return cluster.getCQHistory();
  }

  public Vector getCQInfo() throws RemoteException {
    return cluster.getCQInfo();
  }

  public String getHost() throws RemoteException {
    return host;
  }

  public Vector getIndividualCQHistory(String cqid, int maxDetails) throws RemoteException {
    return cluster.getIndividualCQHistory(cqid, maxDetails);
  }

  public String getPort() throws RemoteException {
    return port;
  }

  public Vector getQueryOperators() throws RemoteException {
     return cluster.getQueryOperators();
  }

  public Vector getRelations(String username) throws RemoteException {

    return cluster.getRelations(username);

  }

  public Vector getSchema(String source) throws RemoteException {

    return cluster.getSchema(source);


  }
  public Vector getSources() throws RemoteException {
    return cluster.getSources();
  }

  public Vector getTriggerOperators() throws RemoteException {
     return cluster.getTriggerOperators();
  }


  /**
   * Accepts only a String[] whose element 0 is the host and optional element 1 is the port. For
   * example, {"cqhost"} leaves port null, and {"cqhost","2000"} sets both. A null argument fails
   * the instanceof test and throws. Extra elements are ignored.
   */
  public void initialize(Object o) {
    if(!(o instanceof String[])) {
      throw new NotInitializedException("Invalid initialization parameters");
    }

    String[] initParams = (String[])o;

    if(initParams.length < 1) {
      throw new NotInitializedException("Initialization parameters too short");
    }

    host = initParams[0];

    // the port is optional
    if(initParams.length > 1) {
      port = initParams[1];
    }

  }

  public synchronized String installCQ(String username, String password, String queryname,
                         String queryExpression, String triggerExpression, String actionExpression,
                         String filter, String schedule, String destination, String format,
                         boolean storeResults, String lifespan, String queryText)
                         throws RemoteException, InvalidCQException {
     System.out.println("CQRemotePluginImpl installCQ (1)");
     // Clears any log left by an earlier installCQ(StringLog, ...), so that messages for this
     // install are not sent to that earlier caller's log.
     this.stringLog = null;
     return cluster.installCQ(this, username, password, queryname, queryExpression,
                         triggerExpression, actionExpression,
                         filter, schedule, destination, format,
                         storeResults, lifespan, queryText);
  }

  public synchronized String installCQ(StringLog sl, String username, String password, String queryname,
                         String queryExpression, String triggerExpression, String actionExpression,
                         String filter, String schedule, String destination, String format,
                         boolean storeResults, String lifespan, String queryText)
                         throws RemoteException, InvalidCQException {
     System.out.println("CQRemotePluginImpl installCQ (2)");
     this.stringLog = sl;
     return cluster.installCQ(this, username, password, queryname, queryExpression, triggerExpression,
           actionExpression, filter, schedule, destination, format, storeResults, lifespan,
           queryText);
  }

  public Vector listCQ(String username) throws RemoteException {
     return cluster.listCQ(username);
  }

  /**
   * The argument is ignored. Calling load again repeats the lookup and replaces cluster.
   */
  public void load(Object o) {
    if(host == null) {
      throw new NotInitializedException("Plugin not initialized");
    }

    try {
      // Turns the host name into a textual IP address. An unknown host throws here and ends up in
      // the catch below.
      String address = InetAddress.getByName(host).getHostAddress();

      String url = null;

      if(port == null) {
        url = new StringBuffer("//").append(address).
              append(service).toString();
      } else {
        url = new StringBuffer("//").append(address).append(":").
            append(port).append(service).toString();
      }

      // Fails with ClassCastException if the bound object does not implement
      // ContinualQueryCluster; that is caught below like a lookup failure.
      cluster = (ContinualQueryCluster)Naming.lookup(url);

    } catch (Exception e) {
      System.out.println("error in connecting to server: "+e);
      throw new NotInitializedException("error in connecting to server: " + e);
    }

  }

  public void log(String message) {
    if(stringLog != null) {
      stringLog.log(message);
    }
  }

  /**
   * Relays the cluster's update notice to the owning plugin and does nothing else with it.
   */
  public void notifyCQUpdate(String userid, String cq) throws RemoteException {
     parent.notifyCQUpdate(userid, cq);
  }

  /**
   * Behaves the same as log: it goes to the current install's StringLog, or nowhere if none is
   * set.
   */
  public void printLogText(String message) {
    if (stringLog != null) {
      stringLog.log(message);
    }
  }

  public boolean registerUser(String username, String password, String firstname, String lastname,
                              String emailAddress, String phoneNumber, String organization)
                                                                  throws RemoteException {
    return cluster.registerUser(username, password, firstname, lastname, emailAddress,
                                phoneNumber, organization);
  }

  /**
   * Does nothing, so cluster keeps its remote reference after unload.
   */
  public void unload() {
  }

  public boolean validateUser(String username, String password) throws RemoteException {
    return cluster.validateUser(username, password);
  }
}
