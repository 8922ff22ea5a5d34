package ice.htmlbrowser;

import java.awt.Checkbox;

/** INPUT TYPE=RADIO: one of the buttons of a name; checking one unchecks the others. */
class BoxInputRadio extends BoxInputCheckbox {
    BoxInputRadio(DocContainer doc, FormInfo form, String name, String value, boolean checked) {
        super(doc, new Checkbox("", checked, form.getGroup(name)), name, value, checked);
    }
}
