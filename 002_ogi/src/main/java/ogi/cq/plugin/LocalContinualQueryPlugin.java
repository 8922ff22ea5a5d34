/*
 * Implements the same plugin contract as ContinualQueryPlugin, but sends each operation to a
 * ContinualQueryCluster passed to the constructor instead of a remote component. Lookups use the
 * same cache-on-non-null scheme, failures are printed and mapped to false, null or an empty
 * Vector, and update notifications reach listeners in the same way. Lifecycle methods only set the
 * state number and cannot fail. The class also serves as a ClusterLog: installCQ hands itself to
 * the cluster and routes log text to the caller's StringLog.
 */
package ogi.cq.plugin;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Vector;

import ogi.cq.cluster.ClusterLog;
import ogi.cq.log.Log;
import ogi.cq.query.CQ;

public class LocalContinualQueryPlugin implements IContinualQueryPlugin, ClusterLog
{
  private int state = ContinualQueryPlugin.UNINITIALIZED;
  /**
   * Dereferenced with no null check in every delegating method; set once by the constructor.
   */
  private ContinualQueryCluster cluster;	
  private java.util.Vector updateListeners = new Vector();
  private Hashtable schema;
  private Hashtable columns;
  private Hashtable columnTypes;
  private Hashtable relations;
  private Vector sources;
  private Vector triggerOperators;
  private Vector queryOperators;
  private Vector cqInfo;
  private Log logger;
  /**
   * Replaced on each installCQ call, so log(String) goes to the log of the most recent install.
   */
  StringLog stringLog;
  /**
   * Cached by getHost after the first successful lookup.
   */
  String host;
  String port;

  /**
   * Only columns and columnTypes are created here; the other caches stay null until a lookup fills
   * them.
   */
  public LocalContinualQueryPlugin(ContinualQueryCluster cluster)
  {
    this.cluster = cluster;
    columns = new Hashtable();
    columnTypes = new Hashtable();
  }

  /**
   * Null and duplicate listeners are ignored.
   */
  public synchronized void addCQUpdateListener(CQUpdateListener listener)
  {
    if (listener == null)
      return;

    if (this.updateListeners.contains(listener))
      return;

    this.updateListeners.addElement(listener);
  }

  /**
   * The cluster takes its arguments in a different order: user, password, CQ name, then the DELETE
   * mode constant.
   */
  public boolean deleteCQ(String cq, String user, String password)
  {
    try
    {
      return this.cluster.deleteCQ(user, password, cq, ContinualQueryCluster.DELETE);
    }
    catch (Exception e)
    {
      System.out.println("error in deleting CQ: " + e); e.printStackTrace();
    }
    return false; 
  }

  /**
   * Copies the list under the lock and dispatches outside it, so listeners may change the list
   * from inside updateCQ.
   */
  protected void fireCQUpdated(String cq, String results)
  {
    Vector listeners = null;
    synchronized (this) 
    {
      listeners = (Vector)this.updateListeners.clone();
    }

    int size = listeners.size();

    if (size == 0)
      return;

    CQUpdateEvent cque = new CQUpdateEvent(this, cq, results);
    
    for (int i = 0; i < size; i++)
    {
      CQUpdateListener cqul = (CQUpdateListener)listeners.elementAt(i);

      if (cqul != null)
        cqul.updateCQ(cque);
    }
  }

  /**
   * Always returns null.
   */
  public String formQuery(String table, String projections, String condition, String groupBy, String orderBy, String having)
  {

    return null;
  }

  /**
   * Example: getAttributes("EMP", " hr ") checks columns["EMP"]["HR"]. On a miss it asks the
   * cluster and caches only a non-null reply; a null reply is returned uncached, an exception
   * gives an empty Vector, and blank arguments skip the cluster call.
   */
  public Vector getAttributes(String relation, String schema)
  {
    if ((schema == null) || (relation == null) || (schema.trim().equals("")) || (relation.trim().equals("")))
      return new Vector();

    schema = schema.trim().toUpperCase();

    Hashtable hash = (Hashtable)this.columns.get(relation);

    if (hash == null)
      hash = new Hashtable();

    Vector cols = (Vector)hash.get(schema);

    if (cols == null)
      try
      {
        cols = this.cluster.getAttributes(relation, schema);

        if (cols != null)
        {
          hash.put(schema, cols);

          this.columns.put(relation, hash);
        }

        return cols;
      }
      catch (Exception e)
      {
        System.out.println("remote plugin couldn't get attributes: " + e); e.printStackTrace();
      }
    else
      return cols;

    return new Vector();
  }

