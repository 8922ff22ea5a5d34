/*
 * Lays out a chain of boxes as flowing text inside a given width. computePreferredSize finds the
 * narrowest and widest widths the content can take, layout then breaks it into lines, places
 * floats at the sides and records each line's bottom, and setLocation turns the cell-relative
 * places into document positions, so the calls come in that order. Paint, mouse and selection
 * calls work in cell coordinates and pass on to the box under the point. Show, hide and interrupt
 * calls reach every box that has a life of its own.
 */
package ice.htmlbrowser;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * A small flow container: it holds a chain of boxes and breaks them into lines for a width. Used
 * for table cells, captions and the document itself. After computePreferredSize, prefWidth holds
 * the narrowest width the content takes and prefHeight the widest (no line broken).
 */
class BoxTableCell implements ActiveBox {
    /**
     * Pixels that one indent step moves the left edge.
     */
    static final int INDENT = 30;

    int prefWidth;
    int prefHeight;
    /**
     * The chain runs through each box's next field; last lets addBox append without walking it.
     */
    private Box first;
    private Box last;
    private int x, y, width, height;
    /** bottoms of the laid-out lines, for page breaks */
    private Vector lineBottoms = new Vector();
    /**
     * Index in the chain where the selection starts, or -1 before the first drag.
     */
    private int dragAnchor = -1;
    private boolean focus = true;

    void addBox(Box box) {
        // Appending sets the old last box's next, so the chain keeps the order boxes were added
        // in.
        if (first == null) first = box;
        else last.next = box;
        last = box;
    }

    Box getContent() { return first; }

    boolean isHidden() { return first == null; }

    Dimension getSize() { return new Dimension(width, height); }

    void setLocation(int x, int y) {
        this.x = x;
        this.y = y;
        // Meaningful only after layout, which sets each box's lx and ly.
        for (Box b = first; b != null; b = b.next) b.setPosition(x + b.lx, y + b.ly);
    }

    void computePreferredSize() {
        // run is the width of words glued together since the last break point, line the width of
        // the whole line left unbroken.
        int min = 0, max = 0, run = 0, line = 0, indent = 0;
        for (Box b = first; b != null; b = b.next) {
            if (b instanceof BoxLineBreak) {
                if (b.align == 9) indent += INDENT;
                else if (b.align == 10) indent = Math.max(0, indent - INDENT);
                // A break of amount 3 ends no line, so widths run on across it.
                if (((BoxLineBreak) b).getAmount() != 3) line = run = 0;
                continue;
            }
            Dimension d = b.computePreferredSize();
            int w = d.width + 2 * b.hspace;
            int wmax = d.height + 2 * b.hspace;
            // List items and rules start a fresh line.
            if (b instanceof BoxListItem || b instanceof BoxHorRule) line = run = 0;
            if (b.isFloat()) {
                // A float stands alone: its own width plus the indent.
                min = Math.max(min, w + indent);
                max = Math.max(max, wmax + indent);
                continue;
            }
            int gap = b.gap();
            // A box that may break before it starts a new unbreakable run, while glued words add
            // up: 30 and 40 pixels with a gap of 5 give a run of 75.
            if (b.breakBefore) run = 0;
            run += (run > 0 ? gap : 0) + w;
            line += (line > 0 ? gap : 0) + wmax;
            min = Math.max(min, run + indent);
            max = Math.max(max, line + indent);
            // A rule also ends its line, so what follows starts fresh.
            if (b instanceof BoxHorRule) line = run = 0;
        }
        prefWidth = min;
        // The widest width is never below the narrowest.
        prefHeight = Math.max(min, max);
    }

    // Layout state, used only while layout runs.
    private Vector line = new Vector();
    private Vector floats = new Vector();
    /**
     * lineX is the width used on the open line; left and right are the edges free of floats at
     * curY; newlines counts line ends since the last content.
     */
    private int lineX, curY, left, right, avail, indent, align, newlines;

