package app.timetable;

/**
 * Shows the items given with the map's settings (for example a trip and its stops) for as long as
 * the map is attached; their bounds are the route the map first centres on.
 */
public class FixedItemsBehavior extends Behavior implements RouteSource {

    private final MapItem layer;

    public FixedItemsBehavior(MapItem layer) {
        this.layer = layer;
    }

    @Override
    public final void attach(BehaviorManager m) {
        super.attach(m);
        // Cleared before refilling, so attaching again does not add the layer's children twice.
        items.clear();
        items.addAll(layer.getChildren());
        updateOverlays();
    }

    @Override
    public final int evaluate(MapCamera state) {
        return -1;
    }

    @Override
    public final RoutePart getRoutePart() {
        return layer.getBounds();
    }
}
