/*
 * A form checkbox whose state is read when the form is sent and restored to the page's CHECKED on
 * reset.
 */
package ice.htmlbrowser;

import java.awt.Checkbox;
import java.util.Vector;

/** INPUT TYPE=CHECKBOX: sends name=value (value "on" by default) when checked. */
class BoxInputCheckbox extends BoxComponent implements FormEntry {
    private String name;
    private String value;
    private boolean checked;

    BoxInputCheckbox(DocContainer doc, FormInfo form, String name, String value, boolean checked) {
        this(doc, new Checkbox("", checked), name, value, checked);
    }

    /**
     * Takes a ready Checkbox so a subclass can pass one in a group; the fixed 20x20 size replaces
     * the measured one.
     */
    BoxInputCheckbox(DocContainer doc, Checkbox box, String name, String value, boolean checked) {
        super(doc, box, 2, 1);
        setSize(20, 20);
        this.name = name;
        this.value = value;
        this.checked = checked;
    }

    public void addData(Vector names, Vector values, FormEntry submitter) {
        // Unnamed or unchecked boxes send nothing.
        if (name != null && ((Checkbox) comp).getState()) {
            names.addElement(name);
            values.addElement(value != null ? value : "on");
        }
    }

    public void reset() {
        ((Checkbox) comp).setState(checked);
    }
}
