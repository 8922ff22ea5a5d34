package ogi.cq.log;

import java.util.Observer;

/**
A log view
*/
public interface LogView extends Observer {

	/**
	Print debug
	*/
	public void debug(String str);
	
	/**
	Hide the view
	*/
	public void hide();
	
	/**
	Set the highest level to be displayed by the view
	@param level the level
	*/
	public void level(int level);
	
	/**
	Set debugging true or false.
	@param db
	*/
	public void setDebug(boolean db);
	
	/**
	Show the view
	*/
	public void show();
}
