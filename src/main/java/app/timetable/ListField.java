package app.timetable;

import java.util.List;

public class ListField extends FieldDefinition {
    
    /**
     * Read from the JSON field "default"; may be null when absent.
     */
    @JsonName(value = "default")
    private List<String> defaultoption;
    
    @Override
    public final Object getValue() {
        return defaultoption;
    }

    public final List<String> getDefaultOptions() {
        return defaultoption;
    }
}
