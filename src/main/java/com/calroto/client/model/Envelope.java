/*
 * Builds a client view of a server reply from one of three sources: an error response, a sync
 * result or a compound message. Each static factory starts from an empty envelope and fills only
 * the fields its source carries, leaving the rest null. Callers must therefore null-check getters
 * according to which factory made the envelope. Nested protocol objects are wrapped in client
 * model types by the private wrap helpers, while metadata and participants are kept as the
 * message's own objects.
 */
package com.calroto.client.model;

import com.calroto.compound.CompoundStream;
import com.calroto.compound.Extra;
import com.calroto.compound.Message2;
import com.calroto.compound.MessagePart;
import com.calroto.compound.Metadata2;
import com.calroto.protocol.error.ErrorInfo;
import com.calroto.protocol.error.ErrorResponse;
import com.calroto.client.protocol.sync.SyncResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Envelope {
    private Participant actor;
    private Event uuid;
    private PayloadMetadata primaryPart;
    private List<PayloadMetadata> parts;
    private Metadata2 metadata;
    private Map<String, Date> timestamps;
    private Set<com.calroto.client.protocol.compound.Participant> participants;
    private SyncPayload lastMessage;
    private Set<SyncPayload> receipts;
    private SyncItem extra;
    private List<SyncItem> extras;
    private ErrorInfo errorInfo;

    public static Envelope fromErrorResponse(ErrorResponse errorResponse) {
        Envelope envelope = new Envelope();
        // Participant.fromError also returns null for a null error, so this check only spares the
        // call.
        envelope.actor = errorResponse.error == null ? null : Participant.fromError(errorResponse.error);
        // A new ErrorInfo is built from the response's error info; with no error info the field
        // stays null.
        envelope.errorInfo = errorResponse.errorInfo != null ? new ErrorInfo(errorResponse.getErrorInfo()) : null;

        return envelope;
    }

    public static Envelope fromSyncResult(SyncResult syncResult) {
        Envelope envelope = new Envelope();
        envelope.actor = syncResult.header == null ? null : Participant.fromSyncHeader(syncResult.header);
        // Server timestamps arrive as millisecond longs and are turned into Date values; an absent
        // map stays null rather than becoming empty.
        envelope.timestamps =  syncResult.getTimestamps() != null ? toTimestampMap(syncResult.getTimestamps()) : null ;
        return envelope;
    }

    public static Envelope fromMessage(Message2 message) {
        Envelope envelope = new Envelope();
        // The message itself must be non-null; a null header gives a null actor because fromHeader
        // checks for it.
        envelope.actor = Participant.fromHeader(message.header);
        envelope.uuid = message.event == null ? null : new Event(message.event);
        envelope.primaryPart = message.primaryPart == null ? null : new PayloadMetadata(message.primaryPart);
        envelope.parts = message.parts == null ? null : wrapParts(message.parts);
        // Metadata and participants are stored as the same objects the message holds, so later
        // changes to them show in this envelope.
        envelope.metadata = message.metadata;
        envelope.participants = message.participants;
        envelope.lastMessage = message.lastMessage == null ? null : new SyncPayload(message.lastMessage);
        envelope.receipts = message.receipts == null ? null : wrapReceipts(message.receipts);
        envelope.extra = message.extra == null ? null : new SyncItem(message.extra);
        envelope.extras = message.extras != null ? wrapExtras(message.extras) : null;

        return envelope;
    }

    /**
     * Converts the set to a list in the set's iteration order, so the order of parts follows the
     * source set rather than any index.
     */
    private static List<PayloadMetadata> wrapParts(Set<MessagePart> parts2) {
        List<PayloadMetadata> payloadMetadataList = new ArrayList<PayloadMetadata>();
        for(MessagePart part : parts2) {
            payloadMetadataList.add(new PayloadMetadata(part));
        }
        return payloadMetadataList;
    }

    /**
     * Each value is read as milliseconds since the epoch, e.g. 1500 becomes a Date 1.5 seconds
     * after it; values must be non-null because they are unboxed for the Date constructor.
     */
    private static Map<String, Date> toTimestampMap(Map<String, Long> longMap) {
        Map<String, Date> dateMap = new HashMap<String, Date>();
        for(String key : longMap.keySet()) {
            dateMap.put(key, new Date(longMap.get(key)));
        }
        return dateMap;
    }

    private static Set<SyncPayload> wrapReceipts(Set<CompoundStream> compoundStreams) {
        Set<SyncPayload> syncPayloadSet = new HashSet<SyncPayload>();
        for(CompoundStream c : compoundStreams) {
            // A null element becomes an empty SyncPayload instead of being dropped or failing.
            syncPayloadSet.add(c == null ? new SyncPayload() : new SyncPayload(c));
        }
        return syncPayloadSet;
    }

    private static List<SyncItem> wrapExtras(Set<Extra> extras) {
        // Presized to the source size because exactly one item is added per extra.
        List<SyncItem> extraList = new ArrayList<SyncItem>(extras.size());
        for(Extra extra : extras) {
            extraList.add(new SyncItem(extra));
        }
        return extraList;
    }

    public Participant getActor() {
        return actor;
    }

    public Event getUuid() {
        return uuid;
    }

    public PayloadMetadata getPrimaryPart() {
        return primaryPart;
    }

    /**
     * Returns the stored list itself, not a copy; null unless the envelope came from fromMessage
     * with parts present.
     */
    public List<PayloadMetadata> getParts() {
        return parts;
    }

    public Metadata2 getMetadata() {
        return metadata;
    }

    /**
     * Only fromSyncResult sets this map; the other factories leave it null.
     */
    public Map<String, Date> getTimestamps() {
        return timestamps;
    }

    public Set<com.calroto.client.protocol.compound.Participant> getParticipants() {
        return participants;
    }

    public SyncPayload getLastMessage() {
        return lastMessage;
    }

    public SyncItem getExtra() {
        return extra;
    }

    /**
     * Only fromErrorResponse sets this value.
     */
    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }
}
