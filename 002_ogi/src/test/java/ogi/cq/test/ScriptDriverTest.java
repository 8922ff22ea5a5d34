/*
 * Feeds text lines to ScriptDriver.inform and checks what reaches the H2 database that
 * DataToolsDatabase made for the same host and port. informAll runs the lines in order while
 * TestOutput captures what they print, so a good script prints nothing and a bad one prints one
 * message per line. The first test inserts, updates and deletes rows in three tables. The second
 * checks the messages for malformed lines, that these lines changed no table, and which inputs
 * throw instead of being reported.
 */
package ogi.cq.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;
import ogi.cq.TestOutput;

/** ScriptDriver.inform: a line into its statement and values. */
class ScriptDriverTest {

  static String informAll(ScriptDriver d, String... lines) {
    return TestOutput.capture(() -> {
      for (String l : lines)
        d.inform(l);
    });
  }

  @Test
  void linesBecomeStatementsWithTheirValuesInOrder() throws Exception {
    // The database must exist before the driver is built with the same host and port, because the
    // driver reaches the database named after them.
    String url = DataToolsDatabase.create("rules", "1");
    ScriptDriver d = new ScriptDriver("rules", "1");
    String out = informAll(d,
        "new Ammunition(W1,A100,N100,1,2,3)",
        "NEW INV_OBJ(D7,500,P1)",
        // Update: the fields in the same order as NEW; the key (NSN, the third) binds to the WHERE
        // clause.
        "UPDATE AMMUNITION(W2,A200,N100,4,5,6)",
        "UPDATE INV_OBJ(D7,600,P2)",
        "NEW stock(IBM,Intl Business,100,1,1,101,99,5000)",
        // Delete takes the whole text between the parentheses as the key.
        "DELETE stock(IBM)");
    // An empty capture means no line was reported as bad.
    assertEquals("", out);
    // The trailing 1 is svc_no, which none of the lines supplies; the row carries the UPDATE's
    // values.
    assertEquals("W2,A200,N100,4,5,6,1\n", DataToolsDatabase.rows(url,
        "select dodaac_wars, dodic, nsn, qty_di, qty_oh_serv, qty_oh_unserv, svc_no from ammunition"
        + " where dodic <> 'TEST'"));
    // The filter on jtav_sys_date keeps only rows that have one; the row shows the UPDATE's values
    // and svc_no 1.
    assertEquals("D7,600,P2,1\n", DataToolsDatabase.rows(url,
        "select dodaac, inventory_objective, product_code, svc_no from inv_obj where jtav_sys_date is not null"));
    // The stock row inserted above is gone after the DELETE.
    assertEquals("", DataToolsDatabase.rows(url, "select * from stock"));
  }

  @Test
  void badLinesAreReportedAndChangeNothing() throws Exception {
    String url = DataToolsDatabase.create("bad", "1");
    ScriptDriver d = new ScriptDriver("bad", "1");
    String out = informAll(d,
        "NEW AF_DESIG(D1,R1)",
        "NEW AF_DESIG( ,R1,S1)",
        "NEW nowhere(a,b)",
        "COPY test(a,1)");
    assertEquals("invalid number of args for new Stock tuple\nKey cannot be null\n"
        + "Unknown table: nowhere\nUnknow action: COPY test(a,1)\n", out);
    // Neither AF_DESIG line left a row.
    assertEquals("", DataToolsDatabase.rows(url, "select * from af_desig"));
    // A blank line, and lines with no parentheses, throw instead of printing a message.
    assertThrows(IllegalArgumentException.class, () -> d.inform("  "));
    assertThrows(StringIndexOutOfBoundsException.class, () -> d.inform("NEW"));
    assertThrows(StringIndexOutOfBoundsException.class, () -> d.inform("NEW test bob"));
  }
}
