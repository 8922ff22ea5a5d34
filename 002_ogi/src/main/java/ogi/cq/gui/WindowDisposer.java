package ogi.cq.gui;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
* A window adapter responsible for making the window invisible and disposing it. 
* Typically used with window events that are associated with the control button "x". use
* <br>
* addWindowListener(WindowDisposer.get()); 
*/
public class WindowDisposer extends WindowAdapter {

	static WindowDisposer _instance;
	
	private WindowDisposer() {};
	
	/**
	 * One shared instance, created on first call; it keeps no per-window state.
	 */
	public static WindowDisposer get() {
		if (_instance == null) {
			_instance = new WindowDisposer();
		}
		return _instance;
	}
	
	/**
	 * Hides the source window, then disposes it, which releases its native resources.
	 */
	public void windowClosing(WindowEvent e) {
		System.out.println("dispose window");
		Window w = (Window) e.getSource();
		w.setVisible(false);
		w.dispose();
	}
	
}
