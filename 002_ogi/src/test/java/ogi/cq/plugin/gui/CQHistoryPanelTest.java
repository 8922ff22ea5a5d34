/*
 * Builds CQHistoryPanel over a StatsPlugin that returns a fixed list of CQExecution records, then
 * checks the arrays it derives, the charts it builds and the history request it sends. The first
 * test gives two executions out of evaluation order, one with a full timing breakdown and a load
 * average and one with only total times; the second gives none. Windows are disposed after each
 * test, and draw paints a chart into an off-screen image so countPixels can look for its line
 * colour.
 */
package ogi.cq.plugin.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.Date;
import java.util.Vector;

import javax.swing.JFrame;

import javachart.chart.Dataset;

import ogi.cq.plugin.CQExecution;
import ogi.cq.plugin.CQInfo;
import ogi.cq.time.Time;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CQHistoryPanelTest {

  @AfterEach
  void closeWindows() {
    for (Window w : Window.getWindows())
      w.dispose();
  }

  private static CQInfo info() {
    // CQ 7, running from a day before now to a day after, with 300 as its last argument.
    return new CQInfo("7", new Date(System.currentTimeMillis() - Time.DAY),
        new Date(System.currentTimeMillis() + Time.DAY), 300);
  }

  @Test
  void chartsAreDrawnFromThePluginsExecutionsInEvaluationOrder() {
    CQExecution first = new CQExecution();
    first.setEvaluationNumber(1);
    // Total 100 (1000 to 1100), trigger 20, query 50, external 10, notification 5; the overhead
    // asserted below is what remains, 15.
    first.setEvaluationStart(1000L);
    first.setEvaluationEnd(1100L);
    first.setTriggerStart(1000L);
    first.setTriggerEnd(1020L);
    first.setQueryStart(1020L);
    first.setQueryEnd(1070L);
    first.setExtTime(10L);
    first.setNotifyStart(1080L);
    first.setNotifyEnd(1085L);
    // y6 takes the first of the three load values, 0.15, and y8 the last, 0.18.
    first.setStartUpTime("10:00am up 3 days, load average: 0.15, 0.20, 0.18");
    // An uptime line without a load average: no load values.
    CQExecution second = new CQExecution();
    second.setEvaluationNumber(2);
    second.setEvaluationStart(2000L);
    second.setEvaluationEnd(2240L);
    second.setStartUpTime("3:01pm up 1 day");
    // Added second before first so the panel must order them by evaluation number itself.
    Vector executions = new Vector();
    executions.addElement(second);
    executions.addElement(first);

    JFrame frame = new JFrame();
    // 50 is the requested history count; StatsPlugin records the CQ id and count of the last
    // history call.
    CQHistoryPanel panel = new CQHistoryPanel(
        StatsPlugin.of(null, null, executions), "7", info(), 50, frame);

    assertEquals("7", StatsPlugin.lastHistoryCall[0]);
    assertEquals(50, StatsPlugin.lastHistoryCall[1]);
    assertEquals("Execution history for CQ 7", frame.getTitle());
    assertEquals(5, panel.tabPane.getTabCount());
    // x holds evaluation numbers and y total time, end minus start, so first's 100 precedes
    // second's 240.
    assertArrayEquals(new double[] {1, 2}, panel.x);
    assertArrayEquals(new double[] {100, 240}, panel.y);
    // overhead: 100 - 20 trigger - 50 query - 10 external - 5 notification
    assertArrayEquals(new double[] {15, 240}, panel.y1);
    // second has no timing breakdown, so its overhead is its whole 240 and its missing load values
    // become -1.
    assertArrayEquals(new double[] {0.15, -1.0}, panel.y6);
    assertArrayEquals(new double[] {0.18, -1.0}, panel.y8);

    Dataset[] eval = ((GraphPanel) panel.getEvalChart()).getChart().getDatasets();
    assertEquals(1, eval.length);
    // Both charts scale to the largest total, 240 from the second execution.
    assertEquals(240.0, eval[0].maxY());
    Dataset[] overview = ((GraphPanel) panel.getOverviewChart()).getChart().getDatasets();
    assertEquals(5, overview.length);
    assertEquals(240.0, overview[0].maxY());

    // The total-time chart is drawn in blue lines.
    assertTrue(countPixels(draw((GraphPanel) panel.getEvalChart()), Color.blue) > 50);
  }

  @Test
  void withoutHistoryOnlyTheProgressAndButtonsShow() {
    // Without the count argument the panel requests DEFAULT_HISTORY_COUNT executions; with an
    // empty result no tab pane is built.
    CQHistoryPanel panel = new CQHistoryPanel(
        StatsPlugin.of(null, null, new Vector()), "7", info(), new JFrame());
    assertNull(panel.tabPane);
    assertEquals(CQHistoryPanel.DEFAULT_HISTORY_COUNT, StatsPlugin.lastHistoryCall[1]);
  }

  static BufferedImage draw(GraphPanel panel) {
    // Painted off-screen at a fixed 400x300 size, so the panel need not be shown.
    BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
    panel.setSize(400, 300);
    panel.paint(img.getGraphics());
    return img;
  }

  static int countPixels(BufferedImage img, Color c) {
    int n = 0;
    for (int i = 0; i < img.getWidth(); i++)
      for (int j = 0; j < img.getHeight(); j++)
        if ((img.getRGB(i, j) & 0xffffff) == (c.getRGB() & 0xffffff))
          n++;
    return n;
  }
}
