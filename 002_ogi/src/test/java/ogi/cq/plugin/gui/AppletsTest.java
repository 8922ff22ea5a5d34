/*
 * Runs the three plugin applets in AppletHost against ClientServers' database, engine and Jetty,
 * then checks their effects in the windows and in the database. One ClientServers serves the whole
 * class; start copies jtav's CQ_SOURCE row as diom and modsaf and adds DataAccess to the context
 * before startJetty, so it is served beside the cluster servlet. Each test hosts an applet on the
 * event thread, presses buttons through press, which waits for them to enable, and polls with
 * waitFor for frames or rows. Frames are disposed after each test so later lookups by type or URL
 * see only the current test's windows.
 */
package ogi.cq.plugin.gui;

import static ogi.cq.plugin.gui.ClientServers.shown;
import static ogi.cq.plugin.gui.ClientServers.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import appletviewer.AppletHost;
import ogi.cq.TestDatabase;
import ogi.cq.dataaccess.DataAccess;

import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * PluginApplet, DIOMPluginApplet and ExampleApplet in the applet host, reaching ClusterServlet
 * (through CQServletPlugin) and DataAccess in Jetty, the CQ engine stand-in and a fresh database.
 */
class AppletsTest {

  /**
   * Shared by all tests: ClientServers writes cqconfig.ini here and start writes data.ini here.
   */
  @TempDir
  static File dir;

  static ClientServers servers;
  /**
   * Root address of Jetty, ending in a slash, to which page paths are appended.
   */
  static String base;
  static int port;

  @BeforeAll
  static void start() throws Exception {
    // Creates the database, engine and cqconfig.ini; Jetty is not started yet, so servlets can
    // still be added to servers.context.
    servers = new ClientServers(dir);
    // the sources diom and modsaf, registered as README, "Applets" does: the same database as jtav
    try (Connection c = DriverManager.getConnection(servers.url, "sa", "");
        PreparedStatement s = c.prepareStatement("INSERT INTO CQ_SOURCE (NAME, DRIVER, URL, LOGIN,"
            + " PASSWD) SELECT ?, DRIVER, URL, LOGIN, PASSWD FROM CQ_SOURCE WHERE NAME = 'jtav'")) {
      // Each insert copies jtav's driver, URL, login and password under the new name, so diom and
      // modsaf reach the same database.
      for (String source : new String[] {"diom", "modsaf"}) {
        s.setString(1, source);
        s.executeUpdate();
      }
    }
    // DataAccess's source database is the same one, with jtav's login
    Properties p = new Properties();
    p.setProperty("SRCDBDRIVER", "org.h2.Driver");
    p.setProperty("SRCDBCONNSTR", servers.url);
    p.setProperty("JTAVDBLOGIN", "sa");
    p.setProperty("JTAVPASS", "");
    // Added before startJetty, since the context is handed to Jetty only when it starts.
    ServletHolder dataAccess = servers.context.addServlet(DataAccess.class, "/DataAccess");
    dataAccess.setInitParameter("propertyFile",
        TestDatabase.store(p, new File(dir, "data.ini")).getPath());
    // A non-negative init order loads DataAccess when Jetty starts rather than on its first
    // request.
    dataAccess.setInitOrder(1);
    servers.startJetty();
    // Known only after start, because ClientServers' connector is given no fixed port.
    port = servers.jettyPort;
    base = "http://localhost:" + port + "/";
  }

  @AfterAll
  static void stop() throws Exception {
    // Closes frames, stops Jetty and the engine, and restores the system properties ClientServers
    // layered.
    servers.stop();
  }

  @AfterEach
  void closeWindows() throws Exception {
    // Disposed on the event thread after every test so page and shown in the next test don't find
    // this test's windows.
    SwingUtilities.invokeAndWait(ClientServers::disposeAll);
  }

