/*
 * Runs when the media player has prepared the tutorial video: it hides the loading label and
 * starts playback.
 */
package com.quadavan.activity.tutorials.listeners;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.quadavan.utils.BkLogger;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final TutorialPageView pageView;
    final TextView loadingView;
    final PlayPauseVideoView videoView;

    PreparedListener(TutorialPageView pageView, TextView loadingView, PlayPauseVideoView videoView) {
        this.pageView = pageView;
        this.loadingView = loadingView;
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The loading label sits over the video in the same container, so hiding it reveals the
        // video.
        loadingView.setVisibility(View.GONE);
        // This goes through PlayPauseVideoView.start(), so any play listener is notified.
        videoView.start();
        BkLogger.logError("bk_test", "Video prepared");

    }
}
