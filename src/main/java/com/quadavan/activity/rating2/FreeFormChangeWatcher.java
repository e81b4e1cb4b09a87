package com.quadavan.activity.rating2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Tells the survey that the free-form answer changed, once AnswerTextWatcher has stored it, so
 * that the survey's buttons follow whether the question is answered.
 */
class FreeFormChangeWatcher implements TextWatcher {

    final FreeFormQuestionView view;

    FreeFormChangeWatcher(FreeFormQuestionView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        view.answers.onDismiss();
    }
}
