/*
 * Passes the field to Checks.checkNotNull and keeps no reference to it.
 */
package app.timetable;

import java.lang.reflect.Field;

public final class FieldHolder {
  public FieldHolder(Field field) {
    Checks.checkNotNull(field);
  }
}
