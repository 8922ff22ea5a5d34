/*
 * Delegates every continual-query operation to a CQRemotePlugin built in the constructor, and
 * turns remote failures into printed messages plus a fallback result (false, null, "" or an empty
 * Vector). Metadata replies are cached in per-instance tables, so repeated lookups skip the remote
 * call once a non-null answer has arrived. A numeric lifecycle state from GenericStateModel is
 * kept here; initialize and load go through the remote component and throw if it fails, while the
 * other transitions only set the number. Results pushed in through notifyCQUpdate fan out to the
 * registered CQUpdateListeners.
 */
package ogi.cq.plugin;

import java.util.Hashtable;
import java.util.Vector;

import ogi.cq.log.Log;
import ogi.cq.query.CQ;

public class ContinualQueryPlugin implements IContinualQueryPlugin
{
   private String service =  "/CQCluster";
   /**
    * Starts at UNINITIALIZED (0) and changes only through the lifecycle methods and setState, with
    * no check that a transition is allowed.
    */
   private int state = ContinualQueryPlugin.UNINITIALIZED;
   private CQRemotePlugin  remotePlugin;
   /**
    * Guarded by this object's monitor in add/remove and while fireCQUpdated takes its copy.
    */
   private java.util.Vector updateListeners = new Vector();
   /**
    * schema and relations act as caches only when non-null; nothing in this class creates them, so
    * getSchema and getRelations reach the remote plugin on every call.
    */
   private Hashtable schema;
   /**
    * Maps relation name to a table of upper-cased schema key to attribute Vector; filled by
    * getAttributes. columnTypes has the same shape for getAttributeTypes.
    */
   private Hashtable columns;
   private Hashtable columnTypes;
   private Hashtable relations;
   /**
    * sources, triggerOperators and queryOperators are each filled by the first non-null remote
    * reply and never cleared.
    */
   private Vector sources;
   private Vector triggerOperators;
   private Vector queryOperators;
   private Vector cqInfo;
   private Log logger;

   /**
    * Package-private; log(String) forwards to it only once some code has assigned it.
    */
   StringLog stringLog;

   /**
    * If creating the remote component throws, the error is printed and remotePlugin stays null:
    * getHost and getPort check for that, and the other delegating methods land in their catch
    * blocks.
    */
   public ContinualQueryPlugin () {
      try {
         remotePlugin = new CQRemotePluginImpl(this);
      }
      catch (Exception e) { System.out.println ("error in creating remote plugin: " + e); e.printStackTrace();}
      columns = new Hashtable();
      columnTypes = new Hashtable();
   }

   /**
    * Null and already-registered listeners are ignored; Vector.contains compares with equals.
    */
   public synchronized void addCQUpdateListener(CQUpdateListener listener) {
      if (listener == null)
          return;
       if (updateListeners.contains(listener))
           return;
       updateListeners.addElement(listener);
   }

   /**
    * Any exception from the remote call is printed and reported as false.
    */
   public boolean deleteCQ(String cqName, String user, String password) {
      try {
         return remotePlugin.deleteCQ (cqName, user, password);
      }
      catch (Exception e) { System.out.println ("error in deleting CQ: " + e); e.printStackTrace(); }
      return false;
   }

   /**
    * Copies the list under the lock, then calls listeners outside it, so a listener may add or
    * remove listeners inside updateCQ without changing this loop. All listeners receive the same
    * event object, and they run on the thread that called notifyCQUpdate.
    */
   protected void fireCQUpdated (String cqName, String results) {
      Vector listeners = null;
      synchronized (this) {
         listeners = (Vector)updateListeners.clone();
      }
      int size = listeners.size();
      if (size == 0) {
         return;
      }

      CQUpdateEvent cque = new CQUpdateEvent(this,cqName,results);
      for (int i = 0; i < size; i++) {
         CQUpdateListener cqul = (CQUpdateListener)listeners.elementAt(i);
         if (cqul != null)
            cqul.updateCQ(cque);
      }
   }

