/*
 * Runs the main methods of UnfinishedState, InfoDialog and SpinningIcon, then checks that their
 * windows respond to clicks. It also checks that a WINDOW_CLOSING event makes WindowCloser hide a
 * frame and WindowDisposer dispose one. Each test is skipped without a display, limited to 120
 * seconds, and followed by disposing every window.
 */
package ogi.cq.gui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(120)
class GuiMainsTest {

  @BeforeEach
  void display() {
    // A failed assumption skips the test instead of failing it when no display exists.
    assumeFalse(GraphicsEnvironment.isHeadless());
  }

  @AfterEach
  void closeWindows() throws Exception {
    Gui.disposeAll();
  }

  @Test
  void unfinishedStateButtonsAnswer() throws Exception {
    Gui.onEdt(() -> UnfinishedState.main(new String[0]));
    JFrame frame = Gui.window(JFrame.class, f -> "Under Construction".equals(f.getTitle()));
    // On the single panel there is nowhere to go back to.
    AbstractButton previous = Gui.button(frame, "<- Previous");
    assertFalse(previous.isEnabled());
    for (String name : new String[] {"<- Previous", "<<- Start", "Next ->", "Finish", "Reset", "Log"}) {
      AbstractButton b = Gui.button(frame, name);
      // doClick on the event thread waits for each handler, so the Log window opened here can be
      // found next.
      Gui.onEdt(b::doClick);
    }
    Gui.window(JFrame.class, f -> "Log".equals(f.getTitle()));
    Gui.onEdt(Gui.button(frame, "Cancel")::doClick);
    // Cancel disposes the frame, so it is no longer displayable.
    assertFalse(frame.isDisplayable());
  }

  @Test
  void infoDialogMainShowsThreeDialogsInTurn() throws Exception {
    // InfoDialog.main runs on its own thread because each dialog blocks until closed; the loop
    // finds each one and presses OK.
    Thread main = new Thread(() -> InfoDialog.main(new String[0]));
    main.start();
    for (int i = 0; i < 3; i++) {
      InfoDialog d = Gui.window(InfoDialog.class, x -> true);
      Gui.pressOk(d);
      // Waiting for the close keeps the next search from finding the same dialog again.
      Gui.waitUntil(() -> !d.isShowing(), "the dialog to close");
    }
    main.join(30000);
    assertFalse(main.isAlive());
  }

  @Test
  void spinningIconClickTogglesItsFrame() throws Exception {
    Gui.onEdt(() -> SpinningIcon.main(new String[0]));
    // The frame is picked by its width of 500.
    JFrame frame = Gui.window(JFrame.class, f -> f.getWidth() == 500);
    SpinningIcon icon = (SpinningIcon) frame.getContentPane().getComponent(0);
    // A single click at (1,1) with no modifiers, dispatched straight to the icon.
    Runnable click = () -> icon.dispatchEvent(
        new MouseEvent(icon, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false));
    Gui.onEdt(click);
    Gui.waitUntil(() -> icon.frame.isShowing(), "the icon's frame to show");
    Gui.onEdt(click);
    Gui.waitUntil(() -> !icon.frame.isShowing(), "the icon's frame to hide");
  }

  @Test
  void closingAWatchedWindowHidesOrDisposesIt() throws Exception {
    Frame hidden = new Frame("closer");
    Frame disposed = new Frame("disposer");
    Gui.onEdt(() -> {
      hidden.addWindowListener(WindowCloser.get());
      disposed.addWindowListener(WindowDisposer.get());
      hidden.setVisible(true);
      disposed.setVisible(true);
      // Both events go to the listeners inside this same event-thread task, so the checks below
      // see the result.
      hidden.dispatchEvent(new WindowEvent(hidden, WindowEvent.WINDOW_CLOSING));
      disposed.dispatchEvent(new WindowEvent(disposed, WindowEvent.WINDOW_CLOSING));
    });
    assertFalse(hidden.isVisible());
    // The closer only hides its frame, which stays displayable; the disposer releases its frame.
    assertTrue(hidden.isDisplayable());
    assertFalse(disposed.isDisplayable());
  }
}
