/*
 * Callback for a follow request from the suggestions screen. Every HTTP answer, error codes
 * included, is ignored. Only a request that fails to reach the server, or whose answer cannot be
 * read, shows a connection-error toast.
 */
package app.ui.listeners;

import android.widget.Toast;

import com.shot.vr.R;

import ltd.starthub.muly.activities.SuggestionsActivity;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The follow is already shown; only a failed request is reported.
 */
public final class FollowCallback implements Callback<ResponseBody> {
    public final SuggestionsActivity activity;

    public FollowCallback(SuggestionsActivity suggestionsActivity) {
        this.activity = suggestionsActivity;
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable t) {
        Toast.makeText(activity, R.string.error_internet, Toast.LENGTH_SHORT).show();
    }
}
