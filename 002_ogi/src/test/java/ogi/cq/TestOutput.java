package ogi.cq;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** What a program prints on standard output. */
public final class TestOutput {

  private TestOutput() {
  }

  /** Runs r and returns what it printed on System.out meanwhile. */
  public static String capture(Runnable r) {
    PrintStream old = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true));
    try {
      r.run();
    } finally {
      System.setOut(old);
    }
    return out.toString();
  }
}
