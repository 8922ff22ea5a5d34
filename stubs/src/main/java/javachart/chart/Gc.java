// Stand-in for javachart's Gc (javachart is served by no registry): the line, marker and fill
// colours one part of a chart is drawn with.
package javachart.chart;

import java.awt.Color;

public class Gc {

  Color lineColor;
  Color markerColor;
  Color fillColor;

  public Gc(Globals globals) {
    Color c = (globals == null) ? Color.black : globals.nextColor();
    lineColor = c;
    markerColor = c;
    fillColor = c;
  }

  public void setLineColor(Color c) {
    lineColor = c;
  }

  public void setMarkerColor(Color c) {
    markerColor = c;
  }

  public void setFillColor(Color c) {
    fillColor = c;
  }
}
