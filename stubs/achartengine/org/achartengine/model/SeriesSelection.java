// Stand-in for the AChartEngine library class SeriesSelection, written for this app,
// with only the members the app calls.
package org.achartengine.model;

public class SeriesSelection {
    private final double xValue;

    public SeriesSelection(double xValue) {
        this.xValue = xValue;
    }

    public double getXValue() {
        return xValue;
    }
}
