// Stand-in for the chart library bundled with the SDK (an MPAndroidChart copy, not served): the pie chart view. It lays out the circle, works out each slice's angle from its pie data and draws through the SDK's own PieChartRenderer.
package com.quadavan.activity.charts.pie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.quadavan.activity.charts.charting.Legend;

import java.util.List;

public class PieChart extends View {

    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final ChartAnimator animator = new ChartAnimator();
    private final PieChartRenderer renderer = new PieChartRenderer(this, viewPortHandler, animator);
    private final RectF circleBox = new RectF();
    private PieData data;
    private float[] drawAngles = new float[0];
    private float[] absoluteAngles = new float[0];
    private float yValueSum;
    private float rotationAngle = 270f;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private boolean usePercentValues;
    private boolean drawHole = true;
    private boolean drawSliceText = true;
    private String centerText = "";

    public PieChart(Context context) {
        super(context);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColorTransparent(boolean enabled) {
        renderer.getHolePaint().setColor(enabled ? Color.TRANSPARENT : Color.WHITE);
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setCenterText(String text) {
        centerText = text;
    }

    /**
     * Turning the pie by touch; the stand-in takes no touches.
     */
    public void setRotationEnabled(boolean enabled) {
    }

    /**
     * Highlighting a slice by touch; the stand-in takes no touches, so no slice is highlighted.
     */
    public void setHighlightEnabled(boolean enabled) {
    }

    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Takes the data and works out each slice's share of the circle: its sweep (draw angle) and
     * the angle at which it ends (absolute angle).
     */
    public void setData(PieData data) {
        this.data = data;
        List<Entry> entries = data.getDataSet().getEntries();
        yValueSum = 0;
        for (Entry entry : entries) {
            yValueSum += Math.abs(entry.getValue());
        }
        drawAngles = new float[entries.size()];
        absoluteAngles = new float[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            drawAngles[i] = yValueSum == 0 ? 0 : Math.abs(entries.get(i).getValue()) / yValueSum * 360f;
            absoluteAngles[i] = (i == 0 ? 0 : absoluteAngles[i - 1]) + drawAngles[i];
        }
    }

    public PieData getData() {
        return data;
    }

    /**
     * Draws the slices at their full size at once; the stand-in does not animate.
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewPortHandler.setChartDimens(w, h);
        float radius = Math.min(w, h) / 2f;
        circleBox.set(w / 2f - radius, h / 2f - radius, w / 2f + radius, h / 2f + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        renderer.drawData(canvas);
        renderer.drawExtras(canvas);
        renderer.drawValues(canvas);
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    public float[] getDrawAngles() {
        return drawAngles;
    }

    public float[] getAbsoluteAngles() {
        return absoluteAngles;
    }

    public RectF getCircleBox() {
        return circleBox;
    }

    public PointF getCenterCircleBox() {
        return new PointF(circleBox.centerX(), circleBox.centerY());
    }

    public float getRadius() {
        return circleBox.width() / 2f;
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    public float getHoleRadius() {
        return holeRadius;
    }

    public float getTransparentCircleRadius() {
        return transparentCircleRadius;
    }

    public boolean isDrawXValuesEnabled() {
        return drawSliceText;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public float getYValueSum() {
        return yValueSum;
    }

    public String getCenterText() {
        return centerText;
    }

    public boolean isDrawCenterTextEnabled() {
        return true;
    }

    /**
     * Whether the slice at this x index of this data set is highlighted; never, as nothing
     * highlights one here.
     */
    public boolean needsHighlight(int xIndex, int dataSetIndex) {
        return false;
    }
}
