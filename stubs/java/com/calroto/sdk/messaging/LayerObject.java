// Stand-in for the chat client core's object base (the core is not served).
package com.calroto.sdk.messaging;

import android.net.Uri;

/** A conversation or a message: something that has an id and shows up in change events. */
public abstract class LayerObject {
    public enum Type {CONVERSATION, MESSAGE}

    public abstract Type getType();

    public abstract Uri getId();
}
