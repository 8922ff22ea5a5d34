/*
 * Writes a cqclient.ini naming Jetty's host, port and cluster servlet and a cqHome page, starts
 * CQClient through its main on the event thread, and checks that it reaches the cluster and opens
 * the configured home page. ClientServers supplies the database, engine and Jetty once for the
 * class.
 */
package ogi.cq.plugin.gui;

import static ogi.cq.plugin.gui.ClientServers.shown;
import static ogi.cq.plugin.gui.ClientServers.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.io.FileWriter;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** CQClient started from its main with a cqclient.ini. */
class CQClientTest {

  @TempDir
  static File dir;

  static ClientServers servers;

  @BeforeAll
  static void start() throws Exception {
    servers = new ClientServers(dir);
    // Nothing is added to the context, so Jetty serves only the cluster servlet at /CQCluster.
    servers.startJetty();
  }

  @AfterAll
  static void stop() throws Exception {
    servers.stop();
  }

  @Test
  void reachesTheClusterAndOpensThePagesItsIniNames() throws Exception {
    File ini = new File(dir, "cqclient.ini");
    String home = "http://localhost:" + servers.jettyPort + "/";
    try (FileWriter w = new FileWriter(ini)) {
      w.write("cq.cluster.host=localhost\ncq.cluster.port=" + servers.jettyPort
          + "\ncq.cluster.servlet=CQCluster\ncq.url.cqHome=" + home + "\n");
    }
    // main takes the ini path as its only argument; its frame may appear later, so the test polls
    // for it for up to 30 s.
    SwingUtilities.invokeAndWait(() -> CQClient.main(new String[] {ini.getPath()}));
    CQClient client = waitFor(() -> shown(CQClient.class), 30000);
    assertNotNull(client);
    // The source list is filled from the cluster, and jtav is the item selected at start.
    assertEquals("jtav", client.sourceComboBox.getSelectedItem());

    SwingUtilities.invokeAndWait(() -> client.cqHomeButton.doClick());
    // shown gives the first visible frame holding a BrowserFrame; it counts only when that browser
    // is at the home address, otherwise polling goes on.
    BrowserFrame page = waitFor(() -> {
      BrowserFrame b = shown(BrowserFrame.class);
      return b != null && home.equals(b.getURL()) ? b : null;
    }, 30000);
    assertNotNull(page, "no browser on " + home);
  }
}
