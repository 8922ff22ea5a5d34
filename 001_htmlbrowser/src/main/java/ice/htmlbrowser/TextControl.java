package ice.htmlbrowser;

import java.awt.Color;

/** Immutable text style: font code (see FontInfo), colour, underline and strike-through. */
final class TextControl {
    private final int font;
    private final Color color;
    private final boolean underline;
    private final boolean strike;

    TextControl(int font, Color color, boolean underline, boolean strike) {
        this.font = font;
        this.color = color;
        this.underline = underline;
        this.strike = strike;
    }

    /** The same style with another font code. */
    TextControl(TextControl tc, int font) {
        this(font, tc.color, tc.underline, tc.strike);
    }

    Color getColor() { return color; }
    boolean isUnderline() { return underline; }
    boolean isStrike() { return strike; }
    int getFont() { return font; }
}
