/*
 * Keeps the state of one frame of a Document and moves pages into and out of it. load stops any
 * frameset, clears the base, title and encoding, resets the DocumentFrame and starts reading the
 * URL. The POST data and reload flag it stores are read once, through takePostData and takeReload.
 * During parsing, startFrameset, addFrame and endFrameset build nested panels inside holder, with
 * a child FrameInfo per FRAME that loads its own source. Links and submissions choose a frame
 * through findTarget; the top frame goes through Document.navigate so the location event fires,
 * while other frames load directly.
 */
package ice.htmlbrowser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Stack;
import java.util.Vector;

/**
 * One frame of a Document: its DocumentFrame, the document's base URL, title and encoding, the
 * loading of URLs into it, links and form submissions from it, and the framesets its document
 * declares (each FRAME gets a FrameInfo of its own).
 */
class FrameInfo {
    private Document owner;
    private FrameInfo parent;
    private String name;
    /**
     * Shows either the frame alone or, once a frameset starts, the outermost frameset panel in its
     * place.
     */
    final Panel holder = new Panel(new BorderLayout());
    private DocumentFrame frame;
    private URL base;
    private URL location;
    private String encoding;
    private String title;
    private String postData;
    private boolean reload;
    private Vector children = new Vector();
    /**
     * Panels of the open framesets, innermost on top; new cells go into the top one.
     */
    private Stack framesets = new Stack();

    FrameInfo(Document owner, FrameInfo parent, String name, int scrolling) {
        this.owner = owner;
        this.parent = parent;
        this.name = name;
        frame = new DocumentFrame(this, scrolling);
        holder.add("Center", frame);
    }

    DocumentFrame getFrame() { return frame; }

    String getEncoding() { return encoding; }

    void setDocumentTitle(String title) { this.title = title.trim(); }

    URL getDocumentBase() {
        if (base != null) return base;
        try {
            // Before any page is loaded, relative links resolve against the working directory as a
            // file URL.
            return new File(System.getProperty("user.dir"), "").toURI().toURL();
        } catch (MalformedURLException e) {
            return null;
        }
    }

    void setDocumentBase(URL base) { this.base = base; }

    void setDocumentBaseString(String href) throws MalformedURLException {
        // A BASE HREF is resolved against the current base, so a relative one works too.
        base = new URL(getDocumentBase(), href);
    }

    String resolve(String href) {
        try {
            return new URL(getDocumentBase(), href).toString();
        } catch (MalformedURLException e) {
            // An href that cannot be resolved is returned as written.
            return href;
        }
    }

    /** Loading progress: the position reached in the input and its length (-1 when not known). */
    void setProgress(int position, int length) {
        // A percentage shows only while a known length is being read: position 512 of 2048 gives
        // "Loading 25%". The long product keeps large positions from overflowing.
        if (position >= 0 && length > 0 && position < length) setStatus("Loading " + (100L * position / length) + "%");
    }

    void setStatus(String status) { owner.fireStatus(status); }

    /** The scroll pane of the frame moved; the pane itself keeps the components in place. */
    void onScrolled() { }

    /**
     * Returns the POST data once; later calls give null until the next load.
     */
    String takePostData() {
        String p = postData;
        postData = null;
        return p;
    }

    boolean takeReload() {
        boolean r = reload;
        reload = false;
        return r;
    }

    /** Shows the URL in this frame: GET, or POST with the given data. */
    void load(URL url, String post, boolean reload) {
        // Child frames of an old frameset are stopped and removed before this frame is reset and
        // reloaded.
        removeFrameset();
        this.postData = post;
        this.reload = reload;
        location = url;
        // The base starts as the URL itself until the page sets a BASE.
        base = url;
        title = null;
        encoding = null;
        frame.reset();
        frame.htmlAppend(url, name);
    }

    /** Follows a link of this frame's document to the frame its target names. */
    void openLink(String href, String target) {
        URL u;
        try {
            u = new URL(getDocumentBase(), href);
        } catch (MalformedURLException e) {
            setStatus("Cannot follow " + href);
            return;
        }
        // mailto links are ignored.
        if (u.getProtocol().equals("mailto")) return;
        FrameInfo f = findTarget(target);
        if (f == this && u.getRef() != null && BrowserTools.sameDocument(u, location)) {
            // An anchor in the shown document: scroll to it.
            location = u;
            frame.setPendingAnchor(u);
            frame.arrangeContent(true);
            // Only the top frame reports the new location; in a child frame the anchor just
            // scrolls.
            if (parent == null) owner.fireLocation(u.toString());
            return;
        }
        // The top frame goes through the Document so that "currentLocation" fires; child frames
        // load without that event.
        if (f.parent == null) owner.navigate(u, null);
        else f.load(u, null, false);
    }

    /** Submits form data: to url with post data null for GET, else as a POST body. */
    void submit(String url, String post, String target) {
        try {
            URL u = new URL(getDocumentBase(), url);
            FrameInfo f = findTarget(target);
            if (f.parent == null) owner.navigate(u, post);
            else f.load(u, post, false);
        } catch (MalformedURLException e) {
            setStatus("Cannot submit to " + url);
        }
    }

