package ogi.cq.timedaemon;

import java.util.Vector;

/**  A FileListener is informed each time the daemon detects a change in the time cron file. */
public interface FileListener  {
	/**  Informs of a new Job list from the time cron file. */
	void newJobList(FileDaemon daemon, Vector newList);
}
