/*
 * Keeps the registered behaviors, the overlays built for their items and the one selected overlay,
 * and forwards lifecycle and controller callbacks to the behaviors. A behavior pushes its item
 * list through updateBehavior, which reuses the overlay already bound to each item, builds
 * persistent overlays for new items and removes overlays whose items are gone. Two maps keep
 * overlay-to-item and item-to-overlay in step, and select and clearSelection drive a per-item
 * transient overlay next to them. Behaviors are attached only while a host is set, whether they
 * were added before or after setHost.
 */
package app.timetable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BehaviorManager implements SurroundingListener {
    
    private MapController host;
    
    /**
     * For each behavior, the overlays built for its items at the last update; the value is null
     * until the first updateBehavior, and the key set also serves as the registration check in
     * addBehavior.
     */
    private final HashMap<Behavior, Set<MapOverlay>> behaviorBindings = new HashMap<Behavior, Set<MapOverlay>>();
    
    private final List<RouteSource> sources = new ArrayList<RouteSource>();
    
    /**
     * M2I
     */
    private final HashMap<MapOverlay, MapItem> overlayToItem = new HashMap<MapOverlay, MapItem>();
    
    /**
     * M2V
     */
    private final HashMap<MapItem, MapOverlay> itemToOverlay = new HashMap<MapItem, MapOverlay>();
    
    /**
     * Extra overlay built by select for the selected item; it is removed when the selection is
     * cleared or its overlay disappears.
     */
    private final HashMap<MapItem, MapOverlay> transientOverlays = new HashMap<MapItem, MapOverlay>();
    
    private final HashMap<MapItem, Behavior> itemOwners = new HashMap<MapItem, Behavior>();
    
    private MapOverlay activeView = null;
    
    private SelectionListener selectionListener = null;
    
    private List<Behavior> activeBehaviors = new ArrayList<Behavior>();
    
    private List<Behavior> behaviors = new ArrayList<Behavior>();
    
    private SurroundingController scheduler;
    
    public BehaviorManager(SurroundingController sc) {
        super();
        this.scheduler = sc;
        // Registers for controller callbacks so onControllerAttached can be forwarded to every
        // behavior.
        sc.addListener(this);
    }
    
    public final void setHost(MapController host) {
        final List<Behavior> behaviors = this.behaviors;
        final int N = behaviors.size();
        // A non-null host replaces the current one and attaches every behavior, even if a host was
        // already set. A null host detaches them only if a host was present, and the host is
        // cleared after the detach calls.
        if (host != null) {
            this.host = host;
            for (int i = 0; i < N; i++) {
                behaviors.get(i).attach(this);
            }
        } else if (this.host != null) {
            for (int i = 0; i < N; i++) {
                behaviors.get(i).detach(this);
            }
            this.host = host;
        }
    }
    
    public final void addBehavior(Behavior behavior) {
        // Duplicate adds are ignored; a behavior that also implements RouteSource is listed in
        // sources as well.
        if (!behaviorBindings.containsKey(behavior)) {
            behaviorBindings.put(behavior, null);
            behaviors.add(behavior);
            if (behavior instanceof RouteSource) {
                sources.add((RouteSource) behavior);
            }
            if (host != null) {
                behavior.attach(this);
            }
        }
    }
    
    @Override
    public final void onControllerAttached(SurroundingController sc, MapController mc) {
        final List<Behavior> behaviors = this.behaviors;
        final int N = behaviors.size();
        for (int i = 0; i < N; i++) {
            behaviors.get(i).onControllerAttached(sc, mc);
        }
    }
    
    public final List<Behavior> getBehaviors() {
        // Returns the internal list itself, not a copy.
        return behaviors;
    }
    
    public final List<RouteSource> getSources() {
        return sources;
    }
    
    public final void select(MapOverlay overlay, MapItem item) {
        // Clearing first keeps a single selected overlay and removes the transient overlay of the
        // previous selection.
        clearSelection();
        activeView = overlay;
        overlay.setItem(item);
        overlay.setSelected(true);
        // The transient overlay is stored under the item so that clearSelection can find it
        // through the overlay-to-item map; a null result stores nothing.
        MapOverlay transientOverlay = item.buildTransientOverlay(host);
        if (transientOverlay != null) {
            transientOverlays.put(item, transientOverlay);
        }
    }
    
    public final void clearSelection() {
        MapOverlay item = activeView;
        if (item != null) {
            // The item is looked up before anything is cleared, because the transient overlay is
            // keyed by item.
            MapItem loc = overlayToItem.get(item);
            item.setSelected(false);
            removeTransientOverlay(loc);
            activeView = null;
        }
    }
    
    private void removeTransientOverlay(MapItem item) {
        MapOverlay sp = transientOverlays.remove(item);
        if (sp != null) {
            sp.remove();
        }
    }
    
    public final MapOverlay getSelected() {
        return activeView;
    }
    
    public final MapItem getItemFor(MapOverlay overlay) {
        return overlayToItem.get(overlay);
    }
    
    public final MapOverlay getViewFor(MapItem item) {
        return itemToOverlay.get(item);
    }
    
    public final void bind(MapOverlay overlay, MapItem item) {
        // Both directions are written so that getItemFor and getViewFor agree. The listener hears
        // about every bind, including the rebinding of an unchanged pair during updateBehavior.
        overlayToItem.put(overlay, item);
        itemToOverlay.put(item, overlay);
        SelectionListener l = selectionListener;
        if (l != null) {
            l.onSelectionChanged(overlay, item);
        }
    }
    
    public final void updateBehavior(Behavior behavior) {
        final List<MapItem> items = behavior.items;
        final int N = items.size();
        Set<MapOverlay> itemViews = behaviorBindings.get(behavior);
        final Set<MapOverlay> views;
        final HashMap<MapItem, MapOverlay> viewLookup = this.itemToOverlay;
        // Before this behavior's first update there are no old overlays to compare against.
        if (itemViews == null) {
            views = Collections.emptySet();
        } else {
            views = itemViews;
        }
        // Capacity is one and a half times the item count: 10 items gives 10 / 2 * 3 = 15. The
        // division comes first, so 1 item gives 0.
        itemViews = new HashSet<MapOverlay>(items.size() / 2 * 3);
        for (int i = 0; i < N; i++) {
            MapItem item = items.get(i);
            MapOverlay view = viewLookup.get(item);
            final MapOverlay individual;
            // An item without a bound overlay gets a new persistent one; a null result leaves the
            // item without an overlay.
            if (view == null) {
                individual = item.buildPersistentOverlay(host);
                if (individual != null) {
                    bind(individual, item);
                    itemViews.add(individual);
                }
            } else {
                // Taking a reused overlay out of the old set marks it as kept; whatever is still
                // in views afterwards belongs to items no longer listed.
                views.remove(view);
                itemViews.add(view);
                view.update(item);
                bind(view, item);
            }
        }
        // Each overlay that was not reused is removed from the map and from both lookup maps. If
        // it was the selected one, the selection and its transient overlay go too and the drawer
        // is collapsed.
        final Iterator<MapOverlay> iterator = views.iterator();
        while (iterator.hasNext()) {
            MapOverlay view = iterator.next();
            view.remove();
            MapItem item = overlayToItem.remove(view);
            itemToOverlay.remove(item);
            itemOwners.remove(item);
            if (view == activeView) {
                activeView = null;
                removeTransientOverlay(item);
                scheduler.collapseDrawer();
            }
        }
        // The new set replaces the old one, so the next update compares against exactly the
        // overlays kept or built now.
        behaviorBindings.put(behavior, itemViews);
    }
    
    public final void setActive(Behavior behavior, boolean active) {
        final List<Behavior> active_ = this.activeBehaviors;
        // Records whether any behavior was busy before the change, so the spinner is toggled only
        // when the list goes from empty to non-empty or back.
        final boolean activity = !active_.isEmpty();
        if (active) {
            // A behavior is listed at most once, so a single setActive(false) clears it however
            // often it was marked active.
            if (!active_.contains(behavior)) {
                active_.add(behavior);
            }
        } else {
            active_.remove(behavior);
        }
        final boolean newActivity = !active_.isEmpty();
        if (newActivity != activity) {
            scheduler.setSpinnerVisible(newActivity);
        }
    }
    
    public final void resumeAll() {
        // Lifecycle calls reach the behaviors only while a host is set, which is when they are
        // attached.
        if (host != null) {
            final List<Behavior> behaviors = this.behaviors;
            final int N = behaviors.size();
            for (int i = 0; i < N; i++) {
                // Calls onResume() on each behavior.
                behaviors.get(i).onResume();
            }
        }
    }
    
    public final void pauseAll() {
        if (host != null) {
            final List<Behavior> behaviors = this.behaviors;
            final int N = behaviors.size();
            for (int i = 0; i < N; i++) {
                // Calls onPause() on each behavior.
                behaviors.get(i).onPause();
            }
        }
    }
    
    public final void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }
    
}
