package app.timetable;

/**
 * Checked exception holding only a message, with no cause.
 */
public final class ServiceException extends Exception {

    /**
     * Erzeugt eine neue Exception mit einer bestimmten Fehlermeldung.
     */
    public ServiceException(String message) {
        super(message);
    }

}
