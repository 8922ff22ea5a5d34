/*
 * Draws a javachart Chart in a Swing panel through an off-screen image that is rebuilt whenever
 * the panel size changes. Clicking the panel opens a 640x480 frame holding a second panel built on
 * the same Chart object, and that inner panel ignores clicks. initChart fills a sample line chart
 * with one dataset and a rotated Y-axis title, and main shows it in a 400x400 frame.
 */
package ogi.cq.plugin.gui;

import javax.swing.JFrame;
import javax.swing.JPanel;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javachart.chart.Axis;
import javachart.chart.AxisInterface;
import javachart.chart.Chart;
import javachart.chart.Dataset;
import javachart.chart.LineChart;
import javachart.chart.RotateString;

public class ChartPanel  extends  JPanel implements  MouseListener {

    private Image offScreenImage = null;
    private Dimension  	offScreenSize = new  Dimension();
    private  Chart chart;
    JFrame parent;
    boolean inParent;

    public ChartPanel(){
	addMouseListener(this);
    }

    public ChartPanel(Chart c) {
	chart  = c;
	addMouseListener(this);
    }

    /**
     * Used only for the pop-up frame; removing the listener stops clicks inside the pop-up from
     * opening yet another frame.
     */
    private ChartPanel(Chart c, boolean ip) {
	this(c);
	inParent = ip;
	if (inParent) {
	    removeMouseListener(this);
	}
    }

    public Chart  getChart() {
	return chart;
    }

    protected void initChart() {

	LineChart c = new LineChart( "sample");

	// Set first so that paint, which uses the field, finds the chart even before the datasets are
	// added.
	setChart(c);
	double[] xcoor = {1, 2, 3, 4 };
	double[] ycoor = {123, 432, 345,432};
	c.addDataset(new Dataset( "Banana Sales", xcoor, ycoor, c.getGlobals()));
	c.setLegendVisible( true);
	c.getLegend().setLlX( 0 );
	c.getLegend().setLlY( 0 );
	c.getBackground().setTitleString( "Sample Chart"  );
	c.setStringRotator( new RotateString( this ));
	AxisInterface axis = new Axis( c.getDatasets(), false, c.getPlotarea());
	c.setYAxis( axis );
	c.getLine().setYAxis( axis );
	axis.setLabelAngle( 90 );
	axis.setTitleString( "Bananas" );
    }
	public static void main(String[] args) {

	    JFrame f = new JFrame("Title Bar");


	    ChartPanel c = new ChartPanel();
	           
	    c.initChart();

	    f.getContentPane().add(c);


	    f.setSize(400,400);
			
            f.setVisible(true);
	}

    public void mouseClicked(MouseEvent me) {

	// The frame is built on the first click only; later clicks just show the same frame again.
	if ((parent == null) && (!inParent)) {
	    parent = new JFrame("CQ Chart");
	    parent.setSize( 640, 480);
	    parent.getContentPane(). add( new ChartPanel(chart,true));
	}
	
	parent.setVisible(true);
    }
    
    public void mouseEntered(MouseEvent me) {

    }

    public void mouseExited(MouseEvent me) {

    }
    public void mousePressed(MouseEvent me) {

    }
    public void mouseReleased(MouseEvent me){

    }

    /**
     * The image is recreated, and the chart resized and bound to it, only when the size differs
     * from the last paint; every paint redraws the chart into the image and then copies it to the
     * screen.
     */
    public void paint(Graphics g) {
	if ((offScreenImage == null) || 
       (offScreenSize.width != getSize().width || 
         offScreenSize.height != getSize().height)){
	    offScreenSize = getSize();
	    offScreenImage = createImage(offScreenSize.width,offScreenSize.height);
	    chart.resize( offScreenSize.width,offScreenSize.height );
	    chart.setImage( offScreenImage);
	}
	Graphics og = offScreenImage.getGraphics();
	chart.drawGraph( og);
	og.dispose();
	g.drawImage( offScreenImage, 0, 0, null );
    }

    public void setChart( Chart chart ) {
	this.chart = chart;
    }

    public void update(Graphics g) {
	paint(g);
    }

}
