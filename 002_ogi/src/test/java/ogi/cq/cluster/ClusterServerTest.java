/*
 * Tests the continual-query cluster through two front ends: ContinualQueryPlugin over RMI, and
 * LocalContinualQueryPlugin holding the CQClusterImpl directly. Most tests run once for each,
 * through the plugins() source. start() builds the whole setup once: a database with sources, a
 * CQEngine HTTP server, a config file pointing the cluster at it, an RMI registry with the cluster
 * bound as CQCluster, and both plugins. stop() unexports the remote objects and stops the engine.
 * All tests share the database, so names carry the plugin label to stay apart, and results are
 * read back from CQ_INFO through cqid() and column().
 */
package ogi.cq.cluster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.ServerSocket;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;
import java.util.stream.Stream;

import cqengine.CQEngine;
import javax.swing.JFrame;
import ogi.cq.TestDatabase;
import ogi.cq.plugin.CQArchiveInfo;
import ogi.cq.plugin.CQExecution;
import ogi.cq.plugin.CQInfo;
import ogi.cq.plugin.CQUpdateEvent;
import ogi.cq.plugin.CQUpdateListener;
import ogi.cq.plugin.ContinualQueryCluster;
import ogi.cq.plugin.ContinualQueryPlugin;
import ogi.cq.plugin.IContinualQueryPlugin;
import ogi.cq.plugin.LocalContinualQueryPlugin;
import ogi.cq.plugin.gui.CQHistoryPanel;
import ogi.cq.plugin.gui.GraphPanel;
import ogi.cq.query.TimeQuery;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * The cluster's jobs through ContinualQueryPlugin (RMI, in-process registry) and
 * LocalContinualQueryPlugin, on a fresh database from the shipped schema and the CQ engine
 * stand-in.
 */
class ClusterServerTest {

  @TempDir
  static File dir;

  static String url;
  static HttpServer engine;
  static Registry registry;
  static CQClusterImpl cluster;
  static ContinualQueryCluster remoteCluster;
  static ContinualQueryPlugin rmiPlugin;
  static LocalContinualQueryPlugin localPlugin;

  @BeforeAll
  static void start() throws Exception {
    url = TestDatabase.createWithSources("cluster");
    Properties p = TestDatabase.settings(url);
    // start(0) binds a free port. The port it got is read back to build INSTALLPATH, which reaches
    // the cluster only through the stored config file, so the engine must start first.
    engine = new CQEngine(p).start(0);
    p.setProperty("INSTALLPATH",
        "http://localhost:" + engine.getAddress().getPort() + "/servlet/install");
    p.setProperty("DELETESERVLET", "delete");
    // The cluster is built from the properties written to cqconfig.ini, so every setting must be
    // in p before this line.
    cluster = new CQClusterImpl(TestDatabase.store(p, new File(dir, "cqconfig.ini")).getPath());

    // Binding port 0 and closing the socket picks a free port for the registry.
    int port;
    try (ServerSocket s = new ServerSocket(0)) {
      port = s.getLocalPort();
    }
    registry = LocateRegistry.createRegistry(port);
    // rebind replaces any earlier binding of the name. The lookup then gives a remote stub, which
    // later acts as the caller of notifyCQUpdate.
    Naming.rebind("//127.0.0.1:" + port + "/CQCluster", cluster);
    remoteCluster = (ContinualQueryCluster) Naming.lookup("//127.0.0.1:" + port + "/CQCluster");

    rmiPlugin = new ContinualQueryPlugin();
    // The plugin gets host and port as strings and connects in load. The failing-load test shows
    // that load throws when nothing answers there.
    rmiPlugin.initialize(new String[] {"localhost", String.valueOf(port)});
    rmiPlugin.load(null);
    localPlugin = new LocalContinualQueryPlugin(cluster);
  }

  @AfterAll
  static void stop() throws Exception {
    // Forced unexport drops the cluster and the registry even with calls still pending, so neither
    // keeps accepting remote calls after the tests.
    UnicastRemoteObject.unexportObject(cluster, true);
    UnicastRemoteObject.unexportObject(registry, true);
    engine.stop(0);
  }

  /**
   * Read when the parameterized tests run, by which time start() has set both plugins. The first
   * argument only names the case.
   */
  static Stream<Arguments> plugins() {
    return Stream.of(Arguments.of("rmi", rmiPlugin), Arguments.of("local", localPlugin));
  }

