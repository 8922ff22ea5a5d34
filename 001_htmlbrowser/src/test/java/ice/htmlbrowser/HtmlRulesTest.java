/*
 * Checks the parser, page cache, table layout and form submission through a live Document. Pages
 * are appended or loaded, htmlWait(true) waits for the parsing to finish, and the results are read
 * back from the component tree. Anchor positions come from the DocContainer, form controls are
 * found by label or text, and request lines are recorded by a local HTTP server.
 */
package ice.htmlbrowser;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The rules the browser jobs rest on: entities, table spans, form data, load errors. */
@Timeout(60)
class HtmlRulesTest {

    /**
     * Returns the first DocContainer inside the top frame, searched depth first.
     */
    static DocContainer container(Document d) {
        return (DocContainer) find(d.getTop().getFrame(), DocContainer.class, null);
    }

    /**
     * Returns the first component of the given type, searched depth first. With a label, only a
     * Button with that label or a TextField with that text matches.
     */
    static Component find(Container c, Class type, String label) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && (label == null || label.equals(k instanceof Button ? ((Button) k).getLabel()
                    : ((TextField) k).getText()))) return k;
            if (k instanceof Container) {
                Component f = find((Container) k, type, label);
                if (f != null) return f;
            }
        }
        return null;
    }

    static Point at(Document d, String anchor) throws Exception {
        // The anchor name is passed as the URL's reference; a missing anchor fails the test with
        // the name as its message.
        Point p = container(d).findAnchor(new URL("file:/page.html#" + anchor));
        assertNotNull(p, anchor);
        return p;
    }

    @Test
    void entitiesAreDecoded() {
        assertEquals("a<b\u00a9", Lex.decodeAll("a&lt;b&#169;"));
    }

    @Test
    void parsingGoesOnPastWideTextAndASignOnlyFontSize() throws Exception {
        Lex lex = new Lex();
        // A letter beyond Latin-1 stays inside its word, so the first token is cut only at the
        // blank.
        lex.start(new java.io.StringReader("a\u03a9b c"), null, "UTF8");
        lex.nextToken();
        assertEquals("a\u03a9b", lex.getText());
        Document d = new Document();
        // "size=+" has a sign and no digits; the anchor after it must still be reached.
        d.htmlAppend("<font size=+>a</font><p><a name=e>after</a>");
        // The preemptive timeout fails the test after 30 seconds if parsing never finishes.
        assertTimeoutPreemptively(Duration.ofSeconds(30), () -> d.htmlWait(true));
        at(d, "e");
    }

    @Test
    void aCacheFullOfCellsInUseLeavesTheirTextWhole() throws Exception {
        // Room for two cells of 8192 characters; a third create while both are open returns null.
        LexCache cache = new LexCache(2 * 8192);
        URL a = new URL("http://127.0.0.1/a"), b = new URL("http://127.0.0.1/b");
        LexCacheCell first = cache.create(a, "text/html");
        LexCacheCell second = cache.create(b, "text/html");
        assertNull(cache.create(new URL("http://127.0.0.1/c"), "text/html"));
        first.append('a');
        // The loop appends 8193 characters, for i from 0 to 8192.
        for (int i = 0; i <= 8192; i++) second.append('b');
        first.finish();
        second.finish();
        // the second page outgrew the cache and is dropped; the first reads back as written
        assertNull(cache.find(b));
        LexCacheCell again = cache.find(a);
        assertEquals('a', again.read());
        assertEquals(-1, again.read());
    }

    @Test
    void tableSpans() throws Exception {
        Document d = new Document();
        // A spans rows one and two in column 0, B is column 1 of row one, C falls in row two, and
        // D spans both columns of row three.
        d.htmlAppend("<table border=1><tr><td rowspan=2><a name=a>A</a><td><a name=b>B</a>"
                + "<tr><td><a name=c>C</a><tr><td colspan=2><a name=d>D</a> wide cell text</table>"
                + "<p><a name=e>after</a>");
        d.htmlWait(true);
        Point a = at(d, "a"), b = at(d, "b"), c = at(d, "c"), dd = at(d, "d"), e = at(d, "e");
        // C goes under B: column 0 of its row is taken by A's row span.
        assertEquals(b.x, c.x);
        assertTrue(c.y > b.y);
        assertTrue(a.x < b.x);
        // D spans both columns of the last row and starts in column 0.
        assertEquals(a.x, dd.x);
        assertTrue(dd.y > c.y);
        assertTrue(e.y > dd.y);
    }

    @Test
    void formSubmissionAndLoadErrors() throws Exception {
        // Each request the server sees is queued as method, URI and body, for the assertions to
        // take in order.
        BlockingQueue<String> got = new ArrayBlockingQueue<>(10);
        // Port 0 lets the system pick a free port, read back later through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String page = "<form action=/get><input name=q value=one><input type=submit name=go value=Get></form>"
                + "<form action=/post method=post><input type=hidden name=h value=1><input name=user value=bob>"
                + "<input type=checkbox name=c checked><input type=checkbox name=n>"
                + "<input type=radio name=r value=a><input type=radio name=r value=b checked>"
                + "<select name=s><option>one<option selected value=2>two</select>"
                + "<textarea name=t>some text</textarea><input type=submit name=go value=Post></form>";
        server.createContext("/", ex -> {
            String body;
            try (InputStream in = ex.getRequestBody()) {
                body = new String(in.readAllBytes(), "ISO-8859-1");
            }
            got.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + body);
            // The root path serves the form page; every other path gets a short "done" page.
            byte[] out = (ex.getRequestURI().getPath().equals("/") ? page : "<p>done").getBytes("ISO-8859-1");
            ex.getResponseHeaders().add("Content-Type", "text/html");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(out);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            Document d = new Document();
            d.gotoLocation(base + "/");
            d.htmlWait(true);
            // The GET has an empty body, hence the trailing blank.
            assertEquals("GET / ", got.poll(10, TimeUnit.SECONDS));
            DocContainer doc = container(d);
            ((TextField) find(doc, TextField.class, "bob")).setText("x y&z");
            Button post = (Button) find(doc, Button.class, "Post");
            // Pressing Post submits the second form.
            post.dispatchEvent(new ActionEvent(post, ActionEvent.ACTION_PERFORMED, "Post"));
            // Pairs follow entry order: the checked checkbox sends "on" and the unchecked one
            // nothing. The checked radio sends its value, the select sends the value of its
            // selected option, and the pressed button adds go=Post last.
            assertEquals("POST /post h=1&user=x+y%26z&c=on&r=b&s=2&t=some+text&go=Post", got.poll(10, TimeUnit.SECONDS));
            d.htmlWait(true);

            // The page comes back from the cache this time: the server sees no request for it.
            d.gotoLocation(base + "/");
            d.htmlWait(true);
            Button get = (Button) find(container(d), Button.class, "Get");
            get.dispatchEvent(new ActionEvent(get, ActionEvent.ACTION_PERFORMED, "Get"));
            // The first form's fields travel in the query string, ending with the pressed button's
            // go=Get.
            assertEquals("GET /get?q=one&go=Get ", got.poll(10, TimeUnit.SECONDS));
            d.htmlWait(true);
        } finally {
            server.stop(0);
        }

        // A page that cannot be loaded shows why.
        int closed;
        // The port was free and is closed again, so nothing listens on it and the load fails.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        Document d = new Document();
        d.gotoLocation("http://127.0.0.1:" + closed + "/");
        d.htmlWait(true);
        // The frame's text must contain "Cannot" from the load error.
        assertTrue(d.getTop().getFrame().search(-1, "Cannot") >= 0);
    }
}
