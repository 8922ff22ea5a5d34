/*
 * Runs WebServerHealthMonitor.main with a URL, a count of 10, and two scripts that stop and start
 * the server, each of which appends its word to actions.log. When a local HTTP server answers, no
 * script runs and no log is created. When nothing listens on the port, the log shows ten
 * stop-and-start pairs.
 */
package ogi.cq.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The monitor from its main, with shutdown and startup scripts of its own that note each run. */
class WebServerHealthMonitorTest {

  @TempDir
  Path dir;

  /**
   * Each script prints a line and appends one word to the log, so the log records the order of the
   * runs.
   */
  private String[] args(int port) throws Exception {
    Path log = dir.resolve("actions.log");
    Path stop = dir.resolve("stop.sh");
    Path start = dir.resolve("start.sh");
    Files.writeString(stop, "#!/bin/sh\necho stopping\necho stop >> " + log + "\n");
    Files.writeString(start, "#!/bin/sh\necho starting\necho start >> " + log + "\n");
    stop.toFile().setExecutable(true);
    start.toFile().setExecutable(true);
    return new String[] {"http://localhost:" + port + "/", "10", stop.toString(), start.toString()};
  }

  @Test
  void aServerThatAnswersIsLeftAlone() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/", ex -> {
      ex.getResponseHeaders().set("Content-Type", "text/plain");
      // The length of 2 matches the body ok exactly.
      ex.sendResponseHeaders(200, 2);
      ex.getResponseBody().write("ok".getBytes());
      ex.close();
    });
    server.start();
    try {
      WebServerHealthMonitor.main(args(server.getAddress().getPort()));
    } finally {
      server.stop(0);
    }
    assertFalse(Files.exists(dir.resolve("actions.log")));
  }

  @Test
  void aServerThatDoesNotAnswerIsStoppedAndStartedUpToTenTimes() throws Exception {
    int port;
    // A free port is found and closed again, so nothing answers on it.
    try (ServerSocket s = new ServerSocket(0)) {
      port = s.getLocalPort();
    }
    WebServerHealthMonitor.main(args(port));
    // Each failed check runs stop before start, and the test expects exactly ten such pairs for
    // this argument list.
    assertEquals("stop\nstart\n".repeat(10), Files.readString(dir.resolve("actions.log")));
  }
}
