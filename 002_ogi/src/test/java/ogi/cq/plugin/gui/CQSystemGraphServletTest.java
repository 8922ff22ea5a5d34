/*
 * Runs CQSystemGraphServlet alone in an embedded Jetty on a free port, backed by a fresh two-row
 * CQ_INFO database and a temporary directory, and checks its three answers over HTTP. A load
 * request returns the row count, a history request writes an shtml page into TMP_DIR and answers
 * with its address under TMP_URL, and a request without a type gets an error message. get reads
 * each reply as ISO-8859-1 with a 10 s read timeout.
 */
package ogi.cq.plugin.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import ogi.cq.TestDatabase;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CQSystemGraphServletTest {

  /**
   * JUnit makes a new directory for each test; the servlet writes its generated pages here through
   * TMP_DIR.
   */
  @TempDir
  Path tmpDir;

  private static String get(String url) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
    c.setReadTimeout(10000);
    try (InputStream in = c.getInputStream()) {
      // ISO-8859-1 maps every byte to one character, so any reply decodes without error.
      return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
    }
  }

  @Test
  void answersTheLoadTheHistoryPageAndTheMissingTypeMessage() throws Exception {
    String db = TestDatabase.create("graph");
    try (Connection c = DriverManager.getConnection(db, "sa", "");
        Statement s = c.createStatement()) {
      s.executeUpdate("insert into CQ_INFO (CQID, NAME) values ('1', 'one')");
      s.executeUpdate("insert into CQ_INFO (CQID, NAME) values ('2', 'two')");
    }
    // Port 0 lets the system pick a free port, read back from the connector once started.
    Server server = new Server(0);
    ServletContextHandler context = new ServletContextHandler();
    ServletHolder holder = context.addServlet(CQSystemGraphServlet.class, "/graph");
    holder.setInitParameter("DB_URL", db);
    holder.setInitParameter("DB_NAME", "sa");
    holder.setInitParameter("DB_PASS", "");
    holder.setInitParameter("TMP_DIR", tmpDir.toString());
    holder.setInitParameter("TMP_URL", "http://localhost/tmp/");
    holder.setInitParameter("BASE_URL", "http://localhost");
    server.setHandler(context);
    server.start();
    try {
      String base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort()
          + "/graph";

      // Load is the number of CQ_INFO rows, two.
      assertEquals("2", get(base + "?type=load").trim());

      String redirect = get(base + "?type=history&width=500");
      // The first generated page is numbered 0; the reply names it under TMP_URL while the file
      // sits in TMP_DIR.
      assertTrue(redirect.contains("URL=http://localhost/tmp/_tmp_0.shtml"), redirect);
      String page = Files.readString(tmpDir.resolve("_tmp_0.shtml"));
      assertTrue(page.contains("<base href=\"http://localhost\">"), page);
      // The page embeds a dateAreaApp chart, with BASE_URL as its base and the requested width.
      assertTrue(page.contains("<servlet code=javachart.servlet.dateAreaApp>"), page);
      assertTrue(page.contains("<param name=width value=\"500\">"), page);
      // The text after the first dataset0yValues splits on commas into 400 parts.
      assertEquals(400, page.split("dataset0yValues")[1].split(",").length);

      String message = get(base);
      // Without a type parameter the servlet answers a message starting with Invalid input.
      assertTrue(message.startsWith("Invalid input"), message);
    } finally {
      // Stopped in finally so a failed assertion still frees the port.
      server.stop();
    }
  }
}
