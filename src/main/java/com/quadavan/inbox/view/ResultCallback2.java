/*
 * Receives the result of marking an inbox entry read; the handler leaves the row unchanged
 * whatever the status or code.
 */
package com.quadavan.inbox.view;

import android.content.ContentValues;

import com.quadavan.database.QueryCallback;

import java.util.ArrayList;

class ResultCallback2 implements QueryCallback {
    final InboxItemView owner;

    ResultCallback2(InboxItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ArrayList<ContentValues> insertionResuls, byte status, int code) {

    }
}
