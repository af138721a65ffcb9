package app.timetable;

/**
 * Network maps tab, shown through the fragment below.
 */
final class MapsTab extends NamedTab {
    
    MapsTab(String name) {
        // Each tab passes its own number: monitor 2, maps 4, reports 5.
        super(name, 4);
    }
    
    @Override
    public final NavigationFragment createFragment() {
        return new MapsFragmentFactory();
    }
    
}
