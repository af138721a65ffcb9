/*
 * Callbacks for report update outcomes. UpdateCheckTask calls onUpdateCompleted on success and
 * onUpdateFailed on failure.
 */
package app.timetable;

public interface UpdateListener
{
   void onUpdateCompleted(UpdateStats param1);

   void onItemTypeChanged(int param1);

   void onUpdateFailed();
}
