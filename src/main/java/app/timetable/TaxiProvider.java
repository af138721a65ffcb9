/*
 * Transport provider for taxis, with type 2 and kind 3. Its only state is the inherited provider
 * code, which selects one of two single-element provider-name lists that the static initializer
 * builds once. classForType maps type 2 back to this class.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TaxiProvider extends TransportProvider
{
	private static List<String> mytaxiCodes;
	private static List<String> taxiberlinCodes;

	static
	{
		mytaxiCodes = ListUtil.listOf(new String[] { "mytaxi" });
		taxiberlinCodes = ListUtil.listOf(new String[] { "taxiberlin" });
	}

	public TaxiProvider()
	{
	}

	public TaxiProvider(final Parcel parcel)
	{
		super(parcel);
	}

	@Override
	public final List<String> getProviderNames()
	{
		// Code 2 returns the second list; every other code, including an unset 0, returns the
		// first.
		switch (this.providerCode)
		{
			case 2:
				return taxiberlinCodes;
		}
		return mytaxiCodes;
	}

	@Override
	public final int getKind()
	{
		return 3;
	}

	@Override
	public final int getType()
	{
		return 2;
	}

	@Override
	public final boolean isReal()
	{
		return true;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public static final Parcelable.Creator<TaxiProvider> CREATOR = new TaxiProviderCreator();
}
