package com.calroto.compound;

import com.calroto.client.protocol.compound.Participant;

import java.util.Set;

/**
 * A message on the wire: header, event, parts, conversation metadata and participants, the last
 * message and receipts of its stream, and the changes carried with it.
 */
public class Message2 {

    public Header header;
    public BaseEvent event;
    public MessagePart primaryPart;
    public Set<MessagePart> parts;
    public Metadata2 metadata;
    public Set<Participant> participants;
    public CompoundStream lastMessage;
    public Set<CompoundStream> receipts;
    public Extra extra;
    public Set<Extra> extras;
}
