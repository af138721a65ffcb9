/*
 * Setting named after a product group that counts as enabled and is on when no value is stored.
 */
package app.timetable;

public class EnabledSetting extends Setting2 {
    
    public EnabledSetting(ProductGroup group) {
        super(group.name);
    }
    
    @Override
    public boolean isEnabled() {
        return true;
    }
    
    @Override
    public final Object getDefaultValue() {
        return true;
    }
}
