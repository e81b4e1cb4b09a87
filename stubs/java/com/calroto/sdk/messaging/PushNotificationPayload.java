// Stand-in for the chat client core's push payload (the core is not served).
package com.calroto.sdk.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Title, text, category and data of the push the service hands to the other participants'
 * devices with a message. The push intent carries them as extras (see {@link #toExtras}).
 */
public class PushNotificationPayload {
    static final String EXTRA_TEXT = "layer-push-message";
    static final String EXTRA_TITLE = "layer-push-title";
    static final String EXTRA_CATEGORY = "layer-push-category";
    static final String EXTRA_DATA = "layer-push-data";

    private final String title;
    private final String text;
    private final String category;
    private final Map<String, String> data;

    private PushNotificationPayload(String title, String text, String category, Map<String, String> data) {
        this.title = title;
        this.text = text;
        this.category = category;
        this.data = data;
    }

    /** Reads the payload back from the extras of a push intent; null when they carry none. */
    public static PushNotificationPayload fromLayerPushExtras(Bundle extras) {
        if (extras == null || !extras.containsKey(EXTRA_TEXT)) return null;
        Map<String, String> data = new HashMap<>();
        Bundle dataBundle = extras.getBundle(EXTRA_DATA);
        if (dataBundle != null) {
            for (String key : dataBundle.keySet()) data.put(key, dataBundle.getString(key));
        }
        return new PushNotificationPayload(extras.getString(EXTRA_TITLE), extras.getString(EXTRA_TEXT),
                extras.getString(EXTRA_CATEGORY), data);
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    void toExtras(Bundle extras) {
        extras.putString(EXTRA_TITLE, title);
        extras.putString(EXTRA_TEXT, text);
        extras.putString(EXTRA_CATEGORY, category);
        Bundle dataBundle = new Bundle();
        if (data != null) {
            for (Map.Entry<String, String> e : data.entrySet()) dataBundle.putString(e.getKey(), e.getValue());
        }
        extras.putBundle(EXTRA_DATA, dataBundle);
    }

    public static class Builder {
        private String title;
        private String text;
        private String category;
        private Map<String, String> data;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder category(String category) {
            this.category = category;
            return this;
        }

        public Builder data(Map<String, String> data) {
            this.data = data == null ? null : new HashMap<>(data);
            return this;
        }

        public PushNotificationPayload build() {
            return new PushNotificationPayload(title, text == null ? "" : text, category, data);
        }
    }
}
