/*
 * An edit text that remembers its most recently added TextWatcher, so that setText(text, false)
 * can change the text without triggering that watcher.
 */
package com.weltavio.canya.custom;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;

public class EditTextForListView extends CanyaEditText {


    public EditTextForListView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    public EditTextForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextForListView(Context context) {
        super(context);
    }

    /**
     * Only the last watcher passed to addTextChangedListener is kept; earlier watchers stay
     * attached and still fire during setText.
     */
    private TextWatcher _listener;

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        this._listener = watcher;
        super.addTextChangedListener(watcher);
    }

    public void setText(String text, boolean keepListener) {

        if (!keepListener) {
            // set the text without notifying the last added watcher
            super.removeTextChangedListener(_listener);
            super.setText(text);
            if (_listener != null) {
                super.addTextChangedListener(_listener);
            }

        } else {

            // With keepListener true, every attached watcher is notified as usual.
            super.setText(text);
        }
    }
}
