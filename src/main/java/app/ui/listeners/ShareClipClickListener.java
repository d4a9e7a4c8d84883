/*
 * Click handler that collapses the bottom sheet and then shares the held clip through the
 * activity, using the WHATSAPP share target.
 */
package app.ui.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.models.ShareTarget;
import ltd.starthub.muly.activities.MainActivity;
import ltd.starthub.muly.data.models.Clip;

public final class ShareClipClickListener implements View.OnClickListener
{
	public final MainActivity activity;
	public final BottomSheetBehavior sheetBehavior;
	public final Clip clip;
	
	public ShareClipClickListener(MainActivity activity, BottomSheetBehavior sheetBehavior, Clip clip)
	{
		this.activity = activity;
		this.sheetBehavior = sheetBehavior;
		this.clip = clip;
	}
	
	@Override public final void onClick(View view)
	{
		// The sheet is collapsed before the share call, so it is already out of the way when
		// sharing begins.
		sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
		activity.shareClip(clip, ShareTarget.WHATSAPP);
	}
}
