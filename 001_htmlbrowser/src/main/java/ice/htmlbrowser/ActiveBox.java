package ice.htmlbrowser;

/** A box with a life of its own (an applet): told when the document is shown, hidden or stopped. */
interface ActiveBox {
    void activeShow();
    void activeHide();
    void activeInterrupt();
}
