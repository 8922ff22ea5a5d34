/*
 * Draws a horizontal rule whose length is worked out against the room a line has.
 */
package ice.htmlbrowser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/** A horizontal rule: width in pixels, a percentage when negative, or the full line when 0. */
class BoxHorRule extends Box {
    private int ruleWidth;
    private int size;
    private boolean noShade;

    BoxHorRule(DocContainer doc, int width, int size, boolean noShade, int font) {
        super(doc);
        this.ruleWidth = width;
        this.size = size;
        this.noShade = noShade;
    }

    Dimension computePreferredSize() {
        // Only a fixed width counts toward the cell's widths; percentage and full-line rules ask
        // for 1 so they do not widen it.
        int w = ruleWidth > 0 ? ruleWidth : 1;
        return new Dimension(w, w);
    }

    void layout(int availableWidth, boolean skip) {
        // A fixed width is capped to the room but never below 1; a percentage such as -50 with 400
        // free gives 200.
        if (ruleWidth > 0) width = Math.min(ruleWidth, Math.max(availableWidth, 1));
        else if (ruleWidth < 0) width = availableWidth * -ruleWidth / 100;
        else width = availableWidth;
        // Five pixels of space sit above the bar and five below it.
        height = size + 10;
        ascent = height;
    }

    void paint(Graphics g) {
        Color c = color != null ? color : Color.lightGray;
        if (noShade) {
            g.setColor(Color.gray);
            g.fillRect(0, 5, width, size);
        } else {
            g.setColor(c);
            // The false argument draws the rectangle lowered rather than raised.
            g.draw3DRect(0, 5, width - 1, size - 1, false);
        }
    }
}
