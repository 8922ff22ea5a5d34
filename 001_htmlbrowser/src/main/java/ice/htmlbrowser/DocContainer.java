/*
 * Holds the box tree of one document and everything around it. The parser feeds boxes through
 * addBox and setTable, layoutNow sizes the root cell to the viewport, and paint draws the tree
 * through a back buffer at the current scroll offset. A single lock guards the box tree, the table
 * stack, the image maps and the component list, because parsing runs on loader threads while
 * painting and mouse handling run on the AWT thread. Two volatile flags track progress: parsing
 * covers one input and loading covers the whole document. Mouse events are turned into document
 * coordinates for links, hover status and selection.
 */
package ice.htmlbrowser;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The document canvas that a DocumentFrame scrolls and a Parser fills. Boxes go into the open
 * table's current cell, or into the document's own flow when no table is open. Layout runs at
 * the end of each input, now and then while loading, and when the size changes; each layout ends
 * with DocumentFrame.arrangeContent.
 */
class DocContainer extends Panel implements MouseListener, MouseMotionListener {
    /**
     * One font table is shared by every document, and BoxWord looks up its metrics here by index.
     */
    static FontInfo fonts = new FontInfo();
    static final int MARGIN = 8;

    private FrameInfo info;
    private DocumentFrame frame;
    /**
     * Guards the box tree and the collections below, since the parser thread and the AWT thread
     * both touch them.
     */
    private final Object lock = new Object();
    private BoxTableCell root = new BoxTableCell();
    /**
     * Holds the open tables with the innermost on top; addBox puts boxes into the top one.
     */
    private Stack tables = new Stack();
    private Box lastBox;
    private Hashtable maps = new Hashtable();
    private Image backgroundImage;
    private Vector components = new Vector();
    private Parser parser;
    /**
     * parsing is true while one input is parsed, and loading stays true until the document is
     * done. Waiting loops read both flags without the lock.
     */
    private volatile boolean loading;
    private volatile boolean parsing;
    private int scrollX, scrollY;
    /**
     * Holds the viewport width of the last layout, or -1 before any layout. doLayout compares the
     * panel width with it to decide whether to lay out again.
     */
    private int layoutWidth = -1;
    private Dimension contentSize = new Dimension(0, 0);
    private long lastLayout;
    /**
     * The back buffer for paint, created again whenever the panel size changes.
     */
    private Image buffer;
    private Box hover;
    /**
     * Set while a requestLayout is queued, so several requests fold into one layout.
     */
    private boolean layoutRequested;
    private URL loadingUrl;
    private int pressX, pressY;
    private boolean dragging;
    /**
     * Holds the URLs of loads broken off by htmlInterrupt, shared by all documents. The next load
     * of such a URL first drops its cache entry.
     */
    private static Vector interrupted = new Vector();

