package ice.htmlbrowser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Panel;
import java.io.File;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/**
 * An HTML document view: shows a URL (gotoLocation, setCurrentLocation, reload) or HTML text
 * appended piece by piece (htmlAppend). Property events, with this Document as their source:
 * "currentLocation" (the URL shown, fired for every navigation) and "statusString" (loading state,
 * the link under the mouse).
 */
public class Document extends Panel {
    private static int options = 0;
    private static FrameInfo activeInfo;
    private static LexCache cache;

    private FrameInfo top;
    private String currentLocation;
    private Vector pending = new Vector();
    private String blank = "";

    public Document() {
        setLayout(new BorderLayout());
        top = new FrameInfo(this, null, "_top", 0);
        add("Center", top.holder);
    }

    static int getOptions() { return options; }

    static boolean getNoScrollBars() { return false; }

    static boolean getNoWait() { return false; }

    static void setActiveInfo(FrameInfo info) { activeInfo = info; }

    static Color getDefaultBackground() { return Color.white; }

    static synchronized LexCache getCache() {
        if (cache == null) cache = new LexCache(1 << 20);
        return cache;
    }

    FrameInfo getTop() { return top; }

    /** Shows the page of the URL (http:, file:, a file name, or a host name for http). */
    public void gotoLocation(String location) {
        setCurrentLocation(location);
    }

    public void setCurrentLocation(String location) {
        URL u = toURL(location);
        if (u == null) fireStatus("Bad URL: " + location);
        else navigate(u, null);
    }

    /** Loads the shown URL again, not from the cache. */
    public void reload() {
        URL u = currentLocation == null ? null : toURL(currentLocation);
        if (u != null) top.load(u, null, true);
    }

    /** Appends to the text, joined as one: the blank that ends a fragment stands before the next. */
    public void htmlAppend(String html) {
        top.getFrame().htmlAppend(new StringReader(blank + html), null, 0);
        if (html.length() > 0) blank = Character.isWhitespace(html.charAt(html.length() - 1)) ? " " : "";
    }

    public void htmlWait(boolean deep) {
        top.getFrame().htmlWait(deep);
    }

    public void htmlClear() {
        blank = "";
        top.getFrame().reset();
    }

    void navigate(URL u, String post) {
        top.load(u, post, false);
        fireLocation(u.toString());
    }

    void fireLocation(String location) {
        String old = currentLocation;
        currentLocation = location;
        // Fired for every navigation, the same URL again included.
        fire("currentLocation", location.equals(old) ? null : old, location);
    }

    void fireStatus(String status) {
        fire("statusString", null, status);
    }

    /**
     * Events reach the listeners on the event thread, after the call that caused them. Until the
     * Document is displayable (its window packed or shown) they are kept back, so a window that
     * builds its status line after the Document gets them all.
     */
    private void fire(String name, Object old, Object value) {
        synchronized (pending) {
            pending.addElement(new Object[] {name, old, value});
        }
        if (isDisplayable()) flushEvents();
    }

    private void flushEvents() {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                Vector v;
                synchronized (pending) {
                    v = (Vector) pending.clone();
                    pending.removeAllElements();
                }
                for (int i = 0; i < v.size(); i++) {
                    Object[] e = (Object[]) v.elementAt(i);
                    firePropertyChange((String) e[0], e[1], e[2]);
                }
            }
        });
    }

    public void addNotify() {
        super.addNotify();
        flushEvents();
    }

    static URL toURL(String s) {
        if (s == null) return null;
        s = s.trim();
        try {
            return new URL(s);
        } catch (MalformedURLException e) {
            try {
                File f = new File(s);
                if (f.exists()) return f.getAbsoluteFile().toURI().toURL();
                return s.length() > 0 ? new URL("http://" + s) : null;
            } catch (MalformedURLException e2) {
                return null;
            }
        }
    }
}
