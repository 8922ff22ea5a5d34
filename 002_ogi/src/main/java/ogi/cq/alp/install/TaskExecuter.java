/*
 * Runs one install step described by an action string, picking the handler by a case-insensitive
 * prefix such as "execute:", "java:" or "pause:", and reports success or failure to registered
 * TaskListeners through fireTaskFinished. Most handlers split the rest of the action on spaces and
 * then start an external process, build a class by reflection, open an EditConfig dialog or show a
 * BrowserFrame. Progress text is logged and queued in appendix, then moved onto the JTextArea on
 * the Swing event thread. As ConfigListener and TaskListener it forwards a dialog save or a nested
 * task's finish to its own listeners. setLogger has to be called before any text is appended,
 * since append logs through getLogger.
 */
package ogi.cq.alp.install;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.util.StringTokenizer;
import java.util.Vector;

import ogi.cq.log.Log;
import ogi.cq.plugin.gui.BrowserFrame;

public class TaskExecuter implements Runnable, ConfigListener, TaskListener
{
  String name;
  String action;
  JTextArea desc;
  /**
   * Text waiting for the event thread; append adds at the tail and each scheduled append0 removes
   * the head, so messages reach the text area in the order they were appended.
   */
  Vector appendix;

  Vector listeners;

  private Log logger;

  /**
   * Set by runBrowse and runODBC before they start the browser thread, and read by showBrowser on
   * that thread.
   */
  String url;

  public TaskExecuter(String name, String action, JTextArea desc)
  {
    this.name = name;
    this.action = action;
    this.desc = desc;
    appendix = new Vector();
    listeners = new Vector();
  }

  /**
   * Null and duplicate listeners are ignored, so each listener is told at most once per finish.
   */
  public void addTaskListener(TaskListener l)
  {
    if (l == null)  return;
    if (listeners.contains(l))  return;
    listeners.addElement(l);
  }


