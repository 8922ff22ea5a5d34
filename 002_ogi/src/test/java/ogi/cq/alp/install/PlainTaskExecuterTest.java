/*
 * Checks that PlainTaskExecuter and TaskExecuter report exactly one TaskEvent per run, flagged
 * failed when the action cannot be done. run() builds an executer for one action string and logs
 * to OutLog. It collects events through a listener and calls run() directly on the test thread, so
 * all events are in the vector when it returns.
 */
package ogi.cq.alp.install;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Vector;

import javax.swing.JTextArea;

import ogi.cq.log.OutLog;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each task reports its end once, and a task that cannot run reports a failure. */
class PlainTaskExecuterTest {

  private static Vector<TaskEvent> run(String action) {
    Vector<TaskEvent> events = new Vector<>();
    PlainTaskExecuter executer = new PlainTaskExecuter("t", action);
    executer.setLogger(new OutLog());
    executer.addTaskListener(events::add);
    executer.run();
    return events;
  }

  @Test
  void aTaskThatCannotRunReportsOneFailure() throws Exception {
    // Binding port 0 and then closing the socket gives a port on which nothing is listening, so
    // CheckServer's connection attempt is refused.
    int closedPort;
    try (ServerSocket s = new ServerSocket(0)) {
      closedPort = s.getLocalPort();
    }
    // One action per failure path: an unknown kind, an empty command, a command that exits
    // non-zero, a non-numeric pause, a class that does not exist, a URL that does not parse, and a
    // refused connection.
    String[] actions = {
      "unknown: x",
      "execute:",
      "execute: false",
      "pause: soon",
      "java: no.such.Task",
      "javaio: ogi.cq.alp.install.CheckServer nourl action=getSources",
      "javaio: ogi.cq.alp.install.CheckServer http://localhost:" + closedPort + "/servlet/CQCluster action=getSources",
    };
    for (String action : actions) {
      Vector<TaskEvent> events = run(action);
      // Exactly one event each, so a failing task does not also report a normal end.
      assertEquals(1, events.size(), action);
      assertTrue(events.elementAt(0).getFailed(), action);
    }
  }

  @Test
  void aCommandThatExitsWithAFailureFailsInTheInstallerToo() {
    Vector<TaskEvent> events = new Vector<>();
    // TaskExecuter, the variant with a text area, must report the non-zero exit as a failure as
    // well.
    TaskExecuter executer = new TaskExecuter("t", "execute: false", new JTextArea());
    executer.setLogger(new OutLog());
    executer.addTaskListener(events::add);
    executer.run();
    assertEquals(1, events.size());
    assertTrue(events.elementAt(0).getFailed());
  }

  @Test
  void aCommandThatWritesMuchToStandardErrorEnds(@TempDir Path dir) throws Exception {
    File script = dir.resolve("noisy.sh").toFile();
    // The script writes 200000 bytes to standard error. With nothing draining them, the pipe could
    // fill and block the child. The preemptive timeout turns such a hang into a test failure.
    Files.writeString(script.toPath(), "#!/bin/sh\nhead -c 200000 /dev/zero >&2\necho done\n");
    script.setExecutable(true);
    Vector<TaskEvent> events = assertTimeoutPreemptively(Duration.ofSeconds(30),
        () -> run("execute: " + script));
    assertEquals(1, events.size());
    // The task still ends normally, because the last command exits with 0.
    assertFalse(events.elementAt(0).getFailed());
  }
}
