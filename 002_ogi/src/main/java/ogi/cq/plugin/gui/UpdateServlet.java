package ogi.cq.plugin.gui;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ogi.cq.time.Time;

/**
 * Servlet to handle requests for updates, and trigger events.
 */

public class UpdateServlet extends HttpServlet implements Time {

  private static int sleepTime = 100;
  public static final String service = "UpdateService";
  private boolean updated = false;
  private Hashtable updateTable = new Hashtable();
  private Hashtable updateCountTable = new Hashtable();
  private Hashtable idTable;
  private Vector sources;
  private Hashtable sourceTable;

  public static final String ID_QUERY = "select id_seq.nextval from dual";

  public static final
  String AMMUNITION_QUERY = "select * from ammunition where dodic = 'TEST'";

  public static final String CQ_QUERY = "select * from cq_info where cqid = '";

  /**
   * object to handle actual data updates and refreshes.
   */
  private UpdateSQL updater;

  /**
   * Destroy method for the servlet.
   */
  public void destroy() {
    super.destroy();
  }

  /**
   * Common routine to handle Post and Get requests.
   */
  public void doAction(HttpServletRequest request, HttpServletResponse response) {
    try {
      String action = request.getParameter("action");
      String id = request.getParameter("id");

      PrintWriter out = new PrintWriter(response.getOutputStream(), true);

      if(action == null || action.trim().equals("")) {
        response.setContentType("text/plain");
        out.println("ERROR: must specify action");
        return;
      }

      if((action.trim()).equalsIgnoreCase("getID")) {
        response.setContentType("text/plain");
        out.println(getID());
      }
      if((action.trim()).equalsIgnoreCase("refresh")) {
        response.setContentType("text/html");
        refresh(request, out);
      }
      if((action.trim()).equalsIgnoreCase("update")) {
        response.setContentType("text/plain");
        if(id == null || id.trim().equals("")) {
          out.println(
            "ERROR: must specify id when requesting update");
          return;
        }
        update(request, out);
      }
      if((action.trim()).equalsIgnoreCase("endUpdate")) {
        response.setContentType("text/plain");
        if(id == null || id.trim().equals("")) {
          out.println(
            "ERROR: must specify id when ending update sequence");
          return;
        }

        endUpdate(request, out);
      }
      if((action.trim()).equalsIgnoreCase("notify")) {
        response.setContentType("text/plain");
        out.println("done");
        System.out.println("notify");

        updated = true;
        String cqid = request.getParameter("cqid");
        if(cqid != null) {
          updateTable.put(cqid, new Date());
          synchronized(updateCountTable) {
            Integer count = (Integer)updateCountTable.get(cqid);
            if(count != null) {
              updateCountTable.put(cqid, new Integer(count.intValue() + 1));
            } else {
              updateCountTable.put(cqid, new Integer(1));
            }
          }
        }
        return;
      }

      if((action.trim()).equalsIgnoreCase("display")) {
        response.setContentType("text/html");
        if(id == null || id.trim().equals("")) {
          out.println("ERROR: must specify id when requesting display of cq");
          return;
        }

        updater.displayCQ(out, id);
      }
      out.flush();
    } catch(IOException ie) {
    }
  }

  /**
   * doGet - Default handler service method.
   *
   * @throws    IOException
   *            when unable to read from or write to the
   *            servlet streams
   *
   * @throws    ServletException
   *            to signal a problem servlet and container
   *            should take note of
   */

  public void doGet(HttpServletRequest request,
    HttpServletResponse response)
    throws ServletException, IOException {

    doAction(request, response);
  }

  /**
   * doPost Handler - Default handler service method.
   *
   * @throws    IOException
   *            when unable to read from or write to the
   *            servlet streams
   *
   * @throws    ServletException
   *            to signal a problem servlet and container
   *            should take note of
   */

  public void doPost(HttpServletRequest request,
    HttpServletResponse response)
    throws ServletException, IOException {

    doAction(request, response);
  }

