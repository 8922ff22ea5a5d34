/*
 * Shared base for the plugin forms: subclasses supply relations, attributes, operators and example
 * loading, while this class keeps the example flag and the results URL. A URL is shown through the
 * applet context when the inherited applet field is set, and otherwise in one BrowserFrame that
 * getBrowser creates on first use and then reuses.
 */
package ogi.cq.plugin.gui;

import java.applet.Applet;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import ogi.cq.gui.GenericState;

public abstract class PluginState extends GenericState {
  private boolean inExample = false;
  private String finishURL;

  /**
   * getExample reads this field, not the private examples fields the subclasses declare.
   */
  Examples examples;
  BrowserFrame browser;

  public static final int DEFAULT_WIDTH = 700;
  public static final int DEFAULT_HEIGHT = 550;

  public abstract Vector getAttributes(String relation);

  /**
   * Creates the frame on first use and afterwards only points the same frame at the new location,
   * so all results share one window.
   */
  protected BrowserFrame getBrowser(String location) {
    if (browser == null)
      browser = new BrowserFrame(location);
    else
      browser.setLocation(location);
    return browser;
  }

  /**
   * Indices from 0 to 23 inclusive go to examples; any other index gives null.
   */
  public Object[] getExample(int i) {
    if (i >= 0 && i <= 23) {
      return examples.getExample(i);
    } else
      return null;
  }

  public String getFinishURL() {
    return finishURL;
  }

  public boolean getInExample() {
    return inExample;
  }

  public abstract Vector getQueryOperators();

  public abstract Vector getRelations();

  public abstract Vector getTriggerOperators();

  public abstract void setExample(Object[] data);

  /**
   * A null URL only clears the stored value. Otherwise the status reports the install, Finish is
   * enabled when a manager exists, and the page is shown right away: through the applet context in
   * a frame named results, or in the shared browser window with the URL logged at level 0. A
   * malformed URL is only printed.
   */
  public void setFinishURL(String url) {
    finishURL = url;
    if (finishURL == null)
      return;

    setStatus("CQ installed! Click Finish to view result");

    if (manager != null)
      enableFinish();

    //now actually load the page
    try {
      if (applet != null) {
        ( (Applet) applet).getAppletContext().showDocument(new URL(url), "results");
      } else { //means we are a standalone manager
        browser = getBrowser(url);
        logger.log(0, new URL(url).toString());
      }

    } catch (MalformedURLException e) {
      System.out.println("Error in showing results: " + e);
    }
  }

  public void setInExample(boolean value) {
    inExample = value;
  }

  //***** notice need browser, always a browser ... otherwise may crash! ****

  public void showURL(String arg) {
    // In standalone mode this uses the browser field without creating it, so setFinishURL or
    // getBrowser must have set it first; in applet mode the page opens in a frame named CQ and
    // errors are logged at level 2.
    if (arg == null)
      return;
    if (applet == null) {
      browser.setLocation(arg);
      browser.show();
    } else {
      URL navigate = null;
      try {
        navigate = new URL(arg);
        ( (Applet) applet).getAppletContext().showDocument(navigate, "CQ");
      } catch (MalformedURLException mue) {
        log(2,
            "Tried to view incorrectly formed URL: " + arg);
      } catch (Exception e1) {
        log(2,
            "Tried to view URL, but there was an error: " + e1);
      }
    }
  }



}
