package ogi.cq.gui;

import javax.swing.JPanel;

import java.awt.Color;
import java.awt.Font;

/**
 * Provides a fixed place for the state manager to get data. Whenever a
 * change to the state machine's state occurs, the appropriate panel
 * in the state machine gets its <CODE>switchTo</CODE> code run, and the
 * state it was just in gets its <CODE>switchFrom</CODE> code run.  Nobody
 * cares about what goes on in between.
 * <P>
 * Because this is a panel, it can be handled as though it were a
 * "real" window object.  This allows you to deal with
 * a group of components together, which is almost necessary if you're
 * going to use layout managers. 
 */

public interface StatePanel {
  /** 
   * Get a tab-worthy name for this panel.
   */

  public String getTitle();
  /** 
   * Get a panel for the container to manage.
   */

  public JPanel getJPanel();

  /**
   * Scribble on the color, hoping that the window manager won't care (but
   * fearing that it will.)
   */
  public void setBackground (Color newColor);

  /**
   * Enforces the local font upon all components
   */

  public void setLocalFont (Font newFont);

  /**
   * The panel has been <i>somehow</i> selected.  Indicate in any way
   * necessary.
   */
  public void switchTo();

  /**
   * The panel has been <i>somehow</i> unselected.  Indicate in any way
   * necessary.
   */
  public void switchFrom();

  /**
   * re-set any persistent state information, like the text in fields and such.
   */
  public void reset();
}
