// Stand-in for the chart library bundled with the SDK (an MPAndroidChart copy, not served): the base of a chart's renderer, with the paints it draws with.
package com.quadavan.activity.charts.pie;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public abstract class DataRenderer {

    protected ChartAnimator animator;
    protected ViewPortHandler viewPortHandler;
    protected Paint renderPaint;
    protected Paint valuePaint;

    public DataRenderer(ViewPortHandler viewPortHandler, ChartAnimator animator) {
        this.viewPortHandler = viewPortHandler;
        this.animator = animator;
        renderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        renderPaint.setStyle(Paint.Style.FILL);
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(Color.BLACK);
    }

    public abstract void initBuffers();

    public abstract void drawData(Canvas c);

    public abstract void drawHighlighted(Canvas c, Highlight[] indices);

    public abstract void drawValues(Canvas c);

    public abstract void drawExtras(Canvas c);

    /**
     * The value labels take the data set's text colour and size.
     */
    protected void applyValueTextStyle(DataSet set) {
        valuePaint.setColor(set.getValueTextColor());
        valuePaint.setTextSize(set.getValueTextSize());
    }
}
