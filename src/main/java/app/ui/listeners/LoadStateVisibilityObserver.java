/*
 * Toggles a content view and a loading view from a load state. LOADED shows only the content and
 * LOADING shows only the loading view. Any other state, such as ERROR, hides both.
 */
package app.ui.listeners;

import android.view.View;

import androidx.lifecycle.Observer;

import app.common.LoadState;

public final class LoadStateVisibilityObserver implements Observer<LoadState>
{
	public final View loadedView;
	public final View loadingView;
	
	public LoadStateVisibilityObserver(View loadedView, View loadingView)
	{
		this.loadedView = loadedView;
		this.loadingView = loadingView;
	}
	
	@Override public final void onChanged(LoadState state)
	{
		this.loadedView.setVisibility(state == LoadState.LOADED ? View.VISIBLE : View.GONE);
		this.loadingView.setVisibility(state == LoadState.LOADING ? View.VISIBLE : View.GONE);
	}
}
