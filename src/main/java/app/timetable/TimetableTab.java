package app.timetable;

/**
 * Route search tab, shown through the fragment below; it handles the search links.
 */
final class TimetableTab extends NamedTab {
    
    TimetableTab(String name) {
        super(name, 1);
    }
    
    @Override
    public final NavigationFragment createFragment() {
        return new TimetableFragmentFactory();
    }
    
    @Override
    public final boolean matches(String intentAction) {
        // The intent actions and link hosts the search accepts open this tab.
        return TimetableSearchFragment.isSearchAction(intentAction);
    }
    
}
