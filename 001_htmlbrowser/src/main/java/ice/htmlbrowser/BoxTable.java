/*
 * Builds and renders a table of boxes: a parser-style caller opens rows with nextRow, opens cells
 * with addCell or startCaption, and streams content into the current cell through addBox. Once
 * every cell is added, allocateArrays must run before computePreferredSize or layout, because both
 * index arrays sized from the final row and column counts. computePreferredSize derives per-column
 * minimum and maximum widths. layout turns those into column widths, row heights and offsets;
 * setPosition and paint then place and draw the cell boxes from those offsets. Mouse events, drag
 * selection across cells, text search and box lookup are routed to the cells by index order, with
 * the caption handled last.
 */
package ice.htmlbrowser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

class BoxTable extends Box implements ActiveBox {
    /**
     * Index in cells of the cell where the current drag began, or -1 when no drag is in progress;
     * any click or move and every setActive call reset it.
     */
    private int dragStart;
    /**
     * Index in cells of the cell the drag reached on the previous drag event; only meaningful
     * while dragStart is not negative.
     */
    private int dragIndex;
    /**
     * Box of the last search match; the next search resumes just after it, and null means the next
     * search restarts at the first cell.
     */
    private Box searchBox;
    /**
     * Index in cells of the cell that the resumed search is scanning.
     */
    private int searchIndex;
    private Point searchPoint;
    /**
     * CellInfo entries in the order they were added, which is row by row; the last element is the
     * cell most recently opened by addCell, which setCellVAlign and setCellColor rely on.
     */
    private Vector cells;
    /**
     * Caption cell, kept out of cells so it takes no grid slot; it is handled after all cells in
     * painting, mouse dispatch and lookups.
     */
    private CellInfo caption;
    /**
     * 0 puts the caption above the rows; any other value puts it below them.
     */
    private int captionPosition;
    private int captionY;
    private int captionHeight;
    /**
     * Starts at -1 so that the first nextRow, or an addCell with no row open, yields row 0.
     */
    private int rowIndex;
    private int colIndex;
    private int rowCount;
    private int colCount;
    /**
     * Box receiving addBox content; null makes the next addBox open a new 1x1 cell.
     */
    private BoxTableCell currentCell;
    /**
     * Colour forced onto every box added to the current cell; it is cleared at each row and
     * caption start.
     */
    private Color cellColor;
    private int border;
    // Fixed width in pixels, or a percentage of the available width when negative.
    private int tableWidth;
    /**
     * Background for cells of the current row; nextRow resets it to tableColor. It stays null
     * until the first nextRow, so cells added before that get no background.
     */
    private Color currentColor;
    private Color tableColor;
    /**
     * Vertical alignment given to each new cell; layout centres on 2, bottom-aligns on 1 and
     * top-aligns otherwise.
     */
    private int cellAlign;
    /**
     * Border thickness in pixels. When it is positive, each column and row also gets one extra
     * pixel for the cell rule lines.
     */
    private int borderWidth;
    private int cellSpacing;
    private int cellPadding;
    /**
     * Left offsets of columns relative to the table's left edge, filled by layout.
     */
    private int[] colX;
    private int[] rowY;
    /**
     * Before layout adds the overhead these hold content widths and heights. After it they hold
     * the pitch from one column or row to the next, including spacing, both paddings and the rule
     * pixel.
     */
    private int[] colWidths;
    private int[] rowHeights;
    /**
     * Cached result of computePreferredSize. Once set, it is reused, so cells added afterwards are
     * not measured.
     */
    private Dimension preferredSize;
    /**
     * Per-column minimum and maximum content widths, excluding spacing, padding and borders.
     */
    private int[] minColWidths;
    private int[] maxColWidths;

    /**
     * w follows the tableWidth convention (positive pixels, negative percent, 0 for none), bw is
     * the border width, and color becomes each row's default cell background through nextRow.
     */
    BoxTable(DocContainer container, int w, int bw, Color color) {
        super(container);
        this.dragStart = -1;
        this.dragIndex = -1;
        this.border = 1;
        this.cellAlign = 2;
        this.cellSpacing = 3;
        this.cellPadding = 1;
        this.tableWidth = w;
        this.borderWidth = bw;
        this.rowIndex = -1;
        this.colIndex = 0;
        this.colCount = 0;
        this.rowCount = 0;
        this.currentCell = null;
        this.cellColor = null;
        this.cells = new Vector();
        this.preferredSize = null;
        this.caption = null;
        this.captionY = 0;
        this.captionHeight = 0;
        this.tableColor = color;
    }

    void setBorder(int b) {
        this.border = b;
    }

    /**
     * Advances to the next row and resets the per-row state. Clearing currentCell makes the next
     * addBox open a fresh cell instead of appending to the last cell of the previous row.
     */
    void nextRow() {
        this.rowIndex++;
        this.colIndex = 0;
        this.currentCell = null;
        this.cellColor = null;
        this.border = 1;
        this.cellAlign = 2;
        this.currentColor = this.tableColor;
    }

