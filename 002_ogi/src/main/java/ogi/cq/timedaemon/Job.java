package ogi.cq.timedaemon;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;
import java.util.Vector;

import ogi.cq.time.Time;

/**
 * A Job is an inexact representation of a Unix cron job.
 * A Job is constructed using a string and then executed. A Job may be of
 * three types: file, Web, or Java.
 */
public class Job implements Runnable, Time {
	//  Job types.

	/** A File Job.  Eg. "job1 4 day /home/myhomedir/mydiom.lib -output /tmp/mywebdir/myxml.xml". */
	public static final int FILE = 0;

	/** A Web Job.  Eg. "job2 2 min http://www.google.com". */
	public static final int WEB = 1;

	/** A Java Job.  Eg. "job3 5 week java:mypackage.Execute -lang french". */
	public static final int JAVA = 2;

	/// Instance variables.

  /** the ID of this job */
  private String ID;

	/** Minimum period of time between executions of this job (milliseconds). */
	private long period = YEAR;

	/** Time of last execution (milliseconds). */
	private long lastExecution = -1;

	/** A string telling the job what to do: a file, http, or java statement. */
	private String action;

	/** The type of action of this job (eg. FILE, WEB, JAVA). */
	private int actionType;

  /** The stdout stream. */
 	private PrintWriter out = new PrintWriter(System.out, true);

  /** The stderr stream. */
 	private PrintWriter err = new PrintWriter(System.err, true);

	/** List of listeners for the Job termination event. */
	private Vector jobListeners = new Vector();

	/** Whether the job is running. */
	private boolean running;

	/** Creates a new uninitialized Job. */
	public Job() {
		// -1 means no type has been chosen yet; run() then picks one from the action's prefix.
		actionType = -1;
	}

  /** Create a new Job from the given string. */
	public Job(String str) {
		// Expects "<id> <value> <unit> <action>" separated by spaces, e.g. "job1 4 day ...". If
		// the space after the ID, value or unit is missing, indexOf returns -1 and substring
		// throws StringIndexOutOfBoundsException. A non-numeric value throws
		// NumberFormatException.
		this();

		if (str == null)
			throw new IllegalArgumentException("String cannot be null");

		str = str.trim();
		if (str.equals(""))
			throw new IllegalArgumentException("String cannot be empty");

		int i = str.indexOf(" ");
		setID(str.substring(0, i));        // read the ID

		str = str.substring(i).trim();     // advance pointer
		if (str.equals(""))
			throw new IllegalArgumentException("period unit missing");

		i = str.indexOf(" ");
		int value = Integer.parseInt(str.substring(0, i)); // read the period value

		str = str.substring(i).trim();     // advance pointer
		i = str.indexOf(" ");
		String units = str.substring(0, i).trim();  // read the period units (e.g., min, hr)

		// set the period
		boolean foundUnit = false;
		// Unit names match UNITS case-insensitively, so "min" works but "hour" does not. Example:
		// "2 min" gives 2 * 60,000 = 120,000 ms, computed in long.
		for (int j = 0; j < UNITS.length; j++)  // see if any units match
			if (units.equalsIgnoreCase(UNITS[j])) {
				setPeriod(value * UNIT_VALUE[j]);
				foundUnit = true;
				break;
			}

		if (!foundUnit) { // none of the units match
			// An unknown unit counts as days, so "3 hour" becomes 3 days.
			System.out.println("period not found, default to day");
			setPeriod(value * (long) DAY);
		}

		str = str.substring(i).trim();       // advance pointer to beginning of action string
		if (str.equals(""))               // no action string
			throw new IllegalArgumentException("action missing");

		// Determine action type: if string starts with "java:", Java job
		if (str.toLowerCase().startsWith("java:"))  {
			// Only the java: prefix is resolved and stripped here. Other actions keep actionType
			// -1 and are classified in run(). Like the one in run(), this check ignores case.
			str = str.substring("java:".length());
			actionType = JAVA;
		}
		setAction(str);              // set the action
	}

 //////////////////////////////////////
 // PUBLIC METHODS
 /////////////////////////////////////

  /** Adds a new JobListener to the list. */
  public synchronized void addJobListener(JobListener l) {
  	if (l == null)
  		return;
    if (jobListeners.contains(l))
		return;

    jobListeners.addElement(l);
  }

