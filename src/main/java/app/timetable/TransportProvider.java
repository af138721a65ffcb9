/*
 * Abstract, parcelable base for transport offers: subclasses supply type, kind and provider names,
 * while the provider code is the only state this class parcels. classForType maps type numbers 1
 * to 5 to subclasses, and getProviderInfo resolves kind and code through ProductRegistry. Equality
 * requires the same class, type, kind and provider code.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public abstract class TransportProvider implements Parcelable, RealObject
{
	public static final TransportProvider NONE = new NoProvider();

	public static Class<? extends TransportProvider> classForType(final int type)
	{
		Class<? extends TransportProvider> cls = null;
		switch (type)
		{
			case 1:
				cls = CarVehicle.class;
				break;
			case 2:
				cls = TaxiProvider.class;
				break;
			case 3:
				cls = EuropcarVehicle.class;
				break;
			case 4:
				cls = SharedVehicle.class;
				break;
			case 5:
				cls = CantamenVehicle.class;
				break;
		}
		// Any type outside 1 to 5 yields null.
		return cls;
	}

	public abstract int getType();

	public abstract int getKind();

	public abstract List<String> getProviderNames();

	/**
	 * Calls the subclass's getType during construction, before subclass fields are set, so getType
	 * must not depend on instance state.
	 */
	private int type = this.getType();
	int providerCode;

	public final int getProviderCode()
	{
		return this.providerCode;
	}

	/** True for the cars of car sharing, whose details the drawer shows. */
	public boolean isCar()
	{
		return false;
	}

	/** True where the offer can be reserved from the map. */
	public boolean isReservable()
	{
		return false;
	}

	public final Product getProviderInfo()
	{
		return ProductRegistry.getInstance().findProduct(this.getKind(), this.providerCode);
	}

	@Override
	public boolean equals(final Object o)
	{
		if (o == this)
		{
			return true;
		}
		if (o == null)
		{
			return false;
		}
		if (this.getClass() != o.getClass())
		{
			return false;
		}

		final TransportProvider that = (TransportProvider) o;

		if (this.type != that.type)
		{
			return false;
		}
		else
		if (this.getKind() != that.getKind())
		{
			return false;
		}
		else
		if (this.providerCode != that.providerCode)
		{
			return false;
		}

		return true;
	}

	@Override
	public int hashCode()
	{
		// For type 2, kind 3 and code 2 the steps give 33, then 1026, then 31808.
		int hashCode = 31 + this.type;
		hashCode = hashCode * 31 + this.getKind();
		hashCode = hashCode * 31 + this.providerCode;

		return hashCode;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags)
	{
		// The Parcel constructor reads this int back first, so subclasses that parcel more must
		// write it after this and read it after super(parcel).
		dest.writeInt(this.providerCode);
	}

	public TransportProvider()
	{
	}

	public TransportProvider(final Parcel parcel)
	{
		this.providerCode = parcel.readInt();
	}
}
