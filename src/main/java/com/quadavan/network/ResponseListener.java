package com.quadavan.network;

/**
 * Answer to one HttpRequest sent through RequestSender, delivered on the sender's worker thread.
 */
public interface ResponseListener {

    /**
     * @param requestCode the request's requestCode
     * @param request     the request's file name when it uploads a file, otherwise its URL
     * @param resultType  0 for a 2xx answer, 1 for any failure
     * @param response    the answer body as a String, or a Bitmap for an image request; on a
     *                    failure the error body when the server sent one, otherwise null
     * @param error       null on success, otherwise what went wrong
     */
    void onResponse(int requestCode, String request, int resultType, Object response, String error);
}
