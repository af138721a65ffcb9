/*
 * Sentinel behind Polyline2.EMPTY that reports itself as not real.
 */
package app.timetable;

final class EmptyPolyline extends Polyline2 {
	@Override
	public final boolean isReal() {
		return false;
	}
}