    int getBorder() {
        return this.border;
    }

    void setCellAlign(int align) {
        this.cellAlign = align;
    }

    void setCurrentColor(Color color) {
        this.currentColor = color;
    }

    /**
     * Acts on the last entry of cells, which addCell has just appended; with no cell open, nothing
     * happens.
     */
    void setCellVAlign(int align) {
        if (this.currentCell != null) {
            int last = this.cells.size() - 1;
            ((CellInfo) this.cells.elementAt(last)).vAlign = align;
        }
    }

    /**
     * Sets the background of the last added cell and also makes later addBox calls recolour their
     * boxes.
     */
    void setCellColor(Color color) {
        if (this.currentCell != null) {
            int last = this.cells.size() - 1;
            ((CellInfo) this.cells.elementAt(last)).background = color;
            this.cellColor = color;
        }
    }

    void setCellSpacing(int spacing) {
        this.cellSpacing = spacing;
    }

    void setCellPadding(int padding) {
        this.cellPadding = padding;
    }

    /**
     * Places a new cell at the next free column of the current row, opening row 0 if none is open.
     * minWidth and minHeight are the cell's requested size; values of 0 or less impose nothing.
     */
    void addCell(int colSpan, int rowSpan, int minWidth, int minHeight) {
        if (this.rowIndex < 0) {
            this.rowIndex = 0;
        }
        int size = this.cells.size();
        int lastCol = -1;
        // Skip columns still occupied by row-spanning cells from earlier rows.
        for (int i = 0; i < size; i++) {
            CellInfo info = (CellInfo) this.cells.elementAt(i);
            if (info.row < this.rowIndex && info.row + info.rowSpan > this.rowIndex && info.col >= this.colIndex && this.colIndex + colSpan > info.col && lastCol < info.col) {
                this.colIndex = info.col + info.colSpan;
                lastCol = info.col;
                i = 0;
            }
        }
        this.currentCell = new BoxTableCell();
        CellInfo info = new CellInfo(this.currentCell, this.colIndex, this.rowIndex, colSpan, rowSpan, minWidth, minHeight);
        this.cells.addElement(info);
        setCellVAlign(this.cellAlign);
        if (this.currentColor != null) {
            setCellColor(this.currentColor);
        }
        // colCount grows by the cell's start column only, not by colIndex + colSpan, so a span
        // reaching past the last started column adds no columns. Later code clips spans to
        // colCount for this reason.
        this.rowCount = this.rowIndex + 1;
        if (this.colIndex + 1 > this.colCount) {
            this.colCount = this.colIndex + 1;
        }
        this.colIndex += colSpan;
    }

    /**
     * Redirects addBox content to a new caption box instead of a grid cell. Calling it again
     * replaces any earlier caption.
     */
    void startCaption(int position) {
        this.captionPosition = position;
        this.cellColor = null;
        this.currentCell = new BoxTableCell();
        this.caption = new CellInfo(this.currentCell, 0, 0, 1, 1, -1, -1);
    }

    /**
     * Must run after the last addCell and before computePreferredSize or layout. Those index these
     * arrays by column and row, so a cell added later would fall outside them.
     */
    void allocateArrays() {
        this.colWidths = new int[this.colCount];
        this.rowHeights = new int[this.rowCount];
        this.colX = new int[this.colCount];
        this.rowY = new int[this.rowCount];
        this.minColWidths = new int[this.colCount];
        this.maxColWidths = new int[this.colCount];
    }

    void addBox(Box box) {
        if (this.currentCell == null) {
            addCell(1, 1, 0, 0);
        }
        this.currentCell.addBox(box);
        if (this.cellColor != null) {
            box.setColor(this.cellColor);
        }
    }

