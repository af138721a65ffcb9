/*
 * Base for map behaviors. Each one holds a list of map items and is attached to a manager or
 * detached from it. It asks that manager to rebuild the overlays for its items, or to mark it
 * busy. Subclasses supply evaluate and may override the pause, resume and controller callbacks.
 */
package app.timetable;

import java.util.ArrayList;

public abstract class Behavior implements SurroundingListener {
    
    BehaviorManager manager;
    
    public final ArrayList<MapItem> items = new ArrayList<MapItem>();
    
    // life cycle
    
    public void attach(BehaviorManager m) {
        this.manager = m;
    }
    
    public void detach(BehaviorManager m) {
        // The link is cleared only when the caller is the manager currently attached, so a detach
        // from any other manager leaves it in place.
        if (m == this.manager) {
            this.manager = null;
        }
    }
    
    public void onPause() {
    }
    
    public void onResume() {
    }
    
    // life cycle above
    
    @Override
    public void onControllerAttached(SurroundingController sc, MapController mc) {
        // default: noop
    }
    
    protected void setActive(boolean active) {
        manager.setActive(this, active);
    }
    
    public abstract int evaluate(MapCamera state);
    
    /**
     * Lets the manager update the overlays of this behavior's items.
     */
    protected final void updateOverlays() {
        if (manager != null) {
            manager.updateBehavior(this);
        }
    }
    
}
