/*
 * Tests the data update jobs on the database that ClientServers sets up in a temporary directory.
 * Each UpdateServlet action is called through an HTTP GET, and its effect is read back with JDBC.
 * UpdateSQL.main, UpdateFrame and UpdateApplet are then run against the same servlet and table.
 * The GUI tests poll with waitUntil, and their finally blocks stop the update flags and timers
 * before closing windows, so no writes carry over into later tests.
 */
package ogi.cq.plugin.gui;

import static ogi.cq.gui.Gui.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import appletviewer.AppletHost;
import ogi.cq.cluster.CQClusterImpl;
import ogi.cq.plugin.LocalContinualQueryPlugin;

import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The data update jobs on a fresh database from the shipped schema: UpdateServlet in Jetty over
 * UpdateSQL, UpdateSQL.main, UpdateFrame and UpdateApplet (in the applet host) against that
 * servlet.
 */
class UpdateTest {

  @TempDir
  static File dir;

  static ClientServers servers;
  static int port;

  @BeforeAll
  static void start() throws Exception {
    servers = new ClientServers(dir);
    // The servlet reads the ClientServers property file from the temporary directory.
    ServletHolder holder = servers.context.addServlet(UpdateServlet.class, "/UpdateServlet");
    holder.setInitParameter("propertyFile", servers.ini.getName());
    holder.setInitParameter("propertyFilePath", dir.getPath());
    // A positive init order makes Jetty initialise the servlet when it starts rather than on the
    // first request.
    holder.setInitOrder(1);
    servers.startJetty();
    port = servers.jettyPort;
  }

  @AfterAll
  static void stop() throws Exception {
    servers.stop();
  }

  static void sql(String statement) throws Exception {
    try (Connection c = DriverManager.getConnection(servers.url, "sa", "");
        Statement s = c.createStatement()) {
      s.execute(statement);
    }
  }

  /** the rows of a query, one line each, columns separated by commas */
  static String rows(String query, String param) throws Exception {
    // Each row becomes one line, with columns joined by commas; a SQL NULL is appended as "null",
    // so a row reads like "6,O'Brien,null,1".
    StringBuilder b = new StringBuilder();
    try (Connection c = DriverManager.getConnection(servers.url, "sa", "");
        PreparedStatement s = c.prepareStatement(query)) {
      // A null param is for queries that have no placeholder.
      if (param != null) {
        s.setString(1, param);
      }
      ResultSet rs = s.executeQuery();
      int n = rs.getMetaData().getColumnCount();
      while (rs.next()) {
        for (int i = 1; i <= n; i++) {
          b.append(rs.getString(i)).append(i < n ? "," : "\n");
        }
      }
    }
    return b.toString();
  }

  static final String ROW = "select DODIC, DODAAC_WARS, NSN, QTY_OH_SERV, QTY_OH_UNSERV, QTY_DI, "
      + "SVC_NO, JTAV_SYS_DATE from ammunition where NSN = ?";

  static String get(String query) throws Exception {
    // The query string is appended as given, so callers pass it with its leading "?", or an empty
    // string for no parameters.
    try (InputStream in = new URL("http://localhost:" + port + "/UpdateServlet" + query)
        .openStream()) {
      return new String(in.readAllBytes());
    }
  }

  /**
   * Returns the exception text instead of throwing, so waitUntil can keep polling while the table
   * is being written; that text is never empty, so an error does not count as a removed row.
   */
  static String quiet(String query, String param) {
    try {
      return rows(query, param);
    } catch (Exception e) {
      return e.toString();
    }
  }

  /**
   * Points the update at the jtav ammunition table, keyed by NSN, with QTY_DI as the counter.
   */
  static final String DEMO = "&source=jtav&table=ammunition&idField=nsn&valueField=qty_di";

