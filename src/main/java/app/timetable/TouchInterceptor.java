package app.timetable;

/**
 * Tells whether touch events are intercepted.
 */
public interface TouchInterceptor {

    /**
     * Returns true when touch events are to be intercepted.
     */
    public boolean intercept();
}
