/*
 * Runs the installer's script runner, JavaScript, without a window. servlet() starts an in-process
 * HTTP server that answers a getSources request the way the cluster does. script() writes a shell
 * script and a script text that names it and the server's port. Together they let the chain of
 * tasks run end to end and write its log. The second test checks how script lines are parsed into
 * tasks, descriptions and the timeout, and that a failing first task halts the chain.
 */
package ogi.cq.alp.install;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import com.sun.net.httpserver.HttpServer;
import ogi.cq.gui.Gui;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The installer's chain without a window: JavaScript and PlainTaskExecuter. */
class JavaScriptTest {

  @TempDir
  Path dir;

  /** Answers like the cluster's servlet: the source names, one a line, for action=getSources. */
  static HttpServer servlet() throws Exception {
    // Port 0 lets the system pick a free port; script() reads it back through getAddress.
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/servlet/CQCluster", ex -> {
      String body;
      try (InputStream in = ex.getRequestBody()) {
        body = new String(in.readAllBytes());
      }
      // Only a body of exactly action=getSources gets the source list. Any other body gets an
      // empty answer, still with status 200.
      byte[] answer = (body.equals("action=getSources") ? "WEATHER\nSTOCKS\n" : "").getBytes();
      ex.sendResponseHeaders(200, answer.length);
      ex.getResponseBody().write(answer);
      ex.close();
    });
    server.start();
    return server;
  }

  /** A script of an execute, a javaio CheckServer, a java task and a pause. */
  static String script(Path dir, HttpServer servlet) throws Exception {
    Path list = dir.resolve("list.sh");
    Files.writeString(list, "#!/bin/sh\necho installing into the site\n");
    // The shell script must be executable, or the execute task cannot start it.
    list.toFile().setExecutable(true);
    // The first line sets the timeout. Each "name=kind: args" line is a task, and the "#" lines
    // above it become its description.
    return "pause:10\n"
        + "# Run the site's own script\n"
        + "list=execute: " + list + "\n"
        + "# Check that the CQ server answers\n"
        + "check=javaio: ogi.cq.alp.install.CheckServer http://localhost:" + servlet.getAddress().getPort()
        + "/servlet/CQCluster action=getSources\n"
        + "# A java task\n"
        + "hello=java: ogi.cq.timedaemon.Test installer\n"
        + "wait=pause: 10\n";
  }

  @Test
  void theChainRunsToItsEndAndWritesItsLog() throws Exception {
    HttpServer servlet = servlet();
    try {
      Path scriptFile = dir.resolve("configScript");
      Files.writeString(scriptFile, script(dir, servlet));
      Path log = dir.resolve("script.log");

      // The constructor starts the chain itself, so the test only waits for the fourth task's
      // flag.
      JavaScript js = new JavaScript(scriptFile.toString(), log.toString());
      Gui.waitUntil(() -> js.finishedTask[3], "the last task");

      // All four flags are true, so execute, javaio, java and pause each completed in script
      // order.
      assertEquals("[true, true, true, true]", Arrays.toString(js.finishedTask));
      String text = Files.readString(log);
      assertTrue(text.contains("list: installing into the site"), text);
      // The log records each task's output under its name, so the check task's entry holds the
      // server's source list.
      assertTrue(text.contains("check: WEATHER\nSTOCKS"), text);
    } finally {
      servlet.stop(0);
    }
  }

  @Test
  void scriptLinesBecomeTasksAndTheTextAboveEachItsDescription() throws Exception {
    Path scriptFile = dir.resolve("configScript");
    Files.writeString(scriptFile, "pause:250\n"
        + "# First task\n"
        + "#  second line\n"
        + "loose text\n"
        + "\n"
        + "a = unknown: x\n"
        + "# a comment = no task\n"
        + "=x\n"
        + "b=pause: 10\n"
        + "# after the last task\n");

    JavaScript js = new JavaScript(scriptFile.toString(), dir.resolve("script.log").toString());

    // pause:250 on the first line becomes the timeout. Of the lines after it, only a and b have a
    // name, an "=" and a kind, so there are two tasks.
    assertEquals(250, js.timeout);
    assertEquals(2, js.finishedTask.length);
    assertEquals("unknown: x", js.tasks.get("a"));
    assertEquals("pause: 10", js.tasks.get("b"));
    // Comment lines keep everything after "#", and plain text lines are kept too. A task's
    // description is the text gathered since the previous task, and the blank line adds nothing.
    // Text after b belongs to no task.
    assertEquals(" First task\n  second line\nloose text", js.description.get("a"));
    assertEquals(" a comment = no task\n=x", js.description.get("b"));
    // the first task fails, so the chain stops there
    Thread.sleep(300);
    assertEquals("[false, false]", Arrays.toString(js.finishedTask));
  }
}
