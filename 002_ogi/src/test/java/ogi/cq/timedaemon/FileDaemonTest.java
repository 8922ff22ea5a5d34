/*
 * Checks how FileDaemon reloads a cron file that changes on disk. The daemon checks the file named
 * in its properties with a 50 ms timeout and hands each job list to its listeners, and the test
 * queues copies of those lists. After the first load the test marks a job's last run and rewrites
 * the file. The second list must keep the same Job object with the new action and period and the
 * old last run, drop b, and add c after it.
 */
package ogi.cq.timedaemon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The reload of a changed time.cron: kept jobs keep their state, gone ones go, new ones come last. */
class FileDaemonTest {

  @TempDir
  Path dir;

  @Test
  void aChangedFileIsReloadedIntoTheSameJobs() throws Exception {
    Path cron = dir.resolve("time.cron");
    // The second a line repeats an id, and a first list of two jobs shows that this line is
    // dropped.
    Files.writeString(cron, "a 1 SEC echo a\nb 1 SEC echo b\na 2 SEC echo duplicate\n");
    Properties p = new Properties();
    p.setProperty("time.cron.file", cron.toString());
    p.setProperty("time.file.timeout", "50");
    FileDaemon daemon = new FileDaemon(p);
    BlockingQueue<Vector> lists = new LinkedBlockingQueue<>();
    // A clone is queued so the assertions see the list as it was when the listener ran.
    daemon.addFileListener((d, list) -> lists.add((Vector) list.clone()));
    daemon.start();

    Vector first = lists.poll(30, TimeUnit.SECONDS);
    assertEquals(2, first.size());
    Job a = (Job) first.elementAt(0);
    assertEquals("echo a", a.getAction());
    assertEquals(1000, a.getPeriod());
    a.setLastExecution(42);

    // the daemon notes the file's time after telling its listeners: let it do so first
    Thread.sleep(1000);
    Files.writeString(cron, "c 1 MIN echo c\na 3 SEC echo changed\n");
    // The modification time is moved two seconds ahead, so it differs from the time the daemon
    // noted even where file times are coarse.
    cron.toFile().setLastModified(System.currentTimeMillis() + 2000);
    Vector second = lists.poll(30, TimeUnit.SECONDS);
    assertEquals(2, second.size());
    // a keeps its first place, while c, which is new, comes after it.
    assertSame(a, second.elementAt(0));
    assertEquals("echo changed", a.getAction());
    assertEquals(3000, a.getPeriod());
    assertEquals(42, a.getLastExecution());
    assertEquals("c", ((Job) second.elementAt(1)).getID());
  }
}
