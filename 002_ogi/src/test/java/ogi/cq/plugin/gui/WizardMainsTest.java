/*
 * Launches each wizard main against a CQ cluster exported over RMI and drives its Swing frame to
 * install a continuous query. The ClientServers fixture and the CQClusterImpl are made once in
 * start, bound in a registry on a free port, and torn down in stop. Each parameterized case runs a
 * main on its own thread and polls for a visible frame whose combo box holds the expected example.
 * On the event thread it then selects that example, names the CQ, steps through the wizard and
 * finishes it. A case passes once the servers report a CQID under its name.
 */
package ogi.cq.plugin.gui;

import static ogi.cq.plugin.gui.ClientServers.find;
import static ogi.cq.plugin.gui.ClientServers.waitFor;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.net.ServerSocket;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import ogi.cq.cluster.CQClusterImpl;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/** The wizards' own mains, given localhost and the RMI port, install a CQ on the cluster. */
class WizardMainsTest {

  @TempDir
  static File dir;

  static ClientServers servers;
  static CQClusterImpl cluster;
  static Registry registry;
  static String port;

  @BeforeAll
  static void start() throws Exception {
    servers = new ClientServers(dir);
    cluster = new CQClusterImpl(servers.ini.getPath());
    // Opening a socket on port 0 yields a free port; the socket is closed at once so the registry
    // can take that port.
    try (ServerSocket s = new ServerSocket(0)) {
      port = String.valueOf(s.getLocalPort());
    }
    registry = LocateRegistry.createRegistry(Integer.parseInt(port));
    // The cluster is bound as CQCluster in the registry just created, on the port each main
    // receives as its second argument.
    Naming.rebind("//127.0.0.1:" + port + "/CQCluster", cluster);
  }

  @AfterAll
  static void stop() throws Exception {
    // Unexporting with force true drops the remote objects even while calls are in progress, which
    // frees the registry's port.
    UnicastRemoteObject.unexportObject(cluster, true);
    UnicastRemoteObject.unexportObject(registry, true);
    servers.stop();
  }

  static Stream<Arguments> mains() {
    return Stream.of(
        Arguments.of("PluginCQManager", (Consumer<String[]>) PluginCQManager::main,
            new JTAVExamples().getExample(0)[0]),
        Arguments.of("demo.PluginCQManager",
            (Consumer<String[]>) ogi.cq.plugin.gui.demo.PluginCQManager::main,
            new ogi.cq.plugin.gui.demo.JTAVExamples().getExample(0)[0]),
        Arguments.of("PluginGUIManager", (Consumer<String[]>) PluginGUIManager::main,
            new JTAVExamples().getExample(0)[0]));
  }

  /** the example chooser of the query panel: the combo box whose first example is example */
  static JComboBox examples(Component c, Object example) {
    // The example is compared with item 1, so item 0 is never taken for an example, and a box with
    // a single item never matches; the search is depth-first and returns the first match, or null.
    if (c instanceof JComboBox && ((JComboBox) c).getItemCount() > 1
        && example.equals(((JComboBox) c).getItemAt(1))) {
      return (JComboBox) c;
    }
    if (c instanceof Container) {
      for (Component child : ((Container) c).getComponents()) {
        JComboBox found = examples(child, example);
        if (found != null) return found;
      }
    }
    return null;
  }

  /**
   * Depth-first search for the first JButton whose label equals text exactly; null if there is
   * none, in which case the caller's doClick throws.
   */
  static JButton button(Component c, String text) {
    if (c instanceof JButton && text.equals(((JButton) c).getText())) return (JButton) c;
    if (c instanceof Container) {
      for (Component child : ((Container) c).getComponents()) {
        JButton found = button(child, text);
        if (found != null) return found;
      }
    }
    return null;
  }

  @ParameterizedTest(name = "{0}")
  @MethodSource("mains")
  void installsTheChosenExampleOverRMI(String name, Consumer<String[]> main, Object example)
      throws Exception {
    Thread starter = new Thread(() -> main.accept(new String[] {"localhost", port}));
    starter.start();
    // Polls for up to 60 seconds because the main builds its frame on its own thread; a frame
    // counts only once it is visible and its example box is filled.
    Frame wizard = waitFor(() -> {
      for (Frame f : Frame.getFrames()) {
        if (f.isVisible() && examples(f, example) != null) return f;
      }
      return null;
    }, 60000);
    assertNotNull(wizard, name + " opened no wizard with its examples");
    String cqName = "main " + name;
    // All Swing changes run on the event thread, and the test waits for them, so the clicks happen
    // in order and before the CQ lookup.
    SwingUtilities.invokeAndWait(() -> {
      examples(wizard, example).setSelectedIndex(1);
      // The first text field that find returns is used as the CQ name field.
      JTextField nameField = (JTextField) find(wizard, JTextField.class);
      nameField.setText(cqName);
      JButton next = button(wizard, "Next ->");
      for (int i = 0; i < 3; i++) next.doClick();
      button(wizard, "Finish").doClick(); // Next is off on the notification panel
    });
    // Polls the servers for up to 60 seconds for a CQID under the chosen name; each case has its
    // own name, so no case sees another case's CQ.
    assertNotNull(waitFor(() -> servers.cqInfo(cqName, "CQID"), 60000), name);
    // A disposed frame is no longer visible, so the isVisible check in later cases skips it.
    SwingUtilities.invokeAndWait(wizard::dispose);
  }
}
