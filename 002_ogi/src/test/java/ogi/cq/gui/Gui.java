package ogi.cq.gui;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/** Waits and presses for the GUI tests; every wait ends after thirty seconds. */
public final class Gui {

  private Gui() {
  }

  public static void waitUntil(BooleanSupplier condition, String what) throws InterruptedException {
    long end = System.currentTimeMillis() + 30000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        fail("timed out waiting for " + what);
      }
      Thread.sleep(50);
    }
  }

  /** The first showing window of the type that the test accepts. */
  static <T extends Window> T window(Class<T> type, Predicate<T> test) throws InterruptedException {
    Object[] found = new Object[1];
    waitUntil(() -> {
      for (Window w : Window.getWindows()) {
        if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w))) {
          found[0] = w;
          return true;
        }
      }
      return false;
    }, type.getSimpleName());
    return type.cast(found[0]);
  }

  /** Runs on the event thread and waits; what it throws is thrown here. */
  static void onEdt(Runnable r) throws Exception {
    try {
      SwingUtilities.invokeAndWait(r);
    } catch (java.lang.reflect.InvocationTargetException e) {
      throw (Exception) (e.getCause() instanceof Exception ? e.getCause() : e);
    }
  }

  /** Presses a button on the event thread without waiting (its handler may open a modal dialog). */
  static void press(AbstractButton b) {
    SwingUtilities.invokeLater(b::doClick);
  }

  /** Presses an InfoDialog's OK as a click does: an ActionEvent from its AWT button. */
  static void pressOk(InfoDialog d) {
    Button ok = d.ok;
    SwingUtilities.invokeLater(() -> ok.dispatchEvent(
        new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, ok.getLabel())));
  }

  static AbstractButton button(Container c, String text) {
    for (Component child : c.getComponents()) {
      if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
        return (AbstractButton) child;
      }
      if (child instanceof Container) {
        AbstractButton b = button((Container) child, text);
        if (b != null) {
          return b;
        }
      }
    }
    return null;
  }

  static void disposeAll() throws Exception {
    onEdt(() -> {
      for (Window w : Window.getWindows()) {
        w.dispose();
      }
    });
  }
}