  /** Informs all JobListeners of a job finish. */
  protected void fireJobFinished() {
		// Listeners are copied under the lock and called outside it, as in FileDaemon.
		Vector clone;
	    synchronized(this)  {
			clone = (Vector) jobListeners.clone();
		}
		int n = clone.size();
		if (n == 0)
		    return;

		for (int i = 0; i < n; i++) {
			JobListener l = (JobListener) clone.elementAt(i);
			if (l != null)
		    	l.jobFinished(this);
		}
  }

  /** Returns the action of this Job. */
  public String getAction() {
    return action;
  }

  /** Returns the standard error PrintWriter. */
  public PrintWriter getErr() {
    return err;
  }

  /** Returns the Job ID */
  public String getID() {
    return ID;
  }

  /** Returns the date of the last execution of this Job. */
  public long getLastExecution() {
    return lastExecution;
  }

  /** Returns the standard output PrintWriter. */
  public PrintWriter getOut() {
    return out;
  }

  /** Returns the period of this Job. */
  public long getPeriod() {
    return period;
  }

  /** Returns the running state of this job. */
  public boolean getRunning() {
    return running;
  }

  /** Returns whether this job is running. */
  public boolean isRunning() {
  	return running;
  }

  /** Removes a JobListener from the list. */
  public synchronized void removeJobListener(JobListener l) {
  	jobListeners.removeElement(l);
  }

	/** For Runnable interface: runs the job. */
  public void run() {
  	// A null action returns without updating lastExecution, notifying listeners or changing
  	// running.
  	if (action == null)  {
		out.println("null action for Job: " + getID());
		return;
	}

	if (actionType == WEB) {
		runHttp();
	}
	else if (actionType == FILE) {
		runFile();
	}
	else if (actionType == JAVA) {
		runJava();
	}
	else {
		if (action.toLowerCase().trim().startsWith("http://") || action.toLowerCase().trim().startsWith("https://"))
			runHttp();
		else if (action.toLowerCase().trim().startsWith("java:"))
			runJava();
		else
			runFile();
	}

	// The first run anchors the schedule to the current time. Later runs advance it by exactly one
	// period, so the job's own run time does not shift the schedule. Example: first run at t with
	// period 120,000 ms, then t+120,000 and t+240,000.
	if (getLastExecution() < 0)
    	setLastExecution(System.currentTimeMillis());
    else
	    setLastExecution(getLastExecution() + getPeriod());

		// inform all listeners of job finish
	fireJobFinished();
	// Cleared after notification, so listeners still see isRunning() as true inside jobFinished.
	setRunning(false);
  }

  /**
   * Splits the action on single spaces with no quoting, so no argument can contain a space. Only
   * the process's standard output is copied to out.
   */
  public void runFile() {
	// parse statement
	Vector list = new Vector();
	StringTokenizer tokens = new StringTokenizer(action, " ");
	while (tokens.hasMoreTokens())
		list.addElement(tokens.nextToken());
	if (list.size() == 0)  {
		out.println("action is empty for Job: "+getID());
		return;
	}

	String[] cmdArray = new String[list.size()];
	for (int i = 0; i < cmdArray.length; i++)
		cmdArray[i]= (String) list.elementAt(i);

	// run command
	FilterInputStream stream = null;
	Process process = null;
	try {
		out.println("\nStarting Command: "+action+"...\n");
    	process = Runtime.getRuntime().exec(cmdArray);
    	final InputStream errStream = process.getErrorStream();
    	new Thread() {
    		public void run() {
    			try {
    				byte[] discard = new byte[4096];
    				while (errStream.read(discard) != -1)
    					;
    			} catch (IOException e) {
    				System.err.println("SubProcess: error stream: " + e);
    			} finally {
    				try {
    					errStream.close();
    				} catch (IOException e) {
    					System.err.println("SubProcess: Trying to close error stream");
    				}
    			}
    		}
    	}.start();
	   	stream = new DataInputStream(process.getInputStream());
		Reader reader = new InputStreamReader(stream);
     	// Copies in 4096-char chunks until the process closes its standard output.
     	char[] buf = new char[4096];
     	int length;

     	while (true)  {
       		length = reader.read(buf);
       		if (length == -1)
				break; // done
       		out.write(buf, 0, length);
     	}
		out.println("\nFinished Command: "+action+"\n\n");
   	} catch (IOException e)  {
     	System.err.println("SubProcess: run: " + e);
   	}

   	try  {
     	if (stream != null) stream.close();
   	} catch (IOException e)  {
    	System.err.println("SubProcess:  Trying to close datainput");
   	}
  }

