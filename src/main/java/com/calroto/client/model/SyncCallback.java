/*
 * Callback for a sync run, with methods for success, errors, throwables and completion.
 */
package com.calroto.client.model;

public interface SyncCallback {

    void onSuccess(String userId, String token, Event userLastAck, PayloadMetadata payloadMetadata);

    void onError(Exception exception);

    boolean handleThrowable(Throwable throwable);

    void onComplete();
}
