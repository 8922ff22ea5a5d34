package ogi.cq.alp.install;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import com.sun.net.httpserver.HttpServer;
import ogi.cq.gui.Gui;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The wizard under Xvfb with a script of an editconfig, an execute, a javaio CheckServer, a java
 * task and a pause. Finish ends the program (System.exit), so the tests stop where it is enabled.
 */
class ConfigGUITest {

  @TempDir
  Path dir;

  HttpServer servlet;

  @AfterEach
  void close() throws Exception {
    for (Frame f : Frame.getFrames())
      f.dispose();
    if (servlet != null)
      servlet.stop(0);
    // ConfigGUI writes its log into the working directory
    Files.deleteIfExists(Path.of("config.log"));
  }

  ConfigGUI open() throws Exception {
    servlet = JavaScriptTest.servlet();
    Path defaults = dir.resolve("defaults.ini");
    Files.writeString(defaults, "# Port of the servlet engine\n*port=8686\n");
    Path script = dir.resolve("configScript");
    Files.writeString(script, JavaScriptTest.script(dir, servlet).replace("pause:10\n",
        "pause:10\n# Set the port\nconfig=editconfig: " + defaults + " " + dir.resolve("config.ini") + "\n"));
    ConfigGUI[] gui = new ConfigGUI[1];
    SwingUtilities.invokeAndWait(() -> {
      gui[0] = new ConfigGUI(script.toString());
      gui[0].setVisible(true);
    });
    return gui[0];
  }

  /** Saves the EditConfig window the editconfig task opened. */
  static void saveEditConfig() throws Exception {
    EditConfig[] edit = new EditConfig[1];
    Gui.waitUntil(() -> {
      for (Frame f : Frame.getFrames())
        if (f instanceof EditConfig && f.isVisible())
          edit[0] = (EditConfig) f;
      return edit[0] != null;
    }, "the EditConfig window");
    SwingUtilities.invokeAndWait(() -> EditConfigTest.button(edit[0], "Save").doClick());
  }

  static String result(ConfigGUI gui, String task) throws Exception {
    String[] text = new String[1];
    SwingUtilities.invokeAndWait(() -> text[0] = ((JTextArea) gui.results.get(task)).getText());
    return text[0];
  }

  @Test
  void nextRunsEachTaskAndShowsItsResult() throws Exception {
    ConfigGUI gui = open();
    SwingUtilities.invokeAndWait(() -> gui.contCheck.setSelected(false));
    for (int i = 0; i < 5; i++) {
      // Next, pressed as a user does once it is enabled (a disabled button sends nothing)
      Gui.waitUntil(() -> gui.nextButton.isEnabled(), "Next enabled");
      SwingUtilities.invokeAndWait(() -> gui.nextButton.doClick());
      if (i == 0)
        saveEditConfig();
      int task = i;
      Gui.waitUntil(() -> gui.finishedTask[task], "task " + task);
      assertTrue(gui.finishedTask[task], "task " + task);
      // the task after it has not run
      if (task < 4)
        assertEquals(false, gui.finishedTask[task + 1]);
    }
    assertTrue(Files.readString(dir.resolve("config.ini")).contains("port = 8686"));
    assertTrue(result(gui, "list").contains("installing into the site"));
    assertTrue(result(gui, "check").contains("WEATHER\nSTOCKS"));
    assertTrue(gui.checkButton.isEnabled());
    // after the last task nothing is selected, so a further Next runs nothing
    assertEquals(-1, gui.taskList.getSelectedIndex());
  }

  @Test
  void standardInstallRunsThemAll() throws Exception {
    ConfigGUI gui = open();
    SwingUtilities.invokeAndWait(() -> gui.nextButton.doClick());
    saveEditConfig();
    Gui.waitUntil(() -> gui.finishedTask[4], "the last task");
    assertEquals("[true, true, true, true, true]", Arrays.toString(gui.finishedTask));
    // the chain stops after the last task instead of running it again
    Gui.waitUntil(() -> gui.taskList.getSelectedIndex() == -1, "no task selected");
    assertFalse(result(gui, "wait").contains("Task already completed"));
    assertTrue(result(gui, "check").contains("WEATHER\nSTOCKS"));
    assertTrue(gui.checkButton.isEnabled());
  }
}
