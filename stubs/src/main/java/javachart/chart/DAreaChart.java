// Stand-in for javachart's DAreaChart (javachart is served by no registry): each dataset drawn as
// an area over its own x values, filled in its Gc's fill colour and edged in its line colour.
package javachart.chart;

import org.jfree.chart.renderer.xy.XYAreaRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;

public class DAreaChart extends Chart {

  public DAreaChart(String name) {
    super(name);
  }

  XYItemRenderer renderer(Dataset[] d) {
    XYAreaRenderer r = new XYAreaRenderer(XYAreaRenderer.AREA);
    r.setOutline(true);
    for (int i = 0; i < d.length; i++) {
      r.setSeriesPaint(i, d[i].getGc().fillColor);
      r.setSeriesOutlinePaint(i, d[i].getGc().lineColor);
    }
    return r;
  }
}
