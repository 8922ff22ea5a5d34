/*
 * Opens LocalPluginGUI on the cqconfig.ini that ClientServers writes, so the cluster runs inside
 * the test process instead of behind Jetty, and drives its login and install wizard. A wrong
 * password must show the invalid-login status; the right one opens the wizard, where an example
 * with typed group-by and order-by fields is finished and the stored query is read back from
 * CQ_INFO. System properties are layered and restored, and frames disposed, in finally so other
 * tests see the JVM as before.
 */
package ogi.cq.plugin.gui;

import static ogi.cq.plugin.gui.ClientServers.shown;
import static ogi.cq.plugin.gui.ClientServers.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Properties;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** LocalPluginGUI runs the cluster in-process from a property file. */
class LocalPluginGUITest {

  @TempDir
  File dir;

  @Test
  void refusesAWrongPasswordAndInstallsThroughTheWizardInProcess() throws Exception {
    SwingUtilities.invokeAndWait(ClientServers::disposeAll); // frames other tests left open
    Properties saved = System.getProperties();
    System.setProperties(new Properties(saved));
    // Jetty is never started here; only the database, engine and ini are used.
    ClientServers servers = new ClientServers(dir);
    LocalPluginGUI[] gui = new LocalPluginGUI[1];
    try {
      SwingUtilities.invokeAndWait(() -> {
        // The GUI is given only the ini path and works with the cluster in this process.
        gui[0] = new LocalPluginGUI(servers.ini.getPath());
        gui[0].pack();
        gui[0].setVisible(true);
      });
      LocalPluginGUI g = gui[0];
      // the sources come from the cluster's CQ_SOURCE
      SwingUtilities.invokeAndWait(() -> g.sourceComboBox.setSelectedItem("jtav"));
      assertEquals("jtav", g.sourceComboBox.getSelectedItem());

      SwingUtilities.invokeAndWait(() -> {
        g.userField.setText("demo_user");
        g.passwordField.setText("wrong");
        g.cqButton.doClick();
      });
      // The status label changes after the login check, so the test polls up to 30 s for the exact
      // refusal text.
      assertNotNull(waitFor(() -> "User name/password is invalid".equals(g.status.getText()), 30000),
          g.status.getText());

      SwingUtilities.invokeAndWait(() -> {
        g.passwordField.setText("test");
        g.cqButton.doClick();
      });
      CQQueryPanel query = waitFor(() -> shown(CQQueryPanel.class), 30000);
      assertNotNull(query);
      PluginCQManager wizard = (PluginCQManager) query.manager;
      SwingUtilities.invokeAndWait(() -> {
        wizard.setExample(new JTAVExamples().getExample(1));
        ((JTextField) ClientServers.find(query, JTextField.class)).setText("local asset watch");
        // typed on the "Other" tab
        query.groupByField.setText("UNIT_EQUIP_ASSETS.QTY_OH");
        query.orderByField.setText("UNIT_EQUIP_ASSETS.QTY_OH");
        // The fields are typed before stepping so they are part of the query the wizard builds at
        // Finish.
        for (int i = 0; i < PluginCQManager.NOTIFY_PANEL; i++) wizard.nextButton();
        wizard.finishButton();
      });
      // Install goes through the engine, so the query may take a while to reach CQ_INFO; polling
      // lasts up to 60 s.
      String sql = waitFor(() -> servers.cqInfo("local asset watch", "QUERY"), 60000);
      // The typed group-by and order-by columns are appended to the end of the stored SQL, in that
      // order.
      assertTrue(sql.endsWith(" group by UNIT_EQUIP_ASSETS.QTY_OH order by UNIT_EQUIP_ASSETS.QTY_OH"), sql);
    } finally {
      SwingUtilities.invokeAndWait(ClientServers::disposeAll);
      // ClientServers restores its own property layer first; the outer layer is put back after it.
      servers.stop();
      System.setProperties(saved);
    }
  }
}
