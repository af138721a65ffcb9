/*
 * Reverses the points of its rows when its button is clicked, pairing the first row with the last
 * and moving inward. With rows A, B and C, the points become C, B and A, and the middle row of an
 * odd count keeps its own point.
 */
package app.timetable;

import android.view.View;

import java.util.List;

import de.allavan.uptrade.android.fahrinfo.R;

public final class RowSwapper extends ListItem implements View.OnClickListener {
    private final SearchRow[] rows;

    public RowSwapper(List<SearchRow> rows) {
        super(R.id.btn_switch);
        this.rows = rows.toArray(new SearchRow[rows.size()]);
    }

    @Override
    protected final void setView(View view) {
        super.setView(view);
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        SearchRow[] array = rows;
        for (int i = 0, j = array.length - 1; i < j; i++, j--) {
            SearchRow a = array[i], b = array[j];
            Place2 tempPoint = a.getPoint();
            a.setPoint(b.getPoint());
            b.setPoint(tempPoint);

            // When one row of a pair is active, the other row takes its state, and the active row
            // keeps its own.
            if (a.isActive())
                b.setState(a.state);
            else if (b.isActive())
                a.setState(b.state);
        }
        notifyCallback(4);
    }
}
