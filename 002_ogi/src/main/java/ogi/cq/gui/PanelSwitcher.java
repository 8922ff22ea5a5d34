/*
 * Runnable that moves a Manager's card display one step, to the first, previous, next or last
 * page, so that the flip can run on another thread. The direction starts at 0, which is START.
 */
package ogi.cq.gui;

/**
 * Switch panels in a new Thread.
 */
public class PanelSwitcher implements Runnable {

	Manager manager;
	int direction;

	public static final int START = 0;
	public static final int PREVIOUS = 1;
	public static final int NEXT = 2;
	public static final int FINISH = 3;

	public PanelSwitcher() {
	}

	public PanelSwitcher(Manager manager) {
		this.manager = manager;
	}

	public void run() {
		// A switcher built without a Manager does nothing when run.
		if (manager != null) {
			if (direction == NEXT) {
				manager.nextPanel();
			}
			else if (direction == PREVIOUS) {
				manager.previousPanel();
			}
			else if (direction == START) {
				manager.startPanel();
			}
			else if (direction == FINISH) {
				manager.lastPanel();
			}
		}
	}

	public void setDirection(int i) {
		// Any value outside START..FINISH falls back to NEXT; for example, 7 and -1 both become 2.
		if ((i < START) || (i > FINISH)) {
			direction = NEXT;
		}
		else {
			direction = i;
		}
	}
}
