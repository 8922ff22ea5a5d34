package ice.htmlbrowser;

import java.util.Vector;

/** A part of a form that submits name and value pairs. */
interface FormEntry {
    /** Adds this entry's names and values; submitter is the entry that submits the form. */
    void addData(Vector names, Vector values, FormEntry submitter);

    void reset();
}
