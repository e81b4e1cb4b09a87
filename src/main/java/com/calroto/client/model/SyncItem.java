package com.calroto.client.model;

import com.calroto.compound.Extra;

/**
 * The model of one change received in a sync: what it sets and the value.
 */
public class SyncItem {

    private final String name;
    private final String value;

    public SyncItem(Extra extra) {
        this.name = extra.name;
        this.value = extra.value;
    }
}
