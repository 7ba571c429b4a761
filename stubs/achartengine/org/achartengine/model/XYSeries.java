// Stand-in for the AChartEngine library class XYSeries, written for this app,
// with only the members the app calls.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
    private final List<Double> xs = new ArrayList<Double>();
    private final List<Double> ys = new ArrayList<Double>();

    /** The title is ignored: the stand-in draws no legend. */
    public XYSeries(String title) {
    }

    public void add(double x, double y) {
        xs.add(x);
        ys.add(y);
    }

    public void clear() {
        xs.clear();
        ys.clear();
    }

    public int getItemCount() {
        return xs.size();
    }

    public double getX(int index) {
        return xs.get(index);
    }

    public double getY(int index) {
        return ys.get(index);
    }
}
