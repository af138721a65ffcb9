package app.timetable;

/**
 * Object specific utilities and helper methods.
 * 
 */
public final class ObjectUtils {

  /**
   * Compare the the two objects with null checks.
   *
   * @param a the first object to compare
   * @param b the second object to compare
   * @return true if the objects are both null or they are equal according to their equals method,
   * false otherwise
   */
  public static final <T> boolean nullSafeEquals(T a, T b) {
    if (a == null) {
      return b == null;
    } else {
      // May return false for a null b only through a.equals, which the equals contract requires.
      return a.equals(b);
    }
  }
}
