package ice.htmlbrowser;

/** The browser component: a Document that BrowserFrame shows in its window. */
public class Browser extends Document {
    public Browser() {
        super();
    }
}
