package app.timetable;

/**
 * Surrounding map tab, shown through the fragment below.
 */
final class SurroundingTab extends NamedTab {
    
    SurroundingTab(String name) {
        super(name, 3);
    }
    
    @Override
    public final NavigationFragment createFragment() {
        // A new fragment on each call; MainTabActivity calls this once per tab as it is created.
        return new SurroundingFragmentFactory();
    }
    
}
