package app.timetable;

public interface OptionListener {

  /**
   * Handle user options.
   * 
   * @param options the options to handle
   * @return whether the option was handled
   */
  boolean onOptionSelected(int options);
}
