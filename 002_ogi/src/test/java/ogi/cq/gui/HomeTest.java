/*
 * Drives the Home applet through AppletHost against a TestUserServer, checking its user_info table
 * by SQL. The test registers a user, fails and then succeeds at logging in, opens the manager and
 * is refused a second registration of the same id. It finally opens the log and exits. It needs a
 * display and has 180 seconds.
 */
package ogi.cq.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JFrame;

import appletviewer.AppletHost;
import ogi.cq.server.TestUserServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class HomeTest {

  @TempDir
  File dir;

  @AfterEach
  void closeWindows() throws Exception {
    Gui.disposeAll();
  }

  /**
   * Counts the user_info rows with the given id, read through TestUserServer's database URL.
   */
  private static int count(String id) throws Exception {
    try (Connection c = DriverManager.getConnection(TestUserServer.url, "sa", "");
        PreparedStatement s = c.prepareStatement("select count(*) from user_info where id = ?")) {
      s.setString(1, id);
      ResultSet rs = s.executeQuery();
      rs.next();
      return rs.getInt(1);
    }
  }

  /**
   * Fills every field on the event thread, always with the id "ann".
   */
  private static void fill(RegisterFrame r, String password) throws Exception {
    Gui.onEdt(() -> {
      r.idField.setText("ann");
      r.passwordField.setText(password);
      r.password2Field.setText(password);
      r.firstNameField.setText("Ann");
      r.lastNameField.setText("Lee");
      r.emailField.setText("ann@example.org");
    });
  }

  /**
   * Waits until the login button is enabled before typing, then presses it without waiting, since
   * the press may open a modal dialog. The frame is returned so the caller can check that a later
   * login reuses it.
   */
  private static LoginFrame logIn(Home home, String password) throws Exception {
    Gui.press(home.loginButton);
    LoginFrame login = Gui.window(LoginFrame.class, l -> true);
    Gui.waitUntil(login.loginButton::isEnabled, "the login button");
    Gui.onEdt(() -> {
      login.idField.setText("ann");
      login.passwordField.setText(password);
    });
    Gui.press(login.loginButton);
    return login;
  }

  @Test
  @Timeout(180)
  void homeRegistersLogsInAndOpensItsWindows() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    // The port the server answers on is handed to the applet as its Server parameter.
    int port = TestUserServer.start(dir);
    new AppletHost("ogi.cq.gui.HomeApplet",
        new String[] {"codebase=http://localhost/", "Server=" + port, "width=100", "height=50"});
    Home home = Gui.window(Home.class, h -> true);
    // Home must open at least 580 by 480.
    assertTrue(home.getWidth() >= 580 && home.getHeight() >= 480);

    // Register from Home stores the user.
    Gui.press(home.registerButton);
    RegisterFrame register = Gui.window(RegisterFrame.class, r -> true);
    fill(register, "pass1");
    Gui.press(register.registerButton);
    Gui.waitUntil(() -> !register.isShowing(), "the registration to end");
    // Exactly one row for the new id after registering.
    assertEquals(1, count("ann"));

    // A wrong password shows "Login Failed" and leaves no one logged in.
    LoginFrame login = logIn(home, "wrong");
    // The failure dialog says exactly "Login Failed".
    InfoDialog failed = Gui.window(InfoDialog.class, d -> true);
    assertEquals("Login Failed", failed.contents);
    Gui.pressOk(failed);
    Gui.waitUntil(() -> !login.isShowing(), "the login window to close");
    // After the failed login, home.user is still null.
    assertNull(home.user);

    // The registered id logs in, and Home keeps the user.
    assertSame(login, logIn(home, "pass1"));
    // The login completes asynchronously, so the test polls until Home holds the user.
    Gui.waitUntil(() -> home.user != null, "the login");
    assertEquals("ann", home.user.getId());

    // Update User Information opens the Manager for the logged-in user.
    Gui.press(home.updateUserButton);
    // The manager is recognized by its title.
    JFrame manager = Gui.window(JFrame.class, f -> "Under Construction".equals(f.getTitle()));
    Gui.onEdt(manager::dispose);

    // Register from the login window opens the form; the same id again is refused.
    Gui.press(home.loginButton);
    Gui.window(LoginFrame.class, l -> true);
    Gui.press(login.registerButton);
    // The login window's Register reopens the same RegisterFrame that registered before.
    Gui.window(RegisterFrame.class, r -> r == register);
    Gui.waitUntil(() -> !login.isShowing(), "the login window to close");
    fill(register, "pass2");
    Gui.press(register.registerButton);
    // Registering the existing id again shows a dialog beginning "Registration failed".
    InfoDialog refused = Gui.window(InfoDialog.class, d -> d.contents.startsWith("Registration failed"));
    Gui.pressOk(refused);
    Gui.waitUntil(() -> !register.isShowing(), "the registration to end");
    // The refused registration added no row, leaving one.
    assertEquals(1, count("ann"));

    // Log opens the log window; Exit closes Home.
    Gui.press(home.logButton);
    Gui.window(JFrame.class, f -> "Home Log".equals(f.getTitle()));
    // doClick on the event thread waits for Exit, so Home is already disposed when checked.
    Gui.onEdt(home.exitButton::doClick);
    assertFalse(home.isDisplayable());
  }
}
