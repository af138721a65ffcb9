/*
 * Holds a webcam row's title TextView and image ImageView. Both are looked up once when the row is
 * inflated, so WebcamAdapter can reuse them.
 */
package app.timetable;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;

final class WebcamViewHolder {
    public final TextView title;
    public final ImageView image;

    public WebcamViewHolder(View row) {
        super();
        title = (TextView) row.findViewById(R.id.tv_title);
        image = (ImageView) row.findViewById(R.id.img_webcam);
    }
}
