/*
 * Creates its sole instance on the first getInstance call and returns that instance afterwards.
 */
package app.timetable;

public final class Singleton {
  private static Singleton instance;

  private Singleton() {
  }

  public static final Singleton getInstance() {
    if (instance == null) {
      instance = new Singleton();
    }

    return instance;
  }
}
