/*
 * Holds a fixed set of nine demo continual-query definitions in static arrays and serves them by
 * index through the Examples accessors. Each row of examples is a 17-element record laid out by
 * the Examples index constants, from EXAMPLE_NAME at 0 to NOTIFY_CONFIG at 16. Row i embeds
 * wherePredicates[i] as its WHERE_CLAUSE and trigger[i] as its TRIGGER_TRANSLATION, so the three
 * tables must keep the same order. The getters return the stored arrays themselves rather than
 * copies, so every caller shares the same data.
 */
package ogi.cq.plugin.gui.demo;

import ogi.cq.plugin.gui.IQueryPanel;
import ogi.cq.plugin.gui.ITriggerPanel;

/**
 * Adds no instance state beyond the static tables, so every instance returns the same rows.
 */
public class DIOMExamples implements Examples {
  public static final String NEW_LINE = System.getProperty("line.separator");
  /**
   * Must be kept by hand in step with the nine rows of examples, wherePredicates and trigger;
   * getExampleCount reports this constant rather than an array length, so a row added without
   * raising it stays hidden from callers that loop up to the count.
   */
  public static final int EXAMPLE_COUNT = 9;
  /**
   * Each predicate is a flat token list of pairs: an IQueryPanel constant followed by the text it
   * tags, so even positions hold constants and odd positions hold text. Row 5, for example, has 13
   * pairs (26 elements), opening with LPAREN, "(" and closing with VALUE, "10". String values keep
   * their single quotes, as in "'IBM'".
   */
  public static final Object[][] wherePredicates =
  {
      {IQueryPanel.TABLE, "TEST.AGE", IQueryPanel.OPERATOR, "<", IQueryPanel.VALUE, "25"}, // 0
      {IQueryPanel.TABLE, "STOCK.SYMBOL", IQueryPanel.OPERATOR, "=", IQueryPanel.VALUE, "'IBM'"}, // 1
      {IQueryPanel.TABLE, "TEST.AGE", IQueryPanel.OPERATOR, ">", IQueryPanel.VALUE, "0" }, // 2
      {IQueryPanel.TABLE, "TEST.AGE", IQueryPanel.OPERATOR, ">", IQueryPanel.VALUE, "0" }, // 3
      {IQueryPanel.TABLE, "STOCK.SYMBOL", IQueryPanel.OPERATOR, "LIKE", IQueryPanel.VALUE,
       "'A%'"}, // 4
      {IQueryPanel.LPAREN, "(", IQueryPanel.TABLE, "TEST.NAME",
       IQueryPanel.OPERATOR, "LIKE", IQueryPanel.VALUE, "'d%'", IQueryPanel.LOGIC, "OR",
       IQueryPanel.TABLE, "TEST.NAME",
       IQueryPanel.OPERATOR, "LIKE", IQueryPanel.VALUE, "'h%'",
       IQueryPanel.RPAREN, ")", IQueryPanel.LOGIC, "AND", IQueryPanel.TABLE, "TEST.AGE", IQueryPanel.OPERATOR,
       ">", IQueryPanel.VALUE, "10", }, // 5
      {IQueryPanel.TABLE, "TEST.AGE", IQueryPanel.OPERATOR, ">", IQueryPanel.VALUE, "50"}, // 6
      {IQueryPanel.LPAREN, "(", IQueryPanel.TABLE, "STOCK.PRICE",
       IQueryPanel.ALGEBRA,
       "-", IQueryPanel.TABLE,
       "STOCK.HIGH", IQueryPanel.RPAREN, ")", IQueryPanel.OPERATOR, "<", IQueryPanel.VALUE, "1", }, // 7
      {IQueryPanel.TABLE, "STOCK.PRICE", IQueryPanel.OPERATOR, ">", IQueryPanel.VALUE, "1"}, // 8
  };

