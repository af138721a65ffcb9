package app.timetable;

/**
 * A point or direction in the AR view's 3D space.
 */
public final class Vector3 {
    public float x;
    public float y;
    public float z;

    /**
     * Starts at the origin (0, 0, 0).
     */
    public Vector3() {
    }

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Euclidean length; e.g. (3, 4, 0) gives 5.
     */
    public final float length() {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }
}
