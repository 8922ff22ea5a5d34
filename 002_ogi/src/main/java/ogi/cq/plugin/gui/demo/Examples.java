package ogi.cq.plugin.gui.demo;

public interface Examples {
  public static final int EXAMPLE_NAME = 0;
  public static final int QUERY_DESCRIPTION = 1;
  public static final int TRIGGER_DESCRIPTION = 2;
  public static final int STOP_DESCRIPTION = 3;
  public static final int SELECT_CLAUSE = 4;
  public static final int FROM_CLAUSE = 5;
  public static final int WHERE_CLAUSE = 6;
  public static final int GROUPBY_CLAUSE = 7;
  public static final int ORDERBY_CLAUSE = 8;
  public static final int RESULT_FORMAT = 9;
  public static final int TRIGGER_SOURCE = 10;
  public static final int TRIGGER_CONDITION = 11;
  public static final int STOP_CONDITION = 12;
  public static final int TRIGGER_TYPE = 13;
  public static final int TRIGGER_TRANSLATION = 14;
  public static final int STOP_TRANSLATION = 15;
  public static final int NOTIFY_CONFIG = 16;

  /**
   * Get the number of examples in the example set.
   * @return Nbr of examples.
   */
  public int getExampleCount();

  /**
   * Get an example from the set.
   * @param exampleNbr Nbr of the example to get. Valid values are from
   * 0...getExampleCount() - 1.
   * @return Specified example.
   */
  public Object[] getExample(int exampleNbr);

  /**
   * Get a trigger example from the set.
   * @param triggerNbr Nbr of the example to get. Valid values are from
   * 0...getExampleCount() - 1.
   * @return Specified example.
   */
  public Object[] getTrigger(int triggerNbr);

  /**
   * Get a where example from the set.
   * @param whereNbr Nbr of the example to get. Valid values are from
   * 0...getExampleCount() - 1.
   * @return Specified example.
   */
  public Object[] getWhere(int whereNbr);
}
