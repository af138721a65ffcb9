/*
 * Shows each Webcam as a row with its title and image. It inflates row_webcam_image and reuses
 * recycled rows through a WebcamViewHolder kept in the row's tag.
 */
package app.timetable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import de.allavan.uptrade.android.fahrinfo.R;

public final class WebcamAdapter extends ArrayAdapter<Webcam> {

    private final int layoutResId;

    public WebcamAdapter(Context context, List<Webcam> objects) {
        // Resource 0 is passed because getView below inflates the row layout itself.
        super(context, 0, objects);
        this.layoutResId = R.layout.row_webcam_image;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row;
        WebcamViewHolder holder;
        final Object o;

        o = convertView == null ? null : convertView.getTag();

        // A null convertView, or one whose tag holds something else, gets a fresh row. Otherwise
        // the stored holder spares repeated findViewById calls.
        if (!(o instanceof WebcamViewHolder)) {
            row = LayoutInflater.from(getContext())
                    .inflate(layoutResId,	parent, false);
            holder = new WebcamViewHolder(row);
            row.setTag(holder);
        } else {
            row = convertView;
            holder = (WebcamViewHolder) o;
        }

        final Webcam webcam = getItem(position);
        holder.title.setText(webcam.title);
        holder.image.setImageDrawable(webcam.image);

        return row;
    }
}
