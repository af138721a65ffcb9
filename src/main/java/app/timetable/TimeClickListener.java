/*
 * Passes a click on the time action view to its TimeOption, which routes it to the controller's
 * time handler.
 */
package app.timetable;

import android.view.View;

final class TimeClickListener implements View.OnClickListener {
  
  private TimeOption owner;

  TimeClickListener(TimeOption owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View v) {
    owner.onTimeClick();
  }
}
