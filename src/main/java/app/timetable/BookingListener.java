/*
 * Receives a car-sharing entry whose booking was requested, as CarStationRenderer passes it on.
 */
package app.timetable;

public interface BookingListener {
    void onBookingRequested(CarsharingEntry item);
}
