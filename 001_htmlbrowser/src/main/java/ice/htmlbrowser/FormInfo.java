/*
 * Collects the entries of one HTML form and turns them into a submission. Entries register through
 * addEntry in document order. getData asks each entry in turn for its name and value pairs and
 * URL-encodes them in the frame's encoding. submit hands the result to the FrameInfo, as a request
 * body for POST or as a query on the action for GET. Radio buttons of one name share a
 * CheckboxGroup kept per form.
 */
package ice.htmlbrowser;

import java.awt.CheckboxGroup;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Vector;

/** One FORM: its entries, and the submission as GET (query string) or POST (request body). */
class FormInfo {
    private FrameInfo frame;
    private String action;
    private boolean post;
    private String target;
    private Vector entries = new Vector();
    private Hashtable groups = new Hashtable();

    FormInfo(FrameInfo frame, String action, String method, String target) {
        this.frame = frame;
        this.action = action;
        // Any method other than POST, in any case, and a missing method both mean GET.
        this.post = method != null && method.equalsIgnoreCase("POST");
        this.target = target;
    }

    void addEntry(FormEntry e) {
        entries.addElement(e);
    }

    /** The group the radio buttons of one name share. */
    CheckboxGroup getGroup(String name) {
        // A null name becomes the key "null", so all such radio buttons share one group.
        String key = String.valueOf(name);
        CheckboxGroup g = (CheckboxGroup) groups.get(key);
        if (g == null) {
            g = new CheckboxGroup();
            groups.put(key, g);
        }
        return g;
    }

    /** The form data, URL-encoded as name=value pairs joined by '&'. */
    String getData(FormEntry submitter) {
        Vector names = new Vector(), values = new Vector();
        for (int i = 0; i < entries.size(); i++)
            ((FormEntry) entries.elementAt(i)).addData(names, values, submitter);
        // Without a known document encoding, UTF-8 is used; "x y&z" then encodes as "x+y%26z".
        String enc = frame.getEncoding();
        if (enc == null || enc.length() == 0) enc = "UTF-8";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < names.size(); i++) {
            if (i > 0) sb.append('&');
            sb.append(encode((String) names.elementAt(i), enc)).append('=').append(encode((String) values.elementAt(i), enc));
        }
        return sb.toString();
    }

    private static String encode(String s, String enc) {
        try {
            return URLEncoder.encode(s, enc);
        } catch (UnsupportedEncodingException e) {
            // An encoding the platform does not support falls back to the platform's default
            // encoding.
            return URLEncoder.encode(s);
        }
    }

    void submit(FormEntry submitter) {
        String data = getData(submitter);
        if (post) frame.submit(action, data, target);
        else {
            String url = action;
            // For GET, the action's fragment and then its query are cut off before the data is
            // added, so "/get?old=1#top" with data "q=one" becomes "/get?q=one".
            int hash = url.indexOf('#');
            if (hash >= 0) url = url.substring(0, hash);
            int q = url.indexOf('?');
            if (q >= 0) url = url.substring(0, q);
            frame.submit(url + "?" + data, null, target);
        }
    }

    void reset() {
        for (int i = 0; i < entries.size(); i++) ((FormEntry) entries.elementAt(i)).reset();
    }
}
