/*
 * A form page made of a title and an ordered array of blocks, each holding form items.
 * hasVisibleFields and getField both walk the blocks in order, and getField returns the first item
 * whose name matches, searching across every block.
 */
package app.timetable;

public class FormPage implements RealObject
{
    public final static FormPage EMPTY;

    private LocalizedText title;

    private FormBlock[] layout_blocks;

    static
    {
        EMPTY = new EmptyFormPage();
    }

    public final LocalizedText getTitle()
    {
        return title == null ? LocalizedText.NONE : title;
    }

    public final FormBlock[] getBlocks()
    {
        return layout_blocks == null ? FormBlock.EMPTY_ARRAY : layout_blocks;
    }

    @Override
    public boolean isReal()
    {
        return true;
    }

    public final boolean hasVisibleFields()
    {
        boolean ret = false;

        for(FormBlock block : getBlocks())
        {
            if (block.hasVisibleFields())
            {
                ret = true;
                break;
            }
        }

        return ret;
    }

    public final FormItem getField(String aName)
    {
        // A miss returns the hidden FormItem.EMPTY instead of null, so callers can use the result
        // directly; aName must not be null.
        FormItem ret = FormItem.EMPTY;

        for(FormBlock block : getBlocks())
        {
            for(FormItem item : block.getFields())
            {
                if (aName.equals(item.getName()))
                {
                    return item;
                }
            }
        }

        return ret;
    }
}
