/*
 * One block of a form page, holding an optional headline and an array of form items, with null
 * values read back as empty placeholders. EMPTY is a not-real placeholder block.
 */
package app.timetable;

public class FormBlock implements RealObject
{
    public final static FormBlock     EMPTY = new EmptyFormBlock();
    public final static FormBlock[] EMPTY_ARRAY = new FormBlock[0];

    private LocalizedText headline;

    private LocalizedText hint_text;

    private FormItem[] fields;

    @Override
    public boolean isReal()
    {
        return true;
    }

    public final LocalizedText getHeadline()
    {
        return headline == null ? LocalizedText.NONE : headline;
    }

    public final FormItem[] getFields()
    {
        return fields == null ? FormItem.EMPTY_ARRAY : fields;
    }

    public final boolean hasVisibleFields()
    {
        boolean ret = false;

        // Stops at the first item that is not hidden; a block with no items, or with only hidden
        // ones, returns false.
        for(FormItem field : getFields())
        {
            if (!field.isHidden())
            {
                ret = true;
                break;
            }
        }

        return ret;
    }
}
