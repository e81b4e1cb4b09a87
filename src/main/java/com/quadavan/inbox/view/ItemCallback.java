/*
 * Receives the status response requested when an inbox row is tapped; the handler takes no action
 * with it.
 */
package com.quadavan.inbox.view;

import com.quadavan.network.ResponseListener;

class ItemCallback implements ResponseListener {
    final InboxItemView owner;

    ItemCallback(InboxItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(int statusCode, String responseString, int requestTag, Object response, String url) {

    }
}
