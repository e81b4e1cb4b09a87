/*
 * Renders a pie chart in passes that share one offscreen bitmap. drawData must run first: it
 * creates the bitmap on first use, clears it and paints the normal slices into it. drawHighlighted
 * then paints the selected slices enlarged, and drawExtras adds the hole and copies the bitmap to
 * the view. Value labels and center text go straight onto the view canvas instead. Slice geometry
 * comes from the chart's per-entry drawAngles and cumulative absoluteAngles arrays, scaled by the
 * animator's X and Y phases.
 */
package com.quadavan.activity.charts.pie;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

/**
 * Draws the pie slices, the highlighted slices and the hole into an offscreen bitmap, and
 * drawExtras copies that bitmap onto the view canvas in one step before the center text.
 */
public class PieChartRenderer extends DataRenderer {

    protected PieChart chart;

    /**
     * Sized from the chart width and height when drawData first runs and reused after that;
     * drawHighlighted and drawExtras assume it already exists.
     */
    protected Bitmap bitmap;

    protected Canvas bitmapCanvas;

    /**
     * paint object for the (by default) white circle that can be displayed in
     * the center of the chart
     */
    private Paint holePaint;
    private Paint centerTextPaint;


    /**
     * Creates a new PieChartRenderer with the given chart.
     */
    public PieChartRenderer(PieChart c, ViewPortHandler chartCanvas, ChartAnimator anim) {
        super(chartCanvas, anim);
        this.chart = c;

        holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        holePaint.setColor(Color.WHITE);

        centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerTextPaint.setColor(Color.BLACK);
        centerTextPaint.setTextSize(ChartUtils.convertDpToPixel(12f));
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(ChartUtils.convertDpToPixel(13f));
        valuePaint.setColor(Color.WHITE);
        valuePaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void initBuffers() {

    }

    @Override
    public void drawData(Canvas c) {

        if (bitmap == null) {
            int width = (int) viewPortHandler.getChartWidth();
            int height = (int) viewPortHandler.getChartHeight();
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            bitmapCanvas = new Canvas(bitmap);
        }

        // Cleared to transparent on every frame so slices from the previous frame never show
        // through.
        bitmap.eraseColor(Color.TRANSPARENT);

        // get the pie data
        PieData pieData = chart.getData();

        // loop over all dataSets
        for (PieDataSet dataSet : pieData.getDataSets()) {

            if (dataSet.isVisible())
                drawDataSet(c, dataSet);
        }
    }

    /**
     * draws the DataSet
     */
    protected void drawDataSet(Canvas c, PieDataSet dataSet) {

        float rotationAngle = chart.getRotationAngle();

        List<Entry> entries = dataSet.getEntries();
        float[] drawAngles = chart.getDrawAngles();

        for (int j = 0; j < entries.size(); j++) {

            float sliceAngle = drawAngles[j];

            float gapAngle = dataSet.getSliceSpace();

            Entry entry = entries.get(j);

            // empty slices and highlighted slices are not drawn here
            if (Math.abs(entry.getValue()) > 0.000001) {

                // Highlighted entries are left out here because drawHighlighted paints them later
                // on an enlarged box.
                if (!chart.needsHighlight(entry.getXIndex(),
                        chart.getData().getIndexOfDataSet(dataSet))) {

                    renderPaint.setColor(dataSet.getColor(j));

                    // The slice space is split between both ends: with rotation 270, a 90 degree
                    // slice and a gap of 4, the arc starts at 272 and sweeps 88 at full phase,
                    // leaving 2 degrees free on each side.
                    bitmapCanvas.drawArc(chart.getCircleBox(), gapAngle / 2 + rotationAngle,
                            sliceAngle * animator.getPhaseY() - gapAngle / 2, true, renderPaint);
                }
            }

            // The start advances for every entry, including empty and highlighted ones, so each
            // slice keeps its place; at a phaseX below 1 the starts move closer together.
            rotationAngle += sliceAngle * animator.getPhaseX();

        }

    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {

        float rotationAngle = chart.getRotationAngle();

        float[] drawAngles = chart.getDrawAngles();

        float[] absoluteAngles = chart.getAbsoluteAngles();

        for (int i = 0; i < indices.length; i++) {

            // get the index
            int index = indices[i].getXIndex();

            // validate index
            if (index >= drawAngles.length)
                continue;

            // absoluteAngles holds the cumulative end angle of each slice, so the previous entry's
            // value is where this one starts: with rotation 270 and absoluteAngles of 90 and 180,
            // index 1 starts at 360.
            float startAngle = (index == 0) ? rotationAngle : rotationAngle
                    + absoluteAngles[index - 1];

            startAngle *= animator.getPhaseY();

            float sweepAngle = drawAngles[index];

            PieDataSet ds = chart.getData().getDataSet(indices[i].getDataSetIndex());

            // PieData returns null for any data set index other than 0, and such highlights are
            // skipped.
            if (ds == null)
                continue;

            float lineWidth = ds.getSelectionShift();

            RectF arcRectF;

            // the highlighted slice is drawn on an enlarged circle box
            RectF circleBox = chart.getCircleBox();
            // Grown by the selection shift on all four sides: a box from 100 to 300 with a shift
            // of 12 becomes 88 to 312.
            arcRectF = new RectF(circleBox.left - lineWidth,
                    circleBox.top - lineWidth, circleBox.right + lineWidth,
                    circleBox.bottom + lineWidth);

            renderPaint.setColor(ds.getColor(index));

            bitmapCanvas.drawArc(arcRectF,
                    ds.getSliceSpace() / 2 + startAngle, sweepAngle * animator.getPhaseY()
                            - ds.getSliceSpace() / 2, true, renderPaint);

        }
    }

    /**
     * returns the paint object that is used for drawing the center hole
     *
     * @return
     */
    public Paint getHolePaint() {
        return holePaint;
    }

    @Override
    public void drawValues(Canvas c) {

        PointF center = chart.getCenterCircleBox();

        // get whole the radius
        float radius = chart.getRadius();
        float rotationAngle = chart.getRotationAngle();
        float[] drawAngles = chart.getDrawAngles();
        float[] absoluteAngles = chart.getAbsoluteAngles();

        float off;


        // Labels sit in the middle of the ring: with radius 200 and a hole of 50 percent the
        // offset is (200 - 100) / 2 = 50, so labels go at radius 150; without a hole they go at
        // two thirds of the radius.
        off = chart.isDrawHoleEnabled() ? (radius-(radius / 100f
                * chart.getHoleRadius()))/2f
                : radius / 3f;


        radius -= off; // offset to keep things inside the chart

        PieData data = chart.getData();

        List<PieDataSet> dataSets = data.getDataSets();

        boolean drawEntryLabels = chart.isDrawXValuesEnabled();
        int angleIndex = 0;

        for (int j = 0; j < dataSets.size(); j++) {

            PieDataSet dataSet = dataSets.get(j);

            if (!dataSet.isDrawValuesEnabled() && !drawEntryLabels)
                continue;

            // apply the text-styling defined by the DataSet
            applyValueTextStyle(dataSet);

            List<Entry> entries = dataSet.getEntries();

            // Only the first entries.size() * phaseX entries get labels, so they appear one after
            // another as the X animation runs; with 4 entries at phase 0.5, k takes 0 and 1.
            for (int k = 0; k < entries.size() * animator.getPhaseX(); k++) {
                float tx = (float) (radius * Math.cos(Math.toRadians((absoluteAngles[angleIndex] + rotationAngle - drawAngles[angleIndex]/2) * animator.getPhaseY()))+ center.x);
                float ty = (float) (radius * Math.sin(Math.toRadians((absoluteAngles[angleIndex] + rotationAngle - drawAngles[angleIndex]/2) * animator.getPhaseY()))+ center.y);

                // In percent mode a value of 25 out of a total of 200 is shown as 12.5.
                float value = chart.isUsePercentValuesEnabled() ? entries.get(k).getValue() / chart.getYValueSum() * 100f : entries.get(k).getValue();

                String formattedValue = dataSet.getValueFormatter().getFormattedValue(value);
                boolean isShowText = dataSet.isDrawValuesEnabled();

                // draw everything, depending on settings
                if (drawEntryLabels && isShowText) {
                    // When both texts are drawn they are spaced by 1.6 times the font's ascent
                    // plus descent, half on each side of the slice point, so the pair stays
                    // centered on it.
                    float textHeight = valuePaint.ascent() + valuePaint.descent();
                    float metricsTextHeight = textHeight*1.6f;
                    ty = ty  - metricsTextHeight/2;
                    c.drawText(formattedValue, tx, ty, valuePaint);
                    if (k < data.getXValCount())
                        c.drawText(data.getXVals().get(k), tx, ty + metricsTextHeight, valuePaint);


                } else if (drawEntryLabels && !isShowText) {
                    if (k < data.getXValCount())
                        c.drawText(data.getXVals().get(k), tx, ty, valuePaint);
                } else if (!drawEntryLabels && isShowText) {
                    // Without entry labels, a value whose formatted text parses to zero is not
                    // drawn.
                    if (Double.parseDouble(formattedValue)!=0)
                        c.drawText(formattedValue, tx, ty , valuePaint);
                }

                angleIndex++;
            }
        }
    }

    /**
     * Returns the paint object used for drawing the description text in the
     * center of the PieChart.
     *
     * @return
     */

    public Paint getCenterTextPaint() {
        return centerTextPaint;
    }

    @Override
    public void drawExtras(Canvas c) {
        // The hole is painted into the bitmap over the slices first, then the bitmap is copied to
        // the view, then the center text is drawn on top of it.
        drawHole(c);
        c.drawBitmap(bitmap, 0, 0, renderPaint);
        drawCenterText(c);
    }

    /**
     * draws the hole in the center of the chart and the transparent circle /
     * hole
     */
    protected void drawHole(Canvas c) {
        if (chart.isDrawHoleEnabled()) {
            float transparentCircleRadius = chart.getTransparentCircleRadius();
            float holeRadius = chart.getHoleRadius();
            float radius = chart.getRadius();
            PointF center = chart.getCenterCircleBox();

            int color = holePaint.getColor();

            // The hole radius is a percentage of the pie radius: radius 200 with a hole of 50
            // gives a circle of radius 100.
            bitmapCanvas.drawCircle(center.x, center.y, (radius / 100) * holeRadius, holePaint);

            if (transparentCircleRadius > holeRadius) {
                // The mask keeps the paint's RGB and only the 0x60 bits of its alpha, so an opaque
                // white paint becomes 0x60FFFFFF for the ring out to the transparent circle
                // radius.
                int transparentColor = 0x60FFFFFF & color;
                holePaint.setColor(transparentColor);
                bitmapCanvas.drawCircle(center.x, center.y,
                        transparentCircleRadius * (radius / 100), holePaint);
                // The configured color is restored so the next frame's hole is painted with it
                // again.
                holePaint.setColor(color);
            }
        }
    }

    /**
     * draws the description text in the center of the pie chart makes most
     * sense when center hole is enabled
     */
    protected void drawCenterText(Canvas c) {

        String centerText = chart.getCenterText();

        if (chart.isDrawCenterTextEnabled() && centerText != null) {

            PointF center = chart.getCenterCircleBox();


            String[] split = centerText.split("\n");

            // line
            float max = 0;
            float max1 = 0;
            for (String aSplit : split) {
                max1 = ChartUtils.calcTextHeight(centerTextPaint, aSplit);
                if (max1 > max) max = max1;
            }

            float vTextPadding = max * .25f;

            // With 2 lines of height 20 the padding is 5 and totalHeight is 2 * 20 - 1 * 5 = 35.
            float totalHeight = split.length * max
                    - (split.length - 1) * vTextPadding;

            int counter = split.length;
            float yOffset = center.y;

            for (int i = 0; i < split.length; i++) {
                // Lines are drawn from the last one upward, each baseline max + padding above the
                // next: with the numbers above and center y 0, the last line sits at 22.5 and the
                // first at -2.5.
                c.drawText(split[split.length - i - 1], center.x, counter * max + yOffset - totalHeight / 2, centerTextPaint);
                counter--;
                yOffset -= vTextPadding;
            }
        }
    }
}
