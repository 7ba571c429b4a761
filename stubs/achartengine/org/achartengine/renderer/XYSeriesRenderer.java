// Stand-in for the AChartEngine library class XYSeriesRenderer, written for this app,
// with only the members the app calls.
package org.achartengine.renderer;

import android.graphics.Color;
import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
    private int color = Color.BLUE;
    private float chartValuesTextSize;
    private float chartValuesSpacing;
    private PointStyle pointStyle = PointStyle.POINT;
    private float lineWidth = 1;
    private boolean fillBelowLine;
    private boolean fillPoints;

    public void setColor(int color) { this.color = color; }
    public void setChartValuesTextSize(float size) { this.chartValuesTextSize = size; }
    public void setChartValuesSpacing(float spacing) { this.chartValuesSpacing = spacing; }
    public void setPointStyle(PointStyle style) { this.pointStyle = style; }
    public void setLineWidth(float width) { this.lineWidth = width; }
    public void setFillBelowLine(boolean fill) { this.fillBelowLine = fill; }
    public void setFillPoints(boolean fill) { this.fillPoints = fill; }

    public int getColor() { return color; }
    public float getLineWidth() { return lineWidth; }
}
