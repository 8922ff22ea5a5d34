/*
 * An image input that submits its form on click and sends where it was clicked.
 */
package ice.htmlbrowser;

import java.util.Vector;

/** INPUT TYPE=IMAGE: an image that submits the form with name.x and name.y of the click. */
class BoxInputImage extends BoxImage implements FormEntry {
    private FormInfo form;
    private String name;
    private int clickX, clickY;

    BoxInputImage(DocContainer doc, FormInfo form, String name, String value, String src, int width, int height) {
        super(doc, src, width, height);
        this.form = form;
        this.name = name;
    }

    Box mouseClicked(int x, int y) {
        // The click point is taken relative to the image, past its horizontal and vertical space.
        clickX = x - hspace;
        clickY = y - vspace;
        // Passing itself marks this box as the submitter, which addData checks.
        form.submit(this);
        // Null means the click is not followed as a link.
        return null;
    }

    Box mouseMoved(int x, int y) {
        return null;
    }

    public void addData(Vector names, Vector values, FormEntry submitter) {
        // Only the image that was clicked adds its coordinates; without a name the fields are
        // plain x and y.
        if (submitter != this) return;
        String prefix = name != null ? name + "." : "";
        names.addElement(prefix + "x");
        values.addElement(Integer.toString(clickX));
        names.addElement(prefix + "y");
        values.addElement(Integer.toString(clickY));
    }

    public void reset() { }
}
