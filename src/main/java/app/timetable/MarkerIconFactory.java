package app.timetable;

import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;

/**
 *
 * A converter for map markers.
 */
public final class MarkerIconFactory extends ConverterBase
{
    /** {@inheritDoc} */
    protected final Object convert(Object item)
    {
        // The item must be a Drawable; it is turned into a bitmap that Google Maps can use as a
        // marker icon.
        return BitmapDescriptorFactory.fromBitmap(BitmapConverter.toBitmap((Drawable)item));
    }

    /**
     * Constructor.
     *
     * @param icons the icon loader
     */
    public MarkerIconFactory(MarkerBitmapLoader icons)
    {
        super(icons, MarkerBitmapLoader.class);
    }
}
