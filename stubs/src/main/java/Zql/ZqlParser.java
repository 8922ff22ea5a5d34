// Stand-in for the Zql SQL parser: reads one statement ending in ";" from a stream and hands
// the parsing on to JSqlParser. A SELECT comes back as a ZQuery.
package Zql;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.select.Select;

public class ZqlParser {

  private final Reader in;

  public ZqlParser(InputStream in) {
    this.in = new InputStreamReader(in);
  }

  public ZStatement readStatement() throws ParseException {
    StringBuilder sql = new StringBuilder();
    try {
      int c;
      while ((c = in.read()) != -1 && c != ';')
        sql.append((char) c);
    } catch (IOException e) {
      throw new ParseException(e.getMessage());
    }
    Statement statement;
    try {
      statement = CCJSqlParserUtil.parse(sql.toString());
    } catch (JSQLParserException e) {
      throw new ParseException(String.valueOf(e.getMessage()));
    }
    if (statement instanceof Select)
      return new ZQuery((Select) statement);
    return new ZStatement(statement);
  }
}
