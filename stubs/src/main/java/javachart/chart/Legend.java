// Stand-in for javachart's legend (javachart is served by no registry): the LegendInterface a
// Chart hands out. It is drawn as a JFreeChart legend on the chart edge nearest its box, aligned
// along that edge by the box's position.
package javachart.chart;

import org.jfree.chart.LegendItemSource;
import org.jfree.chart.block.ColumnArrangement;
import org.jfree.chart.block.FlowArrangement;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.ui.HorizontalAlignment;
import org.jfree.chart.ui.RectangleEdge;
import org.jfree.chart.ui.VerticalAlignment;

class Legend implements LegendInterface {

  private boolean verticalLayout = true;
  private double llX = 0.8;
  private double llY = 0.3;
  private double urX = 1.0;
  private double urY = 0.7;
  private boolean urYFromContents;

  public void setVerticalLayout(boolean vertical) {
    verticalLayout = vertical;
  }

  public double getLlX() {
    return llX;
  }

  public double getLlY() {
    return llY;
  }

  public double getUrX() {
    return urX;
  }

  public void setUrY() {
    urYFromContents = true;
  }

  public void setLlX(double x) {
    llX = x;
  }

  public void setLlY(double y) {
    llY = y;
  }

  LegendTitle toTitle(LegendItemSource source) {
    LegendTitle title = verticalLayout
        ? new LegendTitle(source, new ColumnArrangement(), new ColumnArrangement())
        : new LegendTitle(source, new FlowArrangement(), new FlowArrangement());
    double cx = (llX + urX) / 2;
    double cy = urYFromContents ? llY : (llY + urY) / 2;
    double left = cx, right = 1 - cx, bottom = cy, top = 1 - cy;
    double nearest = Math.min(Math.min(left, right), Math.min(bottom, top));
    if (nearest == bottom || nearest == top) {
      title.setPosition(nearest == bottom ? RectangleEdge.BOTTOM : RectangleEdge.TOP);
      title.setHorizontalAlignment(llX < 0.25 ? HorizontalAlignment.LEFT
          : (urX > 0.75 ? HorizontalAlignment.RIGHT : HorizontalAlignment.CENTER));
    } else {
      title.setPosition(nearest == left ? RectangleEdge.LEFT : RectangleEdge.RIGHT);
      title.setVerticalAlignment(llY < 0.25 ? VerticalAlignment.BOTTOM
          : (!urYFromContents && urY > 0.75 ? VerticalAlignment.TOP : VerticalAlignment.CENTER));
    }
    return title;
  }
}
