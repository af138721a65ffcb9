package app.timetable;

/**
 * Checked exception for a tab that can't be shown.
 */
public class TabException extends Exception {

    /**
     * Declared by TabManager.showTab for a tab that can't be opened.
     */
    public TabException(String message) {
        super(message);
    }
}
