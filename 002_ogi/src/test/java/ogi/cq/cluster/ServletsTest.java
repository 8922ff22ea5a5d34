/*
 * Starts one shared setup for all tests: an H2 database with sample sources, a CQEngine HTTP
 * server, an in-process RMI registry holding a CQClusterImpl, and a Jetty server running
 * ClusterServlet, NotifyServlet and DataAccess, all configured from one generated settings file.
 * Tests drive the servlets through a CQServletPlugin aimed at ClusterServlet and through plain
 * GETs and POSTs. They then read CQ_INFO directly to see what installs and deletes left behind.
 * The static fields carry this state from start through the helpers to stop, so every test shares
 * one database and may see rows that other tests installed.
 */
package ogi.cq.cluster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;
import java.util.Vector;

import cqengine.CQEngine;
import ogi.cq.TestDatabase;
import ogi.cq.dataaccess.DataAccess;
import ogi.cq.plugin.CQArchiveInfo;
import ogi.cq.plugin.CQExecution;
import ogi.cq.plugin.CQInfo;
import ogi.cq.plugin.CQServletPlugin;
import ogi.cq.plugin.CQUpdateEvent;
import ogi.cq.plugin.CQUpdateListener;
import ogi.cq.plugin.ContinualQueryPlugin;
import ogi.cq.plugin.IContinualQueryPlugin;
import ogi.cq.time.Time;
import ogi.diom.util.URLUtils;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * ClusterServlet (through CQServletPlugin), NotifyServlet and DataAccess in Jetty, on a fresh
 * database from the shipped schema, the CQ engine stand-in and an in-process RMI registry.
 */
class ServletsTest {

  @TempDir
  static File dir;

  /**
   * JDBC URL of the shared database; each helper opens its own connection on it with the sa
   * account and an empty password.
   */
  static String url;
  static HttpServer engine;
  static Server jetty;
  /**
   * Root URL of Jetty, ending in a slash, to which get and post append a servlet path.
   */
  static String base;
  static Registry registry;
  /**
   * Chosen by freePort before the registry is created; the NotifyServlet tests pass it as their
   * port parameter.
   */
  static int rmiPort;
  static CQClusterImpl rmiCluster;
  static CQServletPlugin plugin;

