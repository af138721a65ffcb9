package app.timetable;

/**
 * Provides the tab manager.
 */
public interface PayloadProvider {
    
    /**
     * Returns the tab manager of this provider.
     */
    TabManager getTabManager();
    
}
