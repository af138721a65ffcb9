/*
 * A parcelable service report with a headline, message, id, importance flag and publication date.
 * Subclasses can supply a type, affected transit lines and a validity window; the base returns
 * type 0, no lines and NULL_DATETIME. getUniqueItems drops lines whose name has already been seen,
 * isValidNow compares the validity start with the clock's server time, and equality rests only on
 * the report id.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import de.allavan.uptrade.android.core.EosApplication;
import de.allavan.uptrade.android.fahrinfo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Report implements Parcelable
{
    public static Parcelable.Creator<Report> CREATOR = new ReportCreator();

    private String headline;
    private String message;
    private String reportId;
    private boolean important;

    private DateTime dateOfPublication;

    private int type;


    public Report()
    {
        // Calls the overridable getType before any subclass constructor body runs, so overrides
        // should return a constant.
        type = getType();
    }


    public int getType()
    {
        return 0;
    }

    public final String getReportId()
    {
        return reportId;
    }

    public final boolean hasReportId()
    {
        return CharSequenceUtil.isEmpty(reportId) == false;
    }

    public final String getHeadline()
    {
        return headline;
    }

    public String getPublicationDateText()
    {
        // Null when no publication date is set; otherwise the formatted date is inserted into a
        // localized string resource.
        return dateOfPublication != null ?
                EosApplication.getInstance().getString(R.string.report_subtitle_publicationdate, dateOfPublication.formatDate()) : null;
    }

    public final String getMessage()
    {
        return message;
    }


    public final boolean isImportant()
    {
        return important;
    }

    public List<TransitLine> getItems()
    {
        return Collections.emptyList();
    }

    public final List<TransitLine> getUniqueItems()
    {
        List<TransitLine> ret;

        List<TransitLine> items = getItems();

        // Keeps the first line for each name, in list order; for example, lines named U1, U2, U1
        // give U1, U2. With no items, the immutable empty list is returned.
        if (items.size() > 0)
        {
            ret = new ArrayList<>();

            List<String> added = new ArrayList<>();

            for(TransitLine item : items)
            {
                if (!added.contains(item.getName()))
                {
                    ret.add(item);
                    added.add(item.getName());
                }
            }
        }
        else
        {
            ret = Collections.emptyList();
        }

        return ret;
    }

    public final boolean isValidNow()
    {
        // Starts false, so a start date that is not real makes the report invalid; getValidUntil
        // is not consulted.
        boolean ret = false;

        // The current server time in milliseconds.
        long nowMillis = Clock.getInstance().getCurrentServerTime();

        DateTime valid_from = getValidFrom();
        if (valid_from.isReal())
        {
            // For example, a start of 1000 ms with a server time of 2000 ms is valid, while a
            // start of 3000 ms is not.
            long from = valid_from.getDateTime().getTime();
            // A start of 0, or one not after now, counts as valid.
            ret = from == 0 || from <= nowMillis;
        }

        return ret;
    }

    public DateTime getValidFrom()
    {
        return DateTime.NULL_DATETIME;
    }

    public DateTime getValidUntil()
    {
        return DateTime.NULL_DATETIME;
    }

    public final long getValidFromSeconds()
    {
        // Passes through the start date's getMillis value unchanged; no unit conversion is done
        // here.
        return getValidFrom().getMillis();
    }

    public final long getValidUntilSeconds()
    {
        return getValidUntil().getMillis();
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }

        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        Report that = (Report)o;

        // Two reports of the same class with equal ids are equal, whatever their text.
        return ObjectUtils.nullSafeEquals(this.reportId, that.reportId);
    }

    @Override
    public int hashCode()
    {
        return 31 + (reportId == null ? 0 : reportId.hashCode());
    }

    // PARCEL
    //--------------------------------------------------------------------------

    @SuppressWarnings("unused")
    public Report(Parcel in)
    {
        headline    = in.readString();
        message     = in.readString();
        reportId    = in.readString();
        // Importance is stored as an int, 1 for true and 0 for false, in the same slot that
        // writeToParcel uses.
        important   = in.readInt() != 0;

        dateOfPublication = in.readParcelable(DateTime.class.getClassLoader());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(headline);
        dest.writeString(message);
        dest.writeString(reportId);
        dest.writeInt(important ? 1 : 0);

        dest.writeParcelable(dateOfPublication, flags);    }

}
