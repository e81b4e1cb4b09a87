/*
 * Plays the default ringtone in a loop on the ring stream and keeps the single MediaPlayer in
 * mPlayer. A second play while ringing does nothing, and stop releases the player, so the next
 * play builds a fresh one.
 */
package com.weltavio.canya.sinch;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;

import com.weltavio.canya.utils.CanYaLog;

import java.io.IOException;

/**
 * Rings for an incoming call with the device's ringtone, on the ring stream, until stopRingtone.
 */
public class AudioPlayer {

    static final String TAG = AudioPlayer.class.getSimpleName();
    private final Context mContext;
    private MediaPlayer mPlayer;

    public AudioPlayer(Context context) {
        // The application context is kept so the player does not hold on to an activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Silent and vibrate modes ring nothing. A ringtone that can't be loaded is only logged.
     */
    public void playRingtone() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // A non-null mPlayer means a ring is already running, so this guard prevents two
        // overlapping rings.
        if (mPlayer != null || audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_RING);
        try {
            player.setDataSource(mContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            player.prepare();
        } catch (IOException | IllegalArgumentException e) {
            CanYaLog.e(TAG, "Could not play ringtone: " + e);
            // The failed player was never stored in mPlayer, so stopRingtone could not reach it;
            // it must be released here.
            player.release();
            return;
        }
        player.setLooping(true);
        player.start();
        // The player is stored only after start, so a non-null mPlayer stands for a started
        // player.
        mPlayer = player;
    }

    public void stopRingtone() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            // Cleared so that a later playRingtone passes its guard.
            mPlayer = null;
        }
    }
}
