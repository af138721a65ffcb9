package app.timetable;

/**
 * Provides a route part.
 */
public interface RouteSource {
    
    /**
     * Returns the route part of this source.
     */
    RoutePart getRoutePart();
    
}
