package ogi.cq.alp.install;

/**
 * Notified when a task finishes; the event tells whether it failed.
 */
public interface TaskListener {

  /**
   * Informs that the task was finished
   */
  public void taskFinished(TaskEvent te);
}
