/*
 * Builds an animated search bar that switches between a hint state and a text-entry state. Tapping
 * the hint area slides the search icon to the left edge, fades the hint out and the close icon in;
 * tapping close clears the text and plays the reverse. The mode flag flips only when an animation
 * ends, and that same callback reorders the views, shows or hides the keyboard and reports the new
 * state. Text changes reach the ISearchListener only in search mode, and only after
 * addSearchTextChangeListener has been called.
 */
package com.weltavio.canya.custom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.weltavio.canya.R;

public class SearchBar extends LinearLayout implements View.OnClickListener {

    private View hintTxt, closeIcon, searchIcon;
    private CanyaEditText searchEditText;
    private AnimatorSet animationSet;
    /**
     * Stays at its old value while an animation runs and is flipped in onAnimationEnd.
     */
    boolean inSearchMode;
    /**
     * -1 means not yet captured; getX includes translationX, so reading it once before the first
     * slide keeps the icon's resting position.
     */
    private float searchXValue = -1;
    private ISearchListener searchListener;

    public SearchBar(Context context) {
        super(context);
        init(context);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null root drops the layout_ attributes of the inflated root, so it gets
        // this LinearLayout's default params.
        addView(inflater.inflate(R.layout.search_bar_layout, null, false));
        searchIcon = findViewById(R.id.search_icon);
        hintTxt = findViewById(R.id.hint_text);
        closeIcon = findViewById(R.id.close_iv);
        searchEditText = (CanyaEditText) findViewById(R.id.search_edit_text);
        final View hintLay = findViewById(R.id.hint_lay);
        // Close starts invisible; the hint layer is brought to the front so taps reach it.
        closeIcon.setAlpha(0.0f);
        hintLay.bringToFront();
        animationSet = new AnimatorSet();
        hintLay.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        // Attached to the first set; resetAnimationSet copies it onto each new set, so it runs
        // after every open and close.
        animationSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // Branches on the state before the flip: false means the opening animation just
                // ended, so the editor and close icon come forward and the keyboard is requested
                // (flag 1 is SHOW_IMPLICIT).
                if (!inSearchMode) {
                    searchEditText.bringToFront();
                    closeIcon.bringToFront();
                    imm.showSoftInput(searchEditText, 1);
                } else {
                    hintLay.bringToFront();
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                }
                inSearchMode = !inSearchMode;
                if (searchListener != null) {
                    searchListener.isOpened(inSearchMode);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        // Taps during a running animation are ignored, so the state can only flip once per
        // transition.
        if (!animationSet.isRunning()) {
            switch (view.getId()) {
                case R.id.hint_lay:
                    if (!inSearchMode) {
                        // E.g. an icon resting at x = 48 animates translationX from 0 to -48,
                        // moving it to x = 0.
                        if (searchXValue == -1) {
                            searchXValue = searchIcon.getX();
                        }
                        final ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(searchIcon, "translationX", 0, -searchXValue);
                        final ObjectAnimator hintAlphaAnimator = ObjectAnimator.ofFloat(hintTxt, "alpha", 0.0f);
                        final ObjectAnimator closeAlphaAnimator = ObjectAnimator.ofFloat(closeIcon, "alpha", 1.0f);
                        resetAnimationSet();
                        animationSet.playTogether(translationAnimator, hintAlphaAnimator, closeAlphaAnimator);
                        animationSet.start();
                    }
                    break;
                case R.id.close_iv:
                    // Clearing the text fires onTextChanged while still in search mode, so the
                    // listener gets an empty query before the closing animation flips the state.
                    searchEditText.setText("");
                    final ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(searchIcon, "translationX", -searchXValue, 0);
                    final ObjectAnimator hintAlphaAnimator = ObjectAnimator.ofFloat(hintTxt, "alpha", 1.0f);
                    final ObjectAnimator closeAlphaAnimator = ObjectAnimator.ofFloat(closeIcon, "alpha", 0.0f);
                    resetAnimationSet();
                    animationSet.playTogether(translationAnimator, hintAlphaAnimator, closeAlphaAnimator);
                    animationSet.start();
                    break;
            }
        }

    }

    /**
     * Each call stores the listener and adds another TextWatcher to the editor.
     */
    public void addSearchTextChangeListener(final ISearchListener searchListener) {
        this.searchListener = searchListener;
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (inSearchMode && searchListener != null) {
                    searchListener.textChanged(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void close() {
        if (inSearchMode) {
            // Runs the close branch of onClick, which does nothing while an animation is running.
            closeIcon.performClick();
        }
    }

    private void resetAnimationSet() {
        // A fresh set is built for each transition so the previous transition's animators are not
        // played again; only the listeners carry over, and getListeners returns null when there
        // are none.
        AnimatorSet fresh = new AnimatorSet();
        if (animationSet.getListeners() != null) {
            for (Animator.AnimatorListener listener : animationSet.getListeners()) {
                fresh.addListener(listener);
            }
        }
        animationSet = fresh;
    }

    /**
     * isOpened reports the new mode after each animation; textChanged reports edited text while in
     * search mode.
     */
    public interface ISearchListener {
        void isOpened(boolean isOpen);
        void textChanged(String query);
    }
}
