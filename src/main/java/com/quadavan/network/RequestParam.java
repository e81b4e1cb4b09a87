/*
 * A request's name/value pair; toString shows it unencoded as name=value, unlike
 * RequestSender.encodeParams.
 */
package com.quadavan.network;

import android.util.Pair;

/**
 * One name/value field of a request.
 */
public class RequestParam extends Pair<String, String> {

    public RequestParam(String name, String value) {
        super(name, value);
    }

    @Override
    public String toString() {
        return first + "=" + second;
    }
}
