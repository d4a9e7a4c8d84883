/*
 * Dialog button handler that dismisses the dialog and then finishes the recorder activity,
 * whichever button it is attached to.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import ltd.starthub.muly.activities.RecorderActivity;

public final class RecorderExitListener implements DialogInterface.OnClickListener
{
	public final RecorderActivity activity;
	
	public RecorderExitListener(RecorderActivity activity)
	{
		this.activity = activity;
	}
	
	@Override public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		activity.finish();
	}
}
