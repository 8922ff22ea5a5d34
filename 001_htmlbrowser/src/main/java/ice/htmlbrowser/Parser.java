/*
 * Turns an HTML token stream into layout boxes for one frame's document, on a background thread.
 * The constructor starts the thread, which polls lock until load gives Lex a reader; open reaches
 * load through setEncoding. run then pulls tokens through processNext, which sends tags to
 * handleTag and text to addText, and it finishes the document when input ends. handleTag keeps its
 * state in fields: a TextControl stack for character style, a BlockControl (saved on its own stack
 * around tables) for alignment, wrapping, links and list depth, and pendingText for text gathered
 * by TITLE, MATH, OPTION and TEXTAREA. A META content-type can reopen the stream in another
 * charset while parsing.
 */
package ice.htmlbrowser;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Stack;
import java.util.StringTokenizer;

final class Parser implements Runnable {

    /**
     * Maps tag names to the numeric codes that handleTag tests and switches on; a closing tag is
     * its name with a leading slash. NULLTAG maps to 0, which no case handles, so it falls through
     * to the default branch.
     */
    private static StringCode[] TAGS
            = {new StringCode("AREA", 1000),
            new StringCode("BASE", 1001), new StringCode("BR", 1002),
            new StringCode("DD", 1003), new StringCode("DT", 1004),
            new StringCode("FRAME", 1005), new StringCode("HR", 1006),
            new StringCode("INPUT", 1007), new StringCode("IMG", 1008),
            new StringCode("PARAM", 1009), new StringCode("A", 1010),
            new StringCode("/A", 1011), new StringCode("ADDRESS", 1012),
            new StringCode("/ADDRESS", 1013), new StringCode("APPLET", 1014),
            new StringCode("/APPLET", 1015), new StringCode("AREA", 1016),
            new StringCode("/AREA", 1017), new StringCode("B", 1018),
            new StringCode("/B", 1019), new StringCode("BIG", 1020),
            new StringCode("/BIG", 1021), new StringCode("BLOCKQUOTE", 1022),
            new StringCode("/BLOCKQUOTE", 1023), new StringCode("BODY", 1024),
            new StringCode("/BODY", 1025), new StringCode("CAPTION", 1119),
            new StringCode("/CAPTION", 1120), new StringCode("CENTER", 1026),
            new StringCode("/CENTER", 1027), new StringCode("CITE", 1028),
            new StringCode("/CITE", 1029), new StringCode("CODE", 1030),
            new StringCode("/CODE", 1031), new StringCode("DIR", 1032),
            new StringCode("/DIR", 1033), new StringCode("DIV", 1034),
            new StringCode("/DIV", 1035), new StringCode("DL", 1036),
            new StringCode("/DL", 1037), new StringCode("EM", 1038),
            new StringCode("/EM", 1039), new StringCode("FONT", 1040),
            new StringCode("/FONT", 1041), new StringCode("FORM", 1042),
            new StringCode("/FORM", 1043), new StringCode("FRAMESET", 1044),
            new StringCode("/FRAMESET", 1045), new StringCode("H1", 1046),
            new StringCode("/H1", 1047), new StringCode("H2", 1048),
            new StringCode("/H2", 1049), new StringCode("H3", 1050),
            new StringCode("/H3", 1051), new StringCode("H4", 1052),
            new StringCode("/H4", 1053), new StringCode("H5", 1054),
            new StringCode("/H5", 1055), new StringCode("H6", 1056),
            new StringCode("/H6", 1057), new StringCode("I", 1058),
            new StringCode("/I", 1059), new StringCode("KBD", 1060),
            new StringCode("/KBD", 1061), new StringCode("LI", 1062),
            new StringCode("/LI", 1063), new StringCode("MAP", 1064),
            new StringCode("/MAP", 1065), new StringCode("MATH", 1121),
            new StringCode("/MATH", 1122), new StringCode("MENU", 1066),
            new StringCode("/MENU", 1067), new StringCode("META", 1116),
            new StringCode("NOBR", 1117), new StringCode("/NOBR", 1118),
            new StringCode("OPTION", 1068), new StringCode("/OPTION", 1069),
            new StringCode("OL", 1070), new StringCode("/OL", 1071),
            new StringCode("P", 1072), new StringCode("/P", 1073),
            new StringCode("PRE", 1074), new StringCode("/PRE", 1075),
            new StringCode("S", 1076), new StringCode("/S", 1077),
            new StringCode("SAMP", 1078), new StringCode("/SAMP", 1079),
            new StringCode("SCRIPT", 1080), new StringCode("/SCRIPT", 1081),
            new StringCode("SELECT", 1082), new StringCode("/SELECT", 1083),
            new StringCode("SMALL", 1084), new StringCode("/SMALL", 1085),
            new StringCode("STRIKE", 1086), new StringCode("/STRIKE", 1087),
            new StringCode("STRONG", 1088), new StringCode("/STRONG", 1089),
            new StringCode("STYLE", 1090), new StringCode("/STYLE", 1091),
            new StringCode("SUB", 1092), new StringCode("/SUB", 1093),
            new StringCode("SUP", 1094), new StringCode("/SUP", 1095),
            new StringCode("TABLE", 1096), new StringCode("/TABLE", 1097),
            new StringCode("TEXTAREA", 1098), new StringCode("/TEXTAREA", 1099),
            new StringCode("TD", 1100), new StringCode("/TD", 1101),
            new StringCode("TITLE", 1102), new StringCode("/TITLE", 1103),
            new StringCode("TR", 1104), new StringCode("/TR", 1105),
            new StringCode("TH", 1106), new StringCode("/TH", 1107),
            new StringCode("TT", 1108), new StringCode("/TT", 1109),
            new StringCode("U", 1110), new StringCode("/U", 1111),
            new StringCode("UL", 1112), new StringCode("/UL", 1113),
            new StringCode("VAR", 1114), new StringCode("/VAR", 1115),
            new StringCode("NULLTAG", 0)};

    /**
     * Name-to-code lookup built once from TAGS. A name missing from it makes handleTag treat the
     * tag as unknown: the tag is appended as literal markup while pendingText is collecting, and
     * dropped otherwise.
     */
    private static Hashtable ht = new Hashtable();

    static {
        // Entries are inserted in array order, and Hashtable.put replaces an earlier value. AREA
        // is listed twice, so the later entry wins and AREA resolves to 1016, the code the AREA
        // case in the switch handles.
        for (int i = 0; i < TAGS.length; i++) ht.put(TAGS[i].name, TAGS[i].code);
    }

    // Input

    private Object lock = new Object();
    /**
     * load sets this. processNext clears it at end of tokens, and finishInput and stop also clear
     * it. run waits on it, and processNext reads no token while it is false.
     */
    private boolean inputReady = false;
    /**
     * Once set, run leaves its loop and closes the lexer instead of finishing the document.
     */
    private boolean stopped = false;
    /**
     * Counts tokens since the last progress report. run resets it when it passes 200, so a report
     * goes out every 201 tokens.
     */
    private int counter;
    /**
     * True when a tag since the last text token came with lex.isTruncated(). addText then gives
     * the next word a leading space.
     */
    private boolean spaceBefore = false;

    private DocContainer doc;
    private FrameInfo frame;
    private BrowserURLLoader bl;

    /**
     * Charset name of the current reader, or empty when the platform default decoder is in use. On
     * a META override it is the second candidate tried.
     */
    private String encoding = "";

    // For caching
    private LexCacheCell cache;
    /**
     * Total length given to frame.setProgress. It stays -1 until a load succeeds.
     */
    private int contentLength = -1;

    private Lex lex;
    private Thread thread;
    private String defaultTarget;
    /**
     * NAME values from A tags that are waiting to be attached. Each following word or image takes
     * one with take().
     */
    private Queue anchors;
    /**
     * Non-null while text is collected instead of laid out (title, math source, option labels,
     * textarea content). addText appends to it, and unknown tags are appended as markup.
     */
    private String pendingText;
    private BoxApplet applet;
    private BoxSelect select;
    private BoxTextArea textArea;
    /**
     * Passed to each BoxApplet.create and then incremented, so the applets of a page get 0, 1, 2
     * and so on in document order.
     */
    private int appletCount;
    /**
     * Underline setting given to link text. It is set only in the constructor.
     */
    private boolean linkFlag;
    /**
     * One ListInfo per nesting level, preallocated to 100. bc.listLevel indexes it, and
     * setListLevel clamps levels to 99 so the index stays in range.
     */
    private ListInfo[] lists;
    private ImageMap imageMap;
    private FormInfo form;
    private TextControl tc;
    /**
     * Saved TextControl values. Each opening style tag pushes the current tc and its closer pops
     * it back. A pop on an empty stack is skipped, so a stray closer leaves tc unchanged.
     */
    private Stack tcStack;
    private BlockControl bc;
    /**
     * Holds the enclosing BlockControl while a TABLE is open; /TABLE pops it back.
     */
    private Stack bcStack;
    /**
     * Font code 2: size index 2, no style bits, family bit clear. Each TABLE restarts its text
     * from it.
     */
    private int baseFont;
    /**
     * Copy of the document background, kept so that new boxes (words excepted) can be painted with
     * it. BODY BGCOLOR updates both.
     */
    private Color background;
    private Color textColor;
    private Color linkColor;
    /**
     * Set by an accepted FRAMESET. Only the constructor clears it, so once set it stays on for the
     * rest of the document.
     */
    private boolean inFrameset;
    private boolean inStyle;
    private boolean inScript;
    private boolean inMath;
    private boolean inTitle;
    /**
     * When false, text tokens are discarded. FRAMESET, SCRIPT, STYLE, an APPLET with CODE, and a
     * SELECT before its first OPTION clear it.
     */
    private boolean emitText;
    /**
     * Once true, setEncoding does nothing. A charset found in the content type or a single META
     * override therefore settles the decoding for good.
     */
    private boolean charsetFound;

