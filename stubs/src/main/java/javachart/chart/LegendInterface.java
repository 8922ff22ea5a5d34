// Stand-in for javachart's LegendInterface (javachart is served by no registry): the legend of a
// chart. Its box is given by its lower-left (llX, llY) and upper-right (urX, urY) corners, as
// fractions of the chart's width and height counted from the lower-left corner.
package javachart.chart;

public interface LegendInterface {

  void setVerticalLayout(boolean vertical);

  double getLlX();

  double getLlY();

  double getUrX();

  /** Lets the upper edge of the box follow from the legend's contents. */
  void setUrY();

  void setLlX(double x);

  void setLlY(double y);
}
