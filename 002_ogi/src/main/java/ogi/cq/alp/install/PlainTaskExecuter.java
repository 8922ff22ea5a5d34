package ogi.cq.alp.install;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.util.StringTokenizer;
import java.util.Vector;

import ogi.cq.log.Log;

/**
 * This class handles an executing a task
 *
 */
public class PlainTaskExecuter implements Runnable, ConfigListener, TaskListener {

	String name;
	String action;
	Vector appendix;
	Vector listeners;

	private Log logger;

	String url;

	/** Cached String class used for the constructor lookup */
	static Class stringClass;

	public PlainTaskExecuter(String name, String action) {
		this.name = name;
		this.action = action;
		appendix = new Vector();
		listeners = new Vector();
	}

	public void addTaskListener( TaskListener listener ) {
		if(listener == null) {
			return;
		}

		// A listener added twice would otherwise be told twice about one finish.
		if(listeners.contains( listener )) {
			return;
		}
		listeners.addElement( listener );

	}

	/**
	 * Add an info to the set of information
	 */
	public void append( String info ) {
		// setLogger must be called before anything is appended.
		logger.log( name+": "+info );
		appendix.addElement( info );
	}


	/**
	 * Called when the edited configuration has been saved
	 */
	public void configSaved(EditConfig config) {
		System.out.println( "CONFIG SAVED" );
		// Listeners are called on this thread, so a script listener pauses and starts its next
		// task before the line below is logged.
		fireTaskFinished( false );
		append( "Finished configuring file" );
	}

	/**
	 * Notify all of the task listeners that this task has finished
	 */
	protected void fireTaskFinished(boolean failed) {
		Vector eventListeners = null;

		synchronized(this){
			// Notifying from a copy lets listeners be added or removed while the event is
			// delivered.
			eventListeners = (Vector)listeners.clone();}
			int listenerSize = eventListeners.size();

			// If there are no listeners, then don't bother firing the action
			if(listenerSize == 0 ) {
				return;
			}

			// The source must be this executer, because JavaScript looks up the script line by it.
			TaskEvent taskEvent = new TaskEvent(this);
			taskEvent.setFailed( failed );
			for(int i = 0; i < listenerSize; ++i){
				((TaskListener)eventListeners.elementAt(i)).taskFinished(taskEvent);}
	}

	public String getAction() {
		return action;
	}


	public Log getLogger() {
		return logger;
	}
	

	public String getName() {
		return name;
	}

	/**
	 * No longer get notified when were finished
	 */
	public void removeTaskListener( TaskListener listener) {
		if(listener == null) {
			return;
		}
		listeners.removeElement( listener );
	}

	/**
	 *  The given action could be many things. Determine what kind of
	 *  action it is from its prefix and run it.
	 */
	public void run() {
		// The prefix test ignores case and outer space, but the cut below counts from the raw
		// start. Actions from the script file arrive already trimmed.
		if(action.toLowerCase().trim().startsWith( "editconfig:" ) ) {
			action = action.substring("editconfig:".length()).trim();
			// Run the properties editor executer
			System.out.println( "ACTION: "+action);
			// Expects "editconfig: name file". For example, "editconfig: db.props conf/db.cfg"
			// gives name "db.props" and file "conf/db.cfg". Without a space this throws. The
			// finish is reported later through configSaved.
			String propName = action.substring(0,action.indexOf(" ")).trim();
			String config = action.substring(action.indexOf(" ")).trim();
			System.out.println( "DEFAULT: "+propName);
			System.out.println( "CONFIG: "+config);
			EditConfig propFrame = new EditConfig(propName);
			propFrame.setConfigFile( config );
			propFrame.addConfigListener( this );
			propFrame.setVisible( true );

		} else if(action.toLowerCase().trim().startsWith( "execute:" ) ) {
			action = action.substring("execute:".length());
			// Run an external command
			System.out.println( "ACTION: "+action);
			runFile( action );

		} else if(action.toLowerCase().trim().startsWith( "javaio:" ) ) {
			action = action.substring("javaio:".length());
			// Run a java class with logging capabilities
			System.out.println( "ACTION: "+action);
			runJavaIO(action);
		} else if(action.toLowerCase().trim().startsWith( "java:" ) ) {
			action = action.substring("java:".length());
			// Run a java class
			System.out.println( "ACTION: "+action);
			runJava(action);
		} else if(action.toLowerCase().trim().startsWith( "pause:" ) ) {
			action = action.substring("pause:".length());
			// Wait the given number of milliseconds
			System.out.println( "ACTION: PAUSE "+action);
			int number = 0;
			try {
				// "pause: 2000" sleeps two seconds. A non-number fails the task, and an interrupt
				// still counts as success.
				Thread.sleep(Integer.parseInt(action.trim()));
				fireTaskFinished( false );

			} catch (NumberFormatException ex) {
				System.out.println("num error: "+ex);
				fireTaskFinished( true );
			} catch (InterruptedException ex) {
				fireTaskFinished( false );
			}
		} else {
			System.out.println("Unknown Action: " +action);
			append("Unknown action: " +action);
			// Reported as failed, which stops a script listener's sequence.
			fireTaskFinished( true );
		}
	}

