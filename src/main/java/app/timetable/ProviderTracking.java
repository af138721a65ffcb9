package app.timetable;

/**
 * Hook for counting the choice of a mobility provider; no tracking service is configured, so
 * nothing is recorded.
 */
public final class ProviderTracking {

    private ProviderTracking() {
    }

    /**
     * Empty body: calling it has no effect.
     */
    public static void onProviderSelected() {
    }
}
