package ogi.cq.plugin.gui.demo;

/** No Examples available. */
public class NoExamples implements Examples {
    /**
     * With a count of zero no index is valid, and every getter returns null.
     */
    public static final int EXAMPLE_COUNT = 0;

    public Object [] getExample( int n ) {return null; }
    public int getExampleCount() {
	return EXAMPLE_COUNT;
    } // end example count
    public Object [] getTrigger( int n ) {return null; }
    public Object [] getWhere( int n ) { return null; }
} // end class NoExamples
