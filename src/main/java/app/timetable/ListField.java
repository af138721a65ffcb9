/*
 * A form field whose value is its list of default options, read from the JSON key "default"
 * through Gson's SerializedName.
 */
package app.timetable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListField extends FormField {
    
    @SerializedName(value = "default")
    private List<String> defaultoption;
    
    @Override
    public final Object getValue() {
        return defaultoption;
    }

    public final List<String> getDefaultOptions() {
        return defaultoption;
    }
}
