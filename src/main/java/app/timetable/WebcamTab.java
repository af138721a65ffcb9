package app.timetable;

/**
 * Webcam tab, shown through the fragment below.
 */
final class WebcamTab extends NamedTab {
    
    WebcamTab(String name) {
        super(name, 6);
    }
    
    @Override
    public final NavigationFragment createFragment() {
        // A new fragment on each call; MainTabActivity calls this once per tab as it is created.
        return new WebcamFragmentFactory();
    }
    
}
