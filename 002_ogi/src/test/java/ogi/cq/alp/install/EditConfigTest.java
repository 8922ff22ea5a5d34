/*
 * Tests EditConfig, a Swing editor for settings files, on the event thread. A defaults file marks
 * editable entries with a leading "*". The tests check which lines become cards, the description
 * each card gets from the comment lines above it, the default Properties parsed from the file, and
 * what Save writes and tells listeners. find and button locate controls by walking the component
 * tree.
 */
package ogi.cq.alp.install;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** EditConfig under Xvfb: the "*" lines get a card each, "#" lines describe them, Save writes them. */
class EditConfigTest {

  /**
   * Covers the edge cases in one file: an indented starred line, an unstarred property, a line
   * with no "=", a line with an empty key, and a user_description property.
   */
  static final String DEFAULTS = "# Site settings\n"
      + "\n"
      + "# The cluster host\n"
      + "*host=localhost\n"
      + "  *port = 8686\n"
      + "servlet=CQCluster\n"
      + "notaproperty\n"
      + "=5\n"
      + "*user=scott\n"
      + "user_description=Login name\n";

  /**
   * A fresh directory per test, so the config file written by Save starts absent each time.
   */
  @TempDir
  Path dir;

  @AfterEach
  void closeWindows() {
    for (Frame f : Frame.getFrames())
      f.dispose();
  }

  /**
   * Depth-first search in child order. A component is tested before its children, so a matching
   * container hides any match inside it. Returns null when nothing matches.
   */
  static Component find(Container c, java.util.function.Predicate<Component> p) {
    for (Component child : c.getComponents()) {
      if (p.test(child))
        return child;
      if (child instanceof Container) {
        Component found = find((Container) child, p);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  /**
   * Matches on exact button text, so "Save" finds the first button labelled exactly that.
   */
  static AbstractButton button(Container c, String text) {
    return (AbstractButton) find(c, b -> b instanceof AbstractButton && text.equals(((AbstractButton) b).getText()));
  }

  @Test
  void aChangedValueIsSavedIntoTheConfigFile() throws Exception {
    Path defaults = dir.resolve("defaults.ini");
    Path config = dir.resolve("config.ini");
    Files.writeString(defaults, DEFAULTS);

    // main opens the window on the event thread and keeps no reference to return, so the loop
    // below picks it out of all visible frames.
    SwingUtilities.invokeAndWait(() -> EditConfig.main(new String[] {defaults.toString(), config.toString()}));
    EditConfig[] edit = new EditConfig[1];
    for (Frame f : Frame.getFrames())
      if (f instanceof EditConfig && f.isVisible())
        edit[0] = (EditConfig) f;
    assertNotNull(edit[0]);
    SwingUtilities.invokeAndWait(() -> {
      // Next moves to the second card. Index 1 of valueFieldVector is port, the second starred
      // entry, which is why 9090 lands on port.
      button(edit[0], "Next").doClick();
      ((JTextField) edit[0].valueFieldVector.elementAt(1)).setText("9090");
      button(edit[0], "Save").doClick();
    });

    // Save writes back every line of the defaults in order. Starred entries lose their star and
    // indentation and come out as "key = value"; all other lines, malformed ones included, pass
    // through unchanged.
    assertEquals("# Site settings\n\n# The cluster host\nhost = localhost\nport = 9090\nservlet=CQCluster\n"
        + "notaproperty\n=5\nuser = scott\nuser_description=Login name\n", Files.readString(config));
  }

  @Test
  void starredLinesGetCardsAndTheLinesAboveDescribeThem() throws Exception {
    Path defaults = dir.resolve("defaults.ini");
    Files.writeString(defaults, DEFAULTS);
    EditConfig[] edit = new EditConfig[1];
    SwingUtilities.invokeAndWait(() -> edit[0] = new EditConfig(defaults.toString()));

    // host, port and user, then the summary
    assertEquals(4, edit[0].componentCount);
    // Both comment lines above host are kept with their "#" and joined with newlines; the blank
    // line between them is dropped. port gets an empty description because the line above it is
    // itself an entry.
    assertEquals("# Site settings\n# The cluster host\n", edit[0].description.get("host"));
    assertEquals("", edit[0].description.get("port"));
    // a NAME_description property replaces the text above NAME
    assertEquals("Login name", edit[0].description.get("user"));

    // Four properties: the three starred ones plus servlet. The line without "=", the one with an
    // empty key and user_description are not counted.
    Properties p = edit[0].getDefaultProperties();
    assertEquals(4, p.size());
    assertEquals("localhost", p.getProperty("host"));
    assertEquals("8686", p.getProperty("port"));
    assertEquals("CQCluster", p.getProperty("servlet"));
    assertEquals("scott", p.getProperty("user"));

    // the listener hears of a save
    Object[] heard = new Object[1];
    edit[0].addConfigListener(ec -> heard[0] = ec);
    // A config file must be set before Save, since the test never calls main here.
    edit[0].setConfigFile(dir.resolve("config.ini").toString());
    SwingUtilities.invokeAndWait(() -> button(edit[0], "Save").doClick());
    assertSame(edit[0], heard[0]);
  }
}
