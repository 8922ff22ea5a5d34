/*
 * Keeps the most recent maxSize log entries in a fixed ring of Pair objects, each pairing an
 * Integer level with a message. log overwrites the slot at currentLine, advances that index modulo
 * maxSize and passes the new Pair to Observers, so currentLine always points at the oldest entry.
 * Both getLog variants read from currentLine to the end and then from zero up to currentLine,
 * which returns entries oldest first.
 */
package ogi.cq.log;

import java.io.Serializable;
import java.util.Observable;
import java.util.Vector;

import ogi.cq.util.Pair;

public
class RollingLogModel
    extends Observable
    implements LogModel, Serializable {

  int maxSize;
  Vector log;
  boolean debugging = false;
  int currentLine = 0;

  public static final Integer ZERO  = new Integer(0);
  public static final Integer ONE   = new Integer(1);
  public static final Integer TWO   = new Integer(2);
  public static final Integer THREE = new Integer(3);
  public static final Integer FOUR  = new Integer(4);
  public static final Integer FIVE  = new Integer(5);
  public static final Integer SIX   = new Integer(6);
  public static final Integer SEVEN = new Integer(7);
  public static final Integer EIGHT = new Integer(8);
  public static final Integer NINE  = new Integer(9);
  public static final Integer TEN   = new Integer(10);

  public static final Integer[] intArray = {
    RollingLogModel.ZERO
    , RollingLogModel.ONE
    , RollingLogModel.TWO
    , RollingLogModel.THREE
    , RollingLogModel.FOUR
    , RollingLogModel.FIVE
    , RollingLogModel.SIX
    , RollingLogModel.SEVEN
    , RollingLogModel.EIGHT
    , RollingLogModel.NINE
    , RollingLogModel.TEN
  };

  public
  RollingLogModel() {
    this(100);
  }

  public
  RollingLogModel(int maxSize) {
    this.maxSize = maxSize;
    log = new Vector(maxSize);
    // One shared level-zero Pair fills every slot so reads never meet an empty index; log replaces
    // slots rather than changing this Pair.
    Pair p = new Pair(ZERO, "");
    for (int i = 0; i < maxSize; ++i) {
      log.addElement(p);
    }
  }

  public
  void debug(String msg) {
    if (debugging) {
      System.err.println(msg);
    }
  }

  public synchronized
  Vector getLog() {
    Vector ret = new Vector(log.size());
    if (currentLine >= 0) {
      // capture the log lines from [currentLine...END]
      for (int i = currentLine; i < log.size(); ++i) {
        ret.addElement(log.elementAt(i));
      }
      // capture the log lines from [0...currentLine-1]
      for (int i = 0; i < currentLine; ++i) {
        ret.addElement(log.elementAt(i));
      }
    }
    return ret;
  }

  public synchronized
  Vector getLog(int maxlog) {
    Vector ret = new Vector();
    if (log == null) {
      ret.addElement(new Pair(new Integer(0), "No Log Information Available")); // left of pair is log level , right is message
      return ret;
    }

    for (int i = currentLine; i < log.size(); ++i) {
      Pair line = (Pair)log.elementAt(i);
      // Smaller levels pass the filter: maxlog 3 keeps entries of levels 0 through 3.
      if (((Integer)line.getLeft()).intValue() <= maxlog) {
        ret.addElement(line);
      }
    }

    for (int i = 0; i < currentLine; ++i) {
      Pair line = (Pair)log.elementAt(i);
      if (((Integer)line.getLeft()).intValue() <= maxlog) {
        ret.addElement(line);
      }
    }

    return ret;
  }

  public
  Pair getLogLine(int ndx) {
    // Index 0 is the oldest entry: with maxSize 100 and currentLine 30, ndx 5 reads slot 35 and
    // ndx 75 wraps to slot 5.
    int actualNdx = (currentLine + ndx) % maxSize;
    return (Pair)log.elementAt(actualNdx);
  }

  public synchronized
  void log(int level, String info) {
    // Levels above 9 are stored as 9.
    if (level > 9) {
      level = 9;
    }
    Pair p = new Pair(intArray[level], info);
    log.setElementAt(p, currentLine);
    // Wrapping makes the next write overwrite the oldest entry: with maxSize 100, a write at slot
    // 99 moves currentLine to 0.
    currentLine = (currentLine + 1) % (maxSize);
    // Observable skips notifyObservers unless setChanged was called first.
    setChanged();
    notifyObservers(p);
  }

  public
  void setDebug(boolean deb) {
    debugging = deb;
  }
}
