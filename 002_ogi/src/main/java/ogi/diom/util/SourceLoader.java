package ogi.diom.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.StringTokenizer;

import ogi.diom.router.SourceProfile;

/**
 * Represents all the information about the repositories which have signed on to
 * the Informia network. Processes the information into a two dimensional array,
 * namely the table that describes all the repository information. Class maintains 
 * a log with all the steps in the process, can load data from different sources 
 * and uses a "state" to indicate particular conditions.
 */

public class SourceLoader {

    /** The textual ID for the server we use, if we use sockets. */
    String SourceProfileServer;
    /** The port number for the textual ID for the server we use, if we use sockets. */
    int SourceProfilePort;
    /** Our current state, as indicated by the static fields below. */
    int state;
    /** Our log information. */
    private String log;
    /** The method (servlet or socket) used to get source profiles. */
    int method;
    /** String containing the servlet URL. */
    String servletURLString;

    /**
     * State values share numbers with method values (EMPTY and SERVLET are both 1), so compare
     * state only with the state constants and method only with the method constants.
     */
    public static final int EMPTY = 1;
    public static final int PROFILES_LOADED = 2;
    public static final int SOURCES_LOADED = 3;
    public static final int BOTH_LOADED = 4;
    /**
     * LOADED is the same value as BOTH_LOADED (4), so either name tests for both halves being
     * finished.
     */
    public static final int LOADED = 4;
    public static final int UNKNOWN = 0;
    public static final int SERVLET = 1;
    public static final int SOCKET = 2;

    /** Sink for output messages. */
    public static final PrintStream o = System.out;

    /** String used by the router demo. */
    final static String rtrQryString =
        new String("SELECT id, name, type, pointer, keywords FROM demo_repos_list ORDER BY id");
    
    /** Table containing repository field: row data value pairs */
    private String[][] srcTable = null;
    /** Keeps track of which fields are relevant for a repository (ie: have values) */
    private boolean[] srcCheck;
    /** Keeps track of which fields are relevant for a repository (ie: have values) */
    private boolean[] srcManualCheck;
    /** Field number of field called "ID" in the SrcTable */
    private int id_col_num = 0;
    /** Field number of field called "KEYWORD" in the SrcTable */
    private int kwd_col_num = 0;

    /** 
     * The loaded profiles are added to this profileSet. It starts out empty. 
     */
    Hashtable profileSet;
    Hashtable relationSet;
    Hashtable attributeMap;
    Hashtable constraintMap;

    /**
     * Construct a source loader using no method at all. 
     */
    public SourceLoader() {
	// The log is not started here, so it stays null until newLog() is called. The String.valueOf
	// appends elsewhere accept that.
	state = EMPTY;
	method = UNKNOWN;
    }

    /**
     * Construct a source loader using a servlet.
     *
     * @param serverurl The URL of the web server. We'll append /router to this.
     */
    public SourceLoader(String serverurl) {
	servletURLString = new StringBuffer(String.valueOf(serverurl)).append("/").append("router").toString();
	state = EMPTY;
	method = SERVLET;
	newLog();
    }

    /**
     * Construct a source loader using a socket.
     *
     * @param SourceProfileServer_ Name of host running the server that will give us the source profiles.
     * @param SourceProfilePort_ Port on that host to which we will open a socket.
     */
    public SourceLoader(String SourceProfileServer_, String SourceProfilePort_) {
        SourceProfileServer = new String(SourceProfileServer_);
        // A non-numeric port throws NumberFormatException out of the constructor.
        SourceProfilePort = Integer.parseInt(SourceProfilePort_);
        state = EMPTY;
	method = SOCKET;
        newLog();
    }

    /**
     * Adds the passed source profile to our profile set.
     *
     * @param profile The textual representation of the source profile.
     */
    void addSource(String profile) {
	SourceProfile sp = SourceProfile.decode(profile);
	if (profileSet == null) {
	    profileSet = new Hashtable();
	}
	// Profiles are keyed by ID, so a later profile with the same ID replaces the earlier one.
	profileSet.put(sp.getID(), sp);
	// Every log line starts with a digit giving its level.
	log = new StringBuffer(String.valueOf(log)).append("2\t").append("Added profile: ").append(sp.getCategory()).append("\n").toString();
    }

    /**
     * Retrieves our log.
     *
     * @return the log.
     */
    public String getLog() {
	return log;
    }

    /**
     * Retrieves the connection method.
     *
     * @return The method.
     */
    public int getMethod() {
	return method;
    }

    /**
     * Gives the profiles we've already loaded.
     *
     * @return The profile set.
     */
    public Hashtable getProfiles () {
	return profileSet;
    }

    /**
     * Retrieves the table for repository field: row data value pairs.
     *
     * @return The table for repository field: row data value pairs.
     */
    public String[][] getSrcTable() {
        return srcTable;
    }

    /**
     * Retrieves our current state.
     *
     * @return Our current state.
     */
    public int getState () {
	return state;
    }

    /**
     * Boolean test for if we are loaded.
     *
     * @return True if our state is loaded. Otherwise false.
     */
    public boolean isLoaded () {
	// True only in state 4, that is, after both profiles and source information have loaded.
	if (state == LOADED)
	    return true;

	return false;
    }

