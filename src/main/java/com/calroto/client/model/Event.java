/*
 * Extends the base event with client-side storage keys: its own database row id, the database row
 * id of its stream, and the stream's UUID. The client id is not a field here; setClientId and
 * getClientId convert between a UUID and the byte form kept by the base class. All three added
 * fields take part in equals and hashCode alongside the base state.
 */
package com.calroto.client.model;

import com.calroto.compound.BaseEvent;
import com.calroto.util.UuidUtils;

import java.util.UUID;

public class Event extends BaseEvent {

    private Long streamDatabaseId;
    private UUID streamId;
    private Long databaseId;

    public Event() {
        // The cast picks the Long constructor; a bare null would match both Event(Long) and
        // Event(BaseEvent) and fail to compile.
        this((Long) null);
    }

    public Event(BaseEvent base) {
        this(null, base);
    }

    public Event(Long databaseId) {
        this.databaseId = databaseId;
    }

    public Event(Long databaseId, BaseEvent base) {
        super(base);
        this.databaseId = databaseId;
    }

    public Long getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(Long databaseId) {
        this.databaseId = databaseId;
    }

    public void setStreamId(UUID streamId) {
        this.streamId = streamId;
    }

    public Long getStreamDatabaseId() {
        return streamDatabaseId;
    }

    public void setStreamDatabaseId(Long streamDatabaseId) {
        this.streamDatabaseId = streamDatabaseId;
    }

    public void setClientId(UUID clientId) {
        // A null UUID clears the stored bytes instead of being converted.
        setClientIdBytes(clientId == null ? null : UuidUtils.toBytes(clientId));
    }

    public UUID getStreamId() {
        return streamId;
    }

    public UUID getClientId() {
        // Returns null when the base reports no client id, so UuidUtils.fromBytes only runs when
        // bytes exist.
        return hasClientId() ? UuidUtils.fromBytes(getClientIdBytes()) : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Event)) return false;
        if (!super.equals(o)) return false;

        Event event = (Event) o;

        // Null-safe comparison: two null ids count as equal, but a null and a non-null id do not.
        if (databaseId != null ? !databaseId.equals(event.databaseId) : event.databaseId != null) return false;
        if (streamDatabaseId != null ? !streamDatabaseId.equals(event.streamDatabaseId) : event.streamDatabaseId != null) return false;
        return streamId != null ? streamId.equals(event.streamId) : event.streamId == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Combines the same three fields compared in equals, using multiplier 31, so equal events
        // hash equally.
        result = 31 * result + (databaseId != null ? databaseId.hashCode() : 0);
        result = 31 * result + (streamDatabaseId != null ? streamDatabaseId.hashCode() : 0);
        result = 31 * result + (streamId != null ? streamId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Event{" +
                "mDatabaseId=" + databaseId +
                ", clientId=" + (getClientId() != null ? getClientId().toString() : "null") +
                ", mStreamDatabaseId=" + streamDatabaseId +
                ", mStreamId=" + streamId +
                "} extends " + super.toString();
    }

}
