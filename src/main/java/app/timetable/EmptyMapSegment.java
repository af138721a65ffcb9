/*
 * Placeholder route segment, used as MapSegment.EMPTY_SEGMENT, that reports itself as not real.
 */
package app.timetable;

final class EmptyMapSegment extends UnknownRoute
{
    @Override
    public final boolean isReal()
    {
        return false;
    }
}
