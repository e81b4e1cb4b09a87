/*
 * A VideoView that calls an optional listener after each start() and pause(). Every caller's play
 * and pause is reported, including the pager fragment's calls when a page becomes visible or
 * hidden.
 */
package com.quadavan.activity.tutorials.listeners;

import android.content.Context;
import android.widget.VideoView;

/**
 * PlayPauseVideoView class
 */

public class PlayPauseVideoView extends VideoView {
    private PlayPauseListener playPauseListener;
    public PlayPauseVideoView(Context context) {
        super(context);
    }

    @Override
    public void pause() {
        // The superclass runs first, so the listener sees the state after the change.
        super.pause();
        if (null != playPauseListener) {
            playPauseListener.onPause();
        }
    }

    /**
     * setPlayPauseListener method
     *
     * @param playPauseListener playPauseListener
     */
    public void setPlayPauseListener(PlayPauseListener playPauseListener) {
        // Passing null stops the notifications, since both overrides check for null.
        this.playPauseListener = playPauseListener;
    }

    @Override
    public void start() {
        super.start();
        if (null != playPauseListener) {
            playPauseListener.onPlay();
        }
    }

    /**
     * Interface used for Play Pause in Video View
     */
    public interface PlayPauseListener {

        void onPlay();

        void onPause();
    }
}