   /**
    * Always returns null; nothing is built.
    */
   public String formQuery (String relName, String projections, String condition, String groupBy, String orderBy, String having) {
      return null;
   }

   /**
    * Example: getAttributes("EMP", " hr ") normalises the schema to "HR" and looks up
    * columns["EMP"]["HR"]; the relation key is used untrimmed. On a miss the remote reply is
    * stored only if non-null, a null reply is returned as is, and an exception yields an empty
    * Vector. Blank arguments return an empty Vector without a remote call.
    */
   public Vector getAttributes (String relation, String schema) {
      if (schema == null || relation == null || schema.trim().equals("") || relation.trim().equals(""))
         return new Vector ();
      schema = schema.trim().toUpperCase();
      Hashtable hash = (Hashtable)columns.get(relation);
      // A fresh inner table joins columns only once a reply has been stored in it.
      if (hash == null) hash = new Hashtable();
      Vector cols = (Vector)hash.get(schema);
      if (cols == null) {
         try {
            cols = remotePlugin.getAttributes (relation, schema);
            if (cols != null) {
               hash.put (schema, cols);
               columns.put (relation, hash);
            }
            return cols;
         }
         catch (Exception e) { System.out.println ("remote plugin couldn't get attributes: " + e); e.printStackTrace(); }
      }
      else
         return cols;
      return new Vector ();
   }

   /**
    * Same lookup and caching as getAttributes, but over columnTypes with the type upper-cased as
    * the inner key.
    */
   public Vector getAttributeTypes (String relation, String type) {
      if (type == null || relation == null || type.trim().equals("") || relation.trim().equals(""))
         return new Vector ();
      type = type.trim().toUpperCase();
      Hashtable hash = (Hashtable)columnTypes.get(relation);
      if (hash == null) hash = new Hashtable();
      Vector cols = (Vector)hash.get(type);
      if (cols == null) {
         try {
            cols = remotePlugin.getAttributeTypes (relation, type);
            if (cols != null) {
               hash.put (type, cols);
               columnTypes.put (relation, hash);
            }
            return cols;
         }
         catch (Exception e) { System.out.println ("remote plugin couldn't get attributes: " + e); e.printStackTrace(); }
      }
      else
         return cols;
      return new Vector ();
   }

   /**
    * Null when the remote call throws.
    */
   public String getCQ(String cqName, String user, String password) {
      try {
         return remotePlugin.getCQ (cqName, user, password);
      }
      catch (Exception e) { System.out.println ("error in getting CQ: " + e); e.printStackTrace(); }
      return null;
   }

   /**
    * The catch path writes through logger, so setLog should have been called before a failure can
    * occur.
    */
   public java.util.Vector getCQHistory () {
      try {
         return remotePlugin.getCQHistory();
      }
      catch (Exception e) { logger.log (0, "Error in getting CQ History"); System.out.println ("plugin. getCQHistory FAILED"); return new Vector();}
   }

   /**
    * The reply is cached once non-null; after an exception cqInfo stays null, null is returned,
    * and the next call tries again.
    */
   public Vector getCQInfo () {
      if (cqInfo == null) {
         try {
            cqInfo = remotePlugin.getCQInfo();
         }
         catch (Exception e) { System.out.println ("error in getting cq info: " + e);}
      }
      return cqInfo;
   }

   /**
    * Returns "" when there is no remote component or the call throws.
    */
   public String getHost () {
      if (remotePlugin != null) {
         try {
            return remotePlugin.getHost();
         }
         catch (Exception e) {}
      }
      return "";
   }

   public java.util.Vector getIndividualCQHistory (String cqName, int index) {
      try {
         return remotePlugin.getIndividualCQHistory (cqName, index);
      }
      catch (Exception e) { logger.log (0, "Error in getting CQ History"); System.out.println ("plugin. getCQHistory FAILED"); return new Vector(); }
   }

