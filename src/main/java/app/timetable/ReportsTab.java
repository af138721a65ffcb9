package app.timetable;

/**
 * Reports tab, shown through the fragment below.
 */
final class ReportsTab extends NamedTab {
    
    ReportsTab(String name) {
        // Each tab passes its own number: monitor 2, maps 4, reports 5.
        super(name, 5);
    }
    
    @Override
    public final NavigationFragment createFragment() {
        return new ReportsView();
    }
    
}