    // The returned width is the minimum table width, the height the maximum table width.
    Dimension computePreferredSize() {
        if (this.preferredSize != null) {
            return this.preferredSize;
        }
        int size = this.cells.size();
        for (int i = 0; i < size; i++) {
            CellInfo info = (CellInfo) this.cells.elementAt(i);
            int span = info.colSpan;
            if (info.col + span > this.colCount) {
                span = this.colCount - info.col;
            }
            if (span <= 1) {
                info.box.computePreferredSize();
                // The box's prefWidth is used as the cell's minimum width and prefHeight as its
                // maximum width.
                int cellMin = info.box.prefWidth;
                int cellMax = info.box.prefHeight;
                // A positive requested width replaces the maximum but never drops it below the
                // minimum. Example: min 40, max 200, minWidth 100 gives max 100; minWidth 30 gives
                // max 40.
                if (info.minWidth > 0) {
                    if (info.minWidth >= cellMin) {
                        cellMax = info.minWidth;
                    } else {
                        cellMax = cellMin;
                    }
                }
                if (this.minColWidths[info.col] < cellMin) {
                    this.minColWidths[info.col] = cellMin;
                }
                if (this.maxColWidths[info.col] < cellMax) {
                    this.maxColWidths[info.col] = cellMax;
                }
            }
        }
        // Spanning cells run only after every single-column cell, so their widths are spread
        // against column sizes that are already known.
        for (int i = 0; i < size; i++) {
            CellInfo info = (CellInfo) this.cells.elementAt(i);
            int span = info.colSpan;
            if (info.col + span > this.colCount) {
                span = this.colCount - info.col;
            }
            if (span > 1) {
                info.box.computePreferredSize();
                int cellMin = info.box.prefWidth;
                int cellMax = info.box.prefHeight;
                if (info.minWidth > 0) {
                    if (info.minWidth >= cellMin) {
                        cellMax = info.minWidth;
                    } else {
                        cellMax = cellMin;
                    }
                }
                int sumMin = 0;
                int sumMax = 0;
                for (int k = 0; k < span; k++) {
                    sumMin += this.minColWidths[info.col + k];
                    sumMax += this.maxColWidths[info.col + k];
                }
                if (sumMin < cellMin) {
                    if (sumMin > 0) {
                        // Each column's minimum grows in proportion to its slack (max minus min).
                        // extra and range shrink as columns are handled, so rounding leftovers go
                        // to later columns. Example: mins 10 and 20, maxes 30 and 60, cellMin 60
                        // give extra 30 and range 60. Column 0 gets 20*30/60 = 10 and becomes 20,
                        // leaving extra 20 and range 40. Column 1 gets 40*20/40 = 20 and becomes
                        // 40, so the sum is 60.
                        if (sumMax >= cellMin) {
                            int extra = cellMin - sumMin;
                            int range = sumMax - sumMin;
                            for (int k = 0; k < span; k++) {
                                int lo = this.minColWidths[info.col + k];
                                int hi = this.maxColWidths[info.col + k];
                                if (range > 0) {
                                    this.minColWidths[info.col + k] += ((hi - lo) * extra) / range;
                                }
                                range += -hi + lo;
                                extra += -this.minColWidths[info.col + k] + lo;
                            }
                        } else {
                            // Even the maximums cannot hold the cell, so the minimums are rescaled
                            // in proportion to the maximums; integer division can leave the sum a
                            // few pixels under cellMin.
                            for (int k = 0; k < span; k++) {
                                this.minColWidths[info.col + k] = (this.maxColWidths[info.col + k] * cellMin) / sumMax;
                            }
                        }
                    } else {
                        // No column has a width yet, so the cells split evenly; the remainder is
                        // dropped, so cellMin 100 over 3 columns gives 33 each.
                        int share = cellMin / span;
                        for (int k = 0; k < span; k++) {
                            this.minColWidths[info.col + k] = share;
                        }
                    }
                }
                // Maximums grow in proportion to their current size, or split evenly when all are
                // zero.
                if (sumMax < cellMax) {
                    if (sumMax > 0) {
                        for (int k = 0; k < span; k++) {
                            this.maxColWidths[info.col + k] += ((cellMax - sumMax) * this.maxColWidths[info.col + k]) / sumMax;
                        }
                    } else {
                        int share = cellMax / span;
                        for (int k = 0; k < span; k++) {
                            this.maxColWidths[info.col + k] = share;
                        }
                    }
                }
            }
        }
        // Fixed overhead: both outer borders, colCount + 1 spacing gaps, padding on both sides of
        // every column, and one rule pixel between adjacent columns when bordered. Example: border
        // 1, spacing 3, padding 1 and 3 columns give 2 + 12 + 6 + 2 = 22.
        int total = this.borderWidth * 2 + this.cellSpacing * (this.colCount + 1) + this.cellPadding * 2 * this.colCount + (this.borderWidth > 0 ? this.colCount - 1 : 0);
        int totalMax = total;
        for (int i = 0; i < this.colCount; i++) {
            total += this.minColWidths[i];
            totalMax += this.maxColWidths[i];
        }
        // A fixed pixel width is honoured only when the minimum content fits in it; otherwise the
        // natural minimum and maximum stand.
        if (this.tableWidth > 0 && total <= this.tableWidth) {
            if (this.tableWidth >= totalMax) {
                // The width covers every maximum, so each column is scaled to max * remain /
                // range. Subtracting as the loop goes gives the rounding remainder to the last
                // columns. Min and max are made equal, which pins the column.
                int fixed = this.borderWidth * 2 + this.cellSpacing * (this.colCount + 1) + this.cellPadding * 2 * this.colCount + (this.borderWidth > 0 ? this.colCount - 1 : 0);
                int remain = this.tableWidth - fixed;
                int range = totalMax - fixed;
                for (int i = 0; i < this.colCount; i++) {
                    int hi = this.maxColWidths[i];
                    if (range > 0) {
                        this.maxColWidths[i] = (hi * remain) / range;
                        this.minColWidths[i] = this.maxColWidths[i];
                    }
                    remain -= this.maxColWidths[i];
                    range -= hi;
                }
            } else {
                // The width lies between total minimum and total maximum, so each column gets the
                // same share of its slack, as in the spanning-cell case above.
                int extra = this.tableWidth - total;
                int range = totalMax - total;
                for (int i = 0; i < this.colCount; i++) {
                    int lo = this.minColWidths[i];
                    int hi = this.maxColWidths[i];
                    if (range > 0) {
                        this.minColWidths[i] += ((hi - lo) * extra) / range;
                        this.maxColWidths[i] = this.minColWidths[i];
                    }
                    range += -hi + lo;
                    extra += -this.maxColWidths[i] + lo;
                }
            }
            // Both extremes become the fixed width, so layout treats the table as exactly that
            // wide.
            total = totalMax = this.tableWidth;
        }
        this.preferredSize = new Dimension(total, totalMax);
        return this.preferredSize;
    }

