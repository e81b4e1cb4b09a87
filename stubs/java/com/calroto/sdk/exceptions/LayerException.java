// Stand-in for the chat client core's exception (the core is not served).
package com.calroto.sdk.exceptions;

/** An error of the chat client; unchecked, so callers catch it where they choose. */
public class LayerException extends RuntimeException {
    public LayerException(String message) {
        super(message);
    }
}
