/*
 * Click handler that finishes the sticker picker activity; it sets no result itself.
 */
package app.ui.listeners;

import android.view.View;

import ltd.starthub.muly.activities.StickerPickerActivity;

public final class StickerPickerCloseListener implements View.OnClickListener
{
	public final StickerPickerActivity activity;
	
	public StickerPickerCloseListener(StickerPickerActivity activity)
	{
		this.activity = activity;
	}
	
	@Override public final void onClick(View view)
	{
		this.activity.finish();
	}
}
