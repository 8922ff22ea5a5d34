// Stand-in for the CQ engine's HTTP side (an outside server): the install script behind
// INSTALLPATH, the delete script behind DELETESERVLET and the query script behind QUERYSERVLET.
// It records an installed CQ in CQ_INFO, removes a deleted one (keeping it in CQ_ARCHIVE) and runs
// a query on a source listed in CQ_SOURCE; it evaluates no trigger.
package cqengine;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Started as {@code CQEngine <propertyFile>}; reads METADBDRIVER, METADBCONNSTR, CQDBLOGIN, CQPASS
 * (the CQ metadata database), CQSRVPORT (its port on localhost) and INSTALLSERVLET, DELETESERVLET,
 * QUERYSERVLET (the names it serves under /servlet/).
 */
public class CQEngine {

  private final String url;
  private final String login;
  private final String password;
  private final String installPath;
  private final String deletePath;
  private final String queryPath;
  private int port;

  public CQEngine(Properties p) throws ClassNotFoundException {
    String driver = p.getProperty("METADBDRIVER");
    if (driver != null && !driver.trim().isEmpty()) {
      Class.forName(driver.trim());
    }
    url = p.getProperty("METADBCONNSTR");
    login = p.getProperty("CQDBLOGIN");
    password = p.getProperty("CQPASS");
    installPath = "/servlet/" + p.getProperty("INSTALLSERVLET", "install");
    deletePath = "/servlet/" + p.getProperty("DELETESERVLET", "delete");
    queryPath = "/servlet/" + p.getProperty("QUERYSERVLET", "query");
  }