    /**
     * Sets the defaults and starts the parser thread at once. The thread only polls lock until
     * load supplies input, so construction does not wait for any data.
     */
    Parser(FrameInfo frame, DocContainer doc) {
        this.frame = frame;
        this.doc = doc;
        lex = new Lex();
        baseFont = 2;
        lists = new ListInfo[100];
        for (int i = 0; i < 100; i++) lists[i] = new ListInfo();
        background = Document.getDefaultBackground();
        // The document gets the default background straight away, so a page without BODY BGCOLOR
        // still has one.
        doc.setBackground(background);
        textColor = Color.black;
        linkColor = Color.blue;
        linkFlag = true;
        defaultTarget = "_self";
        anchors = new Queue();
        appletCount = 0;
        applet = null;
        select = null;
        textArea = null;
        form = null;
        inFrameset = false;
        inStyle = false;
        inScript = false;
        inMath = false;
        inTitle = false;
        emitText = true;
        charsetFound = false;

        bc = new BlockControl();
        bcStack = new Stack();

        // Starting text style: base font, black, no underline, no strike.
        tc = new TextControl(baseFont, textColor, false, false);
        tcStack = new Stack();

        // Priority 4 is just below Thread.NORM_PRIORITY (5), and run yields after each token, so
        // parsing gives way to other threads such as the AWT event thread.
        thread = new Thread(this, "parser");
        thread.setPriority(4);
        thread.start();
    }

    /**
     * Switches the lexer between HTML and plain-text handling. Turning it on sets pre and raw-text
     * mode, pushes tc and selects the monospaced family while keeping the style bits and size:
     * font 2 becomes (0 + 4) * 7 + 2 = 30. Turning it off pops tc back. It is synchronized like
     * load, which calls it.
     */
    private synchronized void setPreformatted(boolean b) {
        if (b) {
            lex.setPre(true);
            lex.setRawText(true);
            tcStack.push(tc);
            int font = tc.getFont();
            font = ((font / 7) % 4 + 4) * 7 + (font % 7);
            tc = new TextControl(tc, font);
        } else {
            lex.setPre(false);
            lex.setRawText(false);
            if (!tcStack.empty()) tc = (TextControl) tcStack.pop();
        }
    }

