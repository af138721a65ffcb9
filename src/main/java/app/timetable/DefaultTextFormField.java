package app.timetable;

public class DefaultTextFormField extends FormField<String>
{
    /**
     * Mapped from the key "default" because that word cannot be a field name.
     */
    @oF(a="default")
    private String defaultoption;

    @Override
    public final String getValue()
    {
        return defaultoption;
    }

    public final String getDefaultOption()
    {
        return defaultoption;
    }
}
