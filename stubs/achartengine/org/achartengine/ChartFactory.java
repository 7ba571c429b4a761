// Stand-in for the AChartEngine library class ChartFactory, written for this app,
// with only the members the app calls.
package org.achartengine;

import android.content.Context;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public final class ChartFactory {
    private ChartFactory() {
    }

    /** The smoothness is ignored: series are drawn as straight polylines. */
    public static GraphicalView getCubeLineChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, float smoothness) {
        return new GraphicalView(context, dataset, renderer);
    }
}
