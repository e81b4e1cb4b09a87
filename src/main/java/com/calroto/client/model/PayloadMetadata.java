package com.calroto.client.model;

import com.calroto.compound.MessagePart;

/**
 * The model of a message part received in a sync: its MIME type and its content.
 */
public class PayloadMetadata {

    private final String mimeType;
    private final byte[] data;

    public PayloadMetadata(MessagePart part) {
        this.mimeType = part.mimeType;
        this.data = part.body == null ? null : org.apache.thrift.TBaseHelper.byteBufferToByteArray(part.body);
    }
}
