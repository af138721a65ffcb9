/*
 * The Area behind Area.NULL_AREA; its only difference from Area is that isReal returns false.
 */
package app.timetable;

final class NullArea extends Area {
	@Override
	public final boolean isReal() {
		return false;
	}
}