  /**
   * Safe to call from the worker thread: it only logs and queues, and each call schedules exactly
   * one append0, so the queue is emptied one entry per scheduled run.
   */
  public void append(String s)
  {
    getLogger().log(name + ": " + s);
    appendix.addElement(s);
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
	append0();
      }
    });
  }

  /**
   * Takes the oldest queued message; the size check leaves nothing to do when the queue is already
   * empty.
   */
  private void append0()
  {
    String s = null;
    if (appendix.size()>0)
    {
      s = appendix.elementAt(0).toString();
      appendix.removeElementAt(0);
    }

    if (s!=null)
    {
      desc.append(s);
    }

  }

  /**
   * Completes an "editconfig:" action, whose run returned as soon as the dialog was shown; the
   * finish is reported before the closing message is queued.
   */
  public void configSaved(EditConfig config)
  {
    System.out.println("CONFIG SAVED");
    fireTaskFinished(false);
    append("Finished configuring file");
  }

  /**
   * Listeners are called on the current thread with a copy of the list, so one that adds or
   * removes listeners inside taskFinished does not change this round; all of them get the same
   * event with this executer as source.
   */
  protected void fireTaskFinished(boolean failed)
  {
    Vector v;
    synchronized(this)
    {
      v = (Vector)listeners.clone();
    }
    int cnt = v.size();
    if(cnt == 0) return;
    TaskEvent te = new TaskEvent(this);
    te.setFailed(failed);
    for(int i = 0; i < cnt; i++)
      ((TaskListener)v.elementAt(i)).taskFinished(te);
  }

  public String getAction() { return action; }

  public Log getLogger()
  {
    return logger;
  }

  public String getName() { return name; }

  public void removeTaskListener(TaskListener l)
  {
    if (l == null)  return;
    listeners.removeElement(l);
  }

  public void run()
  {
    // Exactly one branch runs; the prefix is cut off and the remainder goes to its handler, which
    // reports the finish itself, except "editconfig:" (reported later through configSaved) and a
    // successful "javaio:" (reported through taskFinished).
    if(action.toLowerCase().trim().startsWith("editconfig:"))
    {
      action = action.substring("editconfig:".length()).trim();
      System.out.println("ACTION: " + action);
      // The text after the first space is the config file, so "editconfig: def.cfg conf/app.cfg"
      // gives def "def.cfg" and config "conf/app.cfg"; an action with no space there fails in
      // substring.
      String def = action.substring(0,action.indexOf(" ")).trim();
      String config = action.substring(action.indexOf(" ")).trim();
      System.out.println("DEFAULT: " + def);
      System.out.println("CONFIG: " + config);
      EditConfig edit = new EditConfig(def);
      edit.setConfigFile(config);
      edit.addConfigListener(this);
      edit.setVisible(true);
    }
    else if(action.toLowerCase().trim().startsWith("execute:"))
    {
      action = action.substring("execute:".length());
      System.out.println("ACTION: " + action);
      runFile(action);
    }
    else if(action.toLowerCase().trim().startsWith("javaio:"))
    {
      action = action.substring("javaio:".length());
      System.out.println("ACTION: " + action);
      runJavaIO(action);
    }
    else if(action.toLowerCase().trim().startsWith("java:"))
    {
      action = action.substring("java:".length());
      System.out.println("ACTION: " + action);
      runJava(action);
    }
    
    else if(action.toLowerCase().trim().startsWith("setx:"))
    {
      action = action.substring("setx:".length());
      System.out.println("ACTION: SETX " + action);
      runSetX(action);

    }  
    else if(action.toLowerCase().trim().startsWith("browse:"))
    {
      action = action.substring("browse:".length());
      System.out.println("ACTION: BROWSE " + action);
      runBrowse(action);
    }
    else if(action.toLowerCase().trim().startsWith("odbc:"))
    {
      action = action.substring("odbc:".length());
      System.out.println("ACTION: ODBC " + action);
      runODBC(action);
    }
    else if(action.toLowerCase().trim().startsWith("pause:"))
    {
      action = action.substring("pause:".length());
      System.out.println("ACTION: PAUSE " + action);
      int milisec = 0;
      try
      {
	// The value is in milliseconds; a non-number is reported as a failure, while an interrupted
	// sleep still counts as success.
	Thread.sleep(Integer.parseInt(action.trim()));
	fireTaskFinished(false);
      }
      catch(NumberFormatException ex)
      {
	System.out.println("num error: " + ex);
	fireTaskFinished(true);
      }
      catch(InterruptedException ex1)
      {
	fireTaskFinished(false);
      }
    }
    else
    {
      // Any action with no known prefix is reported as a failure.
      System.out.println("Unknown Action: " + action);
      append("Unknown action: " + action);
      fireTaskFinished(true);
    }
  }

  /**
   * The first token is the URL to show, and any further tokens form a command to run. A command
   * that fails to run, or an empty one, is reported to the listeners as a failure.
   */
  public void runBrowse(String cmd)
  {
    System.out.println("Action: " + cmd);
    Vector tokens = new Vector();
    StringTokenizer st = new StringTokenizer(cmd, " ");
    while (st.hasMoreTokens())
    {
      tokens.addElement(st.nextToken());
    }

    System.out.println("cmd: " + tokens);

    if (tokens.size()==0)
    {
      append("action is empty for command: " + cmd);
      fireTaskFinished(true);
      return;
    }
    // first token is the url, the rest is the command to run
    String[] tcmd = new String[tokens.size() - 1];

    for (int i = 0; i < tcmd.length; i++)
      tcmd[i] = (String) tokens.elementAt(i + 1);

    System.out.println(tcmd.length);
    for (int i = 0; i < tcmd.length; i++)
      System.out.println(tcmd[i]);
    // For "index.html setup.exe /q" url is "index.html" and tcmd is ["setup.exe", "/q"]; url must
    // be set before the thread starts, because showBrowser reads it.
    url = ((String) tokens.elementAt(0)).toString();

    Runnable r = new Runnable()
    {
      public void run()
      {
	showBrowser();
      }
    };
    Thread t = new Thread(r);
    t.start();
    try
    {
      // sleep is static, so this pauses the current thread for 100 ms, letting the browser thread
      // start before the command runs.
      t.sleep(100);
    }
    catch (Exception e)
    {}

    boolean fail = false;
    // When the action holds only a URL no process runs and the step is reported as a success.
    if (tcmd.length > 0)
    {
      Process proc = null;
      FilterInputStream ins = null;
      try
      {
	append("\nStarting Command: " + cmd + "...\n");
	proc = new ProcessBuilder(tcmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();

	ins = new DataInputStream(proc.getInputStream());

	Reader input = new InputStreamReader(ins);

	char[] cbuf = new char[1024 * 4];
	// The command's output is read to the end and dropped; reading keeps the pipe from filling,
	// and the loop ends when the process closes its output.
	int cnt = input.read(cbuf);
	while ((cnt != -1))
	{
	  String out = new String(cbuf, 0, cnt);
	  cnt = input.read(cbuf);
	}
	append("\nFinished Command: " + cmd + "\n\n");

      }
      catch (IOException e)
      {
	System.err.println("SubProcess: run: " + e);
	fail = true;
      }

      try
      {
	// The exit status is only checked when starting and reading succeeded, after the stream has
	// been closed.
	if (ins != null)
	  ins.close();
	// a command that exits with a nonzero status has failed
	if (proc != null && !fail && proc.waitFor() != 0)
	  fail = true;
      }
      catch (IOException e)
      {
	System.err.println("SubProcess:  Trying to close datainput");
      }
      catch (InterruptedException e)
      {
	fail = true;
      }
    }
    fireTaskFinished(fail);

  }


  /**
   * The whole action is the command line, split on single spaces with no quote handling and no
   * shell, so "setup.exe /q" runs as ["setup.exe", "/q"]; output is shown and a nonzero exit
   * status counts as a failure.
   */
  public void runFile(String cmd)
  {


    cmd = cmd.trim();
    boolean wait = true;
    Vector tokens = new Vector();
    StringTokenizer st = new StringTokenizer(cmd, " ");
    while (st.hasMoreTokens())
    {
      tokens.addElement(st.nextToken());
    }

    if (tokens.size()==0)
    {
      append("action is empty for command: " + cmd);
      fireTaskFinished(true);
      return;
    }

    String[] tcmd = new String[tokens.size()];
    for (int i = 0; i < tcmd.length; i++)
    {
      tcmd[i] = (String) tokens.elementAt(i);
    }
    Process proc = null;
    FilterInputStream ins = null;
    boolean fail = false;
    try
    {
      append("\nStarting Command: " + cmd + "...\n");
      // Standard error is discarded, so a command that writes much to it cannot block on a full pipe.
      proc = new ProcessBuilder(tcmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();

      ins = new DataInputStream(proc.getInputStream());

      Reader input = new InputStreamReader(ins);

      char[] cbuf = new char[1024 * 4];
      int cnt = input.read(cbuf);
      while ((cnt != -1))
      {
	String out = new String(cbuf, 0, cnt);
	// Each chunk read is shown after a newline; chunks end where a read ends, so one output line
	// may be split over two chunks.
	append("\n");
	append(out);
	cnt = input.read(cbuf);
      }
      append("\nFinished Command: " + cmd + "\n\n");

    }
    catch (IOException e)
    {
      System.err.println("SubProcess: run: " + e);
      e.printStackTrace();
      // The error message and full stack trace go to the text area so the user sees why the
      // command could not start or be read.
      append("\nCommand \"" + cmd + "\" Failed: " + e);
      java.io.StringWriter sw = new java.io.StringWriter();
      e.printStackTrace(new java.io.PrintWriter(sw));
      append(sw.toString());

      fail = true;
    }

    try
    {
      // The stream is closed before waitFor, and the exit status is only checked if nothing failed
      // so far.
      if (ins != null)
	ins.close();
      // a command that exits with a nonzero status has failed
      if (proc != null && !fail && proc.waitFor() != 0)
	fail = true;
    }
    catch (IOException e)
    {
      System.err.println("SubProcess:  Trying to close datainput");
    }
    catch (InterruptedException e)
    {
      fail = true;
    }
    fireTaskFinished(fail);
  }



  /**
   * The first token is a class name, and the rest become String arguments. For "pkg.Setup a b" the
   * class needs a public constructor taking two Strings. The instance must be a Runnable and runs
   * on this thread. Listeners are told when it returns; an error is printed and reported as a failure.
   */
  public void runJava(String cmd)
  {
    Vector tokens = new Vector();
    StringTokenizer st = new StringTokenizer(cmd, " ");
    while (st.hasMoreTokens())
    {
      tokens.addElement(st.nextToken());
    }

    if (tokens.size()==0)
    {
      append("action is empty: " + cmd);
      fireTaskFinished(true);
      return;
    }

    String className = (String) tokens.elementAt(0);
    String[] args = new String[tokens.size() - 1];
    // Tokens ["pkg.Setup", "a", "b"] give className "pkg.Setup" and args ["a", "b"].
    for (int i = 1; i < args.length + 1; i++)
    {
      args[i - 1] = (String) tokens.elementAt(i);
    }

    boolean fail = false;
    try
    {
      Class c = Class.forName(className);
      Class[] paraTypes = new Class[args.length];
      for (int i = 0; i < args.length; i++)
      {
	paraTypes[i] = String.class;
      }
      // getConstructor finds only a public constructor whose parameters are exactly args.length
      // Strings.
      Constructor con = c.getConstructor(paraTypes);

      Runnable r = (Runnable) con.newInstance(args);
      r.run();
    }
    catch (Throwable e)
    {
      // Any Throwable, including a missing class or constructor or an instance that is not a
      // Runnable, is reported as a failure.
      System.err.println("SubProcess: run Java class: " + e);
      fail = true;
    }
    fireTaskFinished(fail);

  }

  /**
   * Works like runJava but the class must implement TaskIO; its output goes to an in-memory writer
   * that is shown after run returns, and on success the finish arrives through this executer's
   * taskFinished, which the TaskIO was given.
   */
  public void runJavaIO(String cmd)
  {
    Vector tokens = new Vector();
    StringTokenizer st = new StringTokenizer(cmd, " ");
    while (st.hasMoreTokens())
    {
      tokens.addElement(st.nextToken());
    }

    if (tokens.size()==0)
    {
      append("action is empty: " + cmd);
      fireTaskFinished(true);
      return;
    }

    String className = (String) tokens.elementAt(0);
    String[] args = new String[tokens.size() - 1];
    for (int i = 1; i < args.length + 1; i++)
    {
      args[i - 1] = (String) tokens.elementAt(i);
    }

    try
    {
      Class c = Class.forName(className);
      Class[] paraTypes = new Class[args.length];
      for (int i = 0; i < args.length; i++)
      {
	paraTypes[i] = String.class;
      }
      Constructor con = c.getConstructor(paraTypes);

      TaskIO r = (TaskIO) con.newInstance(args);
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      r.setOut(pw);
      r.setTaskListener(this);
      r.setLog(getLogger());
      r.run();
      append(sw.toString());
    }
    catch (Exception e)
    {
      System.err.println("SubProcess: run Java class: " + e);
      e.printStackTrace();
      // Only failures in loading, building or running the class are reported from here.
      fireTaskFinished(true);
    }


  }

  /**
   * Works like runBrowse, except that the first command token gets the WINDIR system property and
   * the file separator put in front of it.
   */
  public void runODBC(String cmd)
  {
    Vector tokens = new Vector();
    StringTokenizer st = new StringTokenizer(cmd, " ");
    while (st.hasMoreTokens())
    {
      tokens.addElement(st.nextToken());
    }

    if (tokens.size()==0)
    {
      append("action is empty for command: " + cmd);
      fireTaskFinished(true);
      return;
    }
    // first token is the url, the rest is the command to run
    String[] tcmd = new String[tokens.size() - 1];

    for (int i = 0; i < tcmd.length; i++)
      tcmd[i] = (String) tokens.elementAt(i + 1);

    // With WINDIR "W" and separator "/", "tool.exe" becomes "W/tool.exe".
    if (tcmd.length > 0)
      tcmd[0] = System.getProperty("WINDIR") + System.getProperty("file.separator") + tcmd[0];
    url = ((String) tokens.elementAt(0)).toString();

    Runnable r = new Runnable()
    {
      public void run()
      {
	showBrowser();
      }
    };
    Thread t = new Thread(r);
    t.start();
    try
    {
      t.sleep(100);
    }
    catch (Exception e)
    {}

    boolean fail = false;
    if (tcmd.length > 0)
    {
      Process proc = null;
      FilterInputStream ins = null;
      try
      {
	append("\nStarting Command: " + cmd + "...\n");
	proc = new ProcessBuilder(tcmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();

	ins = new DataInputStream(proc.getInputStream());

	Reader input = new InputStreamReader(ins);

	char[] cbuf = new char[1024 * 4];
	int cnt = input.read(cbuf);
	while ((cnt != -1))
	{
	  String out = new String(cbuf, 0, cnt);
	  cnt = input.read(cbuf);
	}
	append("\nFinished Command: " + cmd + "\n\n");

      }
      catch (IOException e)
      {
	System.err.println("SubProcess: run: " + e);
	fail = true;
      }

      try
      {
	if (ins != null)
	  ins.close();
	// a command that exits with a nonzero status has failed
	if (proc != null && !fail && proc.waitFor() != 0)
	  fail = true;
      }
      catch (IOException e)
      {
	System.err.println("SubProcess:  Trying to close datainput");
      }
      catch (InterruptedException e)
      {
	fail = true;
      }
    }
    fireTaskFinished(fail);
  }

  /**
   * The tokens get "NTResKit\setx.exe" in front and, at the end, the working directory in quotes
   * followed by two backslashes, so "A B" with user.dir "/app" gives NTResKit\setx.exe A B
   * "/app\\".
   */
  public void runSetX(String cmd)
  {
    Vector tokens = new Vector();
    StringTokenizer st = new StringTokenizer(cmd, " ");
    while (st.hasMoreTokens())
    {
      tokens.addElement(st.nextToken());
    }

    if (tokens.size()==0)
    {
      append("action is empty for command: " + cmd);
      fireTaskFinished(true);
      return;
    }

    tokens.insertElementAt("NTResKit\\setx.exe", 0);

    tokens.addElement("\"" + System.getProperty("user.dir") + "\\\\\"");
    System.out.println(tokens);
    StringBuffer sb = new StringBuffer();
    String[] tcmd = new String[tokens.size()];
    for (int i = 0; i < tcmd.length; i++)
    {
      sb.append((String) tokens.elementAt(i));
      sb.append(" ");
      tcmd[i] = (String) tokens.elementAt(i);
    }

    Process proc = null;
    FilterInputStream ins = null;
    boolean fail = false;
    try
    {
      append("\nStarting Command: " + cmd + "...\n");
      // Runtime.exec(String) splits this joined string at whitespace again, so the program
      // receives its arguments from that split.
      proc = Runtime.getRuntime().exec(sb.toString());

      ins = new DataInputStream(proc.getInputStream());

      Reader input = new InputStreamReader(ins);

      char[] cbuf = new char[1024 * 4];
      int cnt = input.read(cbuf);
      while ((cnt != -1))
      {
	String out = new String(cbuf, 0, cnt);
	cnt = input.read(cbuf);
      }
      append("\nFinished Command: " + cmd + "\n\n");
      // a command that exits with a nonzero status has failed
      fail = proc.waitFor() != 0;

    }
    catch (IOException  e)
    {
      System.err.println("SubProcess: run: " + e);
      fail = true;
    }
    catch (Exception  e)
    {
      // An InterruptedException from waitFor ends up here and is reported as a failure.
      System.err.println("SubProcess: run error: " + e);
      e.printStackTrace();
      fail = true;
    }

    try
    {
      if (ins != null)
	ins.close();
    }
    catch (IOException e)
    {
      System.err.println("SubProcess:  Trying to close datainput");
    }
    fireTaskFinished(fail);

  }

  public void setLogger(Log logger)
  {
    this.logger = logger;
  }

  /**
   * Runs on the thread started by runBrowse or runODBC and shows the page named by url.
   */
  private void showBrowser()
  {
    BrowserFrame b = new BrowserFrame(url);
    b.show();
  }

  /**
   * Receives a nested task's finish, such as from a TaskIO run by runJavaIO, shows its source, and
   * passes the same failed flag on to this executer's own listeners.
   */
  public void taskFinished(TaskEvent e)
  {
    append(e.getSource().toString());
    if (e.getFailed())
    {
      System.out.println("TASK failed");
    }
    else
    {
      append("Finished Task\n");
    }
    fireTaskFinished(e.getFailed());
  }
}
