/*
 * Submits the report held in ReportActivity's view model when the submit view is tapped. First it
 * clears any shown errors, then it sends the reason and the message. On HTTP 200 it toasts and
 * closes the screen. On 422 it passes the parsed error body to ReportActivity.showErrors, and on a
 * network failure it toasts a connection error. Other codes leave the screen as it is.
 */
package app.core.common.listeners;

import android.view.View;
import android.widget.Toast;

import com.shot.vr.R;

import org.json.JSONObject;

import app.core.common.data.api.ApiService;
import ltd.starthub.muly.MainApplication;
import ltd.starthub.muly.activities.ReportActivity;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the report; the screen closes on success and shows the server's errors on 422.
 */
public final class ReportSubmitClickListener implements View.OnClickListener {

    public final ReportActivity activity;

    public ReportSubmitClickListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Cleared before sending, so errors from an earlier attempt disappear. postValue applies
        // the change later on the main thread.
        activity.viewModel.errors.postValue(null);
        // A new ApiService proxy is made on each tap from the shared Retrofit instance.
        MainApplication.retrofit.create(ApiService.class)
                .report(activity.viewModel.reason, activity.viewModel.message)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.code() == 200) {
                            Toast.makeText(activity, R.string.report_sent, Toast.LENGTH_SHORT).show();
                            activity.finish();
                        } else if (response.code() == 422) {
                            try {
                                // A missing or non-JSON body throws and is ignored, leaving the
                                // errors cleared.
                                ReportActivity.showErrors(activity, new JSONObject(response.errorBody().string()));
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(activity, R.string.error_internet, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
