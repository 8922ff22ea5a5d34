/*
 * Calls each of three windows' main methods and then counts the visible windows of each kind,
 * expecting exactly one apiece. The stat frame shows its sample data. A progress window is
 * recognised by a CQProgressPanel as the first component of a JFrame's content pane.
 */
package ogi.cq.plugin.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class StatisticsMainsTest {

  @AfterEach
  void closeWindows() {
    for (Window w : Window.getWindows())
      w.dispose();
  }

  @Test
  void progressDefinitionAndStatFrameMainsOpenTheirWindows() {
    CQProgressPanel.main(new String[0]);
    CQDefinitionPanel.main(new String[0]);
    StatFrame.main(new String[0]);

    int progress = 0, definition = 0, stats = 0;
    for (Window w : Window.getWindows()) {
      // Windows disposed by earlier tests may still be listed, so only visible ones count.
      if (!w.isVisible())
        continue;
      if (w instanceof StatFrame) {
        stats++;
        // the sample history: three charts
        assertEquals(3, ((StatFrame) w).getCharts().length);
        assertEquals(10, ((StatFrame) w).cqInfoList.getRowCount());
      } else if (w instanceof CQDefinitionPanel) {
        definition++;
        assertEquals("test", ((CQDefinitionPanel) w).getTitle());
      } else if (w instanceof JFrame
          && ((JFrame) w).getContentPane().getComponent(0) instanceof CQProgressPanel) {
        progress++;
      }
    }
    assertEquals(1, progress);
    assertEquals(1, definition);
    assertEquals(1, stats);
  }
}
