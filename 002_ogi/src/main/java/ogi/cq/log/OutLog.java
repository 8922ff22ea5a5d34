package ogi.cq.log;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Serializable;

/**
The simplest out log.
*/
public class OutLog implements Log, Serializable {

	int currentLevel = 0;
	PrintWriter out, err;
	boolean debugging = false;
	
	public static final int MAX_LOG_LEVEL = 9;
	public static final int MIN_LOG_LEVEL = 0;

	/////////////////////////////////////////////
	//   C O N S T R U C T O R S
	/////////////////////////////////////////////
	/**
	Constructor
	*/
	public OutLog() {   this(System.out, System.err);	}
	public OutLog(PrintStream out) {  this(out, System.err);	}
	public OutLog(PrintStream out, PrintStream err) {
		// Wrapped writers do not flush automatically, so log flushes after every line.
		this.out = new PrintWriter(out);
		this.err = new PrintWriter(err);
	}
	public OutLog(PrintWriter out) {  this( out, new PrintWriter(System.err) ); }
	public OutLog(PrintWriter out, PrintWriter err) {
		this.out = out;
		this.err = err;
	}
	
	/**
	print debug.
	@param str
	*/
	public void debug(Object str) {
		// Writes to System.err directly, not to the err writer given at construction.
		if (debugging) {
			if (str instanceof String)
				System.err.println("|" + (String) str + "|");
			else
				System.err.println("|" + str.toString() + "|");	
		}
	}
	
	/**
	Return whether debugging is on
	@return debugging
	*/
	public boolean getDebug() {  return debugging; }

	/**
	 Get the out writer
	@return a PrintWriter
	*/
	public PrintWriter getOut() {  return out;  }

	/**
	Does nothing
	*/
	public void hide() {  }
	
	/**
	Does nothing
	*/
	public void level(int level) {    }
	
	/**
	Log a String to the out stream.
	@param s String to add
	*/
	public synchronized void log(int level, String s) {
		// The level is ignored and lines carry no indent; nothing here changes currentLevel from
		// 0.
		out.println( s ); 
		out.flush();
	}
	public void log(String s) {  log(currentLevel, s);  }
	
	/**
	Set debug to on or off
	@param db
	*/
	public void setDebug(boolean db) {   this.debugging = db;  }

	/**
	Do nothing.
	*/
	public void show() {  }

}
