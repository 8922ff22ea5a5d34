/*
 * Adds one fixed name and value pair to a form's data. A null name adds nothing, a null value is
 * sent as empty, and reset leaves the pair unchanged.
 */
package ice.htmlbrowser;

import java.util.Vector;

/** INPUT TYPE=HIDDEN: a name and value sent with the form. */
class FormInputHidden implements FormEntry {
    private String name, value;

    FormInputHidden(FormInfo form, String name, String value) {
        this.name = name;
        this.value = value;
    }

    public void addData(Vector names, Vector values, FormEntry submitter) {
        if (name != null) {
            names.addElement(name);
            values.addElement(value != null ? value : "");
        }
    }

    public void reset() { }
}