	/**
	 * Run a file
	 */
	public void runFile( String arg ) {
		String command = arg.trim();
		int index = 1;

		// Get all of the arguments
		Vector args = new Vector();
		// Splits on spaces with no quoting. "execute: ls -l /tmp" runs ls with "-l" and "/tmp",
		// and no argument can contain a space.
		StringTokenizer tokens = new StringTokenizer(command," ");

		while(tokens.hasMoreTokens()) {
			args.addElement(tokens.nextToken());
		}

		if(args.size() == 0) {
			append("action is empty for command: " + command );
			fireTaskFinished( true );
			return;
		}
		// Copy the arguments over
		String [] commands = new String[args.size()];
		for( int i = 0; i < commands.length; ++i ) {
			commands[i] = (String)args.elementAt(i);
		}

		FilterInputStream input = null;
		Object lock = null;
		Process proc = null;
		boolean error = false;

		try {
			append("\nStarting Command: "+command+"...\n");

			// Only standard output is read and logged; standard error is discarded, so it cannot fill up.
			proc = new ProcessBuilder(commands).redirectError(ProcessBuilder.Redirect.DISCARD).start();
			input = new DataInputStream(proc.getInputStream());

			Reader reader = new InputStreamReader(input);

			// Keep reading the stream
			char [] buf = new char[4096];
			int bytesIn;

			buffertest:
			{
				while (true) {
					// Reading ends when the process closes its output. A nonzero exit code,
					// checked below, marks failure as an IOException does.
					bytesIn = reader.read(buf);
					if (bytesIn == -1)
						break buffertest;
					String str = new String(buf, 0, bytesIn);
					// Chunks of up to 4096 characters are logged as they arrive, each after a
					// separate newline entry.
					append("\n");
					append(str);
				}
			}

			String info = "\nFinished Command: "+command+"\n\n";
			append(info);
			error = false;

		} catch (java.io.IOException ioe) {
			System.err.println("SubProcess: run: " + ioe);
			ioe.printStackTrace();
			error = true;

			String info = ("\nCommand \"" + command + "\" Failed: " + ioe);
			append(info);

			StringWriter writer = new StringWriter();
			ioe.printStackTrace( new PrintWriter(writer) );
			append( writer.toString() );

		}

		try {
			if (input != null)
				input.close();
			if (proc != null) {
				proc.getErrorStream().close();
				proc.getOutputStream().close();
				if (error) {
					proc.destroy();
				} else {
					error = proc.waitFor() != 0;
				}
			}

		} catch (java.io.IOException e2) {
			System.err.println("SubProcess:  Trying to close datainput");
		} catch (InterruptedException e2) {
			Thread.currentThread().interrupt();
		}

		fireTaskFinished( error );
	}