    /**
     * When skip is true nothing is recomputed, and the previous offsets and size stay in force.
     * The method picks column widths, lays out each cell box, derives row heights, then computes
     * offsets, the table size and each cell's vertical offset.
     */
    void layout(int availableWidth, boolean skip) {
        if (skip) {
            return;
        }
        if (this.preferredSize == null) {
            computePreferredSize();
        }
        for (int i = 0; i < this.colCount; i++) {
            this.colWidths[i] = 0;
            this.colX[i] = 0;
        }
        for (int i = 0; i < this.rowCount; i++) {
            this.rowHeights[i] = 0;
            this.rowY[i] = 0;
        }
        // A negative tableWidth is a percentage. Example: available 800 and tableWidth -50 give
        // (-800) * (-50) / 100 = 400.
        if (this.tableWidth < 0) {
            availableWidth = ((-availableWidth) * this.tableWidth) / 100;
        } else if (this.tableWidth > 0) {
            availableWidth = this.tableWidth;
        }
        // There are three cases: room for every maximum, room for no more than the minimums, or
        // something between them.
        if (availableWidth >= this.preferredSize.height) {
            // Only a table with its own width is stretched beyond the maximums, in proportion to
            // each column's maximum. Without one, columns stay at their maximums and the table can
            // be narrower than the space given.
            if (this.tableWidth != 0 && availableWidth != this.preferredSize.height) {
                int fixed = this.borderWidth * 2 + this.cellSpacing * (this.colCount + 1) + this.cellPadding * 2 * this.colCount + (this.borderWidth > 0 ? this.colCount - 1 : 0);
                int extra = availableWidth - fixed;
                int range = this.preferredSize.height - fixed;
                for (int i = 0; i < this.colCount; i++) {
                    if (range <= 0) {
                        this.colWidths[i] = this.maxColWidths[i];
                    } else {
                        this.colWidths[i] = (this.maxColWidths[i] * extra) / range;
                    }
                    extra -= this.colWidths[i];
                    range -= this.maxColWidths[i];
                }
            } else {
                for (int i = 0; i < this.colCount; i++) {
                    this.colWidths[i] = this.maxColWidths[i];
                }
            }
        } else if (availableWidth <= this.preferredSize.width) {
            for (int i = 0; i < this.colCount; i++) {
                this.colWidths[i] = this.minColWidths[i];
            }
        } else {
            // Each column gets min plus the same fraction of its slack. Example: total min 100,
            // total max 300 and available 200 give extra 100 and range 200, so every column lands
            // halfway between its min and max.
            int extra = availableWidth - this.preferredSize.width;
            int range = this.preferredSize.height - this.preferredSize.width;
            for (int i = 0; i < this.colCount; i++) {
                int lo = this.minColWidths[i];
                int hi = this.maxColWidths[i];
                if (range > 0) {
                    this.colWidths[i] = lo + ((hi - lo) * extra) / range;
                } else {
                    this.colWidths[i] = this.minColWidths[i];
                }
                range += -hi + lo;
                extra += -this.colWidths[i] + lo;
            }
        }
        // Each cell box is laid out at the summed content width of the columns it spans, clipped
        // to the grid.
        int size = this.cells.size();
        for (int i = 0; i < size; i++) {
            CellInfo info = (CellInfo) this.cells.elementAt(i);
            int span = info.colSpan;
            if (info.col + span > this.colCount) {
                span = this.colCount - info.col;
            }
            int w = 0;
            for (int k = 0; k < span; k++) {
                w += this.colWidths[info.col + k];
            }
            info.box.layout(w, w);
        }
        // As with widths, single-row cells set row heights first, and row-spanning cells then
        // spread any shortfall, in proportion to current heights or evenly when they are all zero.
        for (int i = 0; i < size; i++) {
            CellInfo info = (CellInfo) this.cells.elementAt(i);
            int span = info.rowSpan;
            if (info.row + span > this.rowCount) {
                span = this.rowCount - info.row;
            }
            if (span <= 1) {
                int h = info.box.getSize().height;
                if (info.minHeight > h) {
                    h = info.minHeight;
                }
                if (h > this.rowHeights[info.row]) {
                    this.rowHeights[info.row] = h;
                }
            }
        }
        for (int i = 0; i < size; i++) {
            CellInfo info = (CellInfo) this.cells.elementAt(i);
            int span = info.rowSpan;
            if (info.row + span > this.rowCount) {
                span = this.rowCount - info.row;
            }
            if (span > 1) {
                int h = info.box.getSize().height;
                if (info.minHeight > h) {
                    h = info.minHeight;
                }
                int sum = 0;
                for (int k = 0; k < span; k++) {
                    sum += this.rowHeights[info.row + k];
                }
                if (sum < h) {
                    if (sum > 0) {
                        for (int k = 0; k < span; k++) {
                            this.rowHeights[info.row + k] += ((h - sum) * this.rowHeights[info.row + k]) / sum;
                        }
                    } else {
                        int share = h / span;
                        for (int k = 0; k < span; k++) {
                            this.rowHeights[info.row + k] += share;
                        }
                    }
                }
            }
        }
        // Converts content sizes to pitches. Example: border 1, spacing 3, padding 1 and content
        // 50 give colX[0] = 4 and a pitch of 50 + 3 + 2 + 1 = 56, so colX[1] = 60.
        int x = this.borderWidth + this.cellSpacing;
        for (int i = 0; i < this.colCount; i++) {
            this.colX[i] = x;
            this.colWidths[i] += this.cellSpacing + this.cellPadding * 2 + (this.borderWidth > 0 ? 1 : 0);
            x += this.colWidths[i];
        }
        // Adds the right border but not the extra rule pixel, which the last column's pitch
        // already carries.
        int innerWidth = x + (this.borderWidth - (this.borderWidth > 0 ? 1 : 0));
        this.captionHeight = 0;
        if (this.caption != null) {
            // The caption gets the table's full inner width less its padding, and its height
            // counts one spacing gap and both paddings.
            this.caption.box.layout(innerWidth - (this.cellPadding * 2), innerWidth - (this.cellPadding * 2));
            this.captionHeight = this.caption.box.getSize().height + this.cellSpacing + (this.cellPadding * 2);
        }
        int y = this.borderWidth + this.cellSpacing;
        // A top caption pushes every row down by its height; a bottom one starts where the rows
        // end.
        if (this.captionPosition == 0) {
            this.captionY = 0;
            y += this.captionHeight;
        }
        for (int i = 0; i < this.rowCount; i++) {
            this.rowY[i] = y;
            this.rowHeights[i] += this.cellSpacing + this.cellPadding * 2 + (this.borderWidth > 0 ? 1 : 0);
            y += this.rowHeights[i];
        }
        int innerHeight = y + (this.borderWidth - (this.borderWidth > 0 ? 1 : 0));
        if (this.captionPosition != 0) {
            this.captionY = innerHeight;
            innerHeight += this.captionHeight;
        }
        resize(innerWidth, innerHeight);
        for (int i = 0; i < size; i++) {
            CellInfo info = (CellInfo) this.cells.elementAt(i);
            // Starts at minus one row's overhead, so after adding the spanned pitches it holds the
            // content height of the cell's slot. Example: pitch 56 with overhead 6 gives a slot of
            // 50; a 30-pixel box with vAlign 2 gets yOffset 10.
            int slot = (-this.cellSpacing) - (this.cellPadding * 2) - (this.borderWidth > 0 ? 1 : 0);
            for (int k = 0; k < info.rowSpan && info.row + k < this.rowCount; k++) {
                slot += this.rowHeights[info.row + k];
            }
            int h = info.box.getSize().height;
            if (info.vAlign == 2) {
                info.yOffset = (slot - h) / 2;
            } else if (info.vAlign == 1) {
                info.yOffset = slot - h;
            } else {
                info.yOffset = 0;
            }
        }
    }

