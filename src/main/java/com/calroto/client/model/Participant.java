/*
 * Builds a participant (code, name, metadata) from one of three server structures, with each
 * factory returning null for null input. The error factory maps the code through fromAuthError and
 * supplies empty metadata. The two header factories map through fromServerError and keep the
 * header's own metadata map.
 */
package com.calroto.client.model;

import com.calroto.compound.Header;
import com.calroto.protocol.error.LayerError;
import com.calroto.client.protocol.sync.SyncHeader;

import java.util.HashMap;
import java.util.Map;

public class Participant {
    final ErrorCode identity;
    final String name;
    final Map<String, String> metadata;

    protected Participant(ErrorCode identity, String name, Map<String, String> metadata) {
        this.identity = identity;
        this.name = name;
        this.metadata = metadata;
    }

    public static Participant fromError(LayerError error) {
        // A fresh empty map is supplied, so metadata is never null for a participant built from an
        // error.
        return error == null ? null : new Participant(ErrorCode.fromAuthError(error.getCode()), error.getMessage(), new HashMap<String, String>());
    }

    public static Participant fromSyncHeader(SyncHeader syncHeader) {
        return syncHeader == null ? null : new Participant(ErrorCode.fromServerError(syncHeader.getCode()), syncHeader.getName(), syncHeader.getMetadata());
    }

    public static Participant fromHeader(Header header) {
        return header == null ? null : new Participant(ErrorCode.fromServerError(header.getCode()), header.getName(), header.getMetadata());
    }

    public ErrorCode getIdentity() {
        return identity;
    }

    public String getName() {return name;}
}
