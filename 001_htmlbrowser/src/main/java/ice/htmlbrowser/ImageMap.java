/*
 * Hit-tests a point against client-side image map areas in the order they were added. Rectangles
 * and circles keep their coordinates in c, while polygons collect points through startPolygon,
 * addPoint and endPolygon. find scales negative coordinates to the image size and answers with the
 * first area that contains the point.
 */
package ice.htmlbrowser;

import java.awt.Polygon;
import java.util.Vector;

/**
 * A client-side image map: rectangles, circles and polygons, each with a link and a target.
 * Negative coordinates are percentages of the image size.
 */
class ImageMap {
    private Vector areas = new Vector();
    /**
     * The polygon that addPoint extends; it is null outside a startPolygon and endPolygon pair.
     */
    private Area polygon;

    private static class Area {
        int shape; // 0 rect, 1 circle, 2 polygon
        int[] c;
        Polygon poly = new Polygon();
        String href, target;
    }

    private void add(int shape, int[] c, String href, String target) {
        Area a = new Area();
        a.shape = shape;
        a.c = c;
        a.href = href;
        a.target = target;
        areas.addElement(a);
        if (shape == 2) polygon = a;
    }

    void addRect(int x1, int y1, int x2, int y2, String href, String target) {
        add(0, new int[] {x1, y1, x2, y2}, href, target);
    }

    void addCircle(int x, int y, int r, String href, String target) {
        add(1, new int[] {x, y, r}, href, target);
    }

    void startPolygon(String href, String target) {
        add(2, new int[0], href, target);
    }

    void addPoint(int x, int y) {
        if (polygon != null) polygon.poly.addPoint(x, y);
    }

    void endPolygon() {
        polygon = null;
    }

    private static int abs(int v, int size) {
        // A negative value is a percentage: -25 on a side of 200 pixels gives 50.
        return v < 0 ? -v * size / 100 : v;
    }

    /** The area at x, y of an image of the given size: {href, target}, or null. */
    String[] find(int x, int y, int w, int h) {
        for (int i = 0; i < areas.size(); i++) {
            Area a = (Area) areas.elementAt(i);
            boolean hit;
            // Points on a rectangle's edges count as inside.
            if (a.shape == 0)
                hit = x >= abs(a.c[0], w) && x <= abs(a.c[2], w) && y >= abs(a.c[1], h) && y <= abs(a.c[3], h);
            else if (a.shape == 1) {
                // A percentage radius is taken of the smaller image side.
                int dx = x - abs(a.c[0], w), dy = y - abs(a.c[1], h), r = abs(a.c[2], Math.min(w, h));
                hit = dx * dx + dy * dy <= r * r;
            } else {
                // The points are scaled into a new Polygon on every call; the stored points stay
                // as given.
                Polygon p = new Polygon();
                for (int k = 0; k < a.poly.npoints; k++)
                    p.addPoint(abs(a.poly.xpoints[k], w), abs(a.poly.ypoints[k], h));
                hit = p.contains(x, y);
            }
            // The first hit decides: an area without an href returns null, so later areas under
            // the point are not tried.
            if (hit) return a.href == null ? null : new String[] {a.href, a.target};
        }
        return null;
    }
}
