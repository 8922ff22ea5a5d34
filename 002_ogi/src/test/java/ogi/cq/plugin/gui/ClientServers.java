package ogi.cq.plugin.gui;

import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import cqengine.CQEngine;
import ogi.cq.TestDatabase;
import ogi.cq.cluster.ClusterServlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/** The servers the desktop clients reach, on this machine: database, CQ engine stand-in, Jetty. */
public class ClientServers {

  public String url;
  public File ini;
  HttpServer engine;
  Properties saved;
  /** the servlets startJetty serves; a test adds its own before */
  ServletContextHandler context = new ServletContextHandler();
  Server jetty;
  int jettyPort;

  /**
   * Closes the frames other tests left open and layers the system properties over the JVM's (the
   * programs load their property files into them; stop drops the layer). Then a fresh database
   * (its sources are itself), the engine and its cqconfig.ini in dir.
   */
  public ClientServers(File dir) throws Exception {
    closeFrames();
    saved = System.getProperties();
    System.setProperties(new Properties(saved));
    url = TestDatabase.createWithSources("clients");
    Properties p = TestDatabase.settings(url);
    engine = new CQEngine(p).start(0);
    int enginePort = engine.getAddress().getPort();
    p.setProperty("CQSRVPORT", String.valueOf(enginePort));
    p.setProperty("INSTALLPATH", "http://localhost:" + enginePort + "/servlet/install");
    p.setProperty("INSTALLSERVLET", "install");
    p.setProperty("QUERYSERVLET", "query");
    p.setProperty("BROWSESERVLET", "browse");
    p.setProperty("DELETESERVLET", "delete");
    ini = TestDatabase.store(p, new File(dir, "cqconfig.ini"));
  }

  /** ClusterServlet at /CQCluster, as web.xml maps it, beside the servlets in context. */
  void startJetty() throws Exception {
    jetty = new Server();
    ServerConnector connector = new ServerConnector(jetty);
    connector.setHost("127.0.0.1");
    jetty.addConnector(connector);
    ServletHolder holder = new ServletHolder(new ClusterServlet());
    holder.setInitParameter("propertyFilePath", ini.getPath());
    context.addServlet(holder, "/CQCluster");
    jetty.setHandler(context);
    jetty.start();
    jettyPort = connector.getLocalPort();
  }

  public void stop() throws Exception {
    closeFrames();
    if (jetty != null) jetty.stop();
    engine.stop(0);
    System.setProperties(saved);
  }

  /** the named CQ's column in CQ_INFO, or null */
  String cqInfo(String name, String column) throws Exception {
    try (Connection c = DriverManager.getConnection(url, "sa", "");
        PreparedStatement s = c.prepareStatement(
            "SELECT " + column + " FROM CQ_INFO WHERE NAME = ?")) {
      s.setString(1, name);
      ResultSet rs = s.executeQuery();
      return rs.next() ? rs.getString(1) : null;
    }
  }

  static <T> T waitFor(Callable<T> what, long millis) throws Exception {
    long end = System.currentTimeMillis() + millis;
    while (System.currentTimeMillis() < end) {
      T t = what.call();
      if (t != null && !Boolean.FALSE.equals(t)) return t;
      Thread.sleep(100);
    }
    return null;
  }

  /** a visible frame holding a component of type type */
  static <T> T shown(Class<T> type) {
    for (Frame f : Frame.getFrames()) {
      if (f.isVisible()) {
        Component c = find(f, type);
        if (c != null) return type.cast(c);
      }
    }
    return null;
  }

  static Component find(Component c, Class<?> type) {
    if (type.isInstance(c)) return c;
    if (c instanceof Container) {
      for (Component child : ((Container) c).getComponents()) {
        Component found = find(child, type);
        if (found != null) return found;
      }
    }
    return null;
  }

  static void disposeAll() {
    for (Frame f : Frame.getFrames()) f.dispose();
  }

  /** disposeAll on the event thread; without frames (a test with no window) AWT stays unstarted */
  static void closeFrames() throws Exception {
    if (Frame.getFrames().length > 0) SwingUtilities.invokeAndWait(ClientServers::disposeAll);
  }
}
