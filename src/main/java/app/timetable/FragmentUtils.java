package app.timetable;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public final class FragmentUtils {
  /**
   * Find the text to show for the message fragment. This will search through the target fragments
   * to find a message fragment that has a text.
   * 
   * @param messageFragment the fragment for which the message string should be shown
   * @return the text for the fragment or null if not found
   */
  public static CharSequence findMessage(MessageFragment messageFragment) {
    // The fragment's own text wins; host texts are searched only when it is null.
    CharSequence charSequence = messageFragment.getText();

    if (charSequence == null) {
      // try to find the parent message fragment
      Fragment fragment = messageFragment.getFragment().getTargetFragment();
      while (fragment != null) {
        if (fragment instanceof MessageFragment) {
          return ((MessageFragment) fragment).getFallbackText();
        }

        fragment = fragment.getTargetFragment();
      }
    }
    return charSequence;
  }

  /**
   * Attach the listener by finding the fragment or owning activity to be the listener. The listener
   * must implement dialog host for this to work.
   * 
   * @param messageFragment the fragment for which the listener should be set up
   * @throws RuntimeException If the listener cannot be found or is of unexpected type
   */
  public static void attachListener(MessageFragment messageFragment) {
    // try to find the dialog host within the parent fragments
    Fragment fragment = messageFragment.getFragment().getParentFragment();
    while (fragment != null) {
      if (fragment instanceof DialogHost) {
        messageFragment.setListener((DialogHost) fragment);
        return;
      }

      fragment = fragment.getParentFragment();
    }

    // no host found, try to find the dialog host within the activity
    FragmentActivity activity = messageFragment.getFragment().getActivity();
    if (activity instanceof DialogHost) {
      messageFragment.setListener((DialogHost) activity);
    } else {
      // Thrown when neither a parent fragment nor the activity implements DialogHost.
      throw new RuntimeException();
    }
  }
}