  /**
   * Uses the same pair layout with ITriggerPanel constants, except row 6, which is one
   * ampersand-separated string in the same form as the STOP_TRANSLATION values; the example using
   * it is the only one whose TRIGGER_TYPE is "T". Code reading a trigger row therefore cannot
   * assume an even length.
   */
  public static final Object[][] trigger =
  {
      {ITriggerPanel.TABLE, "TEST.AGE", ITriggerPanel.OPERATOR, "INCBY", ITriggerPanel.VALUE, "1"}, // 0
      {ITriggerPanel.TABLE, "STOCK.HIGH", ITriggerPanel.OPERATOR, "CHANGES", ITriggerPanel.WHERE, "WHERE",
       ITriggerPanel.TABLE,
       "STOCK.SYMBOL", ITriggerPanel.OPERATOR, "=", ITriggerPanel.VALUE, "'IBM'"}, // 1
      {ITriggerPanel.TABLE, "TEST.AGE", ITriggerPanel.OPERATOR, "INCBYP", ITriggerPanel.VALUE, "10"}, // 2
      {ITriggerPanel.TABLE, "TEST.AGE", ITriggerPanel.OPERATOR, "DECBYP", ITriggerPanel.VALUE, "20"}, // 3
      {ITriggerPanel.GROUP, "MAX", ITriggerPanel.TABLE, "TEST.AGE", ITriggerPanel.OPERATOR,
       ">", ITriggerPanel.VALUE, "50"}, // 4
      {ITriggerPanel.GROUP, "SUM", ITriggerPanel.TABLE, "TEST.AGE", ITriggerPanel.OPERATOR,
       ">=",
       ITriggerPanel.GROUP, "MAX", ITriggerPanel.TABLE, "STOCK.PRICE", }, // 5

      {"EVERY&10&minute(s)"}, //6
      {ITriggerPanel.TABLE, "STOCK.PRICE", ITriggerPanel.OPERATOR, "CHANGES"}, //7
      {ITriggerPanel.GROUP, "AVG", ITriggerPanel.TABLE, "STOCK.VOLUME", ITriggerPanel.OPERATOR,
       "CHANGES"}, //8
  };

  /**
   * Elements are of mixed types: text fields are Strings, while WHERE_CLAUSE and
   * TRIGGER_TRANSLATION hold Object arrays, so readers must cast per index. For example,
   * getExample(6)[Examples.TRIGGER_TYPE] is "T" and getExample(6)[Examples.WHERE_CLAUSE] is the
   * same array object as wherePredicates[6]. Empty strings fill the unused GROUPBY_CLAUSE and
   * ORDERBY_CLAUSE.
   */
  public static final Object[][] examples =
  {
      // EXAMPLE_NAME,
      {"Age monitor",
       // QUERY_DESCRIPTION,
       "Notify me when the age of anyone less than 25 increases (i.e., they have a birthday)",
       // TRIGGER_DESCRIPTION,
       "Check whenever an age increases",
       // STOP_DESCRIPTION,
       "After one year",
       // SELECT_CLAUSE,
       "*",
       // FROM_CLAUSE,
       "TEST",
       // WHERE_CLAUSE,
       wherePredicates[0],
       // GROUPBY_CLAUSE,
       "",
       // ORDERBY_CLAUSE,
       "",
       // RESULT_FORMAT,
       "DIFF",
       // TRIGGER_SOURCE,
       "Content events",
       // TRIGGER_CONDITION,
       "Every minute",
       // STOP_CONDTION,
       "After 1 year",
       // TRIGGER_TYPE,
       "C",
       // TRIGGER_TRANSLATION,
       trigger[0],
       // STOP_TRANSLATION,
       "AFTER&1&year(s)",
       // NOTIFY_CONFIG
       "http://notify.example/",
       },
      {"Stock change",
       "Update me whenever IBM's stock price changes",
       "Check whenever the stock's high value changes",
       "After one month",
       "*",
       "STOCK",
       wherePredicates[1],
       "",
       "",
       "DIFF",
       "Content events",
       "Every minute",
       "After 1 month",
       "C",
       trigger[1],
       "AFTER&1&month(s)",
       "http://notify.example/",
       },
      {"Age monitor 2",
       // QUERY_DESCRIPTION,
       "Notify me when the age of anyone increases by 10%(i.e., they have a birthday)",
       // TRIGGER_DESCRIPTION,
       "Check whenever an age increases by 10%",
       // STOP_DESCRIPTION,
       "After one week",
       // SELECT_CLAUSE,
       "*",
       // FROM_CLAUSE,
       "TEST",
       // WHERE_CLAUSE,
       wherePredicates[2],
       // GROUPBY_CLAUSE,
       "",
       // ORDERBY_CLAUSE,
       "",
       // RESULT_FORMAT,
       "DIFF",
       // TRIGGER_SOURCE,
       "Content events",
       // TRIGGER_CONDITION,
       "Every minute",
       // STOP_CONDTION,
       "After 1 week",
       // TRIGGER_TYPE,
       "C",
       // TRIGGER_TRANSLATION,
       trigger[2],
       // STOP_TRANSLATION,
       "AFTER&1&week(s)",
       // NOTIFY_CONFIG
       "http://notify.example/",
       },
      {"Age monitor 3",
       // QUERY_DESCRIPTION,
       "Notify me when the age of anyone decreases by 20% (fountain of youth?)",
       // TRIGGER_DESCRIPTION,
       "Check whenever an age decreases by 20%",
       // STOP_DESCRIPTION,
       "After one week",
       // SELECT_CLAUSE,
       "*",
       // FROM_CLAUSE,
       "TEST",
       // WHERE_CLAUSE,
       wherePredicates[3],
       // GROUPBY_CLAUSE,
       "",
       // ORDERBY_CLAUSE,
       "",
       // RESULT_FORMAT,
       "DIFF",
       // TRIGGER_SOURCE,
       "Content events",
       // TRIGGER_CONDITION,
       "Every minute",
       // STOP_CONDTION,
       "After 1 week",
       // TRIGGER_TYPE,
       "C",
       // TRIGGER_TRANSLATION,
       trigger[3],
       // STOP_TRANSLATION,
       "AFTER&1&week(s)",
       // NOTIFY_CONFIG
       "http://notify.example/",
       },
      {"Random monitor",
       "Notify me all the companies with name starting with 'A'",
       "Check if the maximum age of a person is greater then 50",
       "After one year",
       "symbol, companyname",
       "STOCK",
       wherePredicates[4],
       "",
       "",
       "DIFF",
       "Content events",
       "Every minute",
       "After 1 year",
       "C",
       trigger[4],
       "AFTER&1&year(s)",
       "http://notify.example/",
       },
      {"Age/Price monitor",
       "Notify me with the name and respective age of each person that has a name that begins with 'd' or 'h' and that is at least 10 years old",
       "Check if the sum of the TEST.AGE(s) are greater than or equal to the maximum STOCK.PRICE",
       "After one year",
       "NAME, AGE",
       "TEST",
       wherePredicates[5],
       "",
       "",
       "DIFF",
       "Content events",
       "Every 10 minutes",
       "After 1 year",
       "C",
       trigger[5],
       "AFTER&1&year(s)",
       "http://notify.example/",
       },
      {"Simple monitor",
       "Notify me who are the people that are older than 50",
       "Every 10 minutes",
       "After one year",
       "NAME, AGE",
       "TEST",
       wherePredicates[6],
       "",
       "",
       "DIFF",
       "Content events",
       "Every 10 minutes",
       "After 1 year",
       "T",
       trigger[6],
       "AFTER&1&year(s)",
       "http://notify.example/",
       },
      {"Price Watch monitor",
       "Notify me the companies with stock price that are close to the maximum price",
       "Check if the PRICE value of any company changes",
       "After one year",
       "SYMBOL, COMPANYNAME, PRICE",
       "STOCK",
       wherePredicates[7],
       "",
       "",
       "DIFF",
       "Content events",
       "Every 10 minutes",
       "After 1 year",
       "c",
       trigger[7],
       "AFTER&1&year(s)",
       "http://notify.example/",
       },
      {"Volume Watch monitor",
       "Notify me with the companies' names and their volume",
       "Check if the average of VOLUME from the companies change",
       "After one week",
       "COMPANYNAME, VOLUME",
       "STOCK",
       wherePredicates[8],
       "",
       "",
       "DIFF",
       "Content events",
       "Every 10 minutes",
       "After 1 year",
       "C",
       trigger[8],
       "AFTER&1&week(s)",
       "http://notify.example/",
       },
  };

