/*
 * Drives the TestDataDriver window end to end against an H2 database made for host scenario and
 * port 1621. The script file holds a comment, a blank line, an indented line and a line with no
 * parentheses. The test connects through the window's host and port fields, loads the file and
 * checks that five lines are listed. It runs the selected first line alone, then runs the rest,
 * and compares the test and af_desig tables after each step. Standard output goes to a buffer only
 * during the run, so the report of the malformed line can be read, and the window is always
 * disposed.
 */
package ogi.cq.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class TestDataDriverTest {

  /**
   * Calls a no-argument method declared on the object's own class, private ones included, through
   * reflection; the window's component getters are reached this way.
   */
  static Object call(Object o, String name) throws Exception {
    Method m = o.getClass().getDeclaredMethod(name);
    m.setAccessible(true);
    return m.invoke(o);
  }

  @Test
  @Timeout(180)
  void connectLoadRunCurrentAndRunTillComplete() throws Exception {
    // The database must be named for the host and port typed into the Connect fields below.
    String url = DataToolsDatabase.create("scenario", "1621");
    File f = File.createTempFile("scenario", ".txt");
    f.deleteOnExit();
    Files.write(f.toPath(), ("% comment\n"
        + "NEW test(bob,42)\n"
        + "NEW AF_DESIG(D001,R1,SYS1)\n"
        + "\n"
        + "   UPDATE test(bob,43)\n"
        + "DELETE AF_DESIG(D001)\n"
        + "NEW test no parenthesis\n").getBytes());

    // A one-element array lets the lambda on the event thread hand the window back to the test
    // thread.
    TestDataDriver[] gui = new TestDataDriver[1];
    PrintStream old = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      SwingUtilities.invokeAndWait(() -> {
        gui[0] = new TestDataDriver();
        gui[0].setVisible(true);
      });
      TestDataDriver d = gui[0];
      SwingUtilities.invokeAndWait(() -> {
        try {
          // The Connect dialog: host and port, OK.
          ((JTextField) call(d, "getHost")).setText("scenario");
          ((JTextField) call(d, "getPort")).setText("1621");
          d.okButton_ActionEvents();
          d.loadFile(f.getPath());
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      });
      // Of the seven lines in the file, the comment and the blank line are not listed, which
      // leaves five.
      assertEquals(5, ((javax.swing.JList) call(d, "getList")).getModel().getSize());

      // Select the first line, Run current.
      SwingUtilities.invokeAndWait(() -> {
        try {
          ((javax.swing.JList) call(d, "getList")).setSelectedIndex(0);
          ((javax.swing.JButton) call(d, "getStepButton")).doClick();
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      });
      assertEquals("bob,42\n", DataToolsDatabase.rows(url, "select name, age from test"));
      // Only the selected line ran, so af_desig is still empty.
      assertEquals("", DataToolsDatabase.rows(url, "select * from af_desig"));

      // Output goes to the buffer only during Run; it is restored right after, and again in
      // finally.
      System.setOut(new PrintStream(out, true));
      SwingUtilities.invokeAndWait(() -> {
        try {
          ((javax.swing.JButton) call(d, "getRunButton")).doClick();
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      });
      System.setOut(old);
      // NEW then DELETE on AF_DESIG, UPDATE on test.
      assertEquals("bob,43\n", DataToolsDatabase.rows(url, "select name, age from test"));
      // The AF_DESIG row that NEW added was removed by DELETE in the same run.
      assertEquals("", DataToolsDatabase.rows(url, "select * from af_desig"));
      // The malformed last line is reported as the window reports any uncaught exception.
      assertTrue(out.toString().startsWith("--------- UNCAUGHT EXCEPTION ---------\n"
          + "java.lang.StringIndexOutOfBoundsException"), out.toString());
    } finally {
      System.setOut(old);
      SwingUtilities.invokeAndWait(() -> gui[0].dispose());
    }
  }
}
