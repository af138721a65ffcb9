/*
 * Adapts the manager to UpdateAction, so performing the update runs one checkForUpdates pass and
 * returns its result.
 */
package app.timetable;

final class ManifestUpdater implements UpdateAction {
    private ResourceManager manager;

    ManifestUpdater(ResourceManager manager) {
        this.manager = manager;
    }

    @Override
    public final boolean performUpdate() {
        return manager.checkForUpdates();
    }
}
