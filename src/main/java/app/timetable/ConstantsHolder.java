package app.timetable;

/**
 * Overview page without own members.
 */
public final class ConstantsHolder extends AbstractOverviewPage {

    /**
     * The byte argument is ignored; it only makes the private constructor reachable.
     */
    public ConstantsHolder(byte unused) {
        this();
    }

    /** No functionality. */
    private ConstantsHolder() {
    }
}
