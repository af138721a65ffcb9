/*
 * Fills list rows with places, each row being a text view with a marker icon on its left and
 * formatted event text. One MarkerBitmapLoader and one SpannableStringBuilder are kept for the
 * whole adapter and set up again on every getView call, so rows are bound one after another and
 * never in parallel. setSubject gives the loader the cache it loads icons through.
 */
package app.timetable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;

import java.util.List;

public class PointAdapter extends ArrayAdapter<Place2>
{
	private static final String TAG = PointAdapter.class.getSimpleName();

	private final int layoutRes;
	private final MarkerBitmapLoader iconHelper;
	private final SpannableStringBuilder textBuilder = new SpannableStringBuilder();

	private int iconSize;

	public PointAdapter(Context context, List<Place2> items)
	{
		super(context, R.layout.row_point, items);
		this.layoutRes = R.layout.row_point;
		this.iconHelper = new MarkerBitmapLoader(context);
		Resources resources = context.getResources();
		iconSize = resources.getDimensionPixelSize(R.dimen.row_point_icon_size);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		if (view == null) {
			// With a null root, attachToRoot is ignored and the root layout's params are not
			// applied to the row.
			view = LayoutInflater.from(getContext()).inflate(layoutRes, null, true);
		}
		TextView contentView = (TextView) view.findViewById(R.id.tv_content);
		Place2 point = getItem(position);
		MarkerBitmapLoader plb = this.iconHelper;
		plb.setPoint(point);
		MapIconStyler.applyIconStyle(plb, 0);
		plb.setSize(iconSize);
		// Passing null for top, right and bottom clears any drawables a recycled view still
		// carries there.
		contentView.setCompoundDrawablesWithIntrinsicBounds((Drawable) plb.load(), null, null, null);

		SpannableStringBuilder builder = SpanStyles.clearText(textBuilder);
		StationEventFormatter.formatEvent(builder, point);
		contentView.setText(builder);
		return view;
	}

	public final void setSubject(ResultCache<Object> map) {
		this.iconHelper.setCache(map);
	}
}
