package com.calroto.client.protocol.sync;

import java.util.Map;

/**
 * A sync reply: its header and, per stream, the time (ms since the epoch) it was synced to.
 */
public class SyncResult {

    public SyncHeader header;
    private Map<String, Long> timestamps;

    public Map<String, Long> getTimestamps() {
        return timestamps;
    }
}
