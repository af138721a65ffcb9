package app.timetable;

/**
 * Camera position data: bounds, zoom and priority. It has public mutable fields.
 */
public final class MapCamera
{
	public BoundingBox bounds;
	public float zoom;
	public int priority;
}
