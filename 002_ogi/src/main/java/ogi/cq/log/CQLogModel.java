package ogi.cq.log;

import java.io.Serializable;
import java.util.Observable;
import java.util.Vector;

import ogi.cq.util.Pair;

/**
 The default model
*/
public class CQLogModel extends Observable implements LogModel, Serializable  {

	Vector log;
	boolean debugging = false;
	
	/**
	Constructor
	*/
	public CQLogModel() {
		log = new Vector();	
	}
	
	/**
	print a debug string.
	@param str
	*/
	public void debug(String str) {
		if (debugging) {
			System.err.println( str );
		}
	}
	
	/**
	Return  the log
	@return a Vector
	*/
	public Vector getLog() {
		return log;
	}
	
	/**
	Return a  the log  for the given level
	@param level upper limit of the log
	@return a Vector
	*/
	public Vector getLog(int level) {
	
		Vector v = new Vector();  
		if (log == null) {
			// With no log, the answer is a single level-0 placeholder line.
			v.addElement( new Pair( new Integer(0), "No Log Information Available" ) ); 
			return v;
		}
		// Keeps entries at or below the level, in insertion order. For example, level 2 keeps
		// entries at levels 0, 1 and 2. The Vector is new, but the Pairs are shared.
		for (int i = 0; i < log.size(); i++) {
			Pair p = (Pair) log.elementAt(i);
			if ( ((Integer) p.getLeft()).intValue() <= level ) 
				v.addElement( p ); 
		}
		return v;
	}

	/**
	Return a pair representing the indicated log line
	@param i the index of the line to return
	@return a Pair with level as the left, and string as the right.
	*/
	public  Pair getLogLine(int i) {
		return  (Pair) log.elementAt(i); 
	}

	/**
	Add a string at the given level to the model's 
	eventually the logger's log.
	@param level the level or indent of the line
	@param str String to add to the log
	*/
	public void log(int level, String str) {
	
		// Capped at 9 so views' ten-entry indent tables stay in range; negative levels are stored
		// as given.
		if (level > 9)
			level = 9;
			
		Pair p = new Pair( new Integer(level), str );
		
		log.addElement( p );
		// Observable sends nothing unless setChanged comes first; observers receive the new Pair
		// as the argument.
		setChanged();
		notifyObservers(p);
	}
	
	/**
	Set debugging
	@param db
	*/
	public void setDebug(boolean db) {
		debugging = db;
	}

}
