/*
 * Final class implementing StationExtras, with only a no-argument constructor.
 */
package app.timetable;

public final class ManifestHolder implements StationExtras {
	
	public ManifestHolder() {
	}
}