    DocContainer(FrameInfo info, DocumentFrame frame) {
        this.info = info;
        this.frame = frame;
        // Uses no layout manager, because relayout places the embedded components by hand.
        setLayout(null);
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    URL getDocumentBase() { return info.getDocumentBase(); }

    // Filled by the Parser

    void addBox(Box b) {
        synchronized (lock) {
            if (!tables.empty()) ((BoxTable) tables.peek()).addBox(b);
            else root.addBox(b);
            lastBox = b;
        }
        // While loading, a box added more than 700 ms after the last layout triggers a new layout,
        // so a long page appears bit by bit. done is false because more input is still coming.
        if (loading && System.currentTimeMillis() - lastLayout > 700) layoutNow(false);
    }

    /** Opens a table (nested in the open one, if any); null closes the innermost. */
    void setTable(BoxTable table) {
        synchronized (lock) {
            // A null with no table open is ignored.
            if (table != null) tables.push(table);
            else if (!tables.empty()) tables.pop();
        }
    }

    BoxTable getTable() {
        synchronized (lock) {
            return tables.empty() ? null : (BoxTable) tables.peek();
        }
    }

    Box getLastBox() { return lastBox; }

    /** The end of one input: lays the document out. */
    void finish(boolean done, boolean layout) {
        if (layout) layoutNow(done);
        // parsing is cleared only after the layout, so a htmlWait that sees it false finds the
        // layout already made.
        parsing = false;
        if (done) loading = false;
        info.setStatus(done ? "Document: Done" : "");
    }

    ImageMap getImageMap(String name) {
        synchronized (lock) {
            ImageMap m = (ImageMap) maps.get(name);
            // An unknown name gets a new empty map, and later lookups of the same name return that
            // map.
            if (m == null) {
                m = new ImageMap();
                maps.put(name, m);
            }
            return m;
        }
    }

    ImageMap findImageMap(String usemap) {
        if (usemap == null) return null;
        // Takes the text after the first '#'. With no '#', indexOf gives -1 and the whole string
        // is the name, so "#nav" and "nav" both give "nav".
        String name = usemap.substring(usemap.indexOf('#') + 1);
        synchronized (lock) {
            return (ImageMap) maps.get(name);
        }
    }

    void setBackgroundImage(String src) {
        try {
            backgroundImage = Toolkit.getDefaultToolkit().createImage(new URL(getDocumentBase(), src));
            // Asking for the width makes the toolkit start loading the image, with this panel as
            // observer.
            backgroundImage.getWidth(this);
        } catch (IOException e) {
            backgroundImage = null;
        }
    }

    void addComponentBox(BoxComponent b) {
        synchronized (lock) {
            components.addElement(b);
        }
        // The AWT component becomes a child of this panel, and relayout positions it later.
        add(b.comp);
    }

    // Input

    private Parser getParser() {
        // One parser is kept across inputs until htmlInterrupt drops it.
        if (parser == null) parser = new Parser(info, this);
        return parser;
    }

    /** Appends HTML text to the document; waits while an earlier input is still being parsed. */
    void appendHtml(Reader reader, String baseUrl, int baseTarget) {
        if (baseUrl != null) {
            try {
                // If the base URL is bad, the exception is swallowed and the earlier base stays.
                info.setDocumentBaseString(baseUrl);
            } catch (IOException e) {
            }
        }
        while (parsing) sleep(10);
        // The wait above keeps inputs in order, and only afterwards are the flags set for this
        // input.
        Parser p = getParser();
        parsing = true;
        loading = true;
        try {
            p.load(reader, "text/html", null, -1, null);
        } catch (IOException e) {
            // A failed load clears both flags so that later waits do not hang.
            parsing = false;
            loading = false;
        }
    }

    /** Loads a URL into the (reset) document on a thread of its own. */
    void appendHtml(final URL url, String target) {
        final Parser p = getParser();
        // Post data and the reload flag are read here on the calling thread, before the loader
        // thread starts.
        final String post = info.takePostData();
        final boolean reload = info.takeReload();
        loadingUrl = url;
        // The flags are set before the thread starts, so a htmlWait right after this call already
        // waits.
        parsing = true;
        loading = true;
        info.setStatus("Loading " + url + " ...");
        Thread t = new Thread("loader") {
            public void run() {
                try {
                    // A page whose loading was broken off is in the cache only in part.
                    if (reload || interrupted.removeElement(url.toString())) Document.getCache().invalidate(url.toString());
                    // The cache is consulted only for GET requests that are not reloads.
                    LexCacheCell cell = post == null && !reload ? Document.getCache().find(url) : null;
                    if (cell != null) {
                        p.load(cell, cell.getName(), null, cell.getLength(), null);
                        return;
                    }
                    BrowserURLLoader bl = new BrowserURLLoader(url, post);
                    String type = bl.getConnection().getContentType();
                    URL real = bl.getConnection().getURL();
                    // The connection's URL can differ from the requested one, and relative links
                    // must resolve against it. A difference only in the #fragment does not count.
                    if (real != null && !BrowserTools.sameDocument(real, url)) info.setDocumentBase(real);
                    // A missing or unknown content type is treated as HTML.
                    if (type == null || type.startsWith("content/unknown")) type = "text/html";
                    // An image URL is shown by parsing a one-line page that holds an img tag for
                    // it. The stream the connection opened is closed first.
                    if (type.toLowerCase().startsWith("image/")) {
                        try {
                            bl.getConnection().getInputStream().close();
                        } catch (IOException e) {
                        }
                        p.load(new StringReader("<img src=\"" + url + "\">"), "text/html", null, -1, null);
                        return;
                    }
                    // Only pages of a known length that fit well in the cache are kept.
                    int length = bl.getConnection().getContentLength();
                    // Only known lengths below half the cache size are cached. If getSize gave
                    // 100000, a 30000-byte page would be cached, while a 60000-byte page or one of
                    // length -1 would not.
                    LexCacheCell c = length > 0 && length < Document.getCache().getSize() / 2
                            ? Document.getCache().create(url, type) : null;
                    p.open(bl, type, c);
                } catch (Exception e) {
                    // The message is escaped for & and < so it shows as text on the error page. A
                    // null message reads "null".
                    String m = String.valueOf(e.getMessage()).replace("&", "&amp;").replace("<", "&lt;");
                    try {
                        p.load(new StringReader("<h2>Cannot open the page</h2><p>" + url + "<p>" + e.getClass().getName()
                                + ": " + m), "text/html", null, -1, null);
                    } catch (IOException e2) {
                        // If even the error page fails, both flags are cleared so waits end.
                        parsing = false;
                        loading = false;
                    }
                }
            }
        };
        // The thread is a daemon, so a running load does not keep the application alive.
        t.setDaemon(true);
        t.start();
    }

    /**
     * Waits until the input given so far is parsed. A deep wait then lays the document out once
     * more, so the DocumentFrame's wait for the layout ends even when nothing else is coming (an
     * emptied document, a frame laid out again after its last layout).
     */
    void htmlWait(boolean deep) {
        while (parsing) sleep(20);
        // The done argument tells arrangeContent whether the document is complete.
        if (deep) layoutNow(!loading);
    }

    void htmlInterrupt() {
        // Only a load that was still being parsed is remembered as broken off.
        if (parsing && loadingUrl != null) interrupted.addElement(loadingUrl.toString());
        loadingUrl = null;
        // The parser is stopped and dropped, so the next input gets a new one.
        if (parser != null) parser.stop();
        parser = null;
        parsing = false;
        loading = false;
        root.activeInterrupt();
    }

    boolean isLoading() { return loading; }

    private static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    /** Empties the document and stops its parser. */
    void reset() {
        // Any load is stopped first. Then the tree, tables, maps and components are all replaced
        // together under the lock.
        htmlInterrupt();
        synchronized (lock) {
            root = new BoxTableCell();
            tables.removeAllElements();
            lastBox = null;
            maps.clear();
            components.removeAllElements();
            backgroundImage = null;
            scrollX = scrollY = 0;
            contentSize = new Dimension(0, 0);
            hover = null;
        }
        // Removes the embedded AWT components from the panel as well.
        removeAll();
        setBackground(Document.getDefaultBackground());
        repaint();
    }

    void clear() {
        reset();
    }

    // Layout

    void layoutNow(boolean done) {
        // Before the frame has a viewport, the panel width is used, or 600 if that is zero too.
        int w = frame.getViewportSize().width;
        if (w <= 0) w = getSize().width > 0 ? getSize().width : 600;
        synchronized (lock) {
            // The root gets the width minus both margins, with a floor of 50. A 400-wide viewport
            // gives 384, and a 60-wide one gives 50.
            int aw = Math.max(w - 2 * MARGIN, 50);
            root.layout(aw, aw);
            root.setLocation(MARGIN, MARGIN);
            int right = aw;
            // Boxes wider than the layout widen the content so the frame can scroll to them. A box
            // at lx 300 and width 200 in a 384 layout gives right 500 and a content width of 516.
            for (Box b = root.getContent(); b != null; b = b.next) right = Math.max(right, b.lx + b.width);
            contentSize = new Dimension(right + 2 * MARGIN, root.getSize().height + 2 * MARGIN);
            layoutWidth = w;
            lastLayout = System.currentTimeMillis();
        }
        // Components are placed again only after the new box positions exist.
        relayout();
        frame.arrangeContent(done);
        repaint();
    }

    /** Asks for a new layout soon, for example when an image learns its size. */
    void requestLayout() {
        synchronized (lock) {
            if (layoutRequested) return;
            layoutRequested = true;
        }
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                synchronized (lock) {
                    layoutRequested = false;
                }
                layoutNow(!loading);
            }
        });
    }

    public void doLayout() {
        // Only a width change lays the document out again. Any other call, such as after a height
        // change, just places the components and lets the frame arrange itself.
        if (getSize().width != layoutWidth && frame.getViewportSize().width > 0) layoutNow(!loading);
        else {
            relayout();
            frame.arrangeContent(!loading);
        }
    }

    /** Puts the embedded components where their boxes are, for the current scroll position. */
    void relayout() {
        Vector v;
        synchronized (lock) {
            // Works on a copy so that component bounds are set outside the lock.
            v = (Vector) components.clone();
        }
        for (int i = 0; i < v.size(); i++) {
            BoxComponent b = (BoxComponent) v.elementAt(i);
            // Each component sits inside its box, inset by hspace and vspace on each side and
            // shifted by the scroll offset.
            b.comp.setBounds(b.x + b.hspace - scrollX, b.y + b.vspace - scrollY,
                    b.width - 2 * b.hspace, b.height - 2 * b.vspace);
            // Components of boxes that were not placed are hidden.
            if (b.comp.isVisible() != b.placed) b.comp.setVisible(b.placed);
        }
    }

    Dimension getContentSize() { return new Dimension(contentSize); }

    public Dimension getPreferredSize() { return new Dimension(640, 480); }

    Point getScrollPosition() { return new Point(scrollX, scrollY); }

    void scrollTo(int x, int y) {
        // Negative positions are clamped to 0, and no upper limit is applied here.
        scrollX = Math.max(0, x);
        scrollY = Math.max(0, y);
        relayout();
        repaint();
    }

    void moveTo(int x, int y) {
        scrollTo(x, y);
    }

    Point findAnchor(URL url) {
        synchronized (lock) {
            Box b = root.findBox(url.getRef());
            // Points two pixels above the anchor box, but never above the top.
            return b == null ? null : new Point(b.x, Math.max(0, b.y - 2));
        }
    }

    int findPageEnd(int startY, int pageHeight) {
        int end;
        synchronized (lock) {
            // Converts the page to root coordinates by taking off the margin. An end of 0 or less
            // counts as no line end, and the page is then cut at its full height.
            end = root.findLineEnd(startY - MARGIN, startY + pageHeight - MARGIN);
        }
        return end > 0 ? end + MARGIN : startY + pageHeight;
    }

    // Painting

    public void update(Graphics g) {
        // Skips the usual clearing, because paint fills the whole back buffer anyway, which avoids
        // flicker.
        paint(g);
    }

    public void paint(Graphics g) {
        Dimension d = getSize();
        if (d.width <= 0 || d.height <= 0) return;
        if (buffer == null || buffer.getWidth(null) != d.width || buffer.getHeight(null) != d.height)
            buffer = createImage(d.width, d.height);
        // createImage returns null while the panel is not displayable, and then nothing is drawn.
        if (buffer == null) return;
        Graphics bg = buffer.getGraphics();
        paintDocument(bg, d);
        bg.dispose();
        g.drawImage(buffer, 0, 0, null);
        // super.paint draws the child components over the document.
        super.paint(g);
    }

    public void print(Graphics g) {
        // Printing draws straight onto the given graphics, with no background, tiling or clip.
        paintDocument(g, null);
    }

    private void paintDocument(Graphics g, Dimension d) {
        if (d != null) {
            g.setColor(getBackground());
            g.fillRect(0, 0, d.width, d.height);
            Image bi = backgroundImage;
            int iw = bi == null ? -1 : bi.getWidth(this);
            int ih = bi == null ? -1 : bi.getHeight(this);
            // The background is tiled from the scroll offset modulo the image size. With a
            // 64-pixel-high image and scrollY 100, rows start at -36, 28, 92 and so on.
            if (iw > 0 && ih > 0)
                for (int x = -(scrollX % iw); x < d.width; x += iw)
                    for (int y = -(scrollY % ih); y < d.height; y += ih) g.drawImage(bi, x, y, this);
        }
        // Shifts the origin so that box coordinates, measured from the margin, land in the window;
        // the last translate undoes this.
        g.translate(MARGIN - scrollX, MARGIN - scrollY);
        // In the translated coordinates, the visible window starts at (scrollX - MARGIN, scrollY -
        // MARGIN).
        if (d != null) g.clipRect(scrollX - MARGIN, scrollY - MARGIN, d.width, d.height);
        synchronized (lock) {
            root.paint(g);
        }
        g.translate(scrollX - MARGIN, scrollY - MARGIN);
    }

    // Text: selection and search

    String getSelectedText() {
        synchronized (lock) {
            return textOf(root.getContent());
        }
    }

    /** The text of the selected (active) words of a chain, lines ending in newlines. */
    static String textOf(Box b) {
        StringBuffer sb = new StringBuffer();
        for (; b != null; b = b.next) {
            if (b instanceof BoxWord && b.active) {
                // A space goes between words only if whitespace came before the word and the text
                // does not already end a line.
                if (sb.length() > 0 && ((BoxWord) b).space && sb.charAt(sb.length() - 1) != '\n') sb.append(' ');
                sb.append(((BoxWord) b).text);
            } else if (b instanceof BoxLineBreak && sb.length() > 0 && sb.charAt(sb.length() - 1) != '\n') {
                // A line break adds one newline, never at the start and never twice in a row.
                sb.append('\n');
            } else if (b instanceof BoxTable) {
                // Tables supply their own selected text.
                sb.append(b.getSelectedText());
            }
        }
        return sb.toString();
    }

    /**
     * The first box from b on where the words follow one another (in any case; a single word may
     * be part of a longer one), or a table whose search found them.
     */
    static Box findWords(Box b, String[] text) {
        // An empty pattern matches nothing.
        if (text.length == 0) return null;
        for (; b != null; b = b.next) {
            if (b instanceof BoxTable) {
                if (b.search(text)) return b;
                continue;
            }
            Box c = b;
            int i = 0;
            while (i < text.length && c instanceof BoxWord) {
                String w = ((BoxWord) c).text.toLowerCase();
                String t = text[i].toLowerCase();
                // A single word matches as a substring, while several words must each equal
                // consecutive words. So "ever" finds "However", but "as it" finds only the
                // adjacent words "as" and "it".
                if (text.length == 1 ? w.indexOf(t) < 0 : !w.equals(t)) break;
                i++;
                c = c.next;
            }
            // All words of the pattern matched, starting at b.
            if (i == text.length) return b;
        }
        return null;
    }

    /** Marks the next match below y = start and returns its y, or -1. */
    int search(int start, String pattern) {
        StringTokenizer st = new StringTokenizer(pattern);
        String[] words = new String[st.countTokens()];
        for (int i = 0; i < words.length; i++) words[i] = st.nextToken();
        int found = -1;
        synchronized (lock) {
            // Clears the previous marks first.
            root.setActive(false);
            Box from = root.getContent();
            while (from != null) {
                Box b = findWords(from, words);
                if (b == null) break;
                // A table match reports the y of its own search point.
                int y = b instanceof BoxTable ? ((BoxTable) b).getSearchPoint().y : b.y;
                // Only matches strictly below start count, so passing the last found y moves on to
                // the next match.
                if (y > start) {
                    Box c = b;
                    // Marks as many boxes as there are words, and marks nothing here when the
                    // match is a table.
                    for (int i = 0; i < words.length && c != null && !(b instanceof BoxTable); i++, c = c.next)
                        c.setActive(true);
                    found = y;
                    break;
                }
                // Continues after this match.
                from = b.next;
            }
        }
        repaint();
        return found;
    }

    // Mouse

    private int docX(MouseEvent e) { return e.getX() + scrollX - MARGIN; }

    /**
     * Converts a window position to a document position by adding the scroll offset and taking off
     * the margin.
     */
    private int docY(MouseEvent e) { return e.getY() + scrollY - MARGIN; }

    public void mouseClicked(MouseEvent e) {
        Box b;
        String link = null, target = null;
        synchronized (lock) {
            b = root.mouseClicked(docX(e), docY(e));
            if (b != null) {
                link = b.link;
                target = b.linkTargetFrame;
            }
        }
        // The link is opened outside the lock.
        if (link != null) info.openLink(link, target);
    }

    public void mousePressed(MouseEvent e) {
        synchronized (lock) {
            // A press clears the selection and remembers the start point for mouseDragged.
            root.setActive(false);
            pressX = docX(e);
            pressY = docY(e);
            dragging = false;
        }
        repaint();
    }

    public void mouseReleased(MouseEvent e) { }

    public void mouseEntered(MouseEvent e) { }

    public void mouseExited(MouseEvent e) {
        // The status line is cleared only if a box was under the mouse.
        if (hover != null) info.setStatus("");
        hover = null;
    }

    public void mouseDragged(MouseEvent e) {
        synchronized (lock) {
            // The selection starts where the button went down.
            if (!dragging) root.mouseDragged(pressX, pressY);
            dragging = true;
            root.mouseDragged(docX(e), docY(e));
        }
        repaint();
    }

    public void mouseMoved(MouseEvent e) {
        Box b;
        String link = null;
        synchronized (lock) {
            b = root.mouseMoved(docX(e), docY(e));
            if (b != null) link = b.link;
        }
        // The cursor and status line change only when the box under the mouse changes.
        if (b != hover) {
            hover = b;
            setCursor(Cursor.getPredefinedCursor(link != null ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
            info.setStatus(link != null ? info.resolve(link) : "");
        }
    }
}
