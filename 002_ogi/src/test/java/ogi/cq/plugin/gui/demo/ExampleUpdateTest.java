/*
 * Checks the jtav demo example updaters against databases built for the test. A cluster shared by
 * both tests is made from the ClientServers config in start and unexported in stop. One test
 * inserts a CQ under the first example's name, installs it through the cluster, and polls until
 * the old CQ is archived and the updater has written its first data. The other runs each updater
 * directly for one cycle on a database of its own and reads back the rows it changed. The value
 * helpers turn query results into one string for comparison.
 */
package ogi.cq.plugin.gui.demo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import ogi.cq.TestDatabase;
import ogi.cq.cluster.CQClusterImpl;
import ogi.cq.cluster.SourceInfo;
import ogi.cq.plugin.gui.ClientServers;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The demo example updaters of jtav on a fresh database from the shipped schema: started by the
 * cluster's installCQ (with the CQ engine stand-in), and each run for one short cycle.
 */
class ExampleUpdateTest {

  @TempDir
  static File dir;

  static ClientServers servers;
  static CQClusterImpl cluster;

  @BeforeAll
  static void start() throws Exception {
    servers = new ClientServers(dir);
    cluster = new CQClusterImpl(servers.ini.getPath());
  }

  @AfterAll
  static void stop() throws Exception {
    UnicastRemoteObject.unexportObject(cluster, true);
    servers.stop();
  }

  /**
   * Queries the shared servers' database.
   */
  static String value(String query) {
    return value(servers.url, query);
  }

  /**
   * Joins the first column of each row with single spaces and trims the result, so no rows give an
   * empty string. Any failure comes back as the exception's text instead of being thrown, so
   * waitFor keeps polling through errors.
   */
  static String value(String url, String query) {
    try (Connection c = DriverManager.getConnection(url, "sa", "");
        Statement s = c.createStatement();
        ResultSet rs = s.executeQuery(query)) {
      StringBuilder b = new StringBuilder();
      while (rs.next()) {
        b.append(rs.getString(1)).append(' ');
      }
      return b.toString().trim();
    } catch (Exception e) {
      return e.toString();
    }
  }

  static void waitFor(String expected, String query) throws InterruptedException {
    // Gives the query 15 seconds to reach the expected text, checking every 50 ms; on timeout the
    // message shows a fresh read of the value.
    long end = System.currentTimeMillis() + 15000;
    while (!expected.equals(value(query))) {
      if (System.currentTimeMillis() > end) {
        fail(query + ": expected " + expected + " but was " + value(query));
      }
      Thread.sleep(50);
    }
  }

  @Test
  void installingADemoCqRemovesTheEarlierOneAndStartsItsUpdater() throws Exception {
    // Using the first demo example's name makes the install collide with the row inserted below.
    String name = JTAVExamples.examples[0][0].toString();
    // a CQ of that name from an earlier run
    try (Connection c = DriverManager.getConnection(servers.url, "sa", "");
        PreparedStatement s = c.prepareStatement("insert into CQ_INFO (CQID, USERID, NAME, QUERY)"
            + " values ('900', 'demo_user', ?, 'select * from ammunition')")) {
      s.setString(1, name);
      s.executeUpdate();
    }
    // The first argument is a callback that ignores the text it is given.
    cluster.installCQ(text -> { }, "jtav", "demo_user", "test", name,
        "AMMUNITION.QTY_DI, AMMUNITION.NSN", "AMMUNITION", "AMMUNITION.QTY_DI < 100", "", "",
        "AMMUNITION.QTY_DI CHANGES", true, "", "");
    // the earlier CQ goes to the archive; the updater seeds its row and makes its first data update
    waitFor("900", "select CQID from CQ_ARCHIVE where CQID = '900'");
    // An empty string is what value returns for no rows, so this waits until the old CQ_INFO row
    // is gone.
    waitFor("", "select CQID from CQ_INFO where CQID = '900'");
    waitFor("1 111 0", "select QTY_OH_SERV || ' ' || QTY_OH_UNSERV || ' ' || QTY_DI from ammunition"
        + " where DODIC = 'A111'");
  }

  /** one pass of run(): seed, one data update, one triggerable update (the sleeps cut short) */
  static void oneCycle(LoopExampleUpdateN updater, String url) throws Exception {
    // Points the updater at the given URL with the H2 driver and the sa account.
    updater.setSourceInfo(new SourceInfo("jtav", "org.h2.Driver", url, "sa", ""));
    // stop is called before the thread starts, and the loop below waits for the thread to end, so
    // the test expects run to make one pass after stop and then return.
    updater.stop();
    Thread t = new Thread(updater);
    t.start();
    long end = System.currentTimeMillis() + 15000;
    while (t.isAlive() && System.currentTimeMillis() < end) {
      // A thread in TIMED_WAITING is taken to be in one of the updater's sleeps and is
      // interrupted, which cuts each wait short; the 5 ms polling with a 15-second cap keeps a
      // stuck updater from hanging the test.
      if (t.getState() == Thread.State.TIMED_WAITING) {
        t.interrupt();
      }
      Thread.sleep(5);
    }
    // Waits up to one more second for the thread to finish before its rows are read.
    t.join(1000);
  }

  @Test
  void eachUpdaterSeedsItsRowsAndChangesThemInOneCycle() throws Exception {
    // One database, named cycle, is shared by all five updaters, and each is checked on its own
    // rows after its cycle.
    String db = TestDatabase.create("cycle");
    oneCycle(new JTAVExampleUpdate0(), db);
    assertEquals("1 1", value(db, "select QTY_OH_SERV || ' ' || QTY_DI from ammunition where DODIC = 'A111'"));
    oneCycle(new JTAVExampleUpdate1(), db);
    assertEquals("323 1", value(db, "select QTY_OH_SERV || ' ' || QTY_DI from ammunition where DODIC = 'A647'"));
    oneCycle(new JTAVExampleUpdate2(), db);
    assertEquals("10011", value(db, "select QTY_OH from unit_equip_assets where UIC = 'WAYTT2'"));
    oneCycle(new JTAVExampleUpdate3(), db);
    assertEquals("1", value(db, "select PROJECTED_28_DAY_REC from inv_storage where DODAAC = 'EY3333'"));
    assertEquals("11", value(db, "select AUTH_QTY from unit_equip_auth where LIN = 'V19950'"));
    oneCycle(new JTAVExampleUpdate4(), db);
    assertEquals("10001", value(db, "select QTY_OH from unit_equip_assets where UIC = 'WAYTT4'"));
    assertEquals("99", value(db, "select AUTH_QTY from unit_equip_auth where LIN = 'W32593'"));
  }
}
