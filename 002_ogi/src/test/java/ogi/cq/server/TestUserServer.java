package ogi.cq.server;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;

import ogi.cq.TestDatabase;

/** Starts the user server the README way (AccessFactoryImpl.main) over an in-process registry. */
public final class TestUserServer {

  /** The JDBC URL of the fresh database the last start used. */
  public static String url;

  private TestUserServer() {
  }

  /** Binds BibServer on a fresh database and returns the registry's port. */
  public static int start(File dir) throws Exception {
    System.setProperty("java.rmi.server.hostname", "127.0.0.1");
    url = TestDatabase.create("users");
    File ini = new File(dir, "cqconfig.ini");
    try (Writer w = new FileWriter(ini)) {
      w.write("METADBDRIVER=org.h2.Driver\nMETADBCONNSTR=" + url + "\nCQDBLOGIN=sa\nCQPASS=\n");
    }
    int port;
    try (ServerSocket s = new ServerSocket(0)) {
      port = s.getLocalPort();
    }
    LocateRegistry.createRegistry(port);
    AccessFactoryImpl.main(new String[] {"localhost", String.valueOf(port), ini.getPath()});
    return port;
  }
}
