/*
 * Shows log messages in an HTML document area under a red title, and passes any result URL found
 * in a message to the plugin state. log defers each message to the Swing event thread, where
 * handleLogText pulls out the URL, clears the status when the text mentions "returned", and then
 * appends the text. log does nothing until init has created the document.
 */
package ogi.cq.plugin.gui.demo;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ice.htmlbrowser.Document;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import ogi.cq.gui.GenericStatePanel;
import ogi.cq.log.Log;
import ogi.cq.plugin.StringLog;
import ogi.diom.util.URLUtils;

public class LogPanel extends GenericStatePanel implements StringLog {
    private Document textarea;
    private PluginState manager;
    private Log logger;

    public LogPanel( PluginState pm, Log logger) {
	super();
	this.manager = pm;
	this.logger  = logger;
	init( );
    }

    protected void init() {
	if ( backgroundColor == null )
	  backgroundColor = Color.lightGray;
        setLayout( new BorderLayout() );
	setBackground( backgroundColor );
	titleLabel = new JLabel( "CQ Log information: ");
	titleLabel.setBackground( Color.lightGray );
	titleLabel.setForeground( Color.red );
	// easy way to increase font size
	Font f = new Font( "timesRoman", Font.BOLD, 24 );
	titleLabel.setFont( f );
	// set the title there.
	JPanel titlePan = new JPanel();
	titlePan.setLayout( 
	    new BoxLayout( titlePan, BoxLayout.X_AXIS ) );
	titlePan.add( Box.createHorizontalGlue() );
	titlePan.add( titleLabel );
	titlePan.add( Box.createHorizontalGlue() );
	add( "North", titlePan );


	textarea = new Document();
        add (textarea,  "Center");
    } // end init

    public void log( String logText ) {
	// bail if no parts initialized yet
	if ( textarea == null ) return;

	// The runnable keeps its own field for the message, set before it is queued.
	SRunnable r = new SRunnable() {
	    String string;
	    public void setString( String logText ) {
		this.string = logText;
	    } // end set logtext
	    
	    public void run() {
		handleLogText( string );
	    } // end run
	}; // end runnable

	r.setString( logText );
	SwingUtilities.invokeLater( r );
    } // end log( String )

    private void handleLogText( String logText ) {
	String search = "<!--RESULTURL:";
        // The marker is searched in an upper-cased copy, so any letter case matches.
        int start = logText.toUpperCase().indexOf( search );
	if ( start >= 0 ) {
	    String resultString;
	    int  end = logText.indexOf( "-->", start+search.length());
	    System.out.println( "end: " + end );
            // Without a closing "-->", the URL ends at the first space, CR or newline after the
            // marker, or else at the end of the text; for "<!--RESULTURL: abc" the space right
            // after the colon gives an empty result.
            if ( end < 0 ) 
	      end = logText.indexOf(" ", start);
	    if ( end < 0 )
	      end = logText.indexOf("\r", start);
	    if ( end < 0 )
		end = logText.indexOf("\n", start);
	    if ( end < 0 )
	      end = logText.length();
	    // For "<!--ResultURL: abc -->" this takes " abc ", which is trimmed to "abc".
	    resultString = logText.substring(start+search.length(), end );
	    System.out.println( resultString );
	    if ( resultString != null ) {
		resultString = resultString.trim();
		System.out.println( resultString );
		resultString = URLUtils.stripTags( resultString );
		System.out.println( resultString );
	    }
	    // Only a non-blank URL reaches the manager, so an empty result leaves its finish URL
	    // alone.
	    if ( resultString != null && !resultString.trim().equals("") ) {
		manager.setFinishURL( resultString );
	    } // end null checked
	} // end if found
	if ( logText.toLowerCase().indexOf("returned") >= 0) {
	    manager.setStatus("");
	}
	
        // The whole message is appended, marker included.
        textarea.htmlAppend( logText );
	textarea.htmlWait( false );
    } // end handleLogText( String )

    public void reset() {
        textarea.htmlClear();
    } // end reset

    // Implements StringLog
    public void setCQdata( String userid, String pw, String cqid, String uniMeasure ) {}

} // end class LogPanel
