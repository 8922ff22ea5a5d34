// Stand-in for javachart's Globals (javachart is served by no registry): the settings a chart's
// parts share; here the palette from which each new Gc takes its default colour.
package javachart.chart;

import java.awt.Color;

public class Globals {

  private static final Color[] PALETTE = {Color.blue, Color.red, Color.green, Color.magenta,
      Color.orange, Color.cyan, Color.pink, Color.yellow, new Color(128, 0, 128), Color.black};

  private int next;

  Color nextColor() {
    Color c = PALETTE[next % PALETTE.length];
    next++;
    return c;
  }
}
