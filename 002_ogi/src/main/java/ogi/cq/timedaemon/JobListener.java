package ogi.cq.timedaemon;

/**
  A JobListener is informed each time a Job completes execution.
 */
public interface JobListener {
	/**  Inform the JobListener that job 'j' has completed. */
	void jobFinished(Job j);
}
