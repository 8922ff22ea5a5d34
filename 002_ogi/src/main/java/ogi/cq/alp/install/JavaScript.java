package ogi.cq.alp.install;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

import ogi.cq.log.Log;
import ogi.cq.log.OutLog;

/**
 * Handles dispatching task execution
 */
public class JavaScript implements TaskListener {
	// Default name of the script file to run
	public static final String DEFAULT_PROPERTIES = "configScript";
	public static final String DEFAULT_LOG = "script.log";


	Hashtable description;
	private Vector configLines;
	/**
	 * Parallel to configLines: entry i is set once the task on script line i reports success.
	 */
	boolean [] finishedTask;
	Hashtable tasks;
	Hashtable results;
	Hashtable taskMap;
	int taskCount = 0;
	Log logger;
	boolean beginning;
	int completed = 0;
	/**
	 * Milliseconds slept between a successful task and the next one, taken from the pause header
	 * or DEFAULT_TIMEOUT.
	 */
	int timeout;

	int nextTask = 0;

	int totalTasks = 0;

	// Default pause in milliseconds after a successful task before the next one starts
	public static final int DEFAULT_TIMEOUT = 1000;

	/**
	 * Create and read the config file
	 */
	public JavaScript(String script) {
		this(script, DEFAULT_LOG);
	}

	/**
	 * @param script Name of the javascript file to run
	 * @param log Name of the log file to write
	 */
	public JavaScript( String script, String log ) {
		description = new Hashtable();
		configLines = new Vector();
		taskMap = new Hashtable();
		beginning = true;
		// The script is read before the log exists, so loading reports only to System.out.
		loadScript( script );


		// Will just do each task
		initialize();

		// Create the log
		try {
			logger = new OutLog( new PrintWriter( new FileWriter(log), true) );
		} catch (Exception e) {
			System.out.println("Failed to create log");
			logger = new OutLog();
		}

		beginning = false;
		// Starts task 0. Each later task is started from taskFinished, so tasks run one after
		// another in script order.
		runNextTask();
	}

	/**
	 * Add a task
	 */
	private void addTask(String taskName, String action) {
		if(tasks == null) {
			tasks = new Hashtable();
		}
		tasks.put( taskName, action );

		if(results == null) {
			results = new Hashtable();
		}
		taskCount++;
	}
	
	
	/**
	 * Run the task at the given index if it has not been finished yet
	 */
	protected void executeTask(int index) {
		if(index < 0) {
			return;
		}

		// Running past the last script line ends the sequence quietly.
		if(index >= finishedTask.length) {
			return;
		}

		String line = configLines.elementAt( index ).toString();
		// Every stored line has '=' after at least one character, because loadScript keeps only
		// such lines.
		String taskName = line.substring(0,line.indexOf( "=" )).trim();

		// A name repeated in the script keeps only its last action, so every line with that name
		// runs that action.
		String action = (String)tasks.get( taskName );
		System.out.println(action);
		if(action == null) {
			System.out.println("error in getting task for "+taskName );
		}

		if( !finishedTask[index] ) {
			// At this point, we know that the task has not been finished by name
			// Create the task executer and run it

			PlainTaskExecuter taskExecuter = new PlainTaskExecuter( taskName, action);
			taskExecuter.addTaskListener( this );
			taskExecuter.setLogger( logger );

			// Lets taskFinished map this executer back to its script line.
			taskMap.put( taskExecuter, new Integer(index) );

			Thread job = new Thread(taskExecuter);
			job.start();
		} else {
			System.out.println("\nTask already completed");
		}

	}


	/**
	 * Return the next task
	 */
	protected int getNextTask() {
		int done = nextTask;

		nextTask++;

		return done;
	}


	/**
	 * Create the initialize all of the tasks and so on
	 */
	private void initialize() {
	}

