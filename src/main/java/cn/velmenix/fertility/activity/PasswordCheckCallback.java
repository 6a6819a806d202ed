/*
 * Checks a password entered in the welcome screen's PasswordLayout against the one stored under
 * HPLUS_PASSWORD in the HPLUS_USERINFO preferences. A match opens the home screen and finishes the
 * welcome activity. A mismatch shows an error toast and clears the inputs.
 */
package cn.velmenix.fertility.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import cn.velmenix.fertility.R;
import cn.velmenix.fertility.activity.view.InputListener;
import cn.velmenix.fertility.activity.view.PasswordLayout;

class PasswordCheckCallback implements InputListener {
    final WelcomeActivity activity;

    private final PasswordLayout layout;

    PasswordCheckCallback(WelcomeActivity activity, PasswordLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onPasswordEntered(String password) {
        SharedPreferences preferences = activity.getSharedPreferences("HPLUS_USERINFO", Context.MODE_APPEND);
        // Null when no password has been stored, and equals(null) returns false, so every entry is
        // then rejected.
        String storedPassword = preferences.getString("HPLUS_PASSWORD", null);

        if (password.equals(storedPassword)) {
            activity.goHome();
            activity.finish();
        } else {
            Toast.makeText(activity.getApplicationContext(), R.string.error_pwd, Toast.LENGTH_SHORT)
                    .show();
            layout.clearInputs();
        }
    }
}
