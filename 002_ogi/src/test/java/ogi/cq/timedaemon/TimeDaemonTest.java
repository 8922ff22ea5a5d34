/*
 * Starts TimeDaemon from its main with a properties file that names a cron file and sets short
 * file and refresh timeouts, then watches standard output. The cron file holds a java job that
 * runs every second, an http job against a local server, and a command job that runs a script, and
 * each leaves a known text in the output. The file is then rewritten with a new java job, and its
 * output is awaited. At the end the file is emptied so the daemon is left with no jobs, then
 * output is restored and the server stopped.
 */
package ogi.cq.timedaemon;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The daemon from its main: a java, an http and a command job run when due, and a changed file is reloaded. */
class TimeDaemonTest {

  @TempDir
  Path dir;

  @Test
  void runsEachJobWhenDueAndReloadsAChangedCronFile() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    // Answers any request under /page with a fixed body, which the http job's output should
    // contain.
    server.createContext("/page", ex -> {
      byte[] page = "page served here".getBytes();
      ex.sendResponseHeaders(200, page.length);
      ex.getResponseBody().write(page);
      ex.close();
    });
    server.start();
    Path script = dir.resolve("job.sh");
    Files.writeString(script, "#!/bin/sh\necho command job ran\n");
    script.toFile().setExecutable(true);
    Path cron = dir.resolve("time.cron");
    // The java: jobs name ogi.cq.timedaemon.Test with an argument, and the waits below look for
    // the line that echoes it.
    Files.writeString(cron, "j1 1 SEC java:ogi.cq.timedaemon.Test first\n"
        + "j2 1 MIN http://localhost:" + server.getAddress().getPort() + "/page\n"
        + "j3 1 MIN " + script + "\n");
    Path props = dir.resolve("td.properties");
    Files.writeString(props, "time.cron.file=" + cron + "\ntime.file.timeout=100\ntime.refresh.timeout=100\n");

    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    PrintStream old = System.out;
    // Output is captured before the daemon starts so no job line is missed; the stream flushes on
    // every println.
    System.setOut(new PrintStream(buf, true));
    try {
      TimeDaemon.main(new String[] {props.toString()});
      waitFor(buf, "page served here", "command job ran");
      // the one-second job has come round again
      waitFor(buf, "p1: first\np1: first");

      Files.writeString(cron, "j1 1 SEC java:ogi.cq.timedaemon.Test first\nj4 1 MIN java:ogi.cq.timedaemon.Test reloaded\n");
      // The time is moved ahead so the daemon sees the file as changed.
      cron.toFile().setLastModified(System.currentTimeMillis() + 2000);
      waitFor(buf, "p1: reloaded");
    } finally {
      // an empty file leaves the daemon no jobs
      Files.writeString(cron, "");
      // Four seconds ahead is later than the earlier setting; the half-second sleep gives the
      // daemon time to see it before output is restored.
      cron.toFile().setLastModified(System.currentTimeMillis() + 4000);
      Thread.sleep(500);
      System.setOut(old);
      server.stop(0);
    }
  }

  /**
   * Polls every 50 ms for up to 30 seconds until every text is present at once; carriage returns
   * are removed so line endings match on any platform, and on timeout the message shows the whole
   * output.
   */
  private static void waitFor(ByteArrayOutputStream buf, String... texts) throws InterruptedException {
    long end = System.currentTimeMillis() + 30000;
    while (System.currentTimeMillis() < end) {
      String out = buf.toString().replace("\r", "");
      boolean all = true;
      for (String t : texts)
        all &= out.contains(t);
      if (all)
        return;
      Thread.sleep(50);
    }
    assertTrue(false, "never printed " + String.join(", ", texts) + " in:\n" + buf);
  }
}
