/*
 * Applies row changes, written as short text commands, to an Oracle database through JDBC. A
 * command such as "NEW stock(...)" goes to inform, which splits it into an action, a table name
 * and a comma-separated field list. inform then calls the one new, update or delete method for
 * that table. Each of those methods checks the field count and key, opens its own connection to
 * the URL built by dbURL, binds every field as a string to the SQL held in the matching field,
 * executes it and closes both. Every constructor registers the Oracle driver before any statement
 * runs; SQL errors are printed to standard output rather than thrown.
 */
package ogi.cq.test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.jdbc.driver.OracleDriver;

/**
 * No connection is kept between calls: each table operation connects, runs exactly one statement
 * and disconnects.
 */
public class ScriptDriver{
    private Vector agentListeners = new Vector(); 
    /**
     * Each table has an insert, a delete and an update statement. In the update forms the key
     * column sits in the WHERE clause and so takes the last placeholder, which is why the update
     * methods bind the key field last.
     */
    String new_test = "insert into test (name, age) values (?, ?)";
    String delete_test = "delete from test where name = ?";
    String update_test = "update test set age = ? where name = ?";
    String new_stock = "insert into stock (SYMBOL, COMPANYNAME, PRICE, CHANGE, CHANGEPERCENT, HIGH, LOW, VOLUME) values (?, ?, ?, ?, ?, ?, ?, ?)";
    String delete_stock = "delete from stock where symbol = ?";
    String update_stock = "update stock set COMPANYNAME  = ?, PRICE = ?, CHANGE = ?, CHANGEPERCENT = ?, HIGH = ?, LOW = ?, VOLUME = ? where SYMBOL = ?";
    String new_AF_DESIG = "insert into AF_DESIG (DODAAC, P_RIC, SYS_DESIG) values (?, ?, ?)";
    String delete_AF_DESIG = "delete from AF_DESIG where DODAAC = ?";
    String update_AF_DESIG = "update AF_DESIG set P_RIC = ?, SYS_DESIG = ? where DODAAC = ?";
    /**
     * JTAV_SYS_DATE and SVC_NO are fixed by the SQL itself, leaving six placeholders for the
     * caller's fields, with NSN the third.
     */
    String new_AMMUNITION = "insert into AMMUNITION (DODAAC_WARS, DODIC, JTAV_SYS_DATE, NSN, QTY_DI, QTY_OH_SERV, QTY_OH_UNSERV, SVC_NO) values (?, ?, null, ?, ?, ?, ?, 1)";
    String delete_AMMUNITION = "delete from AMMUNITION where NSN = ?";
    /**
     * NSN is the sixth and last placeholder here, and the three quantity columns take positions
     * three to five.
     */
    String update_AMMUNITION = "update AMMUNITION set DODAAC_WARS = ?, DODIC = ?, JTAV_SYS_DATE = null, QTY_DI = ?, QTY_OH_SERV = ?, QTY_OH_UNSERV = ? where NSN = ?";
    String new_DODAAC_UNIT_NAME = "insert into DODAAC_UNIT_NAME (DODAAC, MAIL_NAME, UNIT_NAME) values (?, ?, ?)";
    String delete_DODAAC_UNIT_NAME = "delete from DODAAC_UNIT_NAME where DODAAC = ?";
    String update_DODAAC_UNIT_NAME = "update DODAAC_UNIT_NAME set MAIL_NAME = ?, UNIT_NAME = ? where DODAAC = ?";
    /**
     * JTAV_SYS_DATE and SVC_NO come from the SQL, leaving three placeholders: DODAAC,
     * INVENTORY_OBJECTIVE and PRODUCT_CODE in that order.
     */
    String new_INV_OBJ = "insert into INV_OBJ (DODAAC, INVENTORY_OBJECTIVE, JTAV_SYS_DATE, PRODUCT_CODE, SVC_NO) values (?, ?, sysdate, ?, 1)";
    String delete_INV_OBJ = "delete from INV_OBJ where DODAAC = ?";
    String update_INV_OBJ = "update INV_OBJ set INVENTORY_OBJECTIVE = ?, JTAV_SYS_DATE = sysdate, PRODUCT_CODE = ?, SVC_NO = 1 where DODAAC = ?";
    /**
     * Two sysdate columns and SVC_NO are filled by the SQL, leaving fifteen placeholders; NSN is
     * the fifth, which is why the INV_STORAGE methods treat field index 4 as the key.
     */
    String new_INV_STORAGE = "insert into INV_STORAGE (ACTIVITY_NAME, CURRENT_INVENTORY, CURRENT_STORAGE_CAP, DODAAC, INVENTORY_DATE, JTAV_SYS_DATE, NSN, PORT_CODE, PRIOR_WEEKS_ISSUE, PRIOR_WEEKS_RECEIPT, PRODUCT_CATGRY_CODE, PRODUCT_CODE, PROJECTED_28_DAY_ISS, PROJECTED_28_DAY_REC, RIC, STATE_NAME, SVC_NO, UNIT_OF_ISSUE) values (?, ?, ?, ?, sysdate, sysdate, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 1, ?)";
    String delete_INV_STORAGE = "delete from INV_STORAGE where NSN = ?";
    /**
     * Unlike the insert, NSN moves to the fifteenth and last placeholder and the ten columns after
     * it each shift down one position; updateINV_STORAGE depends on exactly this order.
     */
    String update_INV_STORAGE = "update INV_STORAGE set ACTIVITY_NAME = ?, CURRENT_INVENTORY = ?, CURRENT_STORAGE_CAP = ?, DODAAC = ?, INVENTORY_DATE = sysdate, JTAV_SYS_DATE = sysdate, PORT_CODE = ?, PRIOR_WEEKS_ISSUE = ?, PRIOR_WEEKS_RECEIPT = ?, PRODUCT_CATGRY_CODE = ?, PRODUCT_CODE = ?, PROJECTED_28_DAY_ISS = ?, PROJECTED_28_DAY_REC = ?, RIC = ?, STATE_NAME = ?, SVC_NO = 1, UNIT_OF_ISSUE = ? where NSN = ?";

