/*
 * Setting that ignores any stored value and always resolves to the value given at construction,
 * keyed by the product group's name.
 */
package app.timetable;

public final class ConstantSetting extends EnabledSetting {
    
    private final Object value;
    
    public ConstantSetting(ProductGroup group, Object value) {
        super(group);
        this.value = value;
    }
    
    @Override
    public final boolean isEnabled() {
        return true;
    }
    
    @Override
    public final Object resolveValue(Object value) {
        return this.value;
    }
    
}
