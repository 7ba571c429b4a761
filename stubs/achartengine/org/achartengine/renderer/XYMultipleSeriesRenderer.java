// Stand-in for the AChartEngine library class XYMultipleSeriesRenderer, written for this app,
// with only the members the app calls. Settings that its drawing doesn't use are accepted and ignored.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {
    private String chartTitle = "";
    private float chartTitleTextSize = 15;
    private int axesColor = Color.LTGRAY;
    private int xLabelsColor = Color.LTGRAY;
    /**
     * Axis bounds that are never set stay 0 in this stub, whereas the library works them out from
     * the data.
     */
    private double xAxisMin;
    private double xAxisMax;
    private double yAxisMin;
    private double yAxisMax;
    private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
    private float labelsTextSize = 10;
    private int[] margins = new int[]{20, 30, 10, 20};
    private int marginsColor = Color.TRANSPARENT;
    private boolean showGrid;
    private int gridColor = Color.GRAY;
    private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();

    public void setChartTitle(String title) { this.chartTitle = title; }
    public void setChartTitleTextSize(float size) { this.chartTitleTextSize = size; }
    /**
     * Axis titles are dropped here, while the library draws them beside the axes.
     */
    public void setYTitle(String title) { }
    public void setXTitle(String title) { }
    public void setAxisTitleTextSize(float size) { }
    public void setYLabelsColor(int scale, int color) { }
    public void setYLabelsAlign(Paint.Align align) { }
    public void setClickEnabled(boolean enabled) { }
    public void setSelectableBuffer(int buffer) { }
    public void setAxesColor(int color) { this.axesColor = color; }
    public void setXLabelsColor(int color) { this.xLabelsColor = color; }
    public void setXLabelsAlign(Paint.Align align) { }
    public void setXAxisMin(double min) { this.xAxisMin = min; }
    public void setXAxisMax(double max) { this.xAxisMax = max; }
    public void setYAxisMin(double min) { this.yAxisMin = min; }
    public void setYAxisMax(double max) { this.yAxisMax = max; }
    public double getYAxisMin() { return yAxisMin; }
    public double getYAxisMax() { return yAxisMax; }
    /**
     * This stub draws no numeric axis labels, so these counts have no effect, while the library
     * draws that many labels.
     */
    public void setYLabels(int count) { }
    public void setXLabels(int count) { }
    public void addXTextLabel(double x, String text) { xTextLabels.put(x, text); }
    public void setLabelsTextSize(float size) { this.labelsTextSize = size; }
    public void setLabelsColor(int color) { }
    public void setLegendTextSize(float size) { }
    /**
     * This stub's view never pans or zooms, so these settings have no effect, unlike the library's
     * touch handling.
     */
    public void setPanEnabled(boolean x, boolean y) { }
    public void setShowLegend(boolean show) { }
    public void setMargins(int[] margins) { this.margins = margins; }
    public void setMarginsColor(int color) { this.marginsColor = color; }
    public void setShowGrid(boolean show) { this.showGrid = show; }
    public void setGridColor(int color) { this.gridColor = color; }
    public void setZoomEnabled(boolean x, boolean y) { }
    public void setZoomRate(float rate) { }
    public void setPanLimits(double[] limits) { }
    public void addSeriesRenderer(XYSeriesRenderer renderer) { seriesRenderers.add(renderer); }

    // Read accessors used by GraphicalView.
    public String getChartTitle() { return chartTitle; }
    public float getChartTitleTextSize() { return chartTitleTextSize; }
    public int getAxesColor() { return axesColor; }
    public int getXLabelsColor() { return xLabelsColor; }
    public double getXAxisMin() { return xAxisMin; }
    public double getXAxisMax() { return xAxisMax; }
    public Map<Double, String> getXTextLabels() { return xTextLabels; }
    public float getLabelsTextSize() { return labelsTextSize; }
    public int[] getMargins() { return margins; }
    public int getMarginsColor() { return marginsColor; }
    public boolean isShowGrid() { return showGrid; }
    public int getGridColor() { return gridColor; }
    public int getSeriesRendererCount() { return seriesRenderers.size(); }
    public XYSeriesRenderer getSeriesRendererAt(int index) { return seriesRenderers.get(index); }
}
