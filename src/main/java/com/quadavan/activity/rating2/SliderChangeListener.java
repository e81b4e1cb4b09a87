/*
 * Ties a slider row's SeekBar to its value label and to the survey state. Moving the thumb shows
 * min plus progress above the thumb. Releasing commits that value as the option's rating, sets the
 * answered flags and runs the row's update callback.
 */
package com.quadavan.activity.rating2;

import android.widget.SeekBar;

import com.quadavan.utils.BkLogger;

class SliderChangeListener implements SeekBar.OnSeekBarChangeListener {
    final SurveyRatingSliderRow outer;
    int lastValue;

    SliderChangeListener(SurveyRatingSliderRow sliderRow) {
        super();
        outer = sliderRow;
        lastValue = 0;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress starts at 0, so it is offset by the minimum: min 1 and progress 3 give 4.
        lastValue = outer.option.getMin() + progress;
        outer.selectedValueView.setText(String.valueOf(lastValue));
        // keep the value label centred above the thumb; 44 is the bar's side padding
        int width = seekBar.getWidth();
        float pos = (progress * 1.0f / seekBar.getMax());
        int marginSides = 44;
        int adjustedWidth = width - 2 * marginSides;
        float posValue = adjustedWidth * pos;
        // Example: bar width 600, max 10, progress 5 and label width 40 give 0.5 × 512 = 256, then
        // 256 − 20 + 44 = 280.
        outer.selectedValueView.setX(posValue - outer.selectedValueView.getWidth() / 2 + marginSides);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        BkLogger.logError("bk", "Slider rating value::" + lastValue);

        outer.selectedValueView.setText(String.valueOf(lastValue));
        outer.option.setRating((float) lastValue);

        // The else branch can run only while lastValue still holds its initial 0 and the minimum
        // is above 0.
        boolean isAttempted = lastValue >= outer.option.getMin();
        if (isAttempted) {
            outer.option.setAnswered(true);
            outer.question.setAnswered(true);
            outer.updateCallback.onDismiss();
        } else {
            outer.question.setAnswered(false);
            outer.option.setAnswered(false);
            outer.updateCallback.onDismiss();
        }
    }
}
