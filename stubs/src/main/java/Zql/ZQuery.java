// Stand-in for the Zql SQL parser's ZQuery: a parsed SELECT statement, parsed by JSqlParser.
package Zql;

import net.sf.jsqlparser.statement.select.Select;

public class ZQuery extends ZStatement {

  ZQuery(Select select) {
    super(select);
  }
}
