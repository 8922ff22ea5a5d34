package ogi.cq.plugin.gui.demo;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import ogi.cq.cluster.SourceInfo;
import ogi.cq.plugin.ContinualQueryCluster;
import ogi.cq.time.Time;

/**
 * Base for demo examples that repeatedly update their data in a loop.
 *
 */
public abstract class LoopExampleUpdateN implements ExampleUpdate, Time {
    public static final int OUTER_LOOP_COUNT = 30;
    public static final int INNER_LOOP_COUNT = 5;
    /**
     * A run is 30 passes. Each even pass does 5 data updates, 30 s apart, and every pass then
     * waits 60 s before a triggerable update. Uninterrupted, that is 15*5*30 s + 30*60 s = 4050 s,
     * about 67 minutes.
     */
    public static final int SLEEP_TIME       = 30000; // 30 secs.
    public static final String USER_QUERY =
	"SELECT user_info.id, user_info.passwd, cq_info.cqid, cq_info.name "+
        "FROM user_info, cq_info where user_info.id = cq_info.userID AND cq_info.name = ";

    private SourceInfo srcInfo;
    private ContinualQueryCluster cluster;
    private Connection metaConnection;
    private volatile boolean stop;

    /**
     * Deletes every CQ whose name equals getExampleName(). Without a cluster and metaConnection it
     * only prints a message.
     */
    public void deleteExample() {
	if ( cluster == null ) {
	    System.out.println( "cannot delete example: cluster is null" );
	    return;
	} // end cluster null

	if ( metaConnection == null ) {
	    System.out.println( "cannot delete example: metaConnection is null" );
	    return;
	}
	
	// delete the example.
	String exName = getExampleName();
	String sql = USER_QUERY + "?";
	
	System.out.println( "SQL: " + sql );
	
	PreparedStatement st = null;
	ResultSet rs = null;
	try {
	    st = metaConnection.prepareStatement( sql );
	    st.setString( 1, exName );
	    rs = st.executeQuery();
	    boolean didOne = false;
	    // Each row is deleted on its own, so a failed delete is reported and the rest still run.
	    while ( rs.next() ) {
		didOne = true;
		String userid = rs.getString("id");
		String passwd = rs.getString("passwd");
		String cqid   = rs.getString("cqid");
		boolean deleted = cluster.
		    deleteCQ( userid, passwd, cqid, ContinualQueryCluster.DEMODELETE );
		if ( deleted ) 
		  System.out.println( "CQ " + cqid + " deleted for user " + 
				      userid );
		else
		  System.out.println( "FAILED to delete CQ " + cqid + " for user " + 
				      userid );
	    } // end while more results
	    if ( !didOne ) System.out.println( "No previous CQ's to delete" );
	} // end try
	catch ( SQLException ex ) {
	    System.out.println("error in deleting CQ: " + ex );
	    ex.printStackTrace();
	}
	catch ( RemoteException ex ) {
	    System.out.println("Remote error in deleting CQ: " + ex );
	    ex.printStackTrace();
	} // end catch
	finally {
	    try {
		if ( rs != null ) rs.close();
		if ( st != null ) st.close();
		// The metadata connection is closed here too, so getMetaConnection() afterwards returns a
		// closed connection.
		if ( metaConnection != null ) metaConnection.close();
	    } // end try
	    catch ( SQLException ex ) {
		System.out.println( "Error in closing metaconnection: " + ex );
		ex.printStackTrace();
	    } // end catch
	} // end finally
    } // end deleteExample

    /** do any data updating required */
    abstract protected void doDataUpdate();

    /** do all updating that should trigger an example */
    abstract protected void doTriggerableUpdate();

    public ContinualQueryCluster getCluster() {
	return cluster;
    }

    /**
     * get the (friendly) name assigned to this example CQ
     */
    public abstract String getExampleName();

    public Connection getMetaConnection() {
	return metaConnection;
    }

    public SourceInfo getSourceInfo() {
	return srcInfo;
    }

    /** called once to initialize data for this example */
    abstract protected void initializeData();

    /**
     * Removes CQs left from earlier runs before initializing data.
     */
    public void run() {
	// cleanup old CQ's
	deleteExample();
	// set up the initial data
	initializeData();

	for ( int i = 0; i < OUTER_LOOP_COUNT; i++ ) {
	    if ( i % 2 == 0 ) {
		for ( int j = 0; j < INNER_LOOP_COUNT; j++ ) {
		    doDataUpdate();
		    try {
			Thread.sleep( SLEEP_TIME );
		    } // end try
		    catch ( InterruptedException ex ) {}
		    if ( stop ) {
			System.out.println( 
			   "Stop update for " + getExampleName() );
			// This leaves only the inner loop. The pass still sleeps 60 s and does one more
			// triggerable update before the outer check ends the run.
			break;
		    } // end stop
		} // end for j
	    } // end if even


	    try {
		Thread.sleep( 2 * SLEEP_TIME );
	    } // end try
	    catch ( InterruptedException ex ) {}
	    
	    doTriggerableUpdate();
	    if ( stop ) {
		System.out.println( 
		  "Final Stop update for " + getExampleName() );
		break;
	    } // end stop
	} // end for i
    } // end run

    public void setCluster( ContinualQueryCluster cluster ) {
	this.cluster = cluster;
    }

    public void setMetaConnection( Connection metaConnection ) {
	this.metaConnection = metaConnection;
    }

    public void setSourceInfo( SourceInfo info ) {
	System.out.println( "NEW SOURCE INFO: " + info );
	this.srcInfo = info;
    }

    public void start() {
	System.out.println( "start example loop");
	Thread t = new Thread( this );
 	System.out.println( "start example loop");
	t.start();
	System.out.println( "start example loop");
    }

    /**
     * Only sets the flag. The loop sees it after its current sleep, up to about 60 s later.
     */
    public void stop() {
	System.out.println( "STOP example loop" );
	stop = true;
	System.out.println( "STOP example loop" );
    }
} // end LoopExampleUpdateN
