/*
 * Drives the log classes end to end: one test feeds 60 lines into a 50-line RollingLogModel shown
 * through a CQLogView wrapped in a CQLog, then presses the view's level buttons and Close on the
 * event thread. The other attaches a FileLogView to a RollingLogModel and reads back the file it
 * writes. After each level click an empty invokeAndWait lets queued work finish before the view's
 * state is read.
 */
package ogi.cq.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class LogViewTest {

  /** ogi.cq.log.Test's window: a RollingLogModel of 50 lines in a CQLogView, level + and -, Close. */
  @Test
  @Timeout(30)
  void modsafLogShowsLinesUpToItsLevelAndCloses() throws Exception {
    RollingLogModel model = new RollingLogModel(50);
    CQLogView view = new CQLogView(model, "ModSAF Log", Color.lightGray);
    Log log = new CQLog(model, view);
    try {
      log.show();
      for (int i = 1; i <= 60; ++i)
        log.log(i % 3, String.valueOf(i));
      SwingUtilities.invokeAndWait(() -> view.upButton.doClick());
      // An empty task queued behind the click runs only after whatever the click itself queued, so
      // the text read below is current.
      SwingUtilities.invokeAndWait(() -> { });
      assertEquals(1, view.currentLogLevel);
      String text = view.logField.getText();
      // 50 lines are kept (11 to 60); at level 1 the level-2 lines are hidden.
      assertTrue(text.contains("   58\n60\n"), text);
      assertFalse(text.contains("59"), text);
      assertFalse(text.contains("10\n"), text);
      SwingUtilities.invokeAndWait(() -> view.downButton.doClick());
      SwingUtilities.invokeAndWait(() -> { });
      assertEquals(0, view.currentLogLevel);
      SwingUtilities.invokeAndWait(() -> view.closeButton.doClick());
      assertFalse(view.isVisible());
    } finally {
      view.dispose();
    }
  }

  @Test
  void fileLogViewWritesTheLinesOfARollingLogModel() throws Exception {
    File f = File.createTempFile("filelogview", ".log");
    f.deleteOnExit();
    RollingLogModel model = new RollingLogModel(10);
    new FileLogView(model, f.getPath());
    model.log(0, "first");
    model.log(2, "second");
    // Each line is written as its text after one tab per level: level 0 gets none, level 2 gets
    // two.
    assertEquals("first\n\t\tsecond\n", new String(Files.readAllBytes(f.toPath())));
  }
}