  /**
   * Same scheme as getAttributes, over columnTypes with the upper-cased type as the inner key.
   */
  public Vector getAttributeTypes(String relation, String type)
  {
    if ((type == null) || (relation == null) || (type.trim().equals("")) || (relation.trim().equals("")))
      return new Vector();

    type = type.trim().toUpperCase();

    Hashtable hash = (Hashtable)this.columnTypes.get(relation);

    if (hash == null)
      hash = new Hashtable();

    Vector cols = (Vector)hash.get(type);

    if (cols == null)
      try
      {
        cols = this.cluster.getAttributeTypes(relation, type);

        if (cols != null)
        {
          hash.put(type, cols);

          this.columnTypes.put(relation, hash);
        }

        return cols;
      }
      catch (Exception e)
      {
        System.out.println("remote plugin couldn't get attributes: " + e); e.printStackTrace();
      }
    else
      return cols;

    return new Vector();
  }

  /**
   * The cluster expects user and password before the CQ name.
   */
  public String getCQ(String cq, String user, String password)
  {
    try
    {
      return this.cluster.getCQ(user, password, cq);
    }
    catch (Exception e)
    {
      System.out.println("error in getting CQ: " + e); e.printStackTrace();
    }
    return null; 
  }

  /**
   * The catch path writes through logger, so setLog is needed before a failure occurs; the caller
   * then gets an empty Vector.
   */
  public Vector getCQHistory()
  {
    try
    {
      return this.cluster.getCQHistory();
    }
    catch (Exception e)
    {
      this.logger.log(0, "Error in getting CQ History");

      System.out.println("plugin. getCQHistory FAILED");
    }

    return new Vector();
  }

  /**
   * Cached once non-null; after an exception null is returned and the next call retries.
   */
  public Vector getCQInfo()
  {
    if (this.cqInfo == null)
      try
      {
        this.cqInfo = this.cluster.getCQInfo();
      }
      catch (Exception e)
      {
        System.out.println("error in getting cq info: " + e);
      }
    return this.cqInfo;
  }

  /**
   * Resolves the local machine's host name once. If resolution fails, host stays null, null is
   * returned, and the next call tries again.
   */
  public String getHost()
  {
    if (this.host == null)
    {
      try
      {
        this.host = InetAddress.getLocalHost().getHostName();
      }
      catch (UnknownHostException e)
      {
        System.out.println("Unknown host: " + e);
      }

    }
  

    return this.host;
  }

  public Vector getIndividualCQHistory(String cq, int index)
  {
    try
    {
      return this.cluster.getIndividualCQHistory(cq, index);
    }
    catch (Exception e)
    {
      this.logger.log(0, "Error in getting CQ History");

      System.out.println("plugin. getCQHistory FAILED"); 
    }

    return new Vector();
  }

  public Log getLog()
  {
    return this.logger;
  }

  /**
   * Always "", whatever the cluster's setup.
   */
  public String getPort()
  {
    return "";
  }

  /**
   * A failure returns an uncached empty Vector, so the next call asks the cluster again.
   */
  public Vector getQueryOperators()
  {
    Vector ops = null;

    if (this.queryOperators != null) {
      return this.queryOperators;
    }
    try
    {
      ops = this.cluster.getQueryOperators();
    }
    catch (Exception e) {
      System.out.println("error in getting relations: " + e); e.printStackTrace();
    }

    if (ops != null)
    {
      this.queryOperators = ops;
      return ops;
    }

    return new Vector();
  }

  /**
   * Replies are stored only while the relations table exists; nothing in this class creates it.
   */
  public Vector getRelations(String column)
  {
    Vector rels = null;

    if (this.relations != null)
    {
      rels = (Vector)this.relations.get(column);

      if (rels != null) return rels;
    }
    try
    {
      rels = this.cluster.getRelations(column);
    }
    catch (Exception e) {
      System.out.println("error in getting relations: " + e); e.printStackTrace();
    }

    if (rels != null)
    {
      if (this.relations != null) this.relations.put(column, rels);
      return rels;
    }

    return new Vector();
  }

  /**
   * No empty-Vector fallback: a cluster exception leaves the result null, and null is returned.
   */
  public Vector getSchema(String column)
  {
    Vector schem = null;

    if (this.schema != null)
    {
      schem = (Vector)this.schema.get(column);

      if (schem != null) return schem;
    }
    try
    {
      schem = this.cluster.getSchema(column);
    }
    catch (Exception e) {
      System.out.println("error in getting schema: " + e);
    }
    if (this.schema != null) this.schema.put(column, schem);

    return schem;
  }