    /**
     * Host and port are per-instance so the two-argument constructor can replace them; the
     * settings below are static, fixed once the class loads, and each can be overridden by its
     * named system property.
     */
    private String dbHost = System.getProperty("ScriptDriver.dbHost", "dbserver.example");
    private String dbPort = System.getProperty("ScriptDriver.dbPort", "1621");
    private static final String dbName = System.getProperty("ScriptDriver.dbName", "db");
    /** The connection string; {0}, {1} and {2} stand for the host, the port and the database name. */
    private static final String dbURLPattern = System.getProperty("ScriptDriver.url", "jdbc:oracle:thin:@{0}:{1}:{2}");
    private static final String dbUser = System.getProperty("ScriptDriver.dbUser", "appuser");
    private static final String dbPassword = System.getProperty("ScriptDriver.dbPassword", "<db-password>");
    /**
     * The stock and test methods log in with dbUser and dbPassword; the methods for every other
     * table use this second pair.
     */
    private static final String jtavUser = System.getProperty("ScriptDriver.jtavUser", "inventoryuser");
    private static final String jtavPassword = System.getProperty("ScriptDriver.jtavPassword", "<inventory-password>");

    private String source;

    /**
     * Constructor, initializes the database interface.
     */
    public ScriptDriver(){
	// A registration failure is printed and swallowed, so the object is still created.
	try{
	    initDB();
	}catch (Exception exc){
	    System.out.println("error in initializing driver: "+exc);
	}
    }//constructor

    /**
     * Constructor, stores the source and initializes the database
     * interface.
     */
    public ScriptDriver(String source){
	this.source = source;
	try{
	    initDB();
	}catch (Exception exc){
	    System.out.println("error in initializing driver: "+exc);
	}
    }//constructor

    /**
     * Constructor, connects to the database on the given host and port.
     */
    public ScriptDriver(String host, String port){
	// this() registers the driver; the host and port set afterwards still take effect because
	// dbURL reads these fields on every call.
	this();
	dbHost = host;
	dbPort = port;
    }//constructor

