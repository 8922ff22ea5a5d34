package ogi.cq.gui;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
* A window adapter responsible for making the source window invisible and 
* exiting the application. Typically used with window events that are associated 
* with the control button "x". use
* <br>
* addWindowListener(WindowKiller.get()); 
*/
public class WindowKiller extends WindowAdapter {

	static WindowKiller _instance;
	
	private WindowKiller() {};
	
	public static WindowKiller get() {
		if (_instance == null) {
			_instance = new WindowKiller();
		}
		return _instance;
	}
	
	/**
	 * Ends the whole JVM with status 0 when any window using this shared listener closes.
	 */
	public void windowClosing(WindowEvent e) {
		System.out.println("kill app");
		Window w = (Window) e.getSource();
		w.setVisible(false);
		System.exit(0);
	}
	
}
