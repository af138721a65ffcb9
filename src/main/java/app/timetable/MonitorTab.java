package app.timetable;

/**
 * Departure monitor tab, shown through the fragment below.
 */
final class MonitorTab extends NamedTab {
    
    MonitorTab(String name) {
        // Each tab passes its own number: monitor 2, maps 4, reports 5.
        super(name, 2);
    }
    
    @Override
    public final NavigationFragment createFragment() {
        return new MonitorFragmentFactory();
    }
    
}