  /** the applet, started in the host with the servers' parameters and the given ones */
  static Object host(String applet, String... more) throws Exception {
    // The fixed parameters point the applet at Jetty and the CQCluster mapping; the extra
    // name=value strings follow them.
    List<String> params = new ArrayList<>(List.of("codebase=" + base, "server=localhost",
        "port=" + port, "servlet=CQCluster"));
    params.addAll(List.of(more));
    // A one-element array lets the task run on the event thread hand the host back to this thread.
    AppletHost[] host = new AppletHost[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
        host[0] = new AppletHost("ogi.cq.plugin.gui." + applet, params.toArray(new String[0]));
      } catch (Exception e) {
        // The Runnable cannot throw checked exceptions, so construction failures are wrapped;
        // invokeAndWait then rethrows them as InvocationTargetException.
        throw new RuntimeException(e);
      }
    });
    return host[0].getApplet();
  }

  static void press(AbstractButton b) throws Exception {
    // Buttons may enable only after the applet has talked to the servers; waitFor gives null after
    // 10 s, failing with the button's label.
    assertNotNull(waitFor(b::isEnabled, 10000), b.getText() + " stays disabled");
    SwingUtilities.invokeAndWait(b::doClick);
  }

  /**
   * Returns the first column of the first row, so sql must be a single-value query such as
   * COUNT(*); values bind to the ? marks in order.
   */
  static int count(String sql, String... values) throws Exception {
    try (Connection c = DriverManager.getConnection(servers.url, "sa", "");
        PreparedStatement s = c.prepareStatement(sql)) {
      for (int i = 0; i < values.length; i++) s.setString(i + 1, values[i]);
      ResultSet rs = s.executeQuery();
      rs.next();
      return rs.getInt(1);
    }
  }

  /** a showing BrowserFrame at the address */
  static BrowserFrame page(String url) throws Exception {
    // Polls every 100 ms for up to 10 s and gives null when no showing BrowserFrame has exactly
    // this URL.
    return waitFor(() -> {
      for (Frame f : Frame.getFrames()) {
        if (f instanceof BrowserFrame && f.isShowing() && url.equals(((BrowserFrame) f).getURL())) {
          return (BrowserFrame) f;
        }
      }
      return null;
    }, 10000);
  }

  /** runs the install wizard the applet opened to Finish with the example, under the name */
  static void finishWizard(Object[] example, String name) throws Exception {
    // The wizard opens some time after the CQ button is pressed, so the test waits up to 20 s for
    // a visible frame holding a CQQueryPanel.
    CQQueryPanel query = waitFor(() -> shown(CQQueryPanel.class), 20000);
    assertNotNull(query, "the wizard");
    // The panel's manager is the wizard itself, cast to reach setExample and the step buttons.
    PluginCQManager wizard = (PluginCQManager) query.manager;
    SwingUtilities.invokeAndWait(() -> {
      wizard.setExample(example);
      ((JTextField) ClientServers.find(query, JTextField.class)).setText(name);
      // Steps forward NOTIFY_PANEL times to reach the notification step, then finishes, all in one
      // event-thread task.
      for (int i = 0; i < PluginCQManager.NOTIFY_PANEL; i++) wizard.nextButton();
      wizard.finishButton();
    });
  }

  @Test
  void pluginAppletShowsTheStatisticsOfTheCluster() throws Exception {
    // One CQ row is added first so the load is at least one and the table has a row to show.
    try (Connection c = DriverManager.getConnection(servers.url, "sa", "");
        PreparedStatement s = c.prepareStatement("INSERT INTO CQ_INFO (CQID, USERID, NAME, SOURCES, "
            + "STATUS, QUERY, INSTALLDATE, STOPCOND) VALUES (?, 'demo_user', ?, 'jtav', 1, "
            + "'select * from AMMUNITION', sysdate, sysdate + 1)")) {
      s.setString(1, "900");
      s.setString(2, "stats watch");
      s.executeUpdate();
    }
    // Counted before the applet opens; both the label and the table row count must equal it.
    int load = count("SELECT COUNT(*) FROM CQ_INFO");
    PluginApplet applet = (PluginApplet) host("PluginApplet");

    press(applet.statsButton);
    // The applet creates the stats frame after the click; the lambda returns it only once it is
    // showing, otherwise null to keep polling.
    StatFrame stats = waitFor(() -> applet.stats != null && applet.stats.isShowing()
        ? applet.stats : null, 20000);
    assertNotNull(stats);
    assertEquals("Current Load: " + load, stats.currentLabel.getText());
    assertEquals(load, stats.cqInfoList.getRowCount());
    assertEquals(0, stats.tabPanel.getSelectedIndex());

    press(applet.traceButton);
    // waitFor takes Boolean TRUE as a result, so a false comparison keeps polling until the trace
    // button has switched the same frame to tab 1.
    assertNotNull(waitFor(() -> stats.tabPanel.getSelectedIndex() == 1, 10000));
  }

  @Test
  void pluginAppletInstallsAJTAVCQThroughTheWizard() throws Exception {
    PluginApplet applet = (PluginApplet) host("PluginApplet");
    SwingUtilities.invokeAndWait(() -> {
      applet.userField.setText("demo_user");
      applet.passwordField.setText("test");
    });
    press(applet.cqButton);
    finishWizard(new JTAVExamples().getExample(0), "applet ammo watch");
    // The CQ row appears only after the engine has installed it, so the test polls for its CQID by
    // name before checking its source.
    assertNotNull(waitFor(() -> servers.cqInfo("applet ammo watch", "CQID"), 20000));
    assertEquals("jtav", servers.cqInfo("applet ammo watch", "SOURCES"));
  }

  @Test
  void pluginAppletLinksOpenTheirPages() throws Exception {
    // Each link target is an applet parameter; the browse link is a live DataAccess query, the
    // others need only open a frame at that address.
    PluginApplet applet = (PluginApplet) host("PluginApplet",
        "browseCQURL=" + base + "DataAccess?source=jtav&select=NAME&from=CQ_INFO",
        "registerURL=" + base + "register.html", "queryURL=" + base + "query.html",
        "cqHomeURL=" + base);
    press(applet.browseCQButton);
    assertNotNull(page(base + "DataAccess?source=jtav&select=NAME&from=CQ_INFO"));
    press(applet.registerButton);
    assertNotNull(page(base + "register.html"));
    press(applet.queryButton);
    assertNotNull(page(base + "query.html"));
    press(applet.cqHomeButton);
    // cqHomeURL is the bare base, so only a frame at the root address matches.
    assertNotNull(page(base));
  }

  @Test
  void diomPluginAppletInstallsOnTheChosenSource() throws Exception {
    DIOMPluginApplet applet = (DIOMPluginApplet) host("DIOMPluginApplet");
    // The list holds just the two sources start copied from jtav, in this order; jtav itself is
    // not offered.
    assertEquals(2, applet.sourceComboBox.getItemCount());
    assertEquals("diom", applet.sourceComboBox.getItemAt(0));
    assertEquals("modsaf", applet.sourceComboBox.getItemAt(1));
    SwingUtilities.invokeAndWait(() -> {
      applet.sourceComboBox.setSelectedItem("modsaf");
      applet.userField.setText("demo_user");
      applet.passwordField.setText("test");
    });
    press(applet.cqButton);
    // Example 1 of ModSAFExamples, installed on the source chosen above, so SOURCES records modsaf
    // rather than jtav.
    finishWizard(new ModSAFExamples().getExample(1), "applet humvee watch");
    assertNotNull(waitFor(() -> servers.cqInfo("applet humvee watch", "CQID"), 20000));
    assertEquals("modsaf", servers.cqInfo("applet humvee watch", "SOURCES"));
  }

  @Test
  void diomPluginAppletOpensTheExecutionHistoryFirst() throws Exception {
    DIOMPluginApplet applet = (DIOMPluginApplet) host("DIOMPluginApplet");
    // Unlike PluginApplet, trace opens the stats frame first, on tab 1; statistics then switches
    // it to tab 0.
    press(applet.traceButton);
    StatFrame stats = waitFor(() -> applet.stats != null && applet.stats.isShowing()
        ? applet.stats : null, 20000);
    assertNotNull(stats);
    assertEquals(1, stats.tabPanel.getSelectedIndex());
    press(applet.statsButton);
    assertNotNull(waitFor(() -> stats.tabPanel.getSelectedIndex() == 0, 10000));
    // No row is added here, so the load is whatever earlier tests left in CQ_INFO, counted at the
    // time of the check.
    assertEquals("Current Load: " + count("SELECT COUNT(*) FROM CQ_INFO"),
        stats.currentLabel.getText());
  }

  @Test
  void diomPluginAppletLinksOpenTheirPages() throws Exception {
    DIOMPluginApplet applet = (DIOMPluginApplet) host("DIOMPluginApplet",
        "browseCQURL=" + base + "browse.html", "registerURL=" + base + "register.html",
        "queryURL=" + base + "query.html", "cqHomeURL=" + base);
    press(applet.browseCQButton);
    assertNotNull(page(base + "browse.html"));
    press(applet.registerButton);
    assertNotNull(page(base + "register.html"));
    press(applet.queryButton);
    assertNotNull(page(base + "query.html"));
    press(applet.cqHomeButton);
    assertNotNull(page(base));
  }

  @Test
  void exampleAppletTestOpensTheExamplesQuery() throws Exception {
    // DataAccess address the Test button builds its query URL on; it ends in & so parameters can
    // be appended.
    String script = base + "DataAccess?source=jtav&type=html&";
    ExampleApplet applet = (ExampleApplet) host("ExampleApplet", "examples=modsaf",
        "queryURL=" + script);
    // Selecting index 1 of the modsaf examples fills the description field from that example.
    SwingUtilities.invokeAndWait(() -> applet.chooseExampleComboBox.setSelectedIndex(1));
    assertEquals("Check whenever a detonation changes", applet.triggerDescriptionField.getText());
    press(applet.testButton);
    // a page an earlier test's applet opened late may still be showing: wait for this one
    BrowserFrame query = waitFor(() -> {
      for (Frame f : Frame.getFrames()) {
        if (f instanceof BrowserFrame && f.isShowing() && ((BrowserFrame) f).getURL().startsWith(script)) {
          return (BrowserFrame) f;
        }
      }
      return null;
    }, 10000);
    assertNotNull(query);
    // The example's query names the modsaf database and selects from POINT with a condition on
    // POINT.Y.
    assertTrue(query.getURL().startsWith(script + "dbname=modsaf&select=*&from=POINT&where=POINT.Y"),
        query.getURL());
    // The URL is fetched again directly to check DataAccess answers the query; the reply contains
    // the text COORDINATE.
    String answer = new String(new URL(query.getURL()).openStream().readAllBytes());
    assertTrue(answer.contains("COORDINATE"), answer);
  }

  @Test
  void exampleAppletRegistersTheAddressOnceAndInstallsItsExamples() throws Exception {
    // Installing the first time registers a user from the address; the second install below must
    // reuse that user.
    ExampleApplet applet = (ExampleApplet) host("ExampleApplet", "examples=modsaf");
    SwingUtilities.invokeAndWait(() -> {
      applet.userField.setText("jane.doe@example.com");
      applet.chooseExampleComboBox.setSelectedIndex(1);
    });
    press(applet.installButton);
    assertNotNull(waitFor(() -> servers.cqInfo("Test CQ for jane.doe@example.com", "CQID"), 20000));
    // The user id is derived from the address and stored with the CQ, whose source is modsaf.
    assertEquals("jane_doe_a", servers.cqInfo("Test CQ for jane.doe@example.com", "USERID"));
    assertEquals("modsaf", servers.cqInfo("Test CQ for jane.doe@example.com", "SOURCES"));
    // Exactly one user row carries this id, the address and the password the applet derives from
    // it.
    assertEquals(1, count("SELECT COUNT(*) FROM user_info WHERE ID = ? AND PASSWD = 'jane.doe@exa'"
        + " AND EMAILADDR = 'jane.doe@example.com'", "jane_doe_a"));

    SwingUtilities.invokeAndWait(() -> applet.chooseExampleComboBox.setSelectedIndex(2));
    press(applet.installButton);
    // A second example under the same user gives two CQ rows but still one user row, so
    // registration happens once.
    assertNotNull(waitFor(() -> count("SELECT COUNT(*) FROM CQ_INFO WHERE USERID = ?",
        "jane_doe_a") == 2, 20000));
    assertEquals(1, count("SELECT COUNT(*) FROM user_info WHERE ID = ?", "jane_doe_a"));
  }

  /**
   * Runs once with an empty address and once with an address that has no @ or domain.
   */
  @ParameterizedTest
  @ValueSource(strings = {"", "jane.doe"})
  void exampleAppletRefusesAnAddressWithoutAUserPart(String address) throws Exception {
    ExampleApplet applet = (ExampleApplet) host("ExampleApplet");
    SwingUtilities.invokeAndWait(() -> {
      applet.userField.setText(address);
      applet.chooseExampleComboBox.setSelectedIndex(1);
    });
    // Counted before the install so the check after it shows nothing was registered.
    int users = count("SELECT COUNT(*) FROM user_info");
    press(applet.installButton);
    // The refusal appears in the status label, and user_info keeps its row count.
    assertEquals("You must enter a valid email address to install a CQ", applet.status.getText());
    assertEquals(users, count("SELECT COUNT(*) FROM user_info"));
  }
}
