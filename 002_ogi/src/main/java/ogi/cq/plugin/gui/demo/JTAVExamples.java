/*
 * Holds the static definitions of five demo continual queries and hands them out by index. Each
 * row of examples combines display texts, a column list, a table name, the predicate at the same
 * index in wherePredicates and the trigger at the same index in trigger, so the three tables must
 * stay aligned index for index. The accessors return the shared static arrays directly, so
 * anything a caller writes into them is seen by every later caller. The JTAVExampleUpdate classes
 * pick their row by a fixed index in getExampleName.
 */
package ogi.cq.plugin.gui.demo;

import ogi.cq.plugin.gui.IQueryPanel;
import ogi.cq.plugin.gui.ITriggerPanel;

public class JTAVExamples implements Examples {
  /**
   * Read from the line.separator system property, so the multi-line descriptions below break lines
   * the way the running platform does.
   */
  public final static String NEW_LINE = System.getProperty("line.separator");

 /**
  * getExample relies on this as its upper bound. A row added without raising it is never returned,
  * and a value above examples.length makes getExample throw ArrayIndexOutOfBoundsException.
  */
 public static final int EXAMPLE_COUNT = 5; 
 
  /**
   * Each predicate is a flat list of key/text pairs: an IQueryPanel key constant followed by its
   * text, in the order column, operator, literal. Operators appear with and without surrounding
   * spaces, and columns with and without a table prefix, so a reader receives the strings exactly
   * as written.
   */
  public final static Object[][] wherePredicates = {
     { IQueryPanel.TABLE, "AMMUNITION.QTY_OH_SERV", IQueryPanel.OPERATOR, "<", IQueryPanel.VALUE , "100"},
     { IQueryPanel.TABLE, "QTY_OH_SERV", IQueryPanel.OPERATOR, " < ", IQueryPanel.VALUE , "1000"},
     { IQueryPanel.TABLE, "UNIT_EQUIP_ASSETS.QTY_OH", IQueryPanel.OPERATOR, " > ", IQueryPanel.VALUE , "10000"},
     { IQueryPanel.TABLE, "INV_STORAGE.CURRENT_INVENTORY", IQueryPanel.OPERATOR, " < ", IQueryPanel.VALUE , "10"},
     { IQueryPanel.TABLE, "QTY_OH", IQueryPanel.OPERATOR, " > ", IQueryPanel.VALUE , "10000"},
  };

  /**
   * Trigger conditions use the same pair layout with ITriggerPanel keys. A WHERE pair starts an
   * extra qualifying predicate, so rows range from 4 entries (row 0) to 14 (row 1).
   */
  public final static Object[][] trigger = {
   { ITriggerPanel.TABLE,"AMMUNITION.QTY_DI",
        ITriggerPanel.OPERATOR,"CHANGES" },
   { ITriggerPanel.TABLE,"AMMUNITION.QTY_OH_SERV",
        ITriggerPanel.OPERATOR,"DECBY", 
        ITriggerPanel.VALUE, "10",
        ITriggerPanel.WHERE, "WHERE", 
        ITriggerPanel.TABLE, "AMMUNITION.DODIC",
        ITriggerPanel.OPERATOR, " = ", 
        ITriggerPanel.VALUE, "'A647'" },
   {ITriggerPanel.TABLE, "UNIT_EQUIP_ASSETS.QTY_OH",
      ITriggerPanel.OPERATOR, "CHANGES",
      ITriggerPanel.WHERE, "WHERE",
      ITriggerPanel.TABLE, "UNIT_EQUIP_ASSETS.QTY_OH",
      ITriggerPanel.OPERATOR, " > ", 
      ITriggerPanel.VALUE,"10000"},
   {ITriggerPanel.TABLE, "UNIT_EQUIP_AUTH.AUTH_QTY",
      ITriggerPanel.OPERATOR, "CHANGES", 
      ITriggerPanel.WHERE, "WHERE",
      ITriggerPanel.TABLE, "UNIT_EQUIP_AUTH.AUTH_QTY",
      ITriggerPanel.OPERATOR, ">", 
      ITriggerPanel.VALUE, "10"},
   {ITriggerPanel.TABLE, "UNIT_EQUIP_AUTH.AUTH_QTY",
      ITriggerPanel.OPERATOR, "DECBY", 
      ITriggerPanel.VALUE,"1"}
 };

