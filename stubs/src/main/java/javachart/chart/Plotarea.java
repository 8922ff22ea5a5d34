// Stand-in for javachart's Plotarea (javachart is served by no registry): the chart's plot area,
// handed to the axes it carries.
package javachart.chart;

public class Plotarea {

  Plotarea() {
  }
}
