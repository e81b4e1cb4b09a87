package com.weltavio.canya.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.weltavio.canya.R;

/**
 * Draws one rectangle filled with canya_blue.
 */
public class PdfGenerateView extends View{
    Context mContext;
    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public PdfGenerateView(Context context) {
        super(context);
        mContext =  context;
    }

    /**
     * Constructor used by the layout inflater.
     *
     * @param context The Context the view is running in.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public PdfGenerateView(Context context, AttributeSet attrs) {
        this(context, attrs, context);
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called
     * when a view is being constructed from an XML file, supplying attributes
     * that were specified in the XML file. This version uses a default style of
     * 0, so the only attribute values applied are those in the Context's Theme
     * and the given AttributeSet.
     *
     * @param context  The Context the view is running in, through which it can
     *                 access the current theme, resources, etc.
     * @param attrs    The attributes of the XML tag that is inflating the view.
     * @param context1 The Context used for drawing resources.
     */
    public PdfGenerateView( Context context, AttributeSet attrs, Context context1) {
        super(context, attrs);
        // The colour is resolved against context1, not the context the view was created with.
        mContext= context1;
    }

    /**
     * Perform inflation from XML and apply a class-specific base style.
     *
     * @param context  The Context the view is running in, through which it can
     *                 access the current theme, resources, etc.
     * @param attrs    The attributes of the XML tag that is inflating the view.
     * @param defStyle The default style to apply to this view. If 0, no style
     *                 will be applied (beyond what is included in the theme). This may
     *                 either be an attribute resource, whose value will be retrieved
     *                 from the current theme, or an explicit style resource.
     * @param context1 The Context used for drawing resources.
     */
    public PdfGenerateView( Context context, AttributeSet attrs, int defStyle, Context context1) {
        super(context, attrs, defStyle);
        mContext = context1;
        // Only this constructor calls init().
        init();
    }

    private void init() {
        Paint paint = new Paint();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        // The colour is looked up on every draw through mContext, so mContext must be set by
        // whichever constructor was used.
        paint.setColor(ContextCompat.getColor(mContext, R.color.canya_blue));
        Rect rect = new Rect(0, 20, 100, 0);
        canvas.drawRect(rect, paint);
    }
}
