// Stand-in for the AChartEngine library class XYSeriesRenderer, written for this app,
// with only the members the app calls. Settings that its drawing doesn't use are accepted and ignored.
package org.achartengine.renderer;

import android.graphics.Color;
import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
    private int color = Color.BLUE;
    private float lineWidth = 1;

    public void setColor(int color) { this.color = color; }
    public void setChartValuesTextSize(float size) { }
    public void setChartValuesSpacing(float spacing) { }
    public void setPointStyle(PointStyle style) { }
    public void setLineWidth(float width) { this.lineWidth = width; }
    public void setFillBelowLine(boolean fill) { }
    public void setFillPoints(boolean fill) { }

    public int getColor() { return color; }
    public float getLineWidth() { return lineWidth; }
}
