package app.timetable;

/**
 * Creates the action that follows a car reservation on the map: the search action.
 */
public final class ItemAction {

    private ItemAction() {
    }

    public static SecondAction create() {
        // A new action on every call; no instance is shared.
        return new SecondAction();
    }
}
