/*
 * Tests Table.decodeHTML, URLUtils, URLRetriever.main and the self-checking mains of Decode,
 * Base64 and Encode. An HttpServer is bound to a free loopback port once before all tests, and its
 * URL is kept in base for every test to build on. The /page, /plain and /echo paths all answer
 * through reply. URLRetriever finds its page through a system property, and printed output is read
 * back with TestOutput.capture.
 */
package ogi.diom.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;
import ogi.cq.TestOutput;

/** Table, URLUtils, URLRetriever and the codings, against pages served on this machine. */
class LibraryHelpersTest {

  static HttpServer http;
  /**
   * Can only be built after binding, since the port is picked by the system when port 0 is asked
   * for.
   */
  static String base;
  /**
   * The expected strings below are derived from this page: it has a head to strip, a body tag with
   * an attribute, and three kinds of entity.
   */
  static final String PAGE = "<html><head><title>t</title></head><body bgcolor=white>"
      + "&lt;b&gt; &amp; &lt;i&gt;</body></html>";

  @BeforeAll
  static void start() throws Exception {
    // Port 0 takes any free port, and a backlog of 0 leaves the queue length to the system
    // default.
    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    http.createContext("/page", ex -> reply(ex, PAGE));
    http.createContext("/plain", ex -> reply(ex, "<html><body>no head</body></html>"));
    // Echoing the method with the body lets one assertion check both the verb and the form data,
    // for example "POST a=1&b=2".
    http.createContext("/echo", ex -> {
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      ex.getRequestBody().transferTo(body);
      // ISO-8859-1 maps each byte to one char, the same charset reply encodes with.
      reply(ex, ex.getRequestMethod() + " " + body.toString("ISO-8859-1"));
    });
    http.start();
    base = "http://localhost:" + http.getAddress().getPort();
  }

  static void reply(com.sun.net.httpserver.HttpExchange ex, String text) throws java.io.IOException {
    byte[] b = text.getBytes("ISO-8859-1");
    ex.getResponseHeaders().set("Content-Type", "text/html");
    // The length is the byte count, not the character count, so the Content-Length matches what is
    // written; closing the stream ends the exchange.
    ex.sendResponseHeaders(200, b.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(b);
    }
  }

  @AfterAll
  static void stop() {
    // A delay of 0 stops the server without waiting for open exchanges.
    http.stop(0);
  }

  @Test
  void decodeHTMLReadsATwoRowTable() {
    String html = "<p>x</p><table border=1><tr><td>a</td><td align=left>b</td></tr>"
        + "<tr><td>c</td><td>d</td></tr></table>";
    // The attributes on table and td and the text before the table do not show up in the cells.
    // The timeout below makes a parse that never returns on cut-off input fail after ten seconds
    // instead of hanging the run.
    assertArrayEquals(new String[][] {{"a", "b"}, {"c", "d"}}, Table.decodeHTML(html));
    // A page cut off inside a cell ends the table there.
    assertArrayEquals(new String[][] {{"a"}}, assertTimeoutPreemptively(Duration.ofSeconds(10),
        () -> Table.decodeHTML("<table><tr><td>a</td><td b")));
  }

  @Test
  void urlUtilsGetPostAndStripOnALocalPage() throws Exception {
    String page = URLUtils.get(new URL(base + "/page"));
    // As the expected value shows, get ends the page's single line with a newline.
    assertEquals(PAGE + "\n", page);
    assertEquals("POST a=1&b=2\n", URLUtils.retrievePOST(base + "/echo", "a=1&b=2"));
    // The header and the body tag go; every entity is decoded, not only the first of each kind.
    assertEquals("<b> & <i></body></html>\n", URLUtils.decode(URLUtils.stripHeader(page)));
    // A page without </head> is kept whole.
    String plain = URLUtils.get(new URL(base + "/plain"));
    assertEquals(plain, URLUtils.stripHeader(plain));
    // Numeric references become the character with that code: 220 gives Ü and 198 gives Æ.
    assertEquals("Über Æsir", URLUtils.decode("&#220;ber &#198;sir"));
    // Each "<td>x</td>" leaves only its x, so 20000 copies give 20000 x's; the long input checks
    // stripTags on a page this large.
    assertEquals("x".repeat(20000), URLUtils.stripTags("<td>x</td>".repeat(20000)));
  }

  @Test
  void urlRetrieverMainFetchesThePageItIsPointedAt() {
    // main reads its URL from this property, and clearing it in finally keeps it from reaching
    // other tests.
    System.setProperty("URLRetriever.url", base + "/page");
    try {
      String out = TestOutput.capture(() -> URLRetriever.main(new String[0]));
      assertTrue(out.startsWith("before:\n" + PAGE + "\n"), out);
      // Entities are still escaped here, so this step strips tags without decoding.
      assertTrue(out.contains("after strip all:\n\n&lt;b&gt; &amp; &lt;i&gt;"), out);
    } finally {
      System.clearProperty("URLRetriever.url");
    }
  }

  @Test
  void codingMainsPassTheirOwnRoundTrips() {
    // Each main runs its own round trips and prints a "passes test" line; only those lines are
    // checked here.
    String decode = TestOutput.capture(() -> Decode.main(new String[0]));
    assertTrue(decode.contains("Decode.decode passes test\n"), decode);
    assertTrue(decode.contains("Decode.quote passes test"), decode);
    assertTrue(TestOutput.capture(() -> Base64.main(new String[0])).contains("passes test"));
    // Only the first two printed lines of Encode.main are compared, exactly.
    assertTrue(TestOutput.capture(() -> Encode.main(new String[0])).startsWith("http://a\nhttpzczmzma\n"));
  }
}
