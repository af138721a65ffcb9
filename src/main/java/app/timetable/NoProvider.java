/*
 * Placeholder TransportProvider behind TransportProvider.NONE: it is not real, its type and kind
 * are -1 and its provider names are Place2.DEFAULT_TYPES. Equality is by identity, which survives
 * parceling because its creator returns the same NONE instance.
 */
package app.timetable;

import android.os.Parcelable;

import java.util.List;

final class NoProvider extends TransportProvider
{
	public static final Parcelable.Creator<TransportProvider> CREATOR = new NoProviderCreator();

	@Override
	public final int describeContents()
	{
		return 0;
	}

	@Override
	public final int getType()
	{
		return -1;
	}

	@Override
	public final int getKind()
	{
		return -1;
	}

	@Override
	public final List<String> getProviderNames()
	{
		return Place2.DEFAULT_TYPES;
	}

	@Override
	public final boolean isReal()
	{
		return false;
	}

	@Override
	public final boolean equals(final Object o)
	{
		return o == this;
	}

	@Override
	public final int hashCode()
	{
		return 0;
	}
}
