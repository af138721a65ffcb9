/*
 * Concrete search action whose attach hook does nothing.
 */
package app.timetable;

public final class SecondAction extends SearchActionBase {

  @Override
  protected final void onAttach() {
  }

}
