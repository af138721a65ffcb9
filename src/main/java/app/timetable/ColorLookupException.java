package app.timetable;

/**
 * Checked exception for a key path that the settings store does not hold.
 */
public final class ColorLookupException extends Exception {

    public ColorLookupException() {
        super();
    }

    public ColorLookupException(String message) {
        super(message);
    }
}