  /** a StringLog that keeps what the cluster logs */
  static class Log implements ogi.cq.plugin.StringLog {
    final StringBuffer text = new StringBuffer();

    public void log(String s) {
      text.append(s);
    }
  }

  /**
   * Every CQ is installed for demo_user with password test, on the jtav source over AMMUNITION
   * with the filter QTY_DI < 100. The last argument is a stop time written as "&"-separated month,
   * day, year, hour and minute, as the STOPCOND check shows.
   */
  static String install(IContinualQueryPlugin plugin, Log log, String name, String select,
      String groupBy, String orderBy, String trigger, boolean content) throws Exception {
    return plugin.installCQ(log, "jtav", "demo_user", "test", name, select, "AMMUNITION",
        "QTY_DI < 100", groupBy, orderBy, trigger, content, "", "12&31&2030&23&59");
  }

  /**
   * Returns null when no CQ has that name, which is how the tests see that an install failed or a
   * delete removed it.
   */
  static String cqid(String name) throws Exception {
    try (Connection c = DriverManager.getConnection(url, "sa", "");
        PreparedStatement ps = c.prepareStatement("select CQID from CQ_INFO where NAME = ?")) {
      ps.setString(1, name);
      ResultSet rs = ps.executeQuery();
      return rs.next() ? rs.getString(1) : null;
    }
  }

  /**
   * The column name is concatenated into the SQL, so it has to be a fixed name from the tests. The
   * result of rs.next() is not checked, so a missing name ends in an SQLException.
   */
  static String column(String column, String name) throws Exception {
    try (Connection c = DriverManager.getConnection(url, "sa", "");
        PreparedStatement ps = c.prepareStatement(
            "select " + column + " from CQ_INFO where NAME = ?")) {
      ps.setString(1, name);
      ResultSet rs = ps.executeQuery();
      rs.next();
      return rs.getString(1);
    }
  }

  @ParameterizedTest(name = "{0}")
  @MethodSource("plugins")
  void listsSourcesRelationsAttributesTypesAndSchema(String how, IContinualQueryPlugin plugin) {
    assertTrue(plugin.getSources().contains("jtav"));
    assertTrue(plugin.getRelations("jtav").contains("UNIT_EQUIP_AUTH"));
    // A lowercase relation name is accepted, and the attributes come back upper-case in table
    // order.
    Vector attributes = plugin.getAttributes("jtav", "unit_equip_auth");
    assertEquals("[UIC, LIN, AUTH_QTY, RQR_QTY, DATA_SRC]", attributes.toString());
    Vector types = plugin.getAttributeTypes("jtav", "unit_equip_auth");
    assertEquals(5, types.size());
    assertEquals("CHARACTER VARYING", types.elementAt(0));
    assertEquals("NUMERIC", types.elementAt(2));
    Vector schema = plugin.getSchema("jtav");
    // getSchema lists each relation followed by its vector of attributes, so the element after the
    // name equals what getAttributes returned.
    int i = schema.indexOf("UNIT_EQUIP_AUTH");
    assertEquals(attributes, schema.elementAt(i + 1));
  }

  @ParameterizedTest(name = "{0}")
  @MethodSource("plugins")
  void listsQueryAndTriggerOperators(String how, IContinualQueryPlugin plugin) {
    assertEquals("[<, <=, =, >=, >, <>, LIKE]", plugin.getQueryOperators().toString());
    // The trigger operators are the query operators preceded by five change operators.
    assertEquals("[CHANGES, INCBY, DECBY, INCBYP, DECBYP, <, <=, =, >=, >, <>, LIKE]",
        plugin.getTriggerOperators().toString());
  }

  @ParameterizedTest(name = "{0}")
  @MethodSource("plugins")
  void validatesAndRegistersUsers(String how, IContinualQueryPlugin plugin) {
    assertTrue(plugin.validateUser("demo_user", "test"));
    assertFalse(plugin.validateUser("demo_user", "wrong"));
    // The id carries the plugin label, so the two runs against the shared database do not collide.
    String id = "new_" + how;
    assertFalse(plugin.validateUser(id, "pw"));
    assertTrue(plugin.registerUser(id, "pw", "Dr", "Ann", "Lee", "ann@localhost", "12"));
    assertTrue(plugin.validateUser(id, "pw"));
    // a known id under another password is refused, and the password stays
    assertFalse(plugin.registerUser(id, "other", "Dr", "Ann", "Lee", "ann@localhost", "12"));
    assertFalse(plugin.validateUser(id, "other"));
  }