    private String dbURL(){
	// Fills the pattern's three slots in order; with host h, port 1621 and name db the default
	// pattern gives jdbc:oracle:thin:@h:1621:db.
	return java.text.MessageFormat.format(dbURLPattern, new Object[] {dbHost, dbPort, dbName});
    }

/**
 * Deletes every AF_DESIG row whose DODAAC equals the key. A null, empty or all-blank key is
 * rejected before any connection is made; a key that passes is bound as given, without trimming.
 */
public void deleteAF_DESIG( String key ){
  if( key == null || key.trim().equals("") ){
    System.out.println( "Key cannot be null" );
    return;
  }

  try {
    Connection conn = DriverManager.getConnection(
							dbURL(),
                             jtavUser, jtavPassword);
	PreparedStatement stmt = conn.prepareStatement( delete_AF_DESIG );
    // Binding and execution failures are caught here, so the statement and connection are still
    // closed below; failures while connecting or preparing go to the outer handler instead.
    try{
       stmt.setString( 1, key);
       stmt.execute();
    }catch (SQLException se){
       System.out.println("error in execute delete stock statement: "+se);
    }
    stmt.close();
    conn.close();
  } catch( SQLException se ) {
    System.out.println("error in execute delete stock statement: "+se);
  }
}//deleteAF_DESIG

/**
 * Same pattern as deleteAF_DESIG, matching on NSN. When called from inform, the whole text between
 * the parentheses arrives as one key, commas included: "DELETE ammunition(a,b)" looks for NSN
 * "a,b".
 */
public void deleteAMMUNITION( String key ){
  if( key == null || key.trim().equals("") ){
    System.out.println( "Key cannot be null" );
    return;
  }

  try {
    Connection conn = DriverManager.getConnection(
							dbURL(),
                             jtavUser, jtavPassword);
	PreparedStatement stmt = conn.prepareStatement( delete_AMMUNITION );
    try{
       stmt.setString( 1, key);
       stmt.execute();
    }catch (SQLException se){
       System.out.println("error in execute delete stock statement: "+se);
    }
    stmt.close();
    conn.close();
  } catch( SQLException se ) {
    System.out.println("error in execute delete stock statement: "+se);
  }
}//deleteAMMUNITION

/**
 * Deletes by DODAAC with the same key check and connection handling as the other delete methods.
 */
public void deleteDODAAC_UNIT_NAME( String key ){
  if( key == null || key.trim().equals("") ){
    System.out.println( "Key cannot be null" );
    return;
  }

  try {
    Connection conn = DriverManager.getConnection(
							dbURL(),
                             jtavUser, jtavPassword);
	PreparedStatement stmt = conn.prepareStatement( delete_DODAAC_UNIT_NAME );
    try{
       stmt.setString( 1, key);
       stmt.execute();
    }catch (SQLException se){
       System.out.println("error in execute delete stock statement: "+se);
    }
    stmt.close();
    conn.close();
  } catch( SQLException se ) {
    System.out.println("error in execute delete stock statement: "+se);
  }
}//deleteDODAAC_UNIT_NAME

/**
 * Deletes every INV_OBJ row for the DODAAC, which may remove several rows if the key is not unique
 * in the table.
 */
public void deleteINV_OBJ( String key ){
  if( key == null || key.trim().equals("") ){
    System.out.println( "Key cannot be null" );
    return;
  }

  try {
    Connection conn = DriverManager.getConnection(
							dbURL(),
                             jtavUser, jtavPassword);
	PreparedStatement stmt = conn.prepareStatement( delete_INV_OBJ );
    try{
       stmt.setString( 1, key);
       stmt.execute();
    }catch (SQLException se){
       System.out.println("error in execute delete stock statement: "+se);
    }
    stmt.close();
    conn.close();
  } catch( SQLException se ) {
    System.out.println("error in execute delete stock statement: "+se);
  }
}//deleteINV_OBJ

/**
 * Matches on NSN, the same column updateINV_STORAGE uses as its key.
 */
public void deleteINV_STORAGE( String key ){
  if( key == null || key.trim().equals("") ){
    System.out.println( "Key cannot be null" );
    return;
  }

  try {
    Connection conn = DriverManager.getConnection(
							dbURL(),
                             jtavUser, jtavPassword);
	PreparedStatement stmt = conn.prepareStatement( delete_INV_STORAGE );
    try{
       stmt.setString( 1, key);
       stmt.execute();
    }catch (SQLException se){
       System.out.println("error in execute delete stock statement: "+se);
    }
    stmt.close();
    conn.close();
  } catch( SQLException se ) {
    System.out.println("error in execute delete stock statement: "+se);
  }
}//deleteINV_STORAGE

/**
 * Logs in with dbUser rather than the account the inventory tables use.
 */
public void deleteStock( String key ){
  if( key == null || key.trim().equals("") ){
    System.out.println( "Key cannot be null" );
    return;
  }

  try {
    Connection conn = DriverManager.getConnection(
							dbURL(),
                             dbUser, dbPassword );
	PreparedStatement stmt = conn.prepareStatement( delete_stock);
    try{
       stmt.setString( 1, key);
       stmt.execute();
    }catch (SQLException se){
       System.out.println("error in execute delete stock statement: "+se);
    }
    stmt.close();
    conn.close();
  } catch( SQLException se ) {
    System.out.println("error in execute delete stock statement: "+se);
  }
}//deleteStock

/**
 * delete a test tuple.
 * @param key the name of the tuple to delete
 */
public void deleteTest( String key){
  if( key == null || key.trim().equals("") ){
    System.out.println( "Key cannot be null" );
    return;
  }

  try {
    Connection conn = DriverManager.getConnection(
							dbURL(),
                             dbUser, dbPassword );
	// Only the name is bound; a key that passed the blank check but has surrounding spaces must
	// match the stored name exactly.
	PreparedStatement stmt = conn.prepareStatement( delete_test);
    try{
       stmt.setString( 1, key);
       stmt.execute();
    }catch (SQLException se){
       System.out.println("error in execute delete stock statement: "+se);
    }
    stmt.close();
    conn.close();
  } catch( SQLException se ){
    System.out.println("error in execute delete stock statement: "+se);
  }
}//deleteTest

    public String getSource() { return source; }

