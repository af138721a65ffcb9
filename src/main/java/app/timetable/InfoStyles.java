package app.timetable;

/**
 * The presentation styles of car details.
 */
public final class InfoStyles {

    /**
     * One shared instance, so styles can be compared by identity.
     */
    public static final InfoStyle DEFAULT = new InfoStyle();

    private InfoStyles() {
    }
}
