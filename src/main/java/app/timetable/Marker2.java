/*
 * Marker interface without members; implementing it adds no methods.
 */
package app.timetable;

public interface Marker2
{
}
