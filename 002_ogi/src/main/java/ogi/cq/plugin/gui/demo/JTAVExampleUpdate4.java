/*
 * Sets up and then changes data for example row 4 of JTAVExamples.examples, the oversupply case.
 * initializeData inserts an authorization row for LIN 'W32593' with AUTH_QTY 100 and an asset row
 * for UIC 'WAYTT4' with QTY_OH 10000. doDataUpdate then raises that QTY_OH by 1, and
 * doTriggerableUpdate lowers that AUTH_QTY by 1. Each method gets its own connection from
 * getSourceInfo(), gives up with a message when the source is null, and prints any SQL error
 * instead of throwing.
 */
package ogi.cq.plugin.gui.demo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;

import ogi.cq.cluster.SourceInfo;

public class JTAVExampleUpdate4 extends LoopExampleUpdateN 
 {

  /**
   * One call after initializeData takes QTY_OH from 10000 to 10001, moving the WAYTT4 row past the
   * QTY_OH > 10000 predicate in wherePredicates[4]. Rows with other UICs are not touched.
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
      String update = "update unit_equip_assets set qty_oh = qty_oh + 1 where uic = 'WAYTT4'";
      System.out.println("4:Data UPDATE: " + update);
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
   * Lowers AUTH_QTY by exactly 1, the step the DECBY 1 condition in trigger[4] looks for. From 100
   * the value goes to 99, 98 and so on, and nothing in this code stops it going below zero.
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
      String update = "update unit_equip_auth set auth_qty = auth_qty - 1 where lin = 'W32593'";
      System.out.println("4:Trig UPDATE: " + update);
      stmt = con.createStatement();
      stmt.execute(update);
    } catch (Exception exc){
      System.out.println("error in updating example 0: " + exc);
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
  public String getExampleName(){
  	return JTAVExamples.examples[4][0].toString();
  }
  /**
   * The authorization row is inserted before the asset row. If that first insert fails, control
   * jumps to the catch block and the asset row is never inserted.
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
      pstmt.setString(2, "W32593");
      pstmt.setInt(3, 100);
      pstmt.setInt(4, 0);
      pstmt.setString(5, "ATAV");
      boolean ret = pstmt.execute();
      System.out.println("insert result: " + ret);
      
      String insert2 = "insert into  unit_equip_assets (UIC, NIIN, AUTH_LIN, QTY_OH, SVC_NO, DATA_SRC)  values (?, ?, ?, ?, ?, ?)";
      System.out.println("INSERT: " + insert2);
      // Closed explicitly because pstmt is reassigned next, and the finally block only sees the
      // last statement.
      pstmt.close();
      pstmt = con.prepareStatement (insert2);
      pstmt.setString(1, "WAYTT4");
      pstmt.setString(2, "001601376");
      pstmt.setString(3, "V19950");
      pstmt.setInt(4, 10000);
      pstmt.setInt(5, 0);
      pstmt.setString(6, "ATAV");
      // ret is reused, so the second print reports only the asset insert. As with any INSERT run
      // through execute, it is false when the statement succeeds.
      ret = pstmt.execute();
      System.out.println("insert result: " + ret);
    } catch (Exception exc){
      System.out.println("error in inserting example 4: " + exc);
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
