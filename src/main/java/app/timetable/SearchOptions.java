/*
 * Search flags for a request: whether to include a ticket list and intermediate events, both true
 * by default, plus provider domains. Parcelling packs the two flags into one int, bit value 1 for
 * tickets and 2 for events; domains are not parcelled.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

public final class SearchOptions implements Parcelable
{
    public final static Parcelable.Creator<SearchOptions> CREATOR = new SearchOptionsCreator();

    private boolean ticketList = true;

    private boolean needIntermediateEvents = true;

    private ProviderDomain[] domains;


    public SearchOptions()
    {
        ticketList = true;
    }

    public SearchOptions(Parcel aParcel)
    {
        int flags = aParcel.readInt();

        ticketList = (flags & 1) != 0;
        needIntermediateEvents = (flags & 2) != 0;
    }

    public final void setDomains(ProviderDomain[] aDomains)
    {
        domains = aDomains;
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel aParcel, int aDummy)
    {
        int flags = 0;

        // For example, both flags set give 1 | 2 = 3, and only events set gives 2.
        flags = ticketList             ? flags | 1 : flags;
        flags = needIntermediateEvents ? flags | 2 : flags;

        aParcel.writeInt(flags);
    }
}