    /**
     * Gives every cell box its absolute location, using the offsets from layout, so it must follow
     * layout.
     */
    void setPosition(int x, int y) {
        super.setPosition(x, y);
        int size = this.cells.size();
        for (int i = 0; i < size; i++) {
            CellInfo info = (CellInfo) this.cells.elementAt(i);
            int cx = this.colX[info.col] + x + this.cellPadding;
            int cy = this.rowY[info.row] + y + this.cellPadding;
            info.box.setLocation(cx, cy + info.yOffset);
        }
        if (this.caption != null) {
            this.caption.box.setLocation(x + this.cellPadding, y + this.cellPadding + this.captionY);
        }
    }

    /**
     * Drawing uses coordinates relative to the table's top-left corner. Each cell is translated
     * into place, painted and translated back, so the graphics origin is unchanged afterwards.
     */
    void paint(Graphics graphics) {
        Rectangle clipBounds = graphics.getClipBounds();
        int size = this.cells.size();
        graphics.setColor(this.color);
        // Draws borderWidth nested raised rectangles, each inset by one pixel, around the rows
        // only. With a top caption they start below the caption.
        if (this.captionPosition == 0) {
            for (int i = 0; i < this.borderWidth; i++) {
                graphics.draw3DRect(i, this.captionHeight + i, (this.width - (i * 2)) - 1, ((this.height - this.captionHeight) - (i * 2)) - 1, true);
            }
        } else {
            for (int i = 0; i < this.borderWidth; i++) {
                graphics.draw3DRect(i, i, (this.width - (i * 2)) - 1, ((this.height - this.captionHeight) - (i * 2)) - 1, true);
            }
        }
        for (int i = 0; i < size; i++) {
            CellInfo info = (CellInfo) this.cells.elementAt(i);
            if (!info.box.isHidden()) {
                int cellX = this.colX[info.col];
                int cellY = this.rowY[info.row];
                // Summing the pitches of the spanned columns and rows, less one spacing gap and
                // rule pixel, gives the padded cell area that is filled and outlined.
                int cellW = (-this.cellSpacing) - (this.borderWidth > 0 ? 1 : 0);
                int cellH = (-this.cellSpacing) - (this.borderWidth > 0 ? 1 : 0);
                for (int k = 0; k < info.colSpan && info.col + k < this.colCount; k++) {
                    cellW += this.colWidths[info.col + k];
                }
                for (int k = 0; k < info.rowSpan && info.row + k < this.rowCount; k++) {
                    cellH += this.rowHeights[info.row + k];
                }
                // Cells entirely outside the clip rectangle are skipped.
                if (clipBounds.x <= cellX + cellW && clipBounds.y <= cellY + cellH && cellX <= clipBounds.x + clipBounds.width && cellY <= clipBounds.y + clipBounds.height) {
                    if (info.background != null) {
                        graphics.setColor(info.background);
                        graphics.fillRect(cellX, cellY, cellW, cellH);
                    }
                    graphics.setColor(this.color);
                    if (this.borderWidth > 0) {
                        // The sunken cell outline sits one pixel outside the filled area, on the
                        // rule pixel reserved in the pitch.
                        graphics.draw3DRect(cellX - 1, cellY - 1, cellW + 1, cellH + 1, false);
                    }
                    int tx = cellX + this.cellPadding;
                    int ty = cellY + this.cellPadding;
                    graphics.translate(tx, ty + info.yOffset);
                    info.box.paint(graphics);
                    graphics.translate(-tx, (-ty) - info.yOffset);
                }
            }
        }
        if (this.caption != null) {
            CellInfo info = this.caption;
            int cx = 0;
            int cy = this.captionY;
            int capWidth = info.box.getSize().width;
            int capHeight = info.box.getSize().height;
            if (clipBounds.x <= cx + capWidth && clipBounds.y <= cy + capHeight && cx <= clipBounds.x + clipBounds.width && cy <= clipBounds.y + clipBounds.height) {
                int tx = cx + this.cellPadding;
                int ty = cy + this.cellPadding;
                graphics.translate(tx, ty + info.yOffset);
                info.box.paint(graphics);
                graphics.translate(-tx, (-ty) - info.yOffset);
            }
        }
    }

