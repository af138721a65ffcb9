/*
 * Empty final class with only a public no-argument constructor.
 */
package app.timetable;

public final class Defaults {
	public Defaults() {
	}
}
