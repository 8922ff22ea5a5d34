// Stand-in for javachart's AxisInterface (javachart is served by no registry): an axis of a chart,
// its title, range, ticks and labels.
package javachart.chart;

public interface AxisInterface {

  /** The datasets the axis scales to; by default those of its chart. */
  void setDatasets(Dataset[] datasets);

  void setTitleString(String title);

  /** A rotated title runs up a y axis; an unrotated one reads across. An x axis title runs along it. */
  void setTitleRotated(boolean rotated);

  /** The angle of the tick labels in degrees; 90 and 270 draw them upright. */
  void setLabelAngle(int angle);

  /** Sets the axis start and end to the range of the data. */
  void scale();

  double getAxisStart();

  void setAxisStart(double start);

  void setAxisEnd(double end);

  /** Digits after the decimal point in the tick labels. */
  void setLabelPrecision(int precision);

  /** With auto scale on, the axis is scaled to the data each time the chart is drawn. */
  void setAutoScale(boolean auto);

  void setNumMajTicks(int count);

  void setMajTickLength(int length);

  void setLabelVis(boolean visible);
}