    /**
     * Starts lexing r and marks input ready. A content type that is null or starts with text/html
     * is parsed as HTML; anything else, such as text/plain, is shown preformatted as raw text. If
     * lex.start throws, a new IOException with the same message is thrown in its place. The
     * finally block wakes run either way, so run does not wait out its 100 ms poll.
     */
    synchronized void load(Reader r, String contentType, LexCacheCell c1, int contentLength, String encoding) throws IOException {
        cache = c1;
        // Cleared first, so a failed lex.start leaves no length from an earlier load for progress
        // reports.
        this.contentLength = -1;
        try {
            lex.start(r, cache, encoding);
            inputReady = true;
            if (contentType == null || contentType.toLowerCase().startsWith("text/html"))
                setPreformatted(false);
            else setPreformatted(true);
            this.contentLength = contentLength;
        } catch (IOException ioe) {
            IOException e = new IOException(ioe.getMessage());
            e.fillInStackTrace();
            throw e;
        } finally {
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    /**
     * Entry point for a new connection. It records the loader and cache and then picks a charset
     * from the content type t; setEncoding goes on to call load.
     */
    void open(BrowserURLLoader bl, String t, LexCacheCell cache) throws IOException {
        this.bl = bl;
        this.cache = cache;
        setEncoding(t, false);
    }

    /**
     * Chooses a charset and hands a reader to load. The candidates are c[0], the charset attribute
     * of t, and then c[1]: the frame's encoding on first open, or the current encoding on a META
     * override. Each candidate is tested by wrapping the stream and reading one character under
     * mark/reset, so a bad name fails here; after a failure the loader is reopened to get a fresh
     * stream. If no candidate works, the platform default is used and encoding becomes empty.
     */
    private void setEncoding(String t, boolean override) throws IOException {
        // Does nothing once a charset is settled, or before open has supplied a loader.
        if (!charsetFound && bl != null) {
            // An override comes from a META tag found mid-document. The cache is reset and the
            // connection reopened, so decoding starts again from the first byte.
            if (override) {
                if (cache != null) cache.reset();
                bl.reopen();
            }
            String[] c = new String[2];
            // Semicolons become spaces so that Tag can read "text/html; charset=X" as a tag with a
            // charset attribute.
            c[0] = new Tag(t.replace(';', ' ')).getAttribute("charset");
            if (!override) c[1] = frame.getEncoding();
            else {
                c[1] = encoding;
                // An override settles the charset even if no candidate works, so a second META
                // cannot reopen the stream again.
                charsetFound = true;
            }
            InputStream is = bl.getInputStream();
            Reader r = null;
            // Stops at the first candidate that yields a working reader.
            for (int i = 0; i < 2 && r == null; i++) {
                // Null names and names of fewer than two characters are skipped.
                if (c[i] != null && c[i].length() > 1) {
                    try {
                        r = new BufferedReader(new InputStreamReader(is, c[i]));
                        // Reading one character forces the decoder to run now, so an unusable
                        // charset throws inside this try. reset then puts the character back for
                        // the lexer.
                        if (r.markSupported()) {
                            r.mark(1);
                            r.read();
                            r.reset();
                        }
                        encoding = c[i];
                        // Only a charset named in the content type itself settles the choice. One
                        // taken from the frame leaves a later META free to override it.
                        if (i == 0) charsetFound = true;
                    } catch (Exception e) {
                        r = null;
                        bl.reopen();
                        is = bl.getInputStream();
                    }
                }
            }
            if (r == null) {
                r = new BufferedReader(new InputStreamReader(is));
                encoding = "";
            }
            // t is passed as the content type, which decides between HTML and preformatted text.
            // The connection's reported content length is used for progress.
            load(r, t, cache, bl.getConnection().getContentLength(), encoding);
        }
    }

    /**
     * Marks input finished. processNext then returns false, and run finishes the document.
     */
    void finishInput() {
        inputReady = false;
    }

    /**
     * Stops parsing for good: run sees stopped, closes the lexer and leaves its loop. The frame's
     * progress is reset with -1, -1.
     */
    void stop() {
        stopped = true;
        inputReady = false;
        frame.setProgress(-1, -1);
        thread = null;
    }

    /**
     * Parse loop. It polls lock every 100 ms until input is ready, drains tokens with a yield
     * after each, and reports progress every 201 tokens. When the input ends it finalizes the
     * document, then waits for the next load. After stop() it calls lex.close() instead of
     * finalizing.
     */
    public void run() {
        while (!stopped) {
            synchronized (lock) {
                // The wait has a timeout, so stop() is noticed within 100 ms even when nobody
                // calls notify. load calls notifyAll to wake the thread at once.
                while (!inputReady && !stopped)
                    try {
                        lock.wait(100L);
                    } catch (InterruptedException ie) {
                    }
            }
            // Each iteration handles one token. The loop ends when input runs out, finishInput or
            // stop clears inputReady, or stop is called.
            while (processNext() && !stopped) {
                counter++;
                if (counter > 200) {
                    counter = 0;
                    frame.setProgress(lex.getPosition(), contentLength);
                }
                Thread.yield();
            }
            if (!stopped) {
                // Progress is reported with position equal to total, so the frame shows
                // completion. The outer loop then waits for another load.
                doc.finish(true, true);
                frame.setProgress(lex.getPosition(), lex.getPosition());
            } else lex.close();
        }
    }

    /**
     * Reads one token and dispatches it. It returns false when input is not ready or at end of
     * input (a negative type), and end of input also clears inputReady. Type 3 is a tag and type 2
     * is text; any other type is consumed without effect and still returns true.
     */
    private boolean processNext() {
        if (!inputReady) return false;
        int type = lex.nextToken();
        if (type < 0) {
            inputReady = false;
            return false;
        }
        String value = lex.getText();
        if (type == 3) {
            // spaceBefore collects lex.isTruncated() across a run of consecutive tags. It is cleared after
            // every text token, including text dropped because emitText is false.
            spaceBefore |= lex.isTruncated();
            handleTag(new Tag(value));
        } else if (type == 2) {
            if (emitText) addText(value);
            spaceBefore = false;
        }
        return true;
    }

    /**
     * Looks the tag up by name and passes it through a fixed chain of gates: META, TITLE,
     * FRAMESET/FRAME, SCRIPT, STYLE, MATH, APPLET, the form tags, and then the general switch.
     * Each active gate (frameset mode, script, style, math, an open applet, an open select or
     * textarea) returns before the later ones. Moving a block therefore changes which tags nested
     * content can still affect.
     */
    private void handleTag(Tag tag) {
        String tagValue = tag.getValue();
        Integer ivalue = (Integer) ht.get(tagValue);
        if (ivalue instanceof Integer) {
            int tagcode = ivalue.intValue();

            // A META with http-equiv content-type (compared ignoring case) and a CONTENT value can
            // switch the charset. The META tag never reaches the later gates.
            if (tagcode == 1116) {
                String h = tag.getAttribute("HTTP-EQUIV");
                String c = tag.getAttribute("CONTENT");
                if (h != null && c != null && h.equalsIgnoreCase("content-type")) {
                    try {
                        setEncoding(c, true);
                    } catch (IOException e) {
                        // An I/O error while reopening is printed, and parsing continues.
                        e.printStackTrace();
                    }
                }
                return;
            }
            // TITLE starts collecting: addText appends to pendingText instead of making words, and
            // /TITLE hands the text to the frame. Both tags go on through the later gates, but the
            // switch has no case for them.
            if (tagcode == 1102) {
                inTitle = true;
                pendingText = "";
            } else if (tagcode == 1103) {
                if (inTitle && pendingText != null) {
                    frame.setDocumentTitle(pendingText);
                    pendingText = null;
                }
                inTitle = false;
            } else if (tagcode == 1044) {
                // A FRAMESET takes effect only while doc.getLastBox() is null. Otherwise it reaches the
                // switch and is ignored.
                if (doc.getLastBox() == null) {
                    inFrameset = true;
                    emitText = false;
                    String cols = tag.getAttribute("COLS");
                    String rows = tag.getAttribute("ROWS");
                    // A missing COLS or ROWS becomes a single entry of value 100, type 1. With
                    // both missing, frame.startFrameset is not called, but frameset mode is still entered.
                    if (cols != null || rows != null) {
                        int[] cValues, cTypes, rValues, rTypes;
                        if (cols != null) {
                            // CoordsList parses the comma-separated sizes into parallel value and
                            // type arrays.
                            CoordsList cl = new CoordsList(cols);
                            cValues = cl.getValues();
                            cTypes = cl.getTypes();
                        } else {
                            cValues = new int[1];
                            cTypes = new int[1];
                            cValues[0] = 100;
                            cTypes[0] = 1;
                        }
                        if (rows != null) {
                            CoordsList rl = new CoordsList(rows);
                            rValues = rl.getValues();
                            rTypes = rl.getTypes();
                        } else {
                            rValues = new int[1];
                            rTypes = new int[1];
                            rValues[0] = 100;
                            rTypes[0] = 1;
                        }
                        frame.startFrameset(cValues, cTypes, rValues, rTypes);
                    }
                }
            } else if (tagcode == 1045) {
                // /FRAMESET reaches the frame only while frameset mode is on.
                if (inFrameset) frame.endFrameset();
            } else if (tagcode == 1005) {
                // FRAME counts only in frameset mode and needs SRC. Scrolling code: 0 when
                // SCROLLING is absent or unrecognised, 1 for YES, 2 for NO.
                if (inFrameset) {
                    String src = tag.getAttribute("SRC");
                    String name = tag.getAttribute("NAME");
                    int marginWidth = tag.getIntAttribute("MARGINWIDTH");
                    int marginHeight = tag.getIntAttribute("MARGINHEIGHT");
                    int scrolling = 0;
                    String sv = tag.getAttribute("SCROLLING", true);
                    if (sv != null) {
                        if (sv.equals("YES")) scrolling = 1;
                        else if (sv.equals("NO")) scrolling = 2;
                    }
                    if (src != null)
                        frame.addFrame(src, name, marginWidth, marginHeight, scrolling);
                }
            }
            // Frameset mode is never left, so from here on every tag stops after the frame
            // handling and emitText stays false; no body content is laid out.
            if (inFrameset) return;

            // SCRIPT and STYLE suppress text until their closers. Each closer clears its flag
            // before the check below, so it gets past its own gate.
            if (tagcode == 1080) {
                inScript = true;
                emitText = false;
            } else if (tagcode == 1081) {
                inScript = false;
                emitText = true;
            }

            // Inside a script every other tag is ignored, so markup in script text opens no
            // element.
            if (inScript) return;

            if (tagcode == 1090) {
                inStyle = true;
                emitText = false;
            } else if (tagcode == 1091) {
                inStyle = false;
                emitText = true;
            }

            if (inStyle) return;

            // MATH collects text with entity decoding off. Unknown tags inside it are appended as
            // markup, while tags found in ht stop at the inMath gate and are dropped. /MATH turns
            // the collected source into one BoxMath in the current font and turns decoding back
            // on.
            if (tagcode == 1121) {
                inMath = true;
                pendingText = "";
                lex.setDecodeEntities(false);
            } else if (tagcode == 1122) {
                if (inMath && pendingText != null) {
                    Box b = new BoxMath(doc, tc.getFont(), pendingText);
                    b.setBreakBefore(!bc.noWrap);
                    b.setBackground(background);
                    doc.addBox(b);
                }
                inMath = false;
                pendingText = null;
                lex.setDecodeEntities(true);
            }

            if (inMath) return;

            // WIDTH and HEIGHT become 0 unless positive. A value written with '%' is stored
            // negated, so "50%" gives -50 when getIntAttribute yields 50. These signed values are
            // also passed to the applet as its WIDTH and HEIGHT parameters.
            if (tagcode == 1014) {
                String codeBase = tag.getAttribute("CODEBASE");
                String code = tag.getAttribute("CODE");
                int width;
                String sv;
                sv = tag.getAttribute("WIDTH");
                width = tag.getIntAttribute("WIDTH");
                if (width > 0 && sv != null) {
                    if (sv.indexOf("%") != -1) width = -width;
                } else width = 0;
                int height;
                sv = tag.getAttribute("HEIGHT");
                height = tag.getIntAttribute("HEIGHT");
                if (height > 0 && sv != null) {
                    if (sv.indexOf("%") != -1) height = -height;
                } else height = 0;
                // Without CODE no applet is created and nothing is suppressed.
                if (code != null) {
                    // The box joins the layout now, but init runs only at /APPLET, after every
                    // PARAM has been added.
                    applet = BoxApplet.create(doc, frame, code, codeBase, width, height, appletCount);
                    appletCount++;
                    applet.setBreakBefore(!bc.noWrap);
                    doc.addBox(applet);
                    applet.addParameter("WIDTH", Integer.toString(width));
                    applet.addParameter("HEIGHT", Integer.toString(height));
                    applet.setTarget(defaultTarget);
                    int hspace = tag.getIntAttribute("HSPACE");
                    if (hspace > 0) applet.setHSpace(hspace);
                    int vspace = tag.getIntAttribute("VSPACE");
                    if (vspace > 0) applet.setVSpace(vspace);
                    // ALIGN codes: LEFT 1, CENTER 2, RIGHT 3. Any other value leaves the applet's
                    // alignment unset.
                    sv = tag.getAttribute("ALIGN", true);
                    if (sv != null) {
                        if (sv.equals("LEFT")) applet.setAlign(1);
                        else if (sv.equals("CENTER")) applet.setAlign(2);
                        else if (sv.equals("RIGHT")) applet.setAlign(3);
                    }
                    // ARCHIVE may list several names separated by spaces or commas.
                    String archive = tag.getAttribute("ARCHIVE");
                    if (archive != null) {
                        String[] archives = splitList(archive);
                        applet.setArchives(archives);
                    }
                    // Fallback content between APPLET and /APPLET is hidden, and the applet gate
                    // below drops every other tag until /APPLET.
                    emitText = false;
                }
            } else if (tagcode == 1009) {
                // PARAM needs both NAME and VALUE. Both are entity-decoded before they are stored.
                if (applet != null) {
                    String name = tag.getAttribute("NAME");
                    String value = tag.getAttribute("VALUE");
                    if (name != null && value != null) {
                        applet.addParameter(Lex.decodeAll(name), Lex.decodeAll(value));
                    }
                }
            } else if (tagcode == 1015) {
                // Passes the current font code, initialises the applet and ends the suppression.
                if (applet != null) {
                    applet.setFontCode(tc.getFont());
                    applet.init();
                    applet = null;
                    emitText = true;
                }
            }
            if (applet != null) return;

            // Opens a form that later INPUT, SELECT and TEXTAREA tags join. ACTION defaults to the
            // document base and TARGET to defaultTarget. A second FORM without /FORM replaces the
            // first for later controls.
            if (tagcode == 1042) {
                String action = tag.getAttribute("ACTION");
                String method = tag.getAttribute("METHOD");
                String f2 = tag.getAttribute("TARGET");
                if (f2 == null) f2 = defaultTarget;
                if (action == null) action = doc.getDocumentBase().toString();
                form = new FormInfo(frame, action, method, f2);
            } else if (tagcode == 1007) {
                // Inputs outside a form are ignored. TYPE defaults to TEXT, and unrecognised types
                // also give a text box. HIDDEN becomes a form entry with no box, and IMAGE without
                // SRC produces nothing. SUBMIT and BUTTON without VALUE get the label "Submit
                // Query"; RESET gets "Reset".
                if (form != null) {
                    Box b = null;
                    String t = tag.getAttribute("TYPE", true);
                    if (t == null) t = "TEXT";
                    String n = tag.getAttribute("NAME");
                    String v = tag.getAttribute("VALUE");
                    int s = tag.getIntAttribute("SIZE");
                    int m = tag.getIntAttribute("MAXLENGTH");
                    boolean c = tag.hasAttribute("CHECKED");
                    String name = Lex.decodeAll(n);
                    String value = Lex.decodeAll(v);
                    if (t.equals("PASSWORD"))
                        b = new BoxInputPassword(doc, form, name, value, s, m);
                    else if (t.equals("SUBMIT") || t.equals("BUTTON")) {
                        if (value == null) value = "Submit Query";
                        b = new BoxInputSubmit(doc, form, name, value);
                    } else if (t.equals("IMAGE")) {
                        String src = tag.getAttribute("SRC");
                        if (src != null) {
                            int width = tag.getIntAttribute("WIDTH");
                            int height = tag.getIntAttribute("HEIGHT");
                            b = new BoxInputImage(doc, form, name, value, src, width, height);
                        }
                    } else if (t.equals("RESET")) {
                        if (value == null) value = "Reset";
                        b = new BoxInputReset(doc, form, name, value);
                    } else if (t.equals("CHECKBOX"))
                        b = new BoxInputCheckbox(doc, form, name, value, c);
                    else if (t.equals("RADIO"))
                        b = new BoxInputRadio(doc, form, name, value, c);
                    else if (t.equals("HIDDEN")) {
                        FormInputHidden input = new FormInputHidden(form, name, value);
                        form.addEntry(input);
                    } else b = new BoxInputText(doc, form, name, value, s, m);

                    // Each visible input goes into the layout and is registered with the form
                    // through the FormEntry cast.
                    if (b != null) {
                        b.setBreakBefore(!bc.noWrap);
                        doc.addBox(b);
                        form.addEntry((FormEntry) b);
                    }
                }
            } else if (tagcode == 1082) {
                // The select is registered with the form now but enters the layout only at
                // /SELECT, once its options are known. Text before the first OPTION is dropped
                // because emitText is cleared.
                if (form != null) {
                    String n = tag.getAttribute("NAME");
                    int s = tag.getIntAttribute("SIZE");
                    boolean m = tag.hasAttribute("MULTIPLE");
                    String name = Lex.decodeAll(n);
                    select = new BoxSelect(doc, form, name, s, m);
                    select.setBreakBefore(!bc.noWrap);
                    form.addEntry(select);
                    emitText = false;
                }
            } else if (tagcode == 1068) {
                // setOptionText receives the text collected since the previous OPTION, so it
                // labels the previous option before the new one is added. Example: <OPTION
                // VALUE=a>One<OPTION VALUE=b>Two</SELECT> calls setOptionText(""), addOption(a),
                // setOptionText("One"), addOption(b), and at /SELECT setOptionText("Two").
                if (select != null) {
                    if (!emitText) {
                        emitText = true;
                        pendingText = "";
                    }
                    select.setOptionText(pendingText);
                    select.addOption(Lex.decodeAll(tag.getAttribute("VALUE")), tag.hasAttribute("SELECTED"));
                    pendingText = "";
                }
            } else if (tagcode == 1083) {
                if (form != null && select != null) {
                    select.setOptionText(pendingText);
                    select.finish();
                    doc.addBox(select);
                    select = null;
                    pendingText = null;
                    emitText = true;
                }
            } else if (tagcode == 1098) {
                // The text area enters the layout at once. Its content is collected in pendingText
                // until /TEXTAREA.
                if (form != null) {
                    String name = tag.getAttribute("NAME");
                    int cols = tag.getIntAttribute("COLS");
                    int rows = tag.getIntAttribute("ROWS");
                    textArea = new BoxTextArea(doc, form, name, rows, cols);
                    textArea.setBreakBefore(!bc.noWrap);
                    doc.addBox(textArea);
                    form.addEntry(textArea);
                    pendingText = "";
                    emitText = true;
                }
            } else if (tagcode == 1099) {
                if (form != null) {
                    // The text is handed over only if the area is still open and collecting.
                    if (textArea != null && pendingText != null)
                        textArea.setText(pendingText);
                    textArea = null;
                    pendingText = null;
                }
            } else if (tagcode == 1043) {
                // Closes everything form-related and turns text back on, even when a SELECT or
                // TEXTAREA was left open.
                form = null;
                select = null;
                textArea = null;
                pendingText = null;
                emitText = true;
            }
            // While a select or text area is open, all other known tags are ignored, so their text
            // goes only to pendingText.
            if (select != null || textArea != null) return;

            switch (tagcode) {
                // HREF resets the document base and is ignored if malformed. TARGET sets
                // defaultTarget for links, areas, forms and applets parsed after it.
                case 1001:
                    String href1 = tag.getAttribute("HREF");
                    if (href1 != null) {
                        try {
                            frame.setDocumentBaseString(href1);
                        } catch (MalformedURLException mue) {
                        }
                    }
                    String t = tag.getAttribute("TARGET");
                    if (t != null) defaultTarget = t;
                    break;

                // CLEAR becomes the align code of a single break: 8 for ALL or BOTH, 6 for LEFT, 7
                // for RIGHT, and 0 when absent or unrecognised.
                case 1002: // BR
                {
                    int b = 0;
                    String sv = tag.getAttribute("CLEAR", true);
                    if (sv != null) {
                        if (sv.equals("ALL") || sv.equals("BOTH"))
                            b = 8;
                        else if (sv.equals("LEFT"))
                            b = 6;
                        else if (sv.equals("RIGHT"))
                            b = 7;
                    }
                    addLineBreak(1, b);
                }
                break;

                // DD indents one level beyond the current depth without changing bc.depth, and DT
                // returns to bc.depth, so a DT after a DD removes the extra level.
                case 1003: // DD
                    setListLevel(bc.depth + 1);
                    break;

                case 1004: // DT
                    setListLevel(bc.depth);
                    break;

                // ALIGN gives 2 for CENTER, 3 for RIGHT and 1 for anything else, and defaults to
                // bc.blockAlign. WIDTH with '%' is negated. SIZE defaults to 3 when missing or not
                // positive. A break follows the rule so the next content starts on a new line.
                case 1006: // HR
                {
                    int hAlign = 0;
                    int width = 0;
                    boolean shade = false;
                    int align = bc.align;
                    String sv = tag.getAttribute("ALIGN", true);
                    if (sv != null) {
                        if (sv.equals("CENTER"))
                            hAlign = 2;
                        else if (sv.equals("RIGHT"))
                            hAlign = 3;
                        else hAlign = 1;
                    } else hAlign = bc.blockAlign;
                    sv = tag.getAttribute("WIDTH");
                    if (sv != null) {
                        width = tag.getIntAttribute("WIDTH");
                        if (sv.indexOf("%") != -1) width = -width;
                    }
                    int height = tag.getIntAttribute("SIZE");
                    if (height <= 0) height = 3;
                    if (tag.hasAttribute("NOSHADE"))
                        shade = true;
                    Box b = new BoxHorRule(doc, width, height, shade, tc.getFont());
                    b.setBackground(background);
                    b.setAlign(hAlign);
                    doc.addBox(b);
                    addLineBreak(1, bc.blockAlign);
                }
                break;

                // USEMAP takes precedence over an enclosing link: an image with a map gets neither
                // the link nor ISMAP. A linked image gets linkColor as its background. ALIGN LEFT
                // and RIGHT give align codes 4 and 5, as on TABLE; TOP or TEXTTOP give vertical
                // code 2, and MIDDLE or ABSMIDDLE give 1. Images without SRC are skipped.
                case 1008: // IMG
                {
                    String src = tag.getAttribute("SRC");
                    if (src != null) {
                        int width = tag.getIntAttribute("WIDTH");
                        int height = tag.getIntAttribute("HEIGHT");
                        BoxImage b = new BoxImage(doc, src, width, height);
                        b.setBreakBefore(!bc.noWrap);
                        b.setBackground(background);
                        String usemap = tag.getAttribute("USEMAP");
                        if (usemap != null) b.setUseMap(usemap);
                        else {
                            if (bc.link != null) {
                                b.setLink(bc.link, bc.linkTargetFrame);
                                b.setBackground(linkColor);
                            }
                            b.setIsMap(tag.hasAttribute("ISMAP"));
                        }
                        // The image takes one pending anchor, as a word would.
                        if (!anchors.isEmpty())
                            b.setAnchor((String) anchors.take());
                        String sv = tag.getAttribute("ALIGN", true);
                        if (sv != null) {
                            if (sv.equals("LEFT")) b.setAlign(4);
                            else if (sv.equals("RIGHT")) b.setAlign(5);
                            else if (sv.equals("TOP") || sv.equals("TEXTTOP")) b.setVAlign(2);
                            else if (sv.equals("MIDDLE") || sv.equals("ABSMIDDLE"))
                                b.setVAlign(1);
                        }
                        int hspace = tag.getIntAttribute("HSPACE");
                        if (hspace > 0) b.setHSpace(hspace);
                        int vspace = tag.getIntAttribute("VSPACE");
                        if (vspace > 0) b.setVSpace(vspace);
                        doc.addBox(b);
                    }
                }
                break;

                // An A met while a link is still open first pops that link's style, so an unclosed
                // link leaves no style stacked. Every A pushes tc, with or without HREF, so the
                // pop at /A stays balanced. A missing TARGET falls back to defaultTarget.
                case 1010: // A
                    if (bc.link != null && !tcStack.empty())
                        tc = (TextControl) tcStack.pop();
                    tcStack.push(tc);
                    if (tag.hasAttribute("HREF")) {
                        bc.link = tag.getAttribute("HREF");
                        bc.linkTargetFrame = tag.getAttribute("TARGET");
                        if (bc.linkTargetFrame == null) bc.linkTargetFrame = defaultTarget;
                        tc = new TextControl(tc.getFont(), linkColor, linkFlag, tc.isStrike());
                    }
                    // NAME is queued, and the next word or image takes it as its anchor.
                    if (tag.hasAttribute("NAME")) anchors.add(tag.getAttribute("NAME"));
                    break;

                // Ends the link for later words and images and restores the style saved at A.
                case 1011: // /A
                    bc.link = null;
                    bc.linkTargetFrame = null;
                    if (!tcStack.empty()) tc = (TextControl) tcStack.pop();
                    break;

                case 1012: // ADDRESS
                case 1038: // EM
                case 1058: // I
                case 1028: // CITE
                case 1114: // VAR
                    tcStack.push(tc);
                    // font index: size = font % 7, style bits = font / 7 % 4, family = font / 28 % 2
                    int font = tc.getFont();
                    // Pattern 2 is ORed into the style bits and leaves size and family alone: font
                    // 2 becomes (0 * 4 + (0 | 2)) * 7 + 2 = 16.
                    int pattern = 2;
                    if (pattern >= 0 && pattern < 4)
                        font = ((font / 28) % 2 * 4 + ((font / 7) % 4 | pattern)) * 7 + (font % 7);
                    tc = new TextControl(tc, font);
                    break;

                case 1013: // /ADDRESS
                case 1039: // /EM
                case 1059: // /I
                case 1029: // /CITE
                case 1115: // /VAR
                    if (!tcStack.empty()) tc = (TextControl) tcStack.pop();
                    break;

                // Ignored outside MAP. CoordsList values of type 1 are passed negated. RECT and
                // DEFAULT need at least 4 values and CIRCLE at least 3. POLY takes pairs, so
                // "1,2,3,4,5" gives the points (1,2) and (3,4) and the last value is dropped. A
                // missing HREF passes null as the area.
                case 1016:
                    if (imageMap != null) {
                        String shape = tag.getAttribute("SHAPE"); // RECT (default), CIRCLE, POLY
                        if (shape == null) shape = "RECT";
                        String area = tag.getAttribute("HREF");
                        String target = tag.getAttribute("TARGET");
                        if (target == null) target = defaultTarget;
                        String coords = tag.getAttribute("COORDS"); // x1,y1,x2,y2, ...
                        if (coords != null) {
                            if (shape.equalsIgnoreCase("RECT") || shape.equalsIgnoreCase("DEFAULT")) {
                                CoordsList cl = new CoordsList(coords);
                                if (cl.size() >= 4) {
                                    int x1 = cl.getValue(0);
                                    if (cl.getType(0) == 1) x1 = -x1;
                                    int y1 = cl.getValue(1);
                                    if (cl.getType(1) == 1) y1 = -y1;
                                    int x2 = cl.getValue(2);
                                    if (cl.getType(2) == 1) x2 = -x2;
                                    int y2 = cl.getValue(3);
                                    if (cl.getType(3) == 1) y2 = -y2;
                                    imageMap.addRect(x1, y1, x2, y2, area, target);
                                }
                            } else if (shape.equalsIgnoreCase("CIRCLE")) {
                                CoordsList cl = new CoordsList(coords);
                                if (cl.size() >= 3) {
                                    int cx = cl.getValue(0);
                                    if (cl.getType(0) == 1) cx = -cx;
                                    int cy = cl.getValue(1);
                                    if (cl.getType(1) == 1) cy = -cy;
                                    int r = cl.getValue(2);
                                    if (cl.getType(2) == 1) r = -r;
                                    imageMap.addCircle(cx, cy, r, area, target);
                                }
                            } else if (shape.equalsIgnoreCase("POLY")) {
                                CoordsList cl = new CoordsList(coords);
                                imageMap.startPolygon(area, target);
                                for (int j = 0; j < cl.size() - 1; j += 2)
                                    imageMap.addPoint(cl.getType(j) == 1 ? -cl.getValue(j) : cl.getValue(j),
                                            cl.getType(j + 1) == 1 ? -cl.getValue(j + 1) : cl.getValue(j + 1));
                                imageMap.endPolygon();
                            }
                        }
                    }
                    break;

                case 1018: // B
                case 1088: // STRONG
                    tcStack.push(tc);
                    font = tc.getFont();
                    // Pattern 1 sets the other style bit: font 2 becomes 9, and inside I (font 16)
                    // it becomes ((0 | 3)) * 7 + 2 = 23.
                    int pattern2 = 1;
                    if (pattern2 >= 0 && pattern2 < 4)
                        font = ((font / 28) % 2 * 4 + ((font / 7) % 4 | pattern2)) * 7 + (font % 7);
                    tc = new TextControl(tc, font);
                    break;

                case 1019: // /B
                case 1089: // /STRONG
                    if (!tcStack.empty()) tc = (TextControl) tcStack.pop();
                    break;

                // The size index moves one step within 0..6, and family and style are kept: font
                // 30 with BIG becomes (0 | 4) * 7 + 3 = 31. A TextControl is pushed even at the
                // limit, so the closer stays balanced.
                case 1020: // BIG
                case 1084: // SMALL
                    int size2 = tc.getFont() % 7;
                    if (tagValue.equals("SMALL") && size2 > 0) size2--;
                    else if (tagValue.equals("BIG") && size2 < 6) size2++;
                    tcStack.push(tc);
                    font = tc.getFont();
                    if (size2 >= 0 && size2 < 7)
                        font = ((font / 7) % 4 | (font / 28) % 2 * 4) * 7 + size2;
                    tc = new TextControl(tc, font);
                    break;

                case 1021: // /BIG
                case 1085: // /SMALL
                    if (!tcStack.empty()) tc = (TextControl) tcStack.pop();
                    break;

                // Indents through the list-level machinery: a double break, depth raised by one,
                // and setListLevel adds the per-level breaks. The closer keeps depth from going
                // below 0.
                case 1022:
                    addLineBreak(2, 0);
                    bc.depth++;
                    setListLevel(bc.depth);
                    break;

                case 1023:
                    addLineBreak(2, 0);
                    bc.depth--;
                    if (bc.depth < 0) bc.depth = 0;
                    setListLevel(bc.depth);
                    break;

                // BGCOLOR updates both the document and the local copy used for later boxes. LINK
                // affects only links opened afterwards. TEXT replaces the current tc but not the
                // entries already on tcStack.
                case 1024: // BODY
                    Color color = tag.getColorAttribute("BGCOLOR");
                    if (color != null) {
                        doc.setBackground(color);
                        background = color;
                    }
                    color = tag.getColorAttribute("LINK");
                    if (color != null) linkColor = color;
                    color = tag.getColorAttribute("TEXT");
                    if (color != null) {
                        textColor = color;
                        tc = new TextControl(tc.getFont(), textColor, tc.isUnderline(), tc.isStrike());
                    }
                    // BACKGROUND names an image that the document loads itself.
                    String src = tag.getAttribute("BACKGROUND");
                    if (src != null) doc.setBackgroundImage(src);
                    break;

                // CENTER sets the block alignment that later P and HR tags default to; /CENTER
                // sets it back to 1.
                case 1026: // CENTER
                    bc.blockAlign = 2;
                    addLineBreak(1, bc.blockAlign);
                    break;

                case 1027: // /CENTER
                    bc.blockAlign = 1;
                    addLineBreak(1, bc.blockAlign);
                    break;

                // Selects the monospaced family with the formula setPreformatted uses: font 9
                // becomes (1 + 4) * 7 + 2 = 37.
                case 1030: // CODE
                case 1060: // KBD
                case 1078: // SAMP
                case 1108: // TT
                    tcStack.push(tc);
                    font = tc.getFont();
                    font = ((font / 7) % 4 + 4) * 7 + (font % 7);
                    tc = new TextControl(tc, font);
                    break;

                case 1031: // /CODE
                case 1061: // /KBD
                case 1079: // /SAMP
                case 1109: // /TT
                    if (!tcStack.empty()) tc = (TextControl) tcStack.pop();
                    break;

                case 1032: // DIR
                case 1066: // MENU
                case 1070: // OL
                case 1112: // UL
                    // A negative type on lists[bc.listLevel] gets a double break; otherwise a single
                    // one.
                    if (lists[bc.listLevel].getType() < 0)
                        addLineBreak(2, 0);
                    else addLineBreak(1, 0);
                    bc.depth++;
                    setListLevel(bc.depth);

                    String sv;
                    // OL sets list type 1, with subtype 1 for A, 2 for a, 3 for I, 4 for i and 0
                    // otherwise. START above 0 sets the counter.
                    if (tagcode == 1070) { // OL
                        lists[bc.listLevel].setType(1);
                        sv = tag.getAttribute("TYPE");
                        int s = 0;
                        if (sv != null) {
                            if (sv.equals("A")) s = 1;
                            else if (sv.equals("a")) s = 2;
                            else if (sv.equals("I")) s = 3;
                            else if (sv.equals("i")) s = 4;
                        }
                        int start = tag.getIntAttribute("START");
                        if (start > 0) lists[bc.listLevel].setCount(start);
                        lists[bc.listLevel].setSubType(s);
                    } else { // DIR, MENU, UL
                        lists[bc.listLevel].setType(0);
                        sv = tag.getAttribute("TYPE", true);
                        // Bullets default to listLevel - 1: a first-level list (level 1) gets 0,
                        // the next nested list 1, then 2. A TYPE of DISC, CIRCLE or SQUARE
                        // overrides this.
                        int s = bc.listLevel - 1;
                        if (sv != null) {
                            if (sv.equals("DISC")) s = 0;
                            else if (sv.equals("CIRCLE")) s = 1;
                            else if (sv.equals("SQUARE")) s = 2;
                        }
                        lists[bc.listLevel].setSubType(s);
                    }
                    break;

                case 1033: // /DIR
                case 1067: // /MENU
                case 1071: // /OL
                case 1113: // /UL
                    bc.depth--;
                    if (bc.depth < 0) bc.depth = 0;
                    // bc.depth can run past the 100 list slots; the index is clamped here and in
                    // setListLevel.
                    if (lists[Math.min(bc.depth, lists.length - 1)].getType() < 0)
                        addLineBreak(2, 0);
                    else addLineBreak(1, 0);
                    setListLevel(bc.depth);
                    break;

                // ALIGN sets the block alignment, which lasts until /DIV sets it back to 1.
                case 1034: // DIV
                    sv = tag.getAttribute("ALIGN", true);
                    if (sv != null) {
                        if (sv.equals("CENTER"))
                            bc.blockAlign = 2;
                        else if (sv.equals("RIGHT"))
                            bc.blockAlign = 3;
                        else bc.blockAlign = 1;
                    }
                    addLineBreak(1, bc.blockAlign);
                    break;

                case 1035: // /DIV
                    bc.blockAlign = 1;
                    addLineBreak(1, bc.blockAlign);
                    break;

                // DL only adds a double break. /DL also brings the list level back to bc.depth,
                // which undoes any DD indent.
                case 1036: // DL
                    addLineBreak(2, 0);
                    break;

                case 1037: // /DL
                    addLineBreak(2, 0);
                    setListLevel(bc.depth);
                    break;

                // COLOR, when present, replaces the colour and keeps underline and strike;
                // otherwise only the font changes. A TextControl is pushed even without SIZE or
                // COLOR, so /FONT stays balanced.
                case 1040: // FONT
                    color = tag.getColorAttribute("COLOR");
                    font = tc.getFont();
                    sv = tag.getAttribute("SIZE", true);
                    if (sv != null && sv.length() > 0) {
                        size2 = font % 7;
                        // "+n" and "-n" shift the size index by the single digit after the sign,
                        // and a bare 1 to 7 maps to index 0 to 6; the result is clamped to 0..6.
                        // With size index 2, "+2" gives 4, "5" gives 4 and "-3" gives 0.
                        char c = sv.charAt(0);
                        if (c == '+' && sv.length() > 1) size2 += sv.charAt(1) - 48;
                        else if (c == '-' && sv.length() > 1) size2 -= sv.charAt(1) - 48;
                        else if (c >= '1' && c <= '7') size2 = c - '1';
                        if (size2 > 6) size2 = 6;
                        if (size2 < 0) size2 = 0;
                        if (size2 >= 0 && size2 < 7)
                            font = ((font / 7) % 4 | (font / 28) % 2 * 4) * 7 + size2;
                    }
                    tcStack.push(tc);
                    if (color != null)
                        tc = new TextControl(font, color, tc.isUnderline(), tc.isStrike());
                    else tc = new TextControl(tc, font);
                    break;

                case 1041: // /FONT
                    if (!tcStack.empty()) tc = (TextControl) tcStack.pop();
                    break;

                case 1046: // H1
                case 1048: // H2
                case 1050: // H3
                case 1052: // H4
                case 1054: // H5
                case 1056: // H6
                    // charAt(1) is the level digit, and the size index is 6 - (level - 1): H1 gets
                    // 6, H3 gets 4, H6 gets 1. Pattern 1 is then ORed in as for B.
                    int i = tagValue.charAt(1);
                    font = tc.getFont();
                    int size4 = 6 - (i - '1');
                    if (size4 >= 0 && size4 < 7)
                        font = ((font / 7) % 4 | font / 28 % 2 * 4) * 7 + size4;
                    int pattern3 = 1;
                    if (pattern3 >= 0 && pattern3 < 4)
                        font = ((font / 28) % 2 * 4 + ((font / 7) % 4 | pattern3)) * 7 + (font % 7);
                    tcStack.push(tc);
                    tc = new TextControl(tc, font);
                    // ALIGN sets bc.align for the heading only; the closer puts bc.blockAlign
                    // back.
                    sv = tag.getAttribute("ALIGN", true);
                    if (sv != null) {
                        if (sv.equals("CENTER"))
                            bc.align = 2;
                        else if (sv.equals("RIGHT"))
                            bc.align = 3;
                        else bc.align = 1;
                    }
                    addLineBreak(2, bc.align);
                    break;

                case 1047: // /H1
                case 1049: // /H2
                case 1051: // /H3
                case 1053: // /H4
                case 1055: // /H5
                case 1057: // /H6
                    if (!tcStack.empty()) tc = (TextControl) tcStack.pop();
                    // Headings align with bc.align only while they are open; closing restores
                    // bc.blockAlign.
                    bc.align = bc.blockAlign;
                    addLineBreak(2, bc.align);
                    break;

                // Works on the list at the current level. For type 0, TYPE may change the bullet;
                // for type 1, TYPE may change the numbering ("1" back to 0) and VALUE above 0
                // resets the counter. newBoxListItem builds the marker. An LI outside any list
                // (level 0) gets align 0, and the marker takes the text colour as its background.
                case 1062: // LI
                {
                    int type = lists[bc.listLevel].getType();
                    if (type == 0) { // ul
                        sv = tag.getAttribute("TYPE", true);
                        if (sv != null) {
                            int s = -1;
                            if (sv.equals("DISC")) s = 0;
                            else if (sv.equals("CIRCLE")) s = 1;
                            else if (sv.equals("SQUARE")) s = 2;
                            if (s >= 0) lists[bc.listLevel].setSubType(s);
                        }
                    } else if (type == 1) { // ol
                        sv = tag.getAttribute("TYPE", true);
                        if (sv != null) {
                            int s = -1;
                            if (sv.equals("A")) s = 1;
                            else if (sv.equals("a")) s = 2;
                            else if (sv.equals("I")) s = 3;
                            else if (sv.equals("i")) s = 4;
                            else if (sv.equals("1")) s = 0;
                            if (s >= 0) lists[bc.listLevel].setSubType(s);
                        }
                        int v = tag.getIntAttribute("VALUE");
                        if (v > 0) lists[bc.listLevel].setCount(v);
                    }
                    Box b = lists[bc.listLevel].newBoxListItem(doc, tc.getFont());
                    if (bc.listLevel <= 0) b.setAlign(0);
                    b.setBackground(tc.getColor());
                    doc.addBox(b);
                }
                break;

                // Selects the document's image map with this NAME, so the following AREA tags add
                // regions to it.
                case 1064: // MAP
                    String name2 = tag.getAttribute("NAME");
                    if (name2 != null)
                        imageMap = doc.getImageMap(name2);
                    break;

                case 1065: // /MAP
                    imageMap = null;
                    break;

                // ALIGN sets bc.align for the paragraph, and without ALIGN the block alignment
                // applies. /P sets bc.align to 1 and breaks with the block alignment.
                case 1072: // P
                    sv = tag.getAttribute("ALIGN", true);
                    if (sv != null) {
                        if (sv.equals("CENTER"))
                            bc.align = 2;
                        else if (sv.equals("RIGHT"))
                            bc.align = 3;
                        else bc.align = 1;
                    } else bc.align = bc.blockAlign;
                    addLineBreak(2, bc.align);
                    break;

                case 1073: // /P
                    bc.align = 1;
                    addLineBreak(2, bc.blockAlign);
                    break;

                case 1074: // PRE
                    addLineBreak(2, 0);
                    // bc.noWrap is also set by NOBR and by TD NOWRAP. While it is set, new boxes get
                    // setBreakBefore(false) and words get no break before them.
                    bc.noWrap = true;
                    // Only pre mode is switched here; raw-text mode stays as load left it.
                    lex.setPre(true);
                    tcStack.push(tc);
                    font = tc.getFont();
                    font = ((font / 7) % 4 + 4) * 7 + (font % 7);
                    tc = new TextControl(tc, font);
                    break;

                case 1075: // /PRE
                    lex.setPre(false);
                    if (!tcStack.empty()) tc = (TextControl) tcStack.pop();
                    bc.noWrap = false;
                    addLineBreak(2, 0);
                    break;

                // Strike is added and font, colour and underline are kept.
                case 1076: // S
                case 1086: // STRIKE
                    tcStack.push(tc);
                    tc = new TextControl(tc.getFont(), tc.getColor(), tc.isUnderline(), true);
                    break;

                case 1077: // /S
                case 1087: // /STRIKE
                    if (!tcStack.empty()) tc = (TextControl) tcStack.pop();
                    break;

                case 1092: // SUB
                case 1094: // SUP
                    // SUB and SUP shrink the size index by one, not below 0, keeping style and
                    // family.
                    int size3 = tc.getFont() % 7;
                    if (size3 > 0) size3--;
                    tcStack.push(tc);
                    font = tc.getFont();
                    if (size3 >= 0 && size3 < 7)
                        font = ((font / 7) % 4 | (font / 28) % 2 * 4) * 7 + size3;
                    tc = new TextControl(tc, font);
                    // SUP raises bc.shift by one and SUB lowers it. Each closer undoes its own tag,
                    // so a SUB closed by /SUP shifts it by 2.
                    if (tagValue.equals("SUP")) bc.shift++;
                    else bc.shift--;
                    break;

                case 1093: // /SUB
                case 1095: // /SUP
                    if (!tcStack.empty()) tc = (TextControl) tcStack.pop();
                    if (tagValue.equals("/SUP")) bc.shift--;
                    else bc.shift++;
                    break;

                //// Table tags

                case 1096: // TABLE
                {
                    // The table is laid out as its own block. The outer BlockControl and
                    // TextControl are saved, and cell content starts from a fresh BlockControl and
                    // the base font in the body text colour, so B or FONT tags left open outside
                    // do not carry into the cells.
                    addLineBreak(0, 0);
                    bcStack.push(bc);
                    bc = new BlockControl();
                    tcStack.push(tc);
                    tc = new TextControl(baseFont, textColor, false, false);
                    int border = 0;
                    border = tag.getIntAttribute("BORDER");
                    // When getIntAttribute gives a negative number, BORDER counts as 1 if the attribute is
                    // present and as 0 otherwise.
                    if (border < 0) {
                        if (tag.hasAttribute("BORDER"))
                            border = 1;
                        else border = 0;
                    }
                    // A WIDTH that is zero or not positive becomes 0; a value with '%' is negated.
                    int tableWidth = 0;
                    sv = tag.getAttribute("WIDTH");
                    if (sv != null) {
                        tableWidth = tag.getIntAttribute("WIDTH");
                        if (tableWidth > 0) {
                            if (sv.indexOf("%") != -1) tableWidth = -tableWidth;
                        } else tableWidth = 0;
                    }
                    color = tag.getColorAttribute("BGCOLOR");
                    BoxTable table = new BoxTable(doc, tableWidth, border, color);
                    table.setBackground(background);
                    // CELLSPACING and CELLPADDING are set only when getIntAttribute gives 0 or
                    // more.
                    int val = tag.getIntAttribute("CELLSPACING");
                    if (val >= 0)
                        table.setCellSpacing(val);
                    val = tag.getIntAttribute("CELLPADDING");
                    if (val >= 0)
                        table.setCellPadding(val);
                    // ALIGN LEFT and RIGHT give align codes 4 and 5, as on IMG.
                    sv = tag.getAttribute("ALIGN", true);
                    if (sv != null) {
                        if (sv.equals("LEFT"))
                            table.setAlign(4);
                        else if (sv.equals("RIGHT"))
                            table.setAlign(5);
                    }
                    // The table becomes the document's current table; TD, TR and CAPTION act only
                    // while one is set. The table box itself enters the layout at /TABLE.
                    doc.setTable(table);
                }
                break;

                case 1097: // /TABLE
                {
                    // Restores the outer styles, lets the table allocate its arrays, clears the
                    // current table, and then adds the table as one box followed by a break of
                    // amount 0.
                    if (!bcStack.empty()) bc = (BlockControl) bcStack.pop();
                    if (!tcStack.empty()) tc = (TextControl) tcStack.pop();
                    BoxTable table = doc.getTable();
                    if (table != null) table.allocateArrays();
                    doc.setTable(null);
                    if (table != null) {
                        doc.addBox(table);
                        addLineBreak(0, 0);
                    }
                }
                break;

                // Each cell starts a fresh BlockControl, which drops alignment, links and list
                // depth left from the previous cell. Pixel WIDTH and HEIGHT are kept; percentages,
                // zero and missing values become 0. Spans below 1 become 1.
                case 1100: // TD
                case 1106: // TH
                    if (doc.getTable() != null) {
                        BoxTable table = doc.getTable();
                        bc = new BlockControl();
                        int cellWidth = 0;
                        sv = tag.getAttribute("WIDTH");
                        cellWidth = tag.getIntAttribute("WIDTH");
                        if (cellWidth > 0 && sv != null) {
                            if (sv.indexOf("%") != -1)
                                cellWidth = 0;
                        } else cellWidth = 0;
                        int cellHeight = 0;
                        sv = tag.getAttribute("HEIGHT");
                        cellHeight = tag.getIntAttribute("HEIGHT");
                        if (cellHeight > 0 && sv != null) {
                            if (sv.indexOf("%") != -1)
                                cellHeight = 0;
                        } else cellHeight = 0;
                        int colSpan = tag.getIntAttribute("COLSPAN");
                        int rowSpan = tag.getIntAttribute("ROWSPAN");
                        if (colSpan < 1) colSpan = 1;
                        if (rowSpan < 1) rowSpan = 1;
                        table.addCell(colSpan, rowSpan, cellWidth, cellHeight);
                        if (tag.hasAttribute("NOWRAP"))
                            bc.noWrap = true;
                        color = tag.getColorAttribute("BGCOLOR");
                        if (color != null)
                            table.setCellColor(color);
                        int align = 0;
                        // TH is centered by default; TD takes the default from table.getBorder().
                        if (tagValue.equals("TH"))
                            align = 2;
                        else align = table.getBorder();
                        sv = tag.getAttribute("ALIGN", true);
                        if (sv != null) {
                            if (sv.equals("CENTER"))
                                align = 2;
                            else if (sv.equals("RIGHT"))
                                align = 3;
                            else if (sv.equals("LEFT"))
                                align = 1;
                        }
                        // VALIGN TOP, MIDDLE and BOTTOM give cell codes 0, 2 and 1.
                        sv = tag.getAttribute("VALIGN", true);
                        if (sv != null) {
                            if (sv.equals("TOP"))
                                table.setCellVAlign(0);
                            else if (sv.equals("MIDDLE"))
                                table.setCellVAlign(2);
                            else if (sv.equals("BOTTOM"))
                                table.setCellVAlign(1);
                        }
                        // Both alignments are set, so P and HR inside the cell default to the
                        // cell's alignment.
                        bc.align = align;
                        bc.blockAlign = align;
                        addLineBreak(0, align);
                    }
                    break;

                // TR moves the table to a new row and resets the block state. BGCOLOR sets the row
                // colour.
                case 1104: // TR
                    if (doc.getTable() != null) {
                        BoxTable table = doc.getTable();
                        table.nextRow();
                        color = tag.getColorAttribute("BGCOLOR");
                        if (color != null) {
                            table.setCurrentColor(color);
                        }
                        // ALIGN is passed to table.setBorder as 1, 2 or 3, and TD later reads
                        // getBorder as its default alignment. VALIGN goes to setCellAlign as 0, 2
                        // or 1.
                        sv = tag.getAttribute("ALIGN", true);
                        if (sv != null) {
                            if (sv.equals("LEFT"))
                                table.setBorder(1);
                            if (sv.equals("CENTER"))
                                table.setBorder(2);
                            else if (sv.equals("RIGHT"))
                                table.setBorder(3);
                        }
                        sv = tag.getAttribute("VALIGN", true);
                        if (sv != null) {
                            if (sv.equals("TOP"))
                                table.setCellAlign(0);
                            else if (sv.equals("MIDDLE"))
                                table.setCellAlign(2);
                            else if (sv.equals("BOTTOM"))
                                table.setCellAlign(1);
                        }
                        bc = new BlockControl();
                    }
                    break;

                // Closers only reset the block state; the table structure moves on at the next TR,
                // TD or TH.
                case 1105: // /TR
                case 1107: // /TH
                case 1101: // /TD
                case 1120: // /CAPTION
                    bc = new BlockControl();
                    break;

                // startCaption gets 1 for ALIGN=BOTTOM and 0 otherwise. Caption text is centered.
                case 1119: // CAPTION
                    if (doc.getTable() != null) {
                        BoxTable table = doc.getTable();
                        bc = new BlockControl();
                        int cAlign = 0;
                        sv = tag.getAttribute("ALIGN", true);
                        if (sv != null) {
                            if (sv.equals("BOTTOM"))
                                cAlign = 1;
                        }
                        table.startCaption(cAlign);
                        bc.align = 2;
                        bc.blockAlign = 2;
                        addLineBreak(0, bc.align);
                    }
                    break;

                // Underline is added and font, colour and strike are kept.
                case 1110: // U
                    tcStack.push(tc);
                    tc = new TextControl(tc.getFont(), tc.getColor(), true, tc.isStrike());
                    break;

                case 1111: // /U
                    if (!tcStack.empty()) tc = (TextControl) tcStack.pop();
                    break;

                // Only the flag changes; no break is added on either side.
                case 1117: // NOBR
                    bc.noWrap = true;
                    break;

                case 1118: // /NOBR
                    bc.noWrap = false;
                    break;

                default:
                    break;
            }
        } else { // not a known tag
            // While text is being collected, the unknown tag is kept as "<" + tag.toString() +
            // ">", so MATH source and textarea content keep their markup.
            if (pendingText != null)
                pendingText += "<" + tag.toString() + ">";
        }
    }

    /**
     * Adds a BoxLineBreak with the given amount and align code. Callers pass amounts 0, 1 and 2,
     * plus 3 from setListLevel, and align codes for alignment, BR clear (6 to 8) and list level
     * changes (9 going in, 10 going out). Two P tags in a row give breaks of 2 and then 1; BR BR
     * gives 1 and then 2.
     */
    private void addLineBreak(int amount, int align) {
        Box prev = doc.getLastBox();

        // When the last box is already a break, the request is merged. After a break whose getAmount()
        // is 2 or more, a request of 2 becomes 1; after one of exactly 1, a request of 1 becomes
        // 2. Amount 0 is never adjusted, and a new break box is always added.
        if (prev != null && amount != 0 && prev != null
                && (prev instanceof BoxLineBreak)) {
            BoxLineBreak prevBreak = (BoxLineBreak) prev;
            if (prevBreak.getAmount() >= 2) {
                if (amount == 2) amount = 1;
            } else if (prevBreak.getAmount() == 1 && amount == 1)
                amount = 2;
        }

        // The break carries tc's font code.
        Box b = new BoxLineBreak(doc, amount, tc.getFont());
        b.setAlign(align);
        doc.addBox(b);
    }

    /**
     * Moves bc.listLevel to level with one break per level crossed, or a single break with align 0
     * when the level is unchanged. From level 3 down to 1, delta -2 resets lists[2] and then
     * lists[3], the levels being left, and adds two align-10 breaks. From 1 up to 3 it adds two
     * align-9 breaks.
     */
    private void setListLevel(int level) {
        if (level > lists.length - 1) level = lists.length - 1;
        int keepType = 0;
        Box prev = doc.getLastBox();
        // Keep type 3 is used only right after a break whose getAmount() is at least 1.
        if (prev != null && (prev instanceof BoxLineBreak)
                && ((BoxLineBreak) prev).getAmount() >= 1)
            keepType = 3;
        // Going in, the breaks get align 9; coming out, align 10.
        int delta = level - bc.listLevel;
        if (delta > 0)
            while (delta > 0) {
                delta--;
                addLineBreak(keepType, 9);
            }
        else if (delta < 0)
            while (delta < 0) {
                delta++;
                lists[bc.listLevel + delta].init();
                addLineBreak(keepType, 10);
            }
        else addLineBreak(keepType, 0);
        bc.listLevel = level;
    }

    /**
     * Null or empty text is dropped. While pendingText is collecting, text is appended to it;
     * otherwise the text becomes one BoxWord styled from tc and bc.
     */
    private void addText(String text) {
        if (text == null || text.length() < 1) return;
        if (pendingText != null) {
            // While collecting, text goes to pendingText. A space is inserted only when the buffer
            // is not empty and lex.isTruncated() is true.
            if (pendingText.length() < 1 || !lex.isTruncated())
                pendingText += text;
            else pendingText = pendingText + ' ' + text;
        } else {
            // A lone newline becomes a line break only when lex.isPre() holds, which setPreformatted
            // and PRE control.
            if (lex.isPre() && text.equals("\n")) {
                addLineBreak(1, 0);
                return;
            }

            // A word gets a leading space when lex.isTruncated() is true, when it follows a line
            // break, or when a tag run before it set spaceBefore. The space also allows a line
            // break before the word, unless noWrap is on.
            boolean space = lex.isTruncated() || (doc.getLastBox() instanceof BoxLineBreak) || spaceBefore;

            BoxWord entry = new BoxWord(doc, tc.getFont(), text, space);
            entry.breakBefore = space && !bc.noWrap;
            // Shift comes from SUB/SUP nesting: +1 inside SUP, -1 inside SUB.
            entry.setShift(bc.shift);

            if (tc.isUnderline()) entry.setUnderline();
            if (tc.isStrike()) entry.setStrike();

            // Inside a link the word takes the link and its target.
            if (bc.link != null) {
                String l = bc.link;
                String t = bc.linkTargetFrame;
                entry.link = l;
                entry.linkTargetFrame = t;
            }
            // The word takes the current colour, and one pending anchor if any is queued.
            entry.color = tc.getColor();
            if (!anchors.isEmpty())
                entry.anchor = (String) anchors.take();
            doc.addBox(entry);
        }
    }

    /**
     * Splits an ARCHIVE list on spaces, tabs, line ends and commas: "a.jar, b.jar" gives ["a.jar",
     * "b.jar"].
     */
    private String[] splitList(String s) {
        StringTokenizer tok = new StringTokenizer(s, " \t\n\r,");
        // countTokens sizes the array exactly. An empty string, or one of separators only, gives a
        // zero-length array.
        String[] result = new String[tok.countTokens()];
        try {
            int i = 0;
            while (tok.hasMoreElements()) {
                result[i] = tok.nextToken();
                i++;
            }
        } catch (NoSuchElementException e) {
        }
        return result;
    }
}
