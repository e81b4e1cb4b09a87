package backend;

/**
 * An error answer of the stand-in backend: thrown by a handler, sent as HTTP {@code status} with
 * the error body the app parses into api.APIError ({status_code, message, response}).
 */
public final class Fail extends RuntimeException {
    public final int status;

    public Fail(int status, String message) {
        super(message);
        this.status = status;
    }
}
