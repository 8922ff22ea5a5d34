package ogi.cq.plugin.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;

/** The sorter under NotifyPanel's parameter table and StatFrame's CQ list. */
class TableSorterTest {

  private static DefaultTableModel model() {
    return new DefaultTableModel(new Object[][] {{"b", "2"}, {"c", "1"}, {"a", "3"}},
        new Object[] {"Name", "Value"});
  }

  private static void clickHeader(JTable table, int x) {
    JTableHeader header = table.getTableHeader();
    header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED,
        System.currentTimeMillis(), 0, x, 5, 1, false, MouseEvent.BUTTON1));
  }

  @Test
  void headerClickSortsByThatColumnAndTranslatesViewRowsToModelRows() {
    DefaultTableModel model = model();
    TableSorter sorter = new TableSorter(model);
    JTable table = new JTable(sorter);
    sorter.addMouseListenerToHeaderInTable(table);
    table.setSize(200, 60);
    table.getTableHeader().setSize(200, 20);
    table.doLayout();

    // unsorted: view order is model order
    assertEquals("b", sorter.getValueAt(0, 0));
    assertEquals(0, sorter.translateIndex(0));

    clickHeader(table, 150); // the Value column
    assertEquals("1", sorter.getValueAt(0, 1));
    assertEquals("c", sorter.getValueAt(0, 0));
    assertEquals(1, sorter.translateIndex(0));
    assertEquals(0, sorter.translateIndex(1));
    assertEquals(2, sorter.translateIndex(2));

    clickHeader(table, 50); // the Name column
    assertEquals("a", sorter.getValueAt(0, 0));
    assertEquals(2, sorter.translateIndex(0));
  }

  @Test
  void removingTheTranslatedRowRemovesTheSelectedOneAndAddedRowsTakeTheirSortedPlace() {
    // NotifyPanel's Remove and Add: the table listens to both the model and the sorter
    DefaultTableModel model = model();
    TableSorter sorter = new TableSorter(model);
    JTable table = new JTable(sorter);
    model.addTableModelListener(table);
    sorter.addTableModelListener(table);
    sorter.sortByColumn(0);

    model.removeRow(sorter.translateIndex(0)); // "a", shown first
    sorter.setModel(model);
    assertEquals(2, sorter.getRowCount());
    assertEquals("b", sorter.getValueAt(0, 0));
    assertEquals("c", sorter.getValueAt(1, 0));

    model.addRow(new Object[] {"a2", "9"});
    sorter.setModel(model);
    assertEquals("a2", sorter.getValueAt(0, 0));
    assertEquals(2, sorter.translateIndex(0));
  }
}
