/*
 * One named form item, carrying a label, description, hidden and send-default flags, an image name
 * and typed content. Getters turn a null label, description or content into empty placeholders,
 * but name and image name can come back null. getChoice searches the content's choices by value.
 * FormPage.getField returns EMPTY, a HiddenFormItem, when no item has the requested name.
 */
package app.timetable;

public class FormItem implements RealObject
{
    public final static FormItem          EMPTY;
    public final static FormItem[] EMPTY_ARRAY;

    private LocalizedText label;

    private LocalizedText description;

    private String name;

    /**
     * Defaults to visible; subclasses such as HiddenFormItem can override isHidden instead of
     * using this flag.
     */
    private boolean hidden = false;

    private boolean send_default = false;

    private FormField<?> content;

    private String image_name;

    static
    {
        // Forces FormItem to be set up before the HiddenFormItem subclass instance is created.
        // EMPTY is hidden, so lookups that miss do not count as visible fields.
        EMPTY = new HiddenFormItem();
        EMPTY_ARRAY = new FormItem[0];
    }

    @Override
    public boolean isReal()
    {
        return true;
    }

    public final LocalizedText getLabel()
    {
        return label == null ? LocalizedText.NONE : label;
    }

    public final LocalizedText getDescription()
    {
        return description == null ? LocalizedText.NONE : description;
    }

    public final String getName()
    {
        return name;
    }

    public boolean isHidden()
    {
        return hidden;
    }

    public final boolean isSendDefault()
    {
        return send_default;
    }

    public final FormField<?> getContent()
    {
        return content == null ? FormField.EMPTY : content;
    }

    public final String getImageName()
    {
        return image_name;
    }

    /**
     * First choice with an equal value, or AdjustmentOption.NONE; aValue must not be null.
     */
    public final AdjustmentOption getChoice(String aValue)
    {
        // Starting from NONE means that a value with no match, or content with no choices, gives
        // NONE; for example, the value "b" among options "a" and "b" returns the second option.
        AdjustmentOption ret = AdjustmentOption.NONE;

        for(AdjustmentOption option : getContent().getChoices())
        {
            if (aValue.equals(option.getValue()))
            {
                ret = option;
                break;
            }
        }

        return ret;
    }

    @Override
    public String toString()
    {
        return FormItem.class.getSimpleName() + "{" +
               "label=" + label +
               ", description=" + description +
               ", name=" + name +
               ", hidden=" + hidden +
               ", content=" + content +
               '}';
    }
}
