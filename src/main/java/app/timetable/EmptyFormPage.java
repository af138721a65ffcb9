/*
 * Placeholder FormPage that is not real and, holding no blocks, finds no fields.
 */
package app.timetable;

final class EmptyFormPage extends FormPage
{
    @Override
    public final boolean isReal()
    {
        return false;
    }
}
