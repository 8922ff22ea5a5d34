package ogi.cq.alp.install;

import java.util.EventObject;

/**
 * Indicates that some task has been finished
 */
public class TaskEvent extends EventObject {
	/**
	 * Starts false, so an event reports success unless setFailed(true) is called.
	 */
	private boolean failed;

	public TaskEvent(Object source) {
		super(source);
	}


	public boolean getFailed() {
		return failed;
	}

	public void  setFailed(boolean b) {
		failed = b;
	}
}
