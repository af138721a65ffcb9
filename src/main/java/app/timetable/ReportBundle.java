/*
 * Groups three kinds of reports, schedule deviation, live and news, along with a list of already
 * known report ids for each kind and a list of ids to exclude. Each getter passes its list through
 * ListUtil.orEmpty. Only the three report lists are written to and read from a parcel, in the same
 * order.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class ReportBundle implements Parcelable
{
    public static Parcelable.Creator<ReportBundle> CREATOR = new ReportBundleCreator();

    private List<DisruptionPeriod> scheduleDeviationReports;

    private List<Disruption>    liveReports;

    private List<Report>        newsReports;

    private List<String> existingScheduleDeviationReportIds;

    private List<String> existingLiveReportIds;

    private List<String> existingNewsReportIds;

    /**
     * Exclusion ids default to an empty list and are not part of the parcel.
     */
    private List<String> excludeReportIds = new ArrayList<>();

    public ReportBundle() {}

    /**
     * Keeps the caller's list reference, so later changes to that list show through.
     */
    public final void setExcludeReportIds(List<String> aExcludeIds)
    {
        excludeReportIds = aExcludeIds;
    }

    public final List<DisruptionPeriod> getScheduleDeviationReports()
    {
        return ListUtil.orEmpty(scheduleDeviationReports);
    }

    public final List<Disruption> getLiveReports()
    {
        return ListUtil.orEmpty(liveReports);
    }

    public final List<Report> getNewsReports()
    {
        return ListUtil.orEmpty(newsReports);
    }


    public final List<String> getExistingScheduleDeviationReportIds()
    {
        return ListUtil.orEmpty(existingScheduleDeviationReportIds);
    }

    public final List<String> getExistingLiveReportIds()
    {
        return ListUtil.orEmpty(existingLiveReportIds);
    }

    public final List<String> getExistingNewsReportIds()
    {
        return ListUtil.orEmpty(existingNewsReportIds);
    }

    /**
     * Each non-null list must be mutable. Lists that are null, such as the id lists after
     * unparcelling, are skipped.
     */
    public final void clear()
    {
        // Clears the contents in place instead of dropping references, so holders of these lists
        // see them empty; the exclusion list is left as it is.
        if (scheduleDeviationReports != null) scheduleDeviationReports.clear();
        if (liveReports != null) liveReports.clear();
        if (newsReports != null) newsReports.clear();

        if (existingScheduleDeviationReportIds != null) existingScheduleDeviationReportIds.clear();
        if (existingLiveReportIds != null) existingLiveReportIds.clear();
        if (existingNewsReportIds != null) existingNewsReportIds.clear();
    }

    // PARCEL
    //--------------------------------------------------------------------------

    public ReportBundle(Parcel in)
    {
        // Must read in the order writeToParcel writes, deviations, live, news, each with its
        // element class's loader.
        scheduleDeviationReports        = ParcelUtils.readParcelableList(in, DisruptionPeriod.class.getClassLoader());
        liveReports                     = ParcelUtils.readParcelableList(in, Disruption.class.getClassLoader());
        newsReports                     = ParcelUtils.readParcelableList(in, Report.class.getClassLoader());
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        ParcelUtils.writeParcelableList(dest, scheduleDeviationReports, flags);
        ParcelUtils.writeParcelableList(dest, liveReports, flags);
        ParcelUtils.writeParcelableList(dest, newsReports, flags);
    }
}
