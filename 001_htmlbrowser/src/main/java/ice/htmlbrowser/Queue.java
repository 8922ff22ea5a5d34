package ice.htmlbrowser;

import java.util.Vector;

/** First-in first-out list: added at the end, taken from the front. */
final class Queue {
    private Vector items = new Vector();

    synchronized void add(Object o) {
        items.addElement(o);
    }

    synchronized Object take() {
        if (items.isEmpty()) return null;
        Object o = items.elementAt(0);
        items.removeElementAt(0);
        return o;
    }

    synchronized boolean isEmpty() {
        return items.isEmpty();
    }
}