   public Log getLog () {
      return logger;
   }

   public String getPort () {
      if (remotePlugin != null) {
         try {
            return remotePlugin.getPort();
         }
         catch (Exception e) {}
      }
      return "";
   }

   /**
    * An empty Vector returned after a failure is not cached, so later calls retry the remote
    * plugin.
    */
   public Vector getQueryOperators () {
      Vector ops = null;
      if (queryOperators != null) {
         return queryOperators;
      }
      try {
         ops = remotePlugin.getQueryOperators();
      }
      catch (Exception e) { System.out.println ("error in getting relations: " + e); e.printStackTrace();}
      if (ops != null) {
         queryOperators = ops;
         return ops;
      }
      return new Vector ();
   }

   /**
    * Successful replies are stored, keyed by the argument, only if the relations table exists.
    */
   public Vector getRelations (String column) {
      Vector rels = null;
      if (relations != null) {
         rels = (Vector)relations.get(column);
         if (rels != null) return rels;
      }

      try {
         rels = remotePlugin.getRelations(column);
      }
      catch (Exception e) { System.out.println ("error in getting relations: " + e); e.printStackTrace();}
      if (rels != null) {
         if (relations != null) relations.put(column,rels);
         return rels;
      }
      return new Vector ();
   }

   /**
    * Unlike getRelations, no empty-Vector fallback: the remote reply is returned directly, so a
    * failed call gives null.
    */
   public Vector getSchema (String column) {
      Vector schem = null;
      if (schema != null) {
         schem = (Vector)schema.get(column);
         if (schem != null) return schem;
      }
      try {
         schem = remotePlugin.getSchema(column);
      }
      catch (Exception e) { System.out.println ("error in getting schema: " + e);}
      if (schema != null) schema.put (column, schem);
      return schem;
   }

   public Vector getSources () {
      Vector srcs = null;
      if (sources != null) {
         return sources;
      }
      try {
         srcs = remotePlugin.getSources();
      }
      catch (Exception e) { System.out.println ("error in getting relations: " + e); e.printStackTrace();}
      if (srcs != null) {
         sources = srcs;
         return srcs;
      }
      return new Vector ();
   }

   public int getState () {
      return state;
   }

   public Vector getTriggerOperators () {
      Vector ops = null;
      if (triggerOperators != null) {
         return triggerOperators;
      }
      try {
         ops = remotePlugin.getTriggerOperators();
      }
      catch (Exception e) { System.out.println ("error in getting relations: " + e); e.printStackTrace();}
      if (ops != null) {
         triggerOperators = ops;
         return ops;
      }
      return new Vector ();
   }

   /**
    * halt and stop both move back to LOADED (2).
    */
   public void halt () {
      state = ContinualQueryPlugin.LOADED;
   }

   /**
    * On success the state becomes UNLOADED (1). Any remote failure becomes an unchecked
    * NotInitializedException without the original cause, and the state is left as it was.
    */
   public void initialize (Object config) {
      try {
         remotePlugin.initialize (config);
      }
      catch (Exception e) {
         throw new NotInitializedException ("Remoteable plugin component not initialized");
      }
      state = ContinualQueryPlugin.UNLOADED;
   }

