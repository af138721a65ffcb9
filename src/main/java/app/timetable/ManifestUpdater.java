package app.timetable;

/**
 * Adapts the registry's update check to the UpdateAction interface used by ManifestUpdateTask.
 */
final class ManifestUpdater implements UpdateAction {
    private AdjustmentRegistry manager;

    ManifestUpdater(AdjustmentRegistry manager) {
        this.manager = manager;
    }

    @Override
    public final boolean performUpdate() {
        return manager.checkForUpdates();
    }
}
