/*
 * Makes an arrival notification with type code 4 that fires earlier than the segment time by the
 * configured arrival interval.
 */
package app.timetable;

/**
 * Eine Benachrichtigung, um Ankünfte vorherzusagen.
 */
public final class ArrivalNotification extends EventNotification {


    public ArrivalNotification(Segment dte) {
        super(dte);
    }


    @Override
    public final long getWhen() {
        // The interval is in minutes, so 5 moves the time back 5*60*1000 = 300000 ms.
        return super.getWhen() - (SettingsManager.getInstance().getNotificationArrivalInterval() * 60 * 1000);
    }

    @Override
    public final int getType() {
        return 4;
    }

}
