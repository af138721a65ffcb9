package app.timetable;

/**
 * Typed form content; null choices are read as SelectOption.EMPTY.
 */
public abstract class FormField<T> implements RealObject
{
    public final static FormField<Void> EMPTY = new EmptyFormField();

    @Override
    public boolean isReal()
    {
        return true;
    }

    private String type;

    private SelectOption[] choices;

    public final SelectOption[] getChoices()
    {
        return choices == null ? SelectOption.EMPTY : choices;
    }

    public abstract T getValue();
}
