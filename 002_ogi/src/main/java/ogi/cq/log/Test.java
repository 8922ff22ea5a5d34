/*
 * Builds a 50-entry rolling log shown in a window, then logs the numbers 1 to 999 at random levels
 * from 0 to 10, one every 100 ms.
 */
package ogi.cq.log;

import java.awt.Color;

public
class Test {
  public static
  void main(String[] args)
  {
    RollingLogModel model = new RollingLogModel(50);
    CQLogView view = new CQLogView(model, "ModSAF Log", Color.lightGray);
    Log log = new CQLog(model, view);
    log.show();
    for (int i = 1; i < 1000; ++i) {
      int level = (int)Math.round(Math.random()*10.0);
      String info = String.valueOf(i);
      log.log(level, info);
      try {
        Thread.sleep(100);
      } catch (Exception e) {}
    }
  }

}
