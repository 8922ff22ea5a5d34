package ogi.cq.gui;

import javax.swing.JLabel;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import ogi.diom.util.GUI;

/**
 * This creates a window that just says "this is an unfinished section". It is used
 * as a placeholder in the window server while other projects are under
 * construction.
 */

public class UnfinishedStatePanel extends GenericStatePanel {
  /**
   * Do nothing but call <CODE>init()</CODE>, which actually sets us up.
   */
  public UnfinishedStatePanel () {
    // init is protected and called from the constructor, so a subclass override runs before that
    // subclass's own field initialisers.
    init ();
  }

  /**
   * Do the work of initializing ourselves
   */
  protected void init () {
    // Falls back to light gray when no colour has been set.
    if (backgroundColor == null)
      backgroundColor = Color.lightGray;

    setLayout (new GridBagLayout());


    setBackground (backgroundColor);

    titleLabel = new JLabel ("This function is under construction");
    titleLabel.setBackground (Color.lightGray);
    titleLabel.setForeground (Color.red);
    Font titleLabelFont = new Font ("timesRoman", Font.BOLD, 24);
    titleLabel.setFont (titleLabelFont);
    GUI.addComponent (this, titleLabel, 0, 0, 10, 1, 
                      GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER,
                      100, 0);
  }

}
