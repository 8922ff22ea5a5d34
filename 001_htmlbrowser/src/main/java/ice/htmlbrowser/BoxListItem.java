/*
 * Marks the start of a list item and draws its marker in the space left of it.
 */
package ice.htmlbrowser;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/** Starts a list item on a new line and draws its bullet or number left of it. */
class BoxListItem extends Box {
    private int font;
    private int type;
    private int subType;
    private int count;

    BoxListItem(DocContainer doc, int font, int type, int subType, int count) {
        super(doc);
        this.font = font;
        this.type = type;
        this.subType = subType;
        this.count = count;
        // Align 1 marks the item as inside a list, so paint draws its marker.
        this.align = 1;
    }

    Dimension computePreferredSize() { return new Dimension(0, 0); }

    void layout(int availableWidth, boolean skip) {
        FontMetrics fm = DocContainer.fonts.getFontMetrics(font);
        // No width, so it takes no room on the line; the font's line height keeps an empty item
        // one line tall.
        width = 0;
        height = fm.getHeight();
        ascent = fm.getAscent();
    }

    String label() {
        int n = count;
        switch (subType) {
            case ListInfo.OL_A:
            case ListInfo.OL_a: {
                String s = "";
                // Letters count in base 26 with no zero: 26 gives Z, 27 gives AA and 28 gives AB;
                // a count of 0 or less gives an empty label.
                for (; n > 0; n = (n - 1) / 26) s = (char) ('A' + (n - 1) % 26) + s;
                return subType == ListInfo.OL_a ? s.toLowerCase() : s;
            }
            case ListInfo.OL_I:
            case ListInfo.OL_i: {
                String[] r = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};
                int[] v = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
                String s = "";
                // Greedy subtraction of the largest value that fits: 1994 takes M, CM, XC, IV,
                // giving MCMXCIV.
                for (int i = 0; i < v.length; i++)
                    for (; n >= v[i]; n -= v[i]) s += r[i];
                return subType == ListInfo.OL_i ? s.toLowerCase() : s;
            }
            default:
                return Integer.toString(n);
        }
    }

    void paint(Graphics g) {
        // Items outside any list (align 0) get no marker.
        if (align == 0) return;
        FontMetrics fm = DocContainer.fonts.getFontMetrics(font);
        if (color != null) g.setColor(color);
        if (type == ListInfo.ORDERED) {
            String s = label() + ".";
            g.setFont(DocContainer.fonts.getFontByIndex(font));
            // The label ends 4 pixels left of the item's origin, on the text baseline.
            g.drawString(s, -fm.stringWidth(s) - 4, ascent);
        } else {
            // The bullet is half the font ascent across but at least 5; with ascent 12 it is 6
            // wide, ends 6 pixels left of the origin and is centred on the middle of the ascent.
            int d = Math.max(5, fm.getAscent() / 2);
            int by = ascent - fm.getAscent() / 2 - d / 2;
            if (subType == ListInfo.UL_CIRCLE) g.drawOval(-d - 6, by, d, d);
            else if (subType == ListInfo.UL_SQUARE) g.fillRect(-d - 6, by, d, d);
            else g.fillOval(-d - 6, by, d, d);
        }
    }
}
