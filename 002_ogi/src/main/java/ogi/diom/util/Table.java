package ogi.diom.util;

import java.util.Vector;

public class Table {

  /**
   * Returns null when no table tag is found in lower, upper or capitalised case. A missing closing
   * tag means the table runs to the end of the text.
   */
  public static String[][] decodeHTML (String html) {
    int start = html.indexOf("<table");
    if (start < 0) { start = html.indexOf("<TABLE"); }
    if (start < 0) { start = html.indexOf("<Table"); }

    if (start < 0) { return null; }

    int end = html.indexOf("</table>", start);
    if (end < 0) { end = html.indexOf("</TABLE>", start); }
    if (end < 0) { end = html.indexOf("</Table>", start); }
    if (end < 0) { end = html.length(); }

    // now select just the table
    String tab = html.substring(start, end);

    // we now have a table. break into rows.
    Vector rows = new Vector();

    // Rows are split only on a lowercase "<tr>". The first row starts at the first one.
    int rowStart = Math.max(tab.indexOf("<tr>"), 0);
    int rowEnd = tab.indexOf("<tr>", rowStart + 1);
    if (rowEnd < 0) { rowEnd = tab.length(); }
    String row = tab.substring(rowStart, rowEnd);

    // while we haven't seen the end of the table
    while (rowStart < tab.length()) {
      // break up each row into cells
      Vector cells = new Vector();
      int cellOpen = row.indexOf("<td");
      int cellStart = row.indexOf(">", cellOpen);
      int cellEnd = row.indexOf("</td>", cellStart);
      if (cellEnd < 0) { cellEnd = row.length(); }
      String cell = row.substring(cellStart + 1, cellEnd);
      cells.addElement(cell);
      while (cellOpen >= 0) {
        cellOpen = row.indexOf("<td", cellEnd);
        if (cellOpen < 0) { break; }
        cellStart = row.indexOf(">", cellOpen);
        if (cellStart < 0) { break; }
        cellEnd = row.indexOf("</td>", cellStart);
        if (cellEnd < 0) { cellEnd = row.length(); }
        cell = row.substring(cellStart + 1, cellEnd);
        cells.addElement(cell);
      }
      rows.addElement(cells);

      // the next row always starts after this one
      rowStart = rowEnd + 1;
      rowEnd = tab.indexOf("<tr>", rowStart);
      if (rowEnd < 0) { rowEnd = tab.length(); }
      row = tab.substring(Math.min(rowStart, rowEnd), rowEnd);
    }

    // table is read. now process the vector into a 2D string array
    if (rows.size() < 1) { return null; }
    // The column count comes from the first row. With 3 columns, a 5-cell row keeps only its first
    // 3 cells and a 2-cell row leaves its last entry null.
    String[][] result = new String[rows.size()][((Vector)rows.elementAt(0)).size()];
    for(int i=0; i<rows.size(); i++) {
      Vector cells = (Vector)rows.elementAt(i);
      for (int j=0; j<cells.size() && j < result[i].length; j++) {
        result[i][j] = (String)cells.elementAt(j);
      }
    }
    return result;
  }

}
