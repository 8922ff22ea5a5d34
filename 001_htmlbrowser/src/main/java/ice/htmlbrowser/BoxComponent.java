package ice.htmlbrowser;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

/**
 * A box that shows an AWT component (form fields, applets). The component is a child of the
 * DocContainer, which moves it to the box's place; its size is taken once, when the box is made.
 */
class BoxComponent extends Box {
    static final Font FONT = new Font("Dialog", Font.PLAIN, 12);
    Component comp;
    boolean placed;
    private int prefW, prefH;

    /** columns and rows give a size for components that cannot tell theirs yet */
    BoxComponent(DocContainer doc, Component comp, int columns, int rows) {
        super(doc);
        this.comp = comp;
        comp.setFont(FONT);
        // A FormChoice keeps the first size it tells, so it is asked only once its items are in.
        Dimension d = comp instanceof FormChoice ? new Dimension() : comp.getPreferredSize();
        if (d.width <= 0 || d.height <= 0) {
            FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(FONT);
            d = new Dimension(columns * fm.charWidth('m') + 16, rows * fm.getHeight() + 10);
        }
        prefW = d.width;
        prefH = d.height;
        doc.addComponentBox(this);
    }

    void setSize(int w, int h) {
        prefW = w;
        prefH = h;
    }

    Dimension computePreferredSize() {
        return new Dimension(prefW + 2 * hspace, prefW + 2 * hspace);
    }

    void layout(int availableWidth, boolean skip) {
        width = prefW;
        height = prefH;
        ascent = prefH - 4;
    }

    void setPosition(int x, int y) {
        super.setPosition(x, y);
        placed = true;
    }
}
