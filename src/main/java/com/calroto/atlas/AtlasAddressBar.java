package com.calroto.atlas;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Participant picker of a new conversation. The app's chat screens hold one but never show it.
 */
public class AtlasAddressBar extends LinearLayout {

    public AtlasAddressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
