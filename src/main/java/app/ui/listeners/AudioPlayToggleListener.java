/*
 * Click listener that toggles the activity's player: it pauses when the player is playing, and
 * otherwise hands control to the activity's play method.
 */
package app.ui.listeners;

import android.view.View;

import ltd.starthub.muly.activities.AdjustAudioActivity;

public final class AudioPlayToggleListener implements View.OnClickListener
{
	public final AdjustAudioActivity activity;
	
	public AudioPlayToggleListener(AdjustAudioActivity activity)
	{
		this.activity = activity;
	}
	
	@Override public final void onClick(View view)
	{
		// Pausing only clears play-when-ready, which leaves the player's current position in
		// place.
		if(activity.player.isPlaying()) activity.player.setPlayWhenReady(false);
		else activity.play();
	}
}