  @ParameterizedTest(name = "{0}")
  @MethodSource("plugins")
  void installsContentAndTimeTriggeredCQs(String how, IContinualQueryPlugin plugin)
      throws Exception {
    Log log = new Log();
    String name = "content CQ " + how;
    // Content-triggered: the select, where, group by and order by parts are joined into the single
    // QUERY string spelled out below.
    install(plugin, log, name, "DODIC, sum(QTY_DI)", "DODIC", "DODIC desc",
        "AMMUNITION.QTY_DI CHANGES", true);
    String id = cqid(name);
    assertNotNull(id, log.text.toString());
    // The install log carries the new id in three places: an HTML comment marker, a discovery line
    // and the success message.
    assertTrue(log.text.indexOf("<!--CQID:" + id + "-->") >= 0, log.text.toString());
    assertTrue(log.text.indexOf("Discovered CQ ID: " + id) >= 0, log.text.toString());
    assertTrue(log.text.indexOf("Your CQ has been installed") >= 0, log.text.toString());
    assertEquals("select DODIC, sum(QTY_DI) from AMMUNITION where QTY_DI < 100"
        + " group by DODIC order by DODIC desc", column("QUERY", name));
    assertEquals("AMMUNITION.QTY_DI CHANGES", column("TRIGGERCOND", name));
    assertTrue(column("STOPCOND", name).startsWith("2030-12-31 23:59"), column("STOPCOND", name));

    // min&&hour&&day&&month&&weekday, as TriggerPanel sends it
    name = "time CQ " + how;
    // With content false and a time trigger, the CQ is stored with TYPE T and its trigger string
    // unchanged.
    install(plugin, new Log(), name, "*", "", "", "30&&8&&1&&6&&2", false);
    assertEquals("T", column("TYPE", name));
    assertEquals("30&&8&&1&&6&&2", column("TRIGGERCOND", name));
  }

  @Test
  void timeTriggerPartsGoToTheirFields() {
    TimeQuery q = new TimeQuery();
    q.setTrigger("30&&8&&1&&6&&2");
    // Each of the five "&&"-separated parts becomes its own request field, in minute, hour, day of
    // month, month, weekday order.
    assertEquals("&t_min=30&t_hour=8&t_dayofm=1&t_month=6&t_dayofw=2", q.getTriggerContent());
    // every 31 days is every month, December too
    q.setTriggerString("EVERY&31&day(s)");
    // An interval of 31 days maps to day 1 of every month at midnight. The twelve months are
    // comma-separated and URL-encoded, and the weekday is left empty.
    assertEquals("&t_min=0&t_hour=0&t_dayofm=1"
        + "&t_month=1%2C2%2C3%2C4%2C5%2C6%2C7%2C8%2C9%2C10%2C11%2C12&t_dayofw=", q.getTriggerContent());
  }

  @Test
  void aPluginWithNoClusterToReachFailsToLoad() throws Exception {
    // A port freed right after binding, so no registry listens there and load cannot reach a
    // cluster.
    int closed;
    try (ServerSocket s = new ServerSocket(0)) {
      closed = s.getLocalPort();
    }
    ContinualQueryPlugin plugin = new ContinualQueryPlugin();
    plugin.initialize(new String[] {"localhost", String.valueOf(closed)});
    assertThrows(RuntimeException.class, () -> plugin.load(null));
  }

  @ParameterizedTest(name = "{0}")
  @MethodSource("plugins")
  void engineErrorIsLoggedAndNothingIsInstalled(String how, IContinualQueryPlugin plugin)
      throws Exception {
    Log log = new Log();
    String name = "no select " + how;
    // An empty select makes the engine refuse. The cluster logs the engine's error and a failure
    // notice, and writes no CQ_INFO row.
    install(plugin, log, name, "", "", "", "AMMUNITION.QTY_DI CHANGES", true);
    assertNull(cqid(name));
    assertTrue(log.text.indexOf("Error in installing CQ: missing field select") >= 0,
        log.text.toString());
    assertTrue(log.text.indexOf("did not complete successfully") >= 0, log.text.toString());
  }

