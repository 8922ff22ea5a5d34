package ogi.cq.plugin.gui;

import javax.swing.DefaultListModel;

/**
 * A DefaultListModel that holds each element once: an element equal to one it already holds is
 * not added again (the rule of ogi.cq.util.SingleEntryVector).
 */
public class SingleEntryListModel extends DefaultListModel {

  public void addElement(Object obj) {
    if (!contains(obj))
      super.addElement(obj);
  }
}
