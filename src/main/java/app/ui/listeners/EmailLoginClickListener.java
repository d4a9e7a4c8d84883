/*
 * Sends the login request with the email, password and name held in the activity's model. While
 * the call runs it shows a non-cancellable progress HUD, and it hands both the activity and the
 * HUD to EmailLoginCallback for the response.
 */
package app.ui.listeners;

import android.view.View;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.shot.vr.R;

import app.core.common.data.api.ApiService;
import ltd.starthub.muly.MainApplication;
import ltd.starthub.muly.activities.EmailLoginActivity;

public final class EmailLoginClickListener implements View.OnClickListener {
    public final EmailLoginActivity activity;

    public EmailLoginClickListener(EmailLoginActivity emailLoginActivity) {
        this.activity = emailLoginActivity;
    }

    @Override
    public final void onClick(View view) {
        EmailLoginActivity emailLoginActivity = this.activity;
        // Earlier errors are cleared before the new attempt. postValue delivers on the main thread
        // later, not at once.
        emailLoginActivity.model.errors.postValue(null);
        KProgressHUD progressHud = new KProgressHUD(emailLoginActivity);
        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressHud.setLabel(emailLoginActivity.getString(R.string.progress_title));
        progressHud.setCancellable(false);
        progressHud.show();
        // The call is queued asynchronously, so onClick returns at once. Dismissing the HUD and
        // handling the result are left to EmailLoginCallback.
        MainApplication.retrofit.create(ApiService.class).login(emailLoginActivity.model.email, emailLoginActivity.model.password, emailLoginActivity.model.name).enqueue(new EmailLoginCallback(emailLoginActivity, progressHud));
    }
}
