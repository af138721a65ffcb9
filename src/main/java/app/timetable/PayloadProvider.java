package app.timetable;

/**
 * Provides a payload.
 */
public interface PayloadProvider {
    
    /**
     * Returns the payload of this provider.
     */
    TabManager getPayload();
    
}
