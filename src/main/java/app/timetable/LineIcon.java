/*
 * Immutable description of a line icon: an optional Drawable, an id, a line string and a type bit
 * field. The isBordered and isSign tests read bits 1 and 4 of type, and isDefault holds only for
 * type 0. Equality compares id and type, and also the line when bit 1 is set, so the line string
 * only tells apart icons of bordered type.
 */
package app.timetable;

import android.graphics.drawable.Drawable;

public final class LineIcon
{
	static
	{
		new LineIcon(null, null, null, 0);
	}

	private final Drawable drawable;
	private final String id;
	private final String line;
	private final int type;

	LineIcon(final Drawable drawable, final String id, final String line, final int type)
	{
		this.drawable = drawable;
		this.id = id;
		this.line = line;
		this.type = type;
	}

	public final Drawable getDrawable()
	{
		return this.drawable;
	}

	public final boolean isBordered()
	{
		// Type 5 has both bits, so it is bordered and a sign; type 0 is neither.
		return (this.type & 1) == 1;
	}

	public final boolean isSign()
	{
		return (this.type & 4) == 4;
	}

	public final boolean isDefault()
	{
		return this.type == 0;
	}

	@Override
	public final String toString()
	{
		final StringBuilder str = new StringBuilder();
		str.append(LineIcon.class.getSimpleName());
		str.append("{type=");
		str.append(Integer.toString(this.type));
		str.append(" id=");
		str.append(this.id);
		str.append(" line=");
		str.append(this.line);
		// Only reports whether a Drawable is present, not what it contains.
		str.append(this.drawable != null ? " (has drawable)" : "");

		str.append('}');
		return str.toString();
	}

	@Override
	public final int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// The hash always mixes in id and type; the line is added only when type is exactly 1.
		result = prime * result + (this.id == null ? 0 : this.id.hashCode());
		result = prime * result + this.type;
		if (this.type == 1)
		{
			result = prime * result + (this.line == null ? 0 : this.line.hashCode());
		}
		return result;
	}

	@Override
	public final boolean equals(final Object obj)
	{
		if (obj == this)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (this.getClass() != obj.getClass())
		{
			return false;
		}

		final LineIcon other = (LineIcon) obj;
		if (!ObjectUtils.nullSafeEquals(this.id, other.id))
		{
			return false;
		}
		else if (this.type != other.type)
		{
			return false;
		}
		else if ((this.type & 1) == 1)
		{
			// Compares line strings by content.
			if (!ObjectUtils.nullSafeEquals(this.line, other.line))
			{
				return false;
			}
		}

		return true;
	}
}
