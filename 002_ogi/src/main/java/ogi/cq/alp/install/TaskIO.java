/*
 * Task that runJavaIO gives a log, an output writer and a listener before running it.
 */
package ogi.cq.alp.install;

import java.io.PrintWriter;

import ogi.cq.log.Log;

public interface TaskIO extends Runnable{

 public void setLog(Log log);
 public void setOut(PrintWriter out);
 public void setTaskListener(TaskListener tl);
}