    /** Breaks the content into lines of at most availableWidth; the cell takes the given width. */
    void layout(int availableWidth, int cellWidth) {
        avail = availableWidth;
        width = cellWidth;
        line.removeAllElements();
        floats.removeAllElements();
        lineBottoms.removeAllElements();
        curY = 0;
        indent = 0;
        align = 1;
        // Starting at 2 means breaks at the very top add no empty lines.
        newlines = 2;
        lineX = 0;
        edges();
        for (Box b = first; b != null; b = b.next) {
            if (b instanceof BoxLineBreak) {
                BoxLineBreak lb = (BoxLineBreak) b;
                b.layout(0, false);
                // A break ends any open line, then adds blank lines of its font's height until the
                // count reaches its amount: after text endLine leaves 1, so amount 2 adds one
                // blank line and amount 1 none.
                if (lb.getAmount() != 3) {
                    if (!line.isEmpty()) endLine();
                    while (newlines < lb.getAmount()) {
                        curY += lb.lineHeight();
                        newlines++;
                    }
                }
                int a = b.align;
                // Codes 1 to 3 set the alignment of later lines, 6 to 8 move below floats, 9 and
                // 10 change the indent.
                if (a >= 1 && a <= 3) align = a;
                else if (a >= 6 && a <= 8) curY = clear(curY, a);
                else if (a == 9) indent += INDENT;
                else if (a == 10) indent = Math.max(0, indent - INDENT);
                // The break box itself sits at the left edge of the row it leads to.
                b.lx = left;
                b.ly = curY;
                // Edges are recomputed since the indent or curY may have moved.
                edges();
                continue;
            }
            if (b.isFloat()) {
                // A float is sized against the room past the indent, then grows by its spaces on
                // each side.
                b.layout(avail - indent, false);
                b.width += 2 * b.hspace;
                b.height += 2 * b.vspace;
                // While a line is open the float is placed below it, at the line's current height.
                placeFloat(b, line.isEmpty() ? curY : curY + lineHeight());
                // With a line open its edges stay as they are until the line ends.
                if (line.isEmpty()) edges();
                continue;
            }
            boolean block = b instanceof BoxHorRule || b instanceof BoxListItem;
            // A rule or list item ends the open line before it.
            if (block && !line.isEmpty()) endLine();
            b.layout(right - left, false);
            b.width += 2 * b.hspace;
            b.height += 2 * b.vspace;
            // Vertical space above the box moves its baseline down by the same amount.
            b.ascent += b.vspace;
            // Below floats that leave too little room.
            while (line.isEmpty() && b.width > right - left && nextFloatBottom(curY) > curY) {
                curY = nextFloatBottom(curY);
                edges();
            }
            // The first box on a line gets no gap.
            int gap = lineX == 0 ? 0 : b.gap();
            // A box that does not fit on an open line wraps.
            if (!line.isEmpty() && lineX + gap + b.width > right - left) {
                if (b.breakBefore) {
                    endLine();
                    gap = 0;
                } else {
                    // Move the glued words at the end of the line down with this one.
                    int k = line.size() - 1;
                    while (k > 0 && !((Box) line.elementAt(k)).breakBefore) k--;
                    // k is the last box on the line that may break before it; when the whole line
                    // is glued k reaches 0 and the box stays on this line past the right edge.
                    if (k > 0) {
                        Vector tail = new Vector();
                        for (int i = k; i < line.size(); i++) tail.addElement(line.elementAt(i));
                        line.setSize(k);
                        // The tail's places are made relative to its first box, which begins the
                        // new line.
                        int shift = ((Box) tail.elementAt(0)).lx;
                        Box lastTail = (Box) tail.lastElement();
                        endLine();
                        for (int i = 0; i < tail.size(); i++) {
                            Box t = (Box) tail.elementAt(i);
                            t.lx -= shift;
                            line.addElement(t);
                        }
                        // The new box then follows the tail on the new line.
                        lineX = lastTail.lx + lastTail.width;
                    }
                }
            }
            b.lx = lineX + gap;
            lineX = b.lx + b.width;
            line.addElement(b);
            // Content resets the count of line ends, so the next break ends this line.
            newlines = 0;
            // A rule takes a line of its own.
            if (b instanceof BoxHorRule) endLine();
        }
        if (!line.isEmpty()) endLine();
        // The cell reaches down past every float, including ones taller than the text beside them.
        height = clear(curY, 8);
    }

