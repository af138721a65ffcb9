package app.timetable;

import android.text.Editable;
import android.text.TextWatcher;

import de.allavan.uptrade.eoslib.login.LoginView;

/**
 * Updates the login view whenever the watched text changes.
 */

public final class LoginTextWatcher implements TextWatcher {

  /**
   * Reference to the LoginView that this watcher is working for.
   */
  private LoginView loginView;

  /**
   * @param loginView the LoginView that uses this watcher
   */
  public LoginTextWatcher(LoginView loginView) {
    // Kept for the whole life of the watcher and passed to every update.
    this.loginView = loginView;
  }

  @Override
  public void onTextChanged(CharSequence charSequence, int start, int before,
      int count) {
    // not in use
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int start, int count,
      int after) {
    // not in use
  }

  @Override
  public void afterTextChanged(Editable arg0) {
    // Each completed edit refreshes the login button state.
    LoginView.updateLoginButton(loginView);
  }

}
