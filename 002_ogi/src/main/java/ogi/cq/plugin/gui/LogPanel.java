/*
 * Shows continual-query log messages as HTML in a titled panel, and implements StringLog so other
 * code can feed it text. log() may be called from any thread: it wraps the message in an SRunnable
 * and queues it for the event thread. There log0() scans the message for a result-URL marker,
 * passes any URL found to the PluginState through setFinishURL(), clears the state's status when
 * the text mentions "returned", and appends the message to the document. reset() empties the
 * document.
 */
package ogi.cq.plugin.gui;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ice.htmlbrowser.Document;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import ogi.cq.gui.GenericStatePanel;
import ogi.cq.log.Log;
import ogi.cq.plugin.StringLog;
import ogi.cq.plugin.gui.demo.SRunnable;
import ogi.diom.util.URLUtils;

/**
 * A panel for displaying CQ log messages.
 *
 */
public class LogPanel extends GenericStatePanel implements StringLog {

  private Document textarea;
  private PluginState manager;
  private Log logger;

  /**
   * <code>LogPanel</code> constructor
   *
   * @param caller the <code>PluginState</code> object.
   * @param log the logger.
   */
  public LogPanel(PluginState caller, Log log) {
    manager = caller;
    logger = log;
    init();
  }

  /**
   * Sets up the user interface.
   */
  protected void init() {
    // Keeps a background color already set on the inherited field and otherwise uses light gray.
    if (backgroundColor == null) {
      backgroundColor = Color.lightGray;
    }

    this.setLayout(new BorderLayout());
    this.setBackground(backgroundColor);

    titleLabel = new JLabel("CQ Log information: ");
    titleLabel.setBackground(Color.lightGray);
    titleLabel.setForeground(Color.red);
    Font f = new Font("timesRoman", Font.BOLD,
      24);
    titleLabel.setFont(f);

    JPanel titlePanel = new JPanel();
    titlePanel.setLayout(new BoxLayout(titlePanel,
      BoxLayout.X_AXIS));
    Component vg = Box.createHorizontalGlue();
    titlePanel.add(vg);
    titlePanel.add(titleLabel);
    vg = Box.createHorizontalGlue();
    titlePanel.add(vg);
    this.add("North", titlePanel);
    textarea = new Document();
    this.add(textarea,
      "Center");
  }

  /**
   * Appends the message parameter to the text area.
   */
  public void log(final String msg) {
    // Messages that arrive before init() has created the document are dropped.
    if (textarea == null) {
      return;
    }

    SRunnable s = new SRunnable() {
      String string;

      public void setString(String s) {
        string = s;
      }

      public void run() {
        log0(string);
      }
    };
    s.setString(msg);
    SwingUtilities.invokeLater(s);
  }

  private void log0(String msg) {

    // set the url display upon the CQ being registered

    int resultIndex =
      msg.toUpperCase().indexOf("<!--RESULTURL:");
    // The URL runs from just after the marker to the first "-->", or failing that to the first
    // space, carriage return or newline at or after the marker, or else to the end of the message;
    // for "<!--RESULTURL: abc -->" the cut text " abc " is trimmed and tag-stripped to "abc".
    if (resultIndex >= 0) {
      // find the end of the RESULTURL marker
      int end = msg.indexOf("-->",
        resultIndex + "<!--RESULTURL:".length());
      System.out.println(new StringBuffer("end: ").append(end).toString());
      if (end < 0) {
        end = msg.indexOf(" ", resultIndex);
      }
      if (end < 0) {
        end = msg.indexOf("\r", resultIndex);
      }

      if (end < 0) {
        end = msg.indexOf("\n", resultIndex);
      }
      if (end < 0) {
        end = msg.length();
      }
      String resultUrl =
        msg.substring(resultIndex + "<!--RESULTURL:".length(),
        end);
      System.out.println(resultUrl);
      if (resultUrl != null) {
        resultUrl = resultUrl.trim();
        System.out.println(resultUrl);
        resultUrl = URLUtils.stripTags(resultUrl);
        System.out.println(resultUrl);
      }
      // A URL that is empty after trimming and tag stripping leaves the finish URL unchanged.
      if ( (resultUrl != null) && !resultUrl.trim().equals("")) {
        manager.setFinishURL(resultUrl);
      }
    }

    // at this point, the query has been returned

    if (msg.toLowerCase().indexOf("returned") >= 0) {
      // Any message containing "returned" in any letter case clears the status, even when it also
      // carried a result URL.
      manager.setStatus("");
    }

    // Every message is appended as HTML whether or not it held a marker, so the marker stays in
    // the text as an HTML comment.
    textarea.htmlAppend(msg);
    textarea.htmlWait(false);
  }

  /**
   * Resets the text area to contain no text.
   */
  public void reset() {
    textarea.htmlClear();
  }

  public void setCQdata(String userid, String pw, String cqid, String uniMeasure) {
  }

}