    private int lineHeight() {
        // Tallest part above the baseline plus deepest part below it: a word of ascent 10 and
        // height 14 next to an image of height 30 on the baseline gives 30 + 4 = 34.
        int asc = 0, desc = 0;
        for (int i = 0; i < line.size(); i++) {
            Box b = (Box) line.elementAt(i);
            asc = Math.max(asc, b.ascent);
            desc = Math.max(desc, b.height - b.ascent);
        }
        return asc + desc;
    }

    private void endLine() {
        int asc = 0;
        for (int i = 0; i < line.size(); i++) asc = Math.max(asc, ((Box) line.elementAt(i)).ascent);
        int h = lineHeight();
        int a = align;
        // A line holding a single box with its own alignment, other than a list item, uses that
        // over the cell's.
        if (line.size() == 1 && ((Box) line.elementAt(0)).align >= 1 && ((Box) line.elementAt(0)).align <= 3
                && !(line.elementAt(0) instanceof BoxListItem))
            a = ((Box) line.elementAt(0)).align;
        if (line.size() == 1 && line.elementAt(0) instanceof BoxHorRule && a == 0) a = 2;
        int off = 0;
        if (a == 2) off = (right - left - lineX) / 2;
        else if (a == 3) off = right - left - lineX;
        // A line wider than the room stays at the left edge.
        if (off < 0) off = 0;
        for (int i = 0; i < line.size(); i++) {
            Box b = (Box) line.elementAt(i);
            // lx was relative to the line start; the edge and offset make it relative to the cell.
            b.lx += left + off;
            // All boxes share one baseline, the line's largest ascent below curY.
            b.ly = curY + asc - b.ascent;
        }
        line.removeAllElements();
        curY += h;
        // Each line's bottom is kept so page breaks can fall between lines.
        lineBottoms.addElement(new Integer(curY));
        lineX = 0;
        newlines = 1;
        edges();
    }

    private void edges() {
        left = indent;
        // Right is at least one past the indent, so even a narrow cell has room.
        right = Math.max(avail, indent + 1);
        for (int i = 0; i < floats.size(); i++) {
            Box f = (Box) floats.elementAt(i);
            // Only floats spanning curY narrow the line, leaving 4 pixels beside each; align 4 is
            // a left float, any other a right one.
            if (f.ly <= curY && curY < f.ly + f.height) {
                if (f.align == 4) left = Math.max(left, f.lx + f.width + 4);
                else right = Math.min(right, f.lx - 4);
            }
        }
        if (right <= left) right = left + 1;
    }

    private void placeFloat(Box f, int fy) {
        // curY is moved to the float's row only to compute the edges there, then restored.
        int saved = curY;
        curY = fy;
        edges();
        f.ly = fy;
        // A right float sits against the right edge but never left of the left edge.
        f.lx = f.align == 4 ? left : Math.max(left, right - f.width);
        floats.addElement(f);
        curY = saved;
    }

    private int nextFloatBottom(int yy) {
        int best = yy;
        for (int i = 0; i < floats.size(); i++) {
            Box f = (Box) floats.elementAt(i);
            int bottom = f.ly + f.height;
            // Among the floats beside yy the nearest bottom is kept; yy itself comes back when
            // none are beside it.
            if (f.ly <= yy && bottom > yy && (best == yy || bottom < best)) best = bottom;
        }
        return best;
    }

    /** The y below the floats on the side given by 6 (left), 7 (right) or 8 (both). */
    private int clear(int yy, int code) {
        for (int i = 0; i < floats.size(); i++) {
            Box f = (Box) floats.elementAt(i);
            if (code == 8 || (code == 6 && f.align == 4) || (code == 7 && f.align == 5))
                yy = Math.max(yy, f.ly + f.height);
        }
        return yy;
    }

