/*
 * Tests StatFrame built over a StatsPlugin proxy that returns fixed lists of CQs, archive entries
 * and executions. The CQs are inserted in id order 3, 1, 2, so an unsorted table reads "312" and a
 * sort is easy to see. The archive entries are placed at hour offsets from T0. The tests then
 * check the per-day history vectors of (day, count) pairs that StatFrame derives from them. Other
 * tests cover refreshing without a plugin, a cleared table model, and the history and definition
 * windows opened for the selected row. Every window is disposed after each test.
 */
package ogi.cq.plugin.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ogi.cq.time.Time.DAY;
import static ogi.cq.time.Time.HOUR;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import ogi.cq.plugin.CQArchiveInfo;
import ogi.cq.plugin.CQExecution;
import ogi.cq.plugin.CQInfo;
import ogi.cq.util.Pair;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class StatFrameTest {

  // Noon, 10 January 2001: no daylight-saving change in the days that follow.
  private static final long T0 = new GregorianCalendar(2001, 0, 10, 12, 0).getTime().getTime();

  @AfterEach
  void closeWindows() {
    for (Window w : Window.getWindows())
      w.dispose();
  }

  /**
   * Each CQ runs from a day before now to a day after, so it counts as currently active.
   */
  private static CQInfo cq(String id, String name) {
    CQInfo info = new CQInfo(id, new Date(System.currentTimeMillis() - DAY),
        new Date(System.currentTimeMillis() + DAY), 300);
    info.setName(name);
    info.setSources("jtav");
    return info;
  }

  private static CQArchiveInfo archived(long start, long end) {
    CQArchiveInfo a = new CQArchiveInfo();
    a.setStartDate(new Date(start));
    a.setEndDate(new Date(end));
    return a;
  }

  /**
   * Inserted unsorted on purpose; idColumn reads them back in view order.
   */
  private static Vector cqs() {
    Vector v = new Vector();
    v.addElement(cq("3", "three"));
    v.addElement(cq("1", "one"));
    v.addElement(cq("2", "two"));
    return v;
  }

  /**
   * Each history element is a Pair whose right side is an Integer count; anything else fails with
   * a ClassCastException.
   */
  private static int[] counts(Vector history) {
    int[] c = new int[history.size()];
    for (int i = 0; i < c.length; i++)
      c[i] = ((Integer) ((Pair) history.elementAt(i)).getRight()).intValue();
    return c;
  }

  private static String idColumn(StatFrame f) {
    StringBuffer s = new StringBuffer();
    for (int i = 0; i < f.cqInfoList.getRowCount(); i++)
      s.append(f.cqInfoList.getValueAt(i, CQInfoTableModel.ID));
    return s.toString();
  }

  @Test
  void systemStatusListsTheCQsSortsOnAHeaderClickAndChartsTheArchive() {
    Vector archive = new Vector();
    archive.addElement(archived(T0, T0 + 2 * DAY + HOUR));
    archive.addElement(archived(T0 + DAY + HOUR, T0 + 3 * DAY + 6 * HOUR));
    StatFrame f = new StatFrame(StatsPlugin.of(cqs(), archive, new Vector()), null, "Stats");
    f.pack();
    f.setVisible(true);

    // Three CQs are handed out, so the load label shows 3.
    assertEquals("Current Load: 3", f.currentLabel.getText());
    assertEquals("312", idColumn(f));
    JTableHeader header = f.cqInfoList.getTableHeader();
    // A synthetic click at the centre of the ID header sorts the rows by ID, turning "312" into
    // "123".
    Rectangle r = header.getHeaderRect(CQInfoTableModel.ID);
    header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0,
        r.x + r.width / 2, r.y + r.height / 2, 1, false));
    assertEquals("123", idColumn(f));

    // The entries span from T0 to T0 + 3 days 6 hours, which gives one entry per day: T0, +1, +2
    // and +3, four in all.
    assertEquals(4, f.activeCQHistory.size());
    // At T0 + 1 day the second entry has not started yet (it starts an hour later); at T0 + 2 days
    // both are running, which gives the peak of 2.
    assertEquals(2.0, f.getActiveHistoryChart().getChart().getDatasets()[0].maxY());
    // The active chart is filled in blue.
    assertTrue(CQHistoryPanelTest.countPixels(
        CQHistoryPanelTest.draw(f.getActiveHistoryChart()), Color.blue) > 500);
  }

  @Test
  void theArchiveIsCountedPerDayFromTheEarliestStart() {
    Vector archive = new Vector();
    archive.addElement(archived(T0, T0 + 2 * DAY - HOUR));
    archive.addElement(archived(T0 + DAY + HOUR, T0 + 3 * DAY + 6 * HOUR));
    archive.addElement(archived(T0 + 2 * DAY + 12 * HOUR, T0 + 2 * DAY + 13 * HOUR));
    StatFrame f = new StatFrame(StatsPlugin.of(cqs(), archive, new Vector()), null, "Stats");

    // Days T0 .. T0 + 3 days, up to the latest end.
    assertEquals(T0 + 3 * DAY, ((Long) ((Pair) f.activeCQHistory.elementAt(3)).getLeft()).longValue());
    // Traced at each day's time: at T0 only the first entry has started; at +1 day the second is
    // still an hour off; at +2 days the first ended an hour before; at +3 days only the second is
    // left.
    assertEquals("[1, 1, 1, 1]", java.util.Arrays.toString(counts(f.activeCQHistory)));
    // Starts fall on days 0 (T0), 1 (+1 day 1 hour) and 2 (+2 days 12 hours); nothing starts on
    // day 3.
    assertEquals("[1, 1, 1, 0]", java.util.Arrays.toString(counts(f.installCQHistory)));
    // Ends fall on day 1 (+2 days minus an hour), day 2 (+2 days 13 hours) and day 3 (+3 days 6
    // hours).
    assertEquals("[0, 1, 1, 1]", java.util.Arrays.toString(counts(f.endCQHistory)));
  }

  @Test
  void withoutAPluginRefreshShowsTheSampleCQsAgain() throws Exception {
    StatFrame f = new StatFrame(null, null, "Stats");
    f.refresh();
    // An empty task queued behind refresh() returns only after the event-thread work that refresh
    // queued has run.
    SwingUtilities.invokeAndWait(() -> {});
    assertEquals(10, f.cqInfoList.getRowCount());
    assertTrue(f.refreshButton.isEnabled());
  }

  @Test
  void aClearedTableKeepsNoSelection() {
    CQInfoTableModel model = new CQInfoTableModel(cqs());
    JTable table = new JTable(model);
    table.getSelectionModel().setSelectionInterval(2, 2);
    // After clear() the selection of row 2 must not outlive the rows.
    model.clear();
    assertEquals(0, table.getRowCount());
    assertEquals(-1, table.getSelectedRow());
  }

  @Test
  void executionHistoryAndDefinitionOpenForTheSelectedCQ() {
    CQExecution e = new CQExecution();
    e.setEvaluationNumber(1);
    e.setEvaluationStart(1000L);
    e.setEvaluationEnd(1100L);
    e.setStartUpTime("3:01pm up 1 day, load average: 0.10, 0.20, 0.30");
    Vector executions = new Vector();
    executions.addElement(e);
    Vector archive = new Vector();
    archive.addElement(archived(T0, T0 + DAY + HOUR));
    StatFrame f = new StatFrame(StatsPlugin.of(cqs(), archive, executions), null, "Stats");
    // Row 1 holds CQ "1" because the list stays in insertion order 3, 1, 2.
    f.cqInfoList.getSelectionModel().setSelectionInterval(1, 1);

    f.individualHistoryClicked();
    // The proxy recorded the arguments of the history request: the selected CQ's id and the
    // frame's default count.
    assertEquals("1", StatsPlugin.lastHistoryCall[0]);
    assertEquals(StatFrame.DEFAULT_HISTORY_COUNT, StatsPlugin.lastHistoryCall[1]);
    // Opened windows are kept by CQ id.
    JFrame history = (JFrame) f.infoPanelList.get("1");
    assertTrue(history.isVisible());
    assertEquals("Execution history for CQ 1", history.getTitle());

    f.definitionClicked();
    CQDefinitionPanel definition = (CQDefinitionPanel) f.definitionList.get("1");
    assertTrue(definition.isVisible());
    assertEquals("one", definition.name.getText());
  }
}
