/*
 * Carries what a listener needs about a mouse action on a link: an id for the kind of action, the
 * link, its target frame, an optional output string and the underlying MouseEvent. The values are
 * set once in the constructor and only read after that.
 */
package ice.htmlbrowser;

import java.awt.event.MouseEvent;

/**
	A mouse event referencing an anchor in the document.
**/


public class MouseOverLinkEvent
	{
	private int	id;
	private String	link, 	targetFrame, outputString;
	private MouseEvent	mouseEvent;
	
	MouseOverLinkEvent(int i, String l, String t, String o, MouseEvent e)
		{
		id = i;
		link = l;
		targetFrame = t;
		outputString = o;
		mouseEvent = e;
		}
	public int	getID() { return id; }
	
	public 
	String	getLink() { return link; }
	
	public
	String	getTargetFrame() { return targetFrame; }
	
	public 
	String	getOutputString() { return outputString; }
	
	public 
	MouseEvent	getMouseEvent() { return mouseEvent; }
		
	
	/**
	 * The values the id can hold; the constructor does not check that it is one of them.
	 */
	public final static int	MOUSE_CLICKED = 1;
	public final static int	MOUSE_MOVED = 2;
	public final static int	MOUSE_ENTERED = 3;
	public final static int	MOUSE_EXITED = 4;
	
	public
	String toString()
		{
		// Gives, for example, "a.html [main] text", and leaves out the output string when it is
		// null.
		if(outputString!=null)
			return link + " [" + targetFrame + "] " + outputString;
		else
			return link + " [" + targetFrame + "]";
		}
}
