package ogi.cq.time;

/** A class of commonly used millisecond definitions. */
public interface Time {

  /**
   * All values are int milliseconds. WEEK is 604,800,000, which is still below the int maximum.
   */
  public final static int SECOND = 1000;
  public final static int MINUTE = 60 * SECOND;
  public final static int HOUR   = 60 * MINUTE;
  public final static int DAY    = 24 * HOUR;
  public final static int WEEK   =  7 * DAY;
  public final static int YEAR   = DAY * 365; // wraps around in int arithmetic

}