  @Test
  void servletUpdatesACopyOfTheFirstRowUnderTheIdThenEndRemovesOnlyIt() throws Exception {
    String id = get("?action=getID").trim();
    String other = get("?action=getID").trim();
    // Each getID call hands out a larger number than the last.
    assertTrue(Integer.parseInt(other) > Integer.parseInt(id), id + " " + other);

    assertEquals("done\n", get("?action=update&id=" + id + DEMO));
    // the table's first row (the schema's template) under the id, its value 0 raised by one
    assertEquals("TEST,TEST," + id + ",0,0,1,0,2001-01-01 00:00:00\n", rows(ROW, id));
    get("?action=update&id=" + id + DEMO);
    get("?action=update&id=" + other + DEMO);
    assertEquals("2", rows("select QTY_DI from ammunition where NSN = ?", id).trim());
    // Updates to one id never touch another: two updates give 2 under id, and one gives 1 under
    // other.
    assertEquals("1", rows("select QTY_DI from ammunition where NSN = ?", other).trim());

    String page = get("?action=refresh&id=" + id + DEMO);
    // The refresh page shows id and its value 2 in red.
    assertTrue(page.contains("<font color=\"#FF0000\">" + id + "</font>"), page);
    assertTrue(page.contains("<font color=\"#FF0000\">2</font>"), page);
    assertTrue(page.contains("<td bgcolor=cyan> 1</td>") && !page.contains("<td bgcolor=cyan> 2</td>"),
        page);

    assertEquals("done\n", get("?action=endUpdate&id=" + id + DEMO));
    // endUpdate deletes the row under id but leaves the other copy and the single template row.
    assertEquals("", rows(ROW, id));
    assertEquals("1", rows("select QTY_DI from ammunition where NSN = ?", other).trim());
    assertEquals("1", rows("select count(*) from ammunition where NSN = ?", "TEST").trim());

    // The notify call answers done for a CQ id that has no CQ_INFO row yet.
    assertEquals("done\n", get("?action=notify&cqid=7"));
    sql("insert into CQ_INFO (CQID, USERID, NAME, QUERY) values (7, 'demo_user', 'watch', "
        + "'select * from ammunition')");
    String display = get("?action=display&id=7");
    assertTrue(display.contains("<td width=\"74%\">watch</td>"), display);
    // An id with no CQ_INFO row gets the no-match text.
    assertTrue(get("?action=display&id=8").contains("No CQ matches that ID"));
  }

  @Test
  void servletCopiesRowsWithQuotesAndNullsAndStartsEmptyTables() throws Exception {
    sql("create table upd_t (K VARCHAR(16), NAME VARCHAR(32), N NUMBER(10), V NUMBER(10))");
    // The doubled quote in the SQL literal stores O'Brien, and N is left NULL.
    sql("insert into upd_t values ('T', 'O''Brien', null, 0)");
    get("?action=update&id=6&source=jtav&table=upd_t&idField=k&valueField=v");
    // The copy keeps the quote and the null, takes 6 as its key, and its value goes from 0 to 1.
    assertEquals("6,O'Brien,null,1\n", rows("select K, NAME, N, V from upd_t where K = ?", "6"));
    sql("create table upd_e (K VARCHAR(16), V NUMBER(10))");
    get("?action=update&id=16&source=jtav&table=upd_e&idField=k&valueField=v");
    // With no row to copy, the update still inserts a row holding the id and value 1.
    assertEquals("16,1\n", rows("select K, V from upd_e where K = ?", "16"));
  }

  @Test
  void servletAnswersItsOwnErrors() throws Exception {
    assertEquals("ERROR: must specify action\n", get(""));
    // The id check comes before anything else is done with the request.
    assertEquals("ERROR: must specify id when requesting update\n", get("?action=update" + DEMO));
    assertEquals("ERROR: must specify id when ending update sequence\n",
        get("?action=endUpdate&id=" + DEMO));
    assertTrue(get("?action=refresh&id=1").contains("source not specified OR table not specified"));
  }

  @Test
  void updateSqlMainMakesOneUpdate() throws Exception {
    PrintStream old = System.out;
    // Hides main's output; the finally restores System.out even if main throws.
    System.setOut(new PrintStream(new ByteArrayOutputStream()));
    try {
      UpdateSQL.main(new String[] {servers.ini.getName(), dir.getPath()});
    } finally {
      System.setOut(old);
    }
    // One run of main writes a copy of the template row under NSN 1234 with QTY_DI 1.
    assertEquals("TEST,TEST,1234,0,0,1,0,2001-01-01 00:00:00\n", rows(ROW, "1234"));
    // Removes that row so the other tests' row counts are unaffected.
    sql("delete from ammunition where NSN = '1234'");
  }