	/**
	 * Handles running java exeutables
	 */
	public void runJava( String arg ) {
		// Get all of the arguments
		Vector args = new Vector();
		StringTokenizer tokens = new StringTokenizer(arg," ");

		while(tokens.hasMoreTokens()) {
			args.addElement(tokens.nextToken());
		}

		if(args.size() == 0) {
			append("action is empty: " + arg);
			fireTaskFinished( true );
			return;
		}

		// The first one now should be the class name
		String className = (String)args.elementAt(0);

		// Copy the arguments over into a array of string parameters
		String [] params = new String[args.size()-1];
		// "java: a.B x y" calls new a.B("x", "y"). B needs a public constructor taking exactly
		// that many Strings and must be Runnable.
		for( int i = 1; i < (params.length+1); ++i ) {
			params[i - 1] = (String)args.elementAt(i);
		}

		boolean fail = false;
		try {
			// Now we know the real command and the parameters to be given to the constructor and
			// the run method of the class
			Class taskClass = Class.forName(className);

			// The constructor takes one String for each parameter
			Class [] paramClasses = new Class[params.length];

			for( int i = 0; i < (params.length); ++i ) {

				// Each parameter is a String
				Class c = stringClass;
				// Looked up once and kept in stringClass; it is the same class as String.class.
				if( c == null ) {
					try {
						c = Class.forName("java.lang.String");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					stringClass = c;
				}
				paramClasses[i] = c;

			}
			// Instantiate the task
			Constructor constructor = taskClass.getConstructor( paramClasses );
			Object runnable = constructor.newInstance( params );

			Runnable theTask = (Runnable)runnable;
			// Runs on this executer's thread; any Throwable is printed and reported as a failure.
			theTask.run();

		} catch (Throwable t) {
			System.err.println("SubProcess: run Java class: " + t);
			fail = true;
		}
		fireTaskFinished( fail );
	}

	/**
	 * Run a java class with logging capabilities
	 */
	public void runJavaIO( String arg ) {
		// Get all of the arguments
		Vector args = new Vector();
		StringTokenizer tokens = new StringTokenizer(arg," ");

		while(tokens.hasMoreTokens()) {
			args.addElement(tokens.nextToken());
		}

		if(args.size() == 0) {
			append("action is empty: " + arg);
			fireTaskFinished( true );
			return;
		}

		// The first one now should be the class name
		String className = (String)args.elementAt(0);

		// Copy the arguments over into a array of string parameters
		String [] params = new String[args.size()-1];
		for( int i = 1; i < (params.length+1); ++i ) {
			params[i - 1] = (String)args.elementAt(i);
		}

		try {
			// Now we know the real command and the parameters to be given to the constructor and
			// the run method of the class
			Class taskClass = Class.forName(className);

			// The constructor takes one String for each parameter
			Class [] paramClasses = new Class[params.length];

			for( int i = 0; i < (params.length); ++i ) {

				// Each parameter is a String
				Class c = stringClass;
				if( c == null ) {
					try {
						c = Class.forName("java.lang.String");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					stringClass = c;
				}
				paramClasses[i] = c;

			}
			// Instantiate the task
			Constructor constructor = taskClass.getConstructor( paramClasses );
			Object runnable = constructor.newInstance( params );

			TaskIO theTask = (TaskIO)runnable;

			StringWriter writer = new StringWriter();
			// The task's output is collected and logged only after run returns.
			theTask.setOut( new PrintWriter(writer));

			// The task reports its own finish through taskFinished here, which passes it on.
			theTask.setTaskListener( this );
			theTask.setLog( logger );
			theTask.run();
			append( writer.toString() );

		} catch (Exception t) {
			System.err.println("SubProcess: run Java class: " + t);
			t.printStackTrace();
			fireTaskFinished( true );
		}
	}

	/**
	 * Set the logger for this particular task so that it knows where to place the information
	 */
	public void setLogger( Log log ) {
		this.logger = log;
	}

	/**
	 * @param evt The event of the task that has finished
	 */
	public void taskFinished(TaskEvent evt) {
		append( evt.getSource().toString() );
		if(evt.getFailed() ) {
			System.out.println( "TASK failed" );
		} else {
			append( "Finished Task\n" );
		}
		// Keeps the failure flag while the event source becomes this executer.
		fireTaskFinished( evt.getFailed() );
	}
}
