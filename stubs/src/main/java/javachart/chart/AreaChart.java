// Stand-in for javachart's AreaChart (javachart is served by no registry): the datasets drawn as
// areas stacked on each other in the order they were added, each filled in its Gc's fill colour;
// the y axis scales to the stacked sums.
package javachart.chart;

import java.util.HashSet;
import java.util.Set;

import org.jfree.chart.renderer.xy.StackedXYAreaRenderer2;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.DefaultTableXYDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;

public class AreaChart extends Chart {

  public AreaChart(String name) {
    super(name);
  }

  boolean stacked() {
    return true;
  }

  XYDataset toXYDataset(Dataset[] d) {
    DefaultTableXYDataset t = new DefaultTableXYDataset();
    Set keys = new HashSet();
    for (int i = 0; i < d.length; i++) {
      XYSeries s = new XYSeries(key(keys, d[i], i), true, false);
      for (int j = 0; j < d[i].size(); j++)
        s.addOrUpdate(d[i].x[j], d[i].y[j]);
      t.addSeries(s);
    }
    return t;
  }

  XYItemRenderer renderer(Dataset[] d) {
    StackedXYAreaRenderer2 r = new StackedXYAreaRenderer2();
    for (int i = 0; i < d.length; i++)
      r.setSeriesPaint(i, d[i].getGc().fillColor);
    return r;
  }
}
