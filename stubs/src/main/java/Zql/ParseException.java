// Stand-in for the Zql SQL parser's ParseException (Zql is served by no registry).
package Zql;

public class ParseException extends Exception {

  public ParseException(String message) {
    super(message);
  }
}
