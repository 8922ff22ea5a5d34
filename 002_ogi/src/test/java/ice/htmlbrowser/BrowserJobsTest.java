/*
 * Drives the browser component through real frames. The first test loads a local page, checks its
 * layout and follows a link with a synthetic click. It then steps through Go, Back and Forward,
 * reading each new location from a queue fed by the "currentLocation" property event. The second
 * test feeds HTML messages to LogPanel and checks both what it shows and what it stores in its
 * PluginState. Both tests write their pages into a temporary directory and dispose their frames in
 * finally blocks, so windows don't outlive a failing test.
 */
package ice.htmlbrowser;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import javax.swing.JFrame;
import ogi.cq.log.NullLog;
import ogi.cq.plugin.gui.BrowserFrame;
import ogi.cq.plugin.gui.LogPanel;
import ogi.cq.plugin.gui.PluginState;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** The two jobs on the browser component: BrowserFrame shows pages and navigates, LogPanel shows its log. */
@Timeout(60)
class BrowserJobsTest {
    @TempDir
    Path dir;

    /**
     * Searches depth-first in component order: a child is tested before its own children, so the
     * first match of a preorder walk is returned, or null if there is none.
     */
    static Component find(Container c, Class type) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) return k;
            if (k instanceof Container) {
                Component f = find((Container) k, type);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    void browserFrameShowsPageAndFollowsLink() throws Exception {
        Files.writeString(dir.resolve("index.html"), "<html><head><title>T</title></head><body>"
                + "<h1>Heading</h1><p>See the <a name=go href=\"second.html\">second page</a>."
                + "<ul><li>first item<li>second item</ul>"
                + "<table border=1><tr><th>Name<th>Value<tr><td>alpha<td>1</table>"
                + "<form action=second.html>Name <input name=user value=bob> <input type=submit></form>"
                + "</body></html>");
        Files.writeString(dir.resolve("second.html"), "<h2>Second</h2>");
        Files.writeString(dir.resolve("third.html"), "<h2>Third</h2>");
        String url = dir.resolve("index.html").toUri().toURL().toString();

        BrowserFrame frame = new BrowserFrame(url);
        try {
            Browser browser = (Browser) find(frame, Browser.class);
            BlockingQueue<String> locations = new ArrayBlockingQueue<>(10);
            browser.addPropertyChangeListener("currentLocation", e -> {
                assertSame(browser, e.getSource());
                locations.add((String) e.getNewValue());
            });
            frame.setSize(700, 600);
            frame.setVisible(true);
            browser.htmlWait(true);

            DocumentFrame df = browser.getTop().getFrame();
            DocContainer doc = (DocContainer) find(df, DocContainer.class);
            assertTrue(df.getDocumentSize().height > 150);
            // The test takes search results as vertical positions: the page order puts the heading
            // above the list item and the list item above the table cell, and the form's text
            // field must lie below the cell.
            int heading = df.search(-1, "Heading"), item = df.search(-1, "item"), cell = df.search(-1, "alpha");
            assertTrue(heading >= 0 && heading < item && item < cell, heading + " " + item + " " + cell);
            TextField field = (TextField) find(doc, TextField.class);
            assertEquals("bob", field.getText());
            assertTrue(field.getY() > cell && field.getWidth() > 50 && field.isVisible());

            // findAnchor gives the anchor's point in document coordinates. Subtracting the scroll
            // position turns it into coordinates of the container, and the small offset puts the
            // click inside the link text rather than on its corner.
            Point link = doc.findAnchor(new java.net.URL(url + "#go"));
            Point scroll = doc.getScrollPosition();
            EventQueue.invokeAndWait(() -> doc.dispatchEvent(new MouseEvent(doc, MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, link.x + 3 - scroll.x, link.y + 6 - scroll.y, 1, false, MouseEvent.BUTTON1)));
            String second = new File(dir.toFile(), "second.html").toURI().toURL().toString();
            // the start page's own event may come late, after the listener was added
            String got;
            // If no event arrives within ten seconds, poll returns null; that ends the loop and
            // fails the assertEquals below.
            do {
                got = locations.poll(10, TimeUnit.SECONDS);
            } while (url.equals(got));
            assertEquals(second, got);
            browser.htmlWait(true);
            assertTrue(df.search(-1, "Second") >= 0);

            // Go, then Back, Forward and Back each show the other page at the first click
            String third = new File(dir.toFile(), "third.html").toURI().toURL().toString();
            frame.setLocation(third);
            assertEquals(third, locations.poll(10, TimeUnit.SECONDS));
            for (String[] step : new String[][] {{"< Back", second}, {"Forward >", third}, {"< Back", second}}) {
                // Buttons are found by label among the children of the frame's first component. A
                // missing label dispatches nothing, so the poll below times out and fails with the
                // step's label as its message.
                for (Component b : ((Container) frame.getComponent(0)).getComponents())
                    if (b instanceof Button && step[0].equals(((Button) b).getLabel()))
                        EventQueue.invokeAndWait(() -> frame.actionPerformed(
                                new ActionEvent(b, ActionEvent.ACTION_PERFORMED, step[0])));
                assertEquals(step[1], locations.poll(10, TimeUnit.SECONDS), step[0]);
            }
        } finally {
            frame.dispose();
        }
    }

    @Test
    void logPanelShowsItsLog() throws Exception {
        PluginState state = new PluginState() {
            public Vector getAttributes(String relation) { return null; }
            public Vector getQueryOperators() { return null; }
            public Vector getRelations() { return null; }
            public Vector getTriggerOperators() { return null; }
            public void setExample(Object[] data) { }
        };
        state.setLog(new NullLog());
        LogPanel panel = new LogPanel(state, null);
        JFrame f = new JFrame();
        try {
            f.getContentPane().add(panel);
            f.setSize(500, 300);
            f.setVisible(true);
            String result = dir.resolve("result.html").toUri().toURL().toString();
            panel.log("<b>CQ installed</b>");
            panel.log("\n<br>CQ Name: weather <!--RESULTURL:" + result + "-->");
            panel.log("\n<br>returned 3 rows");
            // An empty task run with invokeAndWait returns only after the events queued before it
            // have been handled, so any updates queued by the log calls are in place before the
            // document is searched.
            EventQueue.invokeAndWait(() -> { });
            Document doc = (Document) find(panel, Document.class);
            doc.htmlWait(true);
            DocumentFrame df = doc.getTop().getFrame();
            int installed = df.search(-1, "installed"), name = df.search(-1, "weather"), rows = df.search(-1, "returned");
            assertTrue(installed >= 0 && installed < name && name < rows, installed + " " + name + " " + rows);
            // The RESULTURL marker sits inside an HTML comment, so it must not show as text; the
            // panel is expected to pass its URL to the state as the finish URL instead.
            assertEquals(-1, df.search(-1, "RESULTURL"));
            assertEquals(result, state.getFinishURL());

            // After reset, the earlier messages are gone from the shown document.
            panel.reset();
            doc.htmlWait(true);
            assertEquals(-1, df.search(-1, "weather"));
        } finally {
            f.dispose();
        }
    }
}
