/*
 * Contract for a continual-query front end. It covers listener registration for result updates,
 * installing, fetching and deleting CQs, metadata and history lookups, user registration and
 * validation, and a text log. Lifecycle comes from GenericStateModel, and implementations must be
 * Serializable.
 */
package ogi.cq.plugin;

import Zql.ParseException;

import java.io.Serializable;
import java.util.Vector;

public interface IContinualQueryPlugin extends Serializable, GenericStateModel
{
   public void addCQUpdateListener (CQUpdateListener listener);
   public boolean deleteCQ(String cqName, String user, String password );
   /**
    * Declares Zql's ParseException, so callers must handle it even though the implementations
    * shown return null without parsing.
    */
   public String formQuery (String table, String projections, String condition, String groupBy, String orderBy, String having) throws ParseException;
   public Vector getAttributes (String table, String inputString);
   public Vector getAttributeTypes (String table, String inputString);
   public String getCQ(String cqName, String user, String password );
   public java.util.Vector getCQHistory ();
   public java.util.Vector getCQInfo();
   public java.util.Vector getIndividualCQHistory (String cqName, int count);
   public String getHost ();
   public String getPort ();
   public Vector getQueryOperators ();
   public Vector getRelations (String table);
   public Vector getSchema (String table);
   public Vector getSources ();
   public Vector getTriggerOperators ();
   /**
    * Implementations here throw CQNotInstalledException when the backend reply contains "error" or
    * the call fails.
    */
   public String installCQ (StringLog log, String cqName, String query, String trigger, String startTime, String endTime, String interval, String notValid, String beforeRemove, String afterRemove, String createStatement, boolean persistent, String triggerUserID, String triggerPassword)
    throws InvalidCQException,CQNotInstalledException;
   public Vector listCQ(String user );
   public void log (String message);
   /**
    * Implementations forward the pair to every registered CQUpdateListener as one CQUpdateEvent.
    */
   public void notifyCQUpdate (String cq, String results);
   public boolean registerUser (String user, String password, String title, String email, String company, String address, String country);
   public void removeCQUpdateListener (CQUpdateListener listener);
   public boolean validateUser (String user, String password);
}