    /** The largest line bottom in (from, to], relative to the cell, or -1. */
    int findLineEnd(int from, int to) {
        int best = -1;
        for (int i = 0; i < lineBottoms.size(); i++) {
            int b = ((Integer) lineBottoms.elementAt(i)).intValue();
            // Bottoms are recorded in increasing order, so the last one in range is the largest.
            if (b > from && b <= to) best = b;
        }
        return best;
    }

    void paint(Graphics g) {
        Rectangle clip = g.getClipBounds();
        for (Box b = first; b != null; b = b.next) {
            // Boxes wholly outside the clip are skipped, but never zero-width ones, since list
            // markers draw left of their origin.
            if (clip != null && (b.ly > clip.y + clip.height || b.ly + b.height < clip.y
                    || b.lx > clip.x + clip.width || b.lx + b.width < clip.x) && b.width > 0)
                continue;
            // Each box paints at its own origin.
            g.translate(b.lx, b.ly);
            b.paint(g);
            g.translate(-b.lx, -b.ly);
        }
    }

    private Box boxAt(int px, int py) {
        Box found = null;
        // The last box containing the point wins, so later boxes count as on top.
        for (Box b = first; b != null; b = b.next)
            if (px >= b.lx && px < b.lx + b.width && py >= b.ly && py < b.ly + b.height) found = b;
        return found;
    }

    Box mouseClicked(int px, int py) {
        Box b = boxAt(px, py);
        // The point passed on is relative to the box.
        return b == null ? null : b.mouseClicked(px - b.lx, py - b.ly);
    }

    Box mouseMoved(int px, int py) {
        Box b = boxAt(px, py);
        return b == null ? null : b.mouseMoved(px - b.lx, py - b.ly);
    }

    /**
     * Selects from the drag anchor to the box under the point. The first drag sets the anchor;
     * after setFocus(true) the anchor is the first box, after setFocus(false) the last one.
     */
    void mouseDragged(int px, int py) {
        int index = -1, i = 0;
        Box hit = null;
        for (Box b = first; b != null; b = b.next, i++) {
            // index ends at the last box lying wholly above the point, or starting at or above it
            // and to its left.
            if (b.ly + b.height <= py || (b.ly <= py && b.lx <= px)) {
                index = i;
                hit = b;
            }
        }
        // A point before every box selects from the first.
        if (index < 0) index = 0;
        // The first drag fixes the anchor; later drags move only the other end.
        if (dragAnchor < 0) dragAnchor = index;
        i = 0;
        for (Box b = first; b != null; b = b.next, i++) {
            // A box is on when it lies between anchor and point, in either direction.
            boolean on = (i >= dragAnchor && i <= index) || (i <= dragAnchor && i >= index);
            if (b instanceof BoxTable) {
                // A table under the point gets the drag inside it, so selection goes on within its
                // cells; other tables change only when their state differs.
                if (b == hit && px >= b.lx && py >= b.ly && py < b.ly + b.height) b.mouseDragged(px - b.lx, py - b.ly);
                else if (on != b.active) b.setActive(on);
            } else b.setActive(on);
        }
    }

    void setFocus(boolean start) {
        focus = start;
        int count = 0;
        for (Box b = first; b != null; b = b.next) count++;
        // An empty cell gives -1, which the next drag replaces.
        dragAnchor = start ? 0 : count - 1;
    }

    void setActive(boolean active) {
        for (Box b = first; b != null; b = b.next) b.setActive(active);
        // Clearing the anchor makes the next drag start a new selection.
        dragAnchor = -1;
    }

    public void activeShow() {
        // Only boxes with a life of their own, such as applets, are told.
        for (Box b = first; b != null; b = b.next) if (b instanceof ActiveBox) ((ActiveBox) b).activeShow();
    }

    public void activeHide() {
        for (Box b = first; b != null; b = b.next) if (b instanceof ActiveBox) ((ActiveBox) b).activeHide();
    }

    public void activeInterrupt() {
        for (Box b = first; b != null; b = b.next) if (b instanceof ActiveBox) ((ActiveBox) b).activeInterrupt();
    }

    Box findBox(String label) {
        for (Box b = first; b != null; b = b.next) {
            // The first box in chain order that matches wins.
            Box f = b.findBox(label);
            if (f != null) return f;
        }
        return null;
    }
}
