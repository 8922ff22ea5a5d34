/*
 * A form select built in two steps: while options are parsed it gathers their values, texts and
 * selected flags in three lists kept at the same length, and finish then fills the component,
 * applies the selection and measures the result. finish must come after the last option, since the
 * component's size is only taken then. On submit it sends one name=value pair per selected option,
 * using an option's text where it has no VALUE; reset brings back the selection the page gave.
 */
package ice.htmlbrowser;

import java.awt.List;
import java.util.Vector;

/**
 * SELECT: a FormChoice when one line shows one option, else a List. Options come in with
 * addOption (value, selected) and get their text with setOptionText; finish fills the component.
 */
class BoxSelect extends BoxComponent implements FormEntry {
    private String name;
    private boolean multiple;
    private Vector values = new Vector();
    private Vector texts = new Vector();
    private Vector selected = new Vector();

    BoxSelect(DocContainer doc, FormInfo form, String name, int size, boolean multiple) {
        // A List is used when more than one row shows or several choices are allowed; a multiple
        // select without SIZE shows 4 rows.
        super(doc, size > 1 || multiple ? (java.awt.Component) new List(size > 1 ? size : 4, multiple) : new FormChoice(),
                12, size > 1 ? size : multiple ? 4 : 1);
        this.name = name;
        this.multiple = multiple;
    }

    void addOption(String value, boolean sel) {
        values.addElement(value);
        // The text starts empty and is filled in when the option's content arrives.
        texts.addElement("");
        selected.addElement(Boolean.valueOf(sel));
    }

    /** The text of the last option added. */
    void setOptionText(String text) {
        // Text with no option to take it, or a null text, is dropped.
        if (!texts.isEmpty() && text != null) texts.setElementAt(text.trim(), texts.size() - 1);
    }

    void finish() {
        int longest = 4;
        for (int i = 0; i < texts.size(); i++) {
            String t = (String) texts.elementAt(i);
            longest = Math.max(longest, t.length());
            if (comp instanceof List) ((List) comp).add(t);
            else ((FormChoice) comp).addItem(t);
        }
        reset();
        java.awt.Dimension d = comp.getPreferredSize();
        // The component is asked for its size only now that its items are in; if it cannot tell, a
        // longest text of 10 characters gives 110 pixels across, and a List takes 17 pixels per
        // row plus 6.
        if (d.width > 0 && d.height > 0) setSize(d.width, d.height);
        else setSize(longest * 8 + 30, comp instanceof List ? ((List) comp).getRows() * 17 + 6 : 24);
    }

    private String value(int i) {
        String v = (String) values.elementAt(i);
        // Without VALUE the option's text is sent.
        return v != null ? v : (String) texts.elementAt(i);
    }

    public void addData(Vector names, Vector vals, FormEntry submitter) {
        if (name == null) return;
        if (comp instanceof List) {
            int[] s = ((List) comp).getSelectedIndexes();
            for (int i = 0; i < s.length; i++) {
                names.addElement(name);
                vals.addElement(value(s[i]));
            }
        } else {
            int i = ((FormChoice) comp).getSelectedIndex();
            if (i >= 0) {
                names.addElement(name);
                vals.addElement(value(i));
            }
        }
    }

    public void reset() {
        for (int i = 0; i < selected.size(); i++) {
            boolean sel = ((Boolean) selected.elementAt(i)).booleanValue();
            // In a List each option is selected or cleared; in a choice item 0 is chosen first and
            // then each marked option, so the last marked one wins and with none marked the first
            // shows.
            if (comp instanceof List) {
                if (sel) ((List) comp).select(i);
                else ((List) comp).deselect(i);
            } else if (sel || i == 0) ((FormChoice) comp).selectItem(i);
        }
    }
}
