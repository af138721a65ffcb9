package app.timetable;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 *
 * An adapter from {@link com.google.android.gms.maps.model.Marker} to
 * {@link MapOverlay}.
 */
public class MarkerOverlay extends MapOverlay
{
    private final Marker marker;

    /**
     * Constructor.
     *
     * @param marker the marker
     */
    public MarkerOverlay(Marker marker)
    {
        this.marker = marker;
    }

    /**
     * Constructor.
     *
     * @param item the item representing the marker model
     * @param controller the controller managing the actual marker model
     */
    public MarkerOverlay(AnchoredItem item, MapController2 controller)
    {
        // setItem runs first because buildIcon reads the item and throws unless it is an
        // AnchoredItem.
        this.setItem(item);

        // The controller must be assigned before buildIcon, which reads its icon factory and
        // marker size.
        this.controller = controller;

        MarkerOptions options = new MarkerOptions();
        options.anchor(item.getAnchorU(), item.getAnchorV());
        options.position(PointConverter.toLatLng(item.getPoint()));
        // New markers always start unselected, at scale 1.
        options.icon(buildIcon(false));

        this.marker = controller.getMap().addMarker(options);

        // Register the overlay for its item
        controller.getOverlay().getEventDispatcher().bind(this, item);
    }

    private MapController2 controller;

    /** {@inheritDoc} */
    public final void setItem(MapItem item)
    {
        if (!(item instanceof AnchoredItem))
            throw new IllegalArgumentException("item is not a " + AnchoredItem.class.getSimpleName() + ": " + item);

        super.setItem(item);
    }

    /**
     * Constructs the marker icon for persistent and transient items according
     * to the passed selection status.
     *
     * @param selected whether or not the associated item is currently selected
     * @return the marker icon
     */
    private BitmapDescriptor buildIcon(boolean selected)
    {
        // 20 % larger than regular markers when selected
        final float SCALE = 1.2F;
        float scale = selected ? SCALE : 1;
        MarkerIconFactory factory = controller.getIconFactory();

        ((MarkerBitmapLoader)factory.getSource()).reset();
        // The shared loader is reset and restyled for every icon, so no style from an earlier
        // marker remains.
        MapIconStyler.applyIconStyle((MarkerBitmapLoader)factory.getSource(), 2);
        ((MarkerBitmapLoader)factory.getSource()).setSize((int)(scale * controller.getMarkerSize()));

        AnchoredItem item = (AnchoredItem)super.getItem();
        item.applyStyle((MarkerBitmapLoader)factory.getSource());

        return (BitmapDescriptor)factory.load();
    }

    /** {@inheritDoc} */
    public final void remove()
    {
        this.marker.remove();
    }

    /** {@inheritDoc} */
    public final void update(MapItem item)
    {
        AnchoredItem arg = (AnchoredItem)item;
        GeoPoint2 point = arg.getPoint();
        LatLng currentPosition = marker.getPosition();
        // Exact double comparison; the marker is moved only when a coordinate really changed.
        boolean same = currentPosition.latitude == point.getLatitude()
                       && currentPosition.longitude == point.getLongitude();

        if (!same)
            marker.setPosition(PointConverter.toLatLng(point));

        super.update(arg);
    }

    /** {@inheritDoc} */
    public final void setSelected(boolean selected)
    {
        marker.setIcon(buildIcon(selected));
        // The anchor is applied again after the icon swap, because a scaled icon would otherwise
        // sit off its point.
        marker.setAnchor(((AnchoredItem)super.getItem()).getAnchorU(), ((AnchoredItem)super.getItem()).getAnchorV());
    }

    /** {@inheritDoc} */
    public boolean equals(Object object)
    {
        if (object == this)
            return true;

        if (!(object instanceof MarkerOverlay))
            return false;

        MarkerOverlay other = (MarkerOverlay)object;
        // Two overlays are equal when they wrap the same map marker, whatever their items are.
        return ObjectUtils.nullSafeEquals(marker, other.marker);
    }

    /** {@inheritDoc} */
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        return prime * result + marker.hashCode();
    }
}
