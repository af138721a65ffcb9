/*
 * Callback told each time the behavior manager binds an overlay to an item.
 */
package app.timetable;

public interface SelectionListener {
    
    void onSelectionChanged(MapOverlay view, MapItem item);
    
}