	/**
	 * Load the tasks and their descriptions from the script file
	 */
	public void loadScript( String script ) {

		System.out.println("load script from: "+script);
		// Read the script file
		LineNumberReader reader = null;
		try {

			reader = new LineNumberReader( new FileReader( script ) );

			if( reader == null ) {
				System.out.println( "null reader" );
			}

			// Keep track of the comments and explaination for the particular task
			StringBuffer comments = new StringBuffer();
			String line = reader.readLine();

			// First check to see what the pause is between task runs
			if( line != null && line.trim().startsWith( "pause" ) ) {
				String pauseString = line.trim().substring(line.trim().indexOf(":")+1).trim();

				try {
					timeout = Integer.parseInt( pauseString );
				} catch (NumberFormatException ex ) {
					timeout = DEFAULT_TIMEOUT;
				}

				line = reader.readLine();
			} else {
				timeout = DEFAULT_TIMEOUT;
			}

			int lineNumber = -1;
			while( line != null ) {
				lineNumber++;
				line = line.trim();

				// Find the location of a valid task key
				int eqInd = line.indexOf( "=" );

				// "#" lines are comments even when they hold '='. "=x" is not a task because its
				// key would be empty.
				if( (!line.startsWith( "#" )) &&
					(!line.equals("")) &&
					(eqInd > 0) ) {
					// The line has some key in it
					configLines.addElement( line );

					// Then add to the hashtable
					String taskName = line.substring(0,eqInd).trim();
					String action = line.substring(eqInd+1).trim();
					addTask( taskName, action );

					// Add the description for this task name
					description.put( taskName, comments.toString() );

					// Now reset the description
					comments.setLength( 0 );

					// Get the next line
					line = reader.readLine();
					continue;

				} else if ( line.startsWith( "#" ) ) {

					// The '#' is dropped and each comment ends with a newline. Other keyless lines
					// are appended with no newline.
					comments.append( line.substring(1) );
					comments.append( '\n' );
				} else if (eqInd <= 0) {

					// Lines without a task key are kept as part of the description
					comments.append( line );
				}

				line = reader.readLine();
			}

		} catch (FileNotFoundException ex) {
			// With no file, finishedTask gets length zero and the first runNextTask ends at once.
			System.out.println( "File "+script+" not found: "+ex );
		} catch (java.io.IOException ex) {
			System.out.println( "IO Exception in loading properties: " + ex );
		} finally {
			if( reader != null ) {
				try {
					reader.close();
				} catch (IOException ex) {}
			}
		}

		// Now we know that we have configLines lines, so create an array of booleans to say
		// which ones have finished
		finishedTask = new boolean[configLines.size()];
	}

	// Run the script given on the command line
	public static void main(String [] arguments) {
		try {
			String configFile = DEFAULT_PROPERTIES;
			String log = DEFAULT_LOG;

			if(arguments.length > 0 ) {
				configFile = arguments[0];
			}

			if(arguments.length > 1 ) {
				log = arguments[1];
			}

			new JavaScript( configFile, log );
		} catch (Throwable t) {
			System.err.println("Exception occurred in main() of ConfigGUI");
			t.printStackTrace(System.out);
		}
	}

	/**
	 * Starts every unfinished task at once on separate threads, with no pause and no ordering.
	 */
	protected void runAllTasks() {
		for(int i = 0; i < finishedTask.length; i++) {
			if( !finishedTask[i] ) {
				executeTask(i);
			}
		}
	}

	protected void runNextTask() {
		int next = getNextTask();
		System.out.println( next );
		executeTask(next);
	}

	/**
	 * @param evt The event of the task that has finished
	 */
	public void taskFinished(TaskEvent evt) {
		// A failed task is not marked and starts no next task, so the sequence stops there.
		if( evt.getFailed() ) {
			System.out.println( "Task failed" );
		} else {
			System.out.println( "Task succeeded" );
			Object source = evt.getSource();
			Integer index = (Integer)taskMap.get( source );

			// Mark the task
			finishedTask[ index.intValue() ] = true;

			// Index of the last task that succeeded, not a count.
			completed = index.intValue();
			// Get the timeout and then start the next task
			try {
				// Runs on the thread that reported the finish, so the next task is started from
				// that thread.
				Thread.sleep( timeout );
			} catch (Exception ex ) {}

			runNextTask();
		}
	}
}
