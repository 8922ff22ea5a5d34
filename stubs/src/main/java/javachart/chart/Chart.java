// Stand-in for javachart's Chart (javachart is served by no registry): a chart of datasets over an
// x and a y axis, with a background (title) and a legend. drawGraph builds a JFreeChart XYPlot
// from the datasets and axes and draws it into the given Graphics.
package javachart.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.util.DefaultShadowGenerator;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public abstract class Chart {

  String name;
  private final Globals globals = new Globals();
  private final Background background = new Background();
  private final Plotarea plotarea = new Plotarea();
  private final Legend legend = new Legend();
  private final Vector datasets = new Vector();
  private AxisInterface xAxis;
  private AxisInterface yAxis;
  private boolean legendVisible;
  private boolean threeD;
  RotateString stringRotator;
  private Image image;
  private int width;
  private int height;

  protected Chart(String name) {
    this.name = name;
    setXAxis(new Axis(null, true, plotarea));
    setYAxis(new Axis(null, false, plotarea));
  }

  public Background getBackground() {
    return background;
  }

  /** A three-dimensional chart is drawn with the plot's shadow beneath it. */
  public void setThreeD(boolean threeD) {
    this.threeD = threeD;
  }

  public void addDataset(Dataset d) {
    datasets.addElement(d);
  }

  /** Adds a dataset of the y values at x = 0, 1, 2, ... */
  public void addDataSet(String name, double[] y) {
    double[] x = new double[y.length];
    for (int i = 0; i < x.length; i++)
      x[i] = i;
    addDataset(new Dataset(name, x, y, globals));
  }

  public Dataset[] getDatasets() {
    Dataset[] d = new Dataset[datasets.size()];
    datasets.copyInto(d);
    return d;
  }

  public Globals getGlobals() {
    return globals;
  }

  public AxisInterface getXAxis() {
    return xAxis;
  }

  public AxisInterface getYAxis() {
    return yAxis;
  }

  public void setXAxis(AxisInterface axis) {
    xAxis = axis;
    ((Axis) axis).owner = this;
  }

  public void setYAxis(AxisInterface axis) {
    yAxis = axis;
    ((Axis) axis).owner = this;
  }

  public Plotarea getPlotarea() {
    return plotarea;
  }

  public LegendInterface getLegend() {
    return legend;
  }

  public void setLegendVisible(boolean visible) {
    legendVisible = visible;
  }

  public void setStringRotator(RotateString rotator) {
    stringRotator = rotator;
  }

  /** The image the chart is drawn into; its size serves until resize is called. */
  public void setImage(Image image) {
    this.image = image;
  }

  public void resize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public void drawGraph(Graphics g) {
    int w = width;
    int h = height;
    if ((w <= 0 || h <= 0) && image != null) {
      w = image.getWidth(null);
      h = image.getHeight(null);
    }
    if (w <= 0 || h <= 0)
      return;
    toJFreeChart().draw((Graphics2D) g, new Rectangle2D.Double(0, 0, w, h));
  }

  /** Whether the datasets are stacked on each other (their y axis then scales to the sums). */
  boolean stacked() {
    return false;
  }

  /** The y axis the datasets are drawn against. */
  AxisInterface rangeAxis() {
    return yAxis;
  }

  /** The renderer of the datasets, coloured from their Gcs. */
  abstract XYItemRenderer renderer(Dataset[] d);

  Dataset[] drawnDatasets() {
    Vector v = new Vector();
    for (int i = 0; i < datasets.size(); i++)
      if (datasets.elementAt(i) != null)
        v.addElement(datasets.elementAt(i));
    Dataset[] d = new Dataset[v.size()];
    v.copyInto(d);
    return d;
  }

  /** One series per dataset, each under its name (made unique within the chart). */
  XYDataset toXYDataset(Dataset[] d) {
    XYSeriesCollection c = new XYSeriesCollection();
    Set keys = new HashSet();
    for (int i = 0; i < d.length; i++) {
      XYSeries s = new XYSeries(key(keys, d[i], i), false, true);
      for (int j = 0; j < d[i].size(); j++)
        s.add(d[i].x[j], d[i].y[j]);
      c.addSeries(s);
    }
    return c;
  }

  static String key(Set keys, Dataset d, int i) {
    String k = (d.name == null) ? "Dataset " + i : d.name;
    if (!keys.add(k)) {
      k = k + " (" + i + ")";
      keys.add(k);
    }
    return k;
  }

  JFreeChart toJFreeChart() {
    Dataset[] d = drawnDatasets();
    XYPlot plot = new XYPlot(toXYDataset(d), ((Axis) xAxis).toValueAxis(),
        ((Axis) rangeAxis()).toValueAxis(), renderer(d));
    plot.setBackgroundPaint(Color.white);
    plot.setOutlinePaint(background.getGc().lineColor);
    if (threeD)
      plot.setShadowGenerator(new DefaultShadowGenerator());
    JFreeChart chart = new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT, plot, false);
    if (background.titleString != null) {
      TextTitle title = new TextTitle(background.titleString);
      title.setPaint(background.titleColor);
      chart.setTitle(title);
    }
    chart.setBackgroundPaint(background.getGc().fillColor);
    if (legendVisible)
      chart.addSubtitle(legend.toTitle(plot));
    return chart;
  }
}
