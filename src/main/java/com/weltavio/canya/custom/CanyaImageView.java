/*
 * A RelativeLayout that inflates a layout holding an image and a close icon, loads a picture into
 * the image from a url, and forwards clicks on both to one listener. Callers tell the two apart by
 * comparing the clicked view's id with getImageId or getImageCloseId.
 */
package com.weltavio.canya.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.weltavio.canya.R;
import com.squareup.picasso.Picasso;

/**
 * Image view with a close icon; images are loaded with rounded corners.
 *
 */
public class CanyaImageView extends RelativeLayout {
    /**
     * Set by initView in every constructor; setImagetoView passes it to Picasso.
     */
    private Context mContext;
    ImageView mCanyaImageIv, mCanyaImageCloseIv;
    boolean isImageSet = false;

    public CanyaImageView(Context context) {
        super(context);
        this.mContext = context;
        initView(context);
    }

    public CanyaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CanyaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated layout to this view, so the findViewById calls below search the
        // newly added children.
        View view = mInflater.inflate(R.layout.canya_image_view, this, true);
        mCanyaImageIv = (ImageView) findViewById(R.id.canya_iv);
        mCanyaImageCloseIv = (ImageView) findViewById(R.id.canya_image_close_iv);
    }

    public int getImageCloseId() {
        return mCanyaImageCloseIv.getId();
    }

    /**
     * A null url sets the cam drawable directly. Any other url goes through Picasso with the
     * cam drawable and a RoundedCornersTransform.
     */
    public void setImagetoView(String url) {
        if (url != null) {
            Picasso.with(mContext).load(url)
                    .error(R.drawable.cam)
                    .placeholder(R.drawable.cam)
                    .transform(new RoundedCornersTransform()).into(mCanyaImageIv);
        } else {
            mCanyaImageIv.setImageResource(R.drawable.cam);
        }
    }

    public int getImageId() {
        return mCanyaImageIv.getId();
    }

    /**
     * Hiding uses GONE rather than INVISIBLE, so the icon also gives up its space in the layout.
     */
    public void makeCloseImageVisible(boolean isVisible) {
        if (isVisible)
            mCanyaImageCloseIv.setVisibility(View.VISIBLE);
        else
            mCanyaImageCloseIv.setVisibility(View.GONE);

    }

    /**
     * Both views share one listener, which has to check the view id to know which one was tapped.
     */
    public void setClickListeners(View.OnClickListener listener) {
        mCanyaImageIv.setOnClickListener(listener);
        mCanyaImageCloseIv.setOnClickListener(listener);
    }

    /**
     * Values are in pixels; the image's existing layout params are changed in place, and
     * requestLayout applies them on the next layout pass.
     */
    public void setImageDimens(int width, int height) {
        mCanyaImageIv.getLayoutParams().height = height;
        mCanyaImageIv.getLayoutParams().width = width;
        mCanyaImageIv.requestLayout();
    }
}
