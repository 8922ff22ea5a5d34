package ogi.cq.log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.Observable;

import ogi.cq.util.Pair;

/**
a log which stores a log locally.
*/
public class FileLogView implements LogView, Serializable  {

	LogModel model;
	
	int currentLogLevel = 0;
	String filename = "log";
	RandomAccessFile file;
	PrintWriter filewriter;
	
	final static String[] indentArray = {	"",
											"\t",
											"\t\t",
											"\t\t\t",
											"\t\t\t\t",
											"\t\t\t\t\t",
											"\t\t\t\t\t\t",
											"\t\t\t\t\t\t\t",
											"\t\t\t\t\t\t\t\t",
											"\t\t\t\t\t\t\t\t\t" 
										};  //could put this in the model
	
	boolean debugging = false;
	
	/**
	Constructor
	@param model the model
	*/
	public FileLogView(LogModel model) {
		this(model, "Log");
	}
	
	/**
	Constructor
	@param model the model
	@param filename the name of the file to write to
	*/
	public FileLogView(LogModel model, String filename) {
	
		// The model must be an Observable; this view registers before the file is opened.
		this.model = model;
		((Observable) this.model).addObserver(this);
		
		this.filename = filename;
		init();	
		
	}

	//This could be used for printing debug objects.
	public void debug(String str) {
		if (debugging)
			System.err.println( str );
	}
	
	/**
	Do nothing.  There's no view per se.
	*/
	public void hide() {  }
	
	void init()  {
		try {
			// With "rw" the file is created if missing and written from offset 0; existing
			// content is truncated first.
			file = new RandomAccessFile( filename,  "rw" );
			file.setLength( 0 );
			filewriter = new PrintWriter( new FileWriter( file.getFD() ) );	
		} catch (IOException e) { 
			// On failure, filewriter stays null and refresh falls back to System.out.
			debug( "could not create file " + filename) ;
		} 
	}
	
	/**
	Ignore this.
	@param level the level to which to jump
	*/
	public void level(int level) {
	}
	
	/**
	print the last logged object in the file
	*/
	void refresh(Object arg) {
		// The empty Pair only supplies the class for an exact match, so subclasses of Pair and
		// null are skipped.
		Pair p = new Pair( null, null);
		if (arg == null || p.getClass() != arg.getClass()) 
			return;  
		p = (Pair) arg;
		int level = ((Integer) p.getLeft()).intValue();
		String logLine = (String)p.getRight();
	
		if (filewriter != null) {
			filewriter.println( indentArray[level] + logLine );
			filewriter.flush();
		} else {
			System.out.println( indentArray[level] + logLine );
		}
	}
	
	/**
	Set debugging to true or false.
	@param db
	*/
	public void setDebug(boolean db) {
		this.debugging = db;
	}
	
	/**
	Do nothing; there's no view, really.
	*/
	public void show() {
	}
		
	/**
	Implement the Observer interface
	@param o the Observed object
	@param arg argument
	*/
	public void update(Observable o, Object arg) {
		try {
			// Any error while writing is dropped by the empty catch.
			if ( o == model)  {  //update called from the model
				refresh( arg );
			}
		} catch (Exception e) {
		}
	}

}
