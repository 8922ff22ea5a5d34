/*
 * Paints a chart scaled to the panel's current size, and opens a reusable 640x480 window showing a
 * second panel over the same chart when clicked. That inner panel is built without a mouse
 * listener, so clicking it opens no further windows. setChart rebuilds the window's content when
 * the window exists, keeping both views on the same chart.
 */
package ogi.cq.plugin.gui;

import javax.swing.JFrame;
import javax.swing.JPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javachart.chart.Chart;

public class GraphPanel extends JPanel implements MouseListener
{
	Chart chart;
	JFrame parent;

	public GraphPanel()
	{
		this(null, true);
	}

	public GraphPanel(Chart chart)
	{
		this(chart, true);
	}

	public GraphPanel(Chart chart, boolean isDoubleBuffered)
	{
		super(isDoubleBuffered);

		this.chart = chart;

		addMouseListener(this);
	}

	public GraphPanel(Chart chart, boolean isDoubleBuffered, boolean noMouseListener)
	{
		super(isDoubleBuffered);

		this.chart = chart;

		if (!noMouseListener)
		{
			addMouseListener(this);
		}
	}

	public Chart getChart()
	{
		return chart;
	}

	public void mouseClicked(MouseEvent e)
	{
		// The window is created on the first click only; later clicks just show it again.
		if (parent == null)
		{
			parent = new JFrame("CQ Chart");
			parent.setSize(640, 480);
			parent.getContentPane().add(new GraphPanel(chart, true, true));
		}

		parent.setVisible(true);
	}

	public void mouseEntered(MouseEvent e)
	{
		//don't care...
	}

	public void mouseExited(MouseEvent e)
	{
		//don't care...
	}

	public void mousePressed(MouseEvent e)
	{
		//don't care...
	}

	public void mouseReleased(MouseEvent e)
	{
		//don't care...
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);

		Dimension d = getSize();

		if (chart != null)
		{
			// Resizing before each draw makes the chart follow the panel, e.g. 640x480 inside the
			// window.
			chart.resize(d.width, d.height);

			chart.drawGraph(g);
		}
	}

	public void setChart(Chart chart)
	{
		this.chart = chart;
		if (parent != null)
		{
			// Old content is removed first so the window never stacks two charts.
			parent.getContentPane().removeAll();
			parent.getContentPane().add(new GraphPanel(chart, true, true));
			parent.validate();
			parent.repaint();
		}
		repaint();
	}

	public void setThreeD(boolean threeD)
	{
		chart.setThreeD(threeD);

		repaint();
	}
}
