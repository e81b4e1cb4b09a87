/*
 * A custom action bar that inflates a fixed toolbar layout into itself and then works only on the
 * child views it caches in the constructor. The bar has a left block, a title block and a right
 * block, plus a search layout that swaps places with the normal bar. The title is centered in the
 * parent only while the subtitle is gone, and each method that changes the subtitle or title
 * re-applies that rule through the shared title layout params. Click listeners go on a whole left
 * or right block, so the text and icon listener setters for one side replace each other.
 */
package com.weltavio.canya.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.utils.CanYaLog;

public class CanyaActionbar extends RelativeLayout {
    /**
     * Height in pixels of the theme's actionBarSize, set in the constructor; stays 0 when the
     * theme does not resolve that attribute.
     */
    public int height;
    /**
     * Arrow images shown beside the left and right text by setDrawableForLeftText and
     * setDrawableForRightText; setLeftIcon and setRightIcon hide them again.
     */
    private final ImageView mLeftDrawable;
    private final ImageView mRightDrawable;
    private TextView mLeftTv;
    private TextView mTitleTv;
    private TextView mSubtitleTv;
    private TextView mRightTv;
    /**
     * One params object shared by every title-positioning method: each mutates it and hands it
     * back with setLayoutParams so the new rule takes effect.
     */
    private RelativeLayout.LayoutParams mTitleTvParams;
    private ImageView mRightIv;
    private ImageView mLeftIv;
    private RelativeLayout mTitleLl;
    private Context mContext;
    private RelativeLayout mRightFl;
    private RelativeLayout mLeftFL;
    private RelativeLayout mRootRl;
    private LinearLayout mSearchLl;
    private RelativeLayout mActionbarRl;
    public TextView mCancelTv;
    public EditText mSearchEt;

    View view;


    public CanyaActionbar(Context context) {
        this(context, null);
    }

