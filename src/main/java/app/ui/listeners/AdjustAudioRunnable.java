/*
 * Runnable that starts audio playback by calling play on the held activity each time it is run.
 */
package app.ui.listeners;

import ltd.starthub.muly.activities.AdjustAudioActivity;

public final class AdjustAudioRunnable implements Runnable
{
	public final AdjustAudioActivity activity;
	
	public AdjustAudioRunnable(AdjustAudioActivity activity)
	{
		this.activity = activity;
	}
	
	@Override public final void run()
	{
		activity.play();
	}
}
