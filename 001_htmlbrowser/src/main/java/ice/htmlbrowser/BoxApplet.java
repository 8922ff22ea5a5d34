/*
 * Hosts an applet inside the page layout. The parser builds the box with create, feeds PARAM
 * values through addParameter and ARCHIVE jars through setArchives, and init then loads the class,
 * attaches it to the panel and starts it. The box is the applet's AppletStub and AppletContext, so
 * parameter lookups, base URLs, status text and link requests all come back here and go on to the
 * frame. The active flag keeps start and stop paired as the document is shown and hidden, and
 * activeInterrupt ends the applet for good.
 */
package ice.htmlbrowser;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * APPLET: loads the class CODE from CODEBASE (and the ARCHIVE jars) when init is called, gives it
 * the PARAM values, and starts it in a panel of WIDTH x HEIGHT.
 */
class BoxApplet extends BoxComponent implements ActiveBox, AppletStub, AppletContext {
    private FrameInfo frame;
    private String code;
    private String codeBase;
    private String[] archives = new String[0];
    /**
     * Keys are stored upper-cased, and getParameter upper-cases its argument too, so parameter
     * names match whatever their case.
     */
    private Hashtable params = new Hashtable();
    private String target;
    private Applet applet;
    private boolean active;

    private BoxApplet(DocContainer doc, FrameInfo frame, String code, String codeBase, int width, int height) {
        // The columns and rows give only a fallback size; setSize below replaces it with WIDTH and
        // HEIGHT, or 100 where either is missing or not positive.
        super(doc, new Panel(new java.awt.BorderLayout()), 10, 5);
        this.frame = frame;
        this.code = code;
        this.codeBase = codeBase;
        setSize(width > 0 ? width : 100, height > 0 ? height : 100);
    }

    static BoxApplet create(DocContainer doc, FrameInfo frame, String code, String codeBase, int width, int height, int count) {
        BoxApplet b = new BoxApplet(doc, frame, code, codeBase, width, height);
        b.comp.setName("applet" + count);
        return b;
    }

    void addParameter(String name, String value) {
        params.put(name.toUpperCase(), value);
    }

    void setTarget(String target) { this.target = target; }

    void setArchives(String[] archives) { this.archives = archives; }

    void setFontCode(int font) {
        comp.setFont(DocContainer.fonts.getFontByIndex(font));
    }

    void init() {
        try {
            URL base = getCodeBase();
            // The loader searches each ARCHIVE jar, resolved against the code base, before the
            // code base itself, which is put last.
            URL[] urls = new URL[archives.length + 1];
            for (int i = 0; i < archives.length; i++) urls[i] = new URL(base, archives[i]);
            urls[archives.length] = base;
            ClassLoader cl = new URLClassLoader(urls, getClass().getClassLoader());
            // CODE may name a class file, so a trailing ".class" is cut and slashes become package
            // dots, turning "pkg/Main.class" into "pkg.Main".
            String name = code.endsWith(".class") ? code.substring(0, code.length() - 6) : code;
            applet = (Applet) cl.loadClass(name.replace('/', '.')).getDeclaredConstructor().newInstance();
            // The stub is set before init, so the applet can already read its parameters and bases
            // inside init.
            applet.setStub(this);
            ((Panel) comp).add("Center", applet);
            applet.init();
            // The flag is set before start, so isActive reports true while start runs.
            active = true;
            applet.start();
            comp.validate();
        } catch (Throwable e) {
            // Any failure, including errors thrown by the applet's own init or start, only puts a
            // message in the frame's status line.
            showStatus("Applet " + code + " not loaded: " + e);
        }
    }

    public void activeShow() {
        // The flag makes repeated shows start the applet only once; activeHide guards stop the
        // same way.
        if (applet != null && !active) {
            active = true;
            applet.start();
        }
    }

    public void activeHide() {
        if (applet != null && active) {
            active = false;
            applet.stop();
        }
    }

    public void activeInterrupt() {
        activeHide();
        // After destroy the reference is dropped, so later show and hide calls do nothing.
        if (applet != null) applet.destroy();
        applet = null;
    }

    // AppletStub

    public boolean isActive() { return active; }

    public URL getDocumentBase() { return frame.getDocumentBase(); }

    public URL getCodeBase() {
        try {
            // A missing CODEBASE means the document's own directory; a trailing slash is added so
            // the last step is taken as a directory: for a document at a/page.html and CODEBASE
            // "classes" the result is a/classes/.
            String cb = codeBase == null ? "." : codeBase.endsWith("/") ? codeBase : codeBase + "/";
            return new URL(getDocumentBase(), cb);
        } catch (MalformedURLException e) {
            // If the code base cannot be formed, the document base is used in its place.
            return getDocumentBase();
        }
    }

    public String getParameter(String name) { return (String) params.get(name.toUpperCase()); }

    public AppletContext getAppletContext() { return this; }

    /**
     * Size requests from the applet are ignored; the box keeps its laid-out size.
     */
    public void appletResize(int width, int height) { }

    // AppletContext

    public AudioClip getAudioClip(URL url) { return null; }

    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }

    public Applet getApplet(String name) { return null; }

    public Enumeration<Applet> getApplets() {
        Vector<Applet> v = new Vector<Applet>();
        if (applet != null) v.addElement(applet);
        return v.elements();
    }

    /**
     * Uses the TARGET given to the box, which may be null.
     */
    public void showDocument(URL url) { showDocument(url, target); }

    public void showDocument(URL url, String t) { frame.openLink(url.toString(), t); }

    public void showStatus(String status) { frame.setStatus(status); }

    public void setStream(String key, InputStream stream) { }

    public InputStream getStream(String key) { return null; }

    public Iterator<String> getStreamKeys() { return new Vector<String>().iterator(); }
}
