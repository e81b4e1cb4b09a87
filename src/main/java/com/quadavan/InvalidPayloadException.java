/*
 * Checked exception whose getMessage and toString both return only the constructor message, with
 * no class-name prefix.
 */
package com.quadavan;

public class InvalidPayloadException extends Exception {

    private String message = null;

    public InvalidPayloadException(String message) {
        super(message);
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    @Override
    public String toString() {
        return this.message;
    }

}
