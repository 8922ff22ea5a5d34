// Stand-in for the Zql SQL parser's ZStatement: one parsed SQL statement, parsed by JSqlParser.
package Zql;

import net.sf.jsqlparser.statement.Statement;

public class ZStatement {

  protected final Statement statement;

  ZStatement(Statement statement) {
    this.statement = statement;
  }

  public String toString() {
    return statement.toString();
  }
}
