/*
 * A submit button that, when pressed, sends its form along with its own name and value.
 */
package ice.htmlbrowser;

import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/** INPUT TYPE=SUBMIT: a button that submits the form, sending its own name and value. */
class BoxInputSubmit extends BoxComponent implements FormEntry, ActionListener {
    private FormInfo form;
    private String name;
    private String value;

    BoxInputSubmit(DocContainer doc, FormInfo form, String name, String value) {
        // The label's length plus two is the fallback width in columns.
        super(doc, new Button(value), value.length() + 2, 1);
        this.form = form;
        this.name = name;
        this.value = value;
        ((Button) comp).addActionListener(this);
    }

    public void addData(Vector names, Vector values, FormEntry submitter) {
        // Only the pressed button adds its pair, so a form with several buttons sends just one; an
        // unnamed button adds none.
        if (submitter == this && name != null) {
            names.addElement(name);
            values.addElement(value);
        }
    }

    public void reset() { }

    public void actionPerformed(ActionEvent e) {
        form.submit(this);
    }
}