    FrameInfo findTarget(String target) {
        // A missing, empty or "_self" target means this frame; "_parent" of the top frame is the
        // top frame itself.
        if (target == null || target.length() == 0 || target.equals("_self")) return this;
        if (target.equals("_parent")) return parent != null ? parent : this;
        FrameInfo top = owner.getTop();
        // "_blank" opens in the top frame, and an unknown name falls back to the top frame too.
        if (target.equals("_top") || target.equals("_blank")) return top;
        FrameInfo f = top.findFrame(target);
        return f != null ? f : top;
    }

    FrameInfo findFrame(String n) {
        // The search is depth first: this frame's own name, then each child in the order added.
        // The first match wins.
        if (n.equals(name)) return this;
        for (int i = 0; i < children.size(); i++) {
            FrameInfo f = ((FrameInfo) children.elementAt(i)).findFrame(n);
            if (f != null) return f;
        }
        return null;
    }

    // Framesets

    void startFrameset(int[] colValues, int[] colTypes, int[] rowValues, int[] rowTypes) {
        Panel p = new Panel(new FramesetLayout(colValues, colTypes, rowValues, rowTypes));
        // The outermost frameset takes the frame's place in holder; a nested one becomes the next
        // cell of the enclosing frameset.
        if (framesets.empty()) {
            holder.remove(frame);
            holder.add("Center", p);
        } else ((Container) framesets.peek()).add(p);
        framesets.push(p);
        validateLater();
    }

    void endFrameset() {
        // An unmatched end tag is ignored.
        if (!framesets.empty()) framesets.pop();
    }

    void addFrame(String src, String frameName, int marginWidth, int marginHeight, int scrolling) {
        // A FRAME outside any frameset is ignored.
        if (framesets.empty()) return;
        FrameInfo f = new FrameInfo(owner, this, frameName, scrolling);
        children.addElement(f);
        ((Container) framesets.peek()).add(f.holder);
        validateLater();
        try {
            f.load(new URL(getDocumentBase(), src), null, false);
        } catch (MalformedURLException e) {
            setStatus("Bad frame source " + src);
        }
    }

    private void removeFrameset() {
        framesets.removeAllElements();
        // There is nothing to undo when only the frame is shown.
        if (holder.getComponentCount() == 1 && holder.getComponent(0) == frame) return;
        // stop first removes each child's own framesets, so grandchildren are stopped too.
        for (int i = 0; i < children.size(); i++) ((FrameInfo) children.elementAt(i)).stop();
        children.removeAllElements();
        holder.removeAll();
        holder.add("Center", frame);
        validateLater();
    }

    private void stop() {
        removeFrameset();
        frame.htmlInterrupt();
    }

    private void validateLater() {
        // Validation is queued on the AWT event thread and runs after the current call.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                holder.validate();
            }
        });
    }

    /** Cells of a frameset: sizes in pixels (type 0), percent (1) or shares of the rest (2). */
    static class FramesetLayout implements LayoutManager {
        private int[] cv, ct, rv, rt;

        FramesetLayout(int[] cv, int[] ct, int[] rv, int[] rt) {
            this.cv = cv;
            this.ct = ct;
            this.rv = rv;
            this.rt = rt;
        }

        /**
         * Pixel and percent cells are sized first, and the rest is split among share cells by
         * their share counts. With total 600, values {100, 50, 1, 2} and types {0, 1, 2, 2}, the
         * first two cells take 100 and 300, leaving 200. That splits as 200*1/3 = 66 and 200*2/3 =
         * 133. With total 500 and two pixel cells of 100 and 200, the last cell grows to 400.
         */
        static int[] sizes(int total, int[] v, int[] t) {
            int[] r = new int[v.length];
            int rest = total, shares = 0;
            for (int i = 0; i < v.length; i++) {
                if (t[i] == 2) shares += v[i];
                else {
                    r[i] = t[i] == 1 ? total * v[i] / 100 : v[i];
                    rest -= r[i];
                }
            }
            // When fixed cells take more than the total, share cells get 0.
            for (int i = 0; i < v.length; i++)
                if (t[i] == 2) r[i] = Math.max(0, rest) * v[i] / shares;
            // Without shares, the last cell takes what is left over.
            if (shares == 0 && v.length > 0) r[v.length - 1] += rest;
            return r;
        }

        public void layoutContainer(Container c) {
            Dimension d = c.getSize();
            int[] w = sizes(d.width, cv, ct), h = sizes(d.height, rv, rt);
            // Components fill the cells row by row, left to right; n counts cells, so cells past
            // the last component stay empty.
            int n = 0, y = 0;
            for (int i = 0; i < h.length; i++) {
                int x = 0;
                for (int j = 0; j < w.length; j++, n++) {
                    if (n < c.getComponentCount()) c.getComponent(n).setBounds(x, y, w[j], h[i]);
                    x += w[j];
                }
                y += h[i];
            }
        }

        public Dimension preferredLayoutSize(Container c) { return new Dimension(640, 480); }

        public Dimension minimumLayoutSize(Container c) { return new Dimension(10, 10); }

        public void addLayoutComponent(String s, Component c) { }

        public void removeLayoutComponent(Component c) { }
    }
}
