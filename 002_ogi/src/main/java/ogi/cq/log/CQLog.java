package ogi.cq.log;

import java.awt.Color;
import java.io.Serializable;

/**
A Log View/Model implementation
*/
public class CQLog implements Log, Serializable {

	int currentLevel = 0;
	LogModel model;
	LogView view;
	boolean debugging = false;
	
	public static final int MAX_LOG_LEVEL = 9;
	public static final int MIN_LOG_LEVEL = 0;
	
	/**
	Constructor
	*/
	public CQLog() {
		this( Color.lightGray );  //default background color is lightGray
	}
	
	/**
	Constructor
	@param c Background Color
	*/
	public CQLog(Color c) {
		this( "Log", c );
	}
	
	/**
	Constructor
	@param title title String
	*/
	public CQLog(String title) {
		// A null colour leaves the default to CQLogView, which substitutes lightGray.
		this( title, null );	//default background color is lightGray
	}

	/**
	Constructor
	@param title Title String
	@param c Background Color
	*/
	public CQLog(String title, Color c) {
		// The model is built first because the view registers itself as the model's observer.
		model = new CQLogModel();
		view = new CQLogView(model, title, c);
	}

	/**
	Constructor
	@param model the log model
	@param view the log view
	*/
	public CQLog(LogModel model, LogView view) {
		this.model = model;
		this.view = view;
	}

	/**
	This could be used for printing debug objects.
	@param str Object
	*/
	public void debug(Object str) {
		// Writes to System.err directly, not through the model or view.
		if (debugging) {
			if (str instanceof String)
				System.err.println("|" + (String) str + "|");
			else
				System.err.println("|" + str.toString() + "|");	
		}
	}

	/**
	Return true if debugging is turned on
	*/
	public boolean getDebug() {
		return debugging;
	}

	/**
	Hide the view
	*/
	public void hide() {
		view.hide();
	}

	/**
	Set the level to the given level.
	@param level
	*/
	public void level(int level) {
		// Changes only what the view displays; the level used by log(String) stays as it was.
		view.level( level ); 
	}

	/**
	Log  a String.
	@param level the level or indent of the line
	@param s String to put in the log
	*/
	public synchronized void log(int level, String s) {
		// Remembered so that later log(String) calls reuse this level.
		currentLevel = level;
		model.log(level, s); 
	}

	/**
	Log a String at the current level
	@param s
	*/
	public void log(String s) {
		log(currentLevel, s);
	}

	/**
	Set debugging to on or off.
	@param db
	*/
	public void setDebug(boolean db) {
		// Forwarded so the model and view print their own debug output too.
		this.debugging = db;
		model.setDebug(db);
		view.setDebug(db);
	}
	
	/**
	Show the view
	*/
	public void show() {
		view.show();
	}

}
