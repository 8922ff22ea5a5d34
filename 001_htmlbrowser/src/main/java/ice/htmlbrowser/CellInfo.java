package ice.htmlbrowser;

import java.awt.Color;

/** One cell of a BoxTable: its content box, grid place, spans and size wishes. */
final class CellInfo {
    BoxTableCell box;
    int col;
    int row;
    int colSpan;
    int rowSpan;
    int minWidth;
    int minHeight;
    /** 0 top, 1 bottom, 2 middle */
    int vAlign;
    Color background;
    int yOffset;

    CellInfo(BoxTableCell box, int col, int row, int colSpan, int rowSpan, int minWidth, int minHeight) {
        this.box = box;
        this.col = col;
        this.row = row;
        this.colSpan = colSpan;
        this.rowSpan = rowSpan;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }
}
