/*
 * Provides a drop-down choice as a Button whose label shows the selected entry of an AWT List.
 * Pressing the button opens a WindowChoice popup holding the list, placed from the button's screen
 * position, and arms listeners on the enclosing frame and every component in it. Choosing an item,
 * pressing the mouse anywhere in the frame, moving a scrollbar, or moving, resizing, showing,
 * hiding, iconifying or closing the frame disposes the popup, removes those listeners and re-adds
 * the button's action listener. The action listener stays removed while the popup is open.
 */
package ice.htmlbrowser;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.List;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/***************************************************************************/

// A button that pops up a list of choices and shows the selected one.

class FormChoice extends Button implements ActionListener,
ItemListener, MouseListener, AdjustmentListener, ComponentListener,
WindowListener
{
    /**
     * Null until the first press; each press creates a new popup.
     */
    private WindowChoice   popup;
    private List           list;
    /**
     * Computed once from the items present at the first call; later addItem calls do not change
     * it.
     */
    private Dimension      cachedPreferredSize;

    /*************************************************************************/

    FormChoice()
    {
        super("-----------");

        addActionListener(this);
        list = new List();
        list.addItemListener(this);
    }

    /*************************************************************************/

    public Dimension getPreferredSize()
    {
        if (cachedPreferredSize != null) {
            // A copy is returned so callers cannot alter the cache.
            return new Dimension(cachedPreferredSize);
        }

        // Widens the button's own preferred size to the widest item plus 10 pixels; for example,
        // items 40 and 72 pixels wide on a 60-pixel button give 82.
        Dimension dm = super.getPreferredSize();

        // Without a font or metrics, the unadjusted size is returned and nothing is cached, so a
        // later call can try again.
        if (getFont() == null) {
            return dm;
        }
        FontMetrics fm = getFontMetrics(getFont());
        if (fm == null) {
            return dm;
        }

        String[] list = this.list.getItems();
        int maxWidth = 0;

        for (int i = 0; i < list.length; i++) {
            int width = fm.stringWidth(list[i]);
            
            if (width > dm.width) {
                dm.width = width;
            }
        }
        dm.width += 10;
        
        cachedPreferredSize = dm;
        return new Dimension(cachedPreferredSize);
    }

    /*************************************************************************/

    public void itemStateChanged(ItemEvent ev)
    {
        // A deselection event leaves the label as it was; in either case the popup closes.
        if (list.getSelectedItem() != null) {
            setLabel(list.getSelectedItem());
        }
        setFrameListeners(false);
        popup.dispose();
        addActionListener(this);
    }

    /*************************************************************************/

    public void actionPerformed(ActionEvent ev)
    {
        // The popup size is based on the button width and the number
        // of items.

        Dimension dm = new Dimension(getSize().width,
                 getFontMetrics(getFont()).getHeight() * (list.getItemCount() + 1));
        Frame frame = BrowserTools.getFrame(this);
        
        // A popup still open from an earlier press is closed first; the listener this re-adds is
        // removed again just below.
        if (popup != null && popup.isShowing()) {
            setFrameListeners(false);
            popup.dispose();
            addActionListener(this);
        }
        
        // No action while the drop-down list is showing.
        
        removeActionListener(this);

        if (frame != null) {
            popup = new WindowChoice(frame, getSize(), getLocationOnScreen(), dm);
            popup.add(list);

            // Arming the frame listeners makes any outside press or any frame change close the
            // popup.
            setFrameListeners(true);

            if (!popup.isShowing()) {
                popup.show();
                popup.toFront();
            }
        }
    }

    /*************************************************************************/

    synchronized void addItem(String str)
    {
        list.add(str);

        // The first item added becomes selected and sets the label, replacing the dash
        // placeholder.
        if (list.getItemCount() == 1) {
            selectItem(0);
        }
    }

    /*************************************************************************/

    int getSelectedIndex()
    {
        return list.getSelectedIndex();
    }

    /*************************************************************************/

    synchronized void selectItem(int i)
    {
        list.select(i);

        // The label follows the list only when the index actually selected an item.
        if (list.getSelectedItem() != null) {
            setLabel(list.getSelectedItem());
        }
    }

    /*************************************************************************/

    // Adds or removes the listeners that close the popup when the frame
    // or its contents change.

    private void setFrameListeners(boolean arm)
    {
        Frame frame = BrowserTools.getFrame(this);

        // Without an enclosing frame there is nothing to arm or disarm.
        if (frame == null) {
            return;
        }

        if (arm) {
            frame.addComponentListener(this);
            frame.addWindowListener(this);
        } else {
            frame.removeComponentListener(this);
            frame.removeWindowListener(this);
        }
        setComponentListeners(frame, arm);
    }
    
    /*************************************************************************/

    private void setComponentListeners(Component c, boolean arm)
    {
        if (c == null) {
            return;
        }

        // Set listeners on container children such as scrollbars.

        if (c instanceof Container) {
            Container container = (Container) c;
            int count = container.getComponentCount();

            for (int i = 0; i < count; i++) {
                setComponentListeners(container.getComponent(i), arm);
            }
        }

        if (arm) {
            if (c instanceof Scrollbar) ((Scrollbar) c).addAdjustmentListener(this);
            else                        c.addMouseListener(this);
        } else {
            if (c instanceof Scrollbar) ((Scrollbar) c).removeAdjustmentListener(this);
            else                        c.removeMouseListener(this);
        }
    }

    /*************************************************************************/

    public void mouseReleased(MouseEvent e) { }
    public void mousePressed(MouseEvent e)
    {
        // Any press in the frame while the popup is open closes it without choosing an item.
        setFrameListeners(false);
        popup.dispose();
        addActionListener(this);
    }
    public void mouseClicked(MouseEvent e) { }
    public void mouseEntered(MouseEvent e) { }
    public void mouseExited(MouseEvent e) { }

    /*************************************************************************/

    public void adjustmentValueChanged(AdjustmentEvent e)
    {
        // Scrolling anywhere in the frame closes the popup.
        setFrameListeners(false);
        popup.dispose();
        addActionListener(this);
    }

    /*************************************************************************/
    
    public void componentResized(ComponentEvent e)
    {
        // Resizing the frame closes the popup, which was placed from the button's screen location
        // when it opened.
        setFrameListeners(false);
        popup.dispose();
        addActionListener(this);
    }

    /*************************************************************************/

    public void componentMoved(ComponentEvent e)
    {
        // Moving the frame also closes the popup.
        setFrameListeners(false);
        popup.dispose();
        addActionListener(this);
    }

    /*************************************************************************/

    public void componentShown(ComponentEvent e)
    {
        // Showing the frame closes the popup as well.
        setFrameListeners(false);
        popup.dispose();
        addActionListener(this);
    }

    /*************************************************************************/

    public void componentHidden(ComponentEvent e)
    {
        // Hiding the frame closes the popup.
        setFrameListeners(false);
        popup.dispose();
        addActionListener(this);
    }

    /*************************************************************************/
    
    public void windowActivated(WindowEvent ev) {}
    public void windowClosed(WindowEvent ev) {}
    public void windowClosing(WindowEvent ev)
    {
        // Closing the frame disposes the popup and disarms the listeners.
        setFrameListeners(false);
        popup.dispose();
        addActionListener(this);
    }
    public void windowDeactivated(WindowEvent ev) {}
    public void windowDeiconified(WindowEvent ev) {}

    public void windowIconified(WindowEvent ev)
    {
        // Iconifying the frame closes the popup.
        setFrameListeners(false);
        popup.dispose();
        addActionListener(this);
    }

    public void windowOpened(WindowEvent ev) {}

    /*************************************************************************/
}