    /**
     * Returns whatever the box under the point returns, or null when no box is hit; coordinates
     * are relative to the table.
     */
    Box mouseClicked(int x, int y) {
        return dispatchMouse(x, y, 0);
    }

    Box mouseMoved(int x, int y) {
        return dispatchMouse(x, y, 1);
    }

    void mouseDragged(int x, int y) {
        dispatchMouse(x, y, 2);
    }

    // kind: 0 = click, 1 = move, 2 = drag (extends the selection across cells).
    private Box dispatchMouse(int x, int y, int kind) {
        // Each cell is hit-tested against its content box, which sits inside the padding and is
        // shifted by yOffset. The extra final iteration, idx == size, tests the caption. The first
        // hit wins, and the event is passed on in box-relative coordinates.
        int bx;
        int by;
        int size = this.cells.size();
        if (kind != 2) {
            this.dragStart = -1;
        }
        for (int idx = 0; idx <= size; idx++) {
            CellInfo info;
            if (idx < size) {
                info = (CellInfo) this.cells.elementAt(idx);
                bx = this.colX[info.col] + this.cellPadding;
                by = this.rowY[info.row] + this.cellPadding + info.yOffset;
            } else if (this.caption == null) {
                return null;
            } else {
                info = this.caption;
                bx = this.cellPadding;
                by = this.captionY + this.cellPadding;
            }
            int w = info.box.getSize().width;
            int h = info.box.getSize().height;
            if (x >= bx && x < bx + w && y >= by && y < by + h) {
                if (kind == 0) {
                    return info.box.mouseClicked(x - bx, y - by);
                }
                if (kind == 1) {
                    return info.box.mouseMoved(x - bx, y - by);
                }
                // Drags never select into the caption.
                if (idx == size) {
                    return null;
                }
                // The first drag event anchors the selection at this cell.
                if (this.dragStart < 0) {
                    this.dragIndex = idx;
                    this.dragStart = idx;
                    info.box.mouseDragged(x - bx, y - by);
                    return null;
                }
                if (this.dragIndex == idx) {
                    info.box.mouseDragged(x - bx, y - by);
                    return null;
                }
                CellInfo prev = (CellInfo) this.cells.elementAt(this.dragIndex);
                // The drag is on or after the anchor. Moving further forward completes the anchor
                // cell down to its bottom-right corner and activates every cell passed over.
                // Moving back toward the anchor deactivates the cells left behind. setFocus(true)
                // is called on the newly reached cell in these cases.
                if ((this.dragStart < idx && this.dragStart <= this.dragIndex) || (this.dragStart <= idx && this.dragStart < this.dragIndex)) {
                    if (this.dragIndex < idx) {
                        if (this.dragIndex == this.dragStart) {
                            prev.box.mouseDragged(prev.box.getSize().width - 1, prev.box.getSize().height - 1);
                            this.dragIndex++;
                        }
                        for (int k = this.dragIndex; k < idx; k++) {
                            ((CellInfo) this.cells.elementAt(k)).box.setActive(true);
                        }
                        info.box.setFocus(true);
                        info.box.mouseDragged(x - bx, y - by);
                    } else if (this.dragStart == idx) {
                        prev.box.setActive(false);
                        for (int k = idx + 1; k < this.dragIndex; k++) {
                            ((CellInfo) this.cells.elementAt(k)).box.setActive(false);
                        }
                        info.box.mouseDragged(x - bx, y - by);
                    } else if (this.dragStart < idx) {
                        prev.box.setActive(false);
                        for (int k = idx; k < this.dragIndex; k++) {
                            ((CellInfo) this.cells.elementAt(k)).box.setActive(false);
                        }
                        info.box.setFocus(true);
                        info.box.mouseDragged(x - bx, y - by);
                    }
                } else if ((this.dragStart > idx && this.dragStart >= this.dragIndex) || (this.dragStart >= idx && this.dragStart > this.dragIndex)) {
                    if (this.dragIndex > idx) {
                        if (this.dragIndex == this.dragStart) {
                            prev.box.mouseDragged(0, 0);
                            this.dragIndex--;
                        }
                        for (int k = this.dragIndex; k > idx; k--) {
                            ((CellInfo) this.cells.elementAt(k)).box.setActive(true);
                        }
                        info.box.setFocus(false);
                        info.box.mouseDragged(x - bx, y - by);
                    } else if (this.dragStart == idx) {
                        for (int k = this.dragIndex; k < idx; k++) {
                            ((CellInfo) this.cells.elementAt(k)).box.setActive(false);
                        }
                        info.box.mouseDragged(x - bx, y - by);
                    } else if (this.dragStart > idx) {
                        for (int k = this.dragIndex; k < idx; k++) {
                            ((CellInfo) this.cells.elementAt(k)).box.setActive(false);
                        }
                        info.box.setFocus(false);
                        info.box.mouseDragged(x - bx, y - by);
                    }
                } else if (this.dragStart > this.dragIndex && this.dragStart < idx) {
                    for (int k = this.dragIndex; k < this.dragStart; k++) {
                        ((CellInfo) this.cells.elementAt(k)).box.setActive(false);
                    }
                    CellInfo startInfo = (CellInfo) this.cells.elementAt(this.dragStart);
                    startInfo.box.mouseDragged(startInfo.box.getSize().width - 1, startInfo.box.getSize().height - 1);
                    for (int k = this.dragStart + 1; k < idx; k++) {
                        ((CellInfo) this.cells.elementAt(k)).box.setActive(true);
                    }
                    info.box.setFocus(true);
                    info.box.mouseDragged(x - bx, y - by);
                } else if (this.dragStart < this.dragIndex && this.dragStart > idx) {
                    for (int k = this.dragIndex; k > this.dragStart; k--) {
                        ((CellInfo) this.cells.elementAt(k)).box.setActive(false);
                    }
                    ((CellInfo) this.cells.elementAt(this.dragStart)).box.mouseDragged(0, 0);
                    for (int k = idx + 1; k < this.dragStart; k++) {
                        ((CellInfo) this.cells.elementAt(k)).box.setActive(true);
                    }
                    info.box.setFocus(false);
                    info.box.mouseDragged(x - bx, y - by);
                }
                this.dragIndex = idx;
                return null;
            }
        }
        return null;
    }

