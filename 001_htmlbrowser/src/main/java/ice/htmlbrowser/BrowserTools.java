package ice.htmlbrowser;

import java.awt.Component;
import java.awt.Frame;
import java.net.URL;

final class BrowserTools {
    /** The Frame that holds the component, or null. */
    static Frame getFrame(Component c) {
        while (c != null && !(c instanceof Frame)) c = c.getParent();
        return (Frame) c;
    }

    /** Whether two URLs name the same document: equal but for the #fragment. */
    static boolean sameDocument(URL a, URL b) {
        if (a == null || b == null) return false;
        return a.getProtocol().equals(b.getProtocol()) && String.valueOf(a.getHost()).equalsIgnoreCase(String.valueOf(b.getHost()))
                && a.getPort() == b.getPort() && a.getFile().equals(b.getFile());
    }
}
