package ogi.cq.plugin.gui.demo;

import java.util.Vector;

/*
* Common interface for query based manager and
* query plus trigger manager
*/

public interface QueryManager {
  /**
   * Shared by both managers so callers can ask either one for relations.
   */
  public Vector getRelations();
}
