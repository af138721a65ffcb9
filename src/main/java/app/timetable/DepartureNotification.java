/*
 * Makes a departure notification with type code 8 that fires earlier than the segment time by the
 * configured departure interval.
 */
package app.timetable;

/**
 * Eine Benachrichtigung, um Abfahrten vorherzusagen.
 */
public final class DepartureNotification extends EventNotification {


    public DepartureNotification(Segment dte) {
        super(dte);
    }

    @Override
    public final long getWhen() {
        // The minutes are turned into milliseconds: 10 minutes gives 600000 ms before departure.
        return super.getWhen() - (SettingsManager.getInstance().getNotificationDepartureInterval() * 60 * 1000);
    }

    @Override
    public final int getType() {
        return 8;
    }

}
