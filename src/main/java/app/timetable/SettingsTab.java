/*
 * Settings tab whose content fragment is a SettingsFragmentFactory, ordered and flagged by
 * NamedTab's single-argument constructor.
 */
package app.timetable;

final class SettingsTab extends NamedTab {
    
    SettingsTab(String name) {
        super(name);
    }
    
    @Override
    public final NavigationFragment createFragment() {
        return new SettingsFragmentFactory();
    }
    
}
