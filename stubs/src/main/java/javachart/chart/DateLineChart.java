// Stand-in for javachart's DateLineChart (javachart is served by no registry): a LineChart whose
// x axis is a DateAxis (x values in milliseconds since 1970).
package javachart.chart;

public class DateLineChart extends LineChart {

  public DateLineChart(String name) {
    super(name);
    setXAxis(new DateAxis(null, true, getPlotarea()));
  }
}
