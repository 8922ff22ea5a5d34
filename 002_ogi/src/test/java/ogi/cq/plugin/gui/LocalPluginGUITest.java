package ogi.cq.plugin.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Frame;
import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import ogi.cq.TestDatabase;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** LocalPluginGUI runs the cluster in-process from a property file. */
class LocalPluginGUITest {

  @TempDir
  File dir;

  static <T> T waitFor(Callable<T> what, long millis) throws Exception {
    long end = System.currentTimeMillis() + millis;
    while (System.currentTimeMillis() < end) {
      T t = what.call();
      if (t != null) return t;
      Thread.sleep(100);
    }
    return null;
  }

  static Frame frameTitled(String title) {
    for (Frame f : Frame.getFrames()) {
      if (f.isVisible() && title.equals(f.getTitle())) return f;
    }
    return null;
  }

  /** A cqconfig.ini of the plainest form, on a fresh database whose jtav source is itself. */
  static File propertyFile(File dir) throws Exception {
    String url = TestDatabase.create("localgui");
    try (Connection c = DriverManager.getConnection(url, "sa", "");
        PreparedStatement s = c.prepareStatement("UPDATE CQ_SOURCE SET URL = ?, PASSWD = ''")) {
      s.setString(1, url);
      s.executeUpdate();
    }
    File f = new File(dir, "cqconfig.ini");
    try (FileWriter w = new FileWriter(f)) {
      w.write("METADBDRIVER=org.h2.Driver\nMETADBCONNSTR=" + url + "\nCQDBLOGIN=sa\nCQPASS=\n"
          + "INSTALLPATH=http://localhost:1/servlet/install\n");
    }
    return f;
  }

  @Test
  void refusesAWrongPasswordAndOpensTheWizardForAKnownUser() throws Exception {
    Properties saved = System.getProperties();
    File props = propertyFile(dir);
    LocalPluginGUI[] gui = new LocalPluginGUI[1];
    try {
      SwingUtilities.invokeAndWait(() -> {
        gui[0] = new LocalPluginGUI(props.getPath());
        gui[0].pack();
        gui[0].setVisible(true);
      });
      LocalPluginGUI g = gui[0];
      assertEquals("jtav", g.sourceComboBox.getSelectedItem());

      SwingUtilities.invokeAndWait(() -> {
        g.userField.setText("demo_user");
        g.passwordField.setText("wrong");
        g.cqButton.doClick();
      });
      assertNotNull(waitFor(() -> "User name/password is invalid".equals(g.status.getText())
          ? Boolean.TRUE : null, 10000), g.status.getText());

      SwingUtilities.invokeAndWait(() -> {
        g.passwordField.setText("test");
        g.cqButton.doClick();
      });
      Frame wizard = waitFor(() -> frameTitled("Continual Query Entry Form"), 10000);
      assertNotNull(wizard);
      wizard.dispose();
    } finally {
      if (gui[0] != null) SwingUtilities.invokeAndWait(() -> gui[0].dispose());
      System.setProperties(saved);
    }
  }
}