  @BeforeAll
  static void start() throws Exception {
    url = TestDatabase.createWithSources("servlets");
    try (Connection c = DriverManager.getConnection(url, "sa", "");
        Statement s = c.createStatement()) {
      // the two rows alone, without the schema's template row (UpdateSQL's)
      s.executeUpdate("delete from ammunition");
      // Two rows with known values; the DataAccess tests expect exactly A059/40 and A131/7 in
      // their html, line and raw answers.
      s.executeUpdate("insert into ammunition (DODIC, NSN, QTY_DI) values ('A059', '1305-01', 40)");
      s.executeUpdate("insert into ammunition (DODIC, NSN, QTY_DI) values ('A131', '1305-02', 7)");
    }
    Properties p = TestDatabase.settings(url);
    // start(0) lets the engine pick a free port, which is read back here so that CQSRVPORT and
    // INSTALLPATH lead the cluster to this engine.
    engine = new CQEngine(p).start(0);
    p.setProperty("CQSRVPORT", String.valueOf(engine.getAddress().getPort()));
    p.setProperty("INSTALLPATH",
        "http://localhost:" + engine.getAddress().getPort() + "/servlet/install");
    p.setProperty("INSTALLSERVLET", "install");
    p.setProperty("QUERYSERVLET", "query");
    p.setProperty("BROWSESERVLET", "browse");
    p.setProperty("DELETESERVLET", "delete");
    // The source driver and connection point at the same H2 database, so queries on the source
    // read the ammunition rows inserted above.
    p.setProperty("SRCDBDRIVER", "org.h2.Driver");
    p.setProperty("SRCDBCONNSTR", url);
    p.setProperty("JTAVDBLOGIN", "sa");
    p.setProperty("JTAVPASS", "");
    File ini = new File(dir, "cqconfig.ini");
    // Properties.store writes the file in the key=value format that both servlets and
    // CQClusterImpl load; the null header adds no comment line.
    try (Writer w = new FileWriter(ini)) {
      p.store(w, null);
    }

    // the cluster NotifyServlet reaches over RMI
    rmiPort = freePort();
    registry = LocateRegistry.createRegistry(rmiPort);
    rmiCluster = new CQClusterImpl(ini.getPath());
    // Binds the cluster under CQCluster in the registry on rmiPort; NotifyServlet is told which
    // host and port to look it up on in each request.
    Naming.rebind("//127.0.0.1:" + rmiPort + "/CQCluster", rmiCluster);

    jetty = new Server();
    ServerConnector connector = new ServerConnector(jetty);
    // No port is set, so Jetty binds a free one, which can be read from the connector only after
    // start.
    connector.setHost("localhost");
    jetty.addConnector(connector);
    ServletContextHandler context = new ServletContextHandler();
    context.setContextPath("/");
    // as in web.xml: ClusterServlet starts after DataAccess (both load the property file)
    ServletHolder cluster = context.addServlet(ClusterServlet.class, "/CQCluster");
    cluster.setInitParameter("propertyFilePath", ini.getPath());
    cluster.setInitOrder(3);
    // NotifyServlet needs no init parameters, since its host and port arrive with each request.
    context.addServlet(NotifyServlet.class, "/NotifyServlet");
    ServletHolder data = context.addServlet(DataAccess.class, "/DataAccess");
    data.setInitParameter("propertyFile", ini.getPath());
    data.setInitOrder(1);
    jetty.setHandler(context);
    jetty.start();
    base = "http://localhost:" + connector.getLocalPort() + "/";

    plugin = new CQServletPlugin();
    plugin.initialize(new String[] {"localhost", String.valueOf(connector.getLocalPort()),
        "CQCluster"});
  }

  @AfterAll
  static void stop() throws Exception {
    // Jetty stops first, so no servlet call is still using the cluster while it and the registry
    // are force-unexported; stop(0) ends the engine without waiting.
    jetty.stop();
    UnicastRemoteObject.unexportObject(rmiCluster, true);
    UnicastRemoteObject.unexportObject(registry, true);
    engine.stop(0);
  }

  /**
   * Binds port 0 so the system picks a free port, and closes the socket on return. The number
   * serves both for the registry and as a port where nothing listens.
   */
  static int freePort() throws Exception {
    try (ServerSocket s = new ServerSocket(0)) {
      return s.getLocalPort();
    }
  }

