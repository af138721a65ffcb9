/*
 * Loading the class builds one SimpleDateFormat, and initialize and release have empty bodies.
 */
package app.timetable;

import java.text.SimpleDateFormat;

public final class DateFormatHolder {
  static {
    new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss z");
  }
  
  public static void initialize() {
  }
  
  public static void release() {
  }
}
