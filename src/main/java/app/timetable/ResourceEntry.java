/*
 * Mutable record for one manifest resource with a transient state; path is package-private and is
 * filled from the manifest map key.
 */
package app.timetable;

public final class ResourceEntry
{

  public String sha1;
  public int size;
  public boolean optional;
  public boolean external;
  public String type;
  String path;
  /**
   * setActive writes only 0 or 1, while isComplete is true only when the state is 3.
   */
  public transient int state = 0;

  public String toString()
  {
    return type + " - " + sha1 + " - " + path + ( external ? " - external" : "" );
  }

  public final void setActive(final boolean active)
  {
    state = active ? 1 : 0;
  }

  public final boolean isComplete()
  {
    return state == 3;
  }

}
