/*
 * Measures and paints one word through the shared font table in DocContainer, looked up by the
 * font index. layout fills the width, height and ascent fields, and paint then uses them to draw
 * the word with an optional highlight, underline and strike line.
 */
package ice.htmlbrowser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/** A word of text in one font code and colour, maybe underlined, struck or shifted. */
class BoxWord extends Box {
    String text;
    int font;
    /** whitespace came before the word */
    boolean space;
    boolean underline;
    boolean strike;
    int shift;

    BoxWord(DocContainer doc, int font, String text, boolean space) {
        super(doc);
        this.font = font;
        this.text = text;
        this.space = space;
        this.color = Color.black;
    }

    void setUnderline() { underline = true; }

    void setStrike() { strike = true; }

    void setShift(int shift) { this.shift = shift; }

    FontMetrics metrics() { return DocContainer.fonts.getFontMetrics(font); }

    /**
     * This is the width of one space in this font when whitespace came before the word, and zero
     * otherwise.
     */
    int gap() { return space ? metrics().charWidth(' ') : 0; }

    Dimension computePreferredSize() {
        int w = metrics().stringWidth(text);
        return new Dimension(w, w);
    }

    void layout(int availableWidth, boolean skip) {
        FontMetrics fm = metrics();
        // Each shift step moves the word by 4 pixels. A shift of 2 or -2 adds 8 to the height, and
        // only a positive shift adds it to the ascent.
        int s = 4 * Math.abs(shift);
        width = fm.stringWidth(text);
        height = fm.getHeight() + s;
        ascent = fm.getAscent() + (shift > 0 ? s : 0);
    }

    void paint(Graphics g) {
        FontMetrics fm = metrics();
        // With font ascent 10, shift 1 gives ascent 14 and baseline 10, leaving 4 free pixels
        // above the text. Shift -1 gives ascent 10 and baseline 14, which lowers the text into the
        // 4 extra pixels below.
        int base = ascent - 4 * shift;
        // Active words, set by selection dragging or a search match, get a light blue background.
        if (active) {
            g.setColor(new Color(0xB0C4FF));
            g.fillRect(0, 0, width, height);
        }
        g.setColor(color != null ? color : Color.black);
        g.setFont(DocContainer.fonts.getFontByIndex(font));
        g.drawString(text, 0, base);
        if (underline) g.drawLine(0, base + 1, width - 1, base + 1);
        // The strike line sits a third of the font's ascent above the baseline.
        if (strike) g.drawLine(0, base - fm.getAscent() / 3, width - 1, base - fm.getAscent() / 3);
    }

    String getSelectedText() {
        return active ? text : "";
    }
}
