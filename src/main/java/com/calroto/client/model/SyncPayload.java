/*
 * Converts a compound stream into stream metadata plus a set of sync items, one per mutation.
 */
package com.calroto.client.model;

import com.calroto.compound.CompoundStream;
import com.calroto.compound.Extra;

import java.util.HashSet;
import java.util.Set;

public class SyncPayload {

    public PayloadMetadata metadata;
    public Set<SyncItem> items;

    public SyncPayload() {}

    public SyncPayload(CompoundStream base) {
        // Each part stays null when its source is null, so callers must check both fields.
        if (base.stream != null) metadata = new PayloadMetadata(base.stream);
        if (base.mutations != null) {
            // A HashSet keeps only one of any mutations whose SyncItem values are equal.
            items = new HashSet<SyncItem>();
            for (Extra skeleton : base.mutations) {
                items.add(new SyncItem(skeleton));
            }
        }
    }

    public PayloadMetadata getMetadata() {
        return metadata;
    }

    public Set<SyncItem> getItems() {
        return items;
    }

}
