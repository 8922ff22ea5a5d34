package ogi.cq.plugin;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Remote interface for a continuous query service. Every method can throw RemoteException, so
 * callers must handle failures of the remote call. Arguments and results cross the wire and must
 * be serializable.
 */
public interface CQRemotePlugin extends Remote {

    /**
     * Initializes the Continuous Query plugin.
     *
     * @param in
     */
    public void initialize(Object in) throws RemoteException;
    
    /**
     * Tells the plugin to load data from a source.
     * 
     * @param in
     */
    public void load(Object in) throws RemoteException;


    /**
     * The host comes back as a String.
     */
    public String getHost() throws RemoteException;


    /**
     * The port comes back as a String, not an int.
     */
    public String getPort() throws RemoteException;


    /**
     * Returns a Vector that represents all of the current installed
     * continuous queries.
     *
     * @return Vector
     */
    public Vector getCQInfo() throws RemoteException;

    /**
     * This method returns a Vector that represents the continuous query
     * history for all queries.
     * 
     * @return Vector
     */
    public Vector getCQHistory() throws RemoteException;

    /**
     * This method returns a Vector that represents the history of one
     * continuous query, with at most max entries.
     * 
     * @return Vector
     */
    public Vector getIndividualCQHistory(String cqID,
					 int max) throws RemoteException;

    /**
     * Returns a Vector listing the user's continuous queries.
     *
     * @param userID
     *
     * @return Vector
     */
    public Vector listCQ(String userID) throws RemoteException;

    /**
     * A boolean is returned to indicate whether the deletion happened or not.
     */
    public boolean deleteCQ(String authenticationId,
			    String authenticationPassword,
			    String cqid) throws RemoteException;

    /**
     * This method gets an individual continuous query given the cqid.
     * 
     * @return String
     */
    public String getCQ(String authenticationId,
			String authenticationPassword,
			String cqid) throws RemoteException;

    /**
     * Every part is passed as text except immediate. Rejected queries surface as the checked
     * InvalidCQException in addition to RemoteException.
     */
    public String installCQ(String userID,
			    String password,
			    String cqname,
                            String type,
			    String sources,
			    String query,
			    String triggerCondition,
		            String notifyMode,
			    String notifyCondition,
			    String notifyConfiguration,
			    boolean immediate,
			    String startDate,
			    String stopCondition)  throws RemoteException, InvalidCQException;

    /**
     * Same as the overload above, with msgLog added as the first argument.
     */
    public String installCQ(StringLog msgLog,
			    String userID,
			    String password,
			    String cqname,
                            String type,
			    String sources,
			    String query,
			    String triggerCondition,
		            String notifyMode,
			    String notifyCondition,
			    String notifyConfiguration,
			    boolean immediate,
			    String startDate,
			    String stopCondition)  throws RemoteException, InvalidCQException;

    /**
     * The outcome is reported as a boolean, not through an exception.
     */
    public boolean registerUser(String id,
				String password,
				String firstname,
				String lastname,
				String email,
				String organization,
				String phone)  throws RemoteException;

    public boolean validateUser(String id,
				String password)  throws RemoteException;

    public void notifyCQUpdate(String cqid, String message) throws RemoteException;

    /**
     * Relations are looked up per source; getAttributes and getAttributeTypes below take the same
     * source and relation pair.
     */
    Vector getRelations(String srcname) throws RemoteException;

    Vector getAttributes(String srcname, String relname) throws RemoteException;

    Vector getAttributeTypes(String srcname, String relname) throws RemoteException;

    /**
     * @return Vector of the trigger operators
     * @throws RemoteException
     */
    Vector getTriggerOperators() throws RemoteException;

    /**
     * @return Vector of the query operators
     * @throws RemoteException
     */
    Vector getQueryOperators() throws RemoteException;

    /**
     * Function to return a vector of available sources
     *
     * @return A vector of source names
     */
    Vector getSources() throws RemoteException;

    /**
     * Function to return the schema of a relation
     *
     * @param relName name of the relation
     * @return A vector describing the relation's attributes
     */
    Vector getSchema(String relName) throws RemoteException;

}
