/*
 * Drives one shared PluginGUI window against a live Jetty server that ClientServers starts over a
 * temporary directory. Jetty is started before the window is built, so the port string handed to
 * PluginGUI is already known. Each test types credentials, clicks one of the window's buttons and
 * then waits up to a timeout for the window that click opens. After each test, every frame except
 * the shared window is disposed, so a later test's search for a shown panel or frame title cannot
 * land on a leftover window.
 */
package ogi.cq.plugin.gui;

import static ogi.cq.plugin.gui.ClientServers.shown;
import static ogi.cq.plugin.gui.ClientServers.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** PluginGUI reaching ClusterServlet in Jetty through CQServletPlugin. */
class PluginGUITest {

  @TempDir
  static File dir;

  static ClientServers servers;
  /**
   * Written on the event thread in start() and read by every test afterwards.
   */
  static PluginGUI gui;

  @BeforeAll
  static void start() throws Exception {
    servers = new ClientServers(dir);
    servers.startJetty();
    // invokeAndWait returns only after the lambda has run, so gui is set and visible by the time
    // any test starts.
    SwingUtilities.invokeAndWait(() -> {
      gui = new PluginGUI("localhost", String.valueOf(servers.jettyPort), "CQCluster");
      gui.pack();
      gui.setVisible(true);
    });
  }

  @AfterAll
  static void stop() throws Exception {
    servers.stop();
  }

  @AfterEach
  void closeOthers() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      // Keeps the shared window and disposes the query panels and browser frames that the last
      // test opened.
      for (java.awt.Frame f : java.awt.Frame.getFrames()) if (f != gui) f.dispose();
    });
  }

  /**
   * Walks the tree depth-first, parent before children, so the list holds combo boxes in that
   * order; a leaf that is not a combo box gives an empty list.
   */
  static java.util.List<javax.swing.JComboBox> comboBoxes(java.awt.Component c) {
    java.util.List<javax.swing.JComboBox> all = new java.util.ArrayList<>();
    if (c instanceof javax.swing.JComboBox) all.add((javax.swing.JComboBox) c);
    if (c instanceof java.awt.Container) {
      for (java.awt.Component child : ((java.awt.Container) c).getComponents()) {
        all.addAll(comboBoxes(child));
      }
    }
    return all;
  }

  /**
   * Only fills the two fields on the event thread; the caller still has to click a button for the
   * credentials to be used.
   */
  static void login(String user, String password) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      gui.userField.setText(user);
      gui.passwordField.setText(password);
    });
  }

  @Test
  void refusesAWrongPasswordAndInstallsACQThroughTheWizard() throws Exception {
    assertEquals("jtav", gui.sourceComboBox.getSelectedItem());

    login("demo_user", "wrong");
    SwingUtilities.invokeAndWait(() -> gui.cqButton.doClick());
    // On timeout, assertNotNull fails with the status text as it stands, which shows what the
    // server answered instead.
    assertNotNull(waitFor(() -> "User name/password is invalid".equals(gui.status.getText()), 30000),
        gui.status.getText());

    login("demo_user", "test");
    SwingUtilities.invokeAndWait(() -> gui.cqButton.doClick());
    // With the right password, the same button opens a CQQueryPanel instead of a status message.
    CQQueryPanel query = waitFor(() -> shown(CQQueryPanel.class), 30000);
    assertNotNull(query);
    PluginCQManager wizard = (PluginCQManager) query.manager;
    // Loads the first example, names the CQ through the first text field found in the panel, steps
    // Next up to the notification panel and then presses Finish, all in one event-thread task.
    SwingUtilities.invokeAndWait(() -> {
      wizard.setExample(new JTAVExamples().getExample(0));
      ((javax.swing.JTextField) ClientServers.find(query, javax.swing.JTextField.class))
          .setText("gui ammo watch");
      for (int i = 0; i < PluginCQManager.NOTIFY_PANEL; i++) wizard.nextButton();
      wizard.finishButton();
    });
    // Install is confirmed on the server side: within 60 s the server must report a CQID for the
    // name typed above.
    assertNotNull(waitFor(() -> servers.cqInfo("gui ammo watch", "CQID"), 60000));
  }

  @Test
  void demoCQsOpenTheSourcesExamples() throws Exception {
    login("demo_user", "test");
    SwingUtilities.invokeAndWait(() -> gui.demoButton.doClick());
    ogi.cq.plugin.gui.demo.QueryPanel query =
        waitFor(() -> shown(ogi.cq.plugin.gui.demo.QueryPanel.class), 30000);
    assertNotNull(query);
    // the examples are ogi.cq.plugin.gui.demo.JTAVExamples, found by the source's name
    Object[] first = new ogi.cq.plugin.gui.demo.JTAVExamples().getExample(0);
    javax.swing.JComboBox examples = null;
    // The example list is the combo box whose item at index 1 is the first example's name; if
    // several boxes match, the last one found wins.
    for (javax.swing.JComboBox box : comboBoxes(query)) {
      if (box.getItemCount() > 1 && first[0].equals(box.getItemAt(1))) examples = box;
    }
    assertNotNull(examples);
  }

  @Test
  void sourceQueryOpensTheAnswerPage() throws Exception {
    SwingUtilities.invokeAndWait(() -> gui.queryButton.doClick());
    // The plain query form is found by its frame title rather than by shown(), and a frame is only
    // taken while it is visible.
    QueryPanel query = waitFor(() -> {
      for (java.awt.Frame f : java.awt.Frame.getFrames()) {
        if (f.isVisible() && "Query Entry Form".equals(f.getTitle())) {
          return (QueryPanel) ClientServers.find(f, QueryPanel.class);
        }
      }
      return null;
    }, 30000);
    assertNotNull(query);
    PluginQueryManager manager = (PluginQueryManager) query.manager;
    SwingUtilities.invokeAndWait(() -> {
      manager.setExample(new JTAVExamples().getExample(0));
      manager.nextButton();
    });
    BrowserFrame page = waitFor(() -> shown(BrowserFrame.class), 30000);
    assertNotNull(page);
    // Fetches the answer page again from the URL the browser frame shows, decoding the bytes with
    // the platform charset.
    String answer = new String(new java.net.URL(page.getURL()).openStream().readAllBytes());
    System.out.println("PAGE " + page.getURL() + "\n" + answer);
    // The answer must name the QTY_DI column of the example query.
    assertTrue(answer.contains("QTY_DI"), answer);
  }
}
