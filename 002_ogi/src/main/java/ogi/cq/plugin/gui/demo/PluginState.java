/*
 * Base for the demo managers that adds example lookup, a finish URL and one reusable BrowserFrame
 * to the plugin GUI state it extends. setFinishURL records a result location; when that location
 * is non-null it enables Finish and shows the location through the applet context or in the
 * browser. getBrowser creates the browser on first use and only retargets it afterwards. showURL
 * later reopens a URL in the same two ways.
 */
package ogi.cq.plugin.gui.demo;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import ogi.cq.gui.GenericState;
import ogi.cq.plugin.gui.BrowserFrame;

/**
 * Base state for the plugin GUI managers. Handles examples, the
 * finish URL and the browser used to show results.
 *
 */

public abstract class PluginState extends ogi.cq.plugin.gui.PluginState {

  private boolean inExample=false;
  private String finishURL;

  /**
   * Subclass constructors set this field directly, because getExample reads this field and not any
   * field of the same name in a subclass.
   */
  Examples examples;
  /**
   * Created lazily by getBrowser and reused; showURL expects it to exist already when there is no
   * applet.
   */
  BrowserFrame browser;

  public static final int DEFAULT_WIDTH=700;
  public static final int DEFAULT_HEIGHT=550;

  public abstract Vector getAttributes(String relation);

  /**
   * The first call builds the frame at location; later calls only change its location, so each
   * state holds at most one frame.
   */
  protected BrowserFrame getBrowser(String location){
    if(browser==null){
      browser= new BrowserFrame(location);
   } else{
      browser.setLocation(location);
   }
    return browser;
  }

  /**
   * Valid indexes run from 0 to 23; anything else, such as 24 or -1, gives null without consulting
   * examples.
   */
  public Object[] getExample(int index) {
    if(index>=0 && index<=23) return examples.getExample(index);
    else return null;
  };

  public String getFinishURL() {
    return finishURL;
  }

  public boolean getInExample() {
    return inExample;
  }

  public abstract Vector getQueryOperators();

  public abstract Vector getRelations();

  public abstract Vector getTriggerOperators();

  public abstract void setExample(Object[] example);

  /**
   * Storing null clears the URL and returns early. Otherwise the status announces the install,
   * Finish is enabled when a manager exists, and the URL is either opened in the applet's results
   * target or loaded into the browser and logged at level 0. A malformed URL is only printed.
   */
  public void setFinishURL(String finishURL) {
    this.finishURL = finishURL;

    // nothing to do if url was reset (i.e. - null)
    if (finishURL == null)
      return;

    setStatus("CQ installed! Click Finish to view result");

    if (manager != null)
      enableFinish();

    try {
      if (applet != null) 
        applet.getAppletContext().showDocument(new URL(finishURL),"results");
      else {
        getBrowser(finishURL);
 	      logger.log(0,new URL(finishURL).toString());
      }
    } catch (MalformedURLException e) {
      System.out.println("Error in showing results: "+e);
    }
  }

  public void setInExample(boolean inExample) {
    this.inExample = inExample;
  };

  /**
   * Without an applet, this uses the browser that getBrowser created earlier. With an applet, it
   * opens the URL in the CQ target and logs any error at level 2.
   */
  public void showURL(String url) {
    if (url == null) 
      return;

    if (applet == null) {
	    browser.setLocation(url); 
	    browser.show();   
    } else {
      try {
	      URL target = new URL(url);
	      applet.getAppletContext().showDocument(target, "CQ");
      } catch (MalformedURLException e) {
	      log(2, "Tried to view incorrectly formed URL: "+url);
      } catch (Exception e) {
	      log(2, "Tried to view URL, but there was an error: "+e);
      }
    }
  }
}
