/*
 * Minimal contract for anything that can list relations.
 */
package ogi.cq.plugin.gui;

import java.util.Vector;

public interface QueryManager {
  public Vector getRelations();
}
