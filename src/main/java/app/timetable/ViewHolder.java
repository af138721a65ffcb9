/*
 * Holds the views of one option row so that a recycled row does not repeat its findViewById
 * lookups.
 */
package app.timetable;

import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

 final class ViewHolder
  {
    public TextView textView;
    public CompoundButton checkBox;
    public ImageView iconView;
  }
