/*
 * Reacts to wallet load states. An ERROR state shows a short network-error toast, and every state
 * change, including LOADING, stops the pull-to-refresh indicator.
 */
package app.ui.listeners;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.shot.vr.R;

import app.common.LoadState;
import ltd.starthub.muly.activities.WalletActivity;

public final class WalletErrorObserver implements Observer<LoadState>
{
	public final WalletActivity activity;
	
	public WalletErrorObserver(WalletActivity activity)
	{
		this.activity = activity;
	}
	
	@Override public final void onChanged(LoadState state)
	{
		if(state == LoadState.ERROR) Toast.makeText(activity, R.string.error_internet, Toast.LENGTH_SHORT).show();
		activity.swipeRefresh.setRefreshing(false);
	}
}
