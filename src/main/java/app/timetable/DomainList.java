/*
 * Wraps an array of provider domains that can be written to a Parcel. The shared EMPTY instance's
 * isReal returns false, so it stands in for no list. getDomains turns a null array into
 * ProviderDomain.EMPTY. containsActive scans for any domain whose id is not 1.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class DomainList implements Parcelable, RealObject
{
  @SuppressWarnings("unused")
  private static final String TAG = DomainList.class.getSimpleName();

  public static final DomainList EMPTY = new NullDomainList();

  private ProviderDomain[] domains;

  public DomainList()
  {
    super();
    this.domains = new ProviderDomain[0];
  }

  public DomainList(final DomainList prototype)
  {
    super();
    // Shares the prototype's array rather than copying it, so changing an element through either
    // list changes both.
    this.domains = prototype.domains;
  }


  public boolean isReal()
  {
    return true;
  }

  public final ProviderDomain[] getDomains()
  {
    // domains is null after setDomains(null), or after reading a Parcel that held a null array.
    return domains == null ? ProviderDomain.EMPTY : domains;
  }

  public final void setDomains(final ProviderDomain[] domainList)
  {
    this.domains = domainList;
  }

  public final boolean containsActive()
  {
    for (final ProviderDomain domain : getDomains())
    {
      // Null entries are skipped and id 1 does not count, so an empty list, or one holding only id
      // 1 entries, returns false.
      if (domain != null && domain.getDomain() != 1)
      {
        return true;
      }
    }
    return false;
  }

  public String toString()
  {
    return super.toString() + Arrays.toString(domains);
  }

  public int describeContents()
  {
    return 0;
  }

  public void writeToParcel(final Parcel out, final int flags)
  {
    // The Parcel constructor reads this back as a Parcelable[] and copies it into a
    // ProviderDomain[], because the read does not return the typed array.
    out.writeParcelableArray(domains, flags);
  }

  public static final Parcelable.Creator<DomainList> CREATOR = new DomainListCreator();

  DomainList(final Parcel in)
  {
    final Parcelable[] domainArray = in.readParcelableArray(ProviderDomain.class.getClassLoader());
    // When the Parcel held a null array, domains stays null and getDomains hides that.
    if (domainArray != null)
    {
      ProviderDomain[] domains = new ProviderDomain[domainArray.length];
      System.arraycopy(domainArray, 0, domains, 0, domainArray.length);
      this.domains = domains;
    }
  }

}