  /**
   * Prints the response to out line by line. The finished message is printed even when the request
   * fails.
   */
  public void runHttp() {
	// handle web action statement
	URL url = null;
	try {
		url = new URL(action);
	} catch (MalformedURLException e) {
		out.println("Error in URL for Job: "+getID());
	}

	// url is null only when the action is not a valid URL.
	if (url == null)  {
		out.println("action is empty for Job: "+getID());
		return;
	}

    // create and initialize connection
	InputStreamReader isr = null;
	try {
		URLConnection conn = url.openConnection();
       	conn.setDoOutput(true);
       	conn.setDoInput(true);
       	conn.setUseCaches(false);
       	conn.setAllowUserInteraction(true);

       	// get URL data
		isr = new InputStreamReader(conn.getInputStream());
        LineNumberReader uin = new LineNumberReader(isr);
		String inputLine = uin.readLine();

        while (inputLine != null) {
	    	out.println(inputLine);
			inputLine = uin.readLine();
		}
     	isr.close();

	} catch (Exception e)  {
		System.out.println("Error in retrieving URL: " + e);
	} finally {
		try {
			if (isr != null) isr.close();
		} catch (IOException e) {
			System.out.println("Error closing URL stream: " + e);
		}
	}
		out.println("\nFinished Command: " + action + "\n\n");
  }

  /**
   * The first token names the class, and the rest become String arguments. The class needs a
   * public constructor with exactly that many String parameters and must implement Runnable. For
   * example, "mypackage.Execute -lang french" runs new Execute("-lang", "french").run() on the
   * current thread. Any Throwable is printed and swallowed.
   */
  public void runJava() {
  	// runs a Java command
	// get the class, args
	Vector list = new Vector();
	StringTokenizer tokens = new StringTokenizer(action, " ");
	while (tokens.hasMoreTokens())
		list.addElement(tokens.nextToken());

	if (list.size() == 0)  {
		out.println("action is empty for Job: " + getID());
		return;
	}

	String className = (String) list.elementAt(0); // the class
	String[] args = new String[list.size()-1]; // the args

	for (int i = 1; i < args.length + 1; i++)
		args[i-1] = (String) list.elementAt(i); // initialize arguments

	try {
		Class obj = Class.forName(className);
		// constructor taking one String per argument
		Class[] argTypes = new Class[args.length];
		for (int i = 0; i < args.length; i++)
			argTypes[i] = String.class;

		Runnable executer = (Runnable) obj.getConstructor(argTypes).newInstance(args);
		executer.run();
	} catch (Throwable e)  {
		System.err.println("SubProcess: run Java class: " + e);
	}
  }

  /** Sets the action of this Job. */
  public void setAction(String s) {
    action = s;
  }

  /** Sets the errors stream. */
  public void setErr(PrintWriter newerr) {
    err = newerr;
  }

  /** Sets the ID of this Job. */
  public void setID(String s) {
    ID = s;
  }

  /** Sets the date of the last execution of this job. */
  public void setLastExecution(long l) {
    lastExecution = l;
  }

  /** Sets the output stream. */
  public void setOut(PrintWriter newout) {
    out= newout;
  }

  /** Sets the period of this job. */
  public void setPeriod(long period) {
    this.period = period;
  }

  public void setRunning(boolean running) {
  	this.running = running;
  }

	/**
	 * UNITS and UNIT_VALUE are parallel: the name at index j means UNIT_VALUE[j] milliseconds, so
	 * both arrays must change together.
	 */
	public static final String[] UNITS = {"MS", "SEC", "MIN", "HR", "DAY", "WEEK", "YEAR"};
	public static final long[] UNIT_VALUE = {1L, SECOND, MINUTE, HOUR, DAY, WEEK, YEAR};
}
