package app.timetable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;

import de.allavan.uptrade.android.core.EosApplication;

/**
 * A section of a trip done with a mobility offer (car sharing, taxi, car rental): drawn as a
 * solid line, named by its label and shown with the provider's icon from the resources.
 */
public abstract class VehicleGraphItem extends MapSegment {

    public VehicleGraphItem() {
        super();
    }

    /** For subclasses whose constructor is picked by a marker argument. */
    protected VehicleGraphItem(byte unused) {
        super();
    }

    public VehicleGraphItem(Parcel in) {
        super(in);
    }

    /**
     * The resource path of the provider icon: the logo, or the small overview icon.
     */
    protected abstract String getIconPath(boolean logo);

    @Override
    public String getName(int maxSize, Resources resources) {
        // The label is used at any size; maxSize and resources are not needed.
        return getLabelText();
    }

    /** The overview icon when shown small, the logo otherwise; null while the icon is not loaded. */
    @Override
    public Drawable getIcon(int size, boolean showAsSmallIcon) {
        Bitmap bitmap = ResourceManager.getInstance().getBitmap(getIconPath(!showAsSmallIcon));
        // Wrapped with the application's resources, so the drawable takes the screen density.
        return bitmap == null ? null : new BitmapDrawable(EosApplication.getInstance().getResources(), bitmap);
    }

    @Override
    public boolean isDashed() {
        // Drawn as a solid, open line.
        return false;
    }

    @Override
    public boolean isClosed() {
        return false;
    }
}
