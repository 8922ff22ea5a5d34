package ogi.cq;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Properties;

import org.h2.tools.RunScript;

/** A fresh H2 database in Oracle mode, made from the shipped schema (002_ogi/schema.sql). */
public final class TestDatabase {

  private TestDatabase() {
  }

  /** Creates an in-memory database that lives until the JVM ends, and returns its URL. */
  public static String create(String name) throws Exception {
    String url = "jdbc:h2:mem:" + name + System.nanoTime() + ";MODE=Oracle;DB_CLOSE_DELAY=-1";
    try (Connection c = DriverManager.getConnection(url, "sa", "");
        Reader schema = new FileReader("schema.sql")) {
      RunScript.execute(c, schema);
    }
    return url;
  }

  /** Creates a database as create does, whose sources in CQ_SOURCE are the database itself. */
  public static String createWithSources(String name) throws Exception {
    String url = create(name);
    try (Connection c = DriverManager.getConnection(url, "sa", "");
        PreparedStatement ps = c.prepareStatement(
            "update CQ_SOURCE set URL = ?, LOGIN = 'sa', PASSWD = ''")) {
      ps.setString(1, url);
      ps.executeUpdate();
    }
    return url;
  }

  /**
   * Gives the CQ cqid runs evaluations (1 to runs, each with an uptime line) in CQ_EVALDETAIL, and
   * puts a CQ that ran a day from 2026-12-15 15:06 into CQ_ARCHIVE.
   */
  public static void seedHistory(String url, String cqid, int runs) throws Exception {
    try (Connection c = DriverManager.getConnection(url, "sa", "");
        PreparedStatement eval = c.prepareStatement("insert into CQ_EVALDETAIL (USERID, CQID,"
            + " EVALNUM, EVALSTART, EVALEND, TRIGSTAT, QUERYSTAT, NOTIFYSTAT, EXTTIME, STARTUTIME)"
            + " values ('demo_user', ?, ?, 1000, 2000, 1, 0, 0, 5, ?)");
        PreparedStatement archive = c.prepareStatement("insert into CQ_ARCHIVE (CQID, USERID,"
            + " NAME, STARTDATE, ENDDATE) values ('old', 'demo_user', 'old CQ',"
            + " TIMESTAMP '2026-12-15 15:06:00', TIMESTAMP '2026-12-16 15:06:00')")) {
      eval.setString(1, cqid);
      eval.setString(3, "3:01pm up 1 day, load average: 0.10, 0.20, 0.30");
      for (int n = 1; n <= runs; n++) {
        eval.setInt(2, n);
        eval.executeUpdate();
      }
      archive.executeUpdate();
    }
  }

  /** The cluster's settings of the database at url: METADBDRIVER, METADBCONNSTR, CQDBLOGIN, CQPASS. */
  public static Properties settings(String url) {
    Properties p = new Properties();
    p.setProperty("METADBDRIVER", "org.h2.Driver");
    p.setProperty("METADBCONNSTR", url);
    p.setProperty("CQDBLOGIN", "sa");
    p.setProperty("CQPASS", "");
    return p;
  }

  /** Writes the settings into the property file ini, and returns it. */
  public static File store(Properties settings, File ini) throws Exception {
    try (Writer w = new FileWriter(ini)) {
      settings.store(w, null);
    }
    return ini;
  }
}
