package com.weltavio.canya.chat;

/**
 * In ImageLoaderAsyncJob this is invoked through the handler of the thread that created the job.
 */
public interface ChatImageDownloaderCallback {
    /**
     * Called when a chat image has been saved to storage.
     *
     * @param position  position passed to the job
     * @param messageId id of the saved image
     * @param imageUrl  absolute path of the saved image file
     */
    void onImageDownloaded(int position, String messageId, String imageUrl);
}
