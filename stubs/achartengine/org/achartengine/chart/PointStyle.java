// Stand-in for the AChartEngine library class PointStyle, written for this app,
// with only the members the app calls.
package org.achartengine.chart;

public enum PointStyle {
    POINT
}
