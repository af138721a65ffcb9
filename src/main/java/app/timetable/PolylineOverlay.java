package app.timetable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.Arrays;
import java.util.List;

/**
 *
 * An adaptor from {@link MapOverlay} to
 * {@link com.google.android.gms.maps.model.Polyline}.
 */
public final class PolylineOverlay extends MapOverlay
{
    private Polyline[] polylines;

    /**
     * Constructor.
     *
     * @param item the item matching the marker
     * @param controller the controller managing the actual marker
     */
    public PolylineOverlay(ColoredPath item, MapController2 controller)
    {
        PolylineOptions options = new PolylineOptions();
        List<GeoPoint> points = item.getPath().getPoints();
        int size = points.size();

        for (int i = 0; i < size; i++) {
            GeoPoint point = points.get(i);

            // Null or non-real points are skipped, so the drawn line may have fewer vertices than
            // the path.
            if (point == null || !point.isReal())
                continue;

            options.add(PointConverter.toLatLng(point));
        }

        // The inner line uses the adjusted color, while the outline below keeps the item's own
        // color.
        int color = MapController2.tintColor(item.getColor());
        options.color(color);
        options.width(item.getWidth());

        final GoogleMap map = controller.getMap();
        polylines = new Polyline[2];
        polylines[0] = map.addPolyline(options);

        // Add an outline by adding a wider polyline in the original color
        // underneath the regular one
        PolylineOptions outline = new PolylineOptions().zIndex(-10.0F);
        outline.addAll(options.getPoints());
        outline.color(item.getColor());
        outline.width(item.getWidth() * 1.4F);
        polylines[1] = map.addPolyline(outline);

        controller.getOverlay().getEventDispatcher().bind(this, item);
    }

    /** {@inheritDoc} */
    public final void remove()
    {
        // Both the main line and its outline are removed together.
        for (Polyline line : polylines)
            line.remove();
    }

    /** {@inheritDoc} */
    public final void setSelected(boolean selected)
    {
        // Polylines are not highlighted
    }

    /** {@inheritDoc} */
    public final boolean equals(Object object)
    {
        if (object == this)
            return true;

        if (object == null)
            return false;

        if (!(object instanceof PolylineOverlay))
            return false;

        PolylineOverlay other = (PolylineOverlay)object;
        // Equality is by the two map polylines, so overlays built apart from the same item are not
        // equal.
        return Arrays.equals(polylines, other.polylines);
    }

    /** {@inheritDoc} */
    public final int hashCode()
    {
        final int prime = 31;
        int result = 1;
        return prime * result + Arrays.hashCode(polylines);
    }
}
