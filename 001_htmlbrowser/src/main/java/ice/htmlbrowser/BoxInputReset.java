package ice.htmlbrowser;

import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/** INPUT TYPE=RESET: a button that puts every field of the form back to its first value. */
class BoxInputReset extends BoxComponent implements FormEntry, ActionListener {
    private FormInfo form;

    BoxInputReset(DocContainer doc, FormInfo form, String name, String value) {
        super(doc, new Button(value), value.length() + 2, 1);
        this.form = form;
        ((Button) comp).addActionListener(this);
    }

    public void addData(Vector names, Vector values, FormEntry submitter) { }

    public void reset() { }

    public void actionPerformed(ActionEvent e) {
        form.reset();
    }
}
