package ogi.cq.log;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Serializable;

/**
A null Log View/Model implementation--ie. does nothing
*/
public class NullLog implements Log, Serializable {

	/////////////////////////////////////////////
	//   C O N S T R U C T O R S
	/////////////////////////////////////////////
	/**
	Constructor
	*/
	public NullLog() {   this(System.out, System.err);	}
	public NullLog(PrintStream out) {  this(out, System.err);	}
	/**
	 * Streams are accepted and ignored so NullLog can take the same constructor calls as OutLog.
	 * Every method is a no-op, and getDebug stays false even after setDebug(true).
	 */
	public NullLog(PrintStream out, PrintStream err) { }
	public NullLog(PrintWriter out) { }
	public NullLog(PrintWriter out, PrintWriter err) { }

	/**
	print null debug.
	@param o ignored
	*/
	public void debug(Object o) { }
	
	///////////////////////////////////////////////
	///////////////////////////////////////////////
	///////////////////////////////////////////////

	/**
	Return false;
	@return false
	*/
	public boolean getDebug() { return false; }

	/**
	Does nothing
	*/
	public void hide() {  }
	
	/*
	Does nothing
	@param level
	*/
	public void level(int level) {        }
	
	/**
	Log a String.
	@param level 
	@param s String to add.
	*/
	public synchronized void log(int level, String s) {   }
	public void log(String s) {  }
	
	/**
	Set debug to on or off
	@param db
	*/
	public void setDebug(boolean db) { }

	/**
	Do nothing.
	*/
	public void show() {  }

}
