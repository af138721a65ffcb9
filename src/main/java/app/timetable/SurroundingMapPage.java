/*
 * Starter page that opens a SurroundingMapFragment for its settings when it is attached.
 */
package app.timetable;

final class SurroundingMapPage extends StarterComponent {

    private SurroundingSettings settings;

    SurroundingMapPage(SurroundingSettings settings) {
        super();
        this.settings = settings;
    }

    @Override
    protected final void onAttach() {
        startFragment(new SurroundingMapFragment(settings), null);
    }

}
