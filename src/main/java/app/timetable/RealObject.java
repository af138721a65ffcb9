package app.timetable;

/**
 * Dynamic null check at runtime. To be used wherever null checks would fail because all instances
 * of a single class are referred to by a single reference when this single instance represent this
 * thing's null behavior.
 */
public interface RealObject
{
  /**
   * False only for the shared placeholder instances, which stand in for null.
   */
  boolean isReal();
}
