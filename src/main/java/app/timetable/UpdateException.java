package app.timetable;

/**
 * Unchecked exception for a request to the server that fails.
 */
public final class UpdateException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare it; catch it where a failed request has to be
     * handled.
     */
    public UpdateException(String message) {
        super(message);
    }

    public UpdateException(String message, Throwable cause) {
        super(message, cause);
    }
}
