/*
 * Draws a horizontal stage tracker: noOfStages circles spaced evenly along a connector bar, a
 * coloured fill up to the current stage, and a label under each circle. init reads sizes, colours
 * and the stage count from styled attributes, and onMeasure caches the canvas size that onDraw
 * lays everything out from. Callers drive it with setState, which turns stage and state into
 * fillRange; a half-step fill from STATE_TRANSIT adds a divider mid-way to the next stage and,
 * when status text is set, a wrapped caption above it. setStatesTextArray replaces the per-stage
 * labels.
 */
package com.weltavio.canya.custom;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.weltavio.canya.R;

import java.util.Arrays;
import java.util.Locale;

public class StatusBar extends View {
    /**
     * States for setState: INIT only outlines the current stage's circle, DONE fills up to the
     * current stage, TRANSIT extends the fill half-way toward the next stage, and COMPLETE fills
     * every stage.
     */
    public final static int STATE_INIT = 0;
    public final static int STATE_DONE = 1;
    public final static int STATE_TRANSIT = 2;
    public final static int STATE_COMPLETE = 3;

    private Resources resources;

    /**
     * Preferred size of 300 by 125 dp, used by onMeasure unless the parent fixes the size.
     */
    private float desiredWidth;
    private float desiredHeight;

    float circleRadius;
    private Paint circle1Paint;
    private Paint circle2Paint;
    private Paint circle3Paint;

    private float connectorDiameter;
    private RectF connectorRectF;
    private Paint connectorPaint;
    private Paint connectorStrokePaint;

    private float dividerDiameter;

    private float textPadding;
    private TextPaint textPaint;
    private String[] statusTexts;
    private int stateColor;
    private int textColor;
    private float borderStroke;
    private int textSize;
    private Rect textRect;

    private String statusText;
    private Bitmap textBitmap;
    private Canvas subCanvas;

    /* total no of stages */
    private int noOfStages;

    /* current stage */
    private int stage;

    /* current state */
    private int state;

    /**
     * Fill position in stage units: the integer part counts stages reached and a .5 fraction marks
     * a transit, e.g. stage 2 in STATE_TRANSIT gives 2.5.
     */
    private double fillRange;

    /**
     * Cached by onMeasure; onDraw computes every position from these.
     */
    float canvasWidth;
    float canvasHeight;


    public StatusBar(Context context) {
        super(context);
        init(context, null);
    }

