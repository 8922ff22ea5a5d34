package ogi.cq.gui;

import javax.swing.JLabel;
import javax.swing.Timer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A label animated by a Swing timer.  Each tick of the timer calls
 * actionPerformed, which subclasses override to show their next frame.
 */
public class AnimatorApplicationTimerLabel extends JLabel implements ActionListener {

  /**
   * The frame being shown; subclasses step it in actionPerformed.
   */
  protected int frameNumber = -1;

  /**
   * Drives the animation.
   */
  Timer timer;

  /**
   * @param delay The time, in milliseconds, between two frames.
   */
  public AnimatorApplicationTimerLabel(int delay) {
    timer = new Timer(delay, this);
    timer.setInitialDelay(0);
    timer.setCoalesce(true);
  }

  public void startAnimation() {
    if (!timer.isRunning())
      timer.start();
  }

  public void stopAnimation() {
    if (timer.isRunning())
      timer.stop();
  }

  public void actionPerformed(ActionEvent evt) {
    frameNumber++;
  }
}
