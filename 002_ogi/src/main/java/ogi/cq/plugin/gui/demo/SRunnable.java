package ogi.cq.plugin.gui.demo;

/**
 * Runnable Interface adds a setString method
 */

  public interface SRunnable extends Runnable {
    /**
     * Passes a string value into the runnable task.
     */
    void setString(String value);
  }
