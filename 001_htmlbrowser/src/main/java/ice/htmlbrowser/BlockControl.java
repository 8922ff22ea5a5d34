package ice.htmlbrowser;

/**
 * Block state of the parser. Alignments: 0 unchanged, 1 left (the start value), 2 center, 3 right.
 */
final class BlockControl {
    /** alignment of the current paragraph or heading */
    int align = 1;
    /** alignment of the enclosing block (CENTER, DIV, cell) */
    int blockAlign = 1;
    /** list level the document is indented to */
    int listLevel;
    /** nesting depth of lists and quotes */
    int depth;
    /** sub- and superscript shift: up for positive, down for negative */
    int shift;
    /** no line breaks between words (PRE, NOBR, NOWRAP) */
    boolean noWrap;
    String link;
    String linkTargetFrame;
}
