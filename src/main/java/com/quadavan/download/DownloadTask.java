/*
 * Subclasses are Runnables that fetch one URL over HttpURLConnection and stream it into
 * destinationPath. They call the listener in order: started, then progress after every chunk, then
 * either completed or error. The listener must be set before run, since every step calls it.
 */
package com.quadavan.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL into a file when run (on a thread of its own), reporting to its listener.
 */
public abstract class DownloadTask implements Runnable {

    /**
     * Start, progress (bytes so far and total, -1 when unknown), completion with the file path,
     * and failure of a download.
     */
    public interface DownloadListener {
        void onDownloadStarted(String url, boolean started);

        void onDownloadProgress(String url, int done, int total);

        void onDownloadCompleted(String url, String destinationPath);

        void onDownloadError(Exception e);
    }

    private final String url;
    private final String destinationPath;
    private DownloadListener listener;

    public DownloadTask(String url, String destinationPath) {
        this.url = url;
        this.destinationPath = destinationPath;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public String getDestinationPath() {
        return destinationPath;
    }

    @Override
    public void run() {
        listener.onDownloadStarted(url, true);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int status = connection.getResponseCode();
            // Any status outside 200–299, such as 404, becomes an IOException and so reaches
            // onDownloadError.
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            // getContentLength gives -1 when the server sends no length, and that -1 is passed on
            // as the progress total.
            int total = connection.getContentLength();
            File destination = new File(destinationPath);
            File parent = destination.getParentFile();
            if (parent != null && !parent.exists()) {
                // The result of mkdirs is not checked; if the folder still does not exist, opening
                // the file throws and is reported as an error.
                parent.mkdirs();
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(destination);
            try {
                byte[] buffer = new byte[8192];
                int done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // Called after each read of up to 8192 bytes; a 20000-byte body read in full
                    // chunks reports 8192, 16384, then 20000.
                    listener.onDownloadProgress(url, done, total);
                }
            } finally {
                out.close();
                in.close();
            }
            listener.onDownloadCompleted(url, destinationPath);
        } catch (IOException | RuntimeException e) {
            listener.onDownloadError(e);
        } finally {
            if (connection != null) {
                // Runs on success and failure alike.
                connection.disconnect();
            }
        }
    }
}
