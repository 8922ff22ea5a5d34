package ogi.cq.plugin.gui;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A TableModel over another model that shows its rows sorted by one column. A click on a header of
 * the table given to addMouseListenerToHeaderInTable sorts by that column, ascending. Rows of the
 * view map to rows of the model through translateIndex.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener {

  protected TableModel model;
  protected int[] indexes = new int[0];
  protected int sortColumn = -1;

  public TableSorter(TableModel model) {
    setModel(model);
  }

  /**
   * Uses model as the underlying model, keeps the sort column and sorts its rows again.
   */
  public void setModel(TableModel model) {
    if (this.model != null)
      this.model.removeTableModelListener(this);
    this.model = model;
    model.addTableModelListener(this);
    reallocateIndexes();
    fireTableDataChanged();
  }

  /**
   * The model row shown at view row row.
   */
  public int translateIndex(int row) {
    checkModel();
    return indexes[row];
  }

  private void sortByColumn(int column) {
    sortColumn = column;
    reallocateIndexes();
    fireTableDataChanged();
  }

  public void addMouseListenerToHeaderInTable(JTable table) {
    final JTable tableView = table;
    tableView.setColumnSelectionAllowed(false);
    JTableHeader header = tableView.getTableHeader();
    header.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        TableColumnModel columnModel = tableView.getColumnModel();
        int viewColumn = columnModel.getColumnIndexAtX(e.getX());
        if (viewColumn < 0)
          return;
        sortByColumn(tableView.convertColumnIndexToModel(viewColumn));
      }
    });
  }

  public void tableChanged(TableModelEvent e) {
    reallocateIndexes();
    if (sortColumn >= 0 && e.getFirstRow() != TableModelEvent.HEADER_ROW) {
      fireTableDataChanged();
      return;
    }
    fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(),
                                         e.getColumn(), e.getType()));
  }

  public int getRowCount() {
    return model.getRowCount();
  }

  public int getColumnCount() {
    return model.getColumnCount();
  }

  public String getColumnName(int column) {
    return model.getColumnName(column);
  }

  public Class getColumnClass(int column) {
    return model.getColumnClass(column);
  }

  public boolean isCellEditable(int row, int column) {
    return model.isCellEditable(translateIndex(row), column);
  }

  public Object getValueAt(int row, int column) {
    return model.getValueAt(translateIndex(row), column);
  }

  public void setValueAt(Object value, int row, int column) {
    model.setValueAt(value, translateIndex(row), column);
  }

  /**
   * The model may have changed its row count before this sorter heard of it (a table listening to
   * both asks first): the rows are mapped again then.
   */
  private void checkModel() {
    if (indexes.length != model.getRowCount())
      reallocateIndexes();
  }

  /**
   * Maps the view rows to the model rows in model order, then sorts them by the sort column,
   * keeping the model order of equal rows.
   */
  private void reallocateIndexes() {
    int rows = model.getRowCount();
    Integer[] order = new Integer[rows];
    for (int i = 0; i < rows; i++)
      order[i] = new Integer(i);
    if (sortColumn >= 0 && sortColumn < model.getColumnCount()) {
      java.util.Arrays.sort(order, new java.util.Comparator() {
        public int compare(Object a, Object b) {
          return compareRows(((Integer) a).intValue(), ((Integer) b).intValue());
        }
      });
    }
    int[] newIndexes = new int[rows];
    for (int i = 0; i < rows; i++)
      newIndexes[i] = order[i].intValue();
    indexes = newIndexes;
  }

  /**
   * Nulls first; numbers by value, dates by time, anything else by its string, ignoring case.
   */
  private int compareRows(int row1, int row2) {
    Object o1 = model.getValueAt(row1, sortColumn);
    Object o2 = model.getValueAt(row2, sortColumn);
    if (o1 == null && o2 == null)
      return 0;
    if (o1 == null)
      return -1;
    if (o2 == null)
      return 1;
    if (o1 instanceof Number && o2 instanceof Number) {
      double d1 = ((Number) o1).doubleValue();
      double d2 = ((Number) o2).doubleValue();
      if (d1 < d2)
        return -1;
      if (d1 > d2)
        return 1;
      return 0;
    }
    if (o1 instanceof java.util.Date && o2 instanceof java.util.Date)
      return ((java.util.Date) o1).compareTo((java.util.Date) o2);
    return o1.toString().compareToIgnoreCase(o2.toString());
  }
}
