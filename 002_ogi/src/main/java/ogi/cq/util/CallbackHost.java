/*
 * Callback that only prints each DIOMEvent it receives to standard output.
 */
package ogi.cq.util;

import ogi.diom.util.Callback;
import ogi.diom.util.DIOMEvent;

public class CallbackHost implements Callback {
		public void eventOccurred( DIOMEvent evt) {
			System.out.println("Event came to host: "+evt);
		}
}