    /**
     * Parses one command and dispatches it; when it returns normally the result is the empty
     * string. For example, "UPDATE test(bob, 42)" gives action UPDATE, table test and tuple "bob,
     * 42", which is split into ["bob", " 42"] and handed to updateTest.
     */
    public String inform(String info) {
	String action;
	String cmd;
	String tuple;
	// Kept unchanged so the unknown-action message can show the command exactly as given.
	String original = info;

	String table;

	if (info==null)
	    throw new IllegalArgumentException("String cannot be null");

	info = info.trim();
	if (info.equals(""))
	    throw new IllegalArgumentException("String cannot be empty");

	// The action is everything before the first space, so the trimmed command must contain one;
	// the rest, trimmed, holds the table name and the field list.
	int tmpIndex = info.indexOf(" ");
	action = info.substring(0,tmpIndex).trim();
	cmd = info.substring(tmpIndex).trim();

	if (cmd.equals(""))
	    throw new IllegalArgumentException("period unit missing");

	// The table name ends at the first opening parenthesis. The first character after it is
	// dropped as the '(' and the next step drops the last character, taken to be the closing ')'.
	tmpIndex = cmd.indexOf("(");
	table = cmd.substring(0,tmpIndex).trim();
	tuple = cmd.substring(tmpIndex).trim().substring(1);
	tuple = tuple.substring(0,tuple.length() - 1);
	// The unsplit tuple text is kept as well, because the delete methods take it whole as a single
	// key.
	String[] tupleData = listToArray(tuple);

	// Action and table names match without regard to case; an unknown table only prints a message
	// and inform still returns normally.
	if (action.equalsIgnoreCase("NEW")) {
	    if (table.equalsIgnoreCase("STOCK"))
		newStock(tupleData);
	    else if (table.equalsIgnoreCase("TEST"))
		newTest(tupleData);
	    else if (table.equalsIgnoreCase("AF_DESIG"))
		newAF_DESIG(tupleData);
	    else if (table.equalsIgnoreCase("AMMUNITION"))
		newAMMUNITION(tupleData);
	    else if (table.equalsIgnoreCase("DODAAC_UNIT_NAME"))
		newDODAAC_UNIT_NAME(tupleData);
	    else if (table.equalsIgnoreCase("INV_OBJ"))
		newINV_OBJ(tupleData);
	    else if (table.equalsIgnoreCase("INV_STORAGE"))
		newINV_STORAGE(tupleData);
	    else {
		System.out.println("Unknown table: "+table);
	    }
	}else if (action.equalsIgnoreCase("UPDATE")) {
	    if (table.equalsIgnoreCase("STOCK"))
		updateStock(tupleData);
	    else if (table.equalsIgnoreCase("TEST"))
		updateTest(tupleData);
	    else if (table.equalsIgnoreCase("AF_DESIG"))
		updateAF_DESIG(tupleData);
	    else if (table.equalsIgnoreCase("AMMUNITION"))
		updateAMMUNITION(tupleData);
	    else if (table.equalsIgnoreCase("DODAAC_UNIT_NAME"))
		updateDODAAC_UNIT_NAME(tupleData);
	    else if (table.equalsIgnoreCase("INV_OBJ"))
		updateINV_OBJ(tupleData);
	    else if (table.equalsIgnoreCase("INV_STORAGE"))
		updateINV_STORAGE(tupleData);
	    else {
		System.out.println("Unknown table: "+table);
	    }
	}else if (action.equalsIgnoreCase("DELETE")) {
	    // Deletes receive the raw field text, not the array, so "DELETE stock(IBM)" removes the
	    // row whose symbol is IBM.
	    if (table.equalsIgnoreCase("STOCK"))
		deleteStock(tuple);
	    else if (table.equalsIgnoreCase("TEST"))
		deleteTest(tuple);
	    else if (table.equalsIgnoreCase("AF_DESIG"))
		deleteAF_DESIG(tuple);
	    else if (table.equalsIgnoreCase("AMMUNITION"))
		deleteAMMUNITION(tuple);
	    else if (table.equalsIgnoreCase("DODAAC_UNIT_NAME"))
		deleteDODAAC_UNIT_NAME(tuple);
	    else if (table.equalsIgnoreCase("INV_OBJ"))
		deleteINV_OBJ(tuple);
	    else if (table.equalsIgnoreCase("INV_STORAGE"))
		deleteINV_STORAGE(tuple);
	    else {
		System.out.println("Unknown table: "+table);
	    }
	}else {
	    System.out.println("Unknow action: "+original);
	}

	return "";
    }

    /**
       Register the Oracle database driver so it can be accessible by all
       instances.
    */
    private void initDB()
	throws SQLException
    {
	try{
	    // A new driver instance is registered on every construction; a failure here is printed
	    // instead of propagated.
	    DriverManager.registerDriver( new OracleDriver() );
	}catch(SQLException se) {
	    System.out.println("Error: unable to load Oracle driver: "+se);
	}
    }//initDB

