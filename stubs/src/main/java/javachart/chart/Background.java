// Stand-in for javachart's Background (javachart is served by no registry): the chart's title and
// the Gc of its background (fill: the chart's background, line: the plot area's border).
package javachart.chart;

import java.awt.Color;

public class Background {

  String titleString;
  Color titleColor = Color.black;
  private final Gc gc;

  Background() {
    gc = new Gc(null);
    gc.setFillColor(Color.white);
    gc.setLineColor(Color.gray);
  }

  public void setTitleString(String s) {
    titleString = s;
  }

  public void setTitleColor(Color c) {
    titleColor = c;
  }

  public Gc getGc() {
    return gc;
  }
}
