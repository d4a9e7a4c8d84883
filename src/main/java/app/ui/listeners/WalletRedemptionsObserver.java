/*
 * Updates the wallet's redemption list views from the load state. While loading, the empty view is
 * hidden and progress is shown. Otherwise the refresh indicator stops, progress is hidden, and the
 * empty view appears only when the view model's redemptions are null or empty.
 */
package app.ui.listeners;

import android.view.View;

import androidx.lifecycle.Observer;

import java.util.List;

import app.common.LoadState;
import ltd.starthub.muly.activities.WalletActivity;

public final class WalletRedemptionsObserver implements Observer<LoadState>
{
	public final WalletActivity activity;
	public final View emptyView;
	public final View progressView;
	
	public WalletRedemptionsObserver(WalletActivity activity, View emptyView, View progressView)
	{
		this.activity = activity;
		this.emptyView = emptyView;
		this.progressView = progressView;
	}
	
	@Override public final void onChanged(LoadState state)
	{
		// Unlike WalletErrorObserver, this observer leaves the refresh indicator running during
		// LOADING.
		if(state != LoadState.LOADING) activity.swipeRefresh.setRefreshing(false);
		// Redemptions are read from the view model when the state changes; they are not passed in
		// with the state.
		List redemptions = activity.redemptionsViewModel.redemptions.getValue();
		if(state == LoadState.LOADING) emptyView.setVisibility(View.GONE);
		else emptyView.setVisibility(redemptions != null && !redemptions.isEmpty() ? View.GONE : View.VISIBLE);
		progressView.setVisibility(state == LoadState.LOADING ? View.VISIBLE : View.GONE);
	}
}