  /**
   * Wraps every checked exception in an AssertionError, so tests without a throws clause can call
   * it and a failed request fails the test.
   */
  static String get(String path) {
    try {
      return URLUtils.get(new URL(base + path));
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  static String post(String body) throws Exception {
    return URLUtils.retrievePOST(base + "CQCluster", body);
  }

  static String install(IContinualQueryPlugin p, String name, String trigger, boolean content)
      throws Exception {
    // Installs a CQ on source jtav for demo_user selecting every column of AMMUNITION where QTY_DI
    // < 100, with the given trigger, content flag and a fixed expiry. The first argument takes the
    // plugin's text output and discards it.
    p.installCQ(text -> { }, "jtav", "demo_user", "test", name, "*", "AMMUNITION", "QTY_DI < 100",
        null, null, trigger, content, "", "12&31&2030&23&59");
    try (Connection c = DriverManager.getConnection(url, "sa", "");
        PreparedStatement ps = c.prepareStatement("select CQID from CQ_INFO where NAME = ?")) {
      ps.setString(1, name);
      ResultSet rs = ps.executeQuery();
      // The new CQID is read back by name, so names must differ across tests that share the
      // database. The result is null when no row was stored.
      return rs.next() ? rs.getString(1) : null;
    }
  }

  static String type(String cqid) throws Exception {
    try (Connection c = DriverManager.getConnection(url, "sa", "");
        PreparedStatement ps = c.prepareStatement("select TYPE from CQ_INFO where CQID = ?")) {
      ps.setString(1, cqid);
      ResultSet rs = ps.executeQuery();
      // Gives null when no CQ_INFO row has that CQID, which deletesACQ uses to confirm the
      // deletion.
      return rs.next() ? rs.getString(1) : null;
    }
  }

  @Test
  void listsSourcesRelationsAttributesAndTypes() {
    assertTrue(plugin.getSources().contains("jtav"), plugin.getSources().toString());
    assertTrue(plugin.getRelations("jtav").contains("UNIT_EQUIP_AUTH"));
    // Attributes come in column order even though the relation is named in lower case here.
    assertEquals("[UIC, LIN, AUTH_QTY, RQR_QTY, DATA_SRC]",
        plugin.getAttributes("jtav", "unit_equip_auth").toString());
    Vector types = plugin.getAttributeTypes("jtav", "unit_equip_auth");
    assertEquals(5, types.size());
    // Index 2 is AUTH_QTY in the list above.
    assertEquals("NUMERIC", types.elementAt(2));
  }

  @Test
  void listsQueryAndTriggerOperators() {
    assertEquals("[<, <=, =, >=, >, <>, LIKE]", plugin.getQueryOperators().toString());
    // The trigger operators are the five change operators followed by the seven query operators.
    assertEquals("[CHANGES, INCBY, DECBY, INCBYP, DECBYP, <, <=, =, >=, >, <>, LIKE]",
        plugin.getTriggerOperators().toString());
  }

  @Test
  void validatesAndRegistersUsers() {
    assertTrue(plugin.validateUser("demo_user", "test"));
    assertFalse(plugin.validateUser("demo_user", "wrong"));
    // The new account is usable at once: the validation on the next line succeeds with its
    // password.
    assertTrue(plugin.registerUser("web_user", "pw", "Dr", "Ann", "Lee", "ann@localhost", "12"));
    assertTrue(plugin.validateUser("web_user", "pw"));
  }

  @Test
  void installsContentAndTimeTriggeredCQs() throws Exception {
    String id = install(plugin, "servlet content CQ", "AMMUNITION.QTY_DI CHANGES", true);
    assertNotNull(id);
    // A content trigger is stored with TYPE C. A time trigger, as in the next install, is stored
    // with TYPE T.
    assertEquals("C", type(id));
    // min&&hour&&day&&month&&weekday; triggerType=T
    id = install(plugin, "servlet time CQ", "30&&8&&1&&6&&2", false);
    assertNotNull(id);
    assertEquals("T", type(id));
  }

  @Test
  void readsTheCQTableAndHistories() throws Exception {
    String id = install(plugin, "servlet history CQ", "AMMUNITION.QTY_DI CHANGES", true);
    // Adds two evaluations for the new CQ, which getIndividualCQHistory must return.
    TestDatabase.seedHistory(url, id, 2);
    CQInfo found = null;
    Vector info = plugin.getCQInfo();
    // Other tests install CQs into the same table, so the list is searched by id rather than by
    // position.
    for (int i = 0; i < info.size(); i++) {
      if (id.equals(((CQInfo) info.elementAt(i)).getId())) {
        found = (CQInfo) info.elementAt(i);
      }
    }
    assertNotNull(found, info.toString());
    assertEquals("servlet history CQ", found.getName());

    boolean archived = false;
    Vector history = plugin.getCQHistory();
    for (int i = 0; i < history.size(); i++) {
      CQArchiveInfo cq = (CQArchiveInfo) history.elementAt(i);
      // off is the span between end and start minus one day; e.g. a span of one day and 30 seconds
      // gives 30 seconds, under a minute, so it counts as archived.
      long off = cq.getEndDate().getTime() - cq.getStartDate().getTime() - Time.DAY;
      archived |= Math.abs(off) < Time.MINUTE;
    }
    assertTrue(archived, history.toString());

    Vector runs = plugin.getIndividualCQHistory(id, 10);
    assertEquals(2, runs.size());
    // The second entry has evaluation number 2, so the runs come oldest first.
    assertEquals(2, ((CQExecution) runs.elementAt(1)).getEvaluationNumber());
  }

  @Test
  void formsTheURLOfTheEnginesQuery() throws Exception {
    // DataAccess, which loads the same property file, has answered before
    get("DataAccess?source=jtav&type=raw&select=*&from=ammunition");
    // The expected URL begins with the QUERYSERVLET system property. The last two assertions show
    // it then holds a full http URL on the engine's port, not the bare "query" written to the
    // file.
    String answer = plugin.formQuery("jtav", "DODIC", "AMMUNITION", "QTY_DI < 10", null, null);
    assertEquals(System.getProperty("QUERYSERVLET") + "?login=jtav&query="
        + URLEncoder.encode("SELECT DODIC FROM AMMUNITION WHERE QTY_DI < 10")
        + "&type=htmldelay", answer.trim());
    assertTrue(answer.startsWith("http://"), answer);
    assertTrue(answer.indexOf(":" + engine.getAddress().getPort() + "/servlet/query?") > 0,
        answer);
  }

  @Test
  void deletesACQ() throws Exception {
    String id = install(plugin, "servlet CQ to delete", "AMMUNITION.QTY_DI CHANGES", true);
    assertNotNull(id);
    // deleteCQ reports success, and the next line confirms that the CQ_INFO row is gone.
    assertTrue(plugin.deleteCQ("demo_user", "test", id));
    assertNull(type(id));
  }

  @Test
  void notifyServletReachesTheListenersOfThePluginWhoseCQItIs() throws Exception {
    // The RMI plugin reaches the cluster bound in the registry on rmiPort, so CQs it installs
    // belong to it and its listeners get their notifications.
    ContinualQueryPlugin rmiPlugin = new ContinualQueryPlugin();
    rmiPlugin.initialize(new String[] {"localhost", String.valueOf(rmiPort)});
    rmiPlugin.load(null);
    String id = install(rmiPlugin, "notified through servlet", "AMMUNITION.QTY_DI CHANGES", true);
    assertNotNull(id);
    Vector<CQUpdateEvent> events = new Vector<>();
    // The listener collects every event it receives into the vector.
    CQUpdateListener listener = events::addElement;
    rmiPlugin.addCQUpdateListener(listener);
    // updurl is percent-encoded here, and the event is expected to carry it decoded.
    String answer = get("NotifyServlet?userid=demo_user&cqid=" + id
        + "&updurl=http%3A%2F%2Flocalhost%2Fresult%2F" + id + "&host=localhost&port=" + rmiPort);
    // another host than the cluster's (127.0.0.2 still reaches this registry) is not looked up
    String refused = get("NotifyServlet?userid=demo_user&cqid=" + id
        + "&updurl=u&host=127.0.0.2&port=" + rmiPort);
    // The listener is removed before the assertions, so the counts reflect only the two requests
    // above.
    rmiPlugin.removeCQUpdateListener(listener);
    // Only the first request reaches the listener: its answer has "done" on a line of its own
    // exactly once, and the request naming another host gets no "done".
    assertTrue(answer.indexOf("\ndone\n") > 0, answer);
    assertEquals(answer.indexOf("done"), answer.lastIndexOf("done"), answer);
    assertFalse(refused.contains("done"), refused);
    assertEquals(1, events.size());
    assertEquals(id, events.elementAt(0).getCQid());
    assertEquals("http://localhost/result/" + id, events.elementAt(0).getURL());
  }

  @Test
  void notifyServletWithoutAClusterAnswersNoDone() throws Exception {
    // Nothing listens on a fresh free port, so no cluster is found, yet the answer still begins by
    // echoing the userid.
    String answer = get("NotifyServlet?userid=demo_user&cqid=1&updurl=u&host=localhost&port="
        + freePort());
    assertTrue(answer.startsWith("userid: demo_user\n"), answer);
    assertFalse(answer.contains("done"), answer);
  }

  @Test
  void dataAccessAnswersHtmlLineAndRaw() {
    String html = get("DataAccess?source=jtav&type=html&select=*&from=ammunition");
    assertTrue(html.contains("<th bgcolor=\"yellow\">DODIC</th>"), html);
    // The empty cell between DODIC and NSN is a column the inserts leave unset.
    assertTrue(html.contains("<td>A059</td><td></td><td>1305-01</td>"), html);
    assertTrue(html.contains("<td>A131</td>"), html);
    assertTrue(html.contains("No More Results"), html);

    String page = get("DataAccess?source=jtav&type=html&select=DODIC&from=ammunition"
        + "&orderby=DODIC&start=0&range=1");
    assertTrue(page.contains("<td>A059</td>") && !page.contains("<td>A131</td>"), page);
    assertTrue(page.contains("name=\"start\" value=1>"), page);

    // The line format gives the column count, then the column names, then each value on its own
    // line, row by row.
    assertEquals("2\nDODIC\nQTY_DI\nA059\n40\nA131\n7\n", get(
        "DataAccess?source=jtav&type=line&select=DODIC,QTY_DI&from=ammunition&orderby=DODIC"));
    // The raw format gives one row per line with fields joined by "&&".
    assertEquals("A059&&40\nA131&&7\n", get(
        "DataAccess?source=jtav&type=raw&select=DODIC,QTY_DI&from=ammunition&orderby=DODIC"));
  }

  @Test
  void dataAccessWithoutFromAnswersItsError() {
    String html = get("DataAccess?source=jtav&type=html&select=*");
    assertTrue(html.contains("<TITLE>Query Error</TITLE>"), html);
    assertTrue(html.contains("SELECT and FROM clause cannot be null"), html);
    // A raw error is an "&&" line followed by the message.
    assertEquals("&&\nSELECT and FROM clause cannot be null\n",
        get("DataAccess?source=jtav&type=raw&select=*"));
    // the clauses make one SELECT; a second statement after them is not run
    String second = get("DataAccess?source=jtav&type=html&select=*&from=ammunition"
        + "&where=QTY_DI+%3E+10%3B+SELECT+*+FROM+cq_info");
    assertTrue(second.contains("Only one SELECT statement can be run"), second);
  }

  @ParameterizedTest
  @CsvSource(delimiter = '|', value = {
    "action=               | ERROR: must specify action",
    "action=validateUser   | ERROR: must specify userid when validating user",
    "action=validateUser&userid=u | ERROR: must specify password when validating user",
    "action=registerUser&pword=p&email=e | ERROR: must specify userid when registering user",
    "action=installCQ&pword=p&source=jtav | ERROR: must specify userid when installing CQ",
    "action=installCQ&userid=u&pword=p&source=jtav&from=AMMUNITION"
        + " | ERROR: must specify select clause when installing CQ",
    "action=deleteCQ&pword=p&cqid=1 | ERROR: must specify userid when deleting CQ",
    "action=deleteCQ&userid=u&pword=p | ERROR: must specify cqid when deleting CQ",
    "action=getRelations   | ERROR: must specify source when requesting attirbutes",
    "action=getAttributes&source=jtav | ERROR: must specify relation when requesting attirbutes",
    "action=getIndividualCQHistory | ERROR: must specify cqid when requesting history",
    "action=formQuery&source=jtav | ERROR: must specify query clause when submitting query"
  })
  void clusterServletNamesWhatARequestLacks(String request, String error) throws Exception {
    // Each case posts a form body lacking one field and expects the servlet's first line to name
    // it.
    String answer = post(request);
    assertTrue(answer.startsWith(error + "\n"), answer);
  }

  @Test
  void pluginTakesItsErrorPathWhenTheServletCannotBeReached() throws Exception {
    // Nothing listens on the free port, so every call fails and the plugin answers empty or false.
    CQServletPlugin unreachable = new CQServletPlugin();
    unreachable.initialize(new String[] {"localhost", String.valueOf(freePort()), "CQCluster"});
    assertTrue(unreachable.getSources().isEmpty());
    assertFalse(unreachable.validateUser("demo_user", "test"));
    assertFalse(unreachable.deleteCQ("demo_user", "test", "1"));
  }
}
