package ogi.cq.gui;

import javax.swing.BorderFactory;

import java.awt.Color;
import java.awt.event.ActionEvent;

/**
 * This class can be used as a simple timer--it shows the elapsed
 * milliseconds as long as it is "running."
 */
public class TimerAnimator extends AnimatorApplicationTimerLabel {
  
  /**
   * This is the default foreground color.  Currently it's red.
   */ 
  final static Color gDefaultForeground = Color.red;

  /**
   * This is the default background color.  Currently it's light gray.
   */ 
  final static Color gDefaultBackground = Color.lightGray;

  /**
   * The default width, in digits, for a timer label
   */
  public static final int DEFAULT_WIDTH = 10;

  /**
   * The default sleep interval.
   */
  public static final int DEFAULT_SLEEP_INTERVAL = 100;

  /**
   * Holds the time that we last started running.
   */
  long startTime = 0;

  /**
   * Holds the total numbers of milliseconds that this timer has been running.
   * This is the number you should poll for in order to get the current time.
   */
  long totalTime = 0;

  /**
   * Hold the sleep interval we were given.
   */

  int sleepInterval = DEFAULT_SLEEP_INTERVAL;

  /**
   * Holds our current state, either RUNNING or FINISHED (or what not)
   * Don't mess with state unless you know the consequences ;-)
   */
  private int state = UNINITIALIZED;

  /**
   * Possible Timer values, both internal and external.
   * The values right now aren't important, so long as they're unique.
   */
  public static final int UNINITIALIZED = 0;
  public static final int RUNNING = 1;
  public static final int FINISHED = 2;


  /**
   * Creates a TimerAnimator with the default sleep interval.
   */
  public TimerAnimator () {
    this (DEFAULT_SLEEP_INTERVAL);
  }

  
  /**
   * Creates a TimerAnimator with a default foreground and background.  It
   * uses an "Etched" border.  It is set so that it starts out unspinning.
   */
  public TimerAnimator (int sleepInterval) {
    // This is integer division. 100 gives 10, 300 gives 3, anything above 1000 gives 0, and 0
    // throws ArithmeticException, so sleepInterval must be non-zero.
    super (1000 / sleepInterval);

    this.sleepInterval = sleepInterval;

    this.setForeground (gDefaultForeground);
    this.setBackground (gDefaultBackground);
    setText ("_________");
    
    setBorder (BorderFactory.createEtchedBorder ());
    

    
  }


  /////////////////////  BEGIN EVENT HANDLING

  /**
   * Frame update.  Displays the current time in the box.
   */
  public void actionPerformed(ActionEvent evt) {
    // Shows the current run plus earlier runs. With totalTime at 2000 and a start 500 ms ago, 2500
    // is shown.
    setText(String.valueOf(System.currentTimeMillis() - startTime + totalTime));
  }



  /**
   * Updated only by stopTimer, so while the timer runs the value excludes the current run.
   */
  public long getTime () {
    return totalTime;
  }

  /**
   * Start the timer.  The total is reset to 0 only on the first start.
   */
  public void startTimer() {
    // The total is cleared only before the first start. After a stop the state is FINISHED, so
    // runs of 300 ms and 200 ms add up to 500.
    if (state == UNINITIALIZED)
      totalTime = 0;
    state = RUNNING;
    startTime = System.currentTimeMillis();
    startAnimation();
  }


  /**
   * Stop the timer, and let the user check the rawtime
   */
  public void stopTimer() {
    state = FINISHED;
    // Expects a preceding startTimer, since startTime is 0 until then. Each call adds the time
    // since the last start.
    totalTime += System.currentTimeMillis() - startTime;
    setText(String.valueOf(totalTime));
    // The total is also written to standard output.
    System.out.println (totalTime);
    stopAnimation();
  }

}