  /** Serves on localhost at the given port (0: a free one) and returns the server. */
  public HttpServer start(int port) throws IOException {
    HttpServer server = HttpServer.create(
        new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext(installPath, this::install);
    server.createContext(deletePath, this::delete);
    server.createContext(queryPath, this::query);
    server.start();
    this.port = server.getAddress().getPort();
    return server;
  }

  public static void main(String[] args) throws Exception {
    if (args.length != 1) {
      System.out.println("Usage: CQEngine <propertyFile>");
      return;
    }
    Properties p = new Properties();
    try (InputStream in = new FileInputStream(args[0])) {
      p.load(in);
    }
    int port = Integer.parseInt(p.getProperty("CQSRVPORT").trim());
    new CQEngine(p).start(port);
    System.out.println("CQ engine stand-in at http://localhost:" + port + "/servlet/");
  }

  private Connection meta() throws SQLException {
    return DriverManager.getConnection(url, login, password);
  }

  /** install: the fields of CQ.getContent(), posted form-encoded */
  private void install(HttpExchange ex) throws IOException {
    Map<String, String> f = parse(new String(ex.getRequestBody().readAllBytes(),
        StandardCharsets.ISO_8859_1));
    if (f.isEmpty()) {
      f = parse(ex.getRequestURI().getRawQuery());
    }
    StringBuilder out = new StringBuilder("<html><body>\n");
    String missing = null;
    for (String name : new String[] {"user", "datasrc", "cqname", "trigger_type", "select", "from"}) {
      if (blank(f.get(name))) {
        missing = name;
        break;
      }
    }
    boolean content = "C".equals(f.get("trigger_type"));
    if (missing == null && content && blank(f.get("trigger_cond"))) {
      missing = "trigger_cond";
    }
    if (missing != null) {
      out.append("<!--ERROR:missing field ").append(missing).append("-->\n");
      answer(ex, out.append("</body></html>\n").toString());
      return;
    }
    StringBuilder sql = new StringBuilder("select ").append(f.get("select"))
        .append(" from ").append(f.get("from"));
    if (!blank(f.get("where"))) {
      sql.append(" where ").append(f.get("where"));
    }
    if (!blank(f.get("groupby"))) {
      sql.append(" group by ").append(f.get("groupby"));
    }
    if (!blank(f.get("orderby"))) {
      sql.append(" order by ").append(f.get("orderby"));
    }
    String trigger = content ? f.get("trigger_cond")
        : value(f, "t_min") + "&&" + value(f, "t_hour") + "&&" + value(f, "t_dayofm") + "&&"
            + value(f, "t_month") + "&&" + value(f, "t_dayofw");
    try (Connection c = meta()) {
      String id;
      try (Statement s = c.createStatement();
          ResultSet rs = s.executeQuery("select id_seq.nextval from dual")) {
        rs.next();
        id = rs.getString(1);
      }
      try (PreparedStatement ps = c.prepareStatement("insert into CQ_INFO (CQID, USERID, NAME, TYPE,"
          + " SOURCES, STATUS, QUERY, TRIGGERCOND, STOPCOND, NOTIFYCOND, NOTIFYMODE, NOTIFYCONF,"
          + " INSTALLDATE, LASTNOTIFYNUM, EVALNUM, TIMEZONE)"
          + " values (?, ?, ?, ?, ?, 0, ?, ?, ?, ?, ?, ?, ?, 0, 0, ?)")) {
        ps.setString(1, id);
        ps.setString(2, f.get("user"));
        ps.setString(3, f.get("cqname"));
        ps.setString(4, f.get("trigger_type"));
        ps.setString(5, f.get("datasrc"));
        ps.setString(6, sql.toString());
        ps.setString(7, trigger);
        ps.setTimestamp(8, stop(f));
        ps.setString(9, f.get("ntype"));
        ps.setString(10, f.get("nmode"));
        ps.setString(11, f.get("nconfig"));
        ps.setTimestamp(12, new Timestamp(System.currentTimeMillis()));
        ps.setString(13, blank(f.get("timezone")) ? "0" : f.get("timezone"));
        ps.executeUpdate();
      }
      out.append("CQ ").append(f.get("cqname")).append(" installed<br>\n");
      out.append("<!--CQID:").append(id).append("-->\n");
      out.append("<!--RESULTURL:http://localhost:").append(port).append(queryPath)
          .append("?login=").append(URLEncoder.encode(f.get("datasrc"), "UTF-8"))
          .append("&query=").append(URLEncoder.encode(sql.toString(), "UTF-8"))
          .append("&type=htmldelay-->\n");
    } catch (SQLException e) {
      out.append("<!--ERROR:").append(e.getMessage().replace("-->", "")).append("-->\n");
    }
    answer(ex, out.append("</body></html>\n").toString());
  }

  /** The condition of a delete: passwd is the password of the CQ's user in user_info. */
  private static final String OWN_PASSWORD =
      " and (select PASSWD from user_info where ID = USERID) = ?";

  /** delete: ?userid&passwd&cqid&action=DELETE|DEMODELETE, only with the user's password */
  private void delete(HttpExchange ex) throws IOException {
    Map<String, String> f = parse(ex.getRequestURI().getRawQuery());
    String reply;
    try (Connection c = meta()) {
      try (PreparedStatement ps = c.prepareStatement("insert into CQ_ARCHIVE (CQID, USERID, NAME,"
          + " STARTDATE, ENDDATE, START_DATE, TRIGGERCNT, QUERYCNT, NOTIFICATIONCNT)"
          + " select CQID, USERID, NAME, INSTALLDATE, ?, INSTALLDATE, EVALNUM, EVALNUM,"
          + " LASTNOTIFYNUM from CQ_INFO where CQID = ? and USERID = ?" + OWN_PASSWORD)) {
        ps.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
        ps.setString(2, f.get("cqid"));
        ps.setString(3, f.get("userid"));
        ps.setString(4, f.get("passwd"));
        ps.executeUpdate();
      }
      try (PreparedStatement ps = c.prepareStatement(
          "delete from CQ_INFO where CQID = ? and USERID = ?" + OWN_PASSWORD)) {
        ps.setString(1, f.get("cqid"));
        ps.setString(2, f.get("userid"));
        ps.setString(3, f.get("passwd"));
        reply = "<!--DELETED:" + ps.executeUpdate() + "-->";
      }
    } catch (SQLException e) {
      reply = "<!--ERROR:" + e.getMessage().replace("-->", "") + "-->";
    }
    answer(ex, "<html><body>\n" + f.get("action") + " " + f.get("cqid") + "\n" + reply
        + "\n</body></html>\n");
  }

  /** query: ?login=<source>&query=<sql>&type=htmldelay, answered as an HTML table */
  private void query(HttpExchange ex) throws IOException {
    Map<String, String> f = parse(ex.getRequestURI().getRawQuery());
    StringBuilder out = new StringBuilder("<html><body>\n");
    try (Connection c = meta();
        PreparedStatement ps = c.prepareStatement("select * from CQ_SOURCE where NAME = ?")) {
      ps.setString(1, f.get("login"));
      try (ResultSet src = ps.executeQuery()) {
        if (!src.next()) {
          answer(ex, out.append("<!--ERROR:unknown source ").append(f.get("login"))
              .append("-->\n</body></html>\n").toString());
          return;
        }
        String driver = src.getString("DRIVER");
        if (!blank(driver)) {
          Class.forName(driver.trim());
        }
        try (Connection s = DriverManager.getConnection(src.getString("URL"),
                src.getString("LOGIN"), src.getString("PASSWD"));
            Statement st = s.createStatement();
            ResultSet rs = st.executeQuery(f.get("query"))) {
          ResultSetMetaData md = rs.getMetaData();
          out.append("<table border=1>\n<tr>");
          for (int i = 1; i <= md.getColumnCount(); i++) {
            out.append("<th>").append(html(md.getColumnName(i))).append("</th>");
          }
          out.append("</tr>\n");
          while (rs.next()) {
            out.append("<tr>");
            for (int i = 1; i <= md.getColumnCount(); i++) {
              out.append("<td>").append(html(rs.getString(i))).append("</td>");
            }
            out.append("</tr>\n");
          }
          out.append("</table>\n");
        }
      }
    } catch (SQLException | ClassNotFoundException e) {
      out.append("<!--ERROR:").append(html(e.getMessage())).append("-->\n");
    }
    answer(ex, out.append("</body></html>\n").toString());
  }

  private static Timestamp stop(Map<String, String> f) {
    try {
      Calendar cal = Calendar.getInstance();
      cal.clear();
      cal.set(Integer.parseInt(f.get("stop_year").trim()),
          Integer.parseInt(f.get("stop_month").trim()) - 1,
          Integer.parseInt(f.get("stop_day").trim()),
          Integer.parseInt(f.get("stop_hour").trim()),
          Integer.parseInt(f.get("stop_min").trim()));
      return new Timestamp(cal.getTimeInMillis());
    } catch (RuntimeException e) {
      return null; // no stop date given
    }
  }

  private static Map<String, String> parse(String s) throws IOException {
    Map<String, String> m = new HashMap<>();
    if (s == null) {
      return m;
    }
    for (String pair : s.split("&")) {
      if (pair.isEmpty()) {
        continue;
      }
      int eq = pair.indexOf('=');
      String k = eq < 0 ? pair : pair.substring(0, eq);
      String v = eq < 0 ? "" : pair.substring(eq + 1);
      m.put(URLDecoder.decode(k.trim(), "UTF-8"), URLDecoder.decode(v, "UTF-8"));
    }
    return m;
  }

  private static String value(Map<String, String> f, String k) {
    return f.get(k) == null ? "" : f.get(k);
  }

  private static boolean blank(String s) {
    return s == null || s.trim().isEmpty();
  }

  private static String html(String s) {
    return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  private static void answer(HttpExchange ex, String body) throws IOException {
    byte[] b = body.getBytes(StandardCharsets.ISO_8859_1);
    ex.getResponseHeaders().set("Content-Type", "text/html");
    ex.sendResponseHeaders(200, b.length);
    try (OutputStream o = ex.getResponseBody()) {
      o.write(b);
    }
  }
}
