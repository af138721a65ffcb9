/*
 * FormItem placeholder that is not real and always hidden, so visibility checks skip it.
 */
package app.timetable;

final class HiddenFormItem extends FormItem
{
    @Override
    public final boolean isReal()
    {
        return false;
    }

    @Override
    public final boolean isHidden()
    {
        return true;
    }
}
