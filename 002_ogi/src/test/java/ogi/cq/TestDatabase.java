package ogi.cq;

import java.io.FileReader;
import java.io.Reader;
import java.sql.Connection;
import java.sql.DriverManager;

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
}