  @Test
  void updateFrameStartsUpdatesShowsTheRefreshAndEnds() throws Exception {
    System.setProperty("cq.url.updateServlet", "UpdateServlet");
    CQClusterImpl cluster = new CQClusterImpl(servers.ini.getPath());
    // A one-slot array lets the event-thread lambda hand the frame back to the test thread.
    UpdateFrame[] frame = new UpdateFrame[1];
    try {
      // The whole form is filled and started in one event-thread task, so the selections happen in
      // this order before Start is pressed.
      SwingUtilities.invokeAndWait(() -> {
        frame[0] = new UpdateFrame(new LocalContinualQueryPlugin(cluster));
        frame[0].setServer("localhost");
        frame[0].setPort(String.valueOf(port));
        frame[0].setVisible(true);
        frame[0].sourceSelector.setSelectedItem("jtav");
        frame[0].tableButton.doClick();
        frame[0].tableList.setSelectedValue("AMMUNITION", false);
        frame[0].idField.setText("NSN");
        frame[0].valueField.setText("QTY_DI");
        frame[0].startButton.doClick();
      });
      String id = frame[0].ID;
      // Matches QTY_DI 1 followed by SVC_NO 0, which shows the first update has been written.
      waitUntil(() -> quiet(ROW, id).contains(",1,0,"), "the first update");
      assertEquals("TEST,TEST," + id + ",0,0,1,0,2001-01-01 00:00:00\n", rows(ROW, id));
      waitUntil(() -> frame[0].browser != null && frame[0].browser.isShowing()
          && frame[0].browser.getURL().contains("action=refresh&id=" + id), "the refresh page");

      SwingUtilities.invokeAndWait(() -> frame[0].endButton.doClick());
      // End removes the copy under the id, while the template row stays exactly once.
      waitUntil(() -> quiet(ROW, id).isEmpty(), "the end");
      assertEquals("1", rows("select count(*) from ammunition where NSN = ?", "TEST").trim());
    } finally {
      // no more updates, even when the test failed before End
      frame[0].updating = false;
      if (frame[0].updateTimer != null) {
        frame[0].updateTimer.stop();
      }
      closeWindows(frame[0]);
      // The cluster object is unexported, so it does not stay exported after the test.
      java.rmi.server.UnicastRemoteObject.unexportObject(cluster, true);
    }
  }

  @Test
  void updateAppletGetsAnIdUpdatesRefreshesAndEnds() throws Exception {
    AppletHost[] host = new AppletHost[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
        host[0] = new AppletHost("ogi.cq.plugin.gui.UpdateApplet", new String[] {
            "codebase=http://localhost:" + port + "/", "server=localhost", "port=" + port,
            "servlet=UpdateServlet"});
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    UpdateApplet applet = (UpdateApplet) host[0].getApplet();
    try {
      // The applet fetches its id on its own after start-up, so the test polls until ID is set.
      waitUntil(() -> applet.ID != null, "the id");
      String id = applet.ID;
      assertTrue(id.matches("[0-9]+"), id);
      SwingUtilities.invokeAndWait(() -> applet.startUpdateButton.doClick());
      waitUntil(() -> quiet(ROW, id).contains(",1,0,"), "the first update");
      waitUntil(() -> refreshShowing(id), "the refresh page");

      SwingUtilities.invokeAndWait(() -> applet.endUpdateButton.doClick());
      waitUntil(() -> quiet(ROW, id).isEmpty(), "the end");
    } finally {
      applet.updating = false;
      if (applet.updateTimer != null) {
        // The refresh timer is stopped only when the update timer exists.
        applet.updateTimer.stop();
        applet.refreshTimer.stop();
      }
      closeWindows(host[0]);
    }
  }

  /** closes the window and the result pages, after the requests still under way */
  static void closeWindows(Window window) throws Exception {
    // Waits a second so the requests still under way can finish before their windows go.
    Thread.sleep(1000);
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows()) {
        if (w instanceof BrowserFrame || w == window) {
          w.dispose();
        }
      }
    });
  }

  static boolean refreshShowing(String id) {
    for (Frame f : Frame.getFrames()) {
      if (f instanceof BrowserFrame && f.isShowing()
          && ((BrowserFrame) f).getURL().contains("action=refresh&id=" + id + "&")) {
        return true;
      }
    }
    return false;
  }
}
