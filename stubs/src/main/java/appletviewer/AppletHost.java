// Applet host: today's JDK has no applet viewer. The shortest Frame that loads a named applet
// class with name=value parameters and a code base, and calls init() and start().
// Usage: AppletHost <applet class> [codebase=<url>] [width=<n>] [height=<n>] [name=value ...]
// showDocument opens the page in ogi.cq.plugin.gui.BrowserFrame when that class is present, one
// window for each named target.
package appletviewer;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class AppletHost extends Frame implements AppletStub, AppletContext {

  private final Applet applet;
  private final Map<String, String> params = new HashMap<>();
  private final URL codeBase;
  private final Map<String, Frame> targets = new HashMap<>();

  public AppletHost(String className, String[] args) throws Exception {
    super(className);
    for (String arg : args) {
      int eq = arg.indexOf('=');
      if (eq > 0)
        params.put(arg.substring(0, eq).toLowerCase(), arg.substring(eq + 1));
    }
    String base = params.get("codebase");
    codeBase = base != null ? new URL(base) : new File(".").toURI().toURL();
    applet = (Applet) Class.forName(className).getDeclaredConstructor().newInstance();
    applet.setStub(this);
    add(applet);
    setSize(Integer.parseInt(params.getOrDefault("width", "800")),
        Integer.parseInt(params.getOrDefault("height", "600")));
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        applet.stop();
        applet.destroy();
        dispose();
      }
    });
    applet.init();
    setVisible(true);
    validate();
    applet.start();
  }

  public Applet getApplet() {
    return applet;
  }

  public static void main(String[] args) throws Exception {
    String[] rest = new String[args.length - 1];
    System.arraycopy(args, 1, rest, 0, rest.length);
    // built and shown on the event thread: an applet whose init() queues work that touches its
    // components (UpdateApplet) would otherwise deadlock with the window being laid out
    java.awt.EventQueue.invokeAndWait(() -> {
      try {
        new AppletHost(args[0], rest);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
  }

  // AppletStub

  public boolean isActive() {
    return isShowing();
  }

  public URL getDocumentBase() {
    return codeBase;
  }

  public URL getCodeBase() {
    return codeBase;
  }

  public String getParameter(String name) {
    return params.get(name.toLowerCase());
  }

  public AppletContext getAppletContext() {
    return this;
  }

  public void appletResize(int width, int height) {
    setSize(width, height);
  }

  // AppletContext

  public AudioClip getAudioClip(URL url) {
    return Applet.newAudioClip(url);
  }

  public Image getImage(URL url) {
    return Toolkit.getDefaultToolkit().getImage(url);
  }

  public Applet getApplet(String name) {
    return null;
  }

  public Enumeration<Applet> getApplets() {
    Vector<Applet> applets = new Vector<>();
    applets.add(applet);
    return applets.elements();
  }

  public void showDocument(URL url) {
    browse(url);
  }

  /** A named target is one window, as in a browser: a new one only for a new target or _blank. */
  public synchronized void showDocument(URL url, String target) {
    Frame browser = targets.get(target);
    if (browser == null) {
      browser = browse(url);
      if (browser != null && !"_blank".equals(target))
        targets.put(target, browser);
      return;
    }
    try {
      browser.getClass().getMethod("setLocation", String.class).invoke(browser, url.toString());
      browser.setVisible(true);
    } catch (Exception e) {
      showStatus("Cannot show " + url + ": " + e);
    }
  }

  /** Opens the page in a new BrowserFrame, and returns it (null when it can't). */
  private Frame browse(URL url) {
    try {
      Frame browser = (Frame) Class.forName("ogi.cq.plugin.gui.BrowserFrame")
          .getConstructor(String.class).newInstance(url.toString());
      browser.setVisible(true);
      return browser;
    } catch (Exception e) {
      showStatus("Cannot show " + url + ": " + e);
      return null;
    }
  }

  public void showStatus(String status) {
    System.out.println(status);
  }

  public void setStream(String key, InputStream stream) {
  }

  public InputStream getStream(String key) {
    return null;
  }

  public Iterator<String> getStreamKeys() {
    return java.util.Collections.emptyIterator();
  }
}
