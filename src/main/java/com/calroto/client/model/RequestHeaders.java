/*
 * Holds header values for one client and adds them to an OkHttp request builder. Only the app id
 * and user agent are written; the session id is exposed only through its getter.
 */
package com.calroto.client.model;

import com.squareup.okhttp.Request;

import java.util.UUID;

public class RequestHeaders {

    private final Integer protocolVersion = 8;
    private final UUID appId;
    private final String sessionId;
    private final String deviceId;
    private final String userAgent;

    public RequestHeaders(UUID appId, String sessionId, String deviceId, String userAgent) {
        this.appId = appId;
        this.sessionId = sessionId;
        this.deviceId = deviceId;
        this.userAgent = userAgent;
    }

    private static String stringOrEmpty(Object obj) {
        // A null value becomes an empty header value, not the text null.
        return (obj == null) ? "" : obj.toString();
    }

    /**
     * addHeader appends, so calling this twice on one builder duplicates both headers.
     */
    public Request.Builder addHeaders(Request.Builder request) {
        return request
                .addHeader("LAYER-APP-ID", stringOrEmpty(getAppId()))
                .addHeader("User-Agent", stringOrEmpty(getUserAgent()));
    }

    public UUID getAppId() {
        return appId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUserAgent() {
        return userAgent;
    }

}