    /**
     * Feeds a synthetic drag to the top-left of the first cell or the bottom-right of the last. It
     * needs at least one cell and a completed layout, since it reads cells and colX.
     */
    void focusEdge(boolean last) {
        CellInfo info;
        if (last) {
            info = (CellInfo) this.cells.elementAt(this.cells.size() - 1);
        } else {
            info = (CellInfo) this.cells.elementAt(0);
        }
        int bx = this.colX[info.col] + this.cellPadding;
        int by = this.rowY[info.row] + this.cellPadding + info.yOffset;
        int w = info.box.getSize().width;
        int h = info.box.getSize().height;
        if (last) {
            dispatchMouse(bx + w - 1, by + h - 1, 2);
        } else {
            dispatchMouse(bx, by, 2);
        }
    }

    /**
     * Propagates the state to every cell and the caption. Each cell also receives a move at (-1,
     * -1), which lies above and left of any box. Any drag in progress is forgotten.
     */
    void setActive(boolean active) {
        super.setActive(active);
        int size = this.cells.size();
        for (int i = 0; i < size; i++) {
            CellInfo info = (CellInfo) this.cells.elementAt(i);
            info.box.setActive(active);
            info.box.mouseMoved(-1, -1);
        }
        if (this.caption != null) {
            this.caption.box.setActive(active);
        }
        this.dragStart = -1;
    }

