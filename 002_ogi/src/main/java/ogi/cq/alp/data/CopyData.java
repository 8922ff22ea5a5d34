/*
 * Copies tables from the SRA database into the ogi database. The list of tables to copy comes from
 * a query run on the ogi connection: JTAVDBA tables reachable over the S001 link whose names are
 * not already in the DEFAULT_FOR_JTAV tablespace. For each such table, main selects every row on
 * the SRA side. createOGITable uses that result's metadata to create a matching table on ogi and
 * returns an INSERT with one placeholder per column. main then binds each row's values to that
 * insert and executes it once per row. A failure on one table is caught so the loop moves on to
 * the next name, and the counters i (tables finished) and j (rows inserted for the current table)
 * are printed to show where it stopped.
 */
package ogi.cq.alp.data;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import oracle.jdbc.driver.OracleConnection;
import oracle.jdbc.driver.OracleDriver;

public class CopyData {

    /**
     * Runs on the ogi connection, so the S001 link is resolved by the ogi database.
     */
    public static final String   ALL_TABLES = "select table_name from all_tables@S001 where owner='JTAVDBA' and table_name not in (select table_name from all_tables where tablespace_name = 'DEFAULT_FOR_JTAV')";
    public static final String   LOCAL_TABLES = "select table_name from all_tables";
    public static final String   SINGLE_TABLE = "select * from ";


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

    /**
     * Builds DDL from the metadata, executes it, and returns the matching insert text. For
     * example, columns ID NUMBER and NAME VARCHAR2 with a display size of 30 give "create table T
     * (ID NUMBER, NAME VARCHAR2(30))" and return "insert into T values (?, ?)". The metadata must
     * have at least one column, since column 1 is read for the debug output below.
     */
    private static String createOGITable(Connection ogiConn, String tableName, ResultSetMetaData metaData)
        throws SQLException
    {
        Statement createStatement = ogiConn.createStatement();

        StringBuffer createString = new StringBuffer();
        createString.append("create table ");
        createString.append(tableName);
        createString.append(" (");

        int count = metaData.getColumnCount();
        // Prints the attributes of the first column only, as diagnostic output before the DDL is
        // built.
        System.out.println(metaData.getCatalogName(1));
        System.out.println(metaData.getColumnDisplaySize(1));
        System.out.println(metaData.getColumnLabel(1));
        System.out.println(metaData.getColumnName(1));
        System.out.println(metaData.getColumnType(1));
        System.out.println(metaData.getColumnTypeName(1));
        System.out.println(metaData.getPrecision(1));
        System.out.println(metaData.getScale(1));
        System.out.println(metaData.getSchemaName(1));
        System.out.println(metaData.getTableName(1));
        int length = 0;
        for (int i=1; i<=count; i++)
        {
            createString.append(metaData.getColumnName(i));
            createString.append(" ");
            createString.append(metaData.getColumnTypeName(i));
            // The display size is read for every column, but it is appended only for the character
            // and RAW types checked next.
            length = metaData.getColumnDisplaySize(i);
            // Only VARCHAR2, NVARCHAR2, CHAR, NCHAR and RAW get a length, taken from the display
            // size. Every other type is written with no size and takes the database defaults.
            if (metaData.getColumnTypeName(i).equalsIgnoreCase("VARCHAR2") ||
                metaData.getColumnTypeName(i).equalsIgnoreCase("NVARCHAR2") ||
                metaData.getColumnTypeName(i).equalsIgnoreCase("CHAR") ||
                metaData.getColumnTypeName(i).equalsIgnoreCase("NCHAR") ||
                metaData.getColumnTypeName(i).equalsIgnoreCase("RAW"))
            {
                createString.append("(");
                createString.append(length);
                createString.append(")");
            }
            createString.append(", ");
        }
        // Removes the trailing ", " left after the last column before the closing parenthesis is
        // added.
        createString.setLength(createString.length()-2);
        createString.append(")");

        System.out.println(createString.toString());
        try
        {
            // If the table already exists or the DDL is rejected, the SQLException propagates to
            // main's per-table catch and no insert is returned. The finally block closes the
            // statement in both cases.
            createStatement.executeUpdate(createString.toString());
        }
        finally
        {
            createStatement.close();
        }

        StringBuffer preparedString = new StringBuffer();
        preparedString.append("insert into ");
        preparedString.append(tableName);
        preparedString.append(" values (");

        // The insert has no column list, so it relies on the new table's columns following
        // metadata order. That order holds because the create statement was built from the same
        // metadata, and it matches the bind indexes 1..count used in main.
        for (int i=0; i<count; i++)
        {
            preparedString.append("?, ");
        }
        preparedString.setLength(preparedString.length()-2);
        preparedString.append(")");

        return(preparedString.toString());
    }

