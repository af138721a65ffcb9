package app.timetable;

/**
 * An object that is flagged with booleans.
 */
public interface Flagged {
  /**
   * Both flags are independent booleans.
   */
  boolean isEnabled();

  boolean isActive();

}
