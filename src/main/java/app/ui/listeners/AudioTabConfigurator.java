/*
 * Labels the two audio tabs: position 0 gets the video label, and every other position gets the
 * song label.
 */
package app.ui.listeners;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.shot.vr.R;

public final class AudioTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy
{
	/**
	 * Holds no state, so this one shared instance can serve every mediator.
	 */
	public static final AudioTabConfigurator INSTANCE = new AudioTabConfigurator();
	
	@Override public final void onConfigureTab(TabLayout.Tab tab, int pos)
	{
		tab.setText(pos == 0 ? R.string.video_label : R.string.song_label);
	}
}
