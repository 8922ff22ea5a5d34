/*
 * Wires a JTable, a TableSorter and a DefaultTableModel together as NotifyPanel does, sorts by
 * Name with a header click, and then checks the sorted view after a row is removed and after one
 * is added, each followed by setModel.
 */
package ogi.cq.plugin.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;

/** The sorter under NotifyPanel's parameter table. */
class TableSorterTest {

  @Test
  void removingTheTranslatedRowRemovesTheSelectedOneAndAddedRowsTakeTheirSortedPlace() {
    // NotifyPanel's Remove and Add: the table listens to both the model and the sorter
    DefaultTableModel model = new DefaultTableModel(new Object[][] {{"b", "2"}, {"c", "1"}, {"a", "3"}},
        new Object[] {"Name", "Value"});
    TableSorter sorter = new TableSorter(model);
    JTable table = new JTable(sorter);
    sorter.addMouseListenerToHeaderInTable(table);
    model.addTableModelListener(table);
    sorter.addTableModelListener(table);
    table.setSize(200, 60);
    JTableHeader header = table.getTableHeader();
    header.setSize(200, 20);
    // Lays out two 100-pixel columns across the 200-pixel table, so the click at x = 50 lands on
    // the Name header.
    table.doLayout();
    // a click on the Name header
    header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED,
        System.currentTimeMillis(), 0, 50, 5, 1, false, MouseEvent.BUTTON1));

    // Sorted by name, "a" is shown first, and translateIndex maps view row 0 back to its model
    // row, 2.
    model.removeRow(sorter.translateIndex(0)); // "a", shown first
    // Calling setModel again makes the sorter re-read the changed model.
    sorter.setModel(model);
    assertEquals(2, sorter.getRowCount());
    assertEquals("b", sorter.getValueAt(0, 0));
    assertEquals("c", sorter.getValueAt(1, 0));

    model.addRow(new Object[] {"a2", "9"});
    sorter.setModel(model);
    assertEquals("a2", sorter.getValueAt(0, 0));
    // The new row sits at model index 2, after "b" and "c", yet sorts to view row 0.
    assertEquals(2, sorter.translateIndex(0));
  }
}