    public static void main(String args[])
    {
        Connection      sraConn = null;
        Connection      ogiConn = null;
        Statement       sraStatement = null;
        Statement       ogiStatement = null;
        ResultSet       sraResults = null;
        PreparedStatement  ogiStatement2 = null;
        String          tableName = null;
        int             j=0;
        int             i=0;
        Vector          tables = null;

        try
        {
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
            if (sraConn instanceof OracleConnection) ((OracleConnection) sraConn).setDefaultRowPrefetch(100);

            // Connect to the ogi database
            ogiConn = DriverManager.getConnection(
                           System.getProperty("ogi.url", "jdbc:oracle:thin:@" + ogiHost + ":" + ogiPort + ":" + ogiName),
                            ogiUser, ogiPassword);
            // The ogi connection gets a default execute batch value of 100, which applies to the
            // prepared inserts below.
            if (ogiConn instanceof OracleConnection) ((OracleConnection) ogiConn).setDefaultExecuteBatch(100);

            ogiStatement = ogiConn.createStatement();

            // list the tables already present locally
            Statement localStatement = ogiConn.createStatement();
            // Every name in the local all_tables view is collected into tables.
            ResultSet tableResults = localStatement.executeQuery(LOCAL_TABLES);
            tables = new Vector();
            while (tableResults.next())
                tables.addElement(tableResults.getString(1));

            tableResults.close();
            localStatement.close();

            // tabs stays open on ogiStatement for the whole loop, while ogiConn is also used for
            // the DDL and insert statements.
            ResultSet tabs = ogiStatement.executeQuery(ALL_TABLES);
            sraStatement = null;
            sraResults = null;

            ogiStatement2 = null;

            while (tabs.next())
            {
                try
                {
                    // get the table's name from the list of tables
                    tableName = tabs.getString(1);

                    // execute the select all query on sra table
                    sraStatement = sraConn.createStatement();
                    System.out.println(SINGLE_TABLE + tableName);
                    sraResults = sraStatement.executeQuery(SINGLE_TABLE + tableName);
                    // This metadata drives both the CREATE TABLE and the SQL types used when
                    // binding values.
                    ResultSetMetaData metaData = sraResults.getMetaData();

                    // create the table on ogi
                    String prepared = createOGITable(ogiConn, tableName, metaData);
                    System.out.println(prepared);

                    ogiStatement2 = ogiConn.prepareStatement(prepared);
                    int type = 0;

                    // j is reset per table, so an error line reports how many rows of the current
                    // table were inserted before the failure.
                    j = 0;
                    while (sraResults.next())
                    {
                        // bind each column value of the row
                        for (int counter=1; counter <= metaData.getColumnCount(); counter++)
                        {
                            type = metaData.getColumnType(counter);
                            // Passing the column's SQL type from the metadata lets a null value be
                            // bound with a definite type.
                            ogiStatement2.setObject(counter, sraResults.getObject(counter), type);
                        }
                        // Each row is sent as its own execute, reusing the same prepared insert.
                        ogiStatement2.execute();
                        j++;
                    }

                    sraResults.close();
                    sraStatement.close();

                    ogiStatement2.close();
                    // i is incremented only after a table's rows are all read and its statements
                    // are closed.
                    i++;
                }
                catch (Exception e)
                {
                    // close the result sets
                    if (sraResults != null)
                    {
                        // If a close here throws, the exception escapes to the outer catch and
                        // ends the whole copy.
                        sraResults.close();
                    }
                    if (sraStatement != null)
                    {
                        sraStatement.close();
                    }
                    if (ogiStatement2 != null)
                    {
                        ogiStatement2.close();
                    }

                    System.out.println("Error: " + e);
                    e.printStackTrace();
                    System.out.println("iteration: " + i + ", " + j);
                }
            }
        }
        catch (Exception e)
        {
            // Catches connection failures, errors in the table-list queries, and exceptions from
            // closes inside the per-table catch.
            System.out.println("Error: " + e);
            e.printStackTrace();
            System.out.println("iteration: " + i + ", " + j);
        }
    }
}
