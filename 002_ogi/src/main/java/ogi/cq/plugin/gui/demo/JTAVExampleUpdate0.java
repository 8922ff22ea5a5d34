/*
 * Drives the first JTAV demo against the ammunition table. initializeData seeds one row keyed by
 * DODIC 'A111', doDataUpdate adds one to its QTY_OH_SERV, and doTriggerableUpdate adds one to its
 * QTY_DI. Each hook, a protected override of LoopExampleUpdateN, takes the SourceInfo from
 * getSourceInfo, opens its own connection, runs one statement and closes both in a finally block.
 * Failures are logged and swallowed, so callers never see an exception.
 */
package ogi.cq.plugin.gui.demo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;

import ogi.cq.cluster.SourceInfo;

public class JTAVExampleUpdate0 extends LoopExampleUpdateN {
  /**
   * Do the data update.
   */
  protected void doDataUpdate() {
    SourceInfo info = getSourceInfo();

    // With no source set, the hook prints a message and returns without touching the database.
    if (info == null) {
      System.out.println("Null Source, no update done");
      return;
    }
    Connection con = null;
    Statement stmt = null;
    try {
      con = info.getConnection();
      // Matches only the seeded A111 row; if that row is absent the update changes zero rows and
      // reports no error. Starting from the seeded 0, QTY_OH_SERV reads 3 after three calls.
      String query = "update ammunition set qty_oh_serv = qty_oh_serv + 1 " +
          " where dodic = 'A111'";
      System.out.println(new StringBuffer("0:Data UPDATE: ").append(query).
                         toString());
      stmt = con.createStatement();
      stmt.execute(query);
    }
    catch (Exception ie) {
      System.out.println(
          new StringBuffer("error in updating data in example 0: ").append(ie).
          toString());
      ie.printStackTrace();
    }
    finally {
      // The statement is closed before its connection; the null checks cover a failure in
      // getConnection or createStatement, where one or both were never assigned.
      try {
        if (stmt != null) {
          stmt.close();
        }

        if (con != null) {
          con.close();
        }

      }
      catch (Exception e) {
        System.out.println(
            new StringBuffer("Error in closing connection: ").append(e).
            toString());
        e.printStackTrace();
      }
    }
  }

  /**
   * Do the trigger update.
   */
  protected void doTriggerableUpdate() {
    SourceInfo info = getSourceInfo();

    if (info == null) {
      System.out.println("Null Source, no update done");
      return;
    }
    Connection con = null;
    Statement stmt = null;
    try {
      con = info.getConnection();
      // Changes QTY_DI rather than QTY_OH_SERV, so the data and trigger hooks move separate
      // columns of the same row.
      String query = "update ammunition set qty_di = qty_di + 1" +
          " where dodic = 'A111'";
      System.out.println(new StringBuffer("0:Trigger UPDATE: ").append(query).
                         toString());
      stmt = con.createStatement();
      stmt.execute(query);
    }
    catch (Exception ie) {
      System.out.println(
          new StringBuffer("error in updating example 0: ").append(ie).
          toString());
      ie.printStackTrace();
    }
    finally {
      try {
        if (stmt != null) {
          stmt.close();
        }

        if (con != null) {
          con.close();
        }

      }
      catch (Exception e) {
        System.out.println(
            new StringBuffer("Error in closing connection: ").append(e).
            toString());
        e.printStackTrace();
      }
    }
  }

  /**
   * Get a JTAV example name.
   * @return Example name.
   */
  public String getExampleName() {
    // Takes column 0 of row 0 in JTAVExamples.examples, which ties this class to example 0 there.
    return JTAVExamples.examples[0][0].toString();
  }

  /**
   * Initialize data tables with test data.
   */
  protected void initializeData() {
    SourceInfo info = getSourceInfo();
    if (info == null) {
      System.out.println("Null Source, no update done");
      return;
    }
    Connection con = null;
    PreparedStatement stmt = null;
    try {
      con = info.getConnection();
      // Nothing checks for an existing A111 row first; whether a second call adds another row or
      // is rejected depends on the table's constraints, and a rejection is only logged.
      String query =
                  "insert into  ammunition" +
                  " (DODIC, DODAAC_WARS, NSN, QTY_OH_SERV, QTY_OH_UNSERV, QTY_DI)" +
                  "  values (?, ?, ?, ?, ?, ?)";
      System.out.println(new StringBuffer("INSERT: ").append(query).toString());
      stmt = con.prepareStatement(query);
      // Seeds QTY_OH_SERV 0, QTY_OH_UNSERV 111 and QTY_DI 0, the starting values the two update
      // hooks increment from.
      stmt.setString(1, "A111");
      stmt.setString(2, "123");
      stmt.setString(3, "not provided");
      stmt.setInt(4, 0);
      stmt.setInt(5, 111);
      stmt.setInt(6, 0);

      // execute returns true only when the statement yields a ResultSet, so a successful INSERT
      // logs "insert result: false".
      boolean b = stmt.execute();
      System.out.println(new StringBuffer("insert result: ").append(b).toString());
    } catch (Exception ie) {
      System.out.println(new StringBuffer(
          "error in inserting example 3: ").append(ie).toString());
      ie.printStackTrace();
    } finally {
      try {
        if (stmt != null) {
          stmt.close();
        }
        if (con != null) {
          con.close();
        }
      } catch (Exception e) {
        System.out.println(
            new StringBuffer("Error in closing connection: ").append(e).
            toString());
        e.printStackTrace();
      }
    }
  }
}
