/*
 * Tests how Job parses cron lines of the form id value unit action, how it schedules across runs,
 * and how it runs an external command. The first test checks each unit's milliseconds, the default
 * for an unknown unit and for a Job with no line, and how extra spaces and a java: prefix are
 * handled. The second checks the last-execution time across two runs. The third checks that a
 * script that fills standard error still finishes.
 */
package ogi.cq.timedaemon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The cron line "id value unit action" and the schedule of a job. */
class JobTest {

  @Test
  void cronLineUnitsGiveMilliseconds() {
    // The unit names are written in mixed case, so the test expects matching to ignore case.
    String[] units = {"MS", "sec", "Min", "HR", "day", "WEEK", "year"};
    // A year counts as 365 days: 365 × 86400000 = 31536000000.
    long[] ms = {1L, 1000L, 60000L, 3600000L, 86400000L, 604800000L, 31536000000L};
    for (int i = 0; i < units.length; i++)
      assertEquals(2 * ms[i], new Job("a 2 " + units[i] + " echo hi").getPeriod(), units[i]);
    // an unknown unit counts as days
    assertEquals(3 * 86400000L, new Job("a 3 hour echo hi").getPeriod());
    // a job with no line waits a year
    assertEquals(31536000000L, new Job().getPeriod());

    // Extra spaces around and between fields are dropped, and the java: prefix is not part of the
    // action.
    Job j = new Job("  j3   5 week   java:mypackage.Execute -lang french ");
    assertEquals("j3", j.getID());
    assertEquals("mypackage.Execute -lang french", j.getAction());
  }

  @Test
  void firstRunAnchorsTheScheduleAndLaterRunsAdvanceItByOnePeriod() {
    Job j = new Job("t 5 SEC java:ogi.cq.timedaemon.Test x");
    // Setting running to true before run, and finding it false afterwards, shows that run clears
    // the flag when it ends.
    j.setRunning(true);
    long before = System.currentTimeMillis();
    j.run();
    long first = j.getLastExecution();
    assertTrue(first >= before);
    assertFalse(j.isRunning());
    j.run();
    // With a 5-second period, the second run sets the last execution to first + 5000, not to the
    // current time.
    assertEquals(first + 5000, j.getLastExecution());
  }

  @Test
  void aCommandThatWritesMuchToStandardErrorEnds(@TempDir Path dir) throws Exception {
    File script = dir.resolve("noisy.sh").toFile();
    // Writes 200000 bytes to standard error before the final echo; the 30-second preemptive
    // timeout fails the test if run blocks.
    Files.writeString(script.toPath(), "#!/bin/sh\nhead -c 200000 /dev/zero >&2\necho done\n");
    script.setExecutable(true);
    Job j = new Job("e 1 MIN " + script);
    assertTimeoutPreemptively(Duration.ofSeconds(30), j::run);
    assertFalse(j.isRunning());
  }
}
