package app.timetable;

/**
 * Camera position data: bounds, zoom and tilt. It has public mutable fields.
 */
public final class MapCamera
{
	public BoundingBox center;
	public float zoom;
	public int tilt;
}
