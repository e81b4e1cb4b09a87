// Stand-in for the chart library bundled with the SDK (an MPAndroidChart copy, not served): a view drawing one plain bar per entry, scaled to the largest value.
package com.quadavan.activity.charts.charting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class BarChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;

    public BarChart(Context context) {
        super(context);
    }

    /**
     * Ignored here, as are the four setters after it, all of which MPAndroidChart applies when
     * drawing or zooming.
     */
    public void setMaxVisibleValueCount(int count) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(BarData data) {
        this.data = data;
    }

    public BarData getData() {
        return data;
    }

    /**
     * Draws the bars at once; the stand-in does not animate.
     */
    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.dataSets.isEmpty()) {
            return;
        }
        // Only this first set's bars are drawn, with no axes, labels, values or legend, which
        // MPAndroidChart draws.
        BarDataSet set = data.dataSets.get(0);
        int count = set.entries.size();
        float max = 0;
        for (BarEntry entry : set.entries) {
            max = Math.max(max, entry.value);
        }
        if (count == 0 || max <= 0) {
            return;
        }
        float slot = (float) getWidth() / count;
        float gap = slot * set.barSpacePercent / 200f;
        for (int i = 0; i < count; i++) {
            BarEntry entry = set.entries.get(i);
            paint.setColor(set.getColor(i));
            float top = getHeight() * (1 - entry.value / max);
            canvas.drawRect(i * slot + gap, top, (i + 1) * slot - gap, getHeight(), paint);
        }
    }
}
