/*
 * Pairs a domain number with a list of provider codes and creates an empty list on demand when
 * codes are added or searched. containsProviderCode scans an array of domains. writeToParcel
 * writes the domain followed by a length-prefixed code list, and the Parcel constructor reads
 * these back, the list through ParcelUtils.readIntegerList. EmptyProviderDomain overrides isReal
 * to mark a placeholder.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ProviderDomain implements Parcelable, RealObject
{
	public static boolean containsProviderCode(final ProviderDomain[] domainList, final int domain, final int code)
	{
		for (final ProviderDomain providerDomain : domainList)
		{
			// Only the first entry with a matching domain decides: for [{1,[5]},{1,[7]}],
			// searching domain 1 for code 7 gives false.
			if (providerDomain.domain == domain)
			{
				// As a side effect, this lookup gives an empty list to a domain whose codes are
				// null.
				final List<Integer> providerCodes = providerDomain.getOrCreateProviderCodes();

				for (int i = 0, il = providerCodes.size(); i < il; ++i)
				{
					if (providerCodes.get(i) == code)
					{
						return true;
					}
				}

				return false;
			}
		}

		return false;
	}

	public static final ProviderDomain[] EMPTY = new ProviderDomain[0];

	static
	{
		new EmptyProviderDomain();
	}

	private int domain;
	private List<Integer> providerCodes;

	public ProviderDomain()
	{
	}

	public ProviderDomain(final int domain, final List<Integer> providerCodes)
	{
		this.domain = domain;
		this.providerCodes = providerCodes;
	}

	@Override
	public boolean isReal()
	{
		return true;
	}

	public final int getDomain()
	{
		return this.domain;
	}

	private List<Integer> getOrCreateProviderCodes()
	{
		// The new list is assigned inside the expression, so later calls and parceling see the
		// same list.
		return this.providerCodes == null ? (this.providerCodes = new ArrayList<Integer>()) : this.providerCodes;
	}

	public final boolean addProviderCode(final int providerCode)
	{
		// Duplicates are appended, not merged; the result is whatever List.add returns.
		return this.getOrCreateProviderCodes().add(providerCode);
	}

	@Override
	public String toString()
	{
		return "{domain:" + this.domain + ",providerCodes:" + this.providerCodes + "}";
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	ProviderDomain(final Parcel in)
	{
		this.domain = in.readInt();
		this.providerCodes = ParcelUtils.readIntegerList(in);
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags)
	{
		dest.writeInt(this.domain);
		final List<Integer> providerCodes = this.providerCodes;
		if (providerCodes == null)
		{
			// Writing -1 for a null list keeps it distinct from an empty list, which writes 0.
			dest.writeInt(-1);
		}
		else
		{
			final int size = providerCodes.size();
			dest.writeInt(size);

			for (final int providerCode : providerCodes)
			{
				dest.writeInt(providerCode);
			}
		}
	}

	public static final Creator<ProviderDomain> CREATOR = new DomainCreator();

	@Override
	public int hashCode()
	{
		final List<Integer> providerCodes = this.providerCodes;
		// Null and empty lists hash differently: domain 2 gives 61 with a null list and 62 with an
		// empty one.
		return 31 * this.domain + (providerCodes == null ? -1 : providerCodes.size());
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (obj == this)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}

		final ProviderDomain other = (ProviderDomain) obj;
		if (this.domain != other.domain)
		{
			return false;
		}

		if (this.providerCodes != null)
		{
			if (other.providerCodes == null)
			{
				return false;
			}

			if (this.providerCodes.size() != other.providerCodes.size())
			{
				return false;
			}

			// Checks membership only, not counts; [1,1,2] equals [1,2,2]. Null entries are
			// skipped. hashCode uses only the domain and the list size.
			nextThisValue: for (final Integer thisValue : this.providerCodes)
			{
				if (thisValue == null)
				{
					continue;
				}

				for (final Integer otherValue : other.providerCodes)
				{
					if (thisValue.equals(otherValue))
					{
						continue nextThisValue;
					}
				}

				return false;
			}

			return true;
		}

		// When this side has no code list, equality needs the other side to have none too; an
		// empty list does not match null.
		return other.providerCodes == null;
	}
}
