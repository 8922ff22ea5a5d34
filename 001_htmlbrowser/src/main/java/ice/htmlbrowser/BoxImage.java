/*
 * Shows an image fetched through the AWT toolkit, which loads it in the background and reports
 * progress to imageUpdate. Until the natural size is known the box takes WIDTH and HEIGHT or a
 * 24-pixel placeholder, and a newly known size asks the document for a new layout. Mouse handling
 * turns a point into a link: from an image map area, from the ISMAP coordinates, or the plain
 * link.
 */
package ice.htmlbrowser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * IMG: an image loaded from its URL, in the size of WIDTH and HEIGHT or its own. A linked image
 * gets a border in the link colour; an ISMAP image adds "?x,y" to its link, a USEMAP image takes
 * the link of the map area clicked.
 */
class BoxImage extends Box implements ImageObserver {
    private Image image;
    private int reqWidth, reqHeight;
    /**
     * Stay -1 until the toolkit reports the size.
     */
    private int imgWidth = -1, imgHeight = -1;
    private boolean failed;
    /** 0 bottom on the baseline, 1 middle, 2 top */
    private int vAlign;
    private boolean isMap;
    private String useMap;
    private String baseLink;

    BoxImage(DocContainer doc, String src, int width, int height) {
        super(doc);
        reqWidth = width;
        reqHeight = height;
        try {
            image = Toolkit.getDefaultToolkit().createImage(new URL(doc.getDocumentBase(), src));
            // getWidth returns -1 while the size is still unknown and registers this box as the
            // observer told when it arrives.
            imgWidth = image.getWidth(this);
            imgHeight = image.getHeight(this);
        } catch (MalformedURLException e) {
            // An unresolvable source leaves image null, and paint then draws only the gray frame.
            failed = true;
        }
    }

    void setVAlign(int v) { vAlign = v; }

    void setIsMap(boolean b) { isMap = b; }

    void setUseMap(String map) { useMap = map; }

    void setLink(String link, String target) {
        super.setLink(link, target);
        baseLink = link;
    }

    /**
     * Linked images get a two-pixel frame on every side.
     */
    private int border() { return baseLink != null ? 2 : 0; }

    int imageWidth() {
        if (reqWidth > 0) return reqWidth;
        // With only HEIGHT given, the width follows the image's aspect: a 200x100 image with
        // HEIGHT 50 gets width 100.
        if (imgWidth > 0) return reqHeight > 0 && imgHeight > 0 ? imgWidth * reqHeight / imgHeight : imgWidth;
        // 24 pixels stand in until the size is known.
        return 24;
    }

    int imageHeight() {
        if (reqHeight > 0) return reqHeight;
        if (imgHeight > 0) return reqWidth > 0 && imgWidth > 0 ? imgHeight * reqWidth / imgWidth : imgHeight;
        return 24;
    }

    Dimension computePreferredSize() {
        int w = imageWidth() + 2 * border();
        return new Dimension(w, w);
    }

    void layout(int availableWidth, boolean skip) {
        width = imageWidth() + 2 * border();
        height = imageHeight() + 2 * border();
        // For TOP the baseline is 12 pixels down; for MIDDLE it is half the height plus 5;
        // otherwise the bottom sits on the baseline.
        ascent = vAlign == 2 ? 12 : vAlign == 1 ? height / 2 + 5 : height;
    }

    void paint(Graphics g) {
        int b = border();
        // The cell adds the spaces to width and height after layout, so they come off again here
        // to get the drawn image size.
        int w = width - 2 * hspace - 2 * b, h = height - 2 * vspace - 2 * b;
        if (image != null && !failed && imgWidth > 0) g.drawImage(image, hspace + b, vspace + b, w, h, this);
        else {
            g.setColor(Color.gray);
            g.drawRect(hspace + b, vspace + b, w - 1, h - 1);
        }
        if (b > 0) {
            g.setColor(color != null ? color : Color.blue);
            // Two nested rectangles make the two-pixel link frame.
            g.drawRect(hspace, vspace, w + 2 * b - 1, h + 2 * b - 1);
            g.drawRect(hspace + 1, vspace + 1, w + 2 * b - 3, h + 2 * b - 3);
        }
    }

    Box mouseClicked(int x, int y) {
        return hit(x, y);
    }

    Box mouseMoved(int x, int y) {
        return hit(x, y);
    }

    Box hit(int x, int y) {
        // Coordinates become relative to the image itself, past the space and frame.
        int ix = x - hspace - border(), iy = y - vspace - border();
        if (useMap != null) {
            // The map is looked up on every hit and the area's link and target overwrite the box's
            // own, so each point can lead somewhere else.
            ImageMap map = doc.findImageMap(useMap);
            String[] area = map == null ? null : map.find(ix, iy, imageWidth(), imageHeight());
            link = area == null ? null : area[0];
            linkTargetFrame = area == null ? null : area[1];
            return link != null ? this : null;
        }
        if (baseLink == null) return null;
        // ISMAP adds the point: a click at 15,12 on a linked image with no space lands at 13,10
        // and sends "?13,10".
        link = isMap ? baseLink + "?" + ix + "," + iy : baseLink;
        return this;
    }

    public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
        // Returning false on an error stops further updates.
        if ((flags & (ERROR | ABORT)) != 0) {
            failed = true;
            doc.repaint();
            return false;
        }
        if ((flags & (WIDTH | HEIGHT)) != 0) {
            boolean known = imgWidth > 0 && imgHeight > 0;
            if ((flags & WIDTH) != 0) imgWidth = w;
            if ((flags & HEIGHT) != 0) imgHeight = h;
            // A new layout is asked for only the first time both sizes are known, and only when
            // WIDTH and HEIGHT do not fix the size already.
            if (!known && imgWidth > 0 && imgHeight > 0 && (reqWidth <= 0 || reqHeight <= 0)) doc.requestLayout();
        }
        if ((flags & (ALLBITS | FRAMEBITS)) != 0) doc.repaint();
        // Returning true until ALLBITS keeps updates coming; FRAMEBITS repaints keep animated
        // images moving.
        return (flags & ALLBITS) == 0;
    }
}
