/*
 * Reacts to a Boolean LiveData by switching the login form between its stages. It shows the
 * password field and enables the submit view when the value is true, and it shows the name field
 * only when the value is true and the model says the user does not already exist.
 */
package app.ui.listeners;

import android.view.View;

import androidx.lifecycle.Observer;

import com.google.android.material.textfield.TextInputLayout;

import ltd.starthub.muly.activities.EmailLoginActivity;

public final class EmailLoginFormObserver implements Observer {
    public final EmailLoginActivity activity;
    public final TextInputLayout nameLayout;
    public final TextInputLayout passwordLayout;
    public final View view;

    public EmailLoginFormObserver(EmailLoginActivity emailLoginActivity, TextInputLayout textInputLayout, TextInputLayout textInputLayout2, View view) {
        this.activity = emailLoginActivity;
        this.nameLayout = textInputLayout;
        this.passwordLayout = textInputLayout2;
        this.view = view;
    }

    @Override
    public final void onChanged(Object obj) {
        EmailLoginActivity emailLoginActivity = this.activity;
        TextInputLayout textInputLayout = this.nameLayout;
        TextInputLayout textInputLayout2 = this.passwordLayout;
        View view = this.view;
        Boolean bool = (Boolean) obj;
        Boolean userExists = emailLoginActivity.model.userExists.getValue();
        // The name field is shown only for true with userExists false. For example, true and false
        // gives VISIBLE, while true and true or false and anything gives GONE. userExists must
        // hold a value or unboxing throws.
        textInputLayout.setVisibility((!bool.booleanValue() || userExists.booleanValue()) ? View.GONE : View.VISIBLE);
        textInputLayout2.setVisibility(bool.booleanValue() ? View.VISIBLE : View.GONE);
        // Focus moves to the password field only when it has just become visible.
        if (bool.booleanValue()) {
            textInputLayout2.requestFocus();
        }
        // The submit view is usable exactly when the observed value is true.
        view.setEnabled(bool.booleanValue());
    }
}
