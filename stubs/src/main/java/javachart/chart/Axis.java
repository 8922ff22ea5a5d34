// Stand-in for javachart's Axis (javachart is served by no registry): a numeric axis. The flag
// of the constructor tells an x axis (true: it reads the datasets' x values, as StatFrame's
// DateAxis) from a y axis (false: the y values, as ChartPanel's axis). It is drawn as a JFreeChart
// NumberAxis over its start and end.
package javachart.chart;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.ValueAxis;

public class Axis implements AxisInterface {

  Dataset[] datasets;
  boolean xAxis;
  Plotarea plotarea;
  /** The chart that holds this axis; its datasets serve when none were set here. */
  Chart owner;

  String titleString;
  boolean titleRotated;
  int labelAngle;
  int labelPrecision = -1;
  boolean autoScale = true;
  double axisStart = 0.0;
  double axisEnd = 1.0;
  int numMajTicks;
  int majTickLength = -1;
  boolean labelVis = true;

  public Axis(Dataset[] d, boolean xAxis, Plotarea pa) {
    this.datasets = d;
    this.xAxis = xAxis;
    this.plotarea = pa;
  }

  public void setDatasets(Dataset[] datasets) {
    this.datasets = datasets;
  }

  public void setTitleString(String title) {
    titleString = title;
  }

  public void setTitleRotated(boolean rotated) {
    titleRotated = rotated;
  }

  public void setLabelAngle(int angle) {
    labelAngle = angle;
  }

  public double getAxisStart() {
    return axisStart;
  }

  public void setAxisStart(double start) {
    axisStart = start;
  }

  public void setAxisEnd(double end) {
    axisEnd = end;
  }

  public void setLabelPrecision(int precision) {
    labelPrecision = precision;
  }

  public void setAutoScale(boolean auto) {
    autoScale = auto;
  }

  public void setNumMajTicks(int count) {
    numMajTicks = count;
  }

  public void setMajTickLength(int length) {
    majTickLength = length;
  }

  public void setLabelVis(boolean visible) {
    labelVis = visible;
  }

  Dataset[] data() {
    if (datasets != null)
      return datasets;
    if (owner != null)
      return owner.getDatasets();
    return new Dataset[0];
  }

  private boolean stacked() {
    return !xAxis && owner != null && owner.stacked();
  }

  private double[] values(Dataset d) {
    return xAxis ? d.x : d.y;
  }

  /**
   * The largest of the datasets' values at point pos, or on the value axis of a stacked chart
   * their sum; NaN where no dataset has a point pos.
   */
  protected double getMaxValsFromData(int pos) {
    Dataset[] d = data();
    double result = Double.NaN;
    for (int i = 0; i < d.length; i++) {
      if (d[i] == null || pos >= d[i].size())
        continue;
      double v = values(d[i])[pos];
      if (Double.isNaN(result))
        result = v;
      else
        result = stacked() ? result + v : Math.max(result, v);
    }
    return result;
  }

  public void scale() {
    Dataset[] d = data();
    double min = Double.POSITIVE_INFINITY;
    double max = Double.NEGATIVE_INFINITY;
    int points = 0;
    for (int i = 0; i < d.length; i++) {
      if (d[i] == null)
        continue;
      points = Math.max(points, d[i].size());
      for (int j = 0; j < d[i].size(); j++)
        min = Math.min(min, values(d[i])[j]);
    }
    for (int pos = 0; pos < points; pos++) {
      double m = getMaxValsFromData(pos);
      if (!Double.isNaN(m))
        max = Math.max(max, m);
    }
    if (stacked())
      min = Math.min(min, 0.0);
    if (points == 0) {
      min = 0.0;
      max = 1.0;
    }
    axisStart = min;
    axisEnd = max;
  }

  ValueAxis newAxis() {
    return new NumberAxis();
  }

  /** The JFreeChart axis this one is drawn as. */
  ValueAxis toValueAxis() {
    if (autoScale)
      scale();
    ValueAxis a = newAxis();
    a.setLabel(titleString);
    if (!xAxis && !titleRotated)
      a.setLabelAngle(Math.PI / 2);
    a.setVerticalTickLabels(labelAngle % 180 != 0);
    a.setTickLabelsVisible(labelVis);
    if (majTickLength >= 0)
      a.setTickMarkOutsideLength(majTickLength);
    double end = (axisEnd > axisStart) ? axisEnd : axisStart + 1.0;
    a.setRange(axisStart, end);
    if (a instanceof NumberAxis) {
      NumberAxis n = (NumberAxis) a;
      NumberFormat format = null;
      if (labelPrecision >= 0) {
        format = new DecimalFormat();
        format.setMinimumFractionDigits(labelPrecision);
        format.setMaximumFractionDigits(labelPrecision);
        n.setNumberFormatOverride(format);
      }
      if (numMajTicks > 0) {
        double size = (end - axisStart) / numMajTicks;
        n.setTickUnit(format == null ? new NumberTickUnit(size) : new NumberTickUnit(size, format));
      }
    }
    return a;
  }
}
