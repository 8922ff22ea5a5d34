package ogi.cq.gui;

import javax.swing.JFrame;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * It just spins, like a top, around and around, with no reason to ever
 * stop.
 * <P>
 * Tracks a target frame.  Clicking on the spin icon toggles the visibility
 * of that frame.
 */
public class SpinningIcon extends Spinner implements MouseListener, ActionListener {
  /**
   * Our "attached" frame.  If we have one, we'll toggle its visibility
   * when we get clicked.
   */
  Frame frame;

  /**
   * The protected constructors attach no frame and no mouse listener, so clicks and hovering do
   * nothing.
   */
  protected SpinningIcon () {
  super (5);
  }

  protected SpinningIcon (int msToWait) {
  super (msToWait);
  }

  /**
   * Interactive public constructor.  Sets up a reference to the appropriate
   * frame, then sets up the timer with the default delay.
   * 
   * @param frameToUse The frame whose visibility is toggled on a click
   */
  public SpinningIcon (Frame frameToUse) {
  this (frameToUse, DEFAULT_INTERVAL);
  }

  /**
   * Full constructor.  Sets up a reference to the appropriate
   * frame, then sets up the timer with the given spin delay,
   * and listens for mouse events on this icon.
   * 
   * @param frameToUse The frame to pop up when we get clicked
   * @param delay The animation interval, passed to the superclass.
   */
  public SpinningIcon (Frame frameToUse, int delay) {
  super (delay);

  this.frame = frameToUse;
  // Registering itself is what makes the mouse methods below run.
  addMouseListener (this);
  }


  
  /**
   * Tests the spinning icon.  Shows it in a frame; clicking it toggles
   * a second frame.
   */
  public static void main (String args[]) {
  JFrame mainFrame = new JFrame ();
  mainFrame.getContentPane().setLayout (new FlowLayout());
  mainFrame.setSize (500, 500);

  JFrame targetFrame = new JFrame ();
  targetFrame.setSize (100, 100);
  targetFrame.getContentPane().setLayout (new FlowLayout());

  // Declared as Spinner, but the constructor has already added the mouse listener.
  Spinner animator = new SpinningIcon (targetFrame);
  animator.startSpinning();

  mainFrame.getContentPane().add (animator);


  // Add a window handler that will kill off everything when you hit the
  // "close" button
  mainFrame.addWindowListener (new WindowAdapter() {
  public void windowClosing (WindowEvent e) {
      // Closing the main window ends the whole program.
      System.exit(0);
    }
  });
  mainFrame.show();
  }

  public void mouseClicked (MouseEvent evt) {
  // Toggle the visibility of our frame
  if (frame != null) {
    // With no frame attached, clicks are ignored. isShowing is false for a frame never shown, so
    // the first click shows it.
    frame.setVisible (!frame.isShowing());
  }
    
  }


  public void mouseEntered (MouseEvent evt) {
  setBackground (Color.white);
  }

  public void mouseExited (MouseEvent evt) {
  // Restores light gray, not any background that was set earlier.
  setBackground (Color.lightGray);
  }

  /**
   * Required by MouseListener; presses and releases are ignored.
   */
  public void mousePressed (MouseEvent evt) {
  }

  public void mouseReleased (MouseEvent evt) {
  }

}
