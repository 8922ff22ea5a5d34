/*
 * Runs small programs whose printed output can be checked: ThreadedMethodInvoker over
 * ogi.cq.util.Test, CQ.main and CQInfo.main. Each program's output is captured with
 * TestOutput.capture and compared with the expected text. Stopper shows that pleaseStop, when
 * called from inside an invoked method, keeps the invoker from calling the next name.
 */
package ogi.cq.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;

import org.junit.jupiter.api.Test;

import ogi.cq.plugin.CQInfo;
import ogi.cq.query.CQ;
import ogi.cq.TestOutput;

/** The small mains whose result can be read: ogi.cq.util.Test's invoker, CQ and CQInfo. */
class SmallProgramsTest {

  @Test
  void invokerRunsTestsMethodsInOrderAndSkipsTheMissingOne() {
    // What ogi.cq.util.Test.main starts on its own thread, run here on this one.
    String out = TestOutput.capture(() -> new ThreadedMethodInvoker(new ogi.cq.util.Test(),
        new String[] {"test1", "test2", "test3", "test4"}).run());
    // A name with no matching method prints a notice, and the invoker goes on with the next name.
    assertEquals("Test 1 successful\ntest2 does not exist; going to next method\n"
        + "Test 3 successful\nTest 4 successful\n", out);
  }

  /**
   * Each stop call counts itself and asks the invoker to stop.
   */
  public static class Stopper {
    public ThreadedMethodInvoker invoker;
    public int calls;
    public void stop() { calls++; invoker.pleaseStop(); }
  }

  @Test
  void pleaseStopEndsTheListBeforeTheNextMethod() {
    Stopper s = new Stopper();
    s.invoker = new ThreadedMethodInvoker(s, new String[] {"stop", "stop", "stop"});
    s.invoker.run();
    // Three stop names are listed, but only the first one runs.
    assertEquals(1, s.calls);
  }

  @Test
  void cqMainPrintsItsSampleQueriesWithStopDates() {
    String out = TestOutput.capture(() -> CQ.main(new String[0]));
    assertTrue(out.startsWith("SELECT * FROM BIB_INFO WHERE (owner <> 'tester') AND src_id = 1"
        + " GROUP BY owner ORDER BY category\n&&&&&&&&0\n1997\n11\n27\n11\n50\n"), out);
    // The stop date in the query string follows today's calendar; Calendar.MONTH counts from 0,
    // hence the + 1.
    Calendar cal = Calendar.getInstance();
    assertTrue(out.contains("&stop_year=" + cal.get(Calendar.YEAR) + "&stop_month="
        + (cal.get(Calendar.MONTH) + 1) + "&"), out);
  }

  @Test
  void cqInfoMainRoundTripsItsWebLine() {
    String[] lines = TestOutput.capture(() -> CQInfo.main(new String[0])).split("\n");
    // The third printed line starts with the CQ's id.
    assertTrue(lines[2].startsWith("CQ: 2323"), lines[2]);
    // toWebString writes the same line back, with the status field fromWebString defaulted.
    assertEquals(lines[0] + "|0", lines[lines.length - 1]);
  }
}
