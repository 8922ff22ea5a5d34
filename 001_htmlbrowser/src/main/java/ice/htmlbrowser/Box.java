package ice.htmlbrowser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

/**
 * One piece of laid-out content: a word, a break, an image, a table, a form field. Boxes form a
 * chain through getNext inside the cell (BoxTableCell) that holds them. Positions set by
 * setPosition are document coordinates; paint draws at the box's own origin (the caller
 * translates), and the mouse methods take coordinates relative to the box.
 */
class Box {
    DocContainer doc;
    Box next;
    /** place relative to the holding cell, set by the cell's layout */
    int lx, ly;
    /** place in the document */
    int x, y;
    int width, height;
    /** distance from the top to the baseline */
    int ascent;
    /** 0 none, 1 left, 2 center, 3 right, 4 float left, 5 float right */
    int align;
    /** a line may be broken before this box */
    boolean breakBefore = true;
    /** drawing colour (text, border, bullet) */
    Color color;
    /** colour behind the box (its cell's) */
    Color bgColor;
    int hspace, vspace;
    String link;
    String linkTargetFrame;
    String anchor;
    boolean active;

    Box(DocContainer doc) {
        this.doc = doc;
    }

    Box getNext() { return next; }

    void setAlign(int align) { this.align = align; }

    void setLink(String link, String target) {
        this.link = link;
        this.linkTargetFrame = target;
    }

    void setAnchor(String anchor) { this.anchor = anchor; }

    void setBackground(Color c) { this.color = c; }

    void setColor(Color c) { this.bgColor = c; }

    void setBreakBefore(boolean b) { this.breakBefore = b; }

    void setHSpace(int h) { this.hspace = h; }

    void setVSpace(int v) { this.vspace = v; }

    boolean isFloat() { return align == 4 || align == 5; }

    /** Space put before this box when it follows another on a line. */
    int gap() { return 0; }

    /** The narrowest and the widest width this box can take, as width and height. */
    Dimension computePreferredSize() {
        layout(0, false);
        return new Dimension(width, width);
    }

    /** Sets width, height and ascent for the given available width. */
    void layout(int availableWidth, boolean skip) {
        if (!skip) ascent = height;
    }

    void resize(int w, int h) {
        width = w;
        height = h;
    }

    Dimension getSize() { return new Dimension(width, height); }

    void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    Point getLocation() { return new Point(x, y); }

    void paint(Graphics g) { }

    Box mouseClicked(int x, int y) { return link != null ? this : null; }

    Box mouseMoved(int x, int y) { return link != null ? this : null; }

    void mouseDragged(int x, int y) { }

    void setActive(boolean active) { this.active = active; }

    String getSelectedText() { return ""; }

    boolean search(String[] text) { return false; }

    Box findBox(String label) {
        return label != null && label.equals(anchor) ? this : null;
    }
}
