package ogi.cq.test;

import java.io.FileReader;
import java.io.Reader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.h2.tools.RunScript;

/**
 * ScriptDriver reads its connection string once, when the class is loaded: this points it at
 * in-memory H2 databases named after the host and port it is given, and makes such a database
 * from the shipped schema.
 */
final class DataToolsDatabase {

  static {
    System.setProperty("ScriptDriver.url", "jdbc:h2:mem:{0}_{1};MODE=Oracle;DB_CLOSE_DELAY=-1");
  }

  private DataToolsDatabase() {
  }

  /** A fresh database that a ScriptDriver for host and port reaches; returns its URL. */
  static String create(String host, String port) throws Exception {
    String url = "jdbc:h2:mem:" + host + "_" + port + ";MODE=Oracle;DB_CLOSE_DELAY=-1";
    try (Connection c = DriverManager.getConnection(url, "sa", "");
        Reader schema = new FileReader("schema.sql")) {
      RunScript.execute(c, schema);
    }
    return url;
  }

  /** The rows of a query, one line each, fields separated by commas. */
  static String rows(String url, String sql) throws Exception {
    StringBuilder sb = new StringBuilder();
    try (Connection c = DriverManager.getConnection(url, "sa", "");
        Statement s = c.createStatement();
        ResultSet rs = s.executeQuery(sql)) {
      int n = rs.getMetaData().getColumnCount();
      while (rs.next()) {
        for (int i = 1; i <= n; i++)
          sb.append(i > 1 ? "," : "").append(rs.getString(i));
        sb.append('\n');
      }
    }
    return sb.toString();
  }
}
