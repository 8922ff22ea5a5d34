package ogi.cq.gui;

import javax.swing.BorderFactory;

import java.awt.Color;
import java.awt.event.ActionEvent;

/**
 * This class can be used as a simple "spinning" icon to indicate to users 
 * that an operation is in progress.  It would be useful if you could say
 * "start" at the beginning of an operation and "stop" at the end, then
 * watch it spin around a couple of times.  It's got
 * a reasonable "simple case" interface--simply call startSpinning or
 * stopSpinning and you're all set.
 * <P>
 * Uses the "hands on a clock" idea.  It actually works pretty well.
 */
public class Spinner extends AnimatorApplicationTimerLabel {
  
  /**
   * This is the default foreground color.  Currently it's red.
   */ 
  final static Color gDefaultForeground = Color.red;

  /**
   * This is the default background color.  Currently it's light gray.
   */ 
  final static Color gDefaultBackground = Color.lightGray;

  /**
   * Holds the interval we animate with, as passed to the superclass.
   */
  int interval = 100;

  /**
   * Hold the sleep interval.
   */

  int sleepInterval = 1000;

  /**
   * Holds our current state, either RUNNING or SLEEPING (or what not)
   * Don't mess with state unless you know the consequences ;-)
   */
  private int state = UNINITIALIZED;

  /**
   * Possible Timer values, both internal and external.
   * The values right now aren't important, so long as they're unique.
   */
  public static final int UNINITIALIZED = 0;
  public static final int RUNNING = 1;
  public static final int SLEEPING = 2;

  /**
   * Holds the Strings that we place in our display area
   */
  public static final String spinArray[] = {"\\", "|", "/", "-"};

  /**
   * The default width, in digits, for a spin label
   */
  public static final int DEFAULT_WIDTH = 2;

  /**
   * The default animation interval.
   */
  public static final int DEFAULT_INTERVAL = 100;

  /**
   * Creates a Spinner with the default interval.  Sets
   * it so that it starts out unspinning.
   */
  public Spinner () {
  this (DEFAULT_INTERVAL);
  }


  /**
   * Creates a Spinner with a default foreground and background.  Sets
   * it so that it starts out unspinning.  The interval
   * passed in denotes the delay between the showing of one item and the
   * next.  It uses an "Etched" border.
   * 
   * @param interval The animation interval, passed to the superclass.
   * 
   */
  public Spinner (int interval) {
  super (interval);

  this.setForeground (gDefaultForeground);
  this.setBackground (gDefaultBackground);
  this.interval = interval;
  // "__" is the idle text, and stopSpinning restores it.
  setText ("__");

  setBorder (BorderFactory.createEtchedBorder ());

  }


  /////////////////////  BEGIN EVENT HANDLING

  /**
   * Frame update.  Displays the next of our "array" Strings, wrapping
   * around at the end.  The superclass drives the timer itself.
   */
  public void actionPerformed(ActionEvent evt) {
  // frameNumber steps through indexes 0 to 3 of spinArray and wraps to 0 after 3. The display
  // therefore cycles \ | / - and repeats.
  frameNumber++;
  if (frameNumber >= spinArray.length) {
    frameNumber = 0;
  }
  setText (spinArray[frameNumber]);
  }


  /**
   * Returns the length of the interval between frames.
   */
  public int getInterval() {
  return interval;
  }

  /**
   * Starts the animation.
   */
  public void startSpinning() {
  // Does not change state; only stopSpinning sets it.
  startAnimation();
  }

  /**
   * Stops the animation and resets the display.
   */
  public void stopSpinning() {
  state = SLEEPING;
  stopAnimation();
  // Replaces the last spin character with the idle text.
  setText ("__");
  }

}
