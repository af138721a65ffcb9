/*
 * Base class for typed form field content. Subclasses supply getValue, while the base holds a type
 * string and the choices. EMPTY is a placeholder whose isReal returns false.
 */
package app.timetable;

/**
 * Typed form content; null choices are read as AdjustmentOption.EMPTY.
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

    private AdjustmentOption[] choices;

    public final AdjustmentOption[] getChoices()
    {
        return choices == null ? AdjustmentOption.EMPTY : choices;
    }

    public abstract T getValue();
}
