/*
 * Seeds and then changes one equipment asset row keyed by UIC 'WAYTT2' through JDBC, for the
 * example that getExampleName reads from row 2 of JTAVExamples.examples. initializeData inserts
 * the row with QTY_OH 10000, doDataUpdate raises it by 1 and doTriggerableUpdate raises it by 10,
 * so those two change nothing until the insert has run. Each method takes its own Connection from
 * getSourceInfo() and returns early with a message when the source is null. Each prints and
 * swallows any exception, and closes its statement and connection in a finally block.
 */
package ogi.cq.plugin.gui.demo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;

import ogi.cq.cluster.SourceInfo;

public class JTAVExampleUpdate2 extends LoopExampleUpdateN 
 {

  /**
   * Adds 1 to QTY_OH of every unit_equip_assets row with UIC 'WAYTT2'. After initializeData the
   * value goes from 10000 to 10001, which passes the QTY_OH > 10000 filter in wherePredicates[2].
   * If no such row exists, the update matches nothing and nothing is printed as an error.
   */
  protected void doDataUpdate(){
    SourceInfo src = getSourceInfo();
    if (src == null) {
      System.out.println ("Null Source, no update done");
      return;
    }
    Connection con = null;
    Statement stmt = null;
    try {
      con = src.getConnection();
      // now using a non prepared statement
      String update = "update unit_equip_assets set qty_oh = qty_oh + 1 where uic = 'WAYTT2'";
      System.out.println("2:UPDATE: " + update);
      stmt = con.createStatement();
      stmt.execute(update);
    } catch (Exception exc){
      System.out.println("error in updating data in example 2: " + exc);
      exc.printStackTrace();
    } finally {
      try {
        if (stmt != null) stmt.close();
        if (con != null) con.close();
      } catch (Exception exc1) {
         System.out.println("Error in closing connection: "+exc1);
         exc1.printStackTrace();
      }
    }
  }
  /**
   * Same statement shape as doDataUpdate but with a step of 10, so one call after initializeData
   * gives 10000 + 10 = 10010. Any call changes QTY_OH, which is the column trigger[2] watches with
   * CHANGES.
   */
  protected void doTriggerableUpdate(){
    SourceInfo src = getSourceInfo();
    if (src == null) {
      System.out.println ("Null Source, no update done");
      return;
    }
    Connection con = null;
    Statement stmt = null;
    try {
      con = src.getConnection();
      // now using a non prepared statement
      String update = "update unit_equip_assets set qty_oh = qty_oh + 10 where uic = 'WAYTT2'";
      System.out.println("2:UPDATE: " + update);
      stmt = con.createStatement();
      stmt.execute(update);
    } catch (Exception exc){
      System.out.println("error in updating example 2: " + exc);
      exc.printStackTrace();
    } finally {
      try {
        if (stmt != null) stmt.close();
        if (con != null) con.close();
      } catch (Exception exc1) {
         System.out.println("Error in closing connection: "+exc1);
         exc1.printStackTrace();
      }
    }
  }
  /**
   * Index 2 is the third row of examples, titled "Asset monitor -- JTAV Demo CQ #3".
   */
  public String getExampleName(){
  	return JTAVExamples.examples[2][0].toString();
  }
  /**
   * Inserts the single WAYTT2 row that both update methods act on, binding all six columns by
   * position. QTY_OH starts at exactly 10000, the boundary of the > 10000 predicate, so the row
   * stays outside the query result until an update raises it.
   */
  protected void initializeData(){
    SourceInfo src = getSourceInfo();
    if (src == null) {
      System.out.println ("Null Source, no update done");
      return;
    }
    Connection con = null;
    PreparedStatement pstmt = null;
    try {
      con = src.getConnection();
      String insert = "insert into "+ 
      " unit_equip_assets (UIC, NIIN, AUTH_LIN, QTY_OH, SVC_NO, DATA_SRC) " +
      " values (?, ?, ?, ?, ?, ?)";
      System.out.println("INSERT: " + insert);
      pstmt = con.prepareStatement (insert);
      pstmt.setString(1, "WAYTT2");
      pstmt.setString(2, "001601376");
      pstmt.setString(3, "V19950");
      pstmt.setInt(4, 10000);
      pstmt.setInt(5, 0);
      pstmt.setString(6, "ATAV");
      // For an INSERT, execute yields an update count rather than a ResultSet, so this prints
      // false when the insert succeeds.
      boolean ret = pstmt.execute();
      System.out.println("insert result: " + ret);
    } catch (Exception exc){
      System.out.println("error in inserting example 3: " + exc);
      exc.printStackTrace();
    } finally {
      try {
        if (pstmt != null) pstmt.close();
        if (con != null) con.close();
      } catch (Exception exc1) {
         System.out.println("Error in closing connection: "+exc1);
         exc1.printStackTrace();
      }
    }
  }
}
