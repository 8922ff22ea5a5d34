/*
 * A one-line text input whose content is sent with its form; pressing Enter sends the form.
 */
package ice.htmlbrowser;

import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/** INPUT TYPE=TEXT: a text field; Enter submits the form. */
class BoxInputText extends BoxComponent implements FormEntry, ActionListener {
    private FormInfo form;
    private String name;
    private String value;
    private int maxLength;

    BoxInputText(DocContainer doc, FormInfo form, String name, String value, int size, int maxLength) {
        // SIZE, or 20 when not positive, sets both the field's columns and the fallback width.
        super(doc, new TextField(value != null ? value : "", size > 0 ? size : 20), size > 0 ? size : 20, 1);
        this.form = form;
        this.name = name;
        this.value = value;
        this.maxLength = maxLength;
        ((TextField) comp).addActionListener(this);
    }

    String getText() {
        String s = ((TextField) comp).getText();
        // The field accepts any length; MAXLENGTH is applied when the value is read, so with 5 the
        // text "abcdefg" is sent as "abcde".
        return maxLength > 0 && s.length() > maxLength ? s.substring(0, maxLength) : s;
    }

    public void addData(Vector names, Vector values, FormEntry submitter) {
        if (name != null) {
            names.addElement(name);
            values.addElement(getText());
        }
    }

    /**
     * Reset brings back the page's VALUE, or an empty field when there was none.
     */
    public void reset() {
        ((TextField) comp).setText(value != null ? value : "");
    }

    public void actionPerformed(ActionEvent e) {
        // With no submitter, no button's name or value goes along.
        form.submit(null);
    }
}