    /**
     * Splits on commas with StringTokenizer, which skips empty tokens and does not trim: "a,,b"
     * yields ["a", "b"] and "a, b" yields ["a", " b"]. An empty list gives a zero-length array,
     * which every arity check then rejects.
     */
    public String[] listToArray(String list){
	Vector tempVec= new Vector();
	StringTokenizer st = new StringTokenizer(list, ",");
	while (st.hasMoreTokens())
	    tempVec.addElement(st.nextToken());

	String[] retVal = new String[tempVec.size()];
	for (int i = 0; i < retVal.length; i++)
	    retVal[i] = tempVec.elementAt(i).toString();

	return retVal;
    }

/**
 * Inserts one AF_DESIG row from exactly three fields (DODAAC, P_RIC, SYS_DESIG), binding field i
 * to placeholder i+1. The count is checked before the key so that indexing the key cannot go out
 * of bounds; any rejection only prints a message.
 */
public void newAF_DESIG( String[] tupleData ){
    //parameter validation
    if(4-1 != tupleData.length){
      System.out.println("invalid number of args for new Stock tuple");
      return;
    }
    if(tupleData[0] == null || tupleData[0].trim().equals("")){
      System.out.println("Key cannot be null");
      return;
    }

    //make sure no null before adding it to the database
    for(int i = 0; i < tupleData.length; i++)
      if(tupleData[i] == null)
	tupleData[i] = "";
    
    //add tuple to database
    try {
      Connection conn = DriverManager.getConnection(
								   dbURL(),
                             jtavUser, jtavPassword);
	PreparedStatement stmt = conn.prepareStatement( new_AF_DESIG );
    try{
       // Binding follows array order exactly, so the caller's field order must match the column
       // order in new_AF_DESIG.
       for(int i = 0; i < tupleData.length; i++)
	 stmt.setString( i+1, tupleData[i]);

       stmt.execute();
    }catch (SQLException se){
       System.out.println("error in execute entity statement: "+se);
    }
    stmt.close();
    conn.close();
  } catch( SQLException se ){
    System.out.println("error in execute add entity statement: "+se);
  }
}//newAF_DESIG

/**
 * Takes six fields in the column order of new_AMMUNITION. The key checked is index 2, NSN, because
 * that is the column the delete and update match on.
 */
public void newAMMUNITION( String[] tupleData ){
    //parameter validation
    if(7-1 != tupleData.length){
      System.out.println("invalid number of args for new Stock tuple");
      return;
    }
    if(tupleData[2] == null || tupleData[2].trim().equals("")){
      System.out.println("Key cannot be null");
      return;
    }

    //make sure no null before adding it to the database
    for(int i = 0; i < tupleData.length; i++)
      if(tupleData[i] == null)
	tupleData[i] = "";
    
    //add tuple to database
    try {
      Connection conn = DriverManager.getConnection(
						   dbURL(),
                             jtavUser, jtavPassword);
	PreparedStatement stmt = conn.prepareStatement( new_AMMUNITION );
    try{
       for(int i = 0; i < tupleData.length; i++)
	 stmt.setString( i+1, tupleData[i]);

       stmt.execute();
    }catch (SQLException se){
       System.out.println("error in execute entity statement: "+se);
    }
    stmt.close();
    conn.close();
  } catch( SQLException se ){
    System.out.println("error in execute add entity statement: "+se);
  }
}//newAMMUNITION

/**
 * Three fields: DODAAC as the key, then MAIL_NAME and UNIT_NAME.
 */
public void newDODAAC_UNIT_NAME( String[] tupleData ){
    //parameter validation
    if(4-1 != tupleData.length){
      System.out.println("invalid number of args for new Stock tuple");
      return;
    }
    if(tupleData[0] == null || tupleData[0].trim().equals("")){
      System.out.println("Key cannot be null");
      return;
    }

    //make sure no null before adding it to the database
    for(int i = 0; i < tupleData.length; i++)
      if(tupleData[i] == null)
	tupleData[i] = "";
    
    //add tuple to database
    try {
      Connection conn = DriverManager.getConnection(
							        dbURL(),
                             jtavUser, jtavPassword);
	PreparedStatement stmt = conn.prepareStatement( new_DODAAC_UNIT_NAME );
    try{
       for(int i = 0; i < tupleData.length; i++)
	 stmt.setString( i+1, tupleData[i]);

       stmt.execute();
    }catch (SQLException se){
       System.out.println("error in execute entity statement: "+se);
    }
    stmt.close();
    conn.close();
  } catch( SQLException se ){
    System.out.println("error in execute add entity statement: "+se);
  }
}//newDODAAC_UNIT_NAME

/**
 * Three fields: DODAAC as the key, then INVENTORY_OBJECTIVE and PRODUCT_CODE; the dates and SVC_NO
 * are set by the SQL.
 */
public void newINV_OBJ( String[] tupleData ){
    //parameter validation
    if(4-1 != tupleData.length){
      System.out.println("invalid number of args for new Stock tuple");
      return;
    }
    if(tupleData[0] == null || tupleData[0].trim().equals("")){
      System.out.println("Key cannot be null");
      return;
    }

    //make sure no null before adding it to the database
    for(int i = 0; i < tupleData.length; i++)
      if(tupleData[i] == null)
	tupleData[i] = "";
    
    //add tuple to database
    try {
      Connection conn = DriverManager.getConnection(
							dbURL(),
                             jtavUser, jtavPassword);
	PreparedStatement stmt = conn.prepareStatement( new_INV_OBJ );
    try{
       for(int i = 0; i < tupleData.length; i++)
	 stmt.setString( i+1, tupleData[i]);

       stmt.execute();
    }catch (SQLException se){
       System.out.println("error in execute entity statement: "+se);
    }
    stmt.close();
    conn.close();
  } catch( SQLException se ){
    System.out.println("error in execute add entity statement: "+se);
  }
}//newINV_OBJ

/**
 * Fifteen fields, bound straight to the fifteen placeholders in order; index 4 is NSN and must not
 * be blank.
 */
public void newINV_STORAGE( String[] tupleData ){
    //parameter validation
    if(16-1 != tupleData.length){
      System.out.println("invalid number of args for new Stock tuple");
      return;
    }
    if(tupleData[4] == null || tupleData[4].trim().equals("")){
      System.out.println("Key cannot be null");
      return;
    }

    //make sure no null before adding it to the database
    for(int i = 0; i < tupleData.length; i++)
      if(tupleData[i] == null)
	tupleData[i] = "";
    
    //add tuple to database
    try {
      Connection conn = DriverManager.getConnection(
						dbURL(),
                             jtavUser, jtavPassword);
	PreparedStatement stmt = conn.prepareStatement( new_INV_STORAGE );
    try{
       for(int i = 0; i < tupleData.length; i++)
	 stmt.setString( i+1, tupleData[i]);

       stmt.execute();
    }catch (SQLException se){
       System.out.println("error in execute entity statement: "+se);
    }
    stmt.close();
    conn.close();
  } catch( SQLException se ){
    System.out.println("error in execute add entity statement: "+se);
  }
}//newINV_STORAGE
    /**
     * Eight fields: SYMBOL first as the key, then the seven company, price and volume columns, all
     * bound as strings. Logs in with the dbUser account.
     */
    public void newStock(String[] tupleData){
      //parameter validation
      if(9-1 != tupleData.length){
	System.out.println("invalid number of args for new Stock tuple");
	return;
      }
      if(tupleData[0] == null || tupleData[0].trim().equals("")){
	System.out.println("Key cannot be null");
	return;
      }

      //make sure no null before adding it to the database
      for(int i = 0; i < tupleData.length; i++)
	if(tupleData[i] == null)
          tupleData[i] = "";
    
      //add tuple to database
      try {
	Connection conn = DriverManager.getConnection(
							dbURL(),
                             dbUser, dbPassword );
	PreparedStatement stmt = conn.prepareStatement( new_stock );
    try{
       for(int i = 0; i < tupleData.length; i++)
	 stmt.setString( i+1, tupleData[i]);

       stmt.execute();
    }catch (SQLException se){
       System.out.println("error in execute entity statement: "+se);
    }
    stmt.close();
    conn.close();
  } catch( SQLException se ){
    System.out.println("error in execute add entity statement: "+se);
  }
}//newStock

/**
 * add a test tupple to the dabatase.
 * @param tupleData the tuple data in the form of a string array
 */
public void newTest( String[] tupleData ){
    //parameter validation
    if(3-1 != tupleData.length){
        System.out.println("invalid number of args for new Test tuple");
        return;
    }
    // Two fields, name then age; the age is bound with setString like every other value.
    if(tupleData[0] == null || tupleData[0].trim().equals("")){
        System.out.println("Key cannot be null");
        return;
    }

    //make sure no null before adding it to the database
    for(int i = 0; i < tupleData.length; i++)
        if(tupleData[i] == null)
            tupleData[i] = "";

    //add tuple to database
    try {
      Connection conn = DriverManager.getConnection(
						dbURL(),
                             dbUser, dbPassword );
	PreparedStatement stmt = conn.prepareStatement( new_test );
    try{
       for(int i = 0; i < tupleData.length; i++)
	 stmt.setString( i+1, tupleData[i]);

       stmt.execute();
    }catch (SQLException se){
       System.out.println("error in execute entity statement: "+se);
    }
    stmt.close();
    conn.close();
  } catch( SQLException se ){
    System.out.println("error in execute add entity statement: "+se);
  }
}//newTest

