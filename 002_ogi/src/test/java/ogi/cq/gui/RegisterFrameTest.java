/*
 * Checks RegisterFrame's form checks and what it passes on after they pass, using a
 * DatabaseAdapter that records register's arguments and answers "Thank you", and a callback that
 * records its code. Each refused form must show its message both in a dialog and in the status
 * line, with register never called.
 */
package ogi.cq.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.applet.Applet;
import java.awt.GraphicsEnvironment;

import ogi.cq.entity.User;
import ogi.cq.log.Log;
import ogi.cq.server.DBaccess;
import ogi.cq.server.DatabaseAdapter;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class RegisterFrameTest {

  /**
   * Set only by register, so null means the form never registered.
   */
  User registered;
  String first;
  String last;
  /**
   * Stays -1 until the frame calls back.
   */
  int callback = -1;

  final DatabaseAdapter db = new DatabaseAdapter() {
    public void setApplet(Applet applet) {
    }

    public void setLog(Log log) {
    }

    public void setDB(DBaccess access) {
    }

    public boolean checkID(String id, String password) {
      // Login checks always fail here, and registration never reaches them.
      return false;
    }

    public String register(User user, String firstName, String lastName) {
      registered = user;
      first = firstName;
      last = lastName;
      return "Thank you";
    }
  };

  @AfterEach
  void closeWindows() throws Exception {
    Gui.disposeAll();
  }

  /**
   * The frame is built, filled and shown on the event thread; the first name starts with a space.
   */
  private RegisterFrame form(String password, String password2, String lastName) throws Exception {
    RegisterFrame[] r = new RegisterFrame[1];
    Gui.onEdt(() -> {
      r[0] = new RegisterFrame(db, (frame, code) -> callback = code, null);
      r[0].idField.setText("ann");
      r[0].passwordField.setText(password);
      r[0].password2Field.setText(password2);
      r[0].firstNameField.setText(" Ann");
      r[0].lastNameField.setText(lastName);
      r[0].emailField.setText("ann@example.org");
      r[0].show();
    });
    return r[0];
  }

  /** Presses Register on a form that fails a check: the dialog and the status name the check. */
  private RegisterFrame refused(String password, String password2, String lastName, String message)
      throws Exception {
    RegisterFrame r = form(password, password2, lastName);
    // Pressed without waiting, because the failing check opens a modal dialog.
    Gui.press(r.registerButton);
    InfoDialog d = Gui.window(InfoDialog.class, i -> true);
    assertEquals(message, d.contents);
    Gui.pressOk(d);
    Gui.waitUntil(() -> !d.isShowing(), "the dialog to close");
    assertEquals(message, r.status.getText());
    assertNull(registered);
    Gui.onEdt(r::dispose);
    return r;
  }

  @Test
  @Timeout(120)
  void formChecksComeFirstInOrderAndOnlyThenRegister() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    // Passwords that differ are refused first, and both password fields are then emptied.
    RegisterFrame r = refused("abcd", "abce", "", "Passwords do not match.  Please re-enter");
    Gui.waitUntil(() -> r.passwordField.getText().isEmpty() && r.password2Field.getText().isEmpty(),
        "both passwords to be emptied");
    // The match is checked trimmed, so this pair passes on to the empty last name.
    refused("abcd ", "abcd", "", "Last name must be entered");
    // "  ab  " matches "ab" after trimming and a last name is given, but the trimmed two
    // characters fail the four-character minimum.
    refused("  ab  ", "ab", "Lee", "Password must be at least 4 characters long");

    RegisterFrame ok = form("abcd ", "abcd", "Lee ");
    // doClick on the event thread runs the whole handler, so register has been called before the
    // assertions.
    Gui.onEdt(ok.registerButton::doClick);
    assertEquals("ann", registered.getId());
    // The password is passed on untrimmed.
    assertEquals("abcd ", registered.getPassword());
    // No prefix is entered on the form, yet the user gets "Mr.".
    assertEquals("Mr.", registered.getPrefix());
    // The name joins the untrimmed first and last names with a space, while the next two checks
    // show register also gets them trimmed.
    assertEquals(" Ann Lee ", registered.getName());
    assertEquals("Ann", first);
    assertEquals("Lee", last);
    // The callback receives 0, and the frame is no longer showing.
    assertEquals(0, callback);
    assertFalse(ok.isShowing());
  }
}
