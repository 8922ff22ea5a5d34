/*
 * Checks, table by table, whether the SRA database and the ogi database hold the same number of
 * rows. The table names come from the demo_tables table on the ogi side and are all read into a
 * Vector before any counting starts. For each name, the same count(*) query runs on both
 * connections, and one line per table is printed saying whether the counts agree. An error on one
 * table is caught inside the loop, so the remaining tables are still checked. A failure while
 * connecting or reading the name list ends the run through the outer catch.
 */
package ogi.cq.alp.data;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import oracle.jdbc.driver.OracleConnection;
import oracle.jdbc.driver.OracleDriver;

public class CompareCount {
    /**
     * Lists the JTAVDBA tables reachable over the S001 database link whose names are not present
     * in the local all_tables view.
     */
    public static final String   ALL_TABLES = "select table_name from all_tables@S001 where owner='JTAVDBA' and table_name not in (select table_name from all_tables)";
    public static final String   LOCAL_TABLES = "select tbname from demo_tables";
    /**
     * The table name is appended with no quoting, so "EMP" gives "select count(*) from EMP". Each
     * name in demo_tables must therefore resolve as a table in both schemas.
     */
    public static final String   SINGLE_TABLE = "select count(*) from ";
    /** SRA CQ server host name */
    private static final String  sraHost      = "203.0.113.10";
    /** SRA CQ server port number*/
    private static final String  sraPort      = "1521";
    /** SRA CQ Server SID*/
    private static final String  sraName      = "S001";
    /** SRA CQ Server User*/
    private static final String  sraUser      = "example_sra_user";
    /** SRA CQ Server Password*/
    private static final String  sraPassword  = "PASSWORD_PLACEHOLDER";
    /** OGI host name */
    private static final String  ogiHost      = "203.0.113.20";
    /** OGI port number*/
    private static final String  ogiPort      = "1621";
    /** OGI Server SID*/
    private static final String  ogiName      = "db";
    /** OGI Server User*/
    private static final String  ogiUser      = "example_ogi_user";
    /** OGI Server Password*/
    private static final String  ogiPassword  = "PASSWORD_PLACEHOLDER";

    public static void main(String args[])
    {
        Connection      sraConn = null;
        Connection      ogiConn = null;
        Statement       sraStatement = null;
        Statement       ogiStatement = null;
        ResultSet       sraResults = null;
        ResultSet       ogiResults = null;
        String          tableName = null;
        int             j=0;
        int             i=0;
        int             sraCount=0;
        int             ogiCount=0;
        Vector          tables = null;

        try
        {
            // If registration fails, main returns before any connection is attempted.
            OracleDriver sraDriver = new OracleDriver();
            DriverManager.registerDriver(sraDriver);
        }
        catch (SQLException e)
        {
            System.out.println("Error: unable to load Oracle driver: " + e);
            return;
        }

        try
        {
            // Connect to the CQ server database
            sraConn = DriverManager.getConnection(
                            System.getProperty("sra.url", "jdbc:oracle:thin:@" + sraHost + ":" + sraPort + ":" + sraName),
                            sraUser, sraPassword);
            // The instanceof check applies the Oracle-only prefetch of 100 rows just when the thin
            // driver actually supplied the connection.
            if (sraConn instanceof OracleConnection) ((OracleConnection) sraConn).setDefaultRowPrefetch(100);

            // Connect to the ogi database
            ogiConn = DriverManager.getConnection(
                           System.getProperty("ogi.url", "jdbc:oracle:thin:@" + ogiHost + ":" + ogiPort + ":" + ogiName),
                            ogiUser, ogiPassword);
            // The ogi side gets a default execute batch value of 100 instead of a row prefetch.
            if (ogiConn instanceof OracleConnection) ((OracleConnection) ogiConn).setDefaultExecuteBatch(100);

            // read the table names listed in demo_tables
            ogiStatement = ogiConn.createStatement();
            // No ORDER BY is used, so tables are checked in whatever order the database returns
            // the rows of demo_tables.
            ResultSet tableResults = ogiStatement.executeQuery(LOCAL_TABLES);
            tables = new Vector();
            while (tableResults.next())
                tables.addElement(tableResults.getString(1));

            tableResults.close();
            // The listing statement is closed here, and a fresh one is created below for the count
            // queries.
            ogiStatement.close();

            sraStatement = sraConn.createStatement();
            sraResults = null;

            ogiStatement = ogiConn.createStatement();
            ogiResults = null;

            // One SRA statement and one ogi statement are reused for every table, and each result
            // set is closed at the end of its pass.
            for (int index = 0; index < tables.size(); index++)
            {
                try
                {
                    // get the table's name from the list of tables
                    tableName = (String) tables.elementAt(index);

                    // count the rows of the SRA table
                    sraResults = sraStatement.executeQuery(SINGLE_TABLE + tableName);
                    // count(*) returns exactly one row, so this loop just stores that single
                    // value.
                    while (sraResults.next())
                        sraCount = sraResults.getInt(1);

                    // count the rows of the ogi table
                    ogiResults = ogiStatement.executeQuery(SINGLE_TABLE + tableName);
                    while (ogiResults.next())
                        ogiCount = ogiResults.getInt(1);

                    // For example, ogi=10 and sra=12 prints "EMP DOES NOT MATCH, ogi=10, sra=12",
                    // while equal counts print "EMP matches".
                    if (ogiCount != sraCount)
                    {
                        System.out.print(tableName + " DOES NOT MATCH");
                        System.out.print(", ogi="+ogiCount);
                        System.out.println(", sra="+sraCount);
                    }
                    else
                        System.out.println(tableName + " matches");

                    sraResults.close();
                    ogiResults.close();
                }
                catch (Exception e)
                {
                    // close the result sets
                    if (sraResults != null)
                    {
                        // If close itself throws here, the exception leaves the loop and reaches
                        // the outer catch, which ends the run.
                        sraResults.close();
                    }
                    if (ogiResults != null)
                    {
                        ogiResults.close();
                    }

                    System.out.println("Error: " + e);
                    e.printStackTrace();
                    System.out.println("iteration: " + i + ", " + j);
                }
            }
        }
        catch (Exception e)
        {
            // Catches connection errors, failures in reading demo_tables, and exceptions raised
            // while closing inside the loop's catch.
            System.out.println("Error: " + e);
            e.printStackTrace();
            System.out.println("iteration: " + i + ", " + j);
        }
    }
}
