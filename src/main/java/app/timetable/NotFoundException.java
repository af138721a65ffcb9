package app.timetable;

/**
 * Checked exception for a tab name that no tab has.
 */
public final class NotFoundException extends TabException {

    public NotFoundException(String name) {
        // The name goes into the message as is, so a null name prints "null".
        super("no tab named " + name);
    }
}
