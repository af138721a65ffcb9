/*
 * Holds static fields for the two server subtypes, both set to null, and an empty init hook.
 */
package app.timetable;

public class ServerTypeBase {

  public static final ServerTypeA typeA = null;

  public static final ServerTypeB typeB = null;

  public static void init() {
  }

}
