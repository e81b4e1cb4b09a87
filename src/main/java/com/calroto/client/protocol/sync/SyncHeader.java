package com.calroto.client.protocol.sync;

import com.calroto.compound.ServerErrorCode;

import java.util.Map;

/**
 * The header of a sync reply: the error it reports, its name and its metadata.
 */
public class SyncHeader {

    private ServerErrorCode code;
    private String name;
    private Map<String, String> metadata;

    public ServerErrorCode getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getMetadata() {
        return metadata;
    }
}
