package app.timetable;

import android.support.v4.app.Fragment;

/**
 * Interface that is implemented by the fragments or activities hosting message fragments.
 */
public interface DialogHost {

  /**
   * Listeners registered here should be removed again with removeListener.
   */
  void addListener(OptionListener listener);
  /**
   * Returns an int result for the started fragment.
   */
  int startFragment(Fragment f, String tag);
  void removeListener(OptionListener listener);
  /**
   * Show a message to the user.
   * 
   * @param frag the message fragment to show
   * @param title the title of the message
   */
  void showMessage(MessageFragment frag, CharSequence title);
}
