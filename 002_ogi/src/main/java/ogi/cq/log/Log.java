package ogi.cq.log;

/**
The log interface.
*/
public interface Log {

	/**
	Debug
	*/
	public void debug(Object str);

	/**
	 Get debugging
	*/
	public boolean getDebug();

	/**
	 hide the log
	*/
	public void hide();
	
	/**
	Set the level
	@param level to set
	*/
	public void level(int level);
	
	/**
	Log  a String.
	@param level Level of this entry
	@param s Log String to add
	*/
	public void log(int level, String s);
	/**
	 * Logs without a level; CQLog and OutLog reuse their current level.
	 */
	public void log(String s);

	/**
	 Turn debugging on or off.
	@param db set debug to this
	*/
	public void setDebug(boolean db);
	
	/**
	 show the log
	*/
	public void show();
}
