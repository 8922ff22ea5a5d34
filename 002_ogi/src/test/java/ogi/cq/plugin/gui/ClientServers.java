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

import cqengine.CQEngine;
import ogi.cq.TestDatabase;
import ogi.cq.cluster.ClusterServlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/** The servers the desktop clients reach, on this machine: database, CQ engine stand-in, Jetty. */
class ClientServers {

  String url;
  File ini;
  HttpServer engine;
  Server jetty;
  int jettyPort;

  /** A fresh database (its sources are itself), the engine and its cqconfig.ini in dir. */
  ClientServers(File dir) throws Exception {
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

  /** ClusterServlet at /CQCluster, as web.xml maps it. */
  void startJetty() throws Exception {
    jetty = new Server();
    ServerConnector connector = new ServerConnector(jetty);
    connector.setHost("127.0.0.1");
    jetty.addConnector(connector);
    ServletContextHandler context = new ServletContextHandler();
    ServletHolder holder = new ServletHolder(new ClusterServlet());
    holder.setInitParameter("propertyFilePath", ini.getPath());
    context.addServlet(holder, "/CQCluster");
    jetty.setHandler(context);
    jetty.start();
    jettyPort = connector.getLocalPort();
  }

  void stop() throws Exception {
    if (jetty != null) jetty.stop();
    engine.stop(0);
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
}
