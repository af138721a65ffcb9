/*
 * Checked exception for data failures, optionally wrapping an underlying cause.
 */
package app.timetable;

public final class DataException extends Exception
{
	public DataException()
	{
	}

	public DataException(final Throwable cause)
	{
		super(cause);
	}
}
