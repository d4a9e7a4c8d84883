/*
 * Handles the answer to the email login request, dismissing the progress dialog first in every
 * outcome. On HTTP 200 it stores the returned token through MainApplication.storeToken, which the
 * request interceptor attaches from then on, and closes the screen. On 422 it passes the error
 * body to the activity to display, and a network failure toasts a connection error. Other codes
 * only dismiss the dialog.
 */
package app.ui.listeners;

import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.shot.vr.R;

import ltd.starthub.muly.MainApplication;
import ltd.starthub.muly.activities.EmailLoginActivity;
import ltd.starthub.muly.data.models.Token;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the token and closes the screen on success; shows the server's field errors on 422.
 */
public final class EmailLoginCallback implements Callback<Token> {
    public final EmailLoginActivity activity;
    public final KProgressHUD progressHud;

    public EmailLoginCallback(EmailLoginActivity emailLoginActivity, KProgressHUD progressHud) {
        this.activity = emailLoginActivity;
        this.progressHud = progressHud;
    }

    @Override
    public final void onResponse(Call<Token> call, Response<Token> response) {
        progressHud.dismiss();
        if (response.code() == 200) {
            MainApplication.storeToken(activity, response.body().token);
            activity.finish();
        } else if (response.code() == 422) {
            activity.showErrors(response.errorBody());
        }
    }

    @Override
    public final void onFailure(Call<Token> call, Throwable t) {
        progressHud.dismiss();
        Toast.makeText(activity, R.string.error_internet, Toast.LENGTH_SHORT).show();
    }
}
