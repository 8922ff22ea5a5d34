/*
 * Runs the CompareCount and CopyData command-line tools against two fresh databases and checks
 * what they print on standard output. The tools find the databases through the sra.url and ogi.url
 * system properties. Each test gets new databases in databases(), and clear() removes the
 * properties afterwards so they do not leak into other tests. sql() seeds rows straight through
 * JDBC before a tool runs, and TestOutput.capture collects the tool's output for an exact
 * comparison.
 */
package ogi.cq.alp.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ogi.cq.TestDatabase;
import ogi.cq.TestOutput;

/** CompareCount and CopyData on two fresh H2 databases, the SRA and the OGI side. */
class DataCopyToolsTest {

  /**
   * JDBC URLs of the two databases, new for each test. The tools read them from the system
   * properties, not from these fields.
   */
  String sra;
  String ogi;

  @BeforeEach
  void databases() throws Exception {
    sra = TestDatabase.create("sra");
    ogi = TestDatabase.create("ogi");
    // The properties must be set before a tool's main runs, since that is where the tools look for
    // their databases.
    System.setProperty("sra.url", sra);
    System.setProperty("ogi.url", ogi);
  }

  @AfterEach
  void clear() {
    System.clearProperty("sra.url");
    System.clearProperty("ogi.url");
  }

  /**
   * Opens a separate connection for each statement, as user sa with an empty password. JDBC
   * connections start in auto-commit, so each insert is visible to the tool's own connections.
   */
  static void sql(String url, String sql) throws Exception {
    try (Connection c = DriverManager.getConnection(url, "sa", "");
        Statement s = c.createStatement()) {
      s.execute(sql);
    }
  }

  @Test
  void compareCountTellsMatchingFromDifferingTables() throws Exception {
    sql(sra, "insert into af_desig values ('D1', 'R1', 'S1')");
    sql(ogi, "insert into af_desig values ('D1', 'R1', 'S1')");
    sql(ogi, "insert into ammunition (nsn, svc_no) values ('N1', 1)");
    // Every table appears on its own line, in this order. The extra AMMUNITION row inserted on the
    // ogi side makes its count 2 against 1, and that is the only table reported as different.
    String out = TestOutput.capture(() -> CompareCount.main(new String[0]));
    assertEquals("AF_DESIG matches\nAMMUNITION DOES NOT MATCH, ogi=2, sra=1\nDODAAC_UNIT_NAME matches\n"
        + "INV_OBJ matches\nINV_STORAGE matches\n", out);
  }

  @Test
  void copyDataConnectsToBothAndStopsAtOraclesTableList() {
    String out = TestOutput.capture(() -> CopyData.main(new String[0]));
    // Both connections open; the first query on Oracle's data dictionary is where H2 stops it.
    assertTrue(out.startsWith("Error: org.h2.jdbc.JdbcSQLSyntaxErrorException: Table \"ALL_TABLES\" not found"),
        out);
    // The output ends with the iteration line, both values 0, printed after the error.
    assertTrue(out.endsWith("iteration: 0, 0\n"), out);
  }
}
