/*
 * Builds URLs from strings, turning MalformedURLException into the unchecked IllegalStateException
 * with the offending text in the message.
 */
package com.calroto.util;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlUtils {
    public static URL parseUrl(String urlStr)  {
        try {
            return new URL(urlStr);
        } catch (MalformedURLException e) {
            throw new IllegalStateException("Bad url " + urlStr);
        }
    }

    public static URL appendPath(URL url, String path) {
        String urlStr = url.toString();
        try {
            // Joins with one slash: a base ending in /api joined with "/v1" or "v1" ends in
            // /api/v1, and so does a base ending in /api/ with "v1"; only one leading slash is
            // removed, so "//v1" gives /api//v1.
            String prefix = urlStr.endsWith("/") ? "" : "/";
            if (path.startsWith("/")) {
                path = path.substring(1);
            }
            return new URL(urlStr + prefix + path);
        } catch (MalformedURLException e) {
            throw new IllegalStateException("Bad url " + url + "/" + path);
        }
    }
}
