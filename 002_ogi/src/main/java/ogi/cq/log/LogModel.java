package ogi.cq.log;

import java.util.Vector;

import ogi.cq.util.Pair;

/**
Log model.
*/
public interface LogModel {

	/**
	Print debug info
	@param str debug String
	*/
	public void debug(String str);
	
	/**
	 *Return  the log.
	*/
	public Vector getLog();
	
	/**
	Return  the log for a given level.
	@param level between 0 and 9
	*/
	public Vector getLog(int level);

    /**
     * Return a pair representing the indicated log line
     * @param i the index of the line to return
     * @return  a Pair with level as the left, and string as the right.
     */
    public  Pair getLogLine(int i);

    /**
     * Add a string at the given level to the model, eventually the logger's log.
     * @param level level or indent of the line
     * @param str String to add to the log
     */
    public void log(int level, String str);
	
	/**
	Set debug mode to true or false;
	@param db
	*/
	public void setDebug(boolean db);
}
