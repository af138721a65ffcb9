/*
 * Draws each tick of the time scale as a horizontal line on the scroll view's canvas, at the
 * tick's y position and in the view's timeLinePaint.
 */
package app.timetable;

import android.graphics.Canvas;

import de.allavan.uptrade.android.fahrinfo.view.graphictimetable.ObservableVTimelineScrollView;

import java.util.GregorianCalendar;

public final class TimetableCanvasDrawer extends TimeScale
{
  private ObservableVTimelineScrollView scrollView;

  public TimetableCanvasDrawer(ObservableVTimelineScrollView scrollView)
  {
    this.scrollView = scrollView;
  }

  /**
   * The calendar is not used; every tick looks the same whatever time it marks.
   */
  @Override
  protected final void drawTick(Canvas canvas, int y, GregorianCalendar gregorianCalendar)
  {
    scrollView.drawHorizontalLine(canvas, y, scrollView.timeLinePaint);
  }
}
