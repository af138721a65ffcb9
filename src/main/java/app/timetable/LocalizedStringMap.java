/*
 * Looks up strings by name in an optional map. It can lowercase the lookup name with German locale
 * rules so that it matches keys produced by lowerCaseStringValues. A null map, as in EMPTY, makes
 * every lookup miss, and getOrDefault then returns the name itself.
 */
package app.timetable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LocalizedStringMap
{
	public static HashMap<String, String> lowerCaseStringValues(final HashMap<String, Object> values)
	{
		final HashMap<String, String> localeCopy = new HashMap<>(values.size());
		for (final Map.Entry<String, Object> entry : values.entrySet())
		{
			final Object value = entry.getValue();
			// Values that are not strings are dropped, and keys that become equal after
			// lowercasing overwrite each other in the map's iteration order.
			if (value instanceof String)
			{
				localeCopy.put(entry.getKey().toLowerCase(Locale.GERMAN), (String) value);
			}
		}

		return localeCopy;
	}

	public static final LocalizedStringMap EMPTY = new LocalizedStringMap(null, false);

	private final boolean lowerCase;
	private final HashMap<String, String> values;

	public LocalizedStringMap(final HashMap<String, String> values, final boolean lowerCase)
	{
		this.values = values;
		this.lowerCase = lowerCase;
	}

	public final String getValue(final String name)
	{
		if (this.values == null)
		{
			return null;
		}

		return this.values.get(this.lowerCase ? name.toLowerCase(Locale.GERMAN) : name);
	}

	public final String getOrDefault(final String name)
	{
		final String value = this.getValue(name);
		return value != null ? value : name;
	}
}
