/*
 * Watches the comment field's text; only beforeTextChanged acts, logging the text as it stood
 * before each edit, while the other two callbacks do nothing.
 */
package com.quadavan.activity.rating;

import android.text.Editable;
import android.text.TextWatcher;

import com.quadavan.utils.BkLogger;

class FeedbackTextWatcher implements TextWatcher {
    final CommentView owner;

    FeedbackTextWatcher(CommentView owner) {
        this.owner = owner;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        BkLogger.logError("bk_test", " submit feedback text changed" + s);
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