  /**
   * Get the number of examples in the example set.
   * @return The number of examples in the example set.
   */
  public int getExampleCount() {
    // The value is the same for every instance; valid indices for the three getters below run from
    // 0 to this value minus one.
    return EXAMPLE_COUNT;
  }

  /**
   * Get the example specified.
   * @param exampleNbr The example to get.
   * @return The example information in an array of parts: name,
   * description, and content.
   */
  public Object[] getExample(int exampleNbr) {
    // Hands back the stored row itself, so changing an element through the result changes it for
    // every later caller; an index outside 0 to 8 throws ArrayIndexOutOfBoundsException.
    return examples[exampleNbr];
  }

  /**
   * Get a trigger example.
   * @param triggerNbr Trigger to get from the set.
   * @return The example information as an array.
   */
  public Object[] getTrigger(int triggerNbr) {
    // Returns the same array as getExample(n)[Examples.TRIGGER_TRANSLATION] for the same n, shared
    // rather than copied; for n = 6 it is the single-string row.
    return trigger[triggerNbr];
  }

  /**
   * Get a where example.
   * @param whereNbr where clause to get from the set.
   * @return The where predicate parts as an array.
   */
  public Object[] getWhere(int whereNbr) {
    // Returns the token list that is also embedded at getExample(n)[Examples.WHERE_CLAUSE]; an
    // out-of-range index throws, as in getExample.
    return wherePredicates[whereNbr];
  }
}
