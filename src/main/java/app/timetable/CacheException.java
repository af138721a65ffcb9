package app.timetable;

/**
 * Checked exception for a resource of the offline cache that is missing or can't be read.
 */
public final class CacheException extends Exception {

    public CacheException() {
        super();
    }

    public CacheException(String message) {
        super(message);
    }

    public CacheException(Throwable cause) {
        super(cause);
    }

    public CacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
