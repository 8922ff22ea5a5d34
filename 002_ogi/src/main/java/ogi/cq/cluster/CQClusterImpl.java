/*
 * Serves CQ metadata and installs or deletes CQs as an RMI remote object. Lookups of sources,
 * relations, attributes, operators, CQ info and execution history each open a fresh JDBC
 * connection built from system properties; source metadata is cached in sourceMap on first use and
 * reused afterwards. installCQ may start a demo example updater chosen by reflection, builds a
 * ContentQuery or TimeQuery, POSTs its content to the installation script, and scans HTML comment
 * markers in the reply for the result URL, CQ ID and error text. It then records the calling
 * plugin in pluginMap so that later notifyCQUpdate calls reach it. Properties must be in place
 * (loadProperties) before the constructor's initializeProperties reads them; main does this, then
 * binds the instance in the RMI registry.
 */
package ogi.cq.cluster;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import ogi.cq.plugin.CQArchiveInfo;
import ogi.cq.plugin.CQExecution;
import ogi.cq.plugin.CQInfo;
import ogi.cq.plugin.CQRemotePlugin;
import ogi.cq.plugin.ContinualQueryCluster;
import ogi.cq.plugin.IContinualQueryPlugin;
import ogi.cq.plugin.InvalidCQException;
import ogi.cq.plugin.gui.demo.ExampleUpdate;
import ogi.cq.plugin.gui.demo.Examples;
import ogi.cq.plugin.gui.demo.JTAVExamples;
import ogi.cq.plugin.gui.demo.NoExamples;
import ogi.cq.query.CQ;
import ogi.cq.query.ContentQuery;
import ogi.cq.query.TimeQuery;
import ogi.diom.util.URLUtils;

/**
 * CQCluster wrapper which installs CQs by posting them to the
 * CQ installation script
 */
