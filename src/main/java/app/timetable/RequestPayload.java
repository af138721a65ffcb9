/*
 * Envelope object that the request classes serialize as the POST body and parse back from
 * responses. Each request fills only its own slot, such as the station monitor, a report bundle or
 * a personal timetable. It then reads the same slot, plus any error message, from the reply.
 */
package app.timetable;

public class RequestPayload
{
  private PlanRequest pointVerification;
  /**
   * Defaults to a fresh SearchOptions, so this slot is non-null unless replaced.
   */
  private SearchOptions requestConfig = new SearchOptions();
  private ConnectionResult stationMonitor;
  private KmScheduleResponse kmPersonalTimetable;
  private TripList personalTimetable;
  private CrashReport crashReport;
  private ReportBundle reportFolder;
  private ErrorMessage exception;

    private SurroundingSearch surroundingPoints;

  /**
   * Exactly one of the two timetable slots is set and the other cleared; null or any other Journey
   * type throws, e.g. "null is not a valid timetable".
   */
  public final void setTimetable(Journey timetable)
  {
    if ((timetable instanceof TripList))
    {
      personalTimetable = ((TripList)timetable);
      kmPersonalTimetable = null;
    }
    else if ((timetable instanceof KmScheduleResponse))
    {
      KmScheduleResponse kmTimetable = (KmScheduleResponse)timetable;
      personalTimetable = null;
      kmPersonalTimetable = kmTimetable;
    }
    else
    {
      throw new RuntimeException(timetable + " is not a valid timetable");
    }
  }
 /**
  * The plain personal timetable wins if both are set; the result is null when neither is.
  */
 public final Journey getTimetable()
  {
    if (this.personalTimetable != null) {
      return this.personalTimetable;
    }
    if (this.kmPersonalTimetable != null) {
      return this.kmPersonalTimetable;
    }
    return null;
  }
  public final void setStationMonitor(ConnectionResult stationMonitor)
  {
    this.stationMonitor = stationMonitor;
  }

  public final void setCrashReport(CrashReport crashReport)
  {
    this.crashReport = crashReport;
  }

  public final ConnectionResult getStationMonitor()
  {
    return stationMonitor;
  }

  public final ReportBundle getReportFolder() {
    return this.reportFolder;
  }

  public final void setReportFolder(ReportBundle reportFolder) {
    this.reportFolder = reportFolder;
  }

  public final ErrorMessage getException() {
    return exception;
  }


    public final void setRequestConfig(SearchOptions searchOptions) {
      requestConfig = searchOptions;
    }

    public final SurroundingSearch getSurroundingPoints()
  {
    return surroundingPoints;
  }

  public final void setSurroundingPoints(SurroundingSearch surroundingPoints)
  {
    this.surroundingPoints = surroundingPoints;
  }

}
