/*
 * String form field whose value and default option are both the JSON "default" entry, which Gson
 * reads into defaultoption.
 */
package app.timetable;

import com.google.gson.annotations.SerializedName;

public class TextFormField extends FormField<String>
{
    @SerializedName("default")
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