  @Test
  void localPluginDeletesACQIntoTheArchive() throws Exception {
    install(localPlugin, new Log(), "to delete", "*", "", "", "AMMUNITION.QTY_DI CHANGES", true);
    String id = cqid("to delete");
    assertNotNull(id);
    // the engine deletes only with the user's own password
    localPlugin.deleteCQ(id, "demo_user", "wrong");
    assertEquals(id, cqid("to delete"));
    assertTrue(localPlugin.deleteCQ(id, "demo_user", "test"));
    assertNull(cqid("to delete"));
    boolean archived = false;
    Vector history = localPlugin.getCQHistory();
    for (int i = 0; i < history.size(); i++) {
      // Any history entry with an end date counts as archived. Other tests add to the same
      // history, so this one does not pick out its own CQ.
      archived |= ((CQArchiveInfo) history.elementAt(i)).getEndDate() != null;
    }
    assertTrue(archived);
  }

  @ParameterizedTest(name = "{0}")
  @MethodSource("plugins")
  void readsTheCQTableAndHistories(String how, IContinualQueryPlugin plugin) throws Exception {
    String name = "history CQ " + how;
    install(plugin, new Log(), name, "*", "", "", "AMMUNITION.QTY_DI CHANGES", true);
    String id = cqid(name);
    // Seeds three executions for the new CQ, so its individual history has a known length.
    TestDatabase.seedHistory(url, id, 3);
    boolean found = false;
    Vector info = plugin.getCQInfo();
    for (int i = 0; i < info.size(); i++) {
      CQInfo cq = (CQInfo) info.elementAt(i);
      if (id.equals(cq.getId())) {
        found = true;
        assertEquals(name, cq.getName());
        assertEquals("AMMUNITION.QTY_DI CHANGES", cq.getTrigger());
      }
    }
    assertTrue(found, info.toString());
    // the archived CQ's afternoon start comes back at its hour, on its day
    Vector starts = new Vector();
    for (Object a : plugin.getCQHistory()) {
      starts.addElement(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(((CQArchiveInfo) a).getStartDate()));
    }
    assertTrue(starts.contains("2026-12-15 15:06"), starts.toString());

    // Asks for up to 10 runs; only the 3 seeded ones exist.
    Vector runs = plugin.getIndividualCQHistory(id, 10);
    assertEquals(3, runs.size());
    // The third element carries evaluation number 3, and the first has trigger status 1.
    assertEquals(3, ((CQExecution) runs.elementAt(2)).getEvaluationNumber());
    assertEquals(1, ((CQExecution) runs.elementAt(0)).getTriggerStatus());
    // their uptime line charts the load
    CQHistoryPanel panel = new CQHistoryPanel(plugin, id, new CQInfo(id, new Date(), new Date(), 300),
        10, new JFrame());
    // The CPU load chart's first dataset peaks at 0.10, the largest load among the seeded runs.
    assertEquals(0.10, ((GraphPanel) panel.getCPULoadChart1()).getChart().getDatasets()[0].maxY());
  }

  @ParameterizedTest(name = "{0}")
  @MethodSource("plugins")
  void anUpdateReachesThePluginsListeners(String how, IContinualQueryPlugin plugin)
      throws Exception {
    String name = "notified CQ " + how;
    install(plugin, new Log(), name, "*", "", "", "AMMUNITION.QTY_DI CHANGES", true);
    String id = cqid(name);
    Vector<CQUpdateEvent> events = new Vector<>();
    // The listener just collects events, so their count and contents can be checked after the
    // call.
    CQUpdateListener listener = events::addElement;
    plugin.addCQUpdateListener(listener);
    // as NotifyServlet does when the engine calls back
    remoteCluster.notifyCQUpdate(id, "http://localhost/result/" + id);
    // Removed right after the call, so the listener does not outlive this test.
    plugin.removeCQUpdateListener(listener);
    assertEquals(1, events.size());
    assertEquals(id, events.elementAt(0).getCQid());
    assertEquals("http://localhost/result/" + id, events.elementAt(0).getURL());
  }
}
