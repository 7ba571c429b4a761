// Stand-in for the AChartEngine library class GraphicalView, written for this app,
// with only the members the app calls.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import java.util.Map;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float[] point = new float[2];
    private boolean touched;
    private float touchX;
    private float touchY;

    /**
     * This stub builds the view straight from a dataset and a renderer, whereas the library's view
     * wraps a chart object.
     */
    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        setClickable(true);
    }

    /** Maps a data point to screen pixels inside the margins; the single mapping for drawing and picking. */
    private void toScreen(double x, double y, float[] out) {
        int[] m = renderer.getMargins();
        float left = m[1];
        float top = m[0];
        float plotW = Math.max(1, getWidth() - m[1] - m[3]);
        float plotH = Math.max(1, getHeight() - m[0] - m[2]);
        double xSpan = renderer.getXAxisMax() - renderer.getXAxisMin();
        double ySpan = renderer.getYAxisMax() - renderer.getYAxisMin();
        if (xSpan == 0) {
            xSpan = 1;
        }
        if (ySpan == 0) {
            ySpan = 1;
        }
        out[0] = (float) (left + (x - renderer.getXAxisMin()) / xSpan * plotW);
        out[1] = (float) (top + plotH - (y - renderer.getYAxisMin()) / ySpan * plotH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[] m = renderer.getMargins();
        float left = m[1];
        float top = m[0];
        float right = getWidth() - m[3];
        float bottom = getHeight() - m[2];
        canvas.drawColor(renderer.getMarginsColor());

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        if (renderer.isShowGrid()) {
            paint.setColor(renderer.getGridColor());
            for (double x : renderer.getXTextLabels().keySet()) {
                toScreen(x, 0, point);
                if (point[0] >= left && point[0] <= right) {
                    canvas.drawLine(point[0], top, point[0], bottom, paint);
                }
            }
            // This stub always draws four horizontal grid lines that split the plot into fifths,
            // and it draws no Y labels, whereas the library lines its grid up with its Y labels.
            for (int i = 1; i <= 4; i++) {
                float y = top + (bottom - top) * i / 5;
                canvas.drawLine(left, y, right, y, paint);
            }
        }

        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            if (series.getItemCount() == 0) {
                continue;
            }
            if (s < renderer.getSeriesRendererCount()) {
                XYSeriesRenderer sr = renderer.getSeriesRendererAt(s);
                paint.setColor(sr.getColor());
                paint.setStrokeWidth(sr.getLineWidth());
            }
            path.reset();
            for (int i = 0; i < series.getItemCount(); i++) {
                toScreen(series.getX(i), series.getY(i), point);
                if (i == 0) {
                    path.moveTo(point[0], point[1]);
                } else {
                    path.lineTo(point[0], point[1]);
                }
            }
            canvas.drawPath(path, paint);
        }
        canvas.restore();

        paint.setStrokeWidth(1);
        paint.setColor(renderer.getAxesColor());
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(renderer.getXLabelsColor());
        paint.setTextSize(renderer.getLabelsTextSize());
        for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
            toScreen(label.getKey(), 0, point);
            if (point[0] >= left && point[0] <= right) {
                canvas.drawText(label.getValue(), point[0], bottom + paint.getTextSize(), paint);
            }
        }
        String title = renderer.getChartTitle();
        if (title != null && title.length() > 0) {
            paint.setColor(renderer.getAxesColor());
            paint.setTextSize(renderer.getChartTitleTextSize());
            canvas.drawText(title, (left + right) / 2, Math.max(paint.getTextSize(), top - 4), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touched = true;
        touchX = event.getX();
        touchY = event.getY();
        return super.onTouchEvent(event);
    }

    /** The data point nearest (in screen pixels) to the last touch, or null. */
    public SeriesSelection getCurrentSeriesAndPoint() {
        if (!touched) {
            return null;
        }
        // This stub returns the nearest point however far the touch was from it, and gives only
        // its X value. The library returns null unless a point lies within the selectable buffer,
        // and it also gives the series and point indices.
        SeriesSelection best = null;
        double bestDist = Double.MAX_VALUE;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                toScreen(series.getX(i), series.getY(i), point);
                double dx = point[0] - touchX;
                double dy = point[1] - touchY;
                double dist = dx * dx + dy * dy;
                if (dist < bestDist) {
                    bestDist = dist;
                    best = new SeriesSelection(series.getX(i));
                }
            }
        }
        return best;
    }
}
