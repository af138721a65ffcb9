/*
 * Mutable drawing settings for a product; version is fixed at 2.
 */
package app.timetable;

public final class LineStyle {
    public int priority = 0;
    public float scale = 15.0f;
    public final int version = 2;

    LineStyle() {
    }
}
