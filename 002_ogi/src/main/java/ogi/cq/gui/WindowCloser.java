package ogi.cq.gui;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
* A window adapter responsible for making the source window invisible. Typically used with window 
* events that are associated with the control button "x". use
* <br>
* addWindowListener(WindowCloser.get()); 
*/
public class WindowCloser extends WindowAdapter {

	static WindowCloser _instance;
	
	private WindowCloser() {}
	
	/**
	 * One shared instance, created on first call; it holds no per-window state, so every window
	 * can use it.
	 */
	public static WindowCloser get() {
		if (_instance == null) {
			_instance = new WindowCloser();
		}
		return _instance;
	}

	/**
	 * Hides the source window without disposing it, so it can be shown again later.
	 */
	public void windowClosing(WindowEvent e) {
		System.out.println("close window");
		Window w = (Window) e.getSource();
		w.setVisible(false);
	}
}
