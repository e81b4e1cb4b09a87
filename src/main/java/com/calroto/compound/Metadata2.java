package com.calroto.compound;

/**
 * The metadata of a conversation as a message carries it.
 */
public class Metadata2 {
}
