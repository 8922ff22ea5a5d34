package ice.htmlbrowser;

import java.awt.Dimension;

/**
 * A break in the flow. The amount: 0 ends the line, 1 and 2 ask that many line ends since the last
 * content (2 leaves an empty line), 3 ends nothing. The alignment code set by setAlign applies to
 * the lines that follow: 0 unchanged, 1 left, 2 center, 3 right, 6 7 8 clear left, right or both
 * floats, 9 one indent step deeper, 10 one step back.
 */
class BoxLineBreak extends Box {
    private int amount;
    private int font;

    BoxLineBreak(DocContainer doc, int amount, int font) {
        super(doc);
        this.amount = amount;
        this.font = font;
    }

    int getAmount() { return amount; }

    int lineHeight() { return DocContainer.fonts.getFontMetrics(font).getHeight(); }

    Dimension computePreferredSize() { return new Dimension(0, 0); }

    void layout(int availableWidth, boolean skip) {
        width = 0;
        height = 0;
        ascent = 0;
    }
}
