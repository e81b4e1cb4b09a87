// Stand-in for the chat client core's change event (the core is not served).
package com.calroto.sdk.changes;

import java.util.Collections;
import java.util.List;

/** The changes one operation made, as seen by one client. */
public class LayerChangeEvent {
    private final List<LayerChange> changes;

    public LayerChangeEvent(List<LayerChange> changes) {
        this.changes = Collections.unmodifiableList(changes);
    }

    public List<LayerChange> getChanges() {
        return changes;
    }
}
