/*
 * Hosts one rendered HTML document in a panel and keeps its scrolling, layout state, keyboard
 * handling and printing in step with the DocContainer that draws it. Depending on the Document
 * option flags, scrolling goes through an AWT ScrollPane, through two Scrollbars managed here
 * whose values are pushed to doc.scrollTo, or through neither. Loading calls are forwarded to the
 * container. arrangeContent then sizes the content, shows or hides bars, applies a pending scroll
 * point or anchor, and sets layoutComplete, waking threads waiting in htmlWait. doLayout clears
 * that flag again, and the printing flag makes scroll events, repaint requests and range updates
 * return early while pages are printed.
 */
package ice.htmlbrowser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.Scrollbar;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.Reader;
import java.net.URL;

/*****************************************************************************/

class DocumentFrame
extends Panel
implements AdjustmentListener, KeyListener, MouseListener, FocusListener
{
    /**
     * True while printPages runs; scroll events, range updates and repaint requests are ignored,
     * and without a scroll pane getViewportSize returns printSize.
     */
    private boolean               printing = false;
    /**
     * Set by abortPrint and checked before each page in printPages, so an abort takes effect after
     * the page being printed.
     */
    private boolean               printAborted = false;
    /**
     * Printable page area less the margin, set in printPages and used as the viewport size while
     * printing.
     */
    private Dimension             printSize;
    /**
     * Set by scheduleRepaint and consumed by updateScrollRanges or arrangeContent, whichever
     * repaints first.
     */
    private boolean               repaintPending = false;
    /**
     * Cleared by doLayout and printPages and set by arrangeContent under this object's monitor;
     * htmlWait polls it.
     */
    private boolean               layoutComplete = false;
    /**
     * Number of updateScrollRanges calls still to skip before the scrollbars are refreshed again;
     * it starts at zero, so the first call updates.
     */
    private int                   scrollThrottle;
    private int                   scrollPolicy = 0;
    /**
     * Scroll point to apply at the next arrangeContent; when present it discards pendingAnchor.
     */
    private Point                 pendingScroll;
    /**
     * URL whose fragment is scrolled to once its anchor can be found; only set when getRef is
     * non-null.
     */
    private URL                   pendingAnchor;
    private FrameInfo             info;
    private DocContainer          doc;
    private ScrollPane            scrollPane;
    /**
     * Both bars are created together, only when there is no scroll pane and scrollbars are
     * enabled, so later code checks horizontalBar alone before using verticalBar.
     */
    private Scrollbar             horizontalBar;
    private Scrollbar             verticalBar;

    /*************************************************************************/

    // The scroll policy is 0 for automatic scrollbars, 1 for always shown
    // and 2 for no scrollbars.

    DocumentFrame(FrameInfo info, int policy)
    {
        // Option flag 4 forces the no-scrollbar policy, and option flag 1 selects an AWT
        // ScrollPane instead of this frame's own scrollbars.
        int options = Document.getOptions();

        if ((options & 4) != 0) {
            policy = 2;
        }

        this.info = info;
        this.scrollPolicy = policy;

        setLayout(new BorderLayout());

        if ((options & 1) != 0) {
            int mode;
            if (policy == 1) {
                mode = ScrollPane.SCROLLBARS_ALWAYS;
            } else if (policy == 2) {
                mode = ScrollPane.SCROLLBARS_NEVER;
            } else {
                mode = ScrollPane.SCROLLBARS_AS_NEEDED;
            }
            this.scrollPane = new ScrollPane(mode);
        } else {
            this.scrollPane = null;
        }

        this.doc = new DocContainer(info, this);

        // Without a scroll pane the document fills the centre and scrolling moves its contents
        // through doc.scrollTo; if getNoScrollBars is set, both bars stay null.
        if (scrollPane == null) {
            add("Center", doc);

            if (!Document.getNoScrollBars()) {
                initHorizontalBar(new Scrollbar(Scrollbar.HORIZONTAL));
                initVerticalBar(new Scrollbar(Scrollbar.VERTICAL));
            }
        } else {
            scrollPane.add(doc);
            add("Center", scrollPane);
        }

        // Both the frame and the document listen to keyboard and focus events.

        addKeyListener(this);
        addFocusListener(this);
        doc.addKeyListener(this);
        doc.addFocusListener(this);
        // A mouse press on the document moves keyboard focus to this frame through mousePressed.
        doc.addMouseListener(this);
    }

    /*************************************************************************/

    boolean hasScrollPane()
    {
        if (scrollPane == null) {
            return false;
        }
        return true;
    }

    /*************************************************************************/

    void reset()
    {
        doc.reset();

        if (scrollPane != null) {
            scrollPane.setScrollPosition(0, 0);
        } else if (horizontalBar != null) {
            // A vertical bar hidden by the automatic policy is shown again unless bars are
            // forbidden, and layout is redone so the bar gets its space before both values return
            // to zero.
            if (scrollPolicy != 2 && !verticalBar.isVisible()) {
                verticalBar.setVisible(true);
                doLayout();
            }
            horizontalBar.setValue(0);
            verticalBar.setValue(0);
        }
    }
    /*************************************************************************/

    void clear()
    {
        doc.clear();
    }

    /*************************************************************************/

    void htmlWait(boolean deep)
    {
        // With deep set and waiting enabled, the caller blocks until arrangeContent sets
        // layoutComplete; interruptions are ignored.
        doc.htmlWait(deep);
        if (deep && !Document.getNoWait()) {
            while (!isLayoutComplete()) {
                synchronized (this) {
                    try {
                        // The timed wait rechecks the flag every 100 ms even if no notifyAll
                        // arrives.
                        wait(100);
                    } catch (InterruptedException ex) { }
                }
            }
        }
    }

    /*************************************************************************/
    
    void htmlInterrupt()
    {
        doc.htmlInterrupt();
    }

    /*************************************************************************/

    void htmlAppend(Reader reader, String baseUrl, int baseTarget)
    {
        doc.appendHtml(reader, baseUrl, baseTarget);
    }

    /*************************************************************************/

    void htmlAppend(URL url, String target)
    {
        doc.appendHtml(url, target);
        // A URL with a fragment is remembered so arrangeContent can scroll to its anchor after
        // layout.
        setPendingAnchor(url);
    }

    /*************************************************************************/

    void setPendingAnchor(URL url)
    {
        if (url != null && url.getRef() != null) {
            this.pendingAnchor = url;
        }
    }

    /*************************************************************************/

    void setPendingScroll(Point position)
    {
        this.pendingScroll = position;
    }

    /*************************************************************************/

    private void initHorizontalBar(Scrollbar bar)
    {
        Dimension size = getSize();

        // The initial range is the current width, at least 1, so a panel that has no size yet
        // still gets a valid bar with its visible amount covering the whole range.
        int range = size.width > 0 ? size.width : 1;

        bar.setMaximum(range);
        bar.setVisibleAmount(range);
        bar.setMinimum(0);
        bar.setValue(0);
        bar.setUnitIncrement(20);
        bar.addAdjustmentListener(this);

        // When a bar is replaced, the old horizontal offset is read first and the document is
        // scrolled back to it after the old bar is removed.
        if (horizontalBar != null) {
            int x = horizontalBar.getValue();
            remove(horizontalBar);

            if (verticalBar != null) {
                doc.scrollTo(x, verticalBar.getValue());
            }
        }

        this.horizontalBar = bar;
        add("South", horizontalBar);

        // The horizontal bar starts hidden except under the always-shown policy; arrangeContent
        // shows it when the content is wider than the viewport.
        if (scrollPolicy != 1) {
            horizontalBar.setVisible(false);
        }
    }

    /*************************************************************************/

    private void initVerticalBar(Scrollbar bar)
    {
        Dimension size = getSize();

        int range = size.height > 0 ? size.height : 1;

        bar.setMaximum(range);
        bar.setVisibleAmount(range);
        bar.setMinimum(0);
        bar.setValue(0);
        bar.setUnitIncrement(20);
        bar.addAdjustmentListener(this);

        if (verticalBar != null) {
            int y = verticalBar.getValue();
            remove(verticalBar);
        
            if (horizontalBar != null) {
                doc.scrollTo(horizontalBar.getValue(), y);
            }
        }

        this.verticalBar = bar;
        add("East", verticalBar);

        // Unlike the horizontal bar, the vertical bar stays visible under the automatic policy
        // until arrangeContent finds that the content fits.
        if (scrollPolicy == 2) {
            verticalBar.setVisible(false);
        }
    }

    /*************************************************************************/
    
    void printDoc(PrintJob pjob)
    {
        // A null job prints nothing.
        if (pjob == null) {
            return;
        }
        PrintDialog pdialog = new PrintDialog(this, pjob);
        pdialog.show();
        // The job is ended as soon as show returns.
        pjob.end();
    }

    /*************************************************************************/

    void abortPrint()
    {
        printAborted = true;
    }

    /*************************************************************************/

    void printPages(PrintJob pjob, Label label)
    {
        // Wait for the document to finish loading before printing.

        htmlWait(true);

        // The current scroll offset is captured and added to the page translation below, together
        // with the 10-pixel left margin.
        Point scroll = doc.getScrollPosition();

        // Leave a margin around the printed page.

        printSize = pjob.getPageDimension();

        // Example: a 612x792 page gives a 572x732 printable area.
        printSize.width -= 40;
        printSize.height -= 60;

        // Page height adjustment on systems using '/' as file separator.

        int extra = File.separatorChar == '/' ? -40 : 0;

        // These flags are set before layout, so without a scroll pane the viewport becomes
        // printSize and arrangeContent only marks the layout complete.
        printAborted = false;
        printing = true;
        layoutComplete = false;

        // Lay out the content for the page size before printing.
        
        doc.doLayout();

        // Waits for the page-size layout, lays out again and pauses half a second; an interrupted
        // sleep is ignored.
        try {
            htmlWait(true);
            doc.relayout();
            Thread.sleep(500);
        } catch (InterruptedException ex) { }

        // The embedded components are printed separately after the
        // document itself.

        Component[] clist = doc.getComponents();

        // The height measured after the page-size layout bounds the page loop.
        Dimension docSize = getDocumentSize();

        int startY = 0;
        int pageNo = 1;
        Rectangle rect = new Rectangle(printSize);

        // Each pass prints the document slice from startY to endY on a new page, until the whole
        // height is covered or abortPrint has been called.
        while (startY < docSize.height && !printAborted) {

            // Get end of current page.

            int endY = doc.findPageEnd(startY, printSize.height + extra);

            // Set the size and translate the contents appropriately.

            rect.height = endY - startY;
            // Each getGraphics call starts a new page; the clip keeps drawing inside the slice,
            // and the translation moves the slice to the top of the page.
            Graphics g = pjob.getGraphics();
            g.setClip(rect);
            g.translate(10 + scroll.x, -startY + scroll.y);
            String str = "Printing page " + pageNo;
            label.setText(str);

            // Print the base container.

            doc.print(g);

            // Print all the embedded components, if any.

            for (int i = 0; i < clist.length; i++) {
                Component c = clist[i];
                // Each child is drawn through a graphics derived from the page graphics and
                // clipped to the child's bounds, so it shares the page translation.
                Graphics gc = g.create(c.getLocation().x,
                                       c.getLocation().y,
                                       c.getSize().width,
                                       c.getSize().height);
                c.printAll(gc);
                gc.dispose();
            }

            // Disposing the page graphics finishes that page of the job.
            g.dispose();

            // Set top for next page.

            startY = endY;
            pageNo++;
        }
        // Clearing the flag and laying out again restores the screen layout after printing.
        printing = false;
        doc.doLayout();
        label.setText("Printing completed");
    }
    
    /*************************************************************************/

    // Scrolls the document to follow the scrollbars.
    
    public synchronized void adjustmentValueChanged(AdjustmentEvent e)
    {
        // Ignored while printing or when there are no scrollbars.

        if (printing || horizontalBar == null) {
            return;
        }
        // Both bars are read, so moving either one scrolls the document to the current values of
        // both.
        doc.scrollTo(horizontalBar.getValue(), verticalBar.getValue());
    }

    public void mouseReleased(MouseEvent e) { }
    public void mousePressed(MouseEvent e)
    {
        // Take the keyboard focus when clicked.
        
        requestFocus();
    }
    public void mouseClicked(MouseEvent e) { }
    public void mouseEntered(MouseEvent e) { }
    public void mouseExited(MouseEvent e) { }
    public void keyTyped(KeyEvent e) { }
    public void keyReleased(KeyEvent e) { }
    public void keyPressed(KeyEvent e)
    {
        // Arrow keys scroll by 20 pixels, and page keys or space scroll by one viewport height;
        // the target is passed to setScrollPosition without clamping.
        int ch = e.getKeyCode();

        Point pos = getScrollPosition();

        switch (ch) {
            case KeyEvent.VK_LEFT:
                setScrollPosition(pos.x - 20, pos.y);
                break;
            case KeyEvent.VK_RIGHT:
                setScrollPosition(pos.x + 20, pos.y);
                break;
            case KeyEvent.VK_UP:
                setScrollPosition(pos.x, pos.y - 20);
                break;
            case KeyEvent.VK_DOWN:
                setScrollPosition(pos.x, pos.y + 20);
                break;
            case KeyEvent.VK_PAGE_UP:
                setScrollPosition(pos.x, pos.y - getViewportSize().height);
                break;
            case KeyEvent.VK_SPACE:
            case KeyEvent.VK_PAGE_DOWN:
                setScrollPosition(pos.x, pos.y + getViewportSize().height);
                break;
            case KeyEvent.VK_C:
            case KeyEvent.VK_X:
                // Ctrl+C and Ctrl+X both only copy the selection; the StringSelection acts as both
                // the contents and the clipboard owner.
                if (e.isControlDown()) {
                    // Copy the selected text to the system clipboard.
                    
                    Toolkit      tk = Toolkit.getDefaultToolkit();
                    Clipboard    cb = tk.getSystemClipboard();
                    String       selectedText = getSelectedText();
                    StringSelection selection = new StringSelection(selectedText);
                    cb.setContents(selection, selection);
                }
                break;
        }
    }
    public void focusGained(FocusEvent e)
    {
        // Marks this frame's info as the active one whenever the frame or its document gains
        // focus.
        Document.setActiveInfo(info);
    }
    public void focusLost(FocusEvent e) { }

    public boolean isFocusTraversable()
    {
        // Lets the panel take keyboard focus so that keyPressed receives scroll keys.
        return true;
    }

    public void addNotify()
    {
        super.addNotify();

        // Take the keyboard focus when added.

        requestFocus();
    }

    /*************************************************************************/

    public void doLayout()
    {
        // Each layout pass marks layout as incomplete until arrangeContent runs again, so htmlWait
        // keeps blocking across it.
        layoutComplete = false;

        // Inside a scroll pane the document is invalidated before layout.
        
        if (scrollPane != null) {
            doc.invalidate();
        }
        super.doLayout();
    }

    /*************************************************************************/

    boolean isLayoutComplete()
    {
        return layoutComplete;
    }

    /*************************************************************************/

    int search(int start, String pattern)
    {
        return doc.search(start, pattern);
    }

    /*************************************************************************/

    String getSelectedText()
    {
        return doc.getSelectedText();
    }

    /*************************************************************************/

    Dimension getDocumentSize()
    {
        return doc.getContentSize();
    }

    Dimension getViewportSize()
    {
        // The scroll pane's viewport takes priority; otherwise the page area is used while
        // printing, and the document component's own size is used at other times.
        if (scrollPane != null) {
            return scrollPane.getViewportSize();
        } else if (printing) {
            return printSize;
        } else {
            return doc.getSize();
        }
    }

    Point getScrollPosition()
    {
        if (scrollPane != null) {
            return scrollPane.getScrollPosition();
        } else {
            return doc.getScrollPosition();
        }
    }

    /*************************************************************************/

    void setScrollPosition(int x, int y)
    {
        // With its own bars, the frame passes the values through the scrollbars, which clamp them
        // to their range, and scrolls the document to the clamped values; without bars the values
        // go to the document unchanged.
        if (scrollPane == null) {
            if (horizontalBar != null) {
                horizontalBar.setValue(x);
                verticalBar.setValue(y);
                doc.scrollTo(horizontalBar.getValue(),
                             verticalBar.getValue());
            } else {
                doc.scrollTo(x, y);
            }
        } else {
            scrollPane.setScrollPosition(x, y);
            // Only the scroll-pane path notifies info.onScrolled.
            info.onScrolled();
        }
    }

    /*************************************************************************/

    // Asks for a repaint on the next scroll range update or layout.

    void scheduleRepaint()
    {
        // Requests made during printing are dropped so that printing never queues a screen
        // repaint.
        if (printing) {
            return;
        }
        repaintPending = true;
    }

    /*************************************************************************/

    void updateScrollRanges(int width, int height)
    {
        // Called with the content size while it grows; skipped during printing or when a
        // ScrollPane manages scrolling.
        if (printing) {
            return;
        }
        if (scrollPane != null) {
            return;
        }

        // Update the scrollbars only once every 100 calls.

        if (scrollThrottle > 0) {
            scrollThrottle--;
            return;
        }
        // After one update the counter is reset to 100, so the next 100 calls return early and the
        // 101st updates again.
        scrollThrottle = 100;
        
        Dimension vp = getViewportSize();
        Point cp = getScrollPosition();

        if (horizontalBar != null) {
            horizontalBar.setMaximum(width);
            horizontalBar.setValue(cp.x);
            horizontalBar.setBlockIncrement(vp.width);
            horizontalBar.setVisibleAmount(vp.width);
            
            verticalBar.setMaximum(height);
            verticalBar.setValue(cp.y);
            verticalBar.setBlockIncrement(vp.height);
            verticalBar.setVisibleAmount(vp.height);
        }
        
        // A pending repaint runs only once the content reaches the bottom of the viewport; for
        // example, with scroll y 300 and viewport height 400, height must be at least 700.
        if (height >= cp.y + vp.height && repaintPending) {
            repaintPending = false;
            doc.repaint();
        }
    }

    /*************************************************************************/

    // Fits the document into the viewport, updating the scrollbars and
    // applying any pending scroll position or anchor.
    
    void arrangeContent(boolean done)
    {
        // While printing, this only sets the flag without notifying; htmlWait's timed wait sees
        // the change on its next check.
        if (printing) {
            layoutComplete = true;
            return;
        }

        Dimension dm = getDocumentSize();
        Dimension vp = getViewportSize();
        
        // With a scroll pane, the document is sized to its content and the pane handles the bars;
        // a pending scroll point wins over the anchor, and an anchor that is not found is still
        // dropped.
        if (scrollPane != null) {
            doc.setSize(dm);
            scrollPane.doLayout();
            doc.relayout();

            if (pendingScroll != null) {
                setScrollPosition(pendingScroll.x, pendingScroll.y);
                pendingScroll = null;
                pendingAnchor = null;
            }
            if (pendingAnchor != null) {
                Point at = doc.findAnchor(pendingAnchor);
                if (at != null) {
                    setScrollPosition(at.x, at.y);
                }
                pendingAnchor = null;
            }
            repaintPending = false;
            doc.repaint();
            synchronized(this) {
                layoutComplete = true;
                notifyAll();
            }
            return;
        } else {
            boolean recompute = false;
            boolean resize = false;

            // Automatic policy only: the horizontal bar is toggled first and its height is moved
            // into or out of vp, so the vertical test uses the adjusted height; for example,
            // content 500 wide in a 600-wide viewport hides the bar and gains its height.
            if (scrollPolicy == 0 && horizontalBar != null) {
                if (dm.width <= vp.width) {
                    if (horizontalBar.isVisible()) {
                        horizontalBar.setValue(0);
                        horizontalBar.setVisible(false);
                        vp.height += horizontalBar.getSize().height;
                        recompute = true;
                    }
                } else if (!horizontalBar.isVisible()) {
                    horizontalBar.setVisible(true);
                    vp.height -= horizontalBar.getSize().height;
                    recompute = true;
                }
                // The vertical bar's toggle sets resize instead of recompute, so only a horizontal
                // change triggers the range refresh below.
                if (dm.height <= vp.height) {
                    if (verticalBar.isVisible()) {
                        verticalBar.setValue(0);
                        verticalBar.setVisible(false);
                        vp.width += verticalBar.getSize().width;
                        resize = true;
                    }
                } else if (!verticalBar.isVisible()) {
                    verticalBar.setVisible(true);
                    vp.width -= verticalBar.getSize().width;
                    resize = true;
                }
            }

            // Set the range of values.

            if (horizontalBar != null) {
                // The maximum is the content size and the visible amount is the viewport size, so
                // the largest value a bar accepts is content minus viewport.
                horizontalBar.setMaximum(dm.width);
                horizontalBar.setValue(getScrollPosition().x);
                horizontalBar.setBlockIncrement(vp.width);
                horizontalBar.setVisibleAmount(vp.width);

                verticalBar.setMaximum(dm.height);
                verticalBar.setValue(getScrollPosition().y);
                verticalBar.setBlockIncrement(vp.height);
                verticalBar.setVisibleAmount(vp.height);
            }

            // Showing or hiding a bar needs a new layout so the document and the bars get their
            // new bounds.
            if (resize || recompute) {
                doLayout();
            }

            Point pos = getScrollPosition();
            Point want = new Point(pos);

            // Reapply the horizontal range after the bar was shown or hidden.

            if (recompute && horizontalBar != null && horizontalBar.isVisible()) {
                horizontalBar.setValue(pos.x);
                horizontalBar.setVisibleAmount(vp.width);
                horizontalBar.setMaximum(dm.width);
                horizontalBar.setBlockIncrement(vp.width);
            }

            // Only the vertical part of a pending scroll point is used; x stays at the current
            // position.
            if (pendingScroll != null) {
                want.y = pendingScroll.y;
                pendingScroll = null;
                pendingAnchor = null;
            }
            // While loading continues (done is false), the anchor is kept so a later pass can find
            // it as more content arrives; a found anchor sets only y.
            if (pendingAnchor != null) {
                Point at = doc.findAnchor(pendingAnchor);
                if (at != null) {
                    want.y = at.y;
                }
                if (done) {
                    pendingAnchor = null;
                }
            }
            if (horizontalBar != null) {
                horizontalBar.setUnitIncrement(20);
                verticalBar.setUnitIncrement(20);
            }
            // The document moves when loading has finished with a repaint pending, when a bar
            // changed, or when the target differs; with bars, the target is clamped by them first.
            if ((done && repaintPending) || resize || recompute
                || pos.x != want.x || pos.y != want.y) {
                if (horizontalBar != null) {
                    horizontalBar.setValue(want.x);
                    verticalBar.setValue(want.y);
                    want.x = horizontalBar.getValue();
                    want.y = verticalBar.getValue();
                }
                doc.moveTo(want.x, want.y);
                repaintPending = false;
            }
            // Otherwise a pending repaint happens in place without moving the document.
            if (repaintPending) {
                doc.repaint();
                repaintPending = false;
            }
        }
        // Set and notified under the same monitor that htmlWait waits on.
        synchronized(this) {
            layoutComplete = true;
            notifyAll();
        }
    }

    /*************************************************************************/

    boolean isLoading()
    {
        return doc.isLoading();
    }

    /*************************************************************************/
}