    public CanyaActionbar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.actionBarStyle);
    }

    /**
     * The other constructors chain into this one, so each path inflates the layout and caches the
     * same views.
     */
    public CanyaActionbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Attaching to this view is what lets the findViewById calls below locate the inflated
        // children.
        inflater.inflate(R.layout.toolbar_view, this, true);

        context.getResources().getDisplayMetrics();

        mRightFl = (RelativeLayout) findViewById(R.id.right_block);
        mLeftFL = (RelativeLayout) findViewById(R.id.left_block);
        mTitleLl = (RelativeLayout) findViewById(R.id.title_block);

        mRootRl = (RelativeLayout) findViewById(R.id.root);


        TypedValue tv = new TypedValue();
        // For example, an actionBarSize of 56dp on a screen with density 3.0 gives 168 pixels; if
        // the attribute does not resolve, height keeps its default of 0 and the root gets zero
        // height.
        if (mContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            height = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        mRootRl.getLayoutParams().height = height;

        mRightTv = (TextView) findViewById(R.id.right_tv);
        mRightIv = (ImageView) findViewById(R.id.right_iv);

        mLeftTv = (TextView) findViewById(R.id.left_tv);
        mLeftIv = (ImageView) findViewById(R.id.left_iv);

        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mSubtitleTv = (TextView) findViewById(R.id.subtitle_tv);
        mSearchLl = (LinearLayout) findViewById(R.id.search_layout);
        mActionbarRl = (RelativeLayout) findViewById(R.id.actionbar_layout);
        mCancelTv = (TextView) findViewById(R.id.cancel_tv);
        mSearchEt = (EditText) findViewById(R.id.search_edit_text);

        mSearchEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        mLeftDrawable = (ImageView) findViewById(R.id.back_arrow);
        mRightDrawable = (ImageView) findViewById(R.id.continue_arrow);

        // Cached once so later rule changes work on the same object the title view already uses.
        mTitleTvParams = (RelativeLayout.LayoutParams) mTitleTv.getLayoutParams();

        // Starting state: only the title and the normal bar show; text and icons on both sides,
        // the subtitle and the search layout are hidden.
        mRightTv.setVisibility(View.GONE);
        mRightIv.setVisibility(View.GONE);
        mLeftIv.setVisibility(View.GONE);
        mLeftTv.setVisibility(View.GONE);
        mTitleTv.setVisibility(View.VISIBLE);
        mSubtitleTv.setVisibility(View.GONE);
        mActionbarRl.setVisibility(View.VISIBLE);
        mSearchLl.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the right block's space in the layout, while the left
        // block is hidden with GONE in enableLeftLayout.
        mRightFl.setVisibility(View.INVISIBLE);
    }

    /**
     * Passing true enables the right text, makes it clickable and colors it white; passing false
     * disables it and colors it light gray.
     */
    public void disableRightText(boolean disable) {
        if (disable) {
            mRightTv.setEnabled(true);
            mRightTv.setClickable(true);
            mRightTv.setTextColor(ContextCompat.getColor(mContext, R.color.canya_white));
        } else {
            mRightTv.setEnabled(false);
            mRightTv.setClickable(false);
            mRightTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_lighter_gray));
        }
    }

    /**
     * Same result as enableSubTitle(false): hides the subtitle and centers the title again.
     */
    public void disableSubTitle() {
        mSubtitleTv.setVisibility(View.GONE);

        mTitleTvParams.addRule(CENTER_IN_PARENT);
        mTitleTv.setLayoutParams(mTitleTvParams);
    }

    /**
     * Switches between the left text and icon only; the left block itself must already be visible,
     * for example through enableLeftLayout or setLeftText.
     */
    public void enableLeftIcon(boolean showIcon) {
        if (!showIcon) {
            mLeftTv.setVisibility(View.VISIBLE);
            mLeftIv.setVisibility(View.GONE);
        } else {
            mLeftTv.setVisibility(View.GONE);
            mLeftIv.setVisibility(View.VISIBLE);
        }
    }

    public void enableLeftLayout(boolean enable) {
        if (enable) {
            mLeftFL.setVisibility(View.VISIBLE);
        } else {
            mLeftFL.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only the left text's enabled state; the click listener sits on the left block, which
     * this does not touch.
     */
    public void enableOnLeftClick(boolean enable) {
        mLeftTv.setEnabled(enable);
    }

    /**
     * Mirror of enableLeftIcon for the right side; the right block starts INVISIBLE, so nothing
     * shows until enableRightLayout(true) or a right-side setter reveals it.
     */
    public void enableRightIcon(boolean showIcon) {
        if (!showIcon) {
            mRightTv.setVisibility(View.VISIBLE);
            mRightIv.setVisibility(View.GONE);
        } else {
            mRightTv.setVisibility(View.GONE);
            mRightIv.setVisibility(View.VISIBLE);
        }
    }

    public void enableRightLayout(boolean enable) {
        if (enable) {
            mRightFl.setVisibility(View.VISIBLE);
        } else {
            mRightFl.setVisibility(View.INVISIBLE);
        }
    }

    public void enableSubTitle(boolean show) {
        if (show) {
            // A subject of 0 removes the CENTER_IN_PARENT rule, letting the layout's own rules
            // position the title.
            mTitleTvParams.addRule(CENTER_IN_PARENT, 0);
            mTitleTv.setLayoutParams(mTitleTvParams);

            mSubtitleTv.setVisibility(View.VISIBLE);
        } else {
            mTitleTvParams.addRule(CENTER_IN_PARENT);
            mTitleTv.setLayoutParams(mTitleTvParams);

            mSubtitleTv.setVisibility(View.GONE);
        }
    }

    public String getLeftText() {
        return mLeftTv.getText().toString();
    }

    public String getRightText() {
        return mRightTv.getText().toString();
    }

    /**
     * Trimmed, so input of only spaces returns an empty string.
     */
    public String getSearchText() {
        return mSearchEt.getText().toString().trim();
    }

    public void makeSearchLayoutHide() {
        mSearchLl.setVisibility(View.GONE);
        mActionbarRl.setVisibility(View.VISIBLE);
    }

    public void makeSearchLayoutVisible() {
        // Clearing first means any watcher attached through setOnSearchTextChangeListener is
        // notified of the empty text.
        mSearchEt.setText("");
        mSearchEt.requestFocus();
        // The search layout and the normal bar are swapped so exactly one of them shows;
        // makeSearchLayoutHide reverses both.
        mSearchLl.setVisibility(View.VISIBLE);
        mActionbarRl.setVisibility(View.GONE);
    }

    public void removeOnSearchTextChangeListener(TextWatcher watcher) {
        CanYaLog.v("CanyaActionBar", "remove Ontext change listener called" + watcher + "="
                + this);
        mSearchEt.removeTextChangedListener(watcher);
    }

    public void setActionBarViewBackground(int color) {
        mRootRl.setBackgroundColor(color);
    }

    public void setCanyaDarkBackround() {
        mRootRl.setBackgroundColor(ContextCompat.getColor(mContext, R.color.canya_black));
    }

    public void setCanyaGreenBackround() {
        mRootRl.setBackgroundColor(ContextCompat.getColor(mContext, R.color.canya_green));
    }

    /**
     * Shows the left arrow beside the text; setLeftText leaves the arrow as it is, while
     * setLeftIcon hides it.
     */
    public void setDrawableForLeftText(int resourceId) {
        mLeftDrawable.setVisibility(View.VISIBLE);
        mLeftDrawable.setImageResource(resourceId);
    }

    public void setDrawableForRightText(int resourceId) {
        mRightDrawable.setVisibility(View.VISIBLE);
        mRightDrawable.setImageResource(resourceId);
    }

    /**
     * Also reveals the left block, so no separate enableLeftLayout call is needed.
     */
    public void setLeftIcon(int resourceId) {
        mLeftFL.setVisibility(View.VISIBLE);
        mLeftIv.setVisibility(View.VISIBLE);
        mLeftTv.setVisibility(View.GONE);
        mLeftDrawable.setVisibility(View.GONE);
        mLeftIv.setImageResource(resourceId);
    }

    public void setLeftText(String text) {
        mLeftFL.setVisibility(View.VISIBLE);
        mLeftIv.setVisibility(View.GONE);
        mLeftTv.setVisibility(View.VISIBLE);
        mLeftTv.setText(text);
    }

    public void setOnCancelClickListener(OnClickListener onclickListener) {
        mCancelTv.setOnClickListener(onclickListener);
    }

    /**
     * Both left listener setters target the same block, so whichever is called last wins.
     */
    public void setOnLeftIconClickListener(OnClickListener onclickListener) {
        mLeftFL.setOnClickListener(onclickListener);
    }

    public void setOnLeftTextClickListener(OnClickListener onclickListener) {
        mLeftFL.setOnClickListener(onclickListener);
    }

    public void setOnRightIconClickListener(OnClickListener onclickListener) {
        mRightFl.setOnClickListener(onclickListener);
    }

    public void setOnRightTextClickListener(OnClickListener onclickListener) {
        mRightFl.setOnClickListener(onclickListener);
    }

    public void setOnScreenSubTitleClickListener(OnClickListener onclickListener) {
        mSubtitleTv.setOnClickListener(onclickListener);
    }

    public void setOnScreenTitleClickListener(OnClickListener onclickListener) {
        mTitleTv.setOnClickListener(onclickListener);
    }

    public void setOnSearchActionListener(TextView.OnEditorActionListener listener) {
        mSearchEt.setOnEditorActionListener(listener);
    }

    /**
     * Removing before adding keeps a single registration even if the same watcher is passed again.
     */
    public void setOnSearchTextChangeListener(TextWatcher watcher) {
        CanYaLog.v("CanyaActionBar", "set Ontext change listener called" + watcher + "="
                + this);
        mSearchEt.removeTextChangedListener(watcher);
        mSearchEt.addTextChangedListener(watcher);
    }

    public void setRightIcon(int resourceId) {
        mRightFl.setVisibility(View.VISIBLE);
        mRightIv.setVisibility(View.VISIBLE);
        mRightTv.setVisibility(View.GONE);
        mRightDrawable.setVisibility(View.GONE);
        mRightIv.setImageResource(resourceId);
    }

    public void setRightText(String text) {
        mRightFl.setVisibility(View.VISIBLE);
        mRightIv.setVisibility(View.GONE);
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setText(text);
    }

    /**
     * Centering is decided from the subtitle's visibility at call time, so calling this after
     * setSubTitle keeps the title off center, and calling it before leaves setSubTitle to remove
     * the centering.
     */
    public void setScreenTitle(String title) {
        if (mSubtitleTv.getVisibility() == View.VISIBLE) {
            mTitleTvParams.addRule(CENTER_IN_PARENT, 0);
            mTitleTv.setLayoutParams(mTitleTvParams);
        } else {
            mTitleTvParams.addRule(CENTER_IN_PARENT);
            mTitleTv.setLayoutParams(mTitleTvParams);
        }

        mTitleTv.setText(title);
    }

    /**
     * Uses the same centering rule as setScreenTitle, but sets the call_chat drawable as the title
     * view's background instead of changing its text.
     */
    public void setScreenTitleImage() {
        if (mSubtitleTv.getVisibility() == View.VISIBLE) {
            mTitleTvParams.addRule(CENTER_IN_PARENT, 0);
            mTitleTv.setLayoutParams(mTitleTvParams);

        } else {
            mTitleTvParams.addRule(CENTER_IN_PARENT);
            mTitleTv.setLayoutParams(mTitleTvParams);
        }

        mTitleTv.setBackground(getResources().getDrawable(R.drawable.call_chat));
    }

    /**
     * Colors the root with share_screen_top_bar, the side text blue and the title black, and loads
     * the bold font from assets on each call.
     */
    public void setShareScreenBackground() {
        mRootRl.setBackgroundColor(ContextCompat.getColor(mContext, R.color.share_screen_top_bar));
        mRightTv.setTextColor(mContext.getResources().getColor(R.color.color_blue));
        mTitleTv.setTextColor(mContext.getResources().getColor(R.color.canya_black));
        mLeftTv.setTextColor(mContext.getResources().getColor(R.color.color_blue));
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/HelveticaNeueBold.ttf");
        mLeftTv.setTypeface(font);
        mTitleTv.setTypeface(font);
        mRightTv.setTypeface(font);
    }

    /**
     * Right text size of 17 in density-independent pixels.
     */
    public void setSizeForContinue() {
        mRightTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
    }

    /**
     * Also forces the title block visible and drops the title's centering, matching
     * enableSubTitle(true).
     */
    public void setSubTitle(String subTitle) {
        mTitleLl.setVisibility(View.VISIBLE);

        mTitleTvParams.addRule(CENTER_IN_PARENT, 0);
        mTitleTv.setLayoutParams(mTitleTvParams);

        mSubtitleTv.setVisibility(View.VISIBLE);
        mSubtitleTv.setText(subTitle);
    }
}
