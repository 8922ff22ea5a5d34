/*
 * Runs the install wizard over a Proxy plugin that records the arguments of installCQ in a
 * one-slot queue. install() drives the wizard on the event thread: it begins with jtav
 * credentials, loads an example, names the CQ, steps Next up to the notification panel and presses
 * Finish. It then waits up to 60 seconds on the queue for the recorded arguments. The tests check
 * those arguments for a content-trigger example and a time-trigger example. A separate test checks
 * that the demo wizard hands out its examples.
 */
package ogi.cq.plugin.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import ogi.cq.log.OutLog;
import ogi.cq.plugin.IContinualQueryPlugin;
import ogi.cq.plugin.StringLog;

import org.junit.jupiter.api.Test;

/** The install wizard (PluginCQManager): what it hands the plugin when it reaches its log panel. */
class WizardInstallTest {

  /** A plugin that answers the panels' look-ups with empty lists and records installCQ. */
  static IContinualQueryPlugin recordingPlugin(BlockingQueue<Object[]> installs) {
    return (IContinualQueryPlugin) Proxy.newProxyInstance(
        WizardInstallTest.class.getClassLoader(), new Class[] {IContinualQueryPlugin.class},
        (proxy, method, args) -> {
          // installCQ writes "engine answer" to the StringLog passed as its first argument,
          // records all its arguments, and returns "cq1".
          if (method.getName().equals("installCQ")) {
            ((StringLog) args[0]).log("engine answer");
            installs.add(args);
            return "cq1";
          }
          // Other calls are answered by return type: an empty Vector, true, "localhost", or null
          // for any other type.
          Class<?> r = method.getReturnType();
          if (r == Vector.class) return new Vector();
          if (r == boolean.class) return Boolean.TRUE;
          if (r == String.class) return "localhost";
          return null;
        });
  }

  @Test
  void theDemoWizardHandsOutItsExamples() {
    ogi.cq.plugin.gui.demo.JTAVExamples examples = new ogi.cq.plugin.gui.demo.JTAVExamples();
    ogi.cq.plugin.gui.demo.PluginCQManager wizard = new ogi.cq.plugin.gui.demo.PluginCQManager(
        recordingPlugin(new ArrayBlockingQueue<>(1)), "jtav", examples, new OutLog());
    // The demo wizard's example 0 begins with the same first element as the examples object it was
    // given.
    assertEquals(examples.getExample(0)[0], wizard.getExample(0)[0]);
  }

  private static Object[] install(int example, String cqName) throws Exception {
    // Holds one call only; a second installCQ would make add throw IllegalStateException.
    BlockingQueue<Object[]> installs = new ArrayBlockingQueue<>(1);
    PluginCQManager wizard = new PluginCQManager(recordingPlugin(installs), "jtav",
        new JTAVExamples(), new OutLog());
    try {
      SwingUtilities.invokeAndWait(() -> {
        wizard.begin("jtav", "demo_user", "test");
        wizard.setExample(new JTAVExamples().getExample(example));
        ((javax.swing.JTextField) ClientServers.find(wizard.getFrame(), javax.swing.JTextField.class))
            .setText(cqName);
        for (int i = 0; i < PluginCQManager.NOTIFY_PANEL; i++) {
          wizard.nextButton();
        }
        wizard.finishButton(); // Next is off on the notification panel
      });
      // poll returns null if nothing was installed within 60 seconds, which then fails the
      // assertion below.
      Object[] args = installs.poll(60, TimeUnit.SECONDS);
      assertNotNull(args, "the wizard did not install");
      return args;
    } finally {
      // The wizard's frame is disposed even when the install fails.
      SwingUtilities.invokeAndWait(() -> wizard.getFrame().dispose());
    }
  }

  @Test
  void contentTriggerExampleGoesToThePluginAsThePanelsBuildIt() throws Exception {
    Object[] a = install(0, "ammo watch");
    // log, source, user, password, CQ name, select, from, where, group by, order by,
    // trigger, content trigger, notification, stop
    assertEquals("jtav", a[1]);
    assertEquals("demo_user", a[2]);
    assertEquals("test", a[3]);
    assertEquals("ammo watch", a[4]);
    assertEquals("AMMUNITION.QTY_DI,  AMMUNITION.NSN,  AMMUNITION.DODIC,  AMMUNITION.QTY_OH_SERV",
        a[5]);
    assertEquals("AMMUNITION", a[6]);
    assertEquals("AMMUNITION.QTY_OH_SERV < 100", a[7]);
    assertEquals("AMMUNITION.QTY_DI CHANGES ", a[10]);
    assertEquals(Boolean.TRUE, a[11]);
    // The last argument must look like a day-month-year date, an "&", and then a time with zero
    // seconds.
    assertTrue(((String) a[13]).matches("\\d+-\\d+-\\d{4}&\\d+:\\d+:00"), (String) a[13]);
  }

  @Test
  void timeTriggerExampleGoesToThePluginAsATimeTrigger() throws Exception {
    Object[] a = install(1, "asset watch");
    assertEquals("UNIT_EQUIP_ASSETS", a[6]);
    assertEquals("UNIT_EQUIP_ASSETS.QTY_OH >  10000", a[7]);
    assertEquals("0&&0&&1,8,15,22,29&&&&", a[10]);
    // The time-trigger example sends false where the content-trigger example sends true.
    assertEquals(Boolean.FALSE, a[11]);
  }
}