  /**
   * Caches the first non-null cluster reply; failures fall back to an uncached empty Vector.
   */
  public Vector getSources()
  {
    Vector srcs = null;

    if (this.sources != null) {
      return this.sources;
    }
    try
    {
      srcs = this.cluster.getSources();
    }
    catch (Exception e) {
      System.out.println("error in getting relations: " + e); e.printStackTrace();
    }

    if (srcs != null) {
      this.sources = srcs;
      return srcs;
    }

    return new Vector();
  }

  public int getState()
  {
    return this.state;
  }

  public Vector getTriggerOperators()
  {
    Vector ops = null;

    if (this.triggerOperators != null) {
      return this.triggerOperators;
    }
    try
    {
      ops = this.cluster.getTriggerOperators();
    }
    catch (Exception e) {
      System.out.println("error in getting relations: " + e); e.printStackTrace();
    }

    if (ops != null)
    {
      this.triggerOperators = ops;
      return ops;
    }

    return new Vector();
  }

  /**
   * halt and stop both return to LOADED (2).
   */
  public void halt()
  {
    this.state = LOADED;
  }

  /**
   * The argument is ignored; the state simply becomes UNLOADED (1).
   */
  public void initialize(Object data)
  {
    this.state = UNLOADED;
  }

  /**
   * The StringLog is stored before the cluster call, and this object is passed as the log
   * argument, so text given to log(String) during the install reaches the caller's log. A reply
   * containing "error", a null reply, or any cluster exception ends in a re-wrapped
   * CQNotInstalledException whose message is the caught exception's toString.
   */
  public String installCQ(StringLog log, String cq, String query, String trigger, String startTime, String endTime, String interval, String notifyU, String notifyP, String notifyC, String storeU, boolean storeP, String queryU, String queryP)
    throws InvalidCQException, CQNotInstalledException
  {
    this.stringLog = log;

    System.out.println("ContinualQueryPlugin installCQ (2)");
    try
    {
      String cqInstalled = this.cluster.installCQ(this, cq, query, trigger, startTime, endTime, interval, notifyU, notifyP, notifyC, storeU, storeP, CQ.getCQNotificationConfiguration(new Hashtable()), queryP);

      if (cqInstalled.indexOf("error") >= 0)
        throw new CQNotInstalledException(cqInstalled);
      return cqInstalled;
    }
    catch (Exception e) {
      System.out.println("error in installing CQ: " + e); e.printStackTrace(); throw new CQNotInstalledException(e.toString()); 
    }
  }

  /**
   * Always returns null.
   */
  public Vector listCQ(String user)
  {
    return null;
  }

  /**
   * Ignores its argument and only sets LOADED (2).
   */
  public void load(Object data)
  {
    this.state = LOADED;
  }

  public void log(String message)
  {
    if (this.stringLog != null)
      this.stringLog.log(message);
  }

  public void notifyCQUpdate(String cq, String results)
  {
    fireCQUpdated(cq, results);
  }

  /**
   * Any cluster exception is printed and reported as false.
   */
  public boolean registerUser(String user, String password, String title, String email, String company, String adress, String telephone)
  {
    try
    {
      return this.cluster.registerUser(user, password, title, email, company, adress, telephone); 
    }
    catch (Exception e) {
      System.out.println("error in getting relations: " + e); e.printStackTrace();
    }return false;
  }

  public synchronized void removeCQUpdateListener(CQUpdateListener listener)
  {
    this.updateListeners.removeElement(listener);
  }

  public void resume()
  {
    this.state = ACTIVE;
  }

  public void setLog(Log log)
  {
    this.logger = log;
  }

  /**
   * Stores any int with no range check.
   */
  public void setState(int state)
  {
    this.state = state;
  }

  /**
   * start and unload leave the state unchanged.
   */
  public void start()
  {
  }

  public void stop()
  {
    this.state = LOADED;
  }

  /**
   * IDLE is 3; resume sets ACTIVE (4).
   */
  public void suspend()
  {
    this.state = IDLE;
  }

  public void unload()
  {
  }

  /**
   * A cluster exception counts as a failed validation.
   */
  public boolean validateUser(String user, String password)
  {
    try
    {
      return this.cluster.validateUser(user, password); 
    }
    catch (Exception e) {
      System.out.println("error in getting relations: " + e); e.printStackTrace();
    }return false;
  }
}
