/*
 * Tracks the slider built by createSeekBar. While dragging, each progress change reschedules a
 * single SeekBarLabelUpdater post; on release, the value is committed to selectedRating.
 */
package com.quadavan.activity.rating;

import android.widget.SeekBar;

import com.quadavan.utils.BkLogger;

class SliderChangeListener implements SeekBar.OnSeekBarChangeListener {
    final RatingResponseView owner;
    final RatingResponseView.SeekBarLabelUpdater updater;

    SliderChangeListener(RatingResponseView owner, RatingResponseView.SeekBarLabelUpdater updater) {
        this.owner = owner;
        this.updater = updater;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Cancelling the pending post first leaves at most one queued label update.
        seekBar.removeCallbacks(this.updater);
        this.updater.setOffset(progress);
        seekBar.post(this.updater);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress counts from 0, so the value is lower bound plus progress.
        int selected = this.owner.responseModel.getPageCount() + seekBar.getProgress();
        BkLogger.logError("bk", "Slider rating value::" + selected);
        this.owner.selectedValueText.setText(String.valueOf(selected));
        RatingResponseView.selectedRating = selected;
    }
}
