// Stand-in for javachart's Dataset (javachart is served by no registry): a named series of x and
// y values with the Gc it is drawn with.
package javachart.chart;

public class Dataset {

  String name;
  double[] x;
  double[] y;
  private Gc gc;

  public Dataset(String name, double[] x, double[] y, Globals globals) {
    this.name = name;
    this.x = x;
    this.y = y;
    this.gc = new Gc(globals);
  }

  public Gc getGc() {
    return gc;
  }

  public void setGc(Gc gc) {
    this.gc = gc;
  }

  /** The largest y value; 0 for an empty dataset. */
  public double maxY() {
    if (y == null || y.length == 0)
      return 0;
    double max = y[0];
    for (int i = 1; i < y.length; i++)
      max = Math.max(max, y[i]);
    return max;
  }

  int size() {
    if (x == null || y == null)
      return 0;
    return Math.min(x.length, y.length);
  }
}
