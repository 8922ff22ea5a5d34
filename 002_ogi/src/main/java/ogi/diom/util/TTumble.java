/*
 * Spins a single character in a one-column, read-only red text field on a background thread.
 * start() makes a new thread and clears the stop flag; run() cycles "/", "-", "\\", "|" with a
 * pause of the interval between frames; stop() sets the flag, blanks the text and drops the thread
 * reference so a later start() begins fresh.
 */
package ogi.diom.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.TextField;

/**
 * Text field showing a spinning indicator while its thread runs.
 */
public class TTumble extends TextField implements Runnable {
  static final Color DEFCOLOR = Color.red;
  volatile Thread	thisThread = null;
  int	ntrvl;
  private volatile boolean please_stop = false;

  //======================================================================
  public TTumble()
  {
    // Default pause of 100 ms between frames.
    this(100);
  }

  //======================================================================
  public TTumble(int interval) {
      super("", 1);
    setForeground(DEFCOLOR);
    setEditable(false);
    ntrvl = interval;
  }

  //======================================================================
  public void addNotify() {
    // Bolding is done here, once the peer exists, keeping the current font name and size; it is
    // skipped if no font is set.
    super.addNotify();
    boolean boldTumbler = true;
    if (boldTumbler) {
      Font font = getFont();
      if (font != null)
	setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
    } 
  }
  
  //======================================================================
  public int getInterval() { return ntrvl; }
  
  //======================================================================
  public Thread getThisThread() { return thisThread; }
  
  //======================================================================
  /** 
   * sets please stop boolean true
   */
  public void pleasestop() { 
      please_stop = true; 
  }
  public void pleaseStop() { 
      please_stop = true; 
  }
  
  //======================================================================
  public void run() {
    // Relies on start() having set thisThread first; calling run() directly would hit a null.
    thisThread.setPriority(Thread.MIN_PRIORITY);
    
    // The loop also ends once thisThread points elsewhere, so stop() or a second start() retires
    // the old thread.
    while(!please_stop && thisThread == Thread.currentThread()) {
      setText("/");
      try {
	Thread.sleep(ntrvl);
      } catch (Exception e)  {
	System.err.println(e);
      }
      setText("-");
      try {
	Thread.sleep(ntrvl);
      } catch (Exception e) {
	System.err.println(e);
      }
      setText("\\");
      try {
	Thread.sleep(ntrvl);
      } catch (Exception e) {
	System.err.println(e);
      }
      // No pause follows "|", so it is replaced by "/" at once on the next pass.
      setText("|");
    }
    setText("");
  }

//  ---------------------------------------------------------------------  start
  public void start() {
      try {
          thisThread = new Thread(this);
          please_stop = false;
          thisThread.start();
      }
      catch (Exception e) {
          System.out.println("exception in starting spinner");
      }
  }
  
  //---------------------------------------------------------------------  stop
  /** 
   *stops the thread and sets its text to blank
   */
  public void stop() {
    Thread t = thisThread;

    if (t != null && t.isAlive()) {
      // This asks the thread to end after its current turn; the text is cleared here at once.
      please_stop = true;
      setText("");
    }
    thisThread = null;
  }
}
