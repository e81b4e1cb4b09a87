package com.calroto.protocol.error;

/**
 * An identity on the wire; the stored identity extends it with its local state.
 */
public class BaseIdentity {

    public BaseIdentity() {
    }

    public BaseIdentity(BaseIdentity other) {
    }
}
