/*
 * Sets a field's visibility from the model's emailChecked value and an observed Boolean. It uses
 * the same condition as the name layout rule in EmailLoginFormObserver, with the roles of the two
 * values swapped.
 */
package app.ui.listeners;

import android.view.View;

import androidx.lifecycle.Observer;

import com.google.android.material.textfield.TextInputLayout;

import ltd.starthub.muly.activities.EmailLoginActivity;

public final class EmailLoginVisibilityObserver implements Observer {
    public final EmailLoginActivity activity;
    public final TextInputLayout field;

    public EmailLoginVisibilityObserver(EmailLoginActivity emailLoginActivity, TextInputLayout textInputLayout) {
        this.activity = emailLoginActivity;
        this.field = textInputLayout;
    }

    @Override
    public final void onChanged(Object obj) {
        EmailLoginActivity emailLoginActivity = this.activity;
        TextInputLayout textInputLayout = this.field;
        Boolean bool = (Boolean) obj;
        // The field is visible only when emailChecked is true and the observed value is false. For
        // example, true and false gives VISIBLE, and any other pair gives GONE. emailChecked must
        // hold a value or unboxing throws.
        textInputLayout.setVisibility((!emailLoginActivity.model.emailChecked.getValue().booleanValue() || bool.booleanValue()) ? View.GONE : View.VISIBLE);
    }
}
