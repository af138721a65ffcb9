/*
 * Placeholder FormBlock that reports itself as not real and, holding no fields, has no visible
 * items.
 */
package app.timetable;

final class EmptyFormBlock extends FormBlock
{
    @Override
    public final boolean isReal()
    {
        return false;
    }
}
