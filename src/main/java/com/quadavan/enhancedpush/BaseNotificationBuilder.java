/*
 * showAnimation decodes a GIF into a Movie and schedules a frame Runnable on the main-thread
 * handler. Each run renders the Movie at the current time into a new bitmap, builds fresh
 * RemoteViews through the subclass and posts the notification again under one id. The static
 * running map ties each notification id to its live Runnable and is shared by every builder, so
 * stop can cancel an animation from anywhere; every access to the map is under its own lock.
 */
package com.quadavan.enhancedpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays an animated GIF inside a notification: each frame is drawn into a fresh RemoteViews and the
 * notification is posted again, until the animation has run its loops or is stopped.
 */
abstract class BaseNotificationBuilder {

    private static final int FRAME_MS = 100;
    private static final int LOOPS = 5;
    private static final Map<Integer, Runnable> running = new HashMap<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    protected final NotificationManager notificationManager;

    BaseNotificationBuilder(NotificationManager notificationManager) {
        this.notificationManager = notificationManager;
    }

    protected abstract Notification buildNotification(RemoteViews remoteViews, int notifId);

    protected abstract RemoteViews createRemoteViews();

    void showAnimation(String gifPath, final int imageViewId) throws FileNotFoundException {
        File file = new File(gifPath);
        if (!file.isFile()) {
            throw new FileNotFoundException(gifPath);
        }
        final Movie movie;
        InputStream in = new FileInputStream(file);
        try {
            movie = Movie.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        // A GIF that fails to decode or has no size is skipped without an error.
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        final int notificationId = NotificationUtils.generateNotificationId();
        // A Movie reporting 0 ms is treated as one 100 ms frame, so the modulo below never divides
        // by zero and the animation runs 5 frames.
        final int duration = Math.max(movie.duration(), FRAME_MS);
        Runnable frame = new Runnable() {
            int time = 0;

            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
                movie.setTime(time % duration);
                movie.draw(new Canvas(bitmap), 0, 0);
                RemoteViews views = createRemoteViews();
                views.setImageViewBitmap(imageViewId, bitmap);
                notificationManager.notify(notificationId, buildNotification(views, notificationId));
                time += FRAME_MS;
                synchronized (running) {
                    // With a 2000 ms GIF, the loop stops once time reaches 10000, i.e. after 100
                    // frames; the identity check stops it earlier once stop has removed this
                    // Runnable.
                    if (time < duration * LOOPS && running.get(notificationId) == this) {
                        handler.postDelayed(this, FRAME_MS);
                    } else {
                        running.remove(notificationId);
                    }
                }
            }
        };
        synchronized (running) {
            running.put(notificationId, frame);
        }
        handler.post(frame);
    }

    static void stop(int notificationId) {
        synchronized (running) {
            Runnable frame = running.remove(notificationId);
            if (frame != null) {
                // Removing the entry under the lock also halts a frame that is already running,
                // since its identity check then fails.
                handler.removeCallbacks(frame);
            }
        }
    }
}
