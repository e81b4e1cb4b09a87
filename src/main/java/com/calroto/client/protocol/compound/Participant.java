package com.calroto.client.protocol.compound;

/**
 * A participant of a conversation as a message carries it.
 */
public class Participant {
}
