package app.timetable;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

/**
 * The basis for a dialog or fragment that shows a message.
 * 
 * @see DialogHost
 */
public interface MessageFragment extends MessageBase {

  /** Add this fragment to the given transaction. */
  void addTo(FragmentTransaction transaction, String tag);

  /** The fragment backing this message. */
  Fragment getFragment();

  /** Set the dialog host that receives the options. */
  void setListener(DialogHost listener);

  /** The fragment text of this dialog. This may be null if the text is provided by a host. */
  CharSequence getText();

  /** A fallback for the text of this dialog if one is provided by the host. */
  CharSequence getFallbackText();

  /**
   * Start the given fragment as a child of this one; returns the result of the host's startFragment.
   */
  int startChild(Fragment f);
}