    public void setSource(String src) { this.source = src; }

    /**
     * Replaces each single and double quote with a space and then trims the ends, so "'abc'"
     * becomes "abc" while "it's" becomes "it s".
     */
    public static String stripQuotes(String str) {
	if (str==null) return null;
	return str.replace('\'',' ').replace('"',' ').trim();
    }

/**
 * Field 0 is the DODAAC key and the SET values follow it, so fields 1 to n-1 bind to placeholders
 * 1 to n-1 and the key binds to placeholder n. For [D1, R, S]: R goes to 1, S to 2 and D1 to 3.
 */
public void updateAF_DESIG( String[] tupleData ){
  //parameter validation
  if(4-1 != tupleData.length){
    System.out.println("invalid number of args for new Test tuple");
    return;
  }
  if(tupleData[0] == null || tupleData[0].trim().equals("")){
    System.out.println("Key cannot be null");
    return;
  }

  //make sure no null before adding it to the database
  for(int i = 0; i < tupleData.length; i++)
    if(tupleData[i] == null)
      tupleData[i] = "";
  //update tuple in database, key goes last
    try {
      Connection conn = DriverManager.getConnection(
							dbURL(),
                             jtavUser, jtavPassword);
	PreparedStatement stmt = conn.prepareStatement( update_AF_DESIG );
    try{
      for(int i = 1; i < tupleData.length; i++){
        stmt.setString( i, tupleData[i]);
      }
      stmt.setString( tupleData.length, tupleData[0]);

      stmt.execute();
    }catch (SQLException se){
       System.out.println("error in execute entity statement: "+se);
    }
    stmt.close();
    conn.close();
  } catch( SQLException se ){
    System.out.println("error in execute add entity statement: "+se);
  }
}//updateAF_DESIG

/**
 * The key sits in the middle of the fields. Fields 0 and 1 keep placeholders 1 and 2, field 2
 * (NSN) goes to placeholder 6, and fields 3 to 5 keep placeholders 3 to 5, because the update
 * leaves NSN out of the SET list.
 */
public void updateAMMUNITION( String[] tupleData ){
  //parameter validation
  if(7-1 != tupleData.length){
    System.out.println("invalid number of args for new Test tuple");
    return;
  }
  if(tupleData[2] == null || tupleData[2].trim().equals("")){
    System.out.println("Key cannot be null");
    return;
  }

  //make sure no null before adding it to the database
  for(int i = 0; i < tupleData.length; i++)
    if(tupleData[i] == null)
      tupleData[i] = "";
  //update tuple in database; the key (third field) binds to the last parameter
    try {
      Connection conn = DriverManager.getConnection(
							dbURL(),
                             jtavUser, jtavPassword);
	PreparedStatement stmt = conn.prepareStatement( update_AMMUNITION );
    try{
      for(int i = 0; i < 2; i++){
        stmt.setString( i+1, tupleData[i]);
      }
      // tupleData.length is 6 here, the position of the WHERE placeholder.
      stmt.setString( tupleData.length, tupleData[2]);
      for(int i = 3; i < tupleData.length; i++){
	  stmt.setString( i, tupleData[i]);
	      
      }

      stmt.execute();
    }catch (SQLException se){
       System.out.println("error in execute entity statement: "+se);
    }
    stmt.close();
    conn.close();
  } catch( SQLException se ){
    System.out.println("error in execute add entity statement: "+se);
  }
}//updateAMMUNITION

/**
 * Field 0 is the DODAAC key; MAIL_NAME and UNIT_NAME bind to placeholders 1 and 2 and the key to
 * 3.
 */
public void updateDODAAC_UNIT_NAME( String[] tupleData ){
  //parameter validation
  if(4-1 != tupleData.length){
    System.out.println("invalid number of args for new Test tuple");
    return;
  }
  if(tupleData[0] == null || tupleData[0].trim().equals("")){
    System.out.println("Key cannot be null");
    return;
  }

  //make sure no null before adding it to the database
  for(int i = 0; i < tupleData.length; i++)
    if(tupleData[i] == null)
      tupleData[i] = "";
  //update tuple in database, key goes last
    try {
      Connection conn = DriverManager.getConnection(
							dbURL(),
                             jtavUser, jtavPassword);
	PreparedStatement stmt = conn.prepareStatement( update_DODAAC_UNIT_NAME );
    try{
      for(int i = 1; i < tupleData.length; i++){
        stmt.setString( i, tupleData[i]);
      }
      stmt.setString( tupleData.length, tupleData[0]);

      stmt.execute();
    }catch (SQLException se){
       System.out.println("error in execute entity statement: "+se);
    }
    stmt.close();
    conn.close();
  } catch( SQLException se ){
    System.out.println("error in execute add entity statement: "+se);
  }
}//updateDODAAC_UNIT_NAME

/**
 * Field 0 is the DODAAC key; INVENTORY_OBJECTIVE and PRODUCT_CODE bind to placeholders 1 and 2 and
 * the key to 3. The dates and SVC_NO are reset by the SQL.
 */
public void updateINV_OBJ( String[] tupleData ){
  //parameter validation
  if(4-1 != tupleData.length){
    System.out.println("invalid number of args for new Test tuple");
    return;
  }
  if(tupleData[0] == null || tupleData[0].trim().equals("")){
    System.out.println("Key cannot be null");
    return;
  }

  //make sure no null before adding it to the database
  for(int i = 0; i < tupleData.length; i++)
    if(tupleData[i] == null)
      tupleData[i] = "";
  //update tuple in database, key goes last
    try {
      Connection conn = DriverManager.getConnection(
							dbURL(),
                             jtavUser, jtavPassword);
	PreparedStatement stmt = conn.prepareStatement( update_INV_OBJ );
    try{
      for(int i = 1; i < tupleData.length; i++){
        stmt.setString( i, tupleData[i]);
      }
      stmt.setString( tupleData.length, tupleData[0]);

      stmt.execute();
    }catch (SQLException se){
       System.out.println("error in execute entity statement: "+se);
    }
    stmt.close();
    conn.close();
  } catch( SQLException se ){
    System.out.println("error in execute add entity statement: "+se);
  }
}//updateINV_OBJ

/**
 * Fields 0 to 3 bind to placeholders 1 to 4, field 4 (NSN) to placeholder 15, and fields 5 to 14
 * to placeholders 5 to 14. For example, field 14, UNIT_OF_ISSUE, lands on placeholder 14, just
 * before the WHERE clause.
 */
public void updateINV_STORAGE( String[] tupleData ){
  //parameter validation
  if(16-1 != tupleData.length){
    System.out.println("invalid number of args for new Test tuple");
    return;
  }
  if(tupleData[4] == null || tupleData[4].trim().equals("")){
    System.out.println("Key cannot be null");
    return;
  }

  //make sure no null before adding it to the database
  for(int i = 0; i < tupleData.length; i++)
    if(tupleData[i] == null)
      tupleData[i] = "";
  //update tuple in database; the key (fifth field) binds to the last parameter
    try {
      Connection conn = DriverManager.getConnection(
							dbURL(),
                             jtavUser, jtavPassword);
	PreparedStatement stmt = conn.prepareStatement( update_INV_STORAGE );
    try{
      for(int i = 0; i < 4; i++){
        stmt.setString( i+1, tupleData[i]);
      }
      stmt.setString( tupleData.length, tupleData[4]);
      // Here field i goes to placeholder i, not i+1, because the NSN slot has been removed from
      // the SET list ahead of these columns.
      for(int i = 5; i < tupleData.length; i++)
	stmt.setString( i, tupleData[i]);

      stmt.execute();
    }catch (SQLException se){
       System.out.println("error in execute entity statement: "+se);
    }
    stmt.close();
    conn.close();
  } catch( SQLException se ){
    System.out.println("error in execute add entity statement: "+se);
  }
}//updateINV_STORAGE
    /**
     * Eight fields as in newStock; SYMBOL, field 0, binds to placeholder 8 in the WHERE clause and
     * the other seven keep their order in placeholders 1 to 7.
     */
    public void updateStock(String[] tupleData){
	//parameter validation
	if(9-1 != tupleData.length){
	    System.out.println("invalid number of args for new Test tuple");
            return;
        }
        if(tupleData[0] == null || tupleData[0].trim().equals("")){
            System.out.println("Key cannot be null");
            return;
        }

        //make sure no null before adding it to the database
        for(int i = 0; i < tupleData.length; i++)
            if(tupleData[i] == null)
                tupleData[i] = "";
        //update tuple in database, key goes last
	  try {
      Connection conn = DriverManager.getConnection(
							dbURL(),
                             dbUser, dbPassword );
	PreparedStatement stmt = conn.prepareStatement( update_stock );
    try{
      for(int i = 1; i < tupleData.length; i++){
        stmt.setString( i, tupleData[i]);
      }
      stmt.setString( tupleData.length, tupleData[0]);

      stmt.execute();
    }catch (SQLException se){
       System.out.println("error in execute entity statement: "+se);
    }
    stmt.close();
    conn.close();
  } catch( SQLException se ){
    System.out.println("error in execute add entity statement: "+se);
  }
    }

/**
 * update a test tuple in the database.
 * @param tupleData the tuple data in the form of a string array
 */
public void updateTest( String[] tupleData){
    //parameter validation
    if(3-1 != tupleData.length){
        System.out.println("invalid number of args for new Test tuple");
        return;
    }
    if(tupleData[0] == null || tupleData[0].trim().equals("")){
        System.out.println("Key cannot be null");
        return;
    }

    //make sure no null before adding it to the database
    for(int i = 0; i < tupleData.length; i++)
        if(tupleData[i] == null)
            tupleData[i] = "";
    //update tuple in database, key goes last
    try {
      Connection conn = DriverManager.getConnection(
						dbURL(),
                             dbUser, dbPassword );
	PreparedStatement stmt = conn.prepareStatement( update_test );
    try{
      // With two fields, the age at index 1 binds to placeholder 1 and the name binds to
      // placeholder 2.
      for(int i = 1; i < tupleData.length; i++){
        stmt.setString( i, tupleData[i]);
      }
      stmt.setString( tupleData.length, tupleData[0]);

      stmt.execute();
    }catch (SQLException se){
       System.out.println("error in execute entity statement: "+se);
    }
    stmt.close();
    conn.close();
  } catch( SQLException se ){
    System.out.println("error in execute add entity statement: "+se);
  }
}//updateTest
    /**
     * Strips quotes first, so the single quotes added here are the only ones left: "it's" becomes
     * "'it s'". A null input stays null.
     */
    public static String wrap(String str) {
	if (str==null) return null;
	str = stripQuotes(str);
	StringBuffer s = new StringBuffer("'");
	s.append(str);
	s.append("'");
	return s.toString();
    }

}
