package ogi.cq.gui;

import javax.swing.JFrame;

import ogi.cq.log.CQLog;

/**
 * A state type that does nothing except offer unfinished information status
 * area. This is used as a stopgap measure for states which have not yet been
 * written.
 */

public class UnfinishedState extends GenericState {
  public UnfinishedState () {
    // One panel, the placeholder that reports the section as unfinished.
    panels = new StatePanel[1];
    panels[0]= new UnfinishedStatePanel();
  }

  public static void main (String args[]) {
    new Manager (null, new UnfinishedState(), new CQLog(), "Test title").show();
  }
  public void setTitle (JFrame toFix) {
    toFix.setTitle ("Under Construction");
    // Each call adds another window listener to the given frame.
    toFix.addWindowListener (WindowKiller.get());
  }
}
