/*
 * A settings row without a stored setting: its title comes from the resources, it has no summary,
 * and a tap starts the UUID screen with the row's context.
 */
package app.timetable;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import de.allavan.uptrade.android.fahrinfo.R;
import de.allavan.uptrade.android.fahrinfo.activity.settings.UUIDActivity;

/**
 * A settings row with no setting that opens the UUID screen when tapped.
 */
public final class UuidItem extends AdjustmentItem {

	public UuidItem(Context context) {
		super(context, null);
	}

	@Override
  public final void onClick(View v) { this.context.startActivity(new Intent(this.context, UUIDActivity.class)); }

  @Override
  public final String getTitle() { return this.context.getResources().getString(R.string.uuid_title); }

  @Override
  public final CharSequence getSummary() { return null; }
}
