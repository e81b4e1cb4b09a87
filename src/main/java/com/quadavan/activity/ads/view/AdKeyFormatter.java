/*
 * Builds a key by prefixing "F_", using "Empty" for a null or empty input, so formatKey("abc")
 * gives "F_abc".
 */
package com.quadavan.activity.ads.view;

import android.text.TextUtils;

public class AdKeyFormatter {

    public static String formatKey(final String key) {

        return  "F_" + (TextUtils.isEmpty(key) ? "Empty" : key);
    }
}
