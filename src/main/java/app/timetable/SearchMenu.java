/*
 * Supplies autocomplete suggestions from the PointDatabase. Queries run in the background for
 * input of three or more characters. Each cursor row is turned into a point and shown with a
 * marker icon and formatted text. SearchRow also calls toPoint to turn a picked suggestion into
 * the row's point.
 */
package app.timetable;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;

public class SearchMenu extends CursorAdapter {
    private final MarkerBitmapLoader iconSource;
    private final LayoutInflater inflater;
    private final PointDatabase searcher;

    private final SpannableStringBuilder textBuilder = new SpannableStringBuilder();
    private final int iconSize;
    private final Rect iconBounds;

    public SearchMenu(Context ctx) {
        super(ctx, null);
        iconSource = new MarkerBitmapLoader(ctx);
        searcher = PointDatabase.getInstance();
        inflater = LayoutInflater.from(ctx);
        // The icon edge is 30 density-independent pixels, for example 30 × 2.0 = 60 px at density
        // 2.0.
        iconSize = (int) (30.0F * ctx.getResources().getDisplayMetrics().density);
        iconBounds = new Rect(0, 0, iconSize, iconSize);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View result = inflater.inflate(R.layout.row_point, parent, false);
        bindView(result, context, cursor);
        return result;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Place2 point = toPoint(cursor);
        TextView tv = (TextView) view.findViewById(R.id.tv_content);

        MarkerBitmapLoader iconSource = this.iconSource;
        // One loader serves every row, so it is reset first to keep the previous row's point and
        // style from carrying over.
        iconSource.reset();
        iconSource.setPoint(point);
        MapIconStyler.applyIconStyle(iconSource, 0);
        iconSource.setSize(iconSize);
        Drawable image = (Drawable) iconSource.load();
        image.setBounds(iconBounds);
        tv.setCompoundDrawables(image, null, null, null);

        // The text builder is likewise shared, so it is cleared before this row's text is
        // formatted into it.
        SpannableStringBuilder cache = SpanStyles.clearText(textBuilder);
        StationEventFormatter.formatEvent(cache, point);
        tv.setText(cache);
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence s) {
        // Null or shorter input yields no cursor, which leaves the suggestion list empty.
        return s != null && s.length() >= 3 ? searcher.searchPoints(s.toString()) : null;
    }

    @Override
    protected void onContentChanged() {
        // suppress CursorRequery
    }

    public final void setRenderListener(ResultCache<Object> rc) {
        iconSource.setCache(rc);
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        // No text is derived from a row; when a suggestion is clicked, SearchRow sets the field's
        // text itself through setPoint.
        return null;
    }

    public Place2 toPoint(Cursor cursor) {
        String id = cursor.getString(0);
        // Rows whose first column lacks the db_ prefix, or whose type is neither 0 nor 5, yield
        // null, and subclasses use that null to handle other kinds of row.
        if (!id.startsWith("db_"))
            return null;

        int type = cursor.getInt(cursor.getColumnIndex("type"));

        if (type != 0 && type != 5)
            return null;

        Place2 p;
        String sid = cursor.getString(cursor.getColumnIndex("point_id"));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String region = cursor.getString(cursor.getColumnIndex("region"));
        int i = cursor.getInt(cursor.getColumnIndex("id"));
        p = new Journey2(sid, name, region, null, i, -1, -1, -1, -1);

        return p;
    }
}
