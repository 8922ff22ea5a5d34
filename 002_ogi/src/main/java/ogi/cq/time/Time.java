package ogi.cq.time;

/** A class of commonly used millisecond definitions. */
public interface Time {

  /**
   * All values are milliseconds. WEEK is 604,800,000, below the int maximum; YEAR is a long.
   */
  public final static int SECOND = 1000;
  public final static int MINUTE = 60 * SECOND;
  public final static int HOUR   = 60 * MINUTE;
  public final static int DAY    = 24 * HOUR;
  public final static int WEEK   =  7 * DAY;
  public final static long YEAR  = DAY * 365L;

}