   /**
    * A reply containing "error" anywhere raises CQNotInstalledException inside the try, and the
    * catch re-wraps it. For reply "error: bad query" the caller sees a new CQNotInstalledException
    * whose message is the first one's toString. A null reply causes a NullPointerException that is
    * wrapped the same way.
    */
   public String installCQ (String cqName, String query, String trigger, String startTime, String endTime, String interval, String notValid, String beforeRemove, String afterRemove, String createStatement, boolean persistent, String triggerUserID, String triggerPassword)
    throws InvalidCQException,CQNotInstalledException {
      System.out.println ("ContinualQueryPlugin installCQ (1)");
      try {
         String cqInstalled =  remotePlugin.installCQ (cqName,query, trigger, startTime, endTime,interval, notValid, beforeRemove, afterRemove,createStatement,persistent,CQ.getCQNotificationConfiguration(new Hashtable()),triggerPassword);
         if (cqInstalled.indexOf("error") >= 0)
            throw new CQNotInstalledException (cqInstalled);
         return cqInstalled;
      }
      catch (Exception e) { System.out.println ("error in installing CQ: " + e); e.printStackTrace(); throw new CQNotInstalledException(e.toString());}
   }

   /**
    * Same reply check and re-wrapping as the other installCQ, with the caller's StringLog also
    * passed to the remote plugin.
    */
   public String installCQ (StringLog log, String cqName, String query, String trigger, String startTime, String endTime, String interval, String notValid, String beforeRemove, String afterRemove, String createStatement, boolean persistent, String triggerUserID, String triggerPassword)
    throws InvalidCQException,CQNotInstalledException {
       System.out.println ("ContinualQueryPlugin installCQ (2)");
      try {
      String cqInstalled = remotePlugin.installCQ (log,cqName,query, trigger, startTime, endTime,interval, notValid, beforeRemove, afterRemove,createStatement,persistent,CQ.getCQNotificationConfiguration(new Hashtable()),triggerPassword);
      if (cqInstalled.indexOf("error") >= 0)
           throw new CQNotInstalledException (cqInstalled);
      return cqInstalled;
      }
      catch (Exception e) { System.out.println ("error in installing CQ: " + e); e.printStackTrace(); throw new CQNotInstalledException(e.toString());}
   }

   /**
    * Always returns null.
    */
   public Vector listCQ (String user) {
      return null;
   }

   /**
    * On success the state becomes LOADED (2); a remote failure throws a plain RuntimeException and
    * leaves the state unchanged.
    */
   public void load (Object config) {
      try {
         remotePlugin.load(config);
      }
      catch (Exception e) {
         throw new RuntimeException ("remote plugin not loaded");
      }
      state = ContinualQueryPlugin.LOADED;
   }

   /**
    * Does nothing while stringLog is null.
    */
   public void log (String message) {
      if (stringLog != null)
         stringLog.log(message);
   }

   /**
    * Dispatches synchronously, so this call returns only after every listener's updateCQ has
    * returned.
    */
   public void notifyCQUpdate(String cqName, String result) {
      fireCQUpdated(cqName,result);
   }

   /**
    * False when the remote call throws.
    */
   public boolean registerUser (String user, String password, String title, String email, String company, String adress, String country) {
      try {
         return remotePlugin.registerUser (user, password, title, email, company, adress, country);
      }
      catch (Exception e) { System.out.println ("error in getting relations: " + e); e.printStackTrace(); return false;}
   }

   public synchronized void removeCQUpdateListener (CQUpdateListener listener) {
      updateListeners.removeElement(listener);
   }

   /**
    * ACTIVE is 4; suspend sets IDLE (3).
    */
   public void resume () {
      state = ContinualQueryPlugin.ACTIVE;
   }

   public void setLog (Log log) {
      this.logger = log;
   }

   /**
    * No range check; any int is stored.
    */
   public void setState (int state) {
      this.state = state;
   }

   /**
    * start and unload leave the state unchanged.
    */
   public void start () {
   }

   public void stop () {
      state = ContinualQueryPlugin.LOADED;
   }

   public void suspend () {
      state = ContinualQueryPlugin.IDLE;
   }

   public void unload () {
   }

   /**
    * Any remote exception is printed and reported as a failed validation.
    */
   public boolean validateUser (String user, String password) {
      try {
         return remotePlugin.validateUser (user, password);
      }
      catch (Exception e) { System.out.println ("error in getting relations: " + e); e.printStackTrace(); return false;}
      }


}