    /**
     * Forwards to every cell box, then to the caption.
     */
    public void activeShow() {
        int size = this.cells.size();
        for (int i = 0; i < size; i++) {
            ((CellInfo) this.cells.elementAt(i)).box.activeShow();
        }
        if (this.caption != null) {
            this.caption.box.activeShow();
        }
    }

    public void activeHide() {
        int size = this.cells.size();
        for (int i = 0; i < size; i++) {
            ((CellInfo) this.cells.elementAt(i)).box.activeHide();
        }
        if (this.caption != null) {
            this.caption.box.activeHide();
        }
    }

    public void activeInterrupt() {
        int size = this.cells.size();
        for (int i = 0; i < size; i++) {
            ((CellInfo) this.cells.elementAt(i)).box.activeInterrupt();
        }
        if (this.caption != null) {
            this.caption.box.activeInterrupt();
        }
    }

    /**
     * Collects the text of every cell, not only active ones, in index order and then the caption.
     * Each text longer than one character is followed by a newline.
     */
    String getSelectedText() {
        StringBuffer buffer = new StringBuffer();
        int size = this.cells.size();
        for (int i = 0; i < size; i++) {
            String text = DocContainer.textOf(((CellInfo) this.cells.elementAt(i)).box.getContent());
            if (text.length() > 1) {
                buffer.append(new StringBuffer(String.valueOf(text)).append("\n").toString());
            }
        }
        if (this.caption != null) {
            String text2 = DocContainer.textOf(this.caption.box.getContent());
            if (text2.length() > 1) {
                buffer.append(new StringBuffer(String.valueOf(text2)).append("\n").toString());
            }
        }
        return buffer.toString();
    }

    /**
     * White is replaced by a twice-darkened white and black by white before the colour reaches
     * Box.
     */
    void setBackground(Color color) {
        Color c = color;
        if (c.equals(Color.white)) {
            c = c.darker().darker();
        }
        if (c.equals(Color.black)) {
            c = Color.white;
        }
        super.setBackground(c);
    }

    /**
     * Checks the table itself, then each cell in order, then the caption, and returns the first
     * match or null.
     */
    Box findBox(String label) {
        Box box = super.findBox(label);
        if (box != null) {
            return box;
        }
        int size = this.cells.size();
        int i = 0;
        Box box2 = null;
        while (i < size && box2 == null) {
            box2 = ((CellInfo) this.cells.elementAt(i)).box.findBox(label);
            i++;
        }
        if (box2 == null && this.caption != null) {
            box2 = this.caption.box.findBox(label);
        }
        return box2;
    }

    Point getSearchPoint() {
        return this.searchPoint;
    }

    /**
     * Resumable search over the cells; the caption is not searched. With a previous match, the
     * search continues just after it, stepping past the word itself, and moves to the next cell
     * when that cell has nothing more. Without one it starts at cell 0. A word match activates one
     * box per search term, following getNext. A match inside a nested table takes that table's
     * search point.
     */
    boolean search(String[] text) {
        Box found = null;
        if (this.searchBox != null) {
            Box first = this.searchBox;
            if (first instanceof BoxWord) {
                first = first.getNext();
            }
            found = DocContainer.findWords(first, text);
            if (found == null) {
                this.searchIndex++;
                this.searchBox = null;
            }
        } else {
            this.searchIndex = 0;
        }
        if (found == null) {
            int size = this.cells.size();
            for (int i = this.searchIndex; i < size; i++) {
                found = DocContainer.findWords(((CellInfo) this.cells.elementAt(i)).box.getContent(), text);
                if (found != null) {
                    this.searchIndex = i;
                    break;
                }
            }
        }
        if (found != null) {
            this.searchBox = found;
            if (found instanceof BoxWord) {
                this.searchPoint = found.getLocation();
                int i2 = 0;
                while (i2 < text.length && found != null) {
                    found.setActive(true);
                    found = found.getNext();
                    i2++;
                }
            } else if (found instanceof BoxTable) {
                this.searchPoint = ((BoxTable) found).getSearchPoint();
            }
            return true;
        }
        return false;
    }

    /**
     * Maps an absolute y to the absolute top of the row containing it. The first row and points
     * past the last row give -1. Example: location y 100, rowY 4 and 60, pitches 56 each, y 170
     * gives a relative 70. Row 0 ends at 60, so row 1 is chosen and 160 is returned; y 110 falls
     * in row 0 and gives -1.
     */
    int rowAt(int y) {
        int rel = y - getLocation().y;
        int r = 0;
        while (r < this.rowCount && this.rowY[r] + this.rowHeights[r] <= rel) {
            r++;
        }
        if (r <= 0 || r >= this.rowCount) {
            return -1;
        }
        return this.rowY[r] + getLocation().y;
    }
}
