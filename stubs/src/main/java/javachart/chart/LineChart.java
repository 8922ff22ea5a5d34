// Stand-in for javachart's LineChart (javachart is served by no registry): each dataset drawn as
// a line in its Gc's line colour, with markers in its marker colour.
package javachart.chart;

import java.awt.geom.Rectangle2D;

import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

public class LineChart extends Chart {

  private final Line line = new Line();

  public LineChart(String name) {
    super(name);
  }

  public Line getLine() {
    return line;
  }

  AxisInterface rangeAxis() {
    return (line.yAxis != null) ? line.yAxis : getYAxis();
  }

  XYItemRenderer renderer(Dataset[] d) {
    XYLineAndShapeRenderer r = new XYLineAndShapeRenderer(true, true);
    r.setUseFillPaint(true);
    r.setDrawOutlines(false);
    for (int i = 0; i < d.length; i++) {
      r.setSeriesPaint(i, d[i].getGc().lineColor);
      r.setSeriesFillPaint(i, d[i].getGc().markerColor);
      r.setSeriesShape(i, new Rectangle2D.Double(-1.5, -1.5, 3, 3));
    }
    return r;
  }
}