    /**
     * Completes loading information about repositories by creating the table.
     *
     */
    public void loadSourceInformation() {
        try {
            newSrcTable();
            log = new StringBuffer(String.valueOf(log)).append("3").append("Source information completed loading\n").toString();

	    // If newSrcTable throws, this point is never reached and the state is left unchanged.
	    // Loading profiles then sources, or sources then profiles, both end in LOADED.
	    if (state == PROFILES_LOADED || state == LOADED)
	      //Then we're done
	        state = LOADED;
	    else 
	      //We're half way; set the state to indicate that sources loaded
	      state = SOURCES_LOADED;
        } catch (Exception e) {
            log = new StringBuffer(String.valueOf(log)).append("1\t").append("Source information failed to load: ").append(e).append("\n").toString();
        }
    }
    
    /**
     * Loads all the source profiles from Source Server.
     */
    public void loadSources() {
	String caps;
	String profiles = new String();

	if (method == SOCKET) {
	    try {
	        log = new StringBuffer(String.valueOf(log)).append("1\t").append("Loading source profiles\n").toString();
		Socket socket = new Socket(SourceProfileServer, SourceProfilePort);
		if (socket == null) {
		    o.println("null socket");
		}
		DataInputStream in;
		DataOutputStream out;
		try {
		    in = new DataInputStream (socket.getInputStream());
		    out = new DataOutputStream (socket.getOutputStream());
		    out.writeBytes("read sources\n");
		} catch (IOException e) {
		    socket.close();
		    throw e;
		}

		try {
		    // The end of the reply is detected only by readFully throwing at end of stream. The
		    // catch block below is therefore the normal completion path, not just error handling.
		    while (true) {
			//Read the reply until the stream ends.
			byte[] b = new byte[1];
			in.readFully(b);
			caps = new String((new Character((char)(b[0] & 0xff))).toString());
			profiles = new StringBuffer(profiles).append(caps).toString();
		    }
		} catch (Exception e) {
		    in.close();
		    out.close();
		    socket.close();
		    log = new StringBuffer(String.valueOf(log)).append("3").append("Source profiles completed loading\n").toString();
		    // The state must be updated before loadSourceInformation. That call moves
		    // PROFILES_LOADED on to LOADED.
		    if (state == SOURCES_LOADED)
		      //Then we're done
		      state = LOADED;
		    else 
		        state = PROFILES_LOADED;

		    // If the sources haven't already been loaded, load them now
		    loadSourceInformation();
		}
	    } catch (UnknownHostException e) {
		log = new StringBuffer(String.valueOf(log)).append("1\t").append("Unknown source profile server: ").append(e).append("\n").toString();
	    } catch (IOException e) {
		log = new StringBuffer(String.valueOf(log)).append("1\t").append("Source profiles failed to load: ").append(e).append("\n").toString();
	    }
	} else {  // SERVLET
	    // Any method other than SOCKET, including UNKNOWN, takes this path. This path fills
	    // srcTable directly and does not change state.
	    log = new StringBuffer(String.valueOf(log)).append("1\t").append("Loading source profiles\n").toString();	
	    profiles = Utils.readData(servletURLString, "read_sources\n");
	    log = new StringBuffer(String.valueOf(log)).append("3").append("Source profiles completed loading\n").toString();

            String tempSrcTableString = Utils.readData(servletURLString, "source_table\n");
	    log = new StringBuffer(String.valueOf(log)).append("3").append("Source repository information completed loading\n").toString();
            // convert data to table format
            srcTable = Utils.stringToTable(tempSrcTableString);
	    log = new StringBuffer(String.valueOf(log)).append("4").append("Source repository information converted to table\n").toString();
	}
	// break up and add the profiles to the hashtable
	String profile = new String();
	// Profiles are separated by '|'. StringTokenizer skips empty tokens, so "a||b" adds two
	// profiles and an empty reply adds none.
	StringTokenizer profileParser = new StringTokenizer(profiles, "|");

	while (profileParser.hasMoreTokens())
	    addSource(profileParser.nextToken());
    }

    /**
     * Creates a new empty log.
     */
    public void newLog() {
	log = new String("0Source Loader Log Information\n");
    }

    /**
     * Sets up the source parameters: the table and column numbers.
     *
     */
    public void newSrcParameters() {
        newSrcTable();
        setColNums();
    }
    
    /**
     * Creates the repository table if it hasn't been loaded yet.
     *
     */
    public void newSrcTable() {
        /** Fetch the table through the CGI query **/
        if (srcTable == null) {
            // The table is fetched only when it is still null, so a table already set by the
            // servlet path is kept.
            srcTable = Utils.getCGIData (Utils.cgiURLString, rtrQryString);
        }
    }

    /**
     * Finds the columns containing the keyword and ID information.
     */
    public void setColNums() {
        // Without a header row the column numbers keep their earlier values, which start at 0.
        if (srcTable == null || srcTable.length == 0 || srcTable[0] == null) {
            return;
        }
	log = new StringBuffer(String.valueOf(log)).append("2").append("\t\tSearching for appropriate fields in Repositories\n").toString();
        /**   search for column containing the "ID" string
        * also search for "KEYWORD" string               **/
        id_col_num = Utils.findKwdColumn(srcTable, "ID");
        kwd_col_num = Utils.findKwdColumn(srcTable, "KEYWORD");

	log = new StringBuffer(String.valueOf(log)).append("3").append("\t\t\t").append("ID field number ").append(id_col_num).append("\n").toString();
	log = new StringBuffer(String.valueOf(log)).append("3").append("\t\t\t").append("KEYWORD field number ").append(kwd_col_num).append("\n").toString();
    }
}
