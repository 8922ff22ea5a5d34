// Stand-in for the line part of javachart's LineChart (javachart is served by no registry): the
// lines of the chart's datasets, scaled by the y axis set here (by default the chart's).
package javachart.chart;

public class Line {

  AxisInterface yAxis;

  Line() {
  }

  public void setYAxis(AxisInterface axis) {
    yAxis = axis;
  }
}
