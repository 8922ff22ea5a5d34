// Stand-in for javachart's DateAxis (javachart is served by no registry): an axis whose values
// are dates in milliseconds since 1970, drawn as a JFreeChart DateAxis.
package javachart.chart;

import org.jfree.chart.axis.ValueAxis;

public class DateAxis extends Axis {

  public DateAxis(Dataset[] d, boolean xAxis, Plotarea pa) {
    super(d, xAxis, pa);
  }

  ValueAxis newAxis() {
    return new org.jfree.chart.axis.DateAxis();
  }
}