    public StatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Converts a dp value to pixels for this display.
     */
    private float convertToDp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.getDisplayMetrics());
    }

    private float convertToSp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, resources.getDisplayMetrics());
    }

    private void init(Context context, AttributeSet attrs) {


        resources = getResources();

        desiredWidth = convertToDp(300);
        desiredHeight = convertToDp(125);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StatusBar);
        circleRadius = a.getDimension(R.styleable.StatusBar_circleRadius, convertToDp(20));
        connectorDiameter = a.getDimension(R.styleable.StatusBar_connectorDiameter, convertToDp(10));
        dividerDiameter = a.getDimension(R.styleable.StatusBar_dividerDiameter, convertToDp(5));
        noOfStages = a.getInteger(R.styleable.StatusBar_noOfStages, 4);
        textSize = a.getDimensionPixelSize(R.styleable.StatusBar_textSize, (int) convertToSp(17));
        textColor = a.getColor(R.styleable.StatusBar_textColor, Color.GRAY);
        stateColor = a.getColor(R.styleable.StatusBar_stageColor, Color.BLUE);
        borderStroke = a.getDimension(R.styleable.StatusBar_borderStroke, convertToDp(1.5f));
        textPadding = a.getDimension(R.styleable.StatusBar_textPadding, convertToDp(25));
        a.recycle();

        circle1Paint = new Paint();
        circle1Paint.setColor(stateColor);
        circle1Paint.setStyle(Paint.Style.FILL);
        circle1Paint.setAntiAlias(true);
        // The stroke width only matters when onDraw switches this paint to STROKE to outline an
        // INIT stage; it is twice the grey border.
        circle1Paint.setStrokeWidth(borderStroke*2);

        circle2Paint = new Paint();
        circle2Paint.setColor(Color.WHITE);
        circle2Paint.setStyle(Paint.Style.FILL);
        circle2Paint.setAntiAlias(true);

        circle3Paint = new Paint();
        circle3Paint.setColor(Color.GRAY);
        circle3Paint.setStyle(Paint.Style.STROKE);
        circle3Paint.setStrokeWidth(borderStroke);
        circle3Paint.setAntiAlias(true);

        connectorPaint = new Paint();
        connectorPaint.setColor(Color.WHITE);
        connectorPaint.setStyle(Paint.Style.FILL);
        connectorPaint.setAntiAlias(true);

        connectorStrokePaint = new Paint();
        connectorStrokePaint.setColor(Color.GRAY);
        connectorStrokePaint.setStrokeWidth(borderStroke);
        connectorStrokePaint.setStyle(Paint.Style.STROKE);
        connectorStrokePaint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextSize(textSize);

        String font = "HelveticaNeueLight";
        if (font != null) {
            // The font file must exist under fonts/ in the app's assets for the typeface to load.
            Typeface tf = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format(Locale.US, "fonts/%s", font + ".ttf"));
            textPaint.setTypeface(tf);
        }

        // onDraw reads statusTexts[i] for every stage, so the array needs at least noOfStages
        // entries. Placeholders are created for every stage, and at least four.
        statusTexts = new String[Math.max(noOfStages, 4)];
        Arrays.fill(statusTexts, " ");

        connectorRectF = new RectF();
        textRect = new Rect();
        subCanvas = new Canvas();

    }

    /**
     * Standard measure reconciliation: EXACTLY takes the parent's size, AT_MOST caps the desired
     * size, UNSPECIFIED keeps it; e.g. a desired 900 px under AT_MOST 720 yields 720.
     */
    private float reconcileSize(float contentSize, int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                return specSize;
            case MeasureSpec.AT_MOST:
                return contentSize < specSize
                        ? contentSize
                        : specSize;
            case MeasureSpec.UNSPECIFIED:
            default:
                return contentSize;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /* circle radius for each rounded circle */
        float circleRadius = this.circleRadius;
        // The first circle centre sits two radii in from the left and the last two radii in from
        // the right, with offset as the gap between centres; e.g. width 900 and radius 60 give
        // start 120 and, with 4 stages, offset (900 − 240) / 3 = 220.
        float start = 2*circleRadius;
        float offset = (canvasWidth-2*start)/(noOfStages-1);
        float centreHeight = canvasHeight / 2f;

        /* draw full circles */
        for(int i=0;i<noOfStages;i++)
        {
            canvas.drawCircle(i*offset+start,centreHeight,circleRadius,circle3Paint);
        }

        /* draw a white connector between full circles */
        connectorRectF.setEmpty();
        // A white bar with a grey outline spans from the first to the last circle centre, under
        // all coloured fills.
        connectorRectF.left = start;
        connectorRectF.top = canvasHeight / 2f - connectorDiameter / 2f;
        connectorRectF.right = connectorRectF.left + (noOfStages - 1) * offset ;
        connectorRectF.bottom = canvasHeight / 2f + connectorDiameter / 2f;
        connectorPaint.setColor(Color.WHITE);
        canvas.drawRect(connectorRectF, connectorPaint);
        canvas.drawRect(connectorRectF, connectorStrokePaint);

        /* fractional part of the fill range */
        double fillRange = this.fillRange % 1.0;

        /* fill colored full circles wherever required */
        if((int) this.fillRange>0)
        {
            /* fill a colored connector between full circles */
            connectorRectF.setEmpty();
            // The coloured bar runs from the first centre to the centre of stage fillRange; e.g.
            // fillRange 2.5 with offset 220 colours 330 px, ending mid-way between circles 2 and
            // 3.
            connectorRectF.left = start;
            connectorRectF.top = canvasHeight / 2f - connectorDiameter / 2f;
            connectorRectF.right = connectorRectF.left + (float) (offset * (this.fillRange - 1.0));
            connectorRectF.bottom = canvasHeight / 2f + connectorDiameter / 2f;
            connectorPaint.setColor(stateColor);
            canvas.drawRect(connectorRectF, connectorPaint);

            if(fillRange>0)
            {


                /* draw rounded rectangle on the stage divider */
                connectorRectF.setEmpty();
                // The divider is a rounded bar dividerDiameter wide and twice the connector's
                // height, centred on the end of the fill.
                connectorRectF.left = (float) (offset * (this.fillRange - 1.0))+start - dividerDiameter / 2f;
                connectorRectF.top = canvasHeight / 2f - connectorDiameter;
                connectorRectF.right = connectorRectF.left + dividerDiameter;
                connectorRectF.bottom = connectorRectF.top + 2f * connectorDiameter;
                canvas.drawRoundRect(connectorRectF, 15, 15, connectorPaint);

                /* draw status text above stage divider */
                textPaint.setTextSize(textSize/1.2f);
                textPaint.setColor(textColor);
                if(!TextUtils.isEmpty(this.statusText))
                {
                    // The caption wraps to one stage gap in width, is rendered into an offscreen
                    // bitmap the size of the layout, and is drawn centred on the fill end,
                    // textPadding above the top of the circles.
                    int textMaxWidth = (int) (offset);
                    StaticLayout staticLayout = new StaticLayout(this.statusText, this.textPaint, textMaxWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

                    if (this.textBitmap != null)
                    {
                        // A new bitmap is made on every draw, so the previous one is recycled
                        // first to release its memory.
                        this.textBitmap.recycle();
                    }
                    this.textBitmap = Bitmap.createBitmap(staticLayout.getWidth(), staticLayout.getHeight(),Bitmap.Config.ARGB_8888);

                    this.subCanvas.setBitmap(this.textBitmap);

                    staticLayout.draw(this.subCanvas);

                    canvas.drawBitmap(this.textBitmap, (float) (start + offset * (this.fillRange - 1.0))-textMaxWidth/2f, centreHeight-this.circleRadius-textPadding, textPaint);




                }
            }

            // Circles before the current stage are filled in stateColor; under STATE_INIT the
            // current stage's circle is drawn as a coloured ring instead.
            for(int i=0;i<this.stage;i++)
            {
                if(i==(this.stage-1)&&this.state==STATE_INIT)
                {
                    circle1Paint.setStyle(Paint.Style.STROKE);
                    canvas.drawCircle(i*offset+start,centreHeight,circleRadius,circle1Paint);
                }
                else
                {
                    circle1Paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(i*offset+start,centreHeight,circleRadius,circle1Paint);
                }
            }

        }

        /* avoid fill colored inner circles */
        float radius = circleRadius-borderStroke/2f;
        // White discs, shrunk by half the border width, cover the circles from the current stage
        // on so only their grey outline shows; e.g. stage 2 of 4 blanks the circles at indexes 2
        // and 3.
        for(int i=this.stage;i<noOfStages;i++)
        {
            canvas.drawCircle(i*offset+start,centreHeight,radius,circle2Paint);
        }

        if(this.state==STATE_INIT)
        {
            // Under STATE_INIT the current circle's interior is blanked as well, leaving only the
            // coloured ring drawn above.
            canvas.drawCircle((this.stage-1)*offset+start,centreHeight,radius,circle2Paint);
        }

        /* draw text next to full circles at bottom */
        textPaint.setTextSize(textSize);
        String statusText = null;
        textRect.setEmpty();
        // Labels are centred under each circle, coloured for stages before the current one and
        // in the configured text colour after it.
        for(int i=0;i<noOfStages;i++)
        {
            statusText = statusTexts[i];
            textPaint.getTextBounds(statusText, 0, statusText.length(), textRect);
            int height = textRect.height();
            int width = textRect.width();

            if(i<this.stage)
            {

                textPaint.setColor(stateColor);
            }
            else
            {
                textPaint.setColor(textColor);
            }
            // Each label is centred by subtracting half its measured width, with its baseline
            // textPadding below the bottom of the circles.
            canvas.drawText(statusText, i*offset+ start -width/2f, circleRadius+centreHeight+textPadding, textPaint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This replaces the size set by super.onMeasure; the result is cached for onDraw.
        setMeasuredDimension((int) reconcileSize(desiredWidth, widthMeasureSpec), (int) reconcileSize(desiredHeight, heightMeasureSpec));
        canvasWidth = getMeasuredWidth();
        canvasHeight = getMeasuredHeight();
        Log.e("onMeasure",canvasWidth+"="+canvasHeight);
    }

    /**
     * @param stage current stage position
     * @param state current stage state
     */
    public void setState(int stage,int state)
    {
        // Stages are 1-based, from 1 to noOfStages.
        if(stage<1||stage>this.noOfStages)
        {
            throw new IndexOutOfBoundsException("invalid stage value");
        }

        this.stage = stage;
        this.state = state;

        // The fill starts at the stage number; e.g. stage 3 in STATE_TRANSIT becomes 3.5, and
        // state values other than the four constants leave it at the stage number.
        this.fillRange = this.stage;
        switch (state) {
            case STATE_INIT:
                break;
            case STATE_DONE:
                break;
            case STATE_TRANSIT:
                this.fillRange += .5;
                break;
            case STATE_COMPLETE:
                // Pins the stage and fill to noOfStages, which colours every circle.
                this.stage = this.noOfStages;
                this.fillRange = this.stage;
                break;
        }

        invalidate();
    }

    /**
     * @param stage      current stage position
     * @param state      set current stage state
     * @param statusText current stage text
     */
    public void setState(int stage, int state, String statusText) {
        setState(stage,state);
        // The caption is only drawn while fillRange has a fractional part, which happens only in
        // STATE_TRANSIT.
        this.statusText = statusText;
        invalidate();
    }

    /**
     * @param texts set text at each stage at equidistance
     * @throws Exception if length differs from the total number of stages
     */
    public void setStatesTextArray(String[] texts) throws Exception
    {
        // Arrays whose length differs from noOfStages are rejected. New labels appear on the
        // next redraw, because nothing here invalidates the view.
        if(texts.length!=this.noOfStages)
        {
            throw new Exception("length does not match no of states="+this.noOfStages);
        }
        // The caller's array is kept rather than copied, and every entry must be non-null because
        // onDraw measures each one.
        this.statusTexts = texts;
    }
}