 /**
  * Each row holds 17 entries in fixed positions. Positions 0 to 3 hold the title and three
  * plain-language descriptions, 4 and 5 the selected columns and the table, 6 the predicate array,
  * and 7 and 8 are empty. Position 9 is "DIFF", 10 to 12 are short labels, 13 is "C", and 14 is
  * the trigger array. Position 15 is a stop rule of three '&'-separated parts, such as
  * "AFTER&12&month(s)", and 16 is a web address. wherePredicates and trigger are declared above
  * this field, so they are already filled when these rows copy references to their elements; moved
  * below, those slots would hold null.
  */
 public final static Object[][] examples = {
   {
      "Ammunition Monitor -- JTAV Demo CQ #1",
      "List the quantity due in and the quantity on hand of all " + NEW_LINE +
      "ammuntiion where servicable quantity onhand is less than 100",
      "Check whenever the quantity due in for any item changes",
      "After one year",
      "AMMUNITION.QTY_DI, AMMUNITION.NSN, AMMUNITION.DODIC, AMMUNITION.QTY_OH_SERV",
      "AMMUNITION",
      JTAVExamples.wherePredicates[0],
      "", 
      "", 
      "DIFF",
        "Ammunition table",
        "QTY_DI changes",
        "After 1 year",
        "C",
        JTAVExamples.trigger[0],
        "AFTER&12&month(s)",
        "http://www.research.example/cq/",
   },
   {
      "Low Ammunition Warning -- JTAV Demo CQ #2",
      "Monitor the ammunition inventory and notify me the " + NEW_LINE +
      "up-to-date ammunition inventory level for all the items " + NEW_LINE +
      "whose quantity onhand falls below 1000",
      "Whenever the servicable quantity onhand of DODIC 'A647' decreases by at least 10 units.",
      "Stop in four weeks",
      "DODAAC_WARS, DODIC, NSN, QTY_OH_SERV, QTY_DI, SVC_NO",
      "AMMUNITION",
      JTAVExamples.wherePredicates[1], 
      "", 
      "", 
      "DIFF",
        "Ammo Stock Report",
        "QTY_OH_SERV < 1000",
        "After 1 year",
        "C",
        JTAVExamples.trigger[1],
        "AFTER&124&month(s)",
        "http://www.research.example/cq/",
   },
   {
      "Asset monitor -- JTAV Demo CQ #3",
      "Show all equipment asset records " + NEW_LINE +
      "where quantity onhand is more than 10000 units",
      "Whenever the quantity onhand of any item changes",
      "Stop after one year",
      "UIC, NIIN, AUTH_LIN, QTY_OH, RECTYPE, JLOG_SYS_DATE, DATA_SRC",
      "UNIT_EQUIP_ASSETS",
      JTAVExamples.wherePredicates[2], 
      "", 
      "", 
      "DIFF",
        "Equipment assets table",
        "QTY_OH changes",
        "After 1 year",
        "C",
        JTAVExamples.trigger[2],
        "AFTER&12&month(s)",
        "http://www.research.example/cq/",
   },
   {
      "Inventory Storage & Authorization Monitor -- JTAV Demo CQ #4",
      "Show inventory level of all items " + NEW_LINE +
      "where the current inventory is less than 10",
      "Whenever a new authorization comes in " + NEW_LINE + 
      "or a current authorization quantity changes " + NEW_LINE + 
      "or the authorization quantity for an item is " + NEW_LINE + 
      "greater than 10",
      "Stop reporting changes after one year",
      "INV_STORAGE.DODAAC, INV_STORAGE.RIC, INV_STORAGE.ACTIVITY_NAME, "+
      "INV_STORAGE.PORT_CODE, INV_STORAGE.PRODUCT_CODE, "+
      "INV_STORAGE.UNIT_OF_ISSUE, INV_STORAGE.NSN, "+
      "INV_STORAGE.PRODUCT_CATGRY_CODE, INV_STORAGE.INVENTORY_DATE, "+
      "INV_STORAGE.PRIOR_WEEKS_RECEIPT, INV_STORAGE.PRIOR_WEEKS_ISSUE, "+
      "INV_STORAGE.CURRENT_INVENTORY, INV_STORAGE.CURRENT_STORAGE_CAP, "+
      "INV_STORAGE.PROJECTED_28_DAY_REC, INV_STORAGE.PROJECTED_28_DAY_ISS, "+
      "INV_STORAGE.STATE_NAME",
      "INV_STORAGE",
      JTAVExamples.wherePredicates[3], 
      "", 
      "", 
      "DIFF",
        "Equipment Authorization",
        "UNIT_EQUIP_AUTH.AUTH_QTY CHANGES WHERE UNIT_EQUIP_AUTH.AUTH_QTY > 10",
        "After 1 year",
        "C",
        JTAVExamples.trigger[3],
        "AFTER&1&year(s)",
        "http://www.research.example/cq/",
   },
   {
      "Oversupply Monitor -- JTAV Demo CQ #5",
      "Show all equipment assets " + NEW_LINE +
      "where the available quantity is greater than 10000",
      "Whenever the authorized quantity of an item decreases in " + NEW_LINE + 
      "unit equipment authorization",
      "Stop after seven months",
      "UNIT_EQUIP_ASSETS.UIC, UNIT_EQUIP_ASSETS.NIIN, UNIT_EQUIP_ASSETS.AUTH_LIN, "+
      "UNIT_EQUIP_ASSETS.QTY_OH, UNIT_EQUIP_ASSETS.RECTYPE, "+
      "UNIT_EQUIP_ASSETS.DATA_SRC",
      "UNIT_EQUIP_ASSETS",
      JTAVExamples.wherePredicates[4], 
      "", 
      "",  
      "DIFF",
        "Unit Equipment assets",
        "UNIT_EQUIP_AUTH.AUTH_QTY decreases",
        "After 1 year",
        "C",
        JTAVExamples.trigger[4],
        "AFTER&12&month(s)",
        "http://www.research.example/cq/",
   } };
   
   
   /**
    * Only prints a message; all data is static, so every instance serves the same tables.
    */
   public JTAVExamples(){
    System.out.println ("new examples for JTAV");
   }
   
   public Object[] getExample(int exNum){
   	  // Valid indexes are 0 to 4. getExample(5) or getExample(-1) returns null rather than
   	  // throwing.
   	  if ((exNum < 0) || (exNum >= getExampleCount())) 
   	      return null;
   	  return JTAVExamples.examples[exNum];
   }
   
   public int getExampleCount(){
   	  return EXAMPLE_COUNT;
   }
   
   /**
    * No range check here: getTrigger(5) throws ArrayIndexOutOfBoundsException, unlike getExample.
    */
   public Object[] getTrigger(int triggerNum){
      return JTAVExamples.trigger[triggerNum];
   }
   
   /**
    * Like getTrigger, an index outside 0 to 4 throws ArrayIndexOutOfBoundsException instead of
    * returning null.
    */
   public Object[] getWhere(int whereNum){
      return JTAVExamples.wherePredicates[whereNum];
   }
   
  }
