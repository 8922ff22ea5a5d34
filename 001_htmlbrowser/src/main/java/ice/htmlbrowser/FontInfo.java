/*
 * Creates and caches the fonts and their metrics for two families, one proportional and one fixed,
 * in four styles and seven sizes. Each combination is identified by an int code; the static
 * helpers read or replace the type or size part of a code. Fonts are built lazily on first request
 * by createFont, which scales the base font's point size by the sizes table. The synchronized
 * getters share the two cache arrays.
 */
package ice.htmlbrowser;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

class FontInfo
{
    /**
     * Base fonts that supply the family names and base point sizes for every derived font.
     */
    private Font                  proportionalFont;
    private Font                  fixedFont;
    /**
     * Cache of 56 fonts (2 types x 4 styles x 7 sizes), filled on demand; metrics holds the
     * matching FontMetrics at the same index.
     */
    private Font                  fonts[];
    private FontMetrics           metrics[];
    private String                families[];

    private int[]                 styles = new int[] { Font.PLAIN, Font.BOLD,
                                       Font.ITALIC, Font.BOLD|Font.ITALIC };
    /**
     * Two factors per size index, in units of 1/256; createFont reads entry sizeIndex*2 + type, so
     * even entries scale proportional fonts and odd entries scale fixed ones.
     */
    private int[]                 sizes = new int[] { 171, 171, 214, 214,
                                       256, 256, 299, 299, 384, 384,
                                       406, 406, 512, 512 };

    // Make sure you match these constants with the arrays order if you change.

    public static final int NORMAL = 0;
    public static final int FIXED = 1;
    public static final int PLAIN = 0;
    public static final int BOLD = 1;
    public static final int ITALIC = 2;
    public static final int BOLD_ITALIC = 3;

    /*************************************************************************

       A font index is (type * 4 + style) * 7 + sizeIndex, where type is
       NORMAL or FIXED, style is PLAIN, BOLD, ITALIC or BOLD_ITALIC, and
       sizeIndex is 0 to 6.

       The point size is the base font size scaled by the sizes table,
       in units of 1/256.

    *************************************************************************/

    FontInfo()
    {
        this(new Font("SansSerif", Font.PLAIN, 12),
             new Font("Monospaced", Font.PLAIN, 12));
    }

    FontInfo(Font proportionalFont, Font fixedFont)
    {
        if (proportionalFont != null) {
            this.proportionalFont = proportionalFont;
        }
        if (fixedFont != null) {
            this.fixedFont = fixedFont;
        }
        this.fonts = new Font[7 * 8];
        this.metrics = new FontMetrics[7 * 8];
        this.families = new String[2];

        families[NORMAL] = proportionalFont.getFamily();
        families[FIXED] = fixedFont.getFamily();
    }

    synchronized Font getProportionalFont()
    {
        return proportionalFont;
    }

    synchronized Font getFixedFont()
    {
        return fixedFont;
    }

    synchronized Font getProportionalFont(int sizeIndex, int attributes)
    {
        // Proportional codes have type 0, so the code is style*7 + sizeIndex; for example, size 3
        // BOLD gives 10.
        return getFontByIndex(sizeIndex +  + attributes * 7);
    }

    synchronized Font getFixedFont(int sizeIndex, int attributes)
    {
        // Fixed codes are shifted past the four proportional style rows; for example, size 3 BOLD
        // gives (4+1)*7+3 = 38.
        return getFontByIndex(sizeIndex + (4 + attributes) * 7);
    }

    synchronized Font getFontByIndex(int index)
    {
        if (fonts[index] == null) {
            createFont(index);
        }
        return fonts[index];
    }
    
    synchronized FontMetrics getFontMetrics(int index)
    {
        // Creating the font also fills the metrics slot, so both arrays stay in step.
        if (fonts[index] == null) {
            createFont(index);
        }
        return metrics[index];
    }

    // Creates the font and its metrics for the given index.

    private void createFont(int index)
    {
        int size;
        // Example: code 38 has type 1, style (38/7)%4 = 1 and size 38%7 = 3, so sizes[7] = 299 is
        // used; with a 12-point fixed font that gives 299*12/256 = 14 after integer division.
        if (index / 28 % 2 == NORMAL) {
            size = sizes[(index % 7) * 2 + (index / 28) % 2] * proportionalFont.getSize();
        } else {
            size = sizes[(index % 7) * 2 + (index / 28) % 2] * fixedFont.getSize();
        }
        size /= 256;
        fonts[index] = new Font(families[index / 28 % 2], styles[index / 7 % 4], size);
        metrics[index] = Toolkit.getDefaultToolkit().getFontMetrics(fonts[index]);
    }

    /*************************************************************************/

    static int getSizeIndex(int fontCode)
    {
        return fontCode % 7;
    }

    /*************************************************************************/

    static int getType(int fontCode)
    {
        return (fontCode / 28) % 2;
    }

    /*************************************************************************/
    
    static int setType(int fontCode, int type)
    {
        // An out-of-range type leaves the code unchanged; otherwise the style and size are kept
        // and the type is replaced.
        if (type < NORMAL || type > FIXED) {
            return fontCode;
        }
        return (((fontCode / 7) % 4) + (type * 4)) * 7 + (fontCode % 7);
    }

    /*************************************************************************/

    static int setSizeIndex(int fontCode, int index)
    {
        // Rebuilds the code from its style and type with the new size; for example, code 38 with
        // size 0 gives 35.
        if (index < 0 || index >= 7) {
            return fontCode;
        }
        return (((fontCode / 7) % 4) + ((fontCode / 28) % 2)*4) * 7 + index;
    }

    /*************************************************************************/
}
