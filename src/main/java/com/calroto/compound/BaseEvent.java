/*
 * Wire event identified only by its client id bytes, and compared by the content of that array
 * rather than by identity.
 */
package com.calroto.compound;

import java.util.Arrays;

/**
 * An event of a stream on the wire, identified by the client that created it.
 */
public class BaseEvent {

    private byte[] clientId;

    public BaseEvent() {
    }

    public BaseEvent(BaseEvent other) {
        // The copy constructor clones the array, so changing the copy's bytes leaves the original
        // alone.
        this.clientId = other.clientId == null ? null : other.clientId.clone();
    }

    public boolean hasClientId() {
        return clientId != null;
    }

    /**
     * The getter and setter hand over the array itself, so a caller's later edits change this
     * event's equality and hash.
     */
    public byte[] getClientIdBytes() {
        return clientId;
    }

    public void setClientIdBytes(byte[] clientId) {
        this.clientId = clientId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BaseEvent && Arrays.equals(clientId, ((BaseEvent) o).clientId);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(clientId);
    }

    @Override
    public String toString() {
        return "BaseEvent{clientId=" + Arrays.toString(clientId) + "}";
    }
}
