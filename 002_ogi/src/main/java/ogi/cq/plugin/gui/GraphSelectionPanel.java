/*
 * Places a GraphPanel in the centre and a right-aligned toggle button below it. Each press
 * switches the shared chart between 3D and 2D and relabels the button to offer the other mode.
 */
package ogi.cq.plugin.gui;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javachart.chart.Chart;

public class GraphSelectionPanel extends JPanel implements ActionListener
{
	Chart chart;
	GraphPanel child;
	JButton threeD;

	// true while the chart is drawn in 3D (the button then offers "2D")
	boolean twoD;

	public GraphSelectionPanel(Chart chart)
	{
		this(chart, true);
	}

	public GraphSelectionPanel(Chart chart, boolean isDoubleBuffered)
	{
		super(isDoubleBuffered);

		this.chart = chart;

		init();
	}

	public void actionPerformed(ActionEvent evt)
	{
		// Presses are ignored when no chart was given.
		if(evt.getSource() == threeD && chart != null)
		{
			if(twoD)
			{
				chart.setThreeD(false);
				twoD = false;
				threeD.setText("3D");
			}
			else
			{
				chart.setThreeD(true);
				twoD = true;
				threeD.setText("2D");
			}

			// The child panel draws this same Chart object, so it picks up the new setting on its
			// next paint.
			invalidate();
			validate();
		}
	}

	private void init()
	{
		setLayout(new BorderLayout());
		child = new GraphPanel(chart);
		add("Center", child);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

		threeD = new JButton("3D");
		threeD.addActionListener(this);

		// Glue before the button pushes it to the right edge of the strip.
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(threeD);

		add("South", buttonPanel);
	}
}
