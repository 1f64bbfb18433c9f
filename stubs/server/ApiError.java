package server;

/** A refused command: its code and message go into the family's error fields. */
public final class ApiError extends Exception {
    public final String code;

    public ApiError(String code, String message) {
        super(message);
        this.code = code;
    }
}
