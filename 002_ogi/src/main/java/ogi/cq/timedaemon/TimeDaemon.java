package ogi.cq.timedaemon;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

import ogi.cq.time.Time;

/**
 * Runs continuously an executes Jobs every once in awhile
 * This program should be called as
 * java ogi.cq.timedaemon.TimeDaemon PROPERTY_FILE
 */
public class TimeDaemon implements Runnable, Time, FileListener {

	/**
	 * newJobList replaces this reference wholesale; run locks whichever list object it holds at
	 * the time and works on a clone.
	 */
	volatile Vector jobList; //list of jobs - not threaded
	FileDaemon fileDaemon;
	/**
	 * Milliseconds slept between passes of run; replaced by time.refresh.timeout when that parses
	 * as an int.
	 */
	int timeout = DEFAULT_TIMEOUT;
	private Properties properties;
	public static final int DEFAULT_TIMEOUT = 1000;
	public static final String DEFAULT_PROPERTY_FILE = "config.ini";

	/**
	 * A null or blank name falls back to config.ini. An unreadable file ends the process with
	 * status 1. The file daemon is registered and started before the constructor returns, so
	 * newJobList can arrive before run begins.
	 */
	public TimeDaemon(String propertyFileName) {
		//if property file is empty - set to default
		if ( (propertyFileName == null) || (propertyFileName.trim().equals("")) ) {
			propertyFileName = DEFAULT_PROPERTY_FILE;
		}

		//load the properties
		properties = loadProperties(propertyFileName);

		//if property file could not be opened - exit
		if (properties == null){
			System.exit(1);
		}

                //grab timout value for each time
                String timoutStr = properties.getProperty("time.refresh.timeout");
                // A blank or non-integer value keeps the 1000 ms default; "2500" gives 2.5 s
                // between passes.
                if ( (timoutStr != null) && (! timoutStr.trim().equals("")) ) {
                        try{
                                timeout = Integer.parseInt(timoutStr);
                        }catch(NumberFormatException nfe) {
                                //remain with default timeout value
                        }
                }

		//init job list
		jobList = new Vector();

		//start FileListenr
		fileDaemon = new FileDaemon(properties);
		fileDaemon.addFileListener(this);
		fileDaemon.start();
	}

	public Properties getProperties() {
		return properties;
	}

	/**
	 * loads application settings from a file
	 * @param fileName (in) property file to be loaded
	 * @return Properties instance loaded from fileName
	 */
	public static Properties loadProperties(String fileName) {
		Properties result = null;
		try {
			//initialize properties w/ system properties
			Properties systemProperties = System.getProperties();
			// Keys missing from the file fall back to system properties through the defaults
			// chain; file entries win.
			Properties p = new Properties(systemProperties);

			//load the file specific properties
			FileInputStream in = new FileInputStream(fileName);
			try {
				p.load(new BufferedInputStream(in));
			} finally {
				in.close();
			}

			result = p;
		}catch (FileNotFoundException fnfe) {
			System.out.println("ERROR:  Could not open: "+fileName);
			// Any read failure yields null, which the constructor treats as fatal.
			return null;
		}catch(IOException ioe) {
			System.out.println("loadProperties "+ioe);
			return null;
		}
		return result;
	}

	/**
	 * A program to continuously run all the jobs that we wish to be run.
	 * @param args[0] is property file to be loaded
	 */
	public static void main(String[] args) {
		// Records whether the failure came before or after the thread object was built, for the
		// error report.
		String msg = "before ";
		try {
			//check for correct number of arguments
			if (args.length != 1) {
				usage();
				System.exit(1);
			}

			//create instance of our time daemon
			TimeDaemon timeDaemon = new TimeDaemon(args[0]);

			//start a thread to run the daemon
			Thread deamonThread = new Thread(timeDaemon);

			//thread started successfully
			msg = "after ";

			//the daemon thread loops forever
			deamonThread.start();

		} catch (Throwable t){
			System.err.println("Exception occurred in main() of TimeDaemon");
			System.err.println(msg+"starting thread");
			t.printStackTrace(System.out);
		}
	}

	/** takes a new JobList, found in file, and instance variable to it.
	 * @param fileDaemon (in) instance of FileDaemon calling this method
	 * @param newJobList (in) new jobList that the file daemon parsed
	 */
	public void newJobList(FileDaemon fileDaemon, Vector newJobList) {
		// Only the reference is swapped; run sees the new list on its next pass.
		jobList = newJobList;
	}

	/** continuously runs all jobs in jobList, sleeping <code>timeout</code> between iterations **/
	public void run() {
		//loop forever
		Vector threadVec = new Vector();
		// Each pass snapshots the list, starts a thread for every due job that is not already
		// running, then sleeps for timeout.
		while (true) {
			Vector localJobList = null;
			synchronized(this.jobList){
				//make a local copy of the job list
			  //so that we don't prevent changes while running jobs
			  localJobList = (Vector) jobList.clone();
			}

			//clear threadVec
			threadVec.removeAllElements();

			//run the garbage collector to free up as much space as possible
			System.gc();

			//get current calendar time
			long now = System.currentTimeMillis();
			//loop through each job in list
			for (int i = 0; i < localJobList.size(); i++){
				Job job = (Job) localJobList.elementAt(i);

				// The comparison is strict: with period 1000 and last execution 0, the job is due
				// at now=1001, not 1000. Marking it running here keeps the next pass from starting
				// it twice.
				if ( ((now - job.getLastExecution()) > job.getPeriod()) && (! job.isRunning()) ) {
					// Threads are collected first and started after the scan, so every due job is
					// already marked running before any of them starts.
					threadVec.addElement(new Thread(job));
					job.setRunning(true);
				}
			}

			//start each thread
			for (int i = 0; i < threadVec.size(); i++)
				((Thread)threadVec.elementAt(i)).start();

			//sleep at the end of each loop
			try{
				// An interrupt only cuts the sleep short; the loop never exits.
				Thread.sleep(timeout);
			}catch(InterruptedException ie) {}
		}
	}

	/** setter for properties **/
	public void setProperties(Properties properties) {
		this.properties = properties;
	}

	/** describes how to use this program **/
	public static void usage() {
		System.out.println("Usage: TimeDaemon <property file>");
		System.out.println("Where <property file> is the file containing the properties");
		System.out.println("this program needs to run.");
		System.out.println("");
		System.out.println("Necessary Properties:");
		System.out.println("host:    cq-host.example");
		System.out.println("port:    10299");
		System.out.println("servlet: CQCluster");
		System.out.println("proxy host:    proxy-host.example");
		System.out.println("port:    6060");
	}
}
