/*
 * Puts an AWT TextArea into the document as a form field. setText records the initial text that
 * reset later restores, and addData submits the current contents under the field's name.
 */
package ice.htmlbrowser;

import java.awt.TextArea;
import java.util.Vector;

/** TEXTAREA: several lines of text. */
class BoxTextArea extends BoxComponent implements FormEntry {
    private String name;
    private String text = "";

    BoxTextArea(DocContainer doc, FormInfo form, String name, int rows, int cols) {
        // Rows or columns of zero or less fall back to 2 and 20. The box is given two more columns
        // than the TextArea, so 40 columns become 42.
        super(doc, new TextArea("", rows > 0 ? rows : 2, cols > 0 ? cols : 20, TextArea.SCROLLBARS_VERTICAL_ONLY),
                (cols > 0 ? cols : 20) + 2, rows > 0 ? rows : 2);
        this.name = name;
    }

    void setText(String text) {
        this.text = text;
        ((TextArea) comp).setText(text);
    }

    public void addData(Vector names, Vector values, FormEntry submitter) {
        // A text area without a name adds nothing to the submitted data.
        if (name != null) {
            names.addElement(name);
            values.addElement(((TextArea) comp).getText());
        }
    }

    public void reset() {
        ((TextArea) comp).setText(text);
    }
}