  /**
   * endUpdate - This method will do any extra work to finish or clean
   * up after an update.
   */
  private void endUpdate(HttpServletRequest request, PrintWriter out) {
    System.out.println("endUpdate: ");
    String source = request.getParameter("source");
    String id = request.getParameter("id");
    String table = request.getParameter("table");
    String idField = request.getParameter("idField");
    String valueField = request.getParameter("valueField");
    updater.endUpdate(source, id, table, idField, valueField, out);
  }

  /**
   * getID - a new row id (UpdateApplet), the next value of id_seq in the CQ metadata database.
   */
  private String getID() {
    try {
      Class.forName(System.getProperty("METADBDRIVER"));
      Connection con = DriverManager.getConnection(System.getProperty("METADBCONNSTR"),
        System.getProperty("CQDBLOGIN"), System.getProperty("CQPASS"));
      try {
        ResultSet rs = con.createStatement().executeQuery(ID_QUERY);
        rs.next();
        return rs.getString(1);
      } finally {
        con.close();
      }
    } catch(Exception e) {
      System.out.println("error in getting id: " + e);
      return "ERROR: could not get an id";
    }
  }

  /** Return a short description of the servlet. */
  public String getServletInfo() {
    return "ALP/CQ update Servlet";
  }

  /**
   * init - Initializes any parameters to be used by the servlet's
   * service methods.
   *
   * @param    config    a  ServletConfig
   *
   * @throws    ServletException
   *
   * @see    javax.servlet.ServletException
   */
  public void init(ServletConfig config)
    throws ServletException {

    super.init(config);

    try {

      String propertyFile;
      propertyFile = getInitParameter("propertyFile");

      if(propertyFile == null || propertyFile.trim().equals("")) {
        propertyFile = "cqconfig.ini";
      }

      String fileSeparator = System.getProperty("file.separator");
      String propertyFilePath = getInitParameter("propertyFilePath");

      if(propertyFilePath == null || propertyFilePath.trim().equals("")) {
        String serverRoot = System.getProperty("server.root");
        propertyFilePath = new StringBuffer(String.valueOf(serverRoot)).append(
          fileSeparator).append("..").append(fileSeparator).toString();
      }

      updater = new UpdateSQL();
      updater.init(propertyFile, propertyFilePath);
      System.out.println(" 17 finished init Update servlet");
    } catch(Exception ie) {
      System.out.println(
        new StringBuffer("error in init UpdateServlet: ").append(ie).toString());
      ie.printStackTrace();
    }
  }

  // Read property list from file and install it as the system properties

  public static String loadProperties(String propertyFile) {

    try {

      Properties p = new Properties(System.getProperties());

      BufferedInputStream in = new BufferedInputStream(new FileInputStream(propertyFile));
      try {
        p.load(in);
      } finally {
        in.close();
      }

      // install updated Properties list to System

      System.setProperties(p);

    } catch(FileNotFoundException fe) {

      return new String(
        new StringBuffer("ERROR:  Could not open: ").append(propertyFile).toString());

    } catch(IOException e) {

      return new String(new StringBuffer("loadProperties ").append(e).toString());

    }

    return null;

  }

  public static void main(String[] args) {

  }

  /**
   * refresh - Get the query contents from a form and recompute the
   * last execution of the query.
   */
  private void refresh(HttpServletRequest request, PrintWriter out) {
    String source = request.getParameter("source");
    String id = request.getParameter("id");
    String table = request.getParameter("table");
    String idField = request.getParameter("idField");
    String valueField = request.getParameter("valueField");
    updater.refresh(source, id, table, idField, valueField, out);
  }

  /**
   * update - Get the query contents from a form, and perform an
   * incremental update from the last execution of the query.
   */
  private void update(HttpServletRequest request, PrintWriter out) {
    String source = request.getParameter("source");
    String id = request.getParameter("id");
    String table = request.getParameter("table");
    String idField = request.getParameter("idField");
    String valueField = request.getParameter("valueField");
    updater.update(source, id, table, idField, valueField, out);
  }
}
