package ogi.cq.plugin.gui;

import javachart.chart.Axis;
import javachart.chart.Dataset;
import javachart.chart.Plotarea;

/**
 * An axis that can hold a reference to another axis.
 * 
 */

public class MyAxis extends Axis {

    /**
     * An Axis reference used to keep a cached copy.
     */
    Axis axis;

    /**
     * Constructor to provide all arguments necessary to call the super
     * constructor.
     */
    public MyAxis(Dataset[] d, boolean vertical, Plotarea pa) {
        super(d, vertical, pa);
    }

    /**
     * Constructor with the super constructor's datasets and plot area null.
     */
    public MyAxis(Axis axis) {
        // No datasets or plot area are passed, so this instance only carries the given axis
        // reference.
        super(null, true, null);
        this.axis = axis;
    }

    public double getMax(int pos) {
        // Reads this axis's own data, not that of the referenced axis.
        return super.getMaxValsFromData(pos);
    }

}
