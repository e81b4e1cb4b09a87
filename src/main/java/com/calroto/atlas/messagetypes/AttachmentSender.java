package com.calroto.atlas.messagetypes;

import android.app.Activity;
import android.content.Intent;

/**
 * A sender the composer's attachment menu offers under a title and icon: it starts picking the
 * content and sends it when the result comes back.
 */
public abstract class AttachmentSender extends MessageSender {
    private final String title;
    private final int icon;

    public AttachmentSender(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    /** Starts picking; false when it cannot. */
    public abstract boolean requestSend();

    /** Handles the result of the picking it started; false when the result is not its own. */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
