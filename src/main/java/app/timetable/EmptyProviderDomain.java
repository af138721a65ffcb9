/*
 * ProviderDomain variant whose isReal returns false, marking a placeholder domain.
 */
package app.timetable;

final class EmptyProviderDomain extends ProviderDomain
{
	@Override
	public final boolean isReal()
	{
		return false;
	}
}
