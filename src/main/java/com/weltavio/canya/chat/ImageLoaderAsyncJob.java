package com.weltavio.canya.chat;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.valtelor.tasks.BackgroundExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Saves chat images to external storage on a background thread.
 */
public class ImageLoaderAsyncJob {

    private final ExecutorService executorService;
    private final File chatImageDir;
    private ArrayList<String> downloadInProgress;
    Handler handler;

    public ImageLoaderAsyncJob(Context context) {
        downloadInProgress = new ArrayList<>();
        // Up to three images are written at once; further jobs wait in the queue.
        executorService = Executors.newFixedThreadPool(3);
        // The no-argument Handler binds to the creating thread's looper, so build this object on a
        // thread that has one, normally the main thread.
        handler = new Handler();
        chatImageDir = new File(Environment.getExternalStorageDirectory() +
                "/" + Environment.getDataDirectory() + "/ChatImages/");
        // The directory is created once, up front. mkdirs returns false without error if it
        // already exists.
        chatImageDir.mkdirs();

    }

    /**
     * Writes the image data to a file named after the image id and reports the file path.
     *
     * @param chatImageDownloaderCallback receives the saved file path on the main thread
     * @param imageData                   image bytes
     * @param imageId                     id used as the file name
     * @param pos                         position passed back to the callback
     */
    public void runJob(final ChatImageDownloaderCallback chatImageDownloaderCallback, final byte[] imageData, final String imageId, final int pos) {
        BackgroundExecutor.BackgroundJob backgroundJob = new BackgroundExecutor.BackgroundJob() {
            @Override
            public void doOnBackground() {
                // Save the image file off the main thread
                if (startDownload(imageId)) {
                    // A second request for an id that is still being written is skipped and gets
                    // no callback.
                    final File photo = new File(chatImageDir, imageId + ".jpg");
                    // An existing file is kept as is, and its path is still reported.
                    if (!photo.exists()) {
                        try {
                            photo.createNewFile();
                            FileOutputStream fos = new FileOutputStream(photo.getPath());
                            try {
                                fos.write(imageData);
                            } finally {
                                fos.close();
                            }
                        } catch (IOException e) {
                            Log.e("PictureDemo", "Exception in photoCallback", e);
                            photo.delete();
                        }
                    }
                    // The id is removed before posting, so a later request for it runs again and
                    // finds the file already on disk.
                    synchronized (downloadInProgress) {
                        downloadInProgress.remove(imageId);
                    }
                    // The path is reported even when the write threw; the partial file is removed
                    // so a later request writes it again.
                    handler.post(new Runnable() {
                        public void run() {
                            //activity updated asynchronously
                            chatImageDownloaderCallback.onImageDownloaded(pos, imageId, photo.getAbsolutePath());
                        }
                    });
                }
            }
        };
        BackgroundExecutor.submitJob(backgroundJob, executorService);
    }

    private boolean startDownload(String imageId) {
        synchronized (downloadInProgress) {
            if (downloadInProgress.contains(imageId)) {
                return false;
            }
            return downloadInProgress.add(imageId);
        }
    }
}
