/*
 * Opens the query, trigger, stop and notify panels, both in ogi.cq.plugin.gui and in its demo
 * package, and checks the strings they build from example rows. openedBy runs a main on the event
 * thread and finds the panel of the wanted type in a visible frame that was not there before, and
 * close disposes that frame afterwards. The last three tests build panels directly on a demo
 * TestTriggerState with an OutLog instead of through a main.
 */
package ogi.cq.plugin.gui;

import static ogi.cq.plugin.gui.ClientServers.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import ogi.cq.log.OutLog;

import org.junit.jupiter.api.Test;

/** The query and trigger panels started from their own mains, building their strings. */
class PanelMainsTest {

  /**
   * The SQL both QueryPanel classes must build from example 0 of their JTAVExamples.
   */
  private static final String QUERY = "SELECT AMMUNITION.QTY_DI, AMMUNITION.NSN, AMMUNITION.DODIC, "
      + "AMMUNITION.QTY_OH_SERV FROM AMMUNITION WHERE AMMUNITION.QTY_OH_SERV < 100";

  /** Runs main on the event thread and returns the component of type type in the frame it opened. */
  static <T> T openedBy(Runnable main, Class<T> type) throws Exception {
    // Frames present before main are excluded, so an older frame holding the same type cannot
    // match.
    List<Frame> before = Arrays.asList(Frame.getFrames());
    // main runs to its end on the event thread, so a frame it opens directly exists when this
    // returns.
    SwingUtilities.invokeAndWait(main);
    for (Frame f : Frame.getFrames()) {
      if (!before.contains(f) && f.isVisible()) {
        Component c = find(f, type);
        if (c != null) return type.cast(c);
      }
    }
    return null;
  }

  static void close(Component c) throws Exception {
    // Disposes the whole window the panel sits in, not just the panel.
    SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(c).dispose());
  }

  @Test
  void queryPanelMainBuildsTheExampleQuery() throws Exception {
    QueryPanel p = openedBy(() -> QueryPanel.main(new String[0]), QueryPanel.class);
    assertNotNull(p);
    SwingUtilities.invokeAndWait(() -> p.setExample(new JTAVExamples().getExample(0)));
    assertEquals(QUERY, p.getQuery().toString());
    close(p);
  }

  @Test
  void triggerPanelMainBuildsTheExampleTrigger() throws Exception {
    // The gui TriggerPanel's main opens a demo TriggerPanel, which is the type searched for.
    ogi.cq.plugin.gui.demo.TriggerPanel p = openedBy(() -> TriggerPanel.main(new String[0]),
        ogi.cq.plugin.gui.demo.TriggerPanel.class);
    assertNotNull(p);
    SwingUtilities.invokeAndWait(() -> p.setExample(new ogi.cq.plugin.gui.demo.JTAVExamples().getExample(0)));
    // Example 0's trigger is a change on AMMUNITION.QTY_DI; the builder leaves a trailing space.
    assertEquals("AMMUNITION.QTY_DI CHANGES ", p.getTriggerString());
    close(p);
  }

  @Test
  void demoQueryPanelMainBuildsTheExampleQuery() throws Exception {
    ogi.cq.plugin.gui.demo.QueryPanel p = openedBy(
        () -> ogi.cq.plugin.gui.demo.QueryPanel.main(new String[0]),
        ogi.cq.plugin.gui.demo.QueryPanel.class);
    assertNotNull(p);
    SwingUtilities.invokeAndWait(() -> p.setExample(new ogi.cq.plugin.gui.demo.JTAVExamples().getExample(0)));
    assertEquals(QUERY, p.getQuery().toString());
    close(p);
  }

  @Test
  void testTriggerStateMainBuildsTriggerAndStop() throws Exception {
    ogi.cq.plugin.gui.demo.TriggerPanel p = openedBy(
        () -> ogi.cq.plugin.gui.demo.TestTriggerState.main(new String[0]),
        ogi.cq.plugin.gui.demo.TriggerPanel.class);
    assertNotNull(p);
    SwingUtilities.invokeAndWait(() -> p.setExample(new ogi.cq.plugin.gui.demo.JTAVExamples().getExample(1)));
    // Example 1's WHERE goes on a second line after the platform line separator, indented four
    // spaces.
    assertEquals("AMMUNITION.QTY_OH_SERV DECBY 10" + System.getProperty("line.separator")
        + "    WHERE AMMUNITION.DODIC  =  'A647'", p.getTriggerString());
    // The stop panel sits in the same window as the trigger panel that main opened.
    ogi.cq.plugin.gui.demo.StopPanel stop = (ogi.cq.plugin.gui.demo.StopPanel)
        find(SwingUtilities.getWindowAncestor(p), ogi.cq.plugin.gui.demo.StopPanel.class);
    // The default stop string is month-day-year&hour:minute with seconds fixed at 00.
    assertTrue(stop.getStopString().matches("\\d+-\\d+-\\d{4}&\\d+:\\d+:00"), stop.getStopString());
    // an exact date goes to the date picker
    SwingUtilities.invokeAndWait(() -> stop.setStopCondition("CRON&2030&6&15&8&30"));
    // The CRON fields are taken as year, month, day, hour, minute and written back as
    // month-day-year&hour:minute:00.
    assertEquals("6-15-2030&8:30:00", stop.getStopString());
    close(p);
  }

  @Test
  void triggerPanelGoesOnFromTheExamplesStateAndSchedulesEveryMonth() throws Exception {
    TriggerPanel[] p = new TriggerPanel[1];
    SwingUtilities.invokeAndWait(() -> {
      // A gui TriggerPanel on a demo TestTriggerState; pressing And after example 0 continues the
      // trigger with AND.
      p[0] = new TriggerPanel(new ogi.cq.plugin.gui.demo.TestTriggerState(), new OutLog());
      p[0].setExample(new JTAVExamples().getExample(0));
      p[0].andButton.doClick();
    });
    assertTrue(p[0].getTriggerString().contains("AND"), p[0].getTriggerString());
    SwingUtilities.invokeAndWait(() -> {
      p[0].setExample(new JTAVExamples().getExample(1));
      p[0].setTimeTrigger("EVERY&1&month(s)");
    });
    // EVERY&1&month(s) replaces the condition with the schedule form, whose month field lists all
    // twelve months 1 to 12.
    assertEquals("0&&0&&1&&1,2,3,4,5,6,7,8,9,10,11,12&&", p[0].getTriggerString());
  }

  @Test
  void notifyPanelHandsOnTheExamplesNotification() throws Exception {
    // The example only needs to reach the NOTIFY_CONFIG slot; the other entries stay null.
    Object[] example = new Object[Examples.NOTIFY_CONFIG + 1];
    example[Examples.NOTIFY_CONFIG] = "<NCONF USECQ=1></NCONF>";
    String[] config = new String[1];
    SwingUtilities.invokeAndWait(() -> {
      NotifyPanel p = new NotifyPanel(new ogi.cq.plugin.gui.demo.TestTriggerState(), new OutLog());
      p.setExample(example);
      // With the external box checked, getNotifyConfig gives back the example's string unchanged.
      p.externalCheck.setSelected(true);
      config[0] = p.getNotifyConfig();
    });
    assertEquals("<NCONF USECQ=1></NCONF>", config[0]);
  }
}
