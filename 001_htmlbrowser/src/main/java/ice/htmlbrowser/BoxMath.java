package ice.htmlbrowser;

/** The text of a MATH element, shown as it stands in the current font. */
class BoxMath extends BoxWord {
    BoxMath(DocContainer doc, int font, String text) {
        super(doc, font, text, true);
    }
}
