/*
 * Contract between a Manager and the wizard logic behind it. The Manager asks for the pages and
 * the starting index at construction, calls setTitle during setup before setManager, then forwards
 * every button event here. The menu constants are indices 0 to 2.
 */
package ogi.cq.gui;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.MenuBar;

public interface ManagerState {


	public static final int FILE_MENU = 0;
	public static final int EDIT_MENU = 1;
	public static final int NAVIGATE_MENU = 2;
	

	public void cancelButton();
	public int current();
	public void finishButton();
	public JApplet getApplet();
	public Object getAuxillaryObject();
	public JFrame getFrame();
	public MenuBar getMenuBar();
	public JPanel[] getPanels();
	public void nextButton();
	public void previousButton();
	public void reset();
	public void setApplet(JApplet applet);
	public void setAuxillaryObject(Object o);
	public void setBackground(Color c);
	public void setLocalFont(Font font);
	public void setManager(Manager manager);
	public void setStatus(String s);
	public void setTitle(JFrame frame);
	public void showURL(String url);
	public void startButton();
	public void startSpinner();
	public void stopSpinner();

}
