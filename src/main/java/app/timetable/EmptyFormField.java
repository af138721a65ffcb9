/*
 * Placeholder form field with no value: getValue returns null and isReal returns false.
 */
package app.timetable;

final class EmptyFormField extends FormField<Void>
{
    @Override
    public final Void getValue()
    {
        return null;
    }

    @Override
    public final boolean isReal()
    {
        return false;
    }
}
