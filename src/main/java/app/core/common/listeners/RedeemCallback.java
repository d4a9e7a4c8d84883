/*
 * Handles the answer to a redeem request for RedeemActivity. On HTTP 200 it toasts a success
 * message and closes the screen. On 422 it toasts one message from the error body. On a network
 * failure it toasts a connection error, and any other status code does nothing.
 */
package app.core.common.listeners;

import android.widget.Toast;

import com.shot.vr.R;

import org.json.JSONObject;

import ltd.starthub.muly.activities.RedeemActivity;
import ltd.starthub.muly.data.models.Redemption;
import ltd.starthub.muly.data.models.Wrappers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Closes the redeem screen once the server has taken the request, or toasts why not.
 */
public final class RedeemCallback implements Callback<Wrappers.Single<Redemption>> {

    public final RedeemActivity activity;

    public RedeemCallback(RedeemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call<Wrappers.Single<Redemption>> call, Response<Wrappers.Single<Redemption>> response) {
        if (response.code() == 200) {
            Toast.makeText(activity, R.string.redeem_success, Toast.LENGTH_SHORT).show();
            activity.finish();
        } else if (response.code() == 422) {
            try {
                // Reads {"errors": {"field": ["message"]}} and takes the first message of the
                // first key, so {"errors": {"amount": ["Too low"]}} toasts "Too low". A missing
                // body, non-JSON text or an empty errors object throws, and the catch swallows it,
                // so no toast appears.
                JSONObject errors = new JSONObject(response.errorBody().string()).getJSONObject("errors");
                String first = errors.getJSONArray(errors.keys().next()).getString(0);
                Toast.makeText(activity, first, Toast.LENGTH_SHORT).show();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onFailure(Call<Wrappers.Single<Redemption>> call, Throwable t) {
        Toast.makeText(activity, R.string.error_internet, Toast.LENGTH_SHORT).show();
    }
}
