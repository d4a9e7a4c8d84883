/*
 * Updates the sticker picker's empty and progress views from the load state. While loading, the
 * empty view is hidden and progress is shown. In any other state progress is hidden, and the empty
 * view appears only when the view model's sections are null or empty.
 */
package app.ui.listeners;

import android.view.View;

import androidx.lifecycle.Observer;

import java.util.List;

import app.common.LoadState;
import ltd.starthub.muly.activities.StickerPickerActivity;
import ltd.starthub.muly.data.models.StickerSection;

public final class StickerListVisibilityObserver implements Observer<LoadState>
{
	public final StickerPickerActivity activity;
	public final View emptyView;
	public final View progressView;
	
	public StickerListVisibilityObserver(StickerPickerActivity activity, View emptyView, View progressView)
	{
		this.activity = activity;
		this.emptyView = emptyView;
		this.progressView = progressView;
	}
	
	@Override public final void onChanged(LoadState state)
	{
		// Sections are read from the view model at the moment the state changes; they are not
		// delivered with the state.
		List<StickerSection> sections = activity.viewModel.sections.getValue();
		if(state == LoadState.LOADING) emptyView.setVisibility(View.GONE);
		else emptyView.setVisibility(sections != null && !sections.isEmpty() ? View.GONE : View.VISIBLE);
		progressView.setVisibility(state == LoadState.LOADING ? View.VISIBLE : View.GONE);
	}
}
