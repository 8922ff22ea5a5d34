/*
 * Drives example row 3 of JTAVExamples.examples by writing to two tables. initializeData inserts
 * an authorization row (LIN 'V19950', AUTH_QTY 10) and an inventory storage row (DODAAC 'EY3333',
 * all counts 0), and each update method bumps a counter in one of those tables. doDataUpdate
 * touches INV_STORAGE, the table that example's query reads, while doTriggerableUpdate touches
 * UNIT_EQUIP_AUTH.AUTH_QTY, the column trigger[3] watches. Every method opens and closes its own
 * connection from getSourceInfo() and only prints failures.
 */
package ogi.cq.plugin.gui.demo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;

import ogi.cq.cluster.SourceInfo;

public class JTAVExampleUpdate3 extends LoopExampleUpdateN 
 {

  /**
   * Adds 1 to PROJECTED_28_DAY_REC of the EY3333 row. CURRENT_INVENTORY stays at its inserted 0,
   * so the row keeps matching the CURRENT_INVENTORY < 10 predicate while its content changes.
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
      String update = "update inv_storage set PROJECTED_28_DAY_REC = PROJECTED_28_DAY_REC + 1 where dodaac = 'EY3333'";
      System.out.println("3:UPDATE: " + update);
      stmt = con.createStatement();
      stmt.execute(update);
    } catch (Exception exc){
      System.out.println("error in updating data in example 0: " + exc);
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
   * Raises auth_qty for every row with LIN 'V19950', whatever its UIC. Starting from the inserted
   * 10, the first call gives 11, the first value that satisfies the AUTH_QTY > 10 condition in
   * trigger[3].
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
      String update = "update unit_equip_auth set auth_qty = auth_qty + 1 where lin = 'V19950'";
      System.out.println("3:UPDATE: " + update);
      stmt = con.createStatement();
      stmt.execute(update);
    } catch (Exception exc){
      System.out.println("error in updating example 3: " + exc);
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
   * Index 3 selects the fourth row, the inventory storage and authorization monitor.
   */
  public String getExampleName(){
  	return JTAVExamples.examples[3][0].toString();
  }
  /**
   * Both inserts share one connection and run in order inside one try block, so an exception in
   * the first skips the second entirely.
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
      String insert = "insert into unit_equip_auth (UIC, LIN, AUTH_QTY, RQR_QTY, DATA_SRC) " +
                      " values (?, ?, ?, ?, ?)";
      System.out.println("INSERT: " + insert);
      pstmt = con.prepareStatement (insert);
      pstmt.setString(1, "WAY7AA");
      pstmt.setString(2, "V19950");
      pstmt.setInt(3, 10);
      pstmt.setInt(4, 0);
      pstmt.setString(5, "ATAV");
      boolean ret = pstmt.execute();
      System.out.println("insert result: " + ret);
      
      String insert2 = 
      "insert into inv_storage "+
      "(DODAAC, RIC, ACTIVITY_NAME, PRODUCT_CODE, "+
      "UNIT_OF_ISSUE, NSN, PRODUCT_CATGRY_CODE, PRIOR_WEEKS_RECEIPT, "+
      "PRIOR_WEEKS_ISSUE, CURRENT_INVENTORY, CURRENT_STORAGE_CAP, "+
      "PROJECTED_28_DAY_REC, PROJECTED_28_DAY_ISS, STATE_NAME) " +
      " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
      System.out.println("INSERT: " + insert2);
      // The first statement must be closed here because pstmt is reassigned on the next line, and
      // the finally block only closes whichever statement pstmt holds at that point.
      pstmt.close();
      pstmt = con.prepareStatement (insert2);
      // Binds the 14 placeholders in column order. CURRENT_INVENTORY (position 10) is 0, which
      // places the row inside the < 10 filter of wherePredicates[3].
      pstmt.setString(1, "EY3333");
      pstmt.setString(2, "F39");
      pstmt.setString(3, "McDonnel Aircraft(MO)");
      pstmt.setString(4, "JP5");
      pstmt.setString(5, "GL");
      pstmt.setString(6, "9130002732379");
      pstmt.setString(7, "04");
      pstmt.setInt(8, 0);
      pstmt.setInt(9, 0);
      pstmt.setInt(10, 0);
      pstmt.setInt(11, 0);
      pstmt.setInt(12, 0);
      pstmt.setInt(13, 0);
      pstmt.setString(14, "MISSOURI");
      // Unlike the first insert, this result is not printed; only an exception reports a failure
      // here.
      pstmt.execute();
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
