/*
 * Named setting whose stored value falls back to a default when null. The base class reports
 * itself disabled and has a null default.
 */
package app.timetable;

public class Setting2 {
    
    public String key;
    
    public Setting2(String key) {
        this.key = key;
    }
    
    public boolean isEnabled() {
        return false;
    }
    
    public Object resolveValue(Object value) {
        return value == null ? getDefaultValue() : value;
    }
    
    public Object getDefaultValue() {
        return null;
    }

}
