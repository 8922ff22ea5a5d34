/*
 * Holds two fixed ModSAF example continual queries for the plugin GUI and serves them by index
 * through the Examples methods. Each examples row is a flat array of 17 entries: its seventh entry
 * is the wherePredicates row and its fifteenth the trigger row with the same index, so the three
 * arrays share the indexes 0 and 1. No method checks the index, so anything outside 0..1 throws
 * ArrayIndexOutOfBoundsException.
 */
package ogi.cq.plugin.gui;

/**
 * An example set of CQ definitions.
 * Part of the default examples for the CQ Plugin GUI.
 *
 */
public class ModSAFExamples implements Examples {

  /**
   * The platform line separator splits the description of example 0 onto two lines.
   */
  public static final String NEW_LINE = System.getProperty("line.separator");
  /**
   * Must match the number of rows in examples, since it is a fixed constant and not
   * examples.length.
   */
  public static final int EXAMPLE_COUNT = 2;

  /**
   * Each row is a flat list of marker and value pairs: a TABLE column, an OPERATOR, a VALUE and,
   * between conditions, a LOGIC joiner. Row 0 thus holds four conditions joined by AND, with no
   * joiner after the last.
   */
  public static final Object [][] wherePredicates = {
    /* 0 */
    { IQueryPanel.TABLE, "POINT.Y",  IQueryPanel.OPERATOR, "<", IQueryPanel.VALUE, "47708000",  IQueryPanel.LOGIC, "AND",
      IQueryPanel.TABLE, "POINT.Y",  IQueryPanel.OPERATOR, ">", IQueryPanel.VALUE, "47539000",  IQueryPanel.LOGIC, "AND",
      IQueryPanel.TABLE, "POINT.X",  IQueryPanel.OPERATOR, ">", IQueryPanel.VALUE, "28442000",  IQueryPanel.LOGIC, "AND",
      IQueryPanel.TABLE, "POINT.X",  IQueryPanel.OPERATOR, "<", IQueryPanel.VALUE, "28641000",
    },
    /* 1 */
    {
      IQueryPanel.TABLE, "ENTITY.TYPE", IQueryPanel.OPERATOR, "=", IQueryPanel.VALUE, "'vehicle_US_HMMWV'",
    },
  };

  /**
   * Rows use ITriggerPanel markers in the same pair layout; row 1 adds a WHERE marker followed by
   * one more TABLE, OPERATOR and VALUE condition.
   */
  public static final Object [][] trigger = {
    /* 0 */
    {
      ITriggerPanel.TABLE, "POINT.COORDINATE", ITriggerPanel.OPERATOR, "CHANGES",
    },

    /* 1 */
    {
      ITriggerPanel.TABLE, "ENTITY.LOCATION",  ITriggerPanel.OPERATOR, "CHANGES", ITriggerPanel.WHERE,  "WHERE",
      ITriggerPanel.TABLE, "ENTITY.TYPE",      ITriggerPanel.OPERATOR, "=", ITriggerPanel.VALUE, "'vehicle_US_HMMWV'",

    },
  };


  public static final Object [][] examples = {
    /* 0 */
    { "Detonation Threatens Box",
      new StringBuffer("Notify me when the bounding box is threatened, where the bounding box is described by")
      .append(NEW_LINE).append("RIGHT: 28.641, LEFT: 28.442, BOTTOM: 47.539, TOP: 47.708")
      .toString(),
      "Check whenever a detonation changes",
      "After one day",
      "*",
      "POINT",
      wherePredicates[0],
      "", // order
      "", //skip
      "DIFF",
      "Content events",
      "Every minute",
      "After 1 day",
      "C",
      trigger[0],
      "AFTER&1&day(s)",
      "http://www.research-lab.example/projects/cq/",
    },

    /* 1 */
    { "Vehicle Type moves",
      "Update me whenever a humvee changes position",
      "Check whenever a humvee changes position",
      "After one day",
      "*",
      "ENTITY",
      wherePredicates[1],
      "", // order
      "", //skip
      "DIFF",
      "Content events",
      "Every minute",
      "After 1 day",
      "C",
      trigger[1],
      "AFTER&1&day(s)",
      "http://www.research-lab.example/projects/cq/",
    },

  };

  public Object [] getExample(int index) {
    return examples[index];
  }

  public int getExampleCount() {
    return EXAMPLE_COUNT;
  }

  public Object [] getTrigger(int index) {
    return trigger[index];
  }

  public Object [] getWhere(int index) {
    return wherePredicates[index];
  }
}
