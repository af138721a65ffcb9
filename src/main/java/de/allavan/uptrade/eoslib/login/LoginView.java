/*
 * Inflates a login form and forwards login-button clicks to every registered OnLoginListener with
 * the current user name, password and stay-logged-in flag. The constructor looks up the fields and
 * buttons in the inflated layout and routes clicks on the login button, the register button and
 * the checkbox to onClick, which acts only on the login button id. One shared text watcher is
 * attached to both text fields. updateLoginButton enables the login button only while both fields
 * hold text.
 */
package de.allavan.uptrade.eoslib.login;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;

import app.timetable.LayoutIds;
import app.timetable.LoginTextWatcher;
import app.timetable.StringIds;
import app.timetable.ViewIds;

import java.util.ArrayList;

/**
 * some login view
 */
@Deprecated
public class LoginView extends FrameLayout implements View.OnClickListener
{
    private CheckBox stayLoggedInBox;
    private Button loginButton;
    private EditText userField;
    private EditText passField;

    /**
     * Listeners in registration order; duplicates are kept, so a listener added twice is called
     * twice per click.
     */
    private ArrayList<OnLoginListener> listeners;

    /**
     * A single watcher instance, built with this view, serves both the user and the password
     * field.
     */
    private final TextWatcher textWatcher =
            new LoginTextWatcher(this);
    private Button registerButton;

    /**
     * the login has been triggered
     */
    public interface OnLoginListener
    {
        /**
         * @param user        user name
         * @param pass        password
         * @param stayLogedIn whether to stay logged in
         */
        void onLogin(String user, String pass, boolean stayLogedIn);
    }

    /**
     * Enabled only when both fields are non-empty: "a" and "b" enables it, "a" and "" disables it.
     * It reads the view's fields directly, so it needs a fully constructed view.
     */
    public static void updateLoginButton(LoginView view)
    {
        if (view.userField.getText().length() > 0
                && view.passField.getText().length() > 0)
        {
            view.loginButton.setEnabled(true);
        }
        else
        {
            view.loginButton.setEnabled(false);
        }
    }

    public LoginView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        //inflate layout
        LayoutInflater.from(getContext())
                .inflate(LayoutIds.layout_login_view, this, true);

        View linearParent = findViewById(ViewIds.tickeos_login_linear_parent);
        View registerLayout = findViewById(ViewIds.tickeos_register_layout);
        View registerDivider = findViewById(ViewIds.tickeos_register_divider);

        userField = (EditText) findViewById(ViewIds.tickeos_login_user);
        userField.setHint(StringIds.eoslib_email_address);

        passField = (EditText) findViewById(ViewIds.tickeos_login_pass);
        stayLoggedInBox =
                (CheckBox) findViewById(ViewIds.tickeos_login_chk_stay_logged_in);

        loginButton =
                (Button) findViewById(ViewIds.eoslib_login_btn_login);

        registerButton =
                (Button) findViewById(ViewIds.tickeos_login_btn_register);
        registerButton.setOnClickListener(this);

        loginButton.setOnClickListener(this);

        // Stay logged in starts checked; its clicks reach onClick but match neither button id, so
        // they have no effect there.
        stayLoggedInBox.setChecked(true);
        stayLoggedInBox.setOnClickListener(this);

        passField.addTextChangedListener(textWatcher);
        userField.addTextChangedListener(textWatcher);

        listeners = new ArrayList<OnLoginListener>();

    }

    public void addOnLoginListener(OnLoginListener listener)
    {
        listeners.add(listener);
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();

        if (ViewIds.eoslib_login_btn_login == id)
        {
            if (listeners.size() > 0)
            {
                for (OnLoginListener loginListener : listeners)
                {
                    // Values are read again inside the loop, so a listener that edits the fields
                    // changes what later listeners receive.
                    final String user = userField.getText().toString(), pass =
                            passField.getText().toString();
                    final boolean m_stayLoggedIn = stayLoggedInBox.isChecked();
                    loginListener.onLogin(user, pass, m_stayLoggedIn);
                }
            }
        }
        else if (ViewIds.tickeos_login_btn_register == id)
        {
            // registration is not handled here
        }
    }
}
