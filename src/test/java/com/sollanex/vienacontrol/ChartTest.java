/*
 * Exercises the first page's chart through its private series, renderer and value list. With a
 * live controller it checks the automatic y range and the toast on a tap. With broadcasts it
 * checks the cap on stored points, and it also checks the manual range fields and their
 * min-below-max rule.
 */
package com.sollanex.vienacontrol;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.sollanex.vienacontrol.empty.ProductValue;
import com.sollanex.vienacontrol.empty.TimeValue;

import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChartTest extends AppTestBase {

    @Test
    public void autoRangeFollowsTheDataAndATapToastsThePoint() throws Exception {
        startController("1166=25.5");
        connect("1");
        XYSeries series = (XYSeries) chartPart("mSeries");
        waitFor("two points", () -> series.getItemCount() >= 2);
        XYMultipleSeriesRenderer renderer = (XYMultipleSeriesRenderer) chartPart("mRenderer");
        // With the automatic range, the y axis must enclose the first value.
        assertTrue(renderer.getYAxisMax() >= 25.5 && renderer.getYAxisMin() <= 25.5);
        controller.set("1166=60.5");
        // A jump to 60.5 must raise the top of the range.
        waitFor("the range to follow", () -> renderer.getYAxisMax() >= 60.5);

        View chart = ((LinearLayout) activity.findViewById(R.id.ll_chart)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        int bottom = chart.getHeight();
        // A tap at the left edge and bottom of the chart falls near the first point, which was
        // taken while 1166 held 25.5.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, bottom, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 0, bottom, 0));
        idle();
        String toast = text(ShadowToast.getLatestToast().getView().findViewById(R.id.tv_tem_show));
        // The toast puts a label before the value, so only the start of its text is checked.
        assertTrue(toast, toast.startsWith("温度：25.5"));
    }

    @Test
    public void pastTheLastXTheOldestPointGoesAndEveryOtherMovesLeft() throws Exception {
        // Feeds 1203 values, 0 to 1202, straight through the refresh_data broadcast, with no
        // controller connected.
        for (int i = 0; i <= 1202; i++) {
            ProductValue value = new ProductValue();
            value.setValueTem(i);
            activity.sendBroadcast(new Intent("refresh_data").putExtra("value", value));
            idle();
        }
        XYSeries series = (XYSeries) chartPart("mSeries");
        @SuppressWarnings("unchecked")
        List<TimeValue> values = (List<TimeValue>) chartPart("mValues");
        // The chart keeps 1201 points at x 0 to 1200, so the 2 extra values push out the 2 oldest.
        assertEquals(1201, series.getItemCount());
        assertEquals(1201, values.size());
        for (int x = 0; x <= 1200; x++) {
            assertEquals(x, series.getX(x), 0);
            // After two shifts left, x holds the value sent as x + 2: x 0 shows 2 and x 1200 shows
            // 1202.
            assertEquals(x + 2, series.getY(x), 0);
            assertEquals(x + 2, values.get(x).getValue(), 0);
        }
    }

    @Test
    public void manualRangeAppliesMinAndMaxOnlyWhenMinIsBelowMax() throws Exception {
        startController("1166=25.5");
        connect("1");
        ((Spinner) activity.findViewById(R.id.sp_type)).setSelection(1);
        idle();
        EditText min = (EditText) activity.findViewById(R.id.et_tem_min);
        EditText max = (EditText) activity.findViewById(R.id.et_tem_max);
        assertTrue(min.isEnabled());
        min.setText("40");
        max.setText("10");
        activity.findViewById(R.id.btn_chart_reset).performClick();
        // A min of 40 above a max of 10 is refused with this toast.
        assertEquals("最小值应小于最大值", ShadowToast.getTextOfLatestToast());
        min.setText("-");
        // A lone '-' is no number; the test goes on only if this click returns normally.
        activity.findViewById(R.id.btn_chart_reset).performClick();
        min.setText("10");
        max.setText("40");
        activity.findViewById(R.id.btn_chart_reset).performClick();
        XYMultipleSeriesRenderer renderer = (XYMultipleSeriesRenderer) chartPart("mRenderer");
        // Only a min of 10 below a max of 40 reaches the renderer.
        waitFor("the manual range", () -> renderer.getYAxisMin() == 10 && renderer.getYAxisMax() == 40);
    }
}
