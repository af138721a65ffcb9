package app.timetable;

import java.util.Date;

/**
 * An object storing a date range.
 * 
 */
@Deprecated
public final class DateRange {
  /**
   * Both fields are public, mutable and may be null.
   */
  public Date startDate;
  public Date endDate;
}