public class CQClusterImpl extends UnicastRemoteObject
   implements ContinualQueryCluster {

	private String _host;
	private int _port;
	/**
	 * Keys are CQ ID strings parsed from the installation reply; values are either CQRemotePlugin
	 * or IContinualQueryPlugin objects, and notifyCQUpdate picks the cast by checking the type.
	 */
	private Hashtable pluginMap;  // mapping of cqID to its plugin, so can
	 									// notify the plugin of CQ updates
	
	private Hashtable sourceMap; // source name => sourceInfo

    //cache of existing example updaters
	private Hashtable demoUpdateMap = new Hashtable();
	

	/**
	 * Constructor 
	 */
	public CQClusterImpl() throws RemoteException {
		// With no property file, every setting must already be present in the system properties
		// when initializeProperties runs.
		this(null);
	} //end Constructor

	/**
	 * Constructor 
	 * @param filename is the name of the property file needed to run the 
	 * wrapper.
	 */
	public CQClusterImpl(String filename) throws RemoteException {
		pluginMap = new Hashtable();
		sourceMap = new Hashtable();

		// A null or blank filename skips loading; any load failure prints the returned message and
		// ends the JVM with status 1.
		if (filename != null && !filename.trim().equals("")) {
			String str = CQClusterImpl.loadProperties(filename);
			if (str != null) {
				System.out.println(str);
				System.exit(1);
			}
		}

		// Must run after loadProperties, because it reads the system properties that
		// loadProperties replaces.
		initializeProperties();

		try {
			// A driver failure is only logged and the object is still built, so later database
			// calls fail inside their own catch blocks and return empty or false results. A null
			// driver class name throws NullPointerException from Class.forName, which this catch
			// also absorbs.
			initDB();
		}catch(Exception ex) {
			System.out.println("error in initializing connection to DB: " + ex);
			ex.printStackTrace();
		}
	    return;
	}//end constructor(filename)
	
	/**
	 * adds the necessary info into map so that when the cluster later asks 
	 * whether the cq is completed, it knows which plugin to query.
	 */
	public void addCQMap(String cqID, CQRemotePlugin plugin) {
		if(pluginMap == null)
			pluginMap = new Hashtable();
		// "CQID" is the placeholder installCQ keeps when the reply has no CQ ID marker, so such
		// installs are never mapped to a plugin.
		if(!cqID.equals("CQID"))
			pluginMap.put(cqID, plugin);
		return;
	}
	
	 /**
     * delete a CQ by requesting the delete servlet
     *
     * @param userID the CQ's owner
     * @param passwd the owner's password
     * @param cqID the id of the CQ to remove
     * @param action 2 for a demo delete, anything else for a normal delete
     */
    public boolean deleteCQ(String userID, String passwd, String cqID, 
    		int action) throws RemoteException {
    	
    	System.out.println("delete CQ: " + userID + ", " + cqID);
      System.out.println("Cluster deleteCQ ()");
      //initiate a delete by requesting the delete servlet

      StringBuffer delUrl = new StringBuffer(System.getProperty("DELETESERVLET"));
      // The delete URL is DELETESERVLET followed by query parameters; each value goes through the
      // one-argument URLEncoder.encode, which uses the platform default encoding.
      delUrl.append("?userid=");
      delUrl.append(URLEncoder.encode(userID));
      delUrl.append("&passwd=");
      delUrl.append(URLEncoder.encode(passwd));
      delUrl.append("&cqid=");
      delUrl.append(URLEncoder.encode(cqID));
      delUrl.append("&action=");

      // DEMODELETE is sent as "DEMODELETE"; DELETE and any other action value both fall back to
      // "DELETE".
      switch(action){
      case DELETE: 
      	delUrl.append("DELETE");
      	break;
      case DEMODELETE:
      	delUrl.append("DEMODELETE");
      	break;
      default:
      	delUrl.append("DELETE");
      	break;
      }
      System.out.println("delete request: " + userID + ", " + cqID);
      
		boolean deleted = false;
		try {
			// delUrl is resolved against contentQueryCGI, so a relative DELETESERVLET is taken
			// relative to the installation script's location, while an absolute one replaces it.
			// deleted becomes true whenever URLUtils.get returns without a MalformedURLException;
			// the reply's content is not examined.
			URLUtils.get(new URL(new URL(contentQueryCGI), delUrl.toString()));
			deleted = true;
		} catch (MalformedURLException mue) {
    		System.out.println("Error in deleting CQ: " + mue);
    		mue.printStackTrace();
    	}
    	return deleted;
    }

	/**
	 * give a name returns all attributes in a relation in a data source
	 */
	public Vector getAttributes(
		String sourceName,
		String relationName)
		throws RemoteException {
		System.out.println("get Relations: ");			
	        String source = sourceName.trim();

		//make sure that have the relation Map
		if(sourceMap == null || sourceMap.size() == 0)
			getSources();
		
		// The lookup uses the trimmed name, and getSources has filled the cache beforehand if it
		// was empty. An unknown source yields an empty Vector rather than null.
		SourceInfo info = (SourceInfo) sourceMap.get(source);
		if (info != null)
		   return info.getAttributes(relationName);
		else
		   return new Vector();
	}


	/**
	 * give a name returns all attribute data types in a relation in a data source
	 */
	public Vector getAttributeTypes(
		String sourceName,
		String relationName)
		throws RemoteException {
		System.out.println("get Relations: ");			
	        String source = sourceName.trim();

		//make sure that have the relation Map
		if(sourceMap == null || sourceMap.size() == 0)
			getSources();
		
		// Works like getAttributes, but returns the type list that SourceInfo keeps for the
		// relation.
		SourceInfo info = (SourceInfo) sourceMap.get(source);
		if (info != null)
		   return info.getAttributeTypes(relationName);
		else
		   return new Vector();
	}
	/**
     * not implemented, always returns null
     */
    public String getCQ(String userID, String passwd, String cqID)
		 throws RemoteException{
 		return null;
    }


	/**
	 * returns CQ history information
	   * @return a vector of CQArchiveInfo objects
	 */
	public Vector getCQHistory() {
		System.out.println("cluster.getCQHistory()");
		Vector result = new Vector();
		Vector info = new Vector();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			conn = getMetaConnection();
			System.out.println("made connection");
			stmt = conn.createStatement();
			// Each CQ_ARCHIVE row becomes one CQArchiveInfo whose start and end strings are parsed
			// by stringToDate, so a null column becomes the current time.
			rs = stmt.executeQuery(CQClusterImpl.CQ_ARCHIVE_DATES);
			
			int cnt = 0;
			System.out.println("results:" + result);
			while (rs.next()) {
				cnt++;
				CQArchiveInfo arch = new CQArchiveInfo();
				info.addElement(arch);
				arch.setStartDate(stringToDate(rs.getString("STARTDATE")));
				arch.setEndDate(stringToDate(rs.getString("ENDDATE")));   // End DATE
			}
			System.out.println("total count: " + cnt);
			rs.close();
			stmt.close();
			conn.close();
			
		} catch (Exception ex) {
			// On any failure, including a date token that is not a number, the rows collected so
			// far are still returned.
			try {
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();
				if (conn != null)
					conn.close();
			} catch (Exception exx) {
			}
			System.out.println("error in getting CQHistory: " + ex);
			ex.printStackTrace();
		}
    System.out.println("retrieved info from db");
		return info;
	}
	
	/**
	 * returns CQ information for all CQs<BR>
	 *
	 * @return a Vector of CQInfo objects built from the column names
	 *	and the values of each row
	 */
	public Vector getCQInfo() {
		System.out.println("getCQInfo();");
		Vector result = new Vector();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			conn = getMetaConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(CQClusterImpl.cq_info_query); 
			
			// Column names are read once from the metadata; each CQInfo then pairs that shared
			// name list with one row's values by position.
			ResultSetMetaData rsmd = rs.getMetaData();
			Vector names, values;
			CQInfo cqInfo;
			names = new Vector(rsmd.getColumnCount());
			for (int i = 1; i <= rsmd.getColumnCount(); i++)
				names.addElement(rsmd.getColumnName(i));
			while(rs.next()) {
				values = new Vector(rsmd.getColumnCount());
				for (int i = 1; i <= rsmd.getColumnCount(); i++) {
				    Object oj = rs.getObject(i);
					// Null column values become empty strings, so CQInfo never receives null
					// entries.
					if (oj == null)
						oj = "";
					values.addElement(oj);
				}
				cqInfo = new CQInfo(names, values);				
				result.addElement(cqInfo);
			}
			rs.close();
			stmt.close();
			conn.close();			
		} catch (Exception ex) {
			System.out.println("error in getting CQInfo: " + ex);
			ex.printStackTrace();
		} finally {
			try {
				if (rs != null)   rs.close();
				if (stmt != null) stmt.close();
				if (conn != null) conn.close();
			} catch (Exception exx) {}
		}	
		return result;
	}
		

	/**
	 * returns individual CQ execution information for analysis,
	 * thinned out to about maxNum entries
	   * @return a vector of CQExecution objects
	 */
	public Vector getIndividualCQHistory(String cqID, int maxNum) {
		System.out.println("cluster.getIndividualCQHistory()");
		Vector result = new Vector();
		Vector info = new Vector();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			conn = getMetaConnection();
			System.out.println("made connection");
			//get how many trigger executions have occured so far.
			stmt = conn.prepareStatement("select count(*) from CQ_EVALDETAIL where cqid = ?");
			stmt.setString(1, cqID);
			rs = stmt.executeQuery();	
			rs.next();
			// The count decides how rows are thinned. Rows are kept when their 1-based position
			// cnt is past avoidNum and divisible by strideLength, which keeps the newest maxNum
			// rows or close to it. When maxNum is at least the count, every row is kept.
			int triggerExecutionCnt = rs.getInt(1);
			System.out.println("trigger execution count: " + triggerExecutionCnt);
			int avoidNum = 0;
			int strideLength = 1; 
			
			if (maxNum < triggerExecutionCnt) {
				double strideRatio = (triggerExecutionCnt / (double)maxNum);
				// Example: 150 rows and maxNum 100 give a ratio of 1.5, so avoidNum is 50 and rows
				// 51 to 150 are kept. Example: 250 rows and maxNum 100 give a ratio of 2.5, so
				// strideLength is 2 and avoidNum is round(100*0.5)=50, keeping the even rows 52 to
				// 250, which is 100 rows.
				if (strideRatio < 2) {
					// then don't stride, just avoid the first ones
					avoidNum = triggerExecutionCnt - maxNum;
				} else {
					strideLength = triggerExecutionCnt/maxNum;	
					avoidNum = (int)Math.round(maxNum * (strideRatio - strideLength));
				}
			}			
			//		Eval_Num is a double in the db
			stmt.close();
			// Ordering by EVALNUM makes cnt follow evaluation order, so the skipped leading rows
			// are the oldest executions.
			stmt = conn.prepareStatement("select * from CQ_EVALDETAIL where cqid = ? ORDER BY EVALNUM");
			stmt.setString(1, cqID);
			rs = stmt.executeQuery();
			int cnt = 0;
			while (rs.next()) {
				cnt++;
				if (cnt > avoidNum && (cnt % strideLength == 0)) {
					CQExecution cq = new CQExecution();
					info.addElement(cq);

					cq.setUserId(rs.getString("USERID"));
					cq.setId(rs.getString("CQID"));
					
					// Numeric columns are read as doubles; evaluation numbers and status codes are
					// truncated to int, while the times stay doubles.
					cq.setEvaluationNumber((int)rs.getDouble("EVALNUM")); 
					cq.setEvaluationStart(rs.getDouble("EVALSTART"));
					cq.setEvaluationEnd(rs.getDouble("EVALEND")); 
					cq.setTriggerStatus((int)rs.getDouble("TRIGSTAT"));
					cq.setTriggerStart(rs.getDouble("TRIGSTART"));
					cq.setTriggerEnd(rs.getDouble("TRIGEND")); 
					cq.setQueryStatus((int)rs.getDouble("QUERYSTAT"));
					cq.setQueryStart(rs.getDouble("QUERYSTART"));  
					cq.setQueryEnd(rs.getDouble("QUERYEND")); 
					cq.setNotifyStatus((int)rs.getDouble("NOTIFYSTAT"));
					cq.setNotifyStart(rs.getDouble("NOTIFYSTART"));
					cq.setNotifyEnd(rs.getDouble("NOTIFYEND"));
					cq.setExtTime(rs.getDouble("EXTTIME"));
					cq.setStartUpTime(rs.getString("STARTUTIME"));
					cq.setEndUpTime(rs.getString("ENDUTIME"));
				}
			}
			System.out.println("total count: " + cnt);
			rs.close();
			stmt.close();
			conn.close();
			
		} catch (Exception ex) {
			try {
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();
				if (conn != null)
					conn.close();
			} catch (Exception exx) {
			}
			// As in the other readers, executions already collected before an exception are
			// returned.
			System.out.println("error in getting CQHistory: " + ex);
			ex.printStackTrace();
		}
		return info;
	}

	
	private Connection getMetaConnection() throws SQLException {	
        // Opens a new connection on every call from the property-derived settings. Callers close
        // it themselves, except installCQ, which hands its connection to an example updater.
        return DriverManager.getConnection(dbConnectionString, dbUser, dbPassword);
	 }//end getMetaConnection()	
	/**
	 * returns a vector of query operator Names as Strings
	 */
	public Vector getQueryOperators() throws RemoteException {
		System.out.println("get QueryOperators: ");			
		Vector result = new Vector();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			conn = getMetaConnection();
			stmt = conn.createStatement();
			// Only the first column of each row is returned, in the order the database yields the
			// rows; a failure returns whatever was read before it.
			rs = stmt.executeQuery(CQClusterImpl.queryOperator_query);
			
			while(rs.next()) {
			   result.addElement(rs.getString(1));
			}
			System.out.println("results:" + result);
			rs.close();
			stmt.close();
			conn.close();
			
		} catch (Exception ex) {
			try {
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();
				if (conn != null)
					conn.close();
			} catch (Exception exx) {
			}
			System.out.println("error in getting query operators: " + ex);
			ex.printStackTrace();
		}
		return result;
	 }//end getQueryOperators()	

	/**
	 * give a name returns all relations in a data source
	 */
	public Vector getRelations(String sourceName)
		throws RemoteException {
		System.out.println("get Relations: ");			
        String source = sourceName.trim();

		//make sure that have the relation Map
		if(sourceMap == null || sourceMap.size() == 0)
			getSources();		
		
		SourceInfo info = (SourceInfo) sourceMap.get(source);
		if (info != null)
		   return info.getRelations();
		else
		   return new Vector();
	}

	/**
	 * gives a vector that alternates each relation name with the
	 * vector of its attribute names
	 */
	public Vector getSchema(String sourceName)
		throws RemoteException {
		System.out.println("get Schema");
		Vector v = new Vector();
		// The result alternates name and attribute list; for example, relations R1 and R2 give
		// [R1, attrs(R1), R2, attrs(R2)]. Each attribute lookup goes through getAttributes, which
		// also loads the source cache if needed.
		Vector relations = getRelations(sourceName);
		for(int i=0; i< relations.size(); i++){
			String relName = (String)relations.elementAt(i);
			Vector attributes = getAttributes(sourceName, relName);
			v.addElement(relName);
			v.addElement(attributes);		
		}// for
		return v;
	}

	/**
	 * get sources that are available for building continual queries on
	 */
	public Vector getSources() throws RemoteException {
		Vector result = new Vector();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		// The database is queried only while the cache is empty, so an empty source table leads to
		// a new query on every call.
		if(sourceMap == null || sourceMap.size() == 0){
			if(sourceMap == null)
				sourceMap = new Hashtable();
			System.out.println("get sources: ");
			try {
		        conn = DriverManager.getConnection(dbConnectionString, 
											dbUser, dbPassword);	
				stmt = conn.createStatement();
				String query = CQClusterImpl.source_query;
				System.out.println("Source query: " + query);
				rs = stmt.executeQuery(query);
				
				// SourceInfo.initializeFromDB reads the whole result set; a later source with a
				// duplicate name overwrites an earlier one in the map.
				Vector sources = SourceInfo.initializeFromDB(rs);
				for(int i = 0; i < sources.size(); i++){
					SourceInfo info = (SourceInfo) sources.elementAt(i);
					System.out.println(info.getName());
					sourceMap.put(info.getName() , info );
				}//for
				rs.close();
				stmt.close();
				conn.close();			
			} catch (Exception ex) {
				System.out.println("error in relation query: " + ex);
				ex.printStackTrace();
			} finally {
				try {
					if(rs != null)
						rs.close();
					if(stmt != null)
						stmt.close();
					if (conn != null)
						conn.close();
				}catch(Exception ex) {
					
				}
			}
		}//of sourceMap is null or empty
		//create the Vector to pass back to the client
		Enumeration e = sourceMap.keys();
		while(e.hasMoreElements())
			result.addElement(e.nextElement());
		
		return result;
	}//end getSources()
	
	/**
	 * returns a vector of trigger operator Names as Strings
	 */
	public Vector getTriggerOperators() throws RemoteException {
		System.out.println("get triggerOperators: ");			
		Vector result = new Vector();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
	        conn = DriverManager.getConnection(dbConnectionString, 
										dbUser, dbPassword);	
			stmt = conn.createStatement();
			// Reads the first column of every trigger operator row, the same way getQueryOperators
			// reads query operators.
			rs = stmt.executeQuery(CQClusterImpl.triggerOperator_query);
			
			while(rs.next()) {
			   result.addElement(rs.getString(1));
			}
			System.out.println("results:" + result);
			rs.close();
			stmt.close();
			conn.close();
			
		} catch (Exception ex) {
			try {
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();
				if (conn != null)
					conn.close();
			} catch (Exception exx) {
			}
			System.out.println("error in getting query operators: " + ex);
			ex.printStackTrace();
		}
		return result;
	 }//end getTriggerOperators()	


	/**
	 * loads the JDBC driver for the CQ metadata DB
	 */
	private void initDB() {
		System.out.println("init");

		try {
			// Loading and instantiating the driver class lets it register with DriverManager. The
			// three checked failures are only logged, so the object can exist without a usable
			// driver.
			Class.forName(jdbcDriverClass).newInstance();
		} catch (java.lang.ClassNotFoundException ex_not) {
			System.out.println(
				"Error: unable to load Oracle driver: " + ex_not);
			ex_not.printStackTrace();
		} catch (java.lang.InstantiationException ex_inst) {
			System.out.println(
				"Error: unable to load Oracle driver: " + ex_inst);
			ex_inst.printStackTrace();
		} catch (java.lang.IllegalAccessException ex_illegal) {
			System.out.println(
				"Error: unable to load Oracle driver: " + ex_illegal);
			ex_illegal.printStackTrace();
		}
		
		System.out.println("init end");
		System.out.println("finished initDB");
	}

 
	/**
	* initializes the class properties ... if any are required to be 
	* on for this class to be installed the user and password parameters
	* for instance do not have default values.
	*
	*/
	private void initializeProperties() {
		this.jdbcDriverClass = System.getProperty("METADBDRIVER");
		this.dbConnectionString = System.getProperty("METADBCONNSTR");
		this.dbUser = System.getProperty("CQDBLOGIN");
		this.dbPassword = System.getProperty("CQPASS");
		this.contentQueryCGI = System.getProperty("INSTALLPATH");

		// Missing or blank values only print a warning; construction continues, and the failure
		// shows up later as database or URL errors.
		if (jdbcDriverClass == null || jdbcDriverClass.trim().equals("")
			|| dbConnectionString == null || dbConnectionString.trim().equals("")
			|| dbUser == null || dbUser.trim().equals("")
			|| dbPassword == null || dbPassword.trim().equals("")
			|| contentQueryCGI == null
			|| contentQueryCGI.trim().equals(""))
			System.out.println(
				"Properties not all defined, failed to initialize");
		System.out.println(jdbcDriverClass);
		System.out.println(dbConnectionString);
		System.out.println(dbUser);
		// The password is masked in the log, and it prints as "null" when the property is absent.
		System.out.println(dbPassword != null ? "********" : null);
		System.out.println(contentQueryCGI);
		return;
	}
	/**
	 * Returns "Success" once the installation reply has been read and parsed, even when the reply
	 * reports an error; the outcome for the user is written to log instead. "Failure" is returned
	 * only when building or sending the request, or reading the reply, throws.
	 */
	public String installCQ(ClusterLog log, 
			String source, String userID, String password, String cqName,
			String select, String from, String where,
			String groupBy, String orderBy, String trigger, boolean contentTrigger,
			String notifyConfig, String stop)
			throws InvalidCQException,
				   RemoteException {
		System.out.println("CQClusterImpl install CQ: ");
		System.out.println(userID);
		System.out.println("source: " + source);
		System.out.println("cq Name: " + cqName);
		System.out.println("select: " + select);
		System.out.println("from: " + from);
		System.out.println("where: " + where);
		System.out.println("orderBy: " + orderBy);
		System.out.println("groupBy: " + groupBy);
		System.out.println("trigger: " + trigger);
		System.out.println("notify: " + notifyConfig);
		System.out.println("stop: " + stop);
		System.out.println("Checking for example queries");
		
		//fires up an example updater based on the source and the query selected
		
		Examples exampleList = null;

		// Sources other than JTAV are resolved by name: source "abc" looks up
		// ogi.cq.plugin.gui.demo.ABCExamples. Any reflection failure falls back to NoExamples, so
		// exampleList is never null below.
		if (source.equalsIgnoreCase("JTAV"))
			exampleList = new JTAVExamples();
		else { 
			try {
				String className = "ogi.cq.plugin.gui.demo." + 
							source.toUpperCase()+"Examples";
				System.out.println(className);
				Class exampleClass = Class.forName(className);
				Constructor constructor = exampleClass.getConstructor(new Class[]{});
				exampleList = (Examples)constructor.newInstance(new Object[] {});

				System.out.println("found example list");
			}catch(InvocationTargetException ite) {
				System.out.println("Invocation target exception in creating examples for source: "+ source);
				ite.printStackTrace();
				exampleList = new NoExamples();
			} catch(IllegalAccessException ie) {
				System.out.println("Illegal access in creating examples for source: "+ source);
				ie.printStackTrace();
				exampleList = new NoExamples();
			} catch(InstantiationException ie) {
				System.out.println("Examples could not be instantiated for source: "+ source);
				ie.printStackTrace();
				exampleList = new NoExamples();
			} catch (NoSuchMethodException noe){
				System.out.println("Examples could not be created for source: "+ source);
				noe.printStackTrace();
				exampleList = new NoExamples();
			}catch(ClassNotFoundException cnfe) {
				System.out.println("Examples not found for source: "+ source);
				cnfe.printStackTrace();
				exampleList = new NoExamples();
			} catch(Exception e) {
				System.out.println("Examples exception for: "+ source);
				e.printStackTrace();
				exampleList = new NoExamples();
			}
		}
		System.out.println("Example count: " + exampleList.getExampleCount());
		boolean found = false;
		ExampleUpdate updater = null;
		
		for(int i=0; i < exampleList.getExampleCount(); i++) {
			// Element 0 of each example is its name; the first case-insensitive match with the
			// trimmed cqName wins, because the loop breaks after handling it.
			String queryName = ((String)(exampleList.getExample(i))[0]).trim(); 
			System.out.println("look at example: " + queryName);
			
			if(cqName.trim().equalsIgnoreCase(queryName)) {
				System.out.println("found cooresponding example");
				found = true;
				updater = null;
				try {
					// The updater class name also carries the example's index; for example, source
					// "abc" matching example 2 loads ABCExampleUpdate2.
					String className = "ogi.cq.plugin.gui.demo." + 
										source.toUpperCase()+"ExampleUpdate"+ i;
					System.out.println(className);

					Class updateClass = Class.forName(className);
					Constructor updateConstructor = updateClass.getConstructor(new Class[]{});
					updater = (ExampleUpdate)updateConstructor.newInstance(new Object[] {});
	
					// getSources is called here to make sure sourceMap is filled before the lookup
					// on the next lines; its return value is only printed.
					System.out.println(getSources());
					System.out.println(sourceMap);
					updater.setSourceInfo((SourceInfo)sourceMap.get(source));
	
					updater.setCluster(this);
					try {
						// The new connection is owned by the updater from here on; this method
						// never closes it.
						updater.setMetaConnection(this.getMetaConnection());
					} catch(SQLException sqle) {
						System.out.println("error in setting meta connection: " + sqle);
					}
					
				} catch(InvocationTargetException ite) {
					System.out.println("Invocation target exception in creating examples for source: "+ source);
				} catch(IllegalAccessException ie) {
					System.out.println("Illegal access in creating examples for source: "+ source);
				} catch(InstantiationException ie) {
					System.out.println("Examples could not be instantiated for source: "+ source);
				} catch (NoSuchMethodException noe){
					System.out.println("Examples could not be created for source: "+ source);
				}catch(ClassNotFoundException cnfe) {
					System.out.println("Examples not found for source: "+ source);
				} 
	
				if(updater != null) {
					// Stopping the old updater before storing the new one keeps at most one
					// running updater per example name in this map.
					ExampleUpdate existingUpdate = (ExampleUpdate) demoUpdateMap.get(queryName);
					if (existingUpdate != null) {
						System.out.println("found old updater");
						existingUpdate.stop();
					}
					demoUpdateMap.put(queryName, updater);
					System.out.println("start new updater");
					updater.start();
				} else
					System.out.println("error in starting example updater: NULL");
				break;
			}
		}
		if (found) {
			System.out.println("Found an example updater");
		} else
			System.out.println("No example updater found");
		
		System.out.println("FINISHED with EXAMPLE dohickey");

		// The log receives HTML fragments that the calling plugin displays while the installation
		// runs.
		log.log("\n<b>Installing CQ for: ");
		log.log("\n    User ID: ");
		log.log(userID);
		log.log("</b>");
		log.log("\n<br>\n");

		log.log("\nFormatting CQ... ");
		log.log("\n<br>\n");
		System.out.println("\nFormatting CQ... ");

		CQ cq = null;
		// contentTrigger decides whether a ContentQuery or a TimeQuery is installed, and it is
		// also stored on the query itself.
		if (contentTrigger)
			cq = new ContentQuery();
		else
			cq = new TimeQuery();

		cq.setName(cqName);
		cq.setSource(source);
		cq.setContentTrigger(contentTrigger);
		cq.setUser(userID);
		cq.setPassword(password);
		cq.setSelect(select);
		System.out.println("set select");
		cq.setFrom(from);
		cq.setWhere(where);
		// groupBy and orderBy are set only when non-null, and the notification config only when
		// non-blank, so the query object keeps its own defaults otherwise.
		if (groupBy != null)
			cq.setGroupby(groupBy);
		if (orderBy != null)
			cq.setOrderby(orderBy);
		cq.setTrigger(trigger);
		cq.setStop(stop);
		if (notifyConfig != null && !notifyConfig.trim().equals("")) {
			cq.setNotifyConfig(notifyConfig);
		}
		System.out.println("finished set query");
		System.out.println(contentQueryCGI);
		System.out.println(cq.getContent());
		
      
		try {
			System.out.println("run Install CQ");
	
			Calendar cal = new GregorianCalendar();
	        // Calendar.MONTH counts from zero, hence the +1. None of the fields are zero-padded,
	        // so single-digit values appear without leading zeros.
	        String month = "" + (cal.get(Calendar.MONTH) + 1 );
	        String date = "" + cal.get(Calendar.DAY_OF_MONTH);
	        String year = "" + cal.get(Calendar.YEAR);
	        String hour = "" + cal.get(Calendar.HOUR_OF_DAY);
	        String minute = "" + cal.get(Calendar.MINUTE);
	        String second = "" + cal.get(Calendar.SECOND);
	
	        
	        log.log("\nCQ Installation Date/Time:  "+month+"-"+date +"-" + year +"  "+hour+":"+minute+":"+second+"\n");
			log.log("\n<br>\n");
	        
			try {
  		        System.out.println(contentQueryCGI);
		        System.out.println(cq.getContent());
				String payLoad=null, srcUrl=null;
				StringBuffer newresult = null;
	
				// payLoad is the installation script URL and srcUrl is the form body; carriage
				// returns, newlines and tabs become spaces before trimming.
				payLoad = (contentQueryCGI.replace('\r',' ').replace('\n',' ').replace('\t',' ')).trim();
				srcUrl = (cq.getContent().replace('\r',' ').replace('\n',' ').replace('\t',' ')).trim();
	
				
				StringBuffer payloadStr = new StringBuffer(payLoad);
				// Any remaining character whose code is below 10 is also blanked, so control
				// characters 0 to 8 cannot reach the URL or the body.
				for(int i=0; i < payloadStr.length(); i++) {
					if( (int) payloadStr.charAt(i) < 10)
						payloadStr.setCharAt(i, ' ');
				}
				payLoad=payloadStr.toString().trim();
	
				StringBuffer srcUrlStr = new StringBuffer(srcUrl);
				for(int i=0; i < srcUrlStr.length(); i++) {
					if( (int) srcUrlStr.charAt(i) < 10)
						srcUrlStr.setCharAt(i, ' ');
				}
				srcUrl=srcUrlStr.toString().trim();
			    try {
			        // setDoOutput(true) makes the request a POST whose body is the form-encoded CQ
			        // content.
			        URLConnection connection = new URL(payLoad).openConnection();
		
			        // Set connection parameters
			        connection.setDoOutput(true);
			        connection.setDoInput(true);
			        connection.setUseCaches(false);
			        connection.setAllowUserInteraction(true);
		
			        connection.setRequestProperty(
							"Content-Type", "application/x-www-form-urlencoded");
		
			        // Output the URL parameters to the open connection
			        DataOutputStream reply =
			        	new DataOutputStream(
			        		connection.getOutputStream());
			        // DataOutputStream.writeBytes keeps only the low byte of each char, so
			        // characters above 255 in the content do not arrive intact.
			        reply.writeBytes(srcUrl);
			        reply.close();
		
			        // Get the response data
					InputStreamReader theStream =
							new InputStreamReader(
								connection.getInputStream());
		
			        try {
			        // Each reply line is logged, printed, and appended with a newline character
			        // (code 10), so the marker searches below run over the whole reply text.
			        LineNumberReader responseReader = new LineNumberReader(theStream);
			        String newLine = "";
				    newresult = new StringBuffer();
		
			        while ((newLine = responseReader.readLine()) != null){
			        	log.log(newLine);
			            System.out.println(newLine);
					    newresult.append(newLine);		        	
			        	newresult.append((char)10);
					}  //keep reading
					
					} finally {
						theStream.close();
					}
		
			    }catch (MalformedURLException e){
			        // A bad URL is rethrown with context and any other error is rethrown as is;
			        // the outer catch blocks turn both into "Failure".
			        throw new MalformedURLException("[URLUtils]Error in retrieving post results: " + e);
			    }catch (Exception e){
					System.out.println("[URLUtils]Error in retrieving post results:" + e);
					throw e;
			    }//try send and retrieve post info
		
				String results2 = newresult.toString();
				log.log("\n<br>\n");
				log.log("\n\nReturned from installation");
				log.log("\n<br>\n");
		  
				// extract the result url
				String tag = "<!--RESULTURL:";
				// Example: a reply containing <!--RESULTURL:'abc'--> gives sub1 "'abc'-->" and
				// index2 5, so the substring is "'abc'" and stripQuotes leaves "abc".
				int index1 = results2.indexOf(tag); 
	
				String sub1 = index1 >= 0 ? results2.substring(index1 + tag.length()).trim() : "";
		  
				int index2 = -1;
				if (index1 >= 0)
				  index2 = sub1.indexOf("-->");				 
	
				String resultUrl = "error in installing CQ";
	
				// index2 must be greater than 0, so an empty value before "-->" is treated like a
				// missing marker, and resultUrl keeps the sentinel text that later selects the
				// failure message.
				if ( (index1 >= 0) && (index2 > 0)) {
					log.log("\n  Discovered result url: ");
					log.log("\n<br>\n");
					resultUrl = sub1.substring(0, index2);
					resultUrl = stripQuotes(resultUrl);
					log.log(resultUrl);
					log.log("\n<br>\n");
				}
	
				// now get the CQ ID
				tag = "<!--CQID:";
				// Example: <!--CQID:42--> gives ssub1 "42-->" and idIndex3 2, so the ID is "42".
				// Without a closing "-->" the rest of the reply is used; without the marker the ID
				// stays "CQID". idIndex2 is used only when the marker was found.
				int idIndex1 = results2.indexOf(tag); 
				int idIndex2 = idIndex1 + tag.length();
	
				System.out.println("ID index: " + idIndex1);
				String ssub1 = idIndex1 >= 0 ? results2.substring(idIndex2).trim() : "";
		  
				int idIndex3 = ssub1.indexOf("-->");
	
				String IDResultTable = "CQID";
	
				if (idIndex1 >= 0) {
					if (idIndex3 > 0) { //if this tag exists then extract by bounds
						IDResultTable = ssub1.substring(0, idIndex3);
					}
					else //or else just use the whole string
						IDResultTable = ssub1;
					log.log("\n  Discovered CQ ID: ");
					log.log(IDResultTable);
					log.log("\n<br>\n");
					// Only a log that is also a plugin is registered under the ID: CQRemotePlugin
					// goes through addCQMap, and IContinualQueryPlugin goes straight into the map.
					// Other log types never receive notifyCQUpdate calls.
					if (log instanceof CQRemotePlugin)
						addCQMap(IDResultTable, (CQRemotePlugin) log);
					else if (log instanceof IContinualQueryPlugin)
						pluginMap.put(IDResultTable, log);
				}	  
		  
				//create a record of the CQ for history purpose
				StringBuffer cqRecordBuilder = 
					new StringBuffer();
				cqRecordBuilder.append("['");
				cqRecordBuilder.append(IDResultTable);  
				cqRecordBuilder.append("', url('");
				cqRecordBuilder.append(resultUrl);
				cqRecordBuilder.append("')]");
		
				// The error text is taken only when the ERROR marker is present and some text
				// comes before its "-->"; otherwise errStr stays null.
				int strt = results2.indexOf("<!--ERROR:");
				String err = strt >= 0 ? results2.substring(strt + "<!--ERROR:".length()).trim() : "";
		
				int stp = err.indexOf("-->");

				String errStr = null;
		
				if (strt >= 0)
		            if(stp > 0) {
		                log.log("\n  Error in installing CQ: ");
		                errStr = err.substring(0, stp);
		                log.log(errStr);
					    log.log("\n<br>\n");

						System.out.println("\n  Error in installing CQ: ");
						System.out.println(errStr);
		 			}
				log.log("\n<hr>");
		    
			    // A reported error or a missing result URL changes only the message shown to the
			    // user; the method still returns "Success".
			    if ( (errStr != null) || (resultUrl.equals("error in installing CQ")) ) {
				  log.log("\n\nCQ installation did not complete successfully.\n");
			    } else {
				  log.log("\n\nCongradulations!!!  Your CQ has been installed.\n");
				  log.log("\nClick the Finish button to view results");
			    }
				log.log("\n<br>\n");
	
				return "Success";
		    } catch (MalformedURLException mue){
				System.out.println("mue Error: " + mue);
		    } catch (Exception ex) {
				System.out.println("Error: " + ex);
		    }
			return "Failure";
	
		} catch (Exception e) {
		     System.out.println("error in installing CQ: " + e);
		     e.printStackTrace();
			 return "Failure";
		}
	    
	} // end installCQ()
	
	/**
	* not implemented, always returns an empty Vector
	*
	* @param user a given user
	* @return an empty Vector
	 */
	public Vector listCQ(String user) throws RemoteException{
		System.out.println("NOT IMPLEMENTED: list cq for: "+ user);
		return new Vector();
	}
	/**
	 * open property file to retrieve parameters
	 */
	public static String loadProperties(String propertyString) {
		// load the properties for accessing the Oracle DB
		try {
			// The new Properties uses the current system properties as defaults, so installing it
			// with setProperties lets file values override them while other keys stay visible. The
			// method returns null on success and an error message otherwise.
			Properties wProperties = new Properties(System.getProperties());
			BufferedInputStream in = new BufferedInputStream(
					new FileInputStream(propertyString));
			try {
				wProperties.load(in);
			} finally {
				in.close();
			}
			System.setProperties(wProperties);
		} catch (FileNotFoundException notFoundExc) {
			return new String("ERROR:  Could not open: "+propertyString);
		} catch (IOException ex) {
			return new String("loadProperties "+ex);
		}
		return null;
	}


	/**
	 * main method ... used to run the Wrapper
	 */
	public static void main(String[] args) {
		// Exactly three arguments are required: host, RMI port and property file; any other count
		// prints usage and exits with status 0.
		if (args.length != 3) {
			usage();
			System.exit(0);
		}
		String thehost = null;
		int port = -1;
		try {
			thehost = args[0];
			port = Integer.parseInt(args[1]);
			System.out.println("RMIport = " + port);
			System.out.println(" 4");
			CQClusterImpl inst = new CQClusterImpl(args[2]);
			System.out.println(" 5");
			System.out.println(" 7");
			// The host name is resolved to an IP address, and the instance is bound as
			// //<address>:<port>/CQCluster, replacing any earlier binding under that name. Any
			// failure, including a non-numeric port, ends with exit status 0.
			InetAddress inetAdd = InetAddress.getByName(thehost);
			Naming.rebind(
				"//" + inetAdd.getHostAddress() + ":" + port + "/CQCluster",
				inst);
			System.out.println(
				"/CQCluster bound in registry at port " + port);
			System.out.println(" 8");
		} catch (Exception e) {
			System.out.println("error: " + e);
			System.out.println("Invalid port number: " + args[0]);
			System.out.println("error: " + e);
			System.exit(0);
		}
	}

  
	/**
	 * Forwards an update to the plugin registered for cqID during installCQ; an unknown ID is only
	 * printed. Anything that is not a CQRemotePlugin is cast to IContinualQueryPlugin, since those
	 * are the only two types put into pluginMap.
	 */
	public void notifyCQUpdate(String cqID, String updateInfo) throws RemoteException{
		System.out.println("Cq update: " + cqID + ", " + updateInfo);
		Object plugin = pluginMap.get(cqID); 
  	   
		if (plugin != null) {
			if (plugin instanceof CQRemotePlugin)
				((CQRemotePlugin) plugin).notifyCQUpdate(cqID, updateInfo);
			else
				((IContinualQueryPlugin) plugin).notifyCQUpdate(cqID, updateInfo);
			System.out.println("plugin update: " + cqID + ", " + updateInfo);
		}
		return;
	}
	/**
	 * method to add a user to the user_info table in the CQ metadata database
	 */
	public boolean registerUser(String id, String password, String title, String firstName,
										String lastName, String email, String subDuration) throws RemoteException {
		// Returns true when the ID already exists and the trimmed password matches a stored one,
		// or when a new row is inserted with an update count of exactly one. An existing ID with a
		// different password returns false without inserting anything.
		System.out.println("cluster.registerUser()");
		boolean valid = false;
		Connection conn = null;
		PreparedStatement stmt = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			conn = getMetaConnection();
			System.out.println("made connection");
			stmt = conn.prepareStatement("select passwd from user_info where id = ?");
			stmt.setString(1, id);
			rs = stmt.executeQuery();
			
			boolean exists = false;
			while (rs.next()) {
				exists = true;
				// A null stored password throws here; the catch below then returns false.
				String rid = rs.getString("PASSWD").trim();
				if (rid.equals(password.trim())) {
					valid = true;
					break;
				}//match password?
			}
			rs.close();
			stmt.close();
			//if the user doesn't already exist, then proceed
			if (!exists) {
			    // SUBDATE is filled by the database's sysdate rather than from a parameter, so it
			    // reflects the database server's clock.
			    ps = conn.prepareStatement("insert into user_info (ID, PASSWD, TITLE, FIRSTNAME, LASTNAME, EMAILADDR, SUBDATE, SUBDURATION) values (?, ?, ?, ?, ?, ?, sysdate, ?)");
			    ps.setString(1, id);  //ID
			    ps.setString(2, password);  //PASSWORD 
			    ps.setString(3, title);  // TITLE
			    ps.setString(4, firstName);  // FIRSTNAME
				ps.setString(5, lastName);  // LASTNAME
				ps.setString(6, email);  // EMAILADDR
				ps.setString(7, subDuration);  // SUBDURATION		    
			    valid = (ps.executeUpdate() == 1);
			    ps.close();
			}
			conn.close();
		} catch (Exception ex) {
			try {
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();
				if (ps != null)
					ps.close();
				if (conn != null)
					conn.close();
			} catch (Exception exx) {
			}
			System.out.println("error in registering user: " + ex);
			ex.printStackTrace();
		}
		return valid;
	}
	
	/**
	 * Expects exactly five tokens separated by '-', ' ' or ':' in the order month, day, year,
	 * hour, minute; fewer tokens throw NoSuchElementException. Seconds and milliseconds keep the
	 * current time's values.
	 */
	private Date stopStringToDate(String stop) {
		StringTokenizer stk = new StringTokenizer(stop,"- :");
		String month = stk.nextToken();
		String date = stk.nextToken();
		String year = stk.nextToken();
		String hour = stk.nextToken();
		String min = stk.nextToken();
		
		Calendar cal = new GregorianCalendar();
		cal.set(Calendar.MONTH, Integer.parseInt(month)-1);
		cal.set(Calendar.DATE, Integer.parseInt(date));
		cal.set(Calendar.YEAR, Integer.parseInt(year));
		int hr = Integer.parseInt(hour);
		cal.set(Calendar.HOUR, hr);
		if (hr < 12)
			cal.set(Calendar.AM_PM, Calendar.AM);
		else
			cal.set(Calendar.AM_PM, Calendar.PM);
		cal.set(Calendar.MINUTE, Integer.parseInt(min));
	
		return cal.getTime();
	}  //end stopStringToDate

	/**
	 * Reads up to five tokens in the order year, month, day, hour, minute, and any missing
	 * trailing field keeps the current time's value; a null string yields the current time.
	 * Example: hour token 15 sets HOUR to 3 and AM_PM to PM. A non-numeric token throws
	 * NumberFormatException.
	 */
	private Date stringToDate(String str) {
		if (str == null)
			return new Date();
		
		StringTokenizer stk = new StringTokenizer(str,"- :");
		
		String year = null;
		String month = null;
		String date = null;
		String hour = null;
		String min = null;
		
		if (stk.hasMoreTokens())
			year = stk.nextToken();
		if (stk.hasMoreTokens())
			month = stk.nextToken();
		if (stk.hasMoreTokens())
			date = stk.nextToken();
		if (stk.hasMoreTokens())
			hour = stk.nextToken();
		if (stk.hasMoreTokens()) 
			min = stk.nextToken();
			
		Calendar cal = new GregorianCalendar();
		if (month != null)
			cal.set(Calendar.MONTH, Integer.parseInt(month)-1);
		if (date != null)
			cal.set(Calendar.DATE, Integer.parseInt(date));
		if (year != null)
			cal.set(Calendar.YEAR, Integer.parseInt(year));
		if (hour != null) {
			int hr = Integer.parseInt(hour);
			cal.set(Calendar.HOUR, hr % 12);
			if (hr < 12)
				cal.set(Calendar.AM_PM, Calendar.AM);
			else
				cal.set(Calendar.AM_PM, Calendar.PM);
		}
		if (min != null)
			cal.set(Calendar.MINUTE, Integer.parseInt(min));
	
		return cal.getTime();
	}  //String to date

	/**
	 * Every single and double quote becomes a space before trimming, so only outer quotes
	 * disappear fully; for example, 'a'b' becomes "a b".
	 */
	public static String stripQuotes(String str){
		str = str.replace('\'',' ');
		str = str.replace('"',' ');
		str = str.trim();
		return str;
	}

	/**
	 * prints out the usage for the program
	 */
	public static void usage() {
		// Lists the properties that initializeProperties and deleteCQ read from the system
		// properties after the file has been loaded.
		System.out.println(
			"Usage: CQClusterImpl <host> <RMIport> <property File>");
		System.out.println("Where <RMIport> is the port of the RMI Server");
		System.out.println("in which the wrapper runs.");
		System.out.println("and <host> is the computer on which the RMI Server runs.");
		System.out.println("<Property File> is the file that contains a list of parameters");
		System.out.println("that this program needs to run.");
		System.out.println("");
		System.out.println("Properties:");
		System.out.println("METADBDRIVER:    class name of JDBC driver to access CQ metadata");
		System.out.println("METADBCONNSTR:   JDBC connection string to access CQ metadata");
		System.out.println("CQDBLOGIN:       user name used to connect to CQ metadata DB");
		System.out.println("CQPASS:          password used to connect to CQ metadata DB");
		System.out.println("INSTALLPATH:     URL of CQ installation script");
		System.out.println("DELETESERVLET:   URL of CQ delete script (relative to INSTALLPATH)");
	}
	

	/**
	 * Returns true only when some user_info row for the ID has a trimmed password equal to the
	 * trimmed argument. An unknown ID or any database error returns false.
	 */
	public boolean validateUser(String id, String password) throws RemoteException {
		System.out.println("cluster.validateUser()");
		boolean valid = false;
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try {
			conn = getMetaConnection();
			System.out.println("made connection");
			stmt = conn.prepareStatement("select passwd from user_info where id = ?");
			stmt.setString(1, id);
			rs = stmt.executeQuery();
			
			while (rs.next()) {
				String rid = rs.getString("PASSWD").trim();
				if (rid.equals(password.trim())) {
					valid = true;
					break;
				}//match password?
			}
			
			
			rs.close();
			stmt.close();
			conn.close();
		} catch (Exception ex) {
			try {
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();
				if (conn != null)
					conn.close();
			} catch (Exception exx) {
			}
			System.out.println("error in getting validating user: " + ex);
			ex.printStackTrace();
		}
		return valid;
	}


	/**
	 * source_query will be used to retrieve the info about all the
	 * CQ sources
	 */
	public static final String CQ_SOURCE_TABLE = "CQ_SOURCE";
	/**
	 * Used by getSources; its columns are what SourceInfo.initializeFromDB reads.
	 */
	private static final String source_query = "select * from "+CQ_SOURCE_TABLE;
	private static final String cq_info_query = "select * from CQ_INFO ";
	private static final String cq_history_query = "select * from CQ_INFO_HISTORY";
	private static final String queryOperator_query = "select * from queryOperators";
	private static final String triggerOperator_query = "select * from triggerOperators";
	
	public static final String CURRENT_CQ_COUNT = "select count(*) from CQ_INFO";
	public static final String TOTAL_CQ_COUNT = "select count(*) from CQ_ARCHIVE";
	public static final String MIN_DATE = "select min(start_date) from CQ_ARCHIVE";
	public static final String CQ_ARCHIVE = "select * from CQ_ARCHIVE";
	public static final String CQ_ARCHIVE_DATES = "select startdate, enddate from CQ_ARCHIVE";
	public static final String TRIGGER_SUM = "select sum(triggercnt) from CQ_ARCHIVE";
	public static final String QUERY_SUM = "select sum(querycnt) from CQ_ARCHIVE";
	public static final String NOTIFICATION_SUM = "select sum(notificationcnt) from CQ_ARCHIVE";
	public static final String COUNT_EVAL_DETAIL = "select count(*) from CQ_EVALDETAIL where cqid ='";
	public static final String CQ_EVAL_DETAIL_QUERY = "select * from CQ_EVALDETAIL where cqid ='";

	public static final String VALIDATE_USER_QUERY = "select passwd from user_info where id ='";
	public static final String REGISTER_USER = "insert into user_info (ID, PASSWD, TITLE, FIRSTNAME, LASTNAME, EMAILADDR, SUBDATE, SUBDURATION) values (?, ?, ?, ?, ?, ?, sysdate, ?)";
	

	
	//instance variables to hold the database connection information
	private String jdbcDriverClass;
	/**
	 * These database settings are filled by initializeProperties from METADBCONNSTR, CQDBLOGIN and
	 * CQPASS, and every database method reads them.
	 */
	private String dbConnectionString;
	private String dbUser;
	private String dbPassword;

	/**
	 * Also serves as the base URL against which deleteCQ resolves the delete script's address.
	 */
	private String contentQueryCGI;   //URL of the CQ installation script

}//end Wrapper
