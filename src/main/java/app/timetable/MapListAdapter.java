/*
 * Renders each DataProvider as a list row with its thumbnail, localized name, validity date,
 * issuer and download status. For every row it asks the ResourceManager instance whether the map
 * manifest entry is current and how large it is. From that it picks the downloaded or
 * not-downloaded label and color. Rows are recycled through convertView, so every field is set
 * again on each call.
 */
package app.timetable;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Der Adapter für die Kartenanzeige
 */
public
class MapListAdapter
    extends ArrayAdapter< DataProvider > {

    private static final String TAG = MapListAdapter.class.getSimpleName();

    private int layoutRes;

    /**
     * Date-only format in the default locale, applied to each provider's valid date.
     */
    private DateFormat dateFormat =
        SimpleDateFormat.getDateInstance();

    /**
     * Initialisiere über einem Kontext und eine Liste von Karten das Adapter
     * für die Kartenanzeige.
     *
     * @param context Der Kontext
     * @param maps    Die Liste an Karten
     */
    public MapListAdapter(final Context context,
                          final List< DataProvider > maps) {
        super(
            context,
            R.layout.row_map,
            maps);
        this.layoutRes = R.layout.row_map;
    }

    @Override
    public View getView(final int position,
                        View convertView,
                        final ViewGroup parent) {
        if (convertView == null) {
            final LayoutInflater inflater =
                (LayoutInflater) getContext()
                    .getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE
                    );

            // With a null root the attach flag has no effect and the inflated row itself is
            // returned.
            convertView =
                inflater.inflate(
                    this.layoutRes,
                    null,
                    true);
        }

        final ImageView iv =
            (ImageView) convertView.findViewById(R.id.img_thumb);

        final TextView nameTv =
            (TextView) convertView.findViewById(R.id.tv_header);

        final TextView sizeTv =
            (TextView) convertView.findViewById(R.id.tv_downloaded);

        final TextView validTv =
            (TextView) convertView.findViewById(R.id.tv_valid);

        final TextView publTv =
            (TextView) convertView.findViewById(R.id.tv_copyright);

        final DataProvider od = getItem(position);
        boolean exists = false;
        // -1 marks an unknown size, which is shown as "?".
        int sizeInKb = -1;
        final ResourceManager cache = ResourceManager.getInstance();
        // If getEntry or isEntryCurrent throws a CacheException, exists stays false and the size
        // stays unknown, so the row shows as not downloaded.
        try {
            final ResourceEntry op = cache.getEntry(od.getMapManifestPath());
            exists = cache.isEntryCurrent(op);
            // Integer division truncates: 1536000 bytes become 1500 KB, and anything under 1024
            // bytes shows as 0.
            sizeInKb = op.size / 1024;
        } catch (CacheException ex) {
            // entry unknown, size stays unknown
        }

        final Bitmap thumbBitmap =
            cache.getBitmap(od.getThumbnailManifestPath());
        // A missing thumbnail falls back to a placeholder, so a recycled row never keeps another
        // map's image.
        if (thumbBitmap != null) {
            iv.setImageBitmap(thumbBitmap);
        } else {
            iv.setImageResource(R.drawable.icon_maps_no_thumb);
        }
        nameTv.setText(
            od.getLocalizedName());
        validTv.setText(
            getContext().getString(
                R.string.Maps_label_validfrom,
                this.dateFormat.format(
                    od.getValidDate())));
        // The label and the issuer are joined with no separator, so any spacing must come from the
        // string resource.
        publTv.setText(
            getContext().getString(R.string.Maps_label_issuer)
                + od.getIssuer());
        final int templateResId;
        final int colorInt;
        if (exists) {
            templateResId = R.string.Maps_label_downloaded;
            colorInt =
                getContext()
                    .getResources()
                    .getColor(R.color.maps_downloaded);
        } else {
            templateResId = R.string.Maps_label_notdownloaded;
            colorInt =
                getContext()
                    .getResources()
                    .getColor(R.color.maps_not_downloaded);
        }
        // The argument is either the String "?" or a boxed Integer, so the template's placeholder
        // must accept both, as %s does and %d does not.
        sizeTv.setText(String.format(
            getContext().getString(
                templateResId),
            sizeInKb < 0 ? "?" : sizeInKb));
        sizeTv.setTextColor(colorInt);

        return convertView;
    }
}
