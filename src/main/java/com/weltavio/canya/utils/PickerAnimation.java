/*
 * Expands and collapses a picker container by animating its layout height, at a speed tied to
 * screen density. Expand measures the content's natural height, grows the view from zero to that
 * height and reports completion through the PickerAnimationCompleted callback given at
 * construction. Collapse shrinks the view from its current measured height and hides it without
 * reporting.
 */
package com.weltavio.canya.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

public class PickerAnimation implements Animation.AnimationListener{

    private PickerAnimationCompleted mPickerAnimationCompleted;
    public PickerAnimation(PickerAnimationCompleted pickerAnimationCompleted){
        mPickerAnimationCompleted = pickerAnimationCompleted;
    }

    public void collapse(final RelativeLayout pickerLayout) {
        final int initialHeight = pickerLayout.getMeasuredHeight();

        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view is hidden rather than set to zero height; its layout
                // height keeps the last shrunken value until expand resets it.
                if(interpolatedTime == 1){
                    pickerLayout.setVisibility(View.GONE);
                }else{
                    pickerLayout.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    pickerLayout.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1dp/ms
        a.setDuration((int)(initialHeight / pickerLayout.getContext().getResources().getDisplayMetrics().density));
        pickerLayout.startAnimation(a);
    }

    public void expand(final RelativeLayout pickerLayout) {
        // Measures at the parent's exact width with unbounded height, so targetHeight is the full
        // height the content wants.
        pickerLayout.measure(View.MeasureSpec.makeMeasureSpec(((View) pickerLayout.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = pickerLayout.getMeasuredHeight();

        // Starting at zero height before showing the view keeps it from appearing at full size for
        // a frame.
        pickerLayout.getLayoutParams().height = 0;
        pickerLayout.setVisibility(View.VISIBLE);
        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The final frame switches to WRAP_CONTENT so the picker can follow later content
                // changes; for example, a targetHeight of 300 px at density 2.0 gives a 150 ms
                // animation.
                pickerLayout.getLayoutParams().height = interpolatedTime == 1
                        ? RelativeLayout.LayoutParams.WRAP_CONTENT
                        : (int)(targetHeight * interpolatedTime);
                pickerLayout.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int)(targetHeight / pickerLayout.getContext().getResources().getDisplayMetrics().density));

        // Only expand registers this listener, so pickerAnimationPerformed fires after expanding
        // but never after collapsing.
        a.setAnimationListener(this);
        pickerLayout.startAnimation(a);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        mPickerAnimationCompleted.pickerAnimationPerformed();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
