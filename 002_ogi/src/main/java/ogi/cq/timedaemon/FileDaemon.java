package ogi.cq.timedaemon;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import ogi.cq.time.Time;

/** The main CRON file daemon. */
public class FileDaemon implements Runnable, Time {

  public static final String DEFAULT_FILE_NAME = "time.cron";

  // 1-second default timeout period
  public static final long DEFAULT_TIMEOUT = 1 * SECOND;

  String fileName;
  /**
   * Milliseconds between checks of the file, passed to Thread.sleep. A non-numeric property keeps
   * 1000.
   */
  int timeout = (int) DEFAULT_TIMEOUT;

  /** List of listeners for the file monitor. */
  private Vector fileListeners = new Vector();

  /** My thread. */
  private Thread myThread;

  /** The list of jobs. */
  Vector jobList;

  /** The job IDs already read from the file, used to detect duplicates. */
  Hashtable idList;

  /** Construct a new FileDaemon.  */
  public FileDaemon(Properties props) {
    // extract params
    fileName = props.getProperty("time.cron.file");
    if (fileName == null || fileName.trim().equals(""))
      fileName = DEFAULT_FILE_NAME;

    String timeoutStr = props.getProperty("time.file.timeout");
    if (timeoutStr != null && !timeoutStr.trim().equals("")) {
    	try {
    		timeout = Integer.parseInt(timeoutStr);
    	}
        catch (NumberFormatException e) {/* go with default */}
    }
    
    // The thread is only created here; polling begins in start().
    myThread = new Thread(this);
    jobList = new Vector();
    idList = new Hashtable();
  }

  /** Adds a new FileListener to the list. */
  public synchronized void addFileListener(FileListener l) {
		if (l == null)
			return;
		if (fileListeners.contains(l))
			return;

        fileListeners.addElement(l);
  }

  /** Informs all FileListeners of a new JobList. */
  protected void fireNewJobList(Vector jobs) {
		// Listeners are copied under the lock and called outside it, so a listener may add or
		// remove listeners during notification.
		Vector clone;
		System.out.println("found new job list");
	    synchronized(this)  {
			clone = (Vector) fileListeners.clone();
		}
		int n = clone.size();
		if (n == 0)
		    return;

		for (int i = 0; i < n; i++) {
			FileListener l = (FileListener) clone.elementAt(i);
			if (l != null)
		   		l.newJobList(this, jobs);
		}
  }

  /** Removes a FileListener from the list. */
  public synchronized void removeFileListener(FileListener l) {
  	fileListeners.removeElement(l);
  }

  /** The FileDaemon thread main. */
  public void run()  {
	  long lastModified = -1;

	  for ( ; ;)  {
		// Duplicate IDs are detected within one reading of the file only, so the table is emptied
		// before each pass.
		idList.clear(); // reset!
		File file = new File(fileName);
		// The initial -1 forces a first read. A missing file reports lastModified 0, so one
		// not-found message is printed, and the file is read again only once it appears with a
		// newer time.
		if (file.lastModified() > lastModified) {
			// get contents of file
			try {
				// Holds this reading only. After the loop it is merged into jobList, and listeners
				// receive jobList itself.
				Vector jobs = new Vector();
				FileReader fr = new FileReader(file);
				LineNumberReader reader = new LineNumberReader(fr);
				try {

				String line = reader.readLine();
				while (line != null)  {
					Job newJob = new Job(line); // get the new job
					// The first line with a given ID wins; later lines with that ID are reported
					// and skipped.
					if (idList.get(newJob.getID()) == null) {// unique
						jobs.addElement(newJob);
						idList.put(newJob.getID(), "");
					}
					else
						System.out.println("error in job file: non-unique id:\n"+line);

					line = reader.readLine(); // get next line
				}
				} finally {
					reader.close();
				}

  	 	        // update internal job list
		        updateJobList(jobs);
				// inform listeners of new job list
				fireNewJobList(jobList);

			}
			catch (FileNotFoundException e)  {
				System.out.println("could not find time cron file: " + e);
			}
			catch (IOException e)  {
				System.out.println("error in reading time cron file: " + e);
			}

			lastModified = file.lastModified();
		}
		System.gc();
		try { Thread.sleep(timeout); }  catch (InterruptedException e)  {}
		System.gc();
		}
	}

	/** Starts the daemon. */
  public void start() {
    myThread.start();
  }

	/** Update the current job list to match the new job list. */
	private void updateJobList(Vector newJobList) {
		// A job whose ID is still present keeps its Job object, and with it lastExecution and its
		// listeners, taking only the new period and action. Jobs gone from the file are removed,
		// and new ones are appended in file order.
		boolean[] match = new boolean[newJobList.size()];
		for (int i = 0; i < jobList.size(); i++) {
			boolean matchFound = false;
			Job oldJob = (Job) jobList.elementAt(i);
			// search for match among new jobs
			for (int j = 0; j < newJobList.size(); j++) {
				Job newJob = (Job) newJobList.elementAt(j);
				if (newJob.getID().equals(oldJob.getID())) {
					match[j] = true;
	        		oldJob.setPeriod(newJob.getPeriod());
   	        		oldJob.setAction(newJob.getAction());
					matchFound = true;
					break;
				}
			}

			if (!matchFound)  { // non-matched old job has been removed
				jobList.removeElement(oldJob);
				// Removal shifts the next job down to index i, so i is stepped back to examine it.
				if (i == jobList.size()) // last element has been removed
					break;
				else              /// decrement counter to check new job under old number
					i--;
			}
		}

		// unmatched jobs in the new list are new: add them
		for (int j = 0; j < match.length; j++) {
			if (!match[j])
   				jobList.addElement(newJobList.elementAt(j));
		}
	}
}
