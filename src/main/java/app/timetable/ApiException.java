package app.timetable;

/**
 * A service call failed: an unusable response or a missing header (unchecked, thrown undeclared).
 */
public class ApiException extends RuntimeException {
    /**
     * Unchecked, so callers are not forced to catch or declare it.
     */
    public ApiException(final String message) {
        super(message);
    }
}
